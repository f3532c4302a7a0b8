/*
 * Event carrying one chat room message plus a public scrollToFirst flag, both set together by the
 * constructor.
 */
package com.lantavan.calldragon.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class OnIncomingChatMessageEvent {
    public ChatRoomMessage message;
    public boolean scrollToFirst = false;

    public OnIncomingChatMessageEvent(ChatRoomMessage msg,boolean scrollToFirst){
        this.message = msg;
        this.scrollToFirst = scrollToFirst;
    }
}
