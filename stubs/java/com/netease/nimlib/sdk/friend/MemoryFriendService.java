// Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the blacklist kept in memory.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.AbortableFuture;

import java.util.ArrayList;
import java.util.List;

public class MemoryFriendService implements FriendService {

    /**
     * One list shared by every account, logged in or not, whereas the NetEase IM keeps a blacklist
     * for each account.
     */
    private final List<String> blackList = new ArrayList<>();

    @Override
    public List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    @Override
    public AbortableFuture<Void> addToBlackList(String account) {
        if (!blackList.contains(account)) {
            blackList.add(account);
        }
        return new AbortableFuture<>(200, null);
    }

    @Override
    public AbortableFuture<Void> removeFromBlackList(String account) {
        blackList.remove(account);
        return new AbortableFuture<>(200, null);
    }
}
