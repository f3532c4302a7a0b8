/*
 * Holds a category's id and name, plus a local flag that marks which category is currently chosen.
 */
package com.lantavan.calldragon.model.response;

public class CircleCategory {
    private String id;
    private String name;
    /**
     * Set only through the setter and false by default.
     */
    private boolean currentChoose;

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

    public boolean isCurrentChoose() {
        return currentChoose;
    }

    public void setCurrentChoose(boolean currentChoose) {
        this.currentChoose = currentChoose;
    }

    /**
     * Returns only the name, so list widgets display it.
     */
    @Override
    public String toString() {
        return name;
    }
}
