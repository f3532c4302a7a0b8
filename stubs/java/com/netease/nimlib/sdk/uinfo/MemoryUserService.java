// Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): no account has a profile in the
// in-memory IM (the app stores none), so none is cached and a fetch finds none.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class MemoryUserService implements UserService {

    @Override
    public NimUserInfo getUserInfo(String account) {
        return null;
    }

    @Override
    public AbortableFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return new AbortableFuture<List<NimUserInfo>>(200, new ArrayList<NimUserInfo>());
    }
}
