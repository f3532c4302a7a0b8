// Stand-in for the NetEase IM SDK's ChatRoomNotificationAttachment (see com.netease.nimlib.sdk.NIMClient): what a
// chat-room notification reports (the in-memory IM sends none).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public interface ChatRoomNotificationAttachment extends MsgAttachment {

    NotificationType getType();
}
