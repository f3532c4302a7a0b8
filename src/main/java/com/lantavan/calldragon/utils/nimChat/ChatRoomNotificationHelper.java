/*
 * Chat room notification text: a member exit reads that someone left the live room, and any other
 * type gives an empty string.
 */
package com.lantavan.calldragon.utils.nimChat;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

/**
 * 聊天室通知消息的显示文字
 */
public class ChatRoomNotificationHelper {

    public static String getNotificationText(ChatRoomNotificationAttachment attachment) {
        if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
            return "有人离开了直播间";
        }
        return "";
    }
}
