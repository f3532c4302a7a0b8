// Stand-in for the NetEase IM SDK's EnterChatRoomResultData (see com.netease.nimlib.sdk.NIMClient): the room
// entered and this client's membership.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {

    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
