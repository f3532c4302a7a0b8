/*
 * Event wrapping a single string message, fixed at construction.
 */
package com.lantavan.calldragon.Eventbus_model;

public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
