package com.lantavan.calldragon.event;

/**
 * Tells the lists that an item changed. type is the item's mold, action says what changed
 * ("delete_article", "comment", "like" or "views") and value carries the new value.
 */
public class ListUpdateEvent {
    private String type;
    private String id;
    private String value;
    private String action;

    public ListUpdateEvent(String type, String id, String value, String action) {
        this.type = type;
        this.id = id;
        this.value = value;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getAction() {
        return action;
    }
}
