// Part of the back-end stand-in (see BackendServer): the rewards given to each content (m_type: 1 article, 2 circle
// article, 3 aiyo post, 4 video; mid: its id), listed in the shape of the app's RewardRecord. Two rewards of
// article 1 are seeded.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RewardApi {

    /** Every reward, oldest first. */
    private final List<JSONObject> rewards = new CopyOnWriteArrayList<>();

    public static void register(BackendServer server) {
        RewardApi api = new RewardApi();
        long now = System.currentTimeMillis() / 1000;
        api.rewards.add(reward(server.store, "1", "1", "车友小王", "5", now - 86400, "写得真好"));
        api.rewards.add(reward(server.store, "1", "1", "车友小李", "10", now - 3600, null));
        server.on("520/reward/list", api::list);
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
}
