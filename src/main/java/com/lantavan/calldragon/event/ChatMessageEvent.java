/*
 * Event with no data; its class alone serves as the signal.
 */
package com.lantavan.calldragon.event;

public class ChatMessageEvent {

    public ChatMessageEvent(){
    }
}
