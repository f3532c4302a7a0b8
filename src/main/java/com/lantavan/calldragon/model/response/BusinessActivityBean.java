/*
 * Holds one activity entry as plain text: id, name, a type with its display name, start and end
 * times, a cover image, a status and a URL. It is Serializable, so it can be passed whole in an
 * Android Bundle. Nothing here checks, parses or relates the fields; each getter returns exactly
 * what was set.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

public class BusinessActivityBean implements Serializable {
    private String id;
    private String name;
    private String type;
    private String type_name;
    /**
     * Kept as text. Nothing here checks that end_time follows start_time or parses either one.
     */
    private String start_time;
    private String end_time;
    private String cover_image;
    /**
     * Text as set. Any meaning of its values is decided by callers, not here.
     */
    private String status;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
