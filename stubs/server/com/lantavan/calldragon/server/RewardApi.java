// Part of the back-end stand-in (see BackendServer): the rewards given to each content (m_type: 1 article, 2 circle
// article, 3 aiyo post, 4 video; mid: its id), listed in the shape of the app's RewardRecord and counted in the posts'
// details (RewardBean). Two rewards of article 1 are seeded. A reward is paid for through an order (payment_type 1
// Alipay, 2 WeChat): the order answers the payment parameters, and the payer may leave a message on it (or on a reward
// of theirs).
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RewardApi {

    /** Every reward, oldest first (the store's). */
    private final List<JSONObject> rewards;
    /** Reward orders by order_no, in the shape of a reward. */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Store store;

    private RewardApi(Store store) {
        this.store = store;
        rewards = store.rewards;
    }

    public static void register(BackendServer server) {
        RewardApi api = new RewardApi(server.store);
        long now = System.currentTimeMillis() / 1000;
        api.rewards.add(reward(server.store, "1", "1", "车友小王", "5", now - 86400, "写得真好"));
        api.rewards.add(reward(server.store, "1", "1", "车友小李", "10", now - 3600, null));
        server.on("520/reward/list", api::list)
                .on("520/reward/pay", api::pay)
                .on("520/reward/subMsg", api::message);
    }

    private static JSONObject reward(Store store, String type, String mid, String name, String amount, long time,
                                     String message) {
        JSONObject reward = new JSONObject(true);
        reward.put("uid", store.nextId());
        reward.put("name", name);
        reward.put("logo", "");
        reward.put("auth_level", "0");
        reward.put("amount", amount);
        reward.put("create_time", String.valueOf(time));
        reward.put("message", message);
        reward.put("order_no", store.nextId());
        reward.put("m_type", type);
        reward.put("mid", mid);
        return reward;
    }

    /** The rewards of the post "mid" (RewardBean) as the user sees them: how many, whether the user gave one, by whom. */
    static JSONObject of(Store store, String mid, String me) {
        List<JSONObject> givers = new ArrayList<>();
        JSONObject rewards = new JSONObject(true);
        rewards.put("has_reward", "0");
        for (JSONObject reward : store.rewards) {
            if (!reward.getString("mid").equals(mid)) continue;
            givers.add(new JSONObject(Map.of("logo", reward.getString("logo"))));
            if (reward.getString("uid").equals(me)) rewards.put("has_reward", "1");
        }
        rewards.put("reward_nums", String.valueOf(givers.size()));
        rewards.put("reward_user_list", givers);
        return rewards;
    }

    /** The rewards of one content, newest first. */
    private Reply list(Call call) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject reward : rewards) {
            if (reward.getString("m_type").equals(call.param("m_type"))
                    && reward.getString("mid").equals(call.param("mid"))) {
                found.add(0, reward);
            }
        }
        return Reply.page(call, found);
    }

    /** Makes an order of the reward and answers its payment parameters in the shape of PayResponse. */
    private Reply pay(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.param("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Reply.fail("请选择打赏金额");
        }
        if (!store.users.containsKey(call.param("touid", ""))) {
            return Reply.fail("作者不存在");
        }
        JSONObject order = reward(store, call.param("m_type", ""), call.param("mid", ""), user.getString("name"),
                call.param("amount"), System.currentTimeMillis() / 1000, null);
        order.put("uid", user.getString("id"));
        order.put("logo", user.getString("logo"));
        order.put("touid", call.param("touid"));
        String orderNo = order.getString("order_no");
        orders.put(orderNo, order);
        JSONObject pay = new JSONObject(true);
        pay.put("out_trade_no", orderNo);
        if ("1".equals(call.param("payment_type"))) {
            pay.put("parameterStr", "out_trade_no=" + orderNo + "&total_amount=" + String.format("%.2f", amount)
                    + "&subject=打赏");
        } else {
            pay.put("appid", "wx0000000000000000");
            pay.put("mch_id", "1000");
            pay.put("prepay_id", "wx" + orderNo);
            pay.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            pay.put("package", "Sign=WXPay");
            pay.put("sign", Integer.toHexString((orderNo + amount).hashCode()));
        }
        return Reply.succ(pay);
    }

    /** Leaves the payer's message on an order or a reward of the content. */
    private Reply message(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        JSONObject found = orders.get(call.param("order_no", ""));
        for (JSONObject reward : rewards) {
            if (reward.getString("order_no").equals(call.param("order_no"))) found = reward;
        }
        if (found == null || !found.getString("uid").equals(user.getString("id"))
                || !found.getString("mid").equals(call.param("mid"))) {
            return Reply.fail("打赏记录不存在");
        }
        found.put("message", call.param("message"));
        return Reply.succ("");
    }
}
