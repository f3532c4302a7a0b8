// Part of the back-end stand-in (see BackendServer): the home search, one keyword in three tabs by "type":
// 1 articles (posts of mold "content"), 2 users (as MoreFocusUser), 3 lives (posts of mold "video").
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchApi {

    private final BackendServer server;
    private final Store store;

    private SearchApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        server.on("520/search/search", new SearchApi(server)::search);
    }

    private Reply search(Call call) {
        String keyword = call.param("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Reply.fail("请输入关键词");
        }
        switch (call.intParam("type", 1)) {
            case 2:
                return Reply.succ(UserApi.page(call, users(call, keyword)));
            case 3:
                return Reply.succ(UserApi.page(call, posts("video", keyword)));
            default:
                return Reply.succ(UserApi.page(call, posts("content", keyword)));
        }
    }

    private List<JSONObject> posts(String mold, String keyword) {
        return HomeApi.addressed(server, UserApi.posts(store, post -> mold.equals(post.getString("mold"))
                && (contains(post, "title", keyword) || contains(post, "content", keyword))));
    }

    /** The users whose name holds the keyword; state "1" for those that the caller follows. */
    private List<JSONObject> users(Call call, String keyword) {
        JSONObject me = store.currentUser(call);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : store.users.values()) {
            if (!contains(user, "name", keyword)) continue;
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"id", "uid", "name", "logo", "auth_level", "remark"}) {
                row.put(key, user.get(key));
            }
            row.put("fans", String.valueOf(UserApi.fans(store, user.getString("id"))));
            row.put("state", me != null && store.followsOf(me.getString("id")).contains(user.getString("id")) ? "1" : "0");
            list.add(row);
        }
        return list;
    }

    private static boolean contains(JSONObject object, String key, String keyword) {
        String value = object.getString(key);
        return value != null && value.contains(keyword);
    }
}
