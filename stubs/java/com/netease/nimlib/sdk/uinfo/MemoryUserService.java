// Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the accounts' profiles (name and
// avatar) on the in-memory IM. The app stores none; the app's server gives an account its profile when it makes the
// account, and putUserInfo plays that side. A fetch answers the profiles of the accounts that have one.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryUserService implements UserService {

    private final Map<String, NimUserInfo> infos = new ConcurrentHashMap<>();

    // Gives the account this name and avatar on the IM.
    public static void putUserInfo(String account, final String name, final String avatar) {
        MemoryUserService service = (MemoryUserService) NIMClient.getService(UserService.class);
        service.infos.put(account, new NimUserInfo() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getAvatar() {
                return avatar;
            }
        });
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : infos.get(account);
    }

    @Override
    public AbortableFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String account : accounts) {
            if (infos.containsKey(account)) {
                result.add(infos.get(account));
            }
        }
        return new AbortableFuture<List<NimUserInfo>>(200, result);
    }
}
