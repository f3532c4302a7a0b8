// Stand-in for the NetEase IM SDK's QueryDirectionEnum (see com.netease.nimlib.sdk.NIMClient): which way a history
// query goes from its anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
