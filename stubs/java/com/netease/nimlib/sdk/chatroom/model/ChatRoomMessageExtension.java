// Stand-in for the NetEase IM SDK's ChatRoomMessageExtension (see ChatRoomMessage): the sender's profile on a
// relayed chat-room message.
package com.netease.nimlib.sdk.chatroom.model;

public interface ChatRoomMessageExtension {

    long getRoleInfoTimeTag();

    String getSenderAvatar();

    String getSenderNick();
}
