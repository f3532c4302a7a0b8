package com.lantavan.calldragon.event;

/**
 * The outcome of a payment: success is true only when it was paid.
 */
public class PayResultEvent {
    private boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
