// Stand-in for the NetEase IM SDK's ChatRoomKickOutEvent (see com.netease.nimlib.sdk.NIMClient): why this client
// was put out of a room (nobody does so in the in-memory IM).
package com.netease.nimlib.sdk.chatroom.model;

public interface ChatRoomKickOutEvent {

    String getReason();
}
