// Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the accounts' profiles (name and
// avatar) on the in-memory IM. The app stores none; the app's server gives an account its profile when it makes the
// account and keeps it in step with its user, and putUserInfo plays that side. A fetch answers the profiles of the
// accounts that have one.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class MemoryUserService implements UserService {

    private final Map<String, NimUserInfo> infos = new ConcurrentHashMap<>();

    // Gives the account a profile on the IM whose name and avatar are read, when asked for, from the app server's user.
    public static void putUserInfo(String account, final Supplier<String> name, final Supplier<String> avatar) {
        MemoryUserService service = (MemoryUserService) NIMClient.getService(UserService.class);
        service.infos.put(account, new NimUserInfo() {
            @Override
            public String getName() {
                return name.get();
            }

            @Override
            public String getAvatar() {
                return avatar.get();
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
