// Part of the back-end stand-in (see BackendServer): user profiles (with their points and level), the personal
// centre's lists of one user's posts (all, articles, aiyo posts, short videos, lives) from the shared posts,
// following, nickname and profile edits, and the company page that a company's profile opens in the web view.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class UserApi {

    private static final int PAGE_SIZE = 20;
    /** The profile fields that "user/change" may set. */
    private static final List<String> EDITABLE = Arrays.asList("remark", "user_account", "sex", "logo");

    private final BackendServer server;

    private UserApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        UserApi api = new UserApi(server);
        server.on("520/index/profile", api::profile)
                .on("520/index/listall", call -> api.posts(call, null))
                .on("520/content/list", call -> api.posts(call, "content"))
                .on("520/dynamic/userdynamic", call -> api.posts(call, "dynamic"))
                .on("520/video/list", call -> api.posts(call, "clips"))
                .on("520/live/user_live", api::lives)
                .on("520/user/follow", api::follow)
                .on("520/user/fillInName", api::editName)
                .on("520/user/change", api::change)
                .on("share/user/company", api::companyPage);
    }

    /** The given page (the "page" parameter, from 1) of the list. */
    static <T> List<T> page(Call call, List<T> list) {
        int from = Math.max(0, call.intParam("page", 1) - 1) * PAGE_SIZE;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size())));
    }

    /** How many users follow this user. */
    static int fans(Store store, String userId) {
        return (int) store.users.keySet().stream().filter(id -> store.followsOf(id).contains(userId)).count();
    }

    /** The posts that match, newest first. */
    static List<JSONObject> posts(Store store, Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if (filter.test(post)) list.add(0, post);
        }
        return list;
    }

    /** A user as UserData, with counts and with whether the caller follows them. */
    private Reply profile(Call call) {
        String uid = call.param("uid");
        JSONObject user = server.store.users.get(String.valueOf(uid));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JSONObject me = server.store.currentUser(call);
        JSONObject data = new JSONObject(true);
        data.putAll(user);
        PointApi.standing(server, user, data);
        data.put("follow", server.store.followsOf(uid).size());
        data.put("fans", fans(server.store, uid));
        data.put("follow_status", me != null && server.store.followsOf(me.getString("id")).contains(uid) ? 1 : 0);
        companyInfo(server, user, data);
        return Reply.succ(data);
    }

    /** A company's (a user of auth level "1") data gets its company page as "company_info". */
    static void companyInfo(BackendServer server, JSONObject user, JSONObject data) {
        if ("1".equals(user.getString("auth_level"))) {
            data.put("company_info", server.baseUrl() + "share/user/company?uid=" + user.getString("id"));
        }
    }

    /** The posts of the "uid" user (the caller's own without it), of one mold or all. */
    private Reply posts(Call call, String mold) {
        String uid = owner(call);
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        return Reply.succ(HomeApi.addressed(server, page(call, posts(server.store,
                post -> uid.equals(post.getString("uid")) && (mold == null || mold.equals(post.getString("mold")))))));
    }

    /** The user's live posts (mold "video") as the live list, with the server's time. */
    private Reply lives(Call call) {
        String uid = owner(call);
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> lives = new ArrayList<>();
        for (JSONObject post : page(call, posts(server.store,
                post -> uid.equals(post.getString("uid")) && "video".equals(post.getString("mold"))))) {
            JSONObject live = new JSONObject(true);
            for (String key : Arrays.asList("id", "title", "cover_image", "play", "status", "prevfile_type", "start_time")) {
                live.put(key, post.get(key));
            }
            live.put("name", post.get("uname"));
            live.put("time", post.get("create_time"));
            lives.add(live);
        }
        JSONObject data = new JSONObject(true);
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("live_list", lives);
        return Reply.succ(data);
    }

    /** The "uid" user, or the caller when the request names none; null when neither. */
    private String owner(Call call) {
        String uid = call.param("uid");
        if (uid != null && !uid.isEmpty()) {
            return uid;
        }
        JSONObject me = server.store.currentUser(call);
        return me == null ? null : me.getString("id");
    }

    /** Follows the "touid" user, or stops following them when the caller already does. */
    private Reply follow(Call call) {
        JSONObject me = server.store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        String touid = call.param("touid");
        if (!server.store.users.containsKey(String.valueOf(touid))) {
            return Reply.fail("用户不存在");
        }
        if (touid.equals(me.getString("id"))) {
            return Reply.fail("不能关注自己");
        }
        if (server.store.followsOf(me.getString("id")).remove(touid)) {
            return Reply.succ("已取消关注");
        }
        server.store.followsOf(me.getString("id")).add(touid);
        MessageApi.send(server.store, MessageApi.NOTIFICATION, "1", me, touid);
        return Reply.succ("关注成功");
    }

    private Reply editName(Call call) {
        JSONObject me = server.store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        String name = call.param("name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("昵称不能为空");
        }
        me.put("name", name);
        return Reply.succ(name);
    }

    /** Sets one profile field: "key" names it, "value" holds it (the avatar "logo" as an address). */
    private Reply change(Call call) {
        JSONObject me = server.store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        String key = call.param("key");
        if (!EDITABLE.contains(key)) {
            return Reply.fail("不能修改该项");
        }
        me.put(key, key.equals("logo") ? ShopApi.imageUrl(server, call.param("value")) : call.param("value", ""));
        JSONObject data = new JSONObject();
        data.put(key, me.get(key));
        return Reply.succ(data);
    }

    /** The company's page: its name and introduction. */
    private Reply companyPage(Call call) {
        JSONObject user = server.store.users.get(String.valueOf(call.param("uid")));
        if (user == null) {
            return Reply.notFound();
        }
        return Reply.html(user.getString("name"), String.valueOf(user.getOrDefault("remark", "")));
    }
}
