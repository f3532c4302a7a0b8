// Part of the back-end stand-in (see BackendServer): the older version's API for accounts (Utils.UrlManager's paths
// 10/..., 20/..., 30/...), answering {"rsp","res","data"} as the sino library's DefaultDataParser reads it. Its users,
// sessions, SMS codes and third-party bindings are the store's: a login answers a session token that the older
// screens send back as "apptoken", so a user made through one API logs in through the other. Also the user's data,
// nickname, avatar (a Base64 JPEG kept as an upload) and mobile, IM account, one receiving address, points, the garage
// (the goods kept among the favourites) and the liked guides (the posts kept among the favourites), the daily sign and
// prize pages with whether the user opened them today, and the statistics calls (kept in the received calls).
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OlderAccountApi {

    private interface UserEndpoint {
        Reply handle(Call call, JSONObject user) throws Exception;
    }

    private final BackendServer server;
    private final Store store;
    /** Each user's receiving address in the shape of the older AddressBean, by user id. */
    private final Map<String, JSONObject> addresses = new ConcurrentHashMap<>();
    /** The days on which each user opened the sign page and the prize page, by page and user id. */
    private final Map<String, Map<String, Set<LocalDate>>> visits = new ConcurrentHashMap<>();

    private OlderAccountApi(BackendServer server) {
        this.server = server;
        store = server.store;
    }

    public static void register(BackendServer server) {
        OlderAccountApi api = new OlderAccountApi(server);
        server.on("10/login/code", api::sendCode)
                .on("10/login/vcode", api::checkCode)
                .on("10/login/submit", api::login)
                .on("10/login/reg", api::register)
                .on("10/login/uppwd", api::resetPassword)
                .on("10/user/logout", api::logout)
                .on("10/user/info", api.user((call, user) -> Reply.succ(api.userInfo(user))))
                .on("20/user/info", api.user((call, user) -> Reply.succ(api.userInfo(user))))
                .on("10/user/upname", api.user(api::rename))
                .on("10/user/upimg", api.user(api::uploadAvatar))
                .on("10/user/bindNum", api.user(api::bindMobile))
                .on("20/live/imtoken", api.user((call, user) -> Reply.succ(api.imInfo(user))))
                .on("20/user/get_local.html", api.user((call, user) -> Reply.succ(api.addresses.get(user.getString("id")))))
                .on("20/user/save_local.html", api.user(api::saveAddress))
                .on("20/sign/sum_point-1.html",
                        api.user((call, user) -> Reply.succ(PointApi.standing(server, user, new JSONObject()).getIntValue("point"))))
                .on("20/sign/sign.html", api.page("sign", "今日已签到"))
                .on("20/prize/prize.html", api.page("prize", "谢谢参与，明天再来"))
                .on("20/sign/today_sign.html", api.user((call, user) -> Reply.succ(api.visitedToday("sign", user))))
                .on("20/prize/today_prize.html", api.user((call, user) -> Reply.succ(api.visitedToday("prize", user))))
                .on("10/usergoods/total", api.user(api::garage))
                .on("10/userlike/arts", api.user(api::likedGuides))
                .on("20/channel/add_count.html", call -> Reply.succ(null))
                .on("20/system/channel_register_count.html", call -> Reply.succ(null));
    }

    /** The endpoint for the user of the call's "apptoken", which fails for anyone not logged in. */
    private BackendServer.Endpoint user(UserEndpoint endpoint) {
        return call -> {
            JSONObject user = loggedIn(store, call);
            return user == null ? Reply.fail("请先登录") : endpoint.handle(call, user);
        };
    }

    /** The user of the call's "apptoken", or null. */
    static JSONObject loggedIn(Store store, Call call) {
        String id = store.sessions.get(call.param("apptoken", ""));
        return id == null ? null : store.users.get(id);
    }

    /** Codes of type 2 (registering) and 4 (binding) go to a new mobile, of 1 (login) and 3 (password) to a user's. */
    private Reply sendCode(Call call) {
        String mobile = call.param("mobile", "");
        boolean registered = store.userByMobile(mobile) != null;
        boolean toNewMobile = !"1".equals(call.param("type")) && !"3".equals(call.param("type"));
        if (toNewMobile == registered) {
            return Reply.fail(registered ? "该手机号已注册" : "该手机号未注册");
        }
        store.sendSmsCode(mobile);
        return Reply.succ(null);
    }

    /** Checks the code without using it up: the action that follows does. */
    private Reply checkCode(Call call) {
        String code = store.smsCodes.get(call.param("mobile", ""));
        return code != null && code.equals(call.param("code")) ? Reply.succ(null) : Reply.fail("验证码错误");
    }

    /**
     * By password ("local"), by SMS code ("code") or by a QQ, WeChat or Weibo account ("qq", "wx", "wb"; "pid" the
     * platform's user id): the user bound to that account, as the program's third-party login binds it, else a new
     * one bound to it and named by "username". Answers the session token.
     */
    private Reply login(Call call) {
        JSONObject user;
        if (List.of("qq", "wx", "wb").contains(call.param("type"))) {
            user = store.users.get(store.thirdParty.computeIfAbsent(call.param("pid", ""),
                    pid -> store.addUser(null, null, call.param("username")).getString("id")));
        } else if ("code".equals(call.param("type"))) {
            if (!store.useSmsCode(call.param("mobile"), call.param("code"))) {
                return Reply.fail("验证码错误");
            }
            user = store.userByMobile(call.param("mobile"));
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
        } else {
            user = store.userByMobile(call.param("username"));
            if (user == null || !call.param("password", "").equals(store.passwords.get(user.getString("id")))) {
                return Reply.fail("账号或密码错误");
            }
        }
        return Reply.succ(store.startSession(user));
    }

    private Reply logout(Call call) {
        store.sessions.remove(call.param("apptoken", ""));
        return Reply.succ(null);
    }

    /** A new user, named by the mobile as the older version names its users. */
    private Reply register(Call call) {
        String mobile = call.param("username", "");
        if (store.userByMobile(mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        Reply failure = checkPassword(call, mobile);
        if (failure != null) {
            return failure;
        }
        store.addUser(mobile, call.param("password"), mobile);
        return Reply.succ(null);
    }

    private Reply resetPassword(Call call) {
        JSONObject user = store.userByMobile(call.param("mobile"));
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        Reply failure = checkPassword(call, user.getString("mobile"));
        if (failure != null) {
            return failure;
        }
        store.passwords.put(user.getString("id"), call.param("password"));
        return Reply.succ(null);
    }

    /** Null when the password and its confirmation agree and the mobile's code is right (then used up), else the failure. */
    private Reply checkPassword(Call call, String mobile) {
        if (call.param("password", "").isEmpty() || !call.param("password").equals(call.param("pwdconfirm"))) {
            return Reply.fail("两次密码不一致");
        }
        return store.useSmsCode(mobile, call.param("code")) ? null : Reply.fail("验证码错误");
    }

    /** The user in the shape of the older UserInfoBean. */
    private JSONObject userInfo(JSONObject user) {
        JSONObject info = imInfo(user);
        info.put("username", user.getString("name"));
        info.put("mobile", user.getString("mobile"));
        info.put("point", PointApi.standing(server, user, new JSONObject()).getString("point"));
        return info;
    }

    /** The user's IM account in the shape of the older ImInfoBean. */
    private JSONObject imInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("member_id", user.getString("id"));
        info.put("name", user.getString("name"));
        info.put("member_pic", picture(server, user.getString("logo")));
        info.put("accid", user.getString("accid"));
        info.put("token", user.getString("token"));
        return info;
    }

    /** A picture's address (ShopApi.imageUrl) without its scheme ("//host/..."), which the older screens complete. */
    static String picture(BackendServer server, String path) {
        String url = ShopApi.imageUrl(server, path);
        return url.isEmpty() ? "" : url.substring(url.indexOf("//"));
    }

    private Reply rename(Call call, JSONObject user) {
        if (call.param("username", "").trim().isEmpty()) {
            return Reply.fail("昵称不能为空");
        }
        user.put("name", call.param("username"));
        return Reply.succ(null);
    }

    /** Keeps the Base64 JPEG of "file" as an upload served under image/, as the user's avatar; answers its address. */
    private Reply uploadAvatar(Call call, JSONObject user) throws Exception {
        byte[] bytes = Base64.getMimeDecoder().decode(call.param("file", ""));
        if (bytes.length == 0) {
            return Reply.fail("上传文件为空");
        }
        String id = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        String url = "/upload/" + id + ".jpg";
        server.on("image" + url, get -> Reply.bytes("image/jpeg", bytes));
        store.uploads.put(id, url);
        user.put("logo", url);
        return Reply.succ(picture(server, url));
    }

    private Reply bindMobile(Call call, JSONObject user) {
        String mobile = call.param("num", "");
        if (store.userByMobile(mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!store.useSmsCode(mobile, call.param("code"))) {
            return Reply.fail("验证码错误");
        }
        user.put("mobile", mobile);
        return Reply.succ(null);
    }

    private Reply saveAddress(Call call, JSONObject user) {
        JSONObject address = new JSONObject(true);
        address.put("local_id", call.param("local_id", store.nextId()));
        for (String field : new String[]{"name", "phone", "local", "street"}) {
            address.put(field, call.param(field, ""));
        }
        addresses.put(user.getString("id"), address);
        return Reply.succ(null);
    }

    /** A page of the day (sign or prize) that counts the user of its "apptoken" as having visited today. */
    private BackendServer.Endpoint page(String name, String text) {
        return user((call, user) -> {
            visits.computeIfAbsent(name, k -> new ConcurrentHashMap<>())
                    .computeIfAbsent(user.getString("id"), k -> ConcurrentHashMap.newKeySet()).add(LocalDate.now());
            String html = "<html><body><h1>" + text + "</h1></body></html>";
            return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private boolean visitedToday(String page, JSONObject user) {
        return visits.getOrDefault(page, Collections.emptyMap())
                .getOrDefault(user.getString("id"), Collections.emptySet()).contains(LocalDate.now());
    }

    /** How many of the older goods the user keeps among the favourites, with the newest one's picture. */
    private Reply garage(Call call, JSONObject user) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject goods : store.goods.values()) {
            if (store.favourites.getOrDefault(goods.getString("goods_id"), Collections.emptySet()).contains(user.getString("id"))) {
                kept.add(goods);
            }
        }
        JSONObject total = new JSONObject(true);
        total.put("total", String.valueOf(kept.size()));
        total.put("img", kept.isEmpty() ? "" : picture(server, kept.get(kept.size() - 1).getString("big_pic")));
        return Reply.succ(total);
    }

    /** The posts that the user keeps among the favourites, newest first, in the shape of the older ArtsBean. */
    private Reply likedGuides(Call call, JSONObject user) {
        List<JSONObject> guides = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if (store.favourites.getOrDefault(post.getString("id"), Collections.emptySet()).contains(user.getString("id"))) {
                JSONObject guide = new JSONObject(true);
                guide.put("article_id", post.getString("id"));
                guide.put("title", post.getString("title"));
                guide.put("img_pic", ArticleApi.cover(post));
                guides.add(0, guide);
            }
        }
        return Reply.succ(guides);
    }
}
