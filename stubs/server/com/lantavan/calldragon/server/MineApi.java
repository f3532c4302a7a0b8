// Part of the back-end stand-in (see BackendServer): the mine tab. Feedback; favourites (each with the day it was kept,
// from the requests received); replies to a comment from the
// message list; the reminders and notifications of the older message list (MessageApi's comments and notifications);
// the fans leaderboard; following and fans lists; the older points path (PointApi's); the authentication, contact,
// about, signing-in (one sign-in a day, counted by month) and QR code (the download of the newest release, also the
// page that the shared app links to) pages; the update check and the file it names.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class MineApi {

    /** The newest release: its version code and name, and its file. */
    private static final String RELEASE_CODE = "2";
    private static final String RELEASE_NAME = "2.0.0";
    private static final byte[] RELEASE_FILE = ("release " + RELEASE_NAME).getBytes(StandardCharsets.UTF_8);

    private final BackendServer server;
    private final Store store;
    /** Every feedback (FeedbackBean with its sender's "uid"), newest first. */
    private final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
    /** The days on which each user signed in, by user id. */
    private final Map<String, Set<LocalDate>> signs = new ConcurrentHashMap<>();

    private MineApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        MineApi api = new MineApi(server);
        server.on("520/user/feedback", api::sendFeedback)
                .on("520/user/feedbacklist", api::feedbackList)
                .on("520/user/favorite", api::favourites)
                .on("400/user/favorite", api::favourites)
                .on("400/user/message/list", api::reminders)
                .on("520/user/message/reply", api::reply)
                .on("520/user/allSort", api::leaderboard)
                .on("520/user/fusers", call -> api.people(call, true))
                .on("520/user/listfans", call -> api.people(call, false))
                .on("400/user/point", server.endpoint("520/user/point"))
                .on("share/user/auth", api::authPage)
                .on("ContactUs/contact", call -> Reply.html("联系我们", "客服邮箱：service@example.com<br>"
                        + "意见与建议也可在 设置 - 意见反馈 中提交，我们会尽快回复。"))
                .on("520/version/about", call -> Reply.html("关于我们", "当前版本 " + RELEASE_NAME + "，已有"
                        + api.store.users.size() + "位车友在这里分享用车生活。"))
                .on("share/user/sign", api::signPage)
                .on("tools/tools/qrCode", api::qrCodePage)
                .on("share/live/app", api::qrCodePage)
                .on("tools/tools/authAd", api::authPage)
                .on("520/version/update", api::release)
                .on("download/calldragon.apk", call -> Reply.bytes("application/vnd.android.package-archive",
                        RELEASE_FILE));
    }

    private static String title(JSONObject post) {
        return post.getString("title") != null ? post.getString("title") : post.getString("content");
    }

    /** The user as the lists of people show them. */
    private static JSONObject person(JSONObject user) {
        JSONObject item = new JSONObject(true);
        item.put("id", user.getString("id"));
        item.put("uid", user.getString("id"));
        item.put("name", user.getString("name"));
        item.put("logo", user.getString("logo"));
        item.put("auth_level", user.getString("auth_level"));
        item.put("remark", user.getString("remark"));
        return item;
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

    /**
     * The posts the caller keeps among their favourites, lives too (MyCollectBean), newest post first, with their
     * pictures as addresses; a post's first photo and first video stand for it.
     */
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
            JSONObject shown = HomeApi.addressed(server, post);
            item.put("id", post.getString("id"));
            item.put("mid", post.getString("id"));
            item.put("mold", post.getString("mold"));
            item.put("name", author.getString("name"));
            item.put("logo", author.getString("logo"));
            item.put("auth_level", author.getString("auth_level"));
            item.put("title", title(post));
            item.put("body", post.getString("content"));
            item.put("pic", shown.getString("pic"));
            item.put("image", first(shown.getJSONArray("image")));
            item.put("cover_image", shown.getString("cover_image"));
            item.put("body_video", first(shown.getJSONArray("body_video")));
            item.put("active_name", post.getString("active_name"));
            item.put("create_time", post.getString("create_time"));
            item.put("circle_id", post.getString("circle_id"));
            item.put("circle_name", post.getString("circle_name"));
            item.put("favorite_time", keptOn(me, post.getString("id")));
            list.add(item);
        }
        return Reply.succ(UserApi.page(call, list));
    }

    /** The first of the list, null for none. */
    private static Object first(List<?> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The day (yyyy-MM-dd) of the user's last request that kept the post among the favourites, "" without one. */
    private String keptOn(JSONObject me, String id) {
        for (int i = server.received.size() - 1; i >= 0; i--) {
            Call call = server.received.get(i);
            boolean older = call.path.equals("20/userlike/artadd.html");
            if (older ? id.equals(call.param("article_id")) && me == OlderAccountApi.loggedIn(store, call)
                    : call.path.endsWith("favorite") && id.equals(call.param("id")) && me == store.currentUser(call)) {
                return LocalDate.ofInstant(Instant.ofEpochSecond(call.time), ZoneId.systemDefault()).toString();
            }
        }
        return "";
    }

    /** The reminders (type 1: comments) or the notifications (type 2) of the caller, as MessageApi lists them. */
    private Reply reminders(Call call) throws Exception {
        call.params.put("action", List.of(call.param("type", "")));
        return server.endpoint("520/user/message/list").handle(call);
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

    /** Every user, most fans first, the oldest first among equals. */
    static List<JSONObject> ranked(Store store) {
        List<JSONObject> users = new ArrayList<>(store.users.values());
        users.sort(Comparator.comparing((JSONObject user) -> -UserApi.fans(store, user.getString("id")))
                .thenComparing(user -> Long.parseLong(user.getString("id"))));
        return users;
    }

    /** Every user (Leaderboard), most fans first, with the rank in "sort". */
    private Reply leaderboard(Call call) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : ranked(store)) {
            JSONObject item = person(user);
            item.put("fans", UserApi.fans(store, user.getString("id")));
            item.put("sort", list.size() + 1);
            list.add(item);
        }
        return Reply.succ(UserApi.page(call, list));
    }

    /** Signs the caller in for today and tells on how many days of this month they have. */
    private Reply signPage(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) {
            return Reply.html("签到", "请先登录");
        }
        Set<LocalDate> days = signs.computeIfAbsent(me.getString("id"), k -> ConcurrentHashMap.newKeySet());
        days.add(LocalDate.now());
        long daysThisMonth = days.stream().filter(day -> YearMonth.from(day).equals(YearMonth.now())).count();
        return Reply.html("签到", me.getString("name") + "，今日签到成功！本月已签到" + daysThisMonth + "天。");
    }

    /** The QR code of where the newest release downloads, as a PNG in the page. */
    private Reply qrCodePage(Call call) throws Exception {
        String download = server.baseUrl() + "download/calldragon.apk";
        BitMatrix matrix = new QRCodeWriter().encode(download, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.html("我的二维码", "扫码下载 " + RELEASE_NAME + " 版<br><img src=\"data:image/png;base64,"
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\">");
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
                JSONObject item = person(user);
                item.put("status", follows && fan ? "2" : "1");
                list.add(item);
            }
        }
        list.sort(Comparator.comparing(item -> Long.parseLong(item.getString("id"))));
        return Reply.succ(UserApi.page(call, list));
    }

    /** The authentication of the user "uid", else of the caller (a heading only when neither is known). */
    private Reply authPage(Call call) {
        JSONObject user = call.param("uid") == null ? store.currentUser(call) : store.users.get(call.param("uid"));
        if (user == null) {
            return call.param("uid") == null ? Reply.html("认证", "") : Reply.notFound();
        }
        return Reply.html("认证", user.getString("name") + ("0".equals(user.getString("auth_level"))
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
