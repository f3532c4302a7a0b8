// Stand-in for the NetEase IM SDK's ChatRoomMessageExtension (see ChatRoomMessage): the sender's profile on a
// chat-room message, as the IM server carries it with the message (see MemoryChatRoomService).
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMessageExtension {

    private final String senderNick;
    private final String senderAvatar;
    private final long roleInfoTimeTag;

    public ChatRoomMessageExtension(String senderNick, String senderAvatar, long roleInfoTimeTag) {
        this.senderNick = senderNick;
        this.senderAvatar = senderAvatar;
        this.roleInfoTimeTag = roleInfoTimeTag;
    }

    // When the sender's profile was read for the message.
    public long getRoleInfoTimeTag() {
        return roleInfoTimeTag;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getSenderNick() {
        return senderNick;
    }
}
