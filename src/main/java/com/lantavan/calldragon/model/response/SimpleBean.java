/*
 * Pairs a name with an id and prints as the name.
 */
package com.lantavan.calldragon.model.response;

/**
 * 简单的名称和 id（分类、区域、标签等）
 */
public class SimpleBean {
    private String name;
    private String id;

    /**
     * Kept because declaring the two-argument constructor removes Java's implicit no-argument one.
     */
    public SimpleBean() {
    }

    /**
     * Sets both fields as given; null is stored without a check.
     */
    public SimpleBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
