// Stand-in for the NetEase IM SDK's MsgDirectionEnum (see com.netease.nimlib.sdk.NIMClient): direction of a message
// (Out: written on this device, In: received from another account).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
