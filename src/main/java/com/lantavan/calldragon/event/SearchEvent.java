package com.lantavan.calldragon.event;

/**
 * A search for keyWord on the result page at index. first is true for a new search, false for the
 * next page.
 */
public class SearchEvent {
    private boolean first;
    private int index;
    private String keyWord;

    public SearchEvent(boolean first, int index, String keyWord) {
        this.first = first;
        this.index = index;
        this.keyWord = keyWord;
    }

    public boolean isFirst() {
        return first;
    }

    public int getIndex() {
        return index;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
