// Stand-in for the NetEase IM SDK's StatusCode (see NIMClient): login states of a chat room.
package com.netease.nimlib.sdk;

public enum StatusCode {
    CONNECTING, LOGINING, LOGINED, UNLOGIN, NET_BROKEN
}
