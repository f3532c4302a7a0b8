// Part of the back-end stand-in (see BackendServer): live records and what a viewer does in one: the details with
// the anchor's messages and the articles and goods to watch and buy, likes, views, those who watch now (entering with
// the details, leaving), shares, favourites, reminders of a preview, the chat that this server keeps for a live off
// the air (one on the air chats in its IM room), and the IM account of a user (following the anchor is UserApi's).
// The live list: previews (status "1") in its banner, the anchors in its users row, the other lives by pages; lives
// are the shared posts of mold "video". One live is seeded on the air, and one preview. The pages that a live's share
// links to, that each of its goods opens, and the application to go live. Each live has its addresses on this server:
// a pull address to watch it on the air, a play address (without the scheme, as the app adds it) for its replay.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveApi {

    /** The ids of the seeded live and preview. */
    public static final String SEEDED_LIVE = "1", SEEDED_PREVIEW = "2";
    private static final int CHAT_PAGE = 20;

    private final BackendServer server;
    private final Store store;
    private final String baseUrl;
    /** Each live's record by id: "live" (its post, as LiveDetail.LiveBean) with its "message" and "content". */
    private final Map<String, JSONObject> lives;
    /** The ids of the previews that each user wants to be reminded of. */
    private final Map<String, Set<String>> reminders = new ConcurrentHashMap<>();
    /** The goods of the lives' messages and contents by id. */
    private final Map<String, JSONObject> goodsById = new ConcurrentHashMap<>();
    /** The chat of each live kept here, oldest first, in the shape of the app's ChatMessage. */
    private final Map<String, List<JSONObject>> chats = new ConcurrentHashMap<>();

    private LiveApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        baseUrl = server.baseUrl();
        lives = store.lives;
    }

    public static void register(BackendServer server) {
        LiveApi api = new LiveApi(server);
        api.seed();
        server.on("520/live/index", api::index)
                .on("520/live/livemore", call -> Reply.succ(api.livePage(call)))
                .on("520/live/set_remind", api::remind)
                .on("520/live/live_detail", api::detail)
                .on("520/live/is_end", call -> api.answer(call, "id", "status"))
                .on("520/live/liker", api::like)
                .on("520/live/current_liker", call -> api.answer(call, "liker"))
                .on("520/live/current_play", call -> api.answer(call, "play"))
                .on("520/live/set_favorite", api::favorite)
                .on("520/live/save_im_massage", api::saveChat)
                .on("520/live/im_history", api::chatHistory)
                .on("520/live/imtoken", api::imAccount)
                .on("520/live/live_break", api::leave)
                .on("520/live/share_callback", api::shared)
                .on("share/live/share", api::sharePage)
                .on("share/live/goods", api::goodsPage)
                .on("520/user/live/applyfor", call -> Reply.html("申请直播", api.store.currentUser(call) == null ? ""
                        : api.store.currentUser(call).getString("name")));
    }

    private void seed() {
        JSONObject anchor = store.addUser("13900005200", null, "小车主播");
        long now = System.currentTimeMillis() / 1000;
        JSONObject live = live(anchor, SEEDED_LIVE, "新车试驾直播", "2", now - 1800);
        JSONObject message = new JSONObject(true);
        message.put("name", anchor.getString("name"));
        message.put("content", "欢迎来到直播间，今天试驾新款SUV");
        message.put("front_time", String.valueOf(now - 600));
        message.put("goods", Collections.singletonList(goods("行车记录仪", 12, "299.00")));
        JSONObject content = new JSONObject(true);
        content.put("id", store.nextId());
        content.put("title", "新款SUV试驾全记录");
        content.put("pic", "");
        content.put("goods", Collections.singletonList(goods("车载空气净化器", 5, "159.00")));
        record(SEEDED_LIVE).put("message", Collections.singletonList(message));
        record(SEEDED_LIVE).put("content", Collections.singletonList(content));
        JSONObject preview = live(anchor, SEEDED_PREVIEW, "自驾川藏线预告", "1", now + 86400);
        preview.put("prevfile_type", "0");
        preview.put("prevfile", ShopApi.imageUrl(server, HomeApi.picture(server, "preview" + SEEDED_PREVIEW)));
    }

    /** A new live of the anchor (a post of mold "video"), no messages or goods yet. */
    private JSONObject live(JSONObject anchor, String id, String title, String status, long start) {
        JSONObject live = new JSONObject(true);
        live.put("id", id);
        live.put("uid", anchor.getString("id"));
        live.put("mold", "video");
        live.put("name", anchor.getString("name"));
        live.put("logo", anchor.getString("logo"));
        live.put("auth_level", anchor.getString("auth_level"));
        live.put("room_id", "room" + id);
        live.put("title", title);
        live.put("cover_image", ShopApi.imageUrl(server, HomeApi.picture(server, "live" + id)));
        String address = baseUrl.substring(baseUrl.indexOf("//") + 2) + "live/room" + id;
        live.put("rtmp_pull_url", "rtmp://" + address);
        live.put("play_url", address + ".mp4");
        live.put("status", status);
        live.put("start_time", String.valueOf(start));
        live.put("create_time", String.valueOf(start));
        live.put("play", 0);
        live.put("liker", 0);
        store.posts.add(live);
        return live;
    }

    /** The record of the live (a post of mold "video") of the id, made when first asked for; null when none. */
    private JSONObject record(String id) {
        for (JSONObject live : store.posts) {
            if ("video".equals(live.getString("mold")) && live.getString("id").equals(id)) {
                return lives.computeIfAbsent(id, k -> {
                    live.putIfAbsent("room_id", "room" + id);
                    JSONObject record = new JSONObject(true);
                    record.put("live", live);
                    record.put("message", Collections.emptyList());
                    record.put("content", Collections.emptyList());
                    return record;
                });
            }
        }
        return null;
    }

    private JSONObject goods(String name, int wanted, String price) {
        JSONObject goods = new JSONObject(true);
        goods.put("id", store.nextId());
        goods.put("name", name);
        goods.put("pic", "");
        goods.put("good", String.valueOf(wanted));
        goods.put("price", price);
        goods.put("address", baseUrl + "share/live/goods?id=" + goods.getString("id"));
        goodsById.put(goods.getString("id"), goods);
        return goods;
    }

    private JSONObject live(Call call) {
        JSONObject record = record(call.param("id"));
        return record == null ? null : record.getJSONObject("live");
    }

    private static Set<String> set(Map<String, Set<String>> sets, JSONObject user) {
        return sets.computeIfAbsent(user.getString("id"), k -> ConcurrentHashMap.newKeySet());
    }

    private static JSONObject status(boolean on) {
        JSONObject status = new JSONObject(true);
        status.put("status", on ? "1" : "0");
        return status;
    }

    /** Counts a view and a viewer who watches now, and answers the live with the viewer's follow and favourite. */
    private Reply detail(Call call) {
        JSONObject record = record(call.param("id"));
        if (record == null) {
            return Reply.fail("直播不存在");
        }
        JSONObject live = record.getJSONObject("live");
        String anchor = live.getString("uid");
        live.put("play", live.getIntValue("play") + 1);
        store.online.merge(live.getString("id"), 1, Integer::sum);
        live.put("name", store.users.get(anchor).getString("name"));
        live.put("logo", store.users.get(anchor).getString("logo"));
        int followers = 0;
        for (Set<String> followed : store.follows.values()) {
            if (followed.contains(anchor)) followers++;
        }
        live.put("follow", followers);
        JSONObject user = store.currentUser(call);
        JSONObject data = new JSONObject(true);
        data.put("live", live);
        data.put("follow", status(user != null && store.followsOf(user.getString("id")).contains(anchor)));
        data.put("favorite", status(user != null && store.keepersOf(call.param("id")).contains(user.getString("id"))));
        data.put("remind", status(user != null && set(reminders, user).contains(call.param("id"))));
        data.put("message", record.get("message"));
        data.put("content", record.get("content"));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return Reply.succ(data);
    }

    /** A viewer leaves the live: one fewer watches it now. */
    private Reply leave(Call call) {
        JSONObject live = live(call);
        if (live == null) {
            return Reply.fail("直播不存在");
        }
        store.online.computeIfPresent(live.getString("id"), (id, watching) -> Math.max(0, watching - 1));
        return Reply.succ(null);
    }

    /** A share of the live "id" (in Base64, as its share page's address has it) has completed: one more share. */
    private Reply shared(Call call) {
        JSONObject record = record(new String(Base64.getDecoder().decode(call.param("id", "")), StandardCharsets.UTF_8));
        return record == null ? Reply.fail("直播不存在") : ArticleApi.shared(record.getJSONObject("live"));
    }

    /** The page of the live that its share links to: "share/live/share?" and its id in Base64. */
    private Reply sharePage(Call call) {
        JSONObject record = record(new String(Base64.getDecoder().decode(call.params.keySet().iterator().next()),
                StandardCharsets.UTF_8));
        if (record == null) {
            return Reply.notFound();
        }
        JSONObject live = record.getJSONObject("live");
        return Reply.html(live.getString("title"), store.users.get(live.getString("uid")).getString("name"));
    }

    /** The page of a goods item of the lives, which a tap on it opens. */
    private Reply goodsPage(Call call) {
        JSONObject item = goodsById.get(call.param("id", ""));
        return item == null ? Reply.notFound() : Reply.html(item.getString("name"), "￥" + item.getString("price"));
    }

    /** Answers these values of the live. */
    private Reply answer(Call call, String... keys) {
        JSONObject live = live(call);
        if (live == null) {
            return Reply.fail("直播不存在");
        }
        JSONObject data = new JSONObject(true);
        for (String key : keys) {
            data.put(key, live.getString(key));
        }
        return Reply.succ(data);
    }

    private Reply like(Call call) {
        JSONObject live = live(call);
        if (live == null) {
            return Reply.fail("直播不存在");
        }
        live.put("liker", live.getIntValue("liker") + 1);
        JSONObject data = new JSONObject(true);
        data.put("like_status", "1");
        data.put("liker", live.getString("liker"));
        return Reply.succ(data);
    }

    /** Status "1" keeps the live as a favourite of the user, "0" drops it. */
    private Reply favorite(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        if (live(call) == null) {
            return Reply.fail("直播不存在");
        }
        boolean on = "1".equals(call.param("status"));
        if (on) {
            store.keepersOf(call.param("id")).add(user.getString("id"));
        } else {
            store.keepersOf(call.param("id")).remove(user.getString("id"));
        }
        return Reply.succ(status(on));
    }

    /** The lives (posts of mold "video"), newest first: the previews or the others, with their anchor's name and logo. */
    private List<JSONObject> liveRows(boolean previews) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : UserApi.posts(store, post -> "video".equals(post.getString("mold"))
                && previews == "1".equals(post.getString("status")))) {
            JSONObject row = post.clone();
            JSONObject anchor = store.users.get(post.getString("uid"));
            row.put("name", anchor.getString("name"));
            row.put("logo", anchor.getString("logo"));
            list.add(row);
        }
        return list;
    }

    /** The call's page of the lives that are not previews, with the server's time. */
    private JSONObject livePage(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("live_list", UserApi.page(call, liveRows(false)));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return data;
    }

    /** The first page of the live list, with the previews for the banner and the anchors of all lives. */
    private Reply index(Call call) {
        JSONObject data = livePage(call);
        List<JSONObject> previews = liveRows(true);
        data.put("prev_list", previews);
        Map<String, JSONObject> anchors = new LinkedHashMap<>();
        List<JSONObject> all = new ArrayList<>(previews);
        all.addAll(liveRows(false));
        for (JSONObject live : all) {
            JSONObject anchor = new JSONObject(true);
            for (String key : new String[]{"uid", "name", "logo"}) {
                anchor.put(key, live.get(key));
            }
            anchors.putIfAbsent(live.getString("uid"), anchor);
        }
        data.put("topuser_list", new ArrayList<>(anchors.values()));
        return Reply.succ(data);
    }

    /** Status "1" reminds the user of the preview when it starts, "0" not. */
    private Reply remind(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        JSONObject live = live(call);
        if (live == null || !"1".equals(live.getString("status"))) {
            return Reply.fail("只能提醒未开始的直播");
        }
        boolean on = "1".equals(call.param("status"));
        if (on) {
            set(reminders, user).add(live.getString("id"));
        } else {
            set(reminders, user).remove(live.getString("id"));
        }
        return Reply.succ(status(on));
    }

    /** Keeps a chat message of the user in the live's chat and answers it. */
    private Reply saveChat(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        JSONObject message = new JSONObject(true);
        message.put("room_id", call.param("room_id"));
        message.put("name", user.getString("name"));
        message.put("logo", user.getString("logo"));
        message.put("message", call.param("message"));
        message.put("create_time", System.currentTimeMillis() / 1000);
        chats.computeIfAbsent(call.param("live_id", ""), k -> new CopyOnWriteArrayList<>()).add(message);
        return Reply.succ(message);
    }

    /** The live's chat by pages of 20 (from 1), newest first. */
    private Reply chatHistory(Call call) {
        List<JSONObject> newestFirst = new ArrayList<>(chats.getOrDefault(call.param("id", ""), Collections.emptyList()));
        Collections.reverse(newestFirst);
        int from = Math.min(newestFirst.size(), (call.intParam("page", 1) - 1) * CHAT_PAGE);
        return Reply.succ(newestFirst.subList(from, Math.min(newestFirst.size(), from + CHAT_PAGE)));
    }

    /** The IM account of the user uid, to chat with. */
    private Reply imAccount(Call call) {
        JSONObject user = store.users.get(call.param("uid", ""));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("accid", user.getString("accid"));
        data.put("name", user.getString("name"));
        return Reply.succ(data);
    }
}
