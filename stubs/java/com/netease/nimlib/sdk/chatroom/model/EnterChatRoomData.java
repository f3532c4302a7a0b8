// Stand-in for the NetEase IM SDK's EnterChatRoomData (see com.netease.nimlib.sdk.NIMClient): a request to enter a
// room.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomData {

    private final String roomId;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
