// Stand-in for the NetEase IM SDK's RecentContact (see com.netease.nimlib.sdk.NIMClient): a session that has
// messages.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {

    private final String contactId;
    private final SessionTypeEnum sessionType;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }
}
