// Part of the back-end stand-in (see BackendServer): articles, aiyo posts, short videos and circle posts in detail (the
// shapes of the app's Article and AiyoArticle), their comments and replies (ArticleComment), likes, favourites,
// reports, shares, forwards and circle publishing. The posts live in the shared store.posts (MyFollow-shaped, mold
// "content", "dynamic", "clips" or "circle"); their content blocks and comments are kept here by post id. One post of
// each kind is seeded, the article with a comment.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArticleApi {

    private static final int PAGE_SIZE = 20;
    /** The forward screen's type code of each mold that can be forwarded. */
    private static final Map<String, String> FORWARD_TYPES = Map.of("content", "1", "dynamic", "4", "clips", "5");
    /** How a forward names the mold of its original ("video" stands for a short video there). */
    private static final Map<String, String> FORWARD_MOLES = Map.of("content", "content", "dynamic", "dynamic",
            "clips", "video");

    private final BackendServer server;
    private final Store store;
    /** Where the app reports a completed share of a post, the post's id to follow (share_backurl). */
    private final String shareCallback;
    /** The content blocks (Article.Content) of each article and circle post. */
    private final Map<String, List<JSONObject>> contents = new ConcurrentHashMap<>();
    /** The comments of each post and the replies of each comment, oldest first. */
    private final Map<String, List<JSONObject>> children = new ConcurrentHashMap<>();
    /** Every comment and reply by id (the store's). */
    private final Map<String, JSONObject> notes;
    /** The users that like each post, comment and reply, by its id. */
    private final Map<String, Set<String>> likers = new ConcurrentHashMap<>();
    /** The users that keep each post among their favourites (the store's). */
    private final Map<String, Set<String>> favourites;
    /** What each user has reported, as "mold:id". */
    private final Map<String, Set<String>> reports = new ConcurrentHashMap<>();

    private ArticleApi(BackendServer server) {
        this.server = server;
        store = server.store;
        shareCallback = server.baseUrl() + "520/content/shareCallback?id=";
        notes = store.notes;
        favourites = store.favourites;
    }

    public static void register(BackendServer server) {
        ArticleApi api = new ArticleApi(server);
        api.seed();
        on(server, api::article, "520/content/view", "520/circle/postview");
        on(server, api::aiyo, "520/dynamic/show", "520/video/view");
        on(server, api::comments, "520/content/comment", "520/dynamic/getmorecoms", "520/video/comment_more");
        on(server, call -> api.comment(call, false), "520/user/content/comment", "520/dynamic/reply", "520/video/reply",
                "520/user/circle/comment");
        on(server, call -> api.comment(call, true), "520/user/circle/follow");
        on(server, api::replies, "520/content/getmorereply", "520/dynamic/getmorereply", "520/video/getmorereply",
                "520/circle/commentlist");
        on(server, api::likeComment, "520/content/likecomment", "520/dynamic/likecomment", "520/video/likecomment",
                "520/user/circle/replylike");
        on(server, api::deleteComment, "520/content/delcomment", "520/dynamic/delcomment", "520/video/delcomment",
                "520/user/circle/del", "520/user/circle/deletecom");
        on(server, api::like, "520/dynamic/like", "520/Video/like", "520/user/circle/like");
        on(server, api::favourite, "520/user/content/favorite", "520/user/circle/favorite");
        on(server, api::deletePost, "520/user/content/delete", "520/dynamic/del", "520/video/del",
                "520/user/circle/delete");
        on(server, api::report, "520/user/report");
        on(server, api::forwardInfo, "520/user/forward/show");
        on(server, api::forward, "520/user/forward/add");
        on(server, api::publish, "520/user/circle/publish");
        on(server, call -> shared(api.post(call.param("id"))), "520/content/shareCallback");
        on(server, call -> shared(api.post(call.param("id", api.lastVideo(server, call)))), "520/video/shareCallback");

        // The older article detail screen (ArticleDetailActivity) asks under 400/, of the same articles and comments.
        on(server, api::article, "400/content/view");
        on(server, api::comments, "400/content/comment");
        on(server, call -> api.comment(call, false), "400/user/content/comment");
        on(server, api::favourite, "400/user/content/favorite");
        on(server, api::report, "400/content/tipoff");
        on(server, call -> shared(api.post(call.param("id"))), "400/content/shareCallback");
        on(server, api::goodsAttitude, "400/user/goods/atti");
        on(server, call -> server.endpoint("520/user/follow").handle(call), "400/user/follow");
    }

    private static void on(BackendServer server, BackendServer.Endpoint endpoint, String... paths) {
        for (String path : paths) {
            server.on(path, endpoint);
        }
    }

    private void seed() {
        JSONObject author = store.addUser("13912340001", "123456", "老司机阿杰");
        JSONObject fan = store.addUser("13912340002", "123456", "车友小雨");

        JSONObject article = store.addPost(author, "content");
        article.put("title", "冬季用车保养指南");
        article.put("description", "入冬前，这几样一定要查");
        contents.put(article.getString("id"), Arrays.asList(text("h3", "<h3>入冬前的检查</h3>"),
                text(null, "防冻液、胎压和电瓶，一样都不能少。")));
        JSONObject comment = note(store, fan, article.getString("id"), "很实用，收藏了");
        add(children, article.getString("id"), comment);
        article.put("comment", "1");

        store.addPost(author, "dynamic").put("content", "今天洗车了，阳光正好");

        JSONObject video = store.addPost(author, "clips");
        video.put("content", "川西自驾的一段路");
        video.put("description", "川西自驾的一段路");
        video.put("duration", "32");

        JSONObject circle = store.addPost(author, "circle");
        circle.put("title", "周末自驾去哪儿？");
        circle.put("content", "想找条两天的路线，大家推荐一下");
        circle.put("circle_id", "1");
        circle.put("circle_name", "自驾游圈");
        circle.put("last_floor", "0");
        contents.put(circle.getString("id"), Collections.singletonList(text(null, circle.getString("content"))));
    }

    private JSONObject post(String id) {
        for (JSONObject post : store.posts) {
            if (post.getString("id").equals(id)) return post;
        }
        return null;
    }

    /** A new comment (or reply) of the user on the post, kept in the store's notes. */
    static JSONObject note(Store store, JSONObject user, String postId, String content) {
        JSONObject note = new JSONObject(true);
        note.put("id", store.nextId());
        note.put("uid", user.getString("id"));
        note.put("content", content);
        note.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        note.put("did", postId);
        note.put("vid", postId);
        store.notes.put(note.getString("id"), note);
        return note;
    }

    /** A content block (Article.Content): data_type 1 text, 2 photo, 3 goods, 4 video. */
    private static JSONObject block(String type, JSONObject data) {
        JSONObject block = new JSONObject(true);
        block.put("data_type", type);
        block.put("data", data);
        return block;
    }

    private static JSONObject text(String tag, String text) {
        JSONObject data = new JSONObject();
        data.put("text", text);
        JSONObject block = block("1", data);
        block.put("tag", tag);
        return block;
    }

    /** The blocks of a posted content array ([{data, data_type}], data_type 0 text, 1 photo, 2 goods, 3 video). */
    private List<JSONObject> blocks(String content) {
        List<JSONObject> blocks = new ArrayList<>();
        for (JSONObject item : JSON.parseArray(content, JSONObject.class)) {
            String type = String.valueOf(item.getIntValue("data_type") + 1);
            if (type.equals("1")) {
                blocks.add(text(null, item.getString("data")));
            } else {
                JSONObject data = new JSONObject();
                data.put("id", item.getString("data"));
                data.put("url", ShopApi.imageUrl(server, store.uploads.get(item.getString("data"))));
                blocks.add(block(type, data));
            }
        }
        return blocks;
    }

    /**
     * The text of the blocks, the urls of the photo blocks under "image", the video blocks (VideoBody) under
     * "body_video" and the length in seconds of the first video (as its upload knows it) under "duration".
     */
    private JSONObject summary(List<JSONObject> blocks) {
        StringBuilder text = new StringBuilder();
        List<String> photos = new ArrayList<>();
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject block : blocks) {
            JSONObject data = block.getJSONObject("data");
            if (data.containsKey("text")) text.append(data.getString("text"));
            if ("2".equals(block.getString("data_type"))) photos.add(data.getString("url"));
            if ("4".equals(block.getString("data_type"))) {
                JSONObject video = new JSONObject(true);
                video.put("video_id", data.getString("id"));
                video.put("url", data.getString("url"));
                videos.add(video);
            }
        }
        JSONObject summary = new JSONObject();
        summary.put("content", text.toString());
        summary.put("image", photos);
        summary.put("body_video", videos);
        if (!videos.isEmpty()) {
            summary.put("duration", String.valueOf(store.lengths.getOrDefault(videos.get(0).getString("video_id"), 0L)));
        }
        return summary;
    }

    /** The id of the caller, "" when not logged in. */
    private String me(Call call) {
        JSONObject user = store.currentUser(call);
        return user == null ? "" : user.getString("id");
    }

    private boolean follows(String me, JSONObject post) {
        return !me.isEmpty() && store.followsOf(me).contains(post.getString("uid"));
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
    }

    private static void add(Map<String, List<JSONObject>> map, String key, JSONObject value) {
        map.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(value);
    }

    /** Adds the user to the set, or takes them out when there: true when they are in it now. */
    private static boolean toggle(Map<String, Set<String>> map, String key, String user) {
        Set<String> users = set(map, key);
        return !users.remove(user) && users.add(user);
    }

    private static void count(JSONObject post, String key, int change) {
        post.put(key, String.valueOf(Math.max(0, post.getIntValue(key) + change)));
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page - 1) * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /**
     * The comment or reply as the user sees it: author, likes and, for a comment, its reply count and first three
     * replies. Circle floors keep their replies oldest first, other comments newest first.
     */
    private JSONObject view(JSONObject note, String me) {
        JSONObject view = new JSONObject(true);
        view.putAll(note);
        JSONObject author = store.users.get(note.getString("uid"));
        view.put("name", author.getString("name"));
        view.put("logo", author.getString("logo"));
        Set<String> who = set(likers, note.getString("id"));
        view.put("likes", String.valueOf(who.size()));
        view.put("like_status", flag(who.contains(me)));
        if (!note.containsKey("cid")) {
            List<JSONObject> replies = replies(note, me);
            view.put("replycounts", String.valueOf(replies.size()));
            view.put("replyList", replies.subList(0, Math.min(3, replies.size())));
        }
        return view;
    }

    private List<JSONObject> replies(JSONObject comment, String me) {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject reply : children.getOrDefault(comment.getString("id"), Collections.emptyList())) {
            replies.add(view(reply, me));
        }
        if (!comment.containsKey("floor")) Collections.reverse(replies);
        return replies;
    }

    /** A page ("pagenum" or "limit" a page, else 20) of the post's comments: floors oldest first, others newest. */
    private List<JSONObject> commentPage(Call call, JSONObject post, String me) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : children.getOrDefault(post.getString("id"), Collections.emptyList())) {
            comments.add(view(comment, me));
        }
        if (!"circle".equals(post.getString("mold"))) Collections.reverse(comments);
        return page(comments, call.intParam("page", 1), call.intParam("pagenum", call.intParam("limit", PAGE_SIZE)));
    }

    /** An article or circle post (Article) with its first page of comments; each view counts. */
    private Reply article(Call call) {
        JSONObject post = post(call.param("id"));
        if (post == null) return Reply.fail("文章不存在");
        String me = me(call);
        String id = post.getString("id");
        count(post, "pv", 1);
        JSONObject index = new JSONObject(true);
        index.putAll(HomeApi.addressed(server, post));
        index.put("posts_id", id);
        index.put("reward", RewardApi.of(store, id, me));
        index.put("body_id", id);
        index.put("is_like", flag(set(likers, id).contains(me)));
        index.put("favorite_status", flag(store.keepersOf(id).contains(me)));
        index.put("collect", String.valueOf(store.keepersOf(id).size()));
        index.put("follow_status", flag(follows(me, post)));
        index.put("can_delete", flag(post.getString("uid").equals(me)));
        index.put("share_backurl", shareCallback + id);
        index.put("url", OlderContentApi.page(server, id));
        index.put("share_url", OlderContentApi.page(server, id));
        JSONObject main = new JSONObject();
        main.put("id", id);
        JSONObject data = new JSONObject(true);
        data.put("index", index);
        data.put("content", contents.containsKey(id) ? contents.get(id) : post.get("blocks"));
        data.put("comment", commentPage(call, post, me));
        data.put("main", main);
        return Reply.succ(data);
    }

    /** An aiyo post or short video (AiyoArticle) with its first page of comments; each view counts. */
    private Reply aiyo(Call call) {
        JSONObject post = post(call.param("id"));
        if (post == null) return Reply.fail("内容不存在");
        String me = me(call);
        count(post, "pv", 1);
        JSONObject data = new JSONObject(true);
        data.putAll(HomeApi.addressed(server, post));
        data.put("images", data.get("image"));
        data.put("reward", RewardApi.of(store, post.getString("id"), me));
        data.put("is_like", flag(set(likers, post.getString("id")).contains(me)));
        data.put("is_focus", flag(follows(me, post)));
        data.put("is_forward", flag(post.containsKey("forw_content")));
        data.put("share_backurl", shareCallback + post.getString("id"));
        data.put("share_url", OlderContentApi.page(server, post.getString("id")));
        data.put("comments", commentPage(call, post, me));
        return Reply.succ(data);
    }

    private Reply comments(Call call) {
        JSONObject post = post(call.param("id"));
        return post == null ? Reply.fail("内容不存在") : Reply.succ(commentPage(call, post, me(call)));
    }

    /**
     * A comment on the post ("content_id", "did" or "posts_id"), or a reply to the comment "cid" (answering the
     * reply "id" if given). A circle floor's content is an array of blocks.
     */
    private Reply comment(Call call, boolean floor) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        JSONObject parent = notes.get(String.valueOf(call.param("cid")));
        JSONObject post = post(parent != null ? parent.getString("did")
                : call.param("content_id", call.param("did", call.param("posts_id"))));
        if (post == null) return Reply.fail("内容不存在");
        List<JSONObject> body = floor ? blocks(call.param("content", "[]")) : Collections.emptyList();
        String content = floor ? summary(body).getString("content") : call.param("content", "").trim();
        if (content.isEmpty() && body.isEmpty()) return Reply.fail("内容不能为空");
        JSONObject note = note(store, me, post.getString("id"), content);
        if (parent == null) {
            if (floor) {
                count(post, "last_floor", 1);
                note.put("floor", post.getString("last_floor"));
                note.put("body", body);
            }
            add(children, post.getString("id"), note);
        } else {
            note.put("cid", parent.getString("id"));
            JSONObject answered = notes.get(String.valueOf(call.param("id")));
            if (answered != null) {
                JSONObject to = new JSONObject();
                to.put("id", answered.getString("uid"));
                to.put("name", store.users.get(answered.getString("uid")).getString("name"));
                note.put("to_user", to);
            }
            add(children, parent.getString("id"), note);
        }
        count(post, "comment", 1);
        MessageApi.comment(store, me, post, note,
                parent == null ? null : notes.getOrDefault(String.valueOf(call.param("id")), parent));
        return Reply.succ(view(note, me.getString("id")));
    }

    /** A page ("limit" a page, else 20) of the replies of the comment "cid". */
    private Reply replies(Call call) {
        JSONObject comment = notes.get(String.valueOf(call.param("cid")));
        if (comment == null) return Reply.fail("评论不存在");
        return Reply.succ(page(replies(comment, me(call)), call.intParam("page", 1),
                call.intParam("limit", PAGE_SIZE)));
    }

    private Reply likeComment(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        JSONObject note = notes.get(call.param("comment_id", call.param("id", "")));
        if (note == null) return Reply.fail("评论不存在");
        JSONObject data = new JSONObject();
        data.put("like_status", flag(toggle(likers, note.getString("id"), me.getString("id"))));
        return Reply.succ(data);
    }

    /** Deletes one's own comment with its replies, or one's own reply. */
    private Reply deleteComment(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        JSONObject note = notes.get(call.param("comment_id", call.param("id", "")));
        if (note == null) return Reply.fail("评论不存在");
        if (!note.getString("uid").equals(me.getString("id"))) return Reply.fail("只能删除自己的评论");
        List<JSONObject> replies = children.getOrDefault(note.getString("id"), Collections.emptyList());
        children.get(note.getString("cid") != null ? note.getString("cid") : note.getString("did")).remove(note);
        notes.remove(note.getString("id"));
        JSONObject post = post(note.getString("did"));
        if (post != null) count(post, "comment", -1 - replies.size());
        return Reply.succ(note.getString("id"));
    }

    /** Likes the post ("did" or "body_id"), or takes the like back: answers the new state. */
    private Reply like(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        JSONObject post = post(call.param("did", call.param("body_id")));
        if (post == null) return Reply.fail("内容不存在");
        boolean liked = toggle(likers, post.getString("id"), me.getString("id"));
        count(post, "likes", liked ? 1 : -1);
        if (liked) MessageApi.like(store, me, post);
        return Reply.succ(flag(liked));
    }

    /** The video that the caller opened last: the video screen reports its share without an id. */
    private String lastVideo(BackendServer server, Call call) {
        JSONObject me = store.currentUser(call);
        for (int i = server.received.size() - 1; i >= 0; i--) {
            Call seen = server.received.get(i);
            if (seen.path.equals("520/video/view") && me != null && me == store.currentUser(seen)) return seen.param("id");
        }
        return null;
    }

    /** A share of the post (a live's too) has completed: one more share, kept on the post under "share". */
    static Reply shared(JSONObject post) {
        if (post == null) return Reply.fail("内容不存在");
        count(post, "share", 1);
        return Reply.succ(post.getString("share"));
    }

    private Reply favourite(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        JSONObject post = post(call.param("id"));
        if (post == null) return Reply.fail("内容不存在");
        JSONObject data = new JSONObject();
        data.put("status", flag(toggle(favourites, post.getString("id"), me.getString("id"))));
        return Reply.succ(data);
    }

    private Reply deletePost(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        JSONObject post = post(call.param("id", call.param("did")));
        if (post == null) return Reply.fail("内容不存在");
        if (!post.getString("uid").equals(me.getString("id"))) return Reply.fail("只能删除自己的内容");
        store.posts.remove(post);
        return Reply.succ(post.getString("id"));
    }

    /** A report of the content "mid" of a mold, of a type (1 to 5), once per user and content. */
    private Reply report(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        if (call.param("type", "").isEmpty()) return Reply.fail("请选择举报类型");
        if (!set(reports, me.getString("id")).add(call.param("mold") + ":" + call.param("mid"))) {
            return Reply.fail("您已经举报过了");
        }
        return Reply.succ(null);
    }

    private String title(JSONObject post) {
        return post.getString("title") != null ? post.getString("title") : post.getString("content");
    }

    /** The post's cover: its "pic", else its "cover_image"; "" when it has neither. */
    static String cover(JSONObject post) {
        for (String key : Arrays.asList("pic", "cover_image")) {
            if (post.getString(key) != null && !post.getString(key).isEmpty()) return post.getString(key);
        }
        return "";
    }

    private List<String> pictures(JSONObject post) {
        List<String> pictures = new ArrayList<>();
        if (post.getJSONArray("image") != null) pictures.addAll(post.getJSONArray("image").toJavaList(String.class));
        for (String key : Arrays.asList("pic", "cover_image")) {
            if (post.getString(key) != null && !post.getString(key).isEmpty()) pictures.add(post.getString(key));
        }
        return pictures;
    }

    /**
     * What forwarding the post "id" forwards (ForwardContent): its original, and when the post is itself a
     * forward, the chain of what its forwarders wrote. None when the post or its original is gone.
     */
    private Reply forwardInfo(Call call) {
        JSONObject post = post(call.param("id"));
        JSONObject forwarded = post == null ? null : post.getJSONObject("forw_content");
        JSONObject original = forwarded == null ? post : post(forwarded.getString("id"));
        if (original == null) return Reply.succ(null);
        JSONObject content = new JSONObject(true);
        content.put("id", post.getString("id"));
        content.put("mid", original.getString("id"));
        content.put("type", FORWARD_TYPES.get(original.getString("mold")));
        content.put("title", title(original));
        content.put("name", original.getString("name"));
        content.put("pic", pictures(HomeApi.addressed(server, original)));
        JSONObject data = new JSONObject(true);
        data.put("forw_content", content);
        if (forwarded != null) {
            List<JSONObject> chain = new ArrayList<>();
            JSONObject first = new JSONObject(true);
            first.put("uid", post.getString("uid"));
            first.put("name", post.getString("name"));
            first.put("content", post.getString("content"));
            chain.add(first);
            if (post.getJSONArray("user_content") != null) {
                chain.addAll(post.getJSONArray("user_content").toJavaList(JSONObject.class));
            }
            data.put("user_content", chain);
        }
        return Reply.succ(data);
    }

    /** A new aiyo post of the user forwarding the original "mid", with the chain "forword" ([{name, content}]). */
    private Reply forward(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        JSONObject original = post(call.param("mid"));
        if (original == null || !FORWARD_TYPES.containsKey(original.getString("mold"))) return Reply.fail("原文已删除");
        JSONObject forwarded = new JSONObject(true);
        forwarded.put("id", original.getString("id"));
        forwarded.put("mole", FORWARD_MOLES.get(original.getString("mold")));
        forwarded.put("type", original.getString("type"));
        forwarded.put("name", original.getString("name"));
        forwarded.put("title", title(original));
        forwarded.put("pic", pictures(HomeApi.addressed(server, original)));
        forwarded.put("url", ShopApi.imageUrl(server, original.getString("url")));
        forwarded.put("duration", original.getString("duration"));
        List<JSONObject> chain = JSON.parseArray(call.param("forword", "[]"), JSONObject.class);
        for (JSONObject link : chain) {
            for (JSONObject user : store.users.values()) {
                if (user.getString("name").equals(link.getString("name"))) link.put("uid", user.getString("id"));
            }
        }
        JSONObject post = store.addPost(me, "dynamic");
        post.put("content", call.param("content"));
        post.put("forw_content", forwarded);
        if (!chain.isEmpty()) post.put("user_content", chain);
        return Reply.succ(post.getString("id"));
    }

    /**
     * A new circle post of the user in the circle "circle_id" and the activity "active_id" (each with its name), its
     * content an array of blocks.
     */
    private Reply publish(Call call) throws Exception {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        if (call.param("circle_id", "").isEmpty()) return Reply.fail("请选择要发布的圈子");
        JSONObject circle = OlderContentApi.read(server.endpoint("520/circle/circleinfo").handle(call));
        List<JSONObject> blocks = blocks(call.param("content", "[]"));
        if (blocks.isEmpty()) return Reply.fail("内容不能为空");
        JSONObject post = store.addPost(me, "circle");
        post.putAll(summary(blocks));
        post.put("title", call.param("title"));
        post.put("circle_id", call.param("circle_id"));
        post.put("circle_name", JSONPath.eval(circle, "$.data.base.name"));
        post.put("active_id", call.param("active_id"));
        List<JSONObject> activities = OlderContentApi.read(server.endpoint("520/circle/getactive").handle(call))
                .getJSONArray("data").toJavaList(JSONObject.class);
        for (JSONObject activity : activities) {
            if (activity.getString("id").equals(call.param("active_id"))) post.put("active_name", activity.getString("name"));
        }
        post.put("cover_image", call.param("cover_image"));
        for (Object video : post.getJSONArray("body_video")) {
            ((JSONObject) video).put("cover_image", call.param("cover_image"));
        }
        post.put("last_floor", "0");
        contents.put(post.getString("id"), blocks);
        return Reply.succ(post.getString("id"));
    }

    /** The user's "good" or "bad" on the goods "goods_id", counted on its blocks in every article that shows it. */
    private Reply goodsAttitude(Call call) {
        if (store.currentUser(call) == null) return Reply.fail("请先登录");
        String attitude = call.param("atti", "");
        if (!attitude.equals("good") && !attitude.equals("bad")) return Reply.fail("参数错误");
        int counted = 0;
        for (JSONObject post : store.posts) {
            Object blocks = contents.containsKey(post.getString("id")) ? contents.get(post.getString("id"))
                    : post.get("blocks");
            for (Object block : blocks == null ? Collections.emptyList() : (List<?>) blocks) {
                JSONObject data = ((JSONObject) block).getJSONObject("data");
                if ("3".equals(((JSONObject) block).getString("data_type"))
                        && data.getString("id").equals(call.param("goods_id"))) {
                    count(data, attitude, 1);
                    counted++;
                }
            }
        }
        return counted == 0 ? Reply.fail("商品不存在") : Reply.succ(attitude);
    }
}
