// Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the in-memory IM has no accounts of
// its own, so any account and token that the app's server handed out log in; a missing one fails with 302 (wrong
// account or token). It keeps no session, so logging out has nothing to end.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;

public class MemoryAuthService implements AuthService {

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new AbortableFuture<>(302, null);
        }
        return new AbortableFuture<>(200, info);
    }

    @Override
    public void logout() {
    }
}
