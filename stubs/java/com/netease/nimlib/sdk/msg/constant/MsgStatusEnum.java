// Stand-in for the NetEase IM SDK's MsgStatusEnum (see com.netease.nimlib.sdk.NIMClient): send state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
