/*
 * Holds the fields returned for a newly created circle: its id, name, picture and URL. All are
 * text and are returned exactly as set.
 */
package com.lantavan.calldragon.model.response;

public class CircleCreateSuccessResponse {
    private String circle_id;
    private String name;
    private String pic;
    private String url;

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
