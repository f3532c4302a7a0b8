/*
 * Describes one product: info holds its name, price and intro text, and image holds a list of
 * picture entries that each wrap one url. Both are null until set and are returned as stored.
 * Prices stay Strings, so formatting or arithmetic belongs to callers.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class GoodsDetail {
    private InfoBean info;
    private List<ImageBean> image;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<ImageBean> getImage() {
        return image;
    }

    public void setImage(List<ImageBean> image) {
        this.image = image;
    }

    public static class InfoBean {
        private String name;
        private String price;
        private String intro;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }

    /**
     * Each picture is an object with a url rather than a bare string, so callers map getUrl() over
     * the list.
     */
    public static class ImageBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
