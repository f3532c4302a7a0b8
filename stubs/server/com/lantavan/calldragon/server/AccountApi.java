// Part of the back-end stand-in (see BackendServer): accounts. Login by password or SMS code, registration, password
// reset, third-party sign-in bound to a mobile, the user's own data (with counts of their posts by kind and of their
// circles, their points and level (PointApi's), their rank in the fans leaderboard and the pages of their
// authentication, signing in and lotteries, and a company's page), recommended users and following them in one batch;
// the page of the platform's service agreement that registration opens.
// SMS codes are kept in the store as "sent"; a code checks without being used, an action uses it up.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountApi {

    private final BackendServer server;
    private final Store store;
    private final String baseUrl;
    /** The ids of the users that the app recommends to follow. */
    private final List<String> recommended = new ArrayList<>();

    private AccountApi(BackendServer server) {
        this.server = server;
        store = server.store;
        baseUrl = server.baseUrl();
    }

    public static void register(BackendServer server) {
        AccountApi api = new AccountApi(server);
        api.recommend("13800000001", "养车达人", "分享养车心得");
        api.recommend("13800000002", "自驾游领队", "带你自驾看世界");
        server.on("520/sms/send", api::sendCode)
                .on("520/passport/checkCode", api::checkCode)
                .on("520/passport/login", api::login)
                .on("520/passport/smsLogin", api::smsLogin)
                .on("520/passport/register", api::register)
                .on("520/passport/findPasswd", api::resetPassword)
                .on("520/passport/exists", api::exists)
                .on("520/passport/wechatLogin", api::thirdPartyLogin)
                .on("520/passport/qqLogin", api::thirdPartyLogin)
                .on("520/passport/weiboLogin", api::thirdPartyLogin)
                .on("520/user/info", api::info)
                .on("520/passport/userRecommend", api::recommendedUsers)
                .on("520/user/batchfollow", api::batchFollow)
                .on("520/agreement/agreement", call -> Reply.html("平台服务协议", ""));
    }

    private void recommend(String mobile, String name, String remark) {
        JSONObject user = store.addUser(mobile, null, name);
        user.put("remark", remark);
        recommended.add(user.getString("id"));
    }

    private Reply sendCode(Call call) {
        String code = store.sendSmsCode(call.param("mobile"));
        if ("8".equals(call.param("type"))) {
            // the wallet's codes (type 8) have four digits, as its verify screen takes
            store.smsCodes.put(call.param("mobile"), code.substring(0, 4));
        }
        return Reply.succ(null);
    }

    private Reply checkCode(Call call) {
        String code = store.smsCodes.get(call.param("mobile", ""));
        return code != null && code.equals(call.param("code")) ? Reply.succ(null) : Reply.fail("验证码错误");
    }

    private Reply login(Call call) {
        JSONObject user = store.userByMobile(call.param("username"));
        if (user == null || !call.param("password", "").equals(store.passwords.get(user.getString("id")))) {
            return Reply.fail("账号或密码错误");
        }
        return loggedIn(user);
    }

    private Reply smsLogin(Call call) {
        String mobile = call.param("mobile");
        if (!store.useSmsCode(mobile, call.param("code"))) {
            return Reply.fail("验证码错误");
        }
        JSONObject user = store.userByMobile(mobile);
        return user == null ? Reply.fail("该手机号未注册") : loggedIn(user);
    }

    private Reply register(Call call) {
        String mobile = call.param("username");
        if (store.userByMobile(mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!call.param("password", "").equals(call.param("pwdconfirm"))) {
            return Reply.fail("两次密码不一致");
        }
        if (!store.useSmsCode(mobile, call.param("code"))) {
            return Reply.fail("验证码错误");
        }
        JSONObject user = store.addUser(mobile, call.param("password"), call.param("name"));
        user.put("sex", call.param("sex"));
        return loggedIn(user);
    }

    private Reply resetPassword(Call call) {
        String mobile = call.param("mobile");
        JSONObject user = store.userByMobile(mobile);
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!store.useSmsCode(mobile, call.param("code"))) {
            return Reply.fail("验证码错误");
        }
        store.passwords.put(user.getString("id"), call.param("password"));
        return Reply.succ(null);
    }

    /** Whether a third-party account is bound to a user; a bound one is logged in. */
    private Reply exists(Call call) {
        String id = store.thirdParty.get(call.param("username", ""));
        JSONObject reg = new JSONObject();
        reg.put("reg", id == null ? 0 : 1);
        return id == null ? Reply.succ(reg) : store.login(store.users.get(id), Reply.succ(reg));
    }

    /** Binds a third-party account to the mobile's user (made if new) and logs that user in. */
    private Reply thirdPartyLogin(Call call) {
        String mobile = call.param("mobile");
        if (!store.useSmsCode(mobile, call.param("code"))) {
            return Reply.fail("验证码错误");
        }
        JSONObject user = store.userByMobile(mobile);
        if (user == null) {
            user = store.addUser(mobile, null, call.param("name"));
            user.put("sex", call.param("sex"));
            user.put("logo", call.param("logo", ""));
        }
        store.thirdParty.put(call.param("username"), user.getString("id"));
        return loggedIn(user);
    }

    private Reply info(Call call) throws Exception {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        String id = user.getString("id");
        JSONObject data = userData(user);
        data.put("follow", store.followsOf(id).size());
        data.put("fans", fans(id));
        Map.of("dynamic", "dynamic", "content", "content", "live", "video", "clips", "clips").forEach((key, mold) ->
                data.put(key, store.posts.stream().filter(post -> id.equals(post.getString("uid"))
                        && mold.equals(post.getString("mold"))).count()));
        data.put("sort", MineApi.ranked(store).indexOf(user) + 1);
        byte[] circles = server.endpoint("520/user/circle/mycircle").handle(call).body;
        data.put("circle_num", JSON.parseObject(new String(circles, StandardCharsets.UTF_8)).getJSONObject("data")
                .getIntValue("count"));
        data.put("auth_name", "0".equals(user.getString("auth_level")) ? "未认证" : "已认证");
        data.put("auth_url", baseUrl + "share/user/auth?uid=" + id);
        data.put("sign_url", baseUrl + "share/user/sign");
        data.put("lottery_url", baseUrl + "share/user/lottery");
        UserApi.companyInfo(server, user, data);
        return Reply.succ(data);
    }

    /** The recommended users that the user does not follow yet, on one page. */
    private Reply recommendedUsers(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> list = new ArrayList<>();
        if (call.intParam("page", 1) > 1) {
            return Reply.succ(list);
        }
        for (String id : recommended) {
            if (!id.equals(me.getString("id")) && !store.followsOf(me.getString("id")).contains(id)) {
                JSONObject user = store.users.get(id);
                JSONObject item = new JSONObject(true);
                item.put("id", id);
                item.put("uid", id);
                item.put("name", user.getString("name"));
                item.put("logo", user.getString("logo"));
                item.put("remark", user.getString("remark"));
                item.put("auth_level", user.getString("auth_level"));
                item.put("fans", String.valueOf(fans(id)));
                item.put("choice", "0");
                list.add(item);
            }
        }
        return Reply.succ(list);
    }

    /** Follows every user of the list "[id,id,...]". */
    private Reply batchFollow(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        for (String id : JSON.parseArray(call.param("user", "[]"), String.class)) {
            if (store.users.containsKey(id)) {
                store.followsOf(me.getString("id")).add(id);
            }
        }
        return Reply.succ(null);
    }

    private Reply loggedIn(JSONObject user) {
        return store.login(user, Reply.succ(userData(user)));
    }

    /** The user in the shape of the app's UserData, with the account it logs in with, the points and the level. */
    private JSONObject userData(JSONObject user) {
        JSONObject data = PointApi.standing(server, user, user.clone());
        data.put("login_account", user.getString("mobile"));
        return data;
    }

    private int fans(String id) {
        int fans = 0;
        for (String follower : store.follows.keySet()) {
            if (store.followsOf(follower).contains(id)) fans++;
        }
        return fans;
    }
}
