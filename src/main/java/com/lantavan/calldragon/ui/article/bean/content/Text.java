/*
 * Holds one text block of an article and reports TYPE_TEXT as its item type. Text starts as an
 * empty string and the size at SIZE_CONTENT, so a new block is plain body text until setTextSize
 * changes it; the setters store values as given, with no range checks.
 */
package com.lantavan.calldragon.ui.article.bean.content;

/**
 * 一段文字，带字号（像素）、加粗、提示文字和光标位置
 */
public class Text implements ArticleItemEntity {

    private static final long serialVersionUID = 2874161250432951906L;

    /**
     * 一级标题、二级标题、正文的字号（像素）
     */
    public static final int SIZE_BIG_TITLE = 48;
    public static final int SIZE_SMALL_TITLE = 40;
    public static final int SIZE_CONTENT = 32;

    private String text = "";
    private String hint;
    private int textSize = SIZE_CONTENT;
    private boolean bold;
    private int selection;//光标位置

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void appendText(String text) {
        // setText may store null, so a null text counts as empty here: null plus "ab" gives "ab"
        // rather than "nullab".
        this.text = this.text == null ? text : this.text + text;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public int getItemType() {
        return TYPE_TEXT;
    }
}
