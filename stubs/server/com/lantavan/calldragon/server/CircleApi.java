// Part of the back-end stand-in (see BackendServer): circles. Categories, circles with their members and managers,
// joining and quitting, the posts of a circle and of the user's circles (the shared posts that carry a circle_id,
// listed with their circle's current name), the user's circles and circle posts, search, and creating or editing a
// circle (its owner only), its page that a share links to, which counts the shares that the app reports. Seeds three
// categories and three circles of two users, each with a one-colour cover.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CircleApi {

    private final BackendServer server;
    private final Store store;
    /** Category names by id. */
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final Map<String, Circle> circles = new LinkedHashMap<>();
    private int lastCircleId = 100;

    /** A circle; its owner is a member from the start. */
    private static class Circle {
        String id;
        String uid;
        String name;
        String pic;
        String remark;
        String cateId;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> managers = new HashSet<>();
        int shares;
    }

    private CircleApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        CircleApi api = new CircleApi(server);
        api.categories.put("1", "自驾游");
        api.categories.put("2", "改装");
        api.categories.put("3", "车型");
        JSONObject wang = server.store.addUser("13600001001", null, "老王");
        JSONObject li = server.store.addUser("13600001002", null, "小李");
        api.create(wang, "广州自驾游", "1", "周末一起去自驾").members.add(li.getString("id"));
        api.create(li, "越野改装", "2", "改装经验交流");
        api.create(wang, "思域车友会", "3", "思域车主的家");
        server.on("520/circle/getcate", api::categories)
                .on("520/circle/allbycate", api::byCategory)
                .on("520/circle/recommend", api::recommend)
                .on("520/circle/search", api::search)
                .on("520/circle/circleinfo", api::detail)
                .on("520/circle/circleuser", api::members)
                .on("520/circle/circleposts", api::circlePosts)
                .on("520/circle/index", api::feed)
                .on("520/user/circle/mycircle", api::myCircles)
                .on("520/user/circle/circleposts", api::myPosts)
                .on("520/user/circle/joincircle", api::join)
                .on("520/user/circle/outcircle", api::quit)
                .on("520/user/circle/setmanager", api::setManager)
                .on("520/user/circle/circlesub", api::save)
                .on("share/circle/share", api::shared);
    }

    private Circle create(JSONObject owner, String name, String cateId, String remark) {
        Circle circle = new Circle();
        circle.id = String.valueOf(++lastCircleId);
        circle.uid = owner.getString("id");
        circle.name = name;
        circle.pic = ShopApi.imageUrl(server, HomeApi.picture(server, "circle" + circle.id));
        circle.remark = remark;
        circle.cateId = cateId;
        circle.members.add(circle.uid);
        circles.put(circle.id, circle);
        return circle;
    }

    private synchronized Reply categories(Call call) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, String> category : categories.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("id", category.getKey());
            item.put("name", category.getValue());
            list.add(item);
        }
        return Reply.succ(list);
    }

    private synchronized Reply byCategory(Call call) {
        List<Circle> list = new ArrayList<>();
        for (Circle circle : circles.values()) {
            if (circle.cateId.equals(call.param("cate_id"))) list.add(circle);
        }
        return Reply.succ(page(infos(list, call), call));
    }

    /** The circles with the most members first. */
    private synchronized Reply recommend(Call call) {
        List<Circle> list = new ArrayList<>(circles.values());
        list.sort(Comparator.comparingInt(circle -> -circle.members.size()));
        return Reply.succ(page(infos(list, call), call));
    }

    /** By a part of the name or by the whole id. */
    private synchronized Reply search(Call call) {
        String keyword = call.param("keyword", "");
        List<Circle> list = new ArrayList<>();
        for (Circle circle : circles.values()) {
            if (circle.name.contains(keyword) || circle.id.equals(keyword)) list.add(circle);
        }
        return Reply.succ(page(infos(list, call), call));
    }

    /** The circle with its owner and its first members. */
    private synchronized Reply detail(Call call) {
        Circle circle = circles.get(call.param("circle_id"));
        if (circle == null) return Reply.fail("圈子不存在");
        String me = userId(call);
        JSONObject owner = store.users.get(circle.uid);
        JSONObject base = new JSONObject(true);
        base.put("id", circle.id);
        base.put("uid", circle.uid);
        base.put("uname", owner.getString("name"));
        base.put("logo", owner.getString("logo"));
        base.put("name", circle.name);
        base.put("pic", circle.pic);
        base.put("remark", circle.remark);
        base.put("cate_id", circle.cateId);
        base.put("cate_name", categories.get(circle.cateId));
        base.put("num", String.valueOf(circle.members.size()));
        base.put("is_join", circle.members.contains(me) ? "1" : "0");
        base.put("can_edit", circle.uid.equals(me) ? "1" : "0");
        base.put("share_url", shareUrl(circle));
        base.put("share", String.valueOf(circle.shares));
        List<JSONObject> users = new ArrayList<>();
        for (String id : circle.members) {
            if (users.size() == 6) break;
            JSONObject user = store.users.get(id);
            JSONObject item = new JSONObject(true);
            item.put("uid", id);
            item.put("name", user.getString("name"));
            item.put("logo", user.getString("logo"));
            item.put("is_manager", circle.managers.contains(id) ? "1" : "0");
            users.add(item);
        }
        JSONObject detail = new JSONObject(true);
        detail.put("base", base);
        detail.put("users", users);
        return Reply.succ(detail);
    }

    /** The members, with how many of them have posted in the circle and whether the user and each follow the other. */
    private synchronized Reply members(Call call) {
        Circle circle = circles.get(call.param("circle_id"));
        if (circle == null) return Reply.fail("圈子不存在");
        String me = userId(call);
        Set<String> posters = new HashSet<>();
        for (JSONObject post : store.posts) {
            if (circle.id.equals(post.getString("circle_id"))) posters.add(post.getString("uid"));
        }
        posters.retainAll(circle.members);
        List<JSONObject> list = new ArrayList<>();
        for (String id : circle.members) {
            JSONObject user = store.users.get(id);
            int fans = 0;
            for (Set<String> followed : store.follows.values()) {
                if (followed.contains(id)) fans++;
            }
            String meFollow = me != null && store.followsOf(me).contains(id) ? "1" : "0";
            JSONObject item = new JSONObject(true);
            item.put("id", id);
            item.put("uid", id);
            item.put("name", user.getString("name"));
            item.put("logo", user.getString("logo"));
            item.put("auth_level", user.getString("auth_level"));
            item.put("remark", user.getString("remark"));
            item.put("fans", String.valueOf(fans));
            item.put("is_manager", circle.managers.contains(id) ? "1" : "0");
            item.put("me_fol_you", meFollow);
            item.put("you_fol_me", me != null && store.followsOf(id).contains(me) ? "1" : "0");
            item.put("state", meFollow);
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("all_user", String.valueOf(circle.members.size()));
        data.put("act_user", String.valueOf(posters.size()));
        data.put("list", page(list, call));
        return Reply.succ(data);
    }

    /** "new": pinned posts first, then the newest; "hot": the hot posts, newest first. */
    private synchronized Reply circlePosts(Call call) {
        String id = call.param("circle_id", "");
        boolean hot = "hot".equals(call.param("type"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : newestFirst()) {
            if (id.equals(post.getString("circle_id")) && (!hot || "1".equals(post.getString("is_hot")))) {
                list.add(post);
            }
        }
        if (!hot) list.sort(Comparator.comparing(post -> !"1".equals(post.getString("is_top"))));
        return Reply.succ(page(list, call));
    }

    /** The posts of the circles that the user has joined, newest first. */
    private synchronized Reply feed(Call call) {
        String me = userId(call);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : newestFirst()) {
            Circle circle = circles.get(post.getString("circle_id"));
            if (circle != null && circle.members.contains(me)) list.add(post);
        }
        return Reply.succ(page(list, call));
    }

    private synchronized Reply myCircles(Call call) {
        String me = userId(call);
        List<Circle> mine = new ArrayList<>();
        for (Circle circle : circles.values()) {
            if (circle.members.contains(me)) mine.add(circle);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", String.valueOf(mine.size()));
        data.put("list", page(infos(mine, call), call));
        return Reply.succ(data);
    }

    /** The user's own posts in circles, newest first. */
    private synchronized Reply myPosts(Call call) {
        String me = userId(call);
        if (me == null) return Reply.fail("请先登录");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : newestFirst()) {
            if (post.getString("circle_id") != null && me.equals(post.getString("uid"))) list.add(post);
        }
        return Reply.succ(page(list, call));
    }

    private synchronized Reply join(Call call) {
        String me = userId(call);
        if (me == null) return Reply.fail("请先登录");
        Circle circle = circles.get(call.param("circleid"));
        if (circle == null) return Reply.fail("圈子不存在");
        circle.members.add(me);
        return Reply.succ(null);
    }

    private synchronized Reply quit(Call call) {
        String me = userId(call);
        if (me == null) return Reply.fail("请先登录");
        Circle circle = circles.get(call.param("circleid"));
        if (circle == null) return Reply.fail("圈子不存在");
        circle.members.remove(me);
        circle.managers.remove(me);
        return Reply.succ(null);
    }

    /** Makes a member a manager, or a manager a member again; for the owner only. */
    private synchronized Reply setManager(Call call) {
        String me = userId(call);
        if (me == null) return Reply.fail("请先登录");
        Circle circle = circles.get(call.param("circle_id"));
        if (circle == null) return Reply.fail("圈子不存在");
        if (!circle.uid.equals(me)) return Reply.fail("只有圈主才能设置管理员");
        String uid = call.param("uid");
        if (!circle.managers.remove(uid)) circle.managers.add(uid);
        return Reply.succ(null);
    }

    /** Creates a circle of the user, or (with circleid) changes the user's circle. */
    private synchronized Reply save(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) return Reply.fail("请先登录");
        String id = call.param("circleid", "");
        Circle circle;
        if (id.isEmpty()) {
            circle = create(user, call.param("name"), call.param("cate_id"), call.param("remark"));
            user.put("has_circle", "1");
        } else {
            circle = circles.get(id);
            if (circle == null) return Reply.fail("圈子不存在");
            if (!circle.uid.equals(user.getString("id"))) return Reply.fail("只有圈主才能编辑圈子");
            circle.name = call.param("name");
            // the posts keep their circle's name (ArticleApi.publish): its new one
            for (JSONObject post : store.posts) {
                if (id.equals(post.getString("circle_id"))) post.put("circle_name", circle.name);
            }
            circle.cateId = call.param("cate_id");
            circle.remark = call.param("remark");
        }
        circle.pic = ShopApi.imageUrl(server, call.param("pic"));
        JSONObject data = new JSONObject(true);
        data.put("circle_id", circle.id);
        data.put("name", circle.name);
        data.put("pic", circle.pic);
        data.put("url", shareUrl(circle));
        return Reply.succ(data);
    }

    /** The circle's page, which its share links to; the app's own call (Call.agent) reports a completed share. */
    private synchronized Reply shared(Call call) {
        Circle circle = circles.get(String.valueOf(call.param("id")));
        if (circle == null) return Reply.notFound();
        if (String.valueOf(call.agent).startsWith("version=")) circle.shares++;
        return Reply.html(circle.name, circle.remark == null ? "" : circle.remark);
    }

    private String shareUrl(Circle circle) {
        return server.baseUrl() + "share/circle/share?id=" + circle.id;
    }

    /** The circles as the user of the call sees them (CircleInfo). */
    private List<JSONObject> infos(List<Circle> list, Call call) {
        String me = userId(call);
        List<JSONObject> infos = new ArrayList<>();
        for (Circle circle : list) {
            JSONObject info = new JSONObject(true);
            info.put("id", circle.id);
            info.put("uid", circle.uid);
            info.put("name", circle.name);
            info.put("pic", circle.pic);
            info.put("remark", circle.remark);
            info.put("num", String.valueOf(circle.members.size()));
            info.put("type", circle.uid.equals(me) ? "owner" : circle.members.contains(me) ? "member" : null);
            info.put("is_join", circle.members.contains(me) ? "1" : "0");
            info.put("cates_id", circle.cateId);
            info.put("cate_name", categories.get(circle.cateId));
            infos.add(info);
        }
        return infos;
    }

    /** The posts, newest first, each with the current name of its circle. */
    private List<JSONObject> newestFirst() {
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : store.posts) {
            Circle circle = circles.get(post.getString("circle_id"));
            JSONObject shown = HomeApi.addressed(server, post);
            if (circle != null) shown.put("circle_name", circle.name);
            posts.add(shown);
        }
        Collections.reverse(posts);
        return posts;
    }

    /** The page asked for ("page" from 1), of "limit" or "pagenum" items, 20 if neither is given. */
    private static List<JSONObject> page(List<JSONObject> list, Call call) {
        int size = call.intParam("limit", call.intParam("pagenum", 20));
        int from = Math.max(0, (call.intParam("page", 1) - 1) * size);
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private String userId(Call call) {
        JSONObject user = store.currentUser(call);
        return user == null ? null : user.getString("id");
    }
}
