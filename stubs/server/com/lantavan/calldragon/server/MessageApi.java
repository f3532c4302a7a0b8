// Part of the back-end stand-in (see BackendServer): a user's messages, kept in store.messages by the areas where
// they happen: comments on their posts and replies to their comments, notifications (new followers) and likes of
// their posts, in the shape of the app's NotificationBean; and the platform's recommendations (RecommendMessage),
// read by each user apart. The message screen counts the unread ones of each kind; a list, once answered, counts as
// read. One recommendation (the seeded article) is seeded.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageApi {

    /** The kinds of message, as the list's "action" asks for them. */
    static final String COMMENT = "1", NOTIFICATION = "2", LIKE = "3";
    /** The message screens' type code of each mold (1 aiyo post, 2 article, 4 circle post, 5 short video). */
    private static final Map<String, String> TYPES = Map.of("dynamic", "1", "content", "2", "circle", "4",
            "clips", "5");

    private final Store store;
    /** The platform's recommendations, oldest first. */
    private final List<JSONObject> recommendations = new CopyOnWriteArrayList<>();
    /** The message_ids of the recommendations that each user has read. */
    private final Map<String, Set<String>> read = new ConcurrentHashMap<>();

    private MessageApi(Store store) {
        this.store = store;
    }

    public static void register(BackendServer server) {
        MessageApi api = new MessageApi(server.store);
        api.seed();
        server.on("520/user/message/countMess", api::count)
                .on("520/user/message/list", api::list)
                .on("520/user/message/recommend", api::recommendations)
                .on("520/user/message/readmessage", api::readOne)
                .on("520/user/message/readall", api::readAll);
    }

    private void seed() {
        for (JSONObject post : store.posts) {
            if (!"content".equals(post.getString("mold"))) continue;
            JSONObject recommendation = new JSONObject(true);
            recommendation.put("id", post.getString("id"));
            recommendation.put("message_id", store.nextId());
            recommendation.put("mold", "content");
            recommendation.put("recommend_title", post.getString("title"));
            recommendation.put("recommend_user", "小车编辑部");
            recommendation.put("content", post.getString("description"));
            recommendation.put("image", Collections.emptyList());
            recommendation.put("push_time", String.valueOf(System.currentTimeMillis() / 1000));
            recommendations.add(recommendation);
            return;
        }
    }

    /** Keeps an unread message of the kind from the user to the user "to" and answers it; action as the lists read it. */
    static JSONObject send(Store store, String kind, String action, JSONObject from, String to) {
        JSONObject message = new JSONObject(true);
        message.put("id", store.nextId());
        message.put("to_uid", to);
        message.put("kind", kind);
        message.put("action", action);
        message.put("from_uid", from.getString("id"));
        message.put("name", from.getString("name"));
        message.put("logo", from.getString("logo"));
        message.put("auth_level", from.getString("auth_level"));
        message.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        message.put("has_read", "0");
        store.messages.add(message);
        return message;
    }

    /** A message about the post (kind COMMENT or LIKE) to the user "to", or null when that is the sender. */
    private static JSONObject about(Store store, String kind, JSONObject from, String to, JSONObject post) {
        if (from.getString("id").equals(to)) return null;
        JSONObject message = send(store, kind, kind, from, to);
        message.put("type", TYPES.get(post.getString("mold")));
        message.put("data", post.getString("id"));
        message.put("author_name", store.users.get(to).getString("name"));
        return message;
    }

    /** The comment or reply "note" of the user, to the author of what it answers: the comment "replied" or the post. */
    static void comment(Store store, JSONObject from, JSONObject post, JSONObject note, JSONObject replied) {
        String to = replied != null ? replied.getString("uid") : post.getString("uid");
        JSONObject message = about(store, COMMENT, from, to, post);
        if (message == null) return;
        message.put("action", "2"); // the lists read action "1" as a new follower
        message.put("title", replied != null ? replied.getString("content") : text(post));
        JSONObject content = new JSONObject(true);
        content.put("id", note.getString("id"));
        content.put("from_uid", from.getString("id"));
        content.put("from_name", from.getString("name"));
        content.put("from_content", note.getString("content"));
        message.put("content", Collections.singletonList(content));
    }

    static void like(Store store, JSONObject from, JSONObject post) {
        JSONObject message = about(store, LIKE, from, post.getString("uid"), post);
        if (message == null) return;
        message.put("title", text(post));
        message.put("prompt", "你的内容");
    }

    private static String text(JSONObject post) {
        return post.getString("title") != null ? post.getString("title") : post.getString("content");
    }

    private List<JSONObject> messages(String me, String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : store.messages) {
            if (message.getString("to_uid").equals(me) && message.getString("kind").equals(kind)) list.add(0, message);
        }
        return list;
    }

    private static int unread(List<JSONObject> messages) {
        return (int) messages.stream().filter(message -> "0".equals(message.getString("has_read"))).count();
    }

    private Set<String> readBy(String me) {
        return read.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
    }

    private Reply count(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        String id = me.getString("id");
        JSONObject data = new JSONObject(true);
        data.put("comments", unread(messages(id, COMMENT)));
        data.put("notifys", unread(messages(id, NOTIFICATION)));
        data.put("likes", unread(messages(id, LIKE)));
        data.put("message_push", recommendations.size() - readBy(id).size());
        return Reply.succ(data);
    }

    /** A page of the caller's messages of the kind "action", newest first, as they were; they are read now. */
    private Reply list(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject message : UserApi.page(call, messages(me.getString("id"), call.param("action", "")))) {
            page.add(message.clone());
            message.put("has_read", "1");
        }
        return Reply.succ(page);
    }

    /** A page of the recommendations, newest first, with whether the caller has read each. */
    private Reply recommendations(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject recommendation : recommendations) {
            JSONObject row = recommendation.clone();
            row.put("has_read", readBy(me.getString("id")).contains(row.getString("message_id")) ? "1" : "0");
            list.add(0, row);
        }
        return Reply.succ(UserApi.page(call, list));
    }

    private Reply readOne(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        for (JSONObject recommendation : recommendations) {
            if (recommendation.getString("message_id").equals(call.param("message_id"))) {
                readBy(me.getString("id")).add(recommendation.getString("message_id"));
                return Reply.succ("");
            }
        }
        return Reply.fail("消息不存在");
    }

    private Reply readAll(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        for (JSONObject recommendation : recommendations) {
            readBy(me.getString("id")).add(recommendation.getString("message_id"));
        }
        return Reply.succ("");
    }
}
