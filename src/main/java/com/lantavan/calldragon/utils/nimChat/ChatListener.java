/*
 * Abstract callback receiving the updated list of chat-room messages.
 */
package com.lantavan.calldragon.utils.nimChat;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public  abstract class ChatListener {
    abstract void onDataChanged(List<ChatRoomMessage> messages);
}
