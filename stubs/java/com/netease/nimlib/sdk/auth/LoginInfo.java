// Stand-in for the NetEase IM SDK's LoginInfo (see com.netease.nimlib.sdk.NIMClient): the IM account and token
// that the app's own server handed out.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
