// Stand-in for the NetEase IM SDK's NotificationType (see com.netease.nimlib.sdk.NIMClient): kinds of chat-room notification.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberExit
}
