/*
 * Name, number and sort key are fixed at construction; header is given then and may change later,
 * and selected starts false and changes only through its setter.
 */
package com.lantavan.calldragon.ui.circle.bean;

/**
 * 手机通讯录中的一个联系人；header 表示是本字母分组的第一个
 */
public class Contact {
    private String name;
    private String number;
    private String sortKey;
    /**
     * Only header and selected have setters, so list code can regroup or select a contact without
     * rebuilding it.
     */
    private boolean header;
    private boolean selected;

    public Contact(String name, String number, String sortKey, boolean header) {
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSortKey() {
        return sortKey;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
