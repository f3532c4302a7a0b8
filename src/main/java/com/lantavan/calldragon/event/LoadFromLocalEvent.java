/*
 * Event carrying a list of chat room messages in a public field, set at construction.
 */
package com.lantavan.calldragon.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class LoadFromLocalEvent {

    public List<ChatRoomMessage> messages;
    public LoadFromLocalEvent(List<ChatRoomMessage> message){
        messages = message;
    }
}
