// Stand-in for the NetEase IM SDK's MsgTypeEnum (see com.netease.nimlib.sdk.NIMClient): kinds of message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, audio, video, location
}
