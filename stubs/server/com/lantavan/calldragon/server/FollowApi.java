// Part of the back-end stand-in (see BackendServer): the follow tab. The posts of the users that the caller follows,
// newest first (a visitor follows nobody), and the users recommended to follow: the authors of the newest posts whom
// the caller does not follow yet.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FollowApi {

    private final BackendServer server;
    private final Store store;

    private FollowApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        FollowApi api = new FollowApi(server);
        server.on("520/user/myfollows", api::feed)
                .on("520/follow/musers", api::recommended);
    }

    private Reply feed(Call call) {
        Set<String> followed = followed(call);
        return Reply.succ(HomeApi.addressed(server,
                UserApi.page(call, UserApi.posts(store, post -> followed.contains(post.getString("uid"))))));
    }

    private Reply recommended(Call call) {
        Set<String> authors = new LinkedHashSet<>();
        for (JSONObject post : UserApi.posts(store, post -> true)) {
            authors.add(post.getString("uid"));
        }
        JSONObject me = store.currentUser(call);
        if (me != null) {
            authors.remove(me.getString("id"));
            authors.removeAll(store.followsOf(me.getString("id")));
        }
        List<JSONObject> list = new ArrayList<>();
        for (String id : authors) {
            JSONObject user = store.users.get(id);
            JSONObject item = new JSONObject(true);
            item.put("id", id);
            item.put("uid", id);
            item.put("name", user.getString("name"));
            item.put("logo", user.getString("logo"));
            item.put("remark", user.getString("remark"));
            item.put("auth_level", user.getString("auth_level"));
            item.put("fans", String.valueOf(UserApi.fans(store, id)));
            item.put("state", "0");
            list.add(item);
        }
        return Reply.succ(UserApi.page(call, list));
    }

    /** The users that the caller follows; none for a visitor. */
    private Set<String> followed(Call call) {
        JSONObject me = store.currentUser(call);
        return me == null ? Collections.emptySet() : store.followsOf(me.getString("id"));
    }
}
