/*
 * Holds an id, a name and a time as text. It is Serializable, so it can be passed whole in an
 * Android Bundle.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

public class CircleActivity implements Serializable {
    private String id;
    private String name;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
