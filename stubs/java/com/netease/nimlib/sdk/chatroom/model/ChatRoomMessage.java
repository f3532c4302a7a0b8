// Stand-in for the NetEase IM SDK's ChatRoomMessage (see com.netease.nimlib.sdk.NIMClient): a message of a chat room
// (its session id is the room id), with the map the sender attaches for the other members and the sender's profile
// that the IM server adds (see MemoryChatRoomService).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class ChatRoomMessage extends IMMessage {

    private Map<String, Object> remoteExtension;
    private ChatRoomMessageExtension chatRoomMessageExtension;

    public ChatRoomMessage(String roomId, MsgTypeEnum msgType, String content) {
        super(roomId, null, msgType, content, null);
    }

    public ChatRoomMessage(String roomId, long time) {
        super(roomId, null, null, null, null, time);
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    // The sender's name on the IM; null while the message carries no profile of its sender.
    public String getFromNick() {
        return chatRoomMessageExtension == null ? null : chatRoomMessageExtension.getSenderNick();
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension chatRoomMessageExtension) {
        this.chatRoomMessageExtension = chatRoomMessageExtension;
    }
}
