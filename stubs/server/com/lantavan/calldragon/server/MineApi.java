// Part of the back-end stand-in (see BackendServer): the mine tab. Feedback; favourites; the message centre, built from
// the shared state (comments on the user's posts as reminders, followers as notifications, likes of the user's posts,
// recommended posts) with each user's read state; replies to a comment; the fans leaderboard; following and fans
// lists; points; the authentication and contact pages; the update check and the file it names. The two recommended
// posts are the first article and aiyo post in the store.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MineApi {

    /** The message centre's type of each mold: 1 aiyo post, 2 article, 4 circle post, 5 short video. */
    private static final Map<String, String> TYPES = Map.of("dynamic", "1", "content", "2", "circle", "4", "clips", "5");
    /** What a like names, by the mold of the liked post. */
    private static final Map<String, String> KINDS = Map.of("dynamic", "你的动态", "content", "你的文章",
            "circle", "你的帖子", "clips", "你的视频");
    /** The newest release: its version code and name, and its file. */
    private static final String RELEASE_CODE = "2";
    private static final String RELEASE_NAME = "2.0.0";
    private static final byte[] RELEASE_FILE = ("release " + RELEASE_NAME).getBytes(StandardCharsets.UTF_8);

    private final BackendServer server;
    private final Store store;
    /** Every feedback (FeedbackBean with its sender's "uid"), newest first. */
    private final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
    /** The recommendations pushed to every user (RecommendMessage without has_read). */
    private final List<JSONObject> recommendations = new CopyOnWriteArrayList<>();
    /** The ids of the messages that each user has read. */
    private final Map<String, Set<String>> read = new ConcurrentHashMap<>();

    private MineApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        MineApi api = new MineApi(server);
        api.recommend("content");
        api.recommend("dynamic");
        server.on("520/user/feedback", api::sendFeedback)
                .on("520/user/feedbacklist", api::feedbackList)
                .on("520/user/favorite", api::favourites)
                .on("400/user/favorite", api::favourites)
                .on("520/user/message/list", call -> api.messages(call, call.param("action", "")))
                .on("400/user/message/list", call -> api.messages(call, call.param("type", "")))
                .on("520/user/message/reply", api::reply)
                .on("520/user/message/recommend", call -> api.messages(call, "recommend"))
                .on("520/user/message/readmessage", api::read)
                .on("520/user/message/readall", api::readAll)
                .on("520/user/allSort", api::leaderboard)
                .on("520/user/fusers", call -> api.people(call, true))
                .on("520/user/listfans", call -> api.people(call, false))
                .on("520/user/point", api::points)
                .on("400/user/point", api::points)
                .on("share/user/auth", api::authPage)
                .on("ContactUs/contact", call -> page("联系我们", "客服邮箱：service@example.com<br>"
                        + "意见与建议也可在 设置 - 意见反馈 中提交，我们会尽快回复。"))
                .on("520/version/update", api::release)
                .on("download/calldragon.apk", call -> Reply.bytes("application/vnd.android.package-archive",
                        RELEASE_FILE));
    }

    /** Recommends the first post of the mold in the store, if any. */
    private void recommend(String mold) {
        for (JSONObject post : store.posts) {
            if (mold.equals(post.getString("mold"))) {
                JSONObject message = new JSONObject(true);
                message.put("message_id", store.nextId());
                message.put("id", post.getString("id"));
                message.put("mold", mold);
                message.put("recommend_title", title(post));
                message.put("recommend_user", "编辑部");
                message.put("content", post.getString("description"));
                message.put("image", post.get("image"));
                message.put("push_time", String.valueOf(System.currentTimeMillis() / 1000));
                recommendations.add(message);
                return;
            }
        }
    }

    private static String title(JSONObject post) {
        return post.getString("title") != null ? post.getString("title") : post.getString("content");
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject post(String id) {
        for (JSONObject post : store.posts) {
            if (post.getString("id").equals(id)) return post;
        }
        return null;
    }

    /** A feedback from the caller (or a guest); its text must not be blank. */
    private Reply sendFeedback(Call call) {
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail("请填写反馈内容");
        }
        JSONObject me = store.currentUser(call);
        JSONObject item = new JSONObject(true);
        item.put("uid", me == null ? "" : me.getString("id"));
        item.put("status", "0");
        item.put("author_name", me == null ? "游客" : me.getString("name"));
        item.put("content", content);
        item.put("mobile", call.param("mobile"));
        item.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        item.put("reply_list", new JSONArray());
        feedback.add(0, item);
        return Reply.succ(null);
    }

    private Reply feedbackList(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject item : feedback) {
            if (item.getString("uid").equals(me.getString("id"))) mine.add(item);
        }
        return Reply.succ(UserApi.page(call, mine));
    }

    /** The posts the caller keeps among their favourites (MyCollectBean), newest post first. */
    private Reply favourites(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : UserApi.posts(store,
                post -> store.favourites.getOrDefault(post.getString("id"), Set.of()).contains(me.getString("id")))) {
            JSONObject item = new JSONObject(true);
            JSONObject author = store.users.get(post.getString("uid"));
            item.put("id", post.getString("id"));
            item.put("mid", post.getString("id"));
            item.put("mold", post.getString("mold"));
            item.put("name", author.getString("name"));
            item.put("logo", author.getString("logo"));
            item.put("auth_level", author.getString("auth_level"));
            item.put("title", title(post));
            item.put("create_time", post.getString("create_time"));
            item.put("circle_id", post.getString("circle_id"));
            item.put("circle_name", post.getString("circle_name"));
            list.add(item);
        }
        return Reply.succ(UserApi.page(call, list));
    }

    /**
     * The caller's messages (NotificationBean, RecommendMessage) of a kind, each with its read state: "1" comments
     * and replies on the caller's posts, "2" followers, "3" likes of the caller's posts, "recommend" recommendations.
     */
    private Reply messages(Call call, String kind) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> list = messages(me, kind);
        Set<String> seen = read.getOrDefault(me.getString("id"), Set.of());
        for (JSONObject message : list) {
            message.put("has_read", flag(seen.contains(message.getString(kind.equals("recommend") ? "message_id" : "id"))));
        }
        return Reply.succ(UserApi.page(call, list));
    }

    private List<JSONObject> messages(JSONObject me, String kind) {
        String id = me.getString("id");
        List<JSONObject> list = new ArrayList<>();
        if (kind.equals("recommend")) {
            for (JSONObject message : recommendations) {
                list.add((JSONObject) message.clone());
            }
        } else if (kind.equals("2")) {
            for (JSONObject user : store.users.values()) {
                if (store.followsOf(user.getString("id")).contains(id)) {
                    JSONObject message = from(user);
                    message.put("id", "follow" + user.getString("id"));
                    message.put("action", "1");
                    list.add(message);
                }
            }
        } else {
            List<JSONObject> notes = new ArrayList<>(store.notes.values());
            notes.sort(Comparator.comparing(note -> -Long.parseLong(note.getString("id"))));
            for (JSONObject post : UserApi.posts(store, post -> id.equals(post.getString("uid")))) {
                if (kind.equals("1")) {
                    for (JSONObject note : notes) {
                        if (note.getString("did").equals(post.getString("id")) && !note.getString("uid").equals(id)) {
                            JSONObject message = about(from(store.users.get(note.getString("uid"))), post, me);
                            message.put("id", note.getString("id"));
                            message.put("action", "2");
                            message.put("create_time", note.getString("create_time"));
                            JSONObject content = new JSONObject(true);
                            content.put("id", note.getString("id"));
                            content.put("from_uid", message.getString("from_uid"));
                            content.put("from_name", message.getString("name"));
                            content.put("from_content", note.getString("content"));
                            message.put("content", Collections.singletonList(content));
                            list.add(message);
                        }
                    }
                } else if (kind.equals("3")) {
                    for (String liker : store.likers.getOrDefault(post.getString("id"), Set.of())) {
                        if (!liker.equals(id)) {
                            JSONObject message = about(from(store.users.get(liker)), post, me);
                            message.put("id", post.getString("id") + "like" + liker);
                            message.put("action", "3");
                            message.put("prompt", KINDS.get(post.getString("mold")));
                            list.add(message);
                        }
                    }
                }
            }
        }
        return list;
    }

    /** A message from the user. */
    private static JSONObject from(JSONObject user) {
        JSONObject message = new JSONObject(true);
        message.put("from_uid", user.getString("id"));
        message.put("name", user.getString("name"));
        message.put("logo", user.getString("logo"));
        message.put("auth_level", user.getString("auth_level"));
        return message;
    }

    /** The message, about the caller's post. */
    private static JSONObject about(JSONObject message, JSONObject post, JSONObject me) {
        message.put("type", TYPES.get(post.getString("mold")));
        message.put("data", post.getString("id"));
        message.put("title", title(post));
        message.put("author_name", me.getString("name"));
        message.put("my_name", me.getString("name"));
        JSONArray images = post.getJSONArray("image");
        message.put("image_url", images == null || images.isEmpty() ? null : images.getString(0));
        return message;
    }

    /** The caller's "reply" to the comment or reply "comment_id", made as a reply on the post's comment. */
    private Reply reply(Call call) throws Exception {
        JSONObject note = store.notes.get(call.param("comment_id", ""));
        if (note == null) {
            return Reply.fail("评论不存在");
        }
        call.params.put("cid", List.of(note.getString(note.containsKey("cid") ? "cid" : "id")));
        call.params.put("id", List.of(note.getString("id")));
        call.params.put("content", List.of(call.param("reply", "")));
        return server.endpoint("520/user/content/comment").handle(call);
    }

    private Reply read(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        read.computeIfAbsent(me.getString("id"), k -> ConcurrentHashMap.newKeySet()).add(call.param("message_id", ""));
        return Reply.succ(null);
    }

    /** Marks every recommendation, reminder, notification and like of the caller read. */
    private Reply readAll(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        Set<String> seen = read.computeIfAbsent(me.getString("id"), k -> ConcurrentHashMap.newKeySet());
        for (JSONObject message : recommendations) {
            seen.add(message.getString("message_id"));
        }
        for (String kind : List.of("1", "2", "3")) {
            for (JSONObject message : messages(me, kind)) {
                seen.add(message.getString("id"));
            }
        }
        return Reply.succ(null);
    }

    /** Every user (Leaderboard), most fans first, with the rank in "sort". */
    private Reply leaderboard(Call call) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : store.users.values()) {
            JSONObject item = from(user);
            item.put("id", user.getString("id"));
            item.put("uid", user.getString("id"));
            item.put("remark", user.getString("remark"));
            item.put("fans", UserApi.fans(store, user.getString("id")));
            list.add(item);
        }
        list.sort(Comparator.comparing((JSONObject item) -> -item.getIntValue("fans"))
                .thenComparing(item -> Long.parseLong(item.getString("id"))));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("sort", i + 1);
        }
        return Reply.succ(UserApi.page(call, list));
    }

    /** The users the caller follows, or the caller's fans (FocusBean): status "2" when they follow each other. */
    private Reply people(Call call, boolean following) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        String id = me.getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : store.users.values()) {
            String other = user.getString("id");
            boolean follows = store.followsOf(id).contains(other);
            boolean fan = store.followsOf(other).contains(id);
            if (following ? follows : fan) {
                JSONObject item = from(user);
                item.put("id", other);
                item.put("uid", other);
                item.put("remark", user.getString("remark"));
                item.put("status", follows && fan ? "2" : "1");
                list.add(item);
            }
        }
        list.sort(Comparator.comparing(item -> Long.parseLong(item.getString("id"))));
        return Reply.succ(UserApi.page(call, list));
    }

    /** The caller's points, and the page that tells how to get authenticated. */
    private Reply points(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        JSONObject data = new JSONObject(true);
        data.put("point", me.getString("point"));
        data.put("auth_url", server.baseUrl() + "share/user/auth?uid=" + me.getString("id"));
        return Reply.succ(data);
    }

    private Reply authPage(Call call) {
        JSONObject user = store.users.get(String.valueOf(call.param("uid")));
        if (user == null) {
            return Reply.notFound();
        }
        return page("认证", user.getString("name") + ("0".equals(user.getString("auth_level"))
                ? "：尚未认证。提交企业或个人资料，审核通过后即可获得认证标识，开通直播等权益。" : "：已认证。"));
    }

    /** The newest release and where to download it. */
    private Reply release(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("version_code", RELEASE_CODE);
        data.put("version", RELEASE_NAME);
        data.put("url", server.baseUrl() + "download/calldragon.apk");
        return Reply.succ(data);
    }
}
