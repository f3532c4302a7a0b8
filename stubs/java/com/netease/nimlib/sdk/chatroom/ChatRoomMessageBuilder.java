// Stand-in for the NetEase IM SDK's ChatRoomMessageBuilder (see com.netease.nimlib.sdk.NIMClient): new chat-room
// messages.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new ChatRoomMessage(roomId, MsgTypeEnum.text, text);
    }

    // An anchor for history pulls: no content, only a time (0: later than every message).
    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        return new ChatRoomMessage(roomId, time);
    }
}
