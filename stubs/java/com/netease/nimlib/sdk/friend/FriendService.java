// Stand-in for the NetEase IM SDK's FriendService (see com.netease.nimlib.sdk.NIMClient and MemoryFriendService).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.AbortableFuture;

import java.util.List;

public interface FriendService {

    List<String> getBlackList();

    AbortableFuture<Void> addToBlackList(String account);

    AbortableFuture<Void> removeFromBlackList(String account);
}
