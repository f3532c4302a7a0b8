// Stand-in for the NetEase IM SDK's UserService (see com.netease.nimlib.sdk.NIMClient and MemoryUserService).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {

    NimUserInfo getUserInfo(String account);

    AbortableFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
