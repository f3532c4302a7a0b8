/*
 * Event carrying an int refresh count, set by the constructor and read or replaced through its
 * accessors.
 */
package com.lantavan.calldragon.event;

public class OnRefreshEvent {

    public OnRefreshEvent(int count){
        refreshCount = count;
    }

    private int refreshCount;

    public int getRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }
}
