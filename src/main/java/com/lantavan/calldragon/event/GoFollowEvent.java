/*
 * Event carrying one int index, read through getIndex and changed through setIntdext.
 */
package com.lantavan.calldragon.event;

public class GoFollowEvent {
    private int intdext;

    public int getIndex() {
        return intdext;
    }

    public void setIntdext(int intdext) {
        this.intdext = intdext;
    }

    public GoFollowEvent(int intdext) {
        this.intdext = intdext;
    }
}
