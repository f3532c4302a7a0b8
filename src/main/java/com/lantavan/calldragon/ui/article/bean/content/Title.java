/*
 * An article item that takes all its data from Text and only reports itself as a title.
 */
package com.lantavan.calldragon.ui.article.bean.content;

/**
 * 标题
 */
public class Title extends Text {
    private static final long serialVersionUID = -5373385666320779416L;

    @Override
    public int getItemType() {
        return TYPE_TITLE;
    }
}
