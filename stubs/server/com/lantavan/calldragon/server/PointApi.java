// Part of the back-end stand-in (see BackendServer): points and experience from tasks. A task is done by the requests
// that the server received from the user (by session, or by "apptoken" from the older screens): reading content (each
// one once a day), commenting, posting an aiyo post, the daily sign and lottery (opening either version's page) and
// the older shares (daily tasks, up to a limit a day; the older shares are not in the task list), joining a circle
// and editing the profile (special tasks, once). Each
// counted request earns the task's points and experience (100 experience a level); the task list (TaskDetail, with
// the point total, and the page on authentication that the points page links), the points history (TaskObtainDetail)
// and the point total and level of the user's data come from them. Also the home recommend list (newest posts), which
// the points mall and exchange record screens ask for, and the user's points page: the point total and the goods
// that points buy, each with what it still lacks.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PointApi {

    private static class Task {
        final String name;
        final String taskName;
        final String remark;
        final int point;
        final int experience;
        final int limit;
        final boolean daily;
        final List<String> paths;

        Task(String name, String taskName, String remark, int point, int experience, int limit, boolean daily,
             String... paths) {
            this.name = name;
            this.taskName = taskName;
            this.remark = remark;
            this.point = point;
            this.experience = experience;
            this.limit = limit;
            this.daily = daily;
            this.paths = Arrays.asList(paths);
        }
    }

    private static final List<Task> TASKS = Arrays.asList(
            new Task("read", "阅读文章", "每阅读一篇内容", 1, 2, 5, true,
                    "520/content/view", "520/dynamic/show", "520/video/view", "520/circle/postview"),
            new Task("comment", "评论", "每发表一条评论", 2, 3, 3, true,
                    "520/user/content/comment", "520/dynamic/reply", "520/video/reply", "520/user/circle/comment"),
            new Task("publish_dynamic", "发布动态", "发布一条动态", 5, 5, 1, true, "520/dynamic/add"),
            new Task("sign_point", "签到", "每日签到", 5, 5, 1, true, "share/user/sign", "20/sign/sign.html"),
            new Task("luck_draw", "抽奖", "每日抽奖一次", 2, 2, 1, true, "share/user/lottery", "20/prize/prize.html"),
            new Task("share", "分享", "每分享一篇攻略或一件商品", 2, 2, 3, true, "20/user/getArtPoint.html",
                    "20/user/getGoodsPoint.html"),
            new Task("join_circle", "加入圈子", "加入一个圈子", 10, 10, 1, false, "520/user/circle/joincircle"),
            new Task("fill_info", "完善资料", "完善个人资料", 20, 20, 1, false, "520/user/change"));
    /** The goods that points buy, with their price in points. */
    private static final List<Map.Entry<String, Integer>> GOODS = List.of(Map.entry("洗车券", 30),
            Map.entry("车载香薰", 200), Map.entry("行车记录仪", 2000));

    private final BackendServer server;

    private PointApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        PointApi api = new PointApi(server);
        server.on("520/user/point", api::tasks)
                .on("520/user/task_detailed", api::history)
                .on("520/index/recommend", api::recommended)
                .on("mall/point/index", api::pointsPage);
    }

    /** The user's earnings, oldest first: task, point, experience and create_time (seconds) each. */
    private List<JSONObject> earned(JSONObject user) {
        List<JSONObject> earned = new ArrayList<>();
        Map<String, Integer> counts = new HashMap<>();
        Set<String> read = new HashSet<>();
        for (Call call : server.received) {
            JSONObject sessionUser = server.store.currentUser(call);
            JSONObject caller = sessionUser != null ? sessionUser : OlderAccountApi.loggedIn(server.store, call);
            if (caller == null || !caller.getString("id").equals(user.getString("id"))) continue;
            for (Task task : TASKS) {
                if (!task.paths.contains(call.path)) continue;
                long time = Long.parseLong(call.param("timestamp", String.valueOf(call.time)));
                String key = task.name + (task.daily ? "@" + day(time) : "");
                if (task.name.equals("read") && !read.add(key + "#" + call.param("id"))) continue;
                if (counts.merge(key, 1, Integer::sum) > task.limit) continue;
                JSONObject entry = new JSONObject(true);
                entry.put("task", task.name);
                entry.put("task_name", task.taskName);
                entry.put("point", String.valueOf(task.point));
                entry.put("experience", task.experience);
                entry.put("create_time", String.valueOf(time));
                earned.add(entry);
            }
        }
        return earned;
    }

    private static LocalDate day(long seconds) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    }

    /** Level and experience, the daily and the special tasks with today's progress, and the point total. */
    private Reply tasks(Call call) {
        JSONObject user = server.store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> earned = earned(user);
        int experience = total(earned, "experience");
        int points = total(earned, "point");
        int level = level(experience);
        JSONObject info = new JSONObject(true);
        info.put("level", String.valueOf(level));
        info.put("experience", String.valueOf(experience));
        info.put("next_level_msg", "再获得" + (level * 100 - experience) + "经验值升到Lv." + (level + 1));
        info.put("expire_rule", "完成日常任务和特殊任务可获得经验值，每100经验值升一级");
        List<JSONObject> everyday = new ArrayList<>();
        List<JSONObject> special = new ArrayList<>();
        for (Task task : TASKS) {
            // the older screens' tasks earn as the others do, but are not the program's to list
            if (task.paths.get(0).startsWith("20/")) continue;
            int done = 0;
            for (JSONObject entry : earned) {
                if (entry.getString("task").equals(task.name)
                        && (!task.daily || day(entry.getLongValue("create_time")).equals(LocalDate.now()))) done++;
            }
            JSONObject item = new JSONObject(true);
            item.put("name", task.name);
            item.put("task_name", task.taskName);
            item.put("remark", task.remark);
            item.put("point", String.valueOf(task.point));
            item.put("expire", String.valueOf(task.experience));
            item.put("completed", done >= task.limit ? "1" : "0");
            item.put("progress", String.valueOf(done));
            item.put("limit_rate", String.valueOf(task.limit));
            (task.daily ? everyday : special).add(item);
        }
        JSONObject detail = new JSONObject(true);
        detail.put("info", info);
        detail.put("everyday", everyday);
        detail.put("special", special);
        detail.put("point", String.valueOf(points));
        detail.put("auth_url", server.baseUrl() + "share/user/auth?uid=" + user.getString("id"));
        return Reply.succ(detail);
    }

    /** The sum of the key ("point" or "experience") over the entries earned. */
    private static int total(List<JSONObject> earned, String key) {
        return earned.stream().mapToInt(entry -> entry.getIntValue(key)).sum();
    }

    private static int level(int experience) {
        return experience / 100 + 1;
    }

    /** The user's point total and level as the tasks count them, put into the data as "point" and "level". */
    static JSONObject standing(BackendServer server, JSONObject user, JSONObject data) {
        List<JSONObject> earned = new PointApi(server).earned(user);
        data.put("point", String.valueOf(total(earned, "point")));
        data.put("level", String.valueOf(level(total(earned, "experience"))));
        return data;
    }

    private Reply pointsPage(Call call) {
        JSONObject user = server.store.currentUser(call);
        if (user == null) {
            return Reply.html("我的积分", "请先登录");
        }
        int points = total(earned(user), "point");
        StringBuilder goods = new StringBuilder("我的积分：" + points);
        for (Map.Entry<String, Integer> item : GOODS) {
            int lacks = item.getValue() - points;
            goods.append("<br>").append(item.getKey()).append(" ").append(item.getValue()).append("积分 ")
                    .append(lacks <= 0 ? "可兑换" : "还差" + lacks + "积分");
        }
        return Reply.html("我的积分", goods.toString());
    }

    /** The points earned, newest first. */
    private Reply history(Call call) {
        JSONObject user = server.store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> earned = earned(user);
        Collections.reverse(earned);
        return Reply.page(call, earned);
    }

    private Reply recommended(Call call) {
        List<JSONObject> posts = new ArrayList<>(server.store.posts);
        Collections.reverse(posts);
        return Reply.page(call, posts);
    }
}
