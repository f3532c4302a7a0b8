/*
 * Represents one article category as a tree node: an id, a display name and a child list of the
 * same type, which can nest to any depth.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;
import java.util.List;

public class ArticleCategory implements Serializable {
    private String id;
    private String name;
    private List<ArticleCategory> child;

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

    public List<ArticleCategory> getChild() {
        return child;
    }

    public void setChild(List<ArticleCategory> child) {
        this.child = child;
    }

    /**
     * Returns only the name, so a list or spinner of categories shows names; it is null when no
     * name was set.
     */
    @Override
    public String toString() {
        return name;
    }
}
