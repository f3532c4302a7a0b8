// Stand-in for the NetEase IM SDK's MsgService (see com.netease.nimlib.sdk.NIMClient and MemoryMsgService).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    AbortableFuture<Void> sendMessage(IMMessage message, boolean resend);

    void deleteChattingHistory(IMMessage message);

    AbortableFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit,
                                                        boolean asc);

    AbortableFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    AbortableFuture<List<RecentContact>> queryRecentContacts();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();
}
