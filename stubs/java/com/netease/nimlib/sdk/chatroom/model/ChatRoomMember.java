// Stand-in for the NetEase IM SDK's ChatRoomMember (see com.netease.nimlib.sdk.NIMClient): this client as a member
// of a room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

public class ChatRoomMember {

    private String roomId;
    private final MemberType memberType;

    public ChatRoomMember(String roomId, MemberType memberType) {
        this.roomId = roomId;
        this.memberType = memberType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public MemberType getMemberType() {
        return memberType;
    }
}
