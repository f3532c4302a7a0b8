// Part of the back-end stand-in (see BackendServer): the older version's API for lives (Utils.UrlManager's 20/live/...),
// answering {"rsp","res","data"} as the sino library's DefaultDataParser reads it, over the lives that LiveApi keeps
// (the posts of mold "video"), so that the older and the current live screens show the same lives. The live list by
// tabs (all lives with the previews, the lives on the air, the replays), one member's lives, ten a page, lives on the
// air first; the goods of a live are those of its anchor's messages and contents; comments on a live (comments on its
// post, in the store's notes); how many watch a live now, counted as viewers enter and leave.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public class OlderLiveApi {

    private static final int PAGE_SIZE = 10;
    /** The tabs of the live list: all lives with the previews, the lives on the air, the replays. */
    private static final String[][] TABS = {{"1", "全部"}, {"2", "正在直播"}, {"3", "直播回放"}};

    private final BackendServer server;
    private final Store store;

    private OlderLiveApi(BackendServer server) {
        this.server = server;
        store = server.store;
    }

    public static void register(BackendServer server) {
        OlderLiveApi api = new OlderLiveApi(server);
        server.on("20/live/live", api::tab)
                .on("20/live/member", api::member)
                .on("20/live/comment", api::comments)
                .on("20/live/savecomment", api::comment)
                .on("20/live/onlineusercount", call -> api.online(call, 1))
                .on("20/live/onlineuserdelete", call -> api.online(call, -1))
                .on("20/live/onlineusercountcall", call -> api.online(call, 0));
    }

    /** The live's status in the older list: "1" a preview, "2" on the air, "3" a replay. */
    private static String status(JSONObject post) {
        String status = post.getString("status");
        return "1".equals(status) || "2".equals(status) ? status : "3";
    }

    /** The call's page of the lives that match, newest first, those on the air before the replays. */
    private List<JSONObject> lives(Call call, Predicate<JSONObject> filter) {
        List<JSONObject> posts = UserApi.posts(store, post -> "video".equals(post.getString("mold")) && filter.test(post));
        posts.sort(Comparator.comparing(OlderLiveApi::status));
        int from = Math.min(posts.size(), Math.max(0, call.intParam("page", 1) - 1) * PAGE_SIZE);
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject post : posts.subList(from, Math.min(posts.size(), from + PAGE_SIZE))) {
            page.add(live(post));
        }
        return page;
    }

    /** The live in the shape of the older LiveListData; addresses without their scheme, as the older screens add it. */
    private JSONObject live(JSONObject post) {
        String id = post.getString("id");
        JSONObject anchor = store.users.get(post.getString("uid"));
        JSONObject live = new JSONObject(true);
        live.put("id", id);
        live.put("room_id", post.getOrDefault("room_id", "room" + id));
        live.put("name", anchor.getString("name"));
        live.put("member_id", anchor.getString("id"));
        live.put("member_pic", OlderAccountApi.picture(server, anchor.getString("logo")));
        live.put("title", post.getString("title"));
        live.put("description", post.getOrDefault("description", post.getString("title")));
        live.put("cover_image", OlderAccountApi.picture(server, post.getString("cover_image")));
        live.put("trailers_images", OlderAccountApi.picture(server, post.getString("cover_image")));
        live.put("status", status(post));
        live.put("live_time", post.getOrDefault("start_time", post.getString("create_time")));
        live.put("share", String.valueOf(post.getIntValue("share")));
        String share = server.baseUrl() + "share/live/share?"
                + Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8));
        live.put("share_url", share.substring(share.indexOf("//")));
        live.put("play", String.valueOf(post.getIntValue("play")));
        live.put("play_url", post.getString("play_url") == null ? "" : "//" + post.getString("play_url"));
        JSONObject channel = new JSONObject(true);
        channel.put("rtmpPullUrl", post.getString("rtmp_pull_url") == null ? "" : post.getString("rtmp_pull_url"));
        live.put("channel_info", channel);
        live.put("relation_goods", goods(id));
        return live;
    }

    /**
     * The goods of the live's messages and contents (see LiveApi) in the shape of the older LiveListGoodsData; one that
     * the store's older goods hold under its name is that goods item, whose page "buy" opens.
     */
    private List<JSONObject> goods(String liveId) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject record = store.lives.get(liveId);
        if (record == null) {
            return list;
        }
        for (String part : new String[]{"message", "content"}) {
            for (Object item : record.getJSONArray(part)) {
                for (Object each : ((JSONObject) item).getJSONArray("goods")) {
                    JSONObject goods = (JSONObject) each;
                    for (JSONObject older : store.goods.values()) {
                        if (older.getString("name").equals(goods.getString("name"))) {
                            goods = new JSONObject(true);
                            goods.put("id", older.getString("goods_id"));
                            goods.put("name", older.getString("name"));
                            goods.put("price", older.getString("price"));
                            goods.put("pic", older.getString("big_pic"));
                        }
                    }
                    JSONObject row = new JSONObject(true);
                    row.put("goods_id", goods.getString("id"));
                    row.put("goods_name", goods.getString("name"));
                    row.put("goods_price", goods.getOrDefault("price", ""));
                    row.put("goods_image", OlderAccountApi.picture(server, goods.getString("pic")));
                    list.add(row);
                }
            }
        }
        return list;
    }

    /**
     * A page of the tab's lives (LiveHData): tab "1" all lives, with the previews on its first page, "2" and "3" the
     * lives of that status; with the tabs, and the caller's live code ("true" when it sent one, else a new one).
     */
    private Reply tab(Call call) {
        String tab = call.param("tab", "1");
        JSONObject data = new JSONObject(true);
        data.put("live_code", call.param("live_code", "").isEmpty() ? UUID.randomUUID().toString() : "true");
        data.put("live", lives(call, post -> !"1".equals(status(post)) && ("1".equals(tab) || tab.equals(status(post)))));
        List<JSONObject> previews = new ArrayList<>();
        if ("1".equals(tab) && call.intParam("page", 1) == 1) {
            for (JSONObject post : UserApi.posts(store, post -> "video".equals(post.getString("mold")) && "1".equals(status(post)))) {
                previews.add(live(post));
            }
        }
        data.put("livepreview", previews);
        List<JSONObject> nav = new ArrayList<>();
        for (String[] each : TABS) {
            JSONObject menu = new JSONObject(true);
            menu.put("id", each[0]);
            menu.put("name", each[1]);
            menu.put("is_default", each == TABS[0] ? "1" : "0");
            menu.put("is_top", "0");
            menu.put("sort", each[0]);
            nav.add(menu);
        }
        data.put("nav", nav);
        return Reply.succ(data);
    }

    /** A page of the lives of the member "member_id" that are not previews. */
    private Reply member(Call call) {
        String member = call.param("member_id", "");
        if (!store.users.containsKey(member)) {
            return Reply.fail("用户不存在");
        }
        return Reply.succ(lives(call, post -> member.equals(post.getString("uid")) && !"1".equals(status(post))));
    }

    private JSONObject post(String liveId) {
        for (JSONObject post : store.posts) {
            if ("video".equals(post.getString("mold")) && post.getString("id").equals(liveId)) return post;
        }
        return null;
    }

    /** A page of the comments on the live "live_id", newest first, in the shape of the older LiveListCommentsData. */
    private Reply comments(Call call) {
        String liveId = call.param("live_id", "");
        if (post(liveId) == null) {
            return Reply.fail("直播不存在");
        }
        List<JSONObject> notes = new ArrayList<>();
        for (JSONObject note : store.notes.values()) {
            if (liveId.equals(note.getString("did")) && note.getString("cid") == null) notes.add(note);
        }
        notes.sort(Comparator.comparing((JSONObject note) -> Integer.valueOf(note.getString("id"))).reversed());
        int from = Math.min(notes.size(), Math.max(0, call.intParam("page", 1) - 1) * PAGE_SIZE);
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject note : notes.subList(from, Math.min(notes.size(), from + PAGE_SIZE))) {
            JSONObject user = store.users.get(note.getString("uid"));
            JSONObject comment = new JSONObject(true);
            comment.put("id", note.getString("id"));
            comment.put("live_id", liveId);
            comment.put("member_id", user.getString("id"));
            comment.put("member_pic", OlderAccountApi.picture(server, user.getString("logo")));
            comment.put("name", user.getString("name"));
            comment.put("comment", note.getString("content"));
            comment.put("time", note.getString("create_time"));
            page.add(comment);
        }
        return Reply.succ(page);
    }

    /** A comment of the user of the call's "apptoken" on the live, kept as a comment on its post. */
    private Reply comment(Call call) {
        JSONObject user = OlderAccountApi.loggedIn(store, call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        JSONObject post = post(call.param("live_id", ""));
        if (post == null) {
            return Reply.fail("直播不存在");
        }
        String text = call.param("comment", "").trim();
        if (text.isEmpty()) {
            return Reply.fail("请输入评论内容");
        }
        ArticleApi.note(store, user, post.getString("id"), text);
        return Reply.succ(null);
    }

    /** A viewer enters the live "live_id" (1), leaves it (-1) or asks (0): answers how many watch it (OnlineNumsBean). */
    private Reply online(Call call, int change) {
        String liveId = call.param("live_id", "");
        if (post(liveId) == null) {
            return Reply.fail("直播不存在");
        }
        int count = store.online.compute(liveId, (id, watching) -> Math.max(0, (watching == null ? 0 : watching) + change));
        JSONObject data = new JSONObject(true);
        data.put("onlineusercount", String.valueOf(count));
        return Reply.succ(data);
    }
}
