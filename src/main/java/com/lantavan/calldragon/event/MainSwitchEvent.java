/*
 * Event carrying one int index. The constructor and setIntdext write it, and getIndex reads it.
 */
package com.lantavan.calldragon.event;

public class MainSwitchEvent {
    private int intdext;

    public int getIndex() {
        return intdext;
    }

    public void setIntdext(int intdext) {
        this.intdext = intdext;
    }

    public MainSwitchEvent(int i) {
        this.intdext = i;
    }
}
