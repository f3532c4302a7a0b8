// Stand-in for the NetEase IM SDK's ChatRoomMessage (see com.netease.nimlib.sdk.NIMClient): a message of a chat room
// (its session id is the room id), with the map the sender attaches for the other members.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class ChatRoomMessage extends IMMessage {

    private Map<String, Object> remoteExtension;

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

    // The in-memory IM keeps no profiles, so a message carries no sender nick.
    public String getFromNick() {
        return null;
    }

    // Only messages that the server relays from other members carry one; here every message is sent locally.
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return null;
    }
}
