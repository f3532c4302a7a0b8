/*
 * Event holding the nums string, fixed at construction.
 */
package com.lantavan.calldragon.Eventbus_model;

public class LiveNumsEvent {

    public final String nums;

    public LiveNumsEvent(String nums) {
        this.nums = nums;
    }
}
