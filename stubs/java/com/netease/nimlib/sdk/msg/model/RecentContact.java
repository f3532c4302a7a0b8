// Stand-in for the NetEase IM SDK's RecentContact (see com.netease.nimlib.sdk.NIMClient): a session that has
// messages, with its latest message's text (a word for a picture, voice, video or place) and time and how many
// received messages are unread.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private final String content;
    private final long time;
    private final int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType, String content, long time, int unreadCount) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.content = content;
        this.time = time;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
