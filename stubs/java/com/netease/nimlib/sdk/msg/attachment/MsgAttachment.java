// Stand-in for the NetEase IM SDK's MsgAttachment (see com.netease.nimlib.sdk.NIMClient): what a message carries
// besides its text.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
}
