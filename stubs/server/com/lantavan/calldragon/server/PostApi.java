// Part of the back-end stand-in (see BackendServer): publishing articles, travel notes, aiyo posts and short videos
// into the shared store.posts (MyFollow-shaped; an article's content blocks ride on the post under "blocks", which
// ArticleApi serves in its detail; its category's name under "cate_name"), article categories, goods links saved with
// an uploaded picture, the circle activities a post may join (each user may post to activities three times a month).
// A travel note's cities are those that the city picker lists (ToolsApi's).
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PostApi {

    private static final int ACTIVITY_POSTS_A_MONTH = 3;
    /** The markup that a text block starts with: its tag. */
    private static final Pattern TAG = Pattern.compile("^<(h1|h3|strong)>");

    private final BackendServer server;
    private final Store store;
    /** Saved goods links by id: id, name, pic, address. */
    private final Map<String, JSONObject> goods = new ConcurrentHashMap<>();
    private final List<JSONObject> categories = Arrays.asList(
            category("1", "用车", category("11", "保养"), category("12", "改装")),
            category("2", "旅行", category("21", "自驾游"), category("22", "攻略")));
    private final List<JSONObject> activities = Arrays.asList(activity("1", "春季自驾召集"), activity("2", "周末洗车节"));

    private PostApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        PostApi api = new PostApi(server);
        server.on("520/content/category", call -> Reply.succ(api.categories))
                .on("520/user/content/publish", api::article)
                .on("520/user/travel/publish", api::travel)
                .on("520/dynamic/add", api::aiyo)
                .on("520/user/video/publish", api::video)
                .on("520/user/goods/save", api::saveGoods)
                .on("520/circle/getactive", api::activities);
    }

    private static JSONObject category(String id, String name, JSONObject... children) {
        JSONObject category = new JSONObject(true);
        category.put("id", id);
        category.put("name", name);
        if (children.length > 0) category.put("child", Arrays.asList(children));
        return category;
    }

    private static JSONObject activity(String id, String name) {
        JSONObject activity = new JSONObject(true);
        activity.put("id", id);
        activity.put("name", name);
        return activity;
    }

    /**
     * The blocks (Article.Content) of a posted content array ([{data, data_type}], data_type 1 text, 2 photo, 3 goods,
     * 4 video, each but text by its id); null when it names an unknown upload or goods.
     */
    private List<JSONObject> blocks(String content) {
        List<JSONObject> blocks = new ArrayList<>();
        for (JSONObject item : JSON.parseArray(content, JSONObject.class)) {
            String type = item.getString("data_type");
            String value = item.getString("data");
            JSONObject data = new JSONObject(true);
            JSONObject block = new JSONObject(true);
            if ("1".equals(type)) {
                Matcher tag = TAG.matcher(value);
                block.put("tag", tag.find() ? tag.group(1) : null);
                data.put("text", value);
            } else if ("3".equals(type)) {
                if (!goods.containsKey(value)) return null;
                data.putAll(goods.get(value));
            } else {
                if (!store.uploads.containsKey(value)) return null;
                data.put("id", value);
                data.put("url", ShopApi.imageUrl(server, store.uploads.get(value)));
                data.put("cover_image", ShopApi.imageUrl(server, item.getString("cover_image")));
            }
            block.put("data_type", type);
            block.put("data", data);
            blocks.add(block);
        }
        return blocks;
    }

    /** A new article post of the user from the title, the cover "pic" and the content blocks; null when unfit. */
    private JSONObject article(JSONObject me, Call call, String pic) {
        List<JSONObject> blocks = blocks(call.param("content", "[]"));
        if (call.param("title", "").trim().isEmpty() || blocks == null || blocks.isEmpty()) return null;
        JSONObject post = store.addPost(me, "content");
        post.put("title", call.param("title"));
        post.put("pic", pic);
        post.put("blocks", blocks);
        for (JSONObject block : blocks) {
            String text = block.getJSONObject("data").getString("text");
            if (text != null) {
                post.put("description", text.replaceAll("<[^>]*>", ""));
                break;
            }
        }
        return post;
    }

    private Reply article(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        List<String> names = JSON.parseArray(call.param("cateid", "[]"), String.class).stream().map(this::categoryName)
                .collect(Collectors.toList());
        if (names.contains(null)) {
            return Reply.fail("请选择文章分类");
        }
        JSONObject post = article(me, call, call.param("picid"));
        if (post == null) return Reply.fail("内容不能为空");
        post.put("cate_name", String.join(" ", names));
        return Reply.succ(post.getString("id"));
    }

    /** The name of the category (a child one) of the id, or null. */
    private String categoryName(String id) {
        return categories.stream().flatMap(c -> c.getJSONArray("child").toJavaList(JSONObject.class).stream())
                .filter(child -> child.getString("id").equals(id)).map(child -> child.getString("name"))
                .findFirst().orElse(null);
    }

    /**
     * A travel note: an article with its cover, from the "departure_id" city to the "destination_id" one, which is a
     * raider (mold "travel") of its destination under the travel index (TravelIndexApi).
     */
    private Reply travel(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        JSONObject departure = ToolsApi.city(call.param("departure_id"));
        JSONObject destination = ToolsApi.city(call.param("destination_id"));
        if (departure == null || destination == null) return Reply.fail("请添加出发地和目的地");
        if (call.param("pic", "").isEmpty()) return Reply.fail("请添加封面图");
        JSONObject post = article(me, call, call.param("pic"));
        if (post == null) return Reply.fail("内容不能为空");
        post.put("dep_name", departure.getString("city_name"));
        post.put("des_name", destination.getString("city_name"));
        post.put("mold", "travel");
        post.put("region_id", destination.getString("city_code"));
        return Reply.succ(post.getString("id"));
    }

    /** An aiyo post: its text and the urls of its photos ("images", a JSON array). */
    private Reply aiyo(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        if (call.param("content", "").trim().isEmpty()) return Reply.fail("内容不能为空");
        JSONObject post = store.addPost(me, "dynamic");
        post.put("content", call.param("content"));
        post.put("image", JSON.parseArray(call.param("images", "[]"), String.class));
        return Reply.succ(post.getString("id"));
    }

    /** A short video: the uploaded "video_id" with its cover, length in seconds and description. */
    private Reply video(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        String url = store.uploads.get(call.param("video_id", ""));
        if (url == null) return Reply.fail("视频不存在");
        if (call.param("cover_image", "").isEmpty()) return Reply.fail("请选择封面图");
        JSONObject post = store.addPost(me, "clips");
        post.put("url", url);
        post.put("cover_image", call.param("cover_image"));
        post.put("pic", call.param("cover_image"));
        post.put("duration", String.valueOf(call.intParam("duration", 0)));
        post.put("content", call.param("description", ""));
        post.put("description", call.param("description", ""));
        return Reply.succ(post.getString("id"));
    }

    /** Saves a goods link (name, picture url, address) and answers its id with the picture's url. */
    private Reply saveGoods(Call call) {
        if (store.currentUser(call) == null) return Reply.fail("请先登录");
        if (call.param("name", "").isEmpty() || call.param("address", "").isEmpty()) return Reply.fail("请填写商品信息");
        JSONObject item = new JSONObject(true);
        item.put("id", store.nextId());
        item.put("name", call.param("name"));
        item.put("pic", ShopApi.imageUrl(server, call.param("pic")));
        item.put("address", call.param("address"));
        item.put("good", "0");
        item.put("bad", "0");
        goods.put(item.getString("id"), item);
        JSONObject data = new JSONObject(true);
        data.put("id", item.getString("id"));
        data.put("url", item.getString("pic"));
        return Reply.succ(data);
    }

    /** The circle activities, each with how many activity posts the user has left this month ("time"). */
    private Reply activities(Call call) {
        JSONObject me = store.currentUser(call);
        if (me == null) return Reply.fail("请先登录");
        long monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long used = store.posts.stream().filter(p -> me.getString("id").equals(p.getString("uid"))
                && p.getString("active_id") != null && !p.getString("active_id").isEmpty()
                && p.getLongValue("create_time") >= monthStart).count();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject activity : activities) {
            JSONObject item = new JSONObject(true);
            item.putAll(activity);
            item.put("time", String.valueOf(Math.max(0, ACTIVITY_POSTS_A_MONTH - used)));
            list.add(item);
        }
        return Reply.succ(list);
    }
}
