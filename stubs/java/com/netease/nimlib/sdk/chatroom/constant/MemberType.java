// Stand-in for the NetEase IM SDK's MemberType (see com.netease.nimlib.sdk.NIMClient): the role of a chat-room member.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    NORMAL(0);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
