/*
 * Holds one service entry for listing: id, name, cover image, score, address, distance and a list
 * of SimpleBean tags. Every value is stored and returned as it was set, with no parsing or units.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class CarService {
    private String id;
    private String name;
    private String cover_image;
    /**
     * Score and distance are kept as text and never parsed here, so callers must convert them
     * before sorting or comparing.
     */
    private String score;
    private String addr;
    private String distance;
    /**
     * Null when not set. It is not replaced by an empty list.
     */
    private List<SimpleBean> tag;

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

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<SimpleBean> getTag() {
        return tag;
    }

    public void setTag(List<SimpleBean> tag) {
        this.tag = tag;
    }
}
