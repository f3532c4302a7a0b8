// Stand-in for the NetEase IM SDK's ChatRoomInfo (see com.netease.nimlib.sdk.NIMClient): the room entered.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {

    private final String roomId;

    public ChatRoomInfo(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
