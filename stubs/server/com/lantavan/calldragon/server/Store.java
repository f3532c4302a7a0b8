// Part of the back-end stand-in (see BackendServer): the state every area shares: users, their
// passwords, login sessions (the "session" cookie), SMS codes, third-party bindings, posts, uploads, follows,
// messages, and the comments and favourites of posts.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.uinfo.MemoryUserService;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();
    /** Users by id, in the shape of the app's UserData. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Passwords by user id. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** User ids by session token. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Every post (article, aiyo post, video, forward), newest last, in the shape of the app's MyFollow. */
    public final List<JSONObject> posts = new CopyOnWriteArrayList<>();
    /** The url of each uploaded file by its id. */
    public final Map<String, String> uploads = new ConcurrentHashMap<>();
    /** The length in seconds of each uploaded video by its id. */
    public final Map<String, Long> lengths = new ConcurrentHashMap<>();
    /** The ids of the users that each user follows. */
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** Messages to users (comments, new followers, likes), oldest first: see MessageApi. */
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /** Every comment and reply on a post by id (uid its author, did the post, cid the comment a reply answers). */
    public final Map<String, JSONObject> notes = new ConcurrentHashMap<>();
    /** The users that keep each post among their favourites. */
    public final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    /** User ids by third-party account (the platform's user id), bound through either API. */
    public final Map<String, String> thirdParty = new ConcurrentHashMap<>();
    /** Each live's record by id (see LiveApi): its post as "live", with its "message" and "content" and their goods. */
    public final Map<String, JSONObject> lives = new ConcurrentHashMap<>();
    /** Every reward given to a post, oldest first (see RewardApi). */
    public final List<JSONObject> rewards = new CopyOnWriteArrayList<>();
    /** How many watch each live now, by live id (see LiveApi and OlderLiveApi). */
    public final Map<String, Integer> online = new ConcurrentHashMap<>();

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The users that keep the post (or older goods item) of the id among their favourites (a live set). */
    public Set<String> keepersOf(String id) {
        return favourites.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
    }

    /** The users that this user follows (a live set). */
    public Set<String> followsOf(String userId) {
        return follows.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    /** A new post (MyFollow-shaped) of the user, of the mold, with no counts yet, added to the posts. */
    public JSONObject addPost(JSONObject user, String mold) {
        JSONObject post = new JSONObject(true);
        post.put("id", nextId());
        post.put("uid", user.getString("id"));
        post.put("mold", mold);
        post.put("type", "1");
        post.put("name", user.getString("name"));
        post.put("uname", user.getString("name"));
        post.put("logo", user.getString("logo"));
        post.put("auth_level", user.getString("auth_level"));
        post.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        post.put("comment", "0");
        post.put("likes", "0");
        post.put("pv", "0");
        post.put("status", "1");
        posts.add(post);
        return post;
    }

    public JSONObject userByMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (mobile != null && mobile.equals(user.getString("mobile"))) return user;
        }
        return null;
    }

    /** A new user with the IM account that the app logs in with, whose profile on the IM follows the user. */
    public JSONObject addUser(String mobile, String password, String name) {
        JSONObject user = new JSONObject(true);
        String id = nextId();
        user.put("id", id);
        user.put("uid", id);
        user.put("name", name);
        user.put("mobile", mobile);
        user.put("logo", "");
        user.put("sex", "0");
        user.put("auth_level", "0");
        user.put("has_circle", "0");
        user.put("accid", "im" + id);
        user.put("token", UUID.randomUUID().toString());
        MemoryUserService.putUserInfo(user.getString("accid"), () -> user.getString("name"), () -> user.getString("logo"));
        users.put(id, user);
        if (password != null) passwords.put(id, password);
        return user;
    }

    /** Sends (keeps) a new six-digit code for the mobile; none starts with 0. */
    public String sendSmsCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** True once for the code last sent to the mobile. */
    public boolean useSmsCode(String mobile, String code) {
        return code != null && smsCodes.remove(mobile, code);
    }

    /** Starts a session for the user: the reply sets its cookie. */
    public Reply login(JSONObject user, Reply reply) {
        return reply.header("Set-Cookie", "session=" + startSession(user) + "; Path=/");
    }

    /** A new session token of the user, the value of the "session" cookie. */
    public String startSession(JSONObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.getString("id"));
        return token;
    }

    /** The user of the call's session, or null when not logged in. */
    public JSONObject currentUser(Call call) {
        String id = sessions.get(String.valueOf(call.cookies.get("session")));
        return id == null ? null : users.get(id);
    }

    /**
     * The older API's goods by goods_id (each with its picture "big_pic"), which users keep among the favourites as
     * they keep posts; held here for the areas that list them and the garage that counts them.
     */
    public final Map<String, JSONObject> goods = new ConcurrentHashMap<>();
}
