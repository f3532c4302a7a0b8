// Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the in-memory IM has no accounts of
// its own, so any account and token that the app's server handed out log in; a missing one fails with 302 (wrong
// account or token). It keeps the account logged in, for the messages that other accounts send to it (see
// MemoryMsgService.deliverText).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;

public class MemoryAuthService implements AuthService {

    private String account;

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new AbortableFuture<>(302, null);
        }
        account = info.getAccount();
        return new AbortableFuture<>(200, info);
    }

    @Override
    public void logout() {
        account = null;
    }

    // The account logged in now, null while logged out.
    public String getAccount() {
        return account;
    }
}
