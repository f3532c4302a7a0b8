// Stand-in for the NetEase IM SDK's ChatRoomStatusChangeData (see com.netease.nimlib.sdk.NIMClient): the new login
// state of a room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

public class ChatRoomStatusChangeData {

    public final String roomId;
    public final StatusCode status;

    public ChatRoomStatusChangeData(String roomId, StatusCode status) {
        this.roomId = roomId;
        this.status = status;
    }
}
