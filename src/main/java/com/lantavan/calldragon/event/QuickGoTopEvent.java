package com.lantavan.calldragon.event;

/**
 * Posted when the selected main tab is tapped again; index is that tab's position.
 */
public class QuickGoTopEvent {
    private int index;

    public QuickGoTopEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
