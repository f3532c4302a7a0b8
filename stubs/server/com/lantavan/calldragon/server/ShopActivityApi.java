// Part of the back-end stand-in (see BackendServer): a merchant's coupon and lottery activities: the coupons to
// choose from, creating, listing, editing the times and deleting activities, the prizes of a lottery, and the
// join and use counts. An activity's url (the content of its QR code) is where a customer joins it: joining a
// coupon activity gets its coupon, joining a lottery draws a prize by the prizes' percents. The lottery page lists
// every lottery with its prizes and where to join it. The cover and the prizes' pictures, sent as upload paths, are
// kept and answered as addresses.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShopActivityApi {

    private static final int PAGE = 20;
    private static final int PRIZES = 8;

    /** One activity: the app's BusinessActivityBean, its owner, its coupon or prizes and who joined. */
    private static class Activity {
        final JSONObject bean = new JSONObject(true);
        String owner;
        String coupon;
        /** LotteryPrize-shaped, with the winners' count "get_count". */
        List<JSONObject> prizes = Collections.emptyList();
        final Set<String> joined = ConcurrentHashMap.newKeySet();
    }

    private final BackendServer server;
    private final Store store;
    private final String baseUrl;
    private final Random random = new Random();
    /** Every activity, newest first. */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    /** The coupons that a coupon activity hands out, in the shape of the app's CouponBean. */
    private final List<JSONObject> coupons = Arrays.asList(coupon("1", "洗车立减20元"), coupon("2", "保养满300减50"));

    private ShopActivityApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.baseUrl = server.baseUrl();
    }

    public static void register(BackendServer server) {
        ShopActivityApi api = new ShopActivityApi(server);
        server.on("520/seller/active/index", api::list)
                .on("520/seller/active/coupon", api::coupons)
                .on("520/seller/active/add", api::add)
                .on("520/seller/active/edit", api::edit)
                .on("520/seller/active/del", api::delete)
                .on("520/seller/active/detail", api::counts)
                .on("520/seller/active/conf", api::conf)
                .on("520/seller/active/join", api::join)
                .on("share/user/lottery", api::lotteryPage);
    }

    private static JSONObject coupon(String id, String name) {
        JSONObject coupon = new JSONObject(true);
        coupon.put("id", id);
        coupon.put("name", name);
        return coupon;
    }

    /** The id of the call's user; answers "请先登录" (see BackendServer) when there is none. */
    private String user(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            throw new IllegalStateException("请先登录");
        }
        return user.getString("id");
    }

    /** The activity of the call's id, of the call's user when owned; answers "活动不存在" when there is none. */
    private Activity activity(Call call, boolean owned) {
        String user = user(call);
        for (Activity activity : activities) {
            if (activity.bean.getString("id").equals(call.param("id")) && (!owned || activity.owner.equals(user))) {
                return activity;
            }
        }
        throw new IllegalStateException("活动不存在");
    }

    private Reply coupons(Call call) {
        user(call);
        return Reply.succ(coupons);
    }

    /** The merchant's activities by pages of 20 (from 1), newest first. */
    private Reply list(Call call) {
        String merchant = user(call);
        List<JSONObject> own = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity.owner.equals(merchant)) own.add(activity.bean);
        }
        int from = Math.min(own.size(), (call.intParam("page", 1) - 1) * PAGE);
        return Reply.succ(own.subList(from, Math.min(own.size(), from + PAGE)));
    }

    private Reply add(Call call) {
        String merchant = user(call);
        String type = call.param("type", "");
        if (call.param("name", "").trim().isEmpty() || !Arrays.asList("coupon", "prize").contains(type)) {
            return Reply.fail("活动信息不完整");
        }
        Activity activity = new Activity();
        activity.owner = merchant;
        if (type.equals("coupon")) {
            activity.coupon = call.param("data");
            if (coupons.stream().noneMatch(c -> c.getString("id").equals(activity.coupon))) {
                return Reply.fail("优惠券不存在");
            }
        } else {
            activity.prizes = JSON.parseArray(call.param("data", "[]"), JSONObject.class);
            if (activity.prizes.size() != PRIZES) {
                return Reply.fail("请设置" + PRIZES + "个奖品");
            }
            for (JSONObject prize : activity.prizes) {
                prize.put("get_count", 0);
                prize.put("image_url", ShopApi.imageUrl(server, prize.getString("image_url")));
            }
        }
        String id = store.nextId();
        JSONObject bean = activity.bean;
        bean.put("id", id);
        bean.put("name", call.param("name"));
        bean.put("type", type);
        bean.put("type_name", type.equals("coupon") ? "优惠券活动" : "抽奖活动");
        bean.put("cover_image", ShopApi.imageUrl(server, call.param("cover_image")));
        bean.put("status", "0".equals(call.param("status")) ? "0" : "1");
        bean.put("url", baseUrl + "520/seller/active/join?id=" + id);
        Reply wrong = setTimes(bean, call);
        if (wrong != null) {
            return wrong;
        }
        activities.add(0, activity);
        return Reply.succ(bean);
    }

    /** Takes the call's start and end times (seconds) that it has; the end must come after the start. */
    private static Reply setTimes(JSONObject bean, Call call) {
        long start = Long.parseLong(call.param("start_time", bean.getString("start_time")));
        long end = Long.parseLong(call.param("end_time", bean.getString("end_time")));
        if (end <= start) {
            return Reply.fail("结束时间须晚于开始时间");
        }
        bean.put("start_time", String.valueOf(start));
        bean.put("end_time", String.valueOf(end));
        return null;
    }

    private Reply edit(Call call) {
        Activity activity = activity(call, true);
        Reply wrong = setTimes(activity.bean, call);
        return wrong != null ? wrong : Reply.succ(activity.bean);
    }

    private Reply delete(Call call) {
        Activity activity = activity(call, true);
        if (!activity.bean.getString("type").equals(call.param("type"))) {
            return Reply.fail("活动不存在");
        }
        activities.remove(activity);
        return Reply.succ(null);
    }

    /** A coupon activity's join and use counts (nothing here redeems a coupon); a lottery's prizes with their winners. */
    private Reply counts(Call call) {
        Activity activity = activity(call, true);
        if (activity.coupon != null) {
            JSONObject data = new JSONObject(true);
            data.put("count", String.valueOf(activity.joined.size()));
            data.put("use", "0");
            return Reply.succ(data);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject prize : activity.prizes) {
            JSONObject row = new JSONObject(true);
            row.put("name", prize.getString("name"));
            row.put("percent", prize.getString("percent") + "%");
            row.put("get_count", prize.getString("get_count"));
            row.put("user_count", "0");
            rows.add(row);
        }
        return Reply.succ(rows);
    }

    /** The activity's prizes, in the order they were set. */
    private Reply conf(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("info", activity(call, true).prizes);
        return Reply.succ(data);
    }

    private Reply lotteryPage(Call call) {
        StringBuilder page = new StringBuilder();
        for (Activity activity : activities) {
            if (activity.coupon == null) {
                page.append("<a href=\"").append(activity.bean.getString("url")).append("\">")
                        .append(activity.bean.getString("name")).append("</a>：");
                activity.prizes.forEach(prize -> page.append(prize.getString("name")).append(" "));
                page.append("<br>");
            }
        }
        return Reply.html("抽奖", page.length() == 0 ? "暂无抽奖活动" : page.toString());
    }

    /** A customer joins once: a coupon activity gives its coupon, a lottery draws a prize (or none). */
    private Reply join(Call call) {
        Activity activity = activity(call, false);
        if (!activity.joined.add(user(call))) {
            return Reply.fail("已参加过该活动");
        }
        JSONObject data = new JSONObject(true);
        if (activity.coupon != null) {
            data.put("coupon", coupons.stream().filter(c -> c.getString("id").equals(activity.coupon))
                    .findFirst().get().getString("name"));
            return Reply.succ(data);
        }
        int draw = random.nextInt(100);
        for (JSONObject prize : activity.prizes) {
            draw -= prize.getIntValue("percent");
            if (draw < 0) {
                prize.put("get_count", prize.getIntValue("get_count") + 1);
                data.put("prize", prize.getString("name"));
                break;
            }
        }
        return Reply.succ(data);
    }
}
