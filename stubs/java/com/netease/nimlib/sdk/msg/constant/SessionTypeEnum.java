// Stand-in for the NetEase IM SDK's SessionTypeEnum (see com.netease.nimlib.sdk.NIMClient): kinds of session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
