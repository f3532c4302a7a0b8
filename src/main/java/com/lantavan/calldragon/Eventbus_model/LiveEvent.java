/*
 * Event holding a single integer message code, fixed at construction.
 */
package com.lantavan.calldragon.Eventbus_model;

public class LiveEvent {
    public final int message;

    public LiveEvent(int message) {
        this.message = message;
    }
}
