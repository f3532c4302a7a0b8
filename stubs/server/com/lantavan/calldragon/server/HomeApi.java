// Part of the back-end stand-in (see BackendServer): the home tab and the find page. The navigation of the home
// pages and its tools bar; advertisements by place; the aiyo feed (the shared posts of mold "dynamic"); car raiders
// (articles by scene, the scenes of each category); play together (the users with most posts, then article pictures,
// short videos and aiyo posts page by page, "reset" on the last page); upkeep articles by category; the weather by
// city; the find page (the user's car, the goods for it and the goods that most buy) and the goods search; the start
// advertisements (the welcome picture and the pages shown over the main screen after it), pictures of one colour
// each, also as the older start screen reads them. The pages that the app opens in its web view: the oil card, the
// online 4S shop of the user's car brand, each goods, the goods gallery and each advertisement's target. Seeded: the
// navigation, the tools, three users with posts (articles with pictures of one colour under image/seed/, as other
// areas seed theirs; play together answers them as addresses), advertisements, scenes, goods and the car of one user.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class HomeApi {

    /** The mobile of the seeded user who has a car. */
    public static final String CAR_OWNER = "13990006100";
    private static final int PAGE = 3;
    private static final int MASTER_PAGE = 2;
    private static final int PICTURE_PAGE = 4;
    private static final int GOODS_SHOWN = 4;

    private final BackendServer server;
    private final Store store;
    private final String baseUrl;
    /** The tools bar, in order: name, icon, model (what a tap opens) and last_time. */
    private final List<JSONObject> tools = new CopyOnWriteArrayList<>();
    /** The home pages, in order: name and type. */
    private final List<JSONObject> navigation = new CopyOnWriteArrayList<>();
    /** The colours of the start advertisements' pictures, served under image/ad/, by name. */
    private static final String[][] PICTURES = {{"start", "F86343"}, {"launch1", "4A90D9"}, {"launch2", "7ED321"}};

    /** Advertisements in the shape of AdvertisementResponse by place: popup, buoy, dynamic, upkeep, master, start, launch. */
    private final Map<String, List<JSONObject>> ads = new ConcurrentHashMap<>();
    /** The scene categories (id, name, logo), in order. */
    private final List<JSONObject> cates = new CopyOnWriteArrayList<>();
    /** The scenes (id, name) of each category. */
    private final Map<String, List<JSONObject>> scenes = new ConcurrentHashMap<>();
    /** Goods in the shape of FindGoodBean, with the car brand they are for ("brand", empty for every car). */
    private final List<JSONObject> goods = new CopyOnWriteArrayList<>();
    /** Temperature and air quality by city. */
    private final Map<String, String[]> weather = new ConcurrentHashMap<>();

    private HomeApi(BackendServer server) {
        this.server = server;
        store = server.store;
        baseUrl = server.baseUrl();
    }

    public static void register(BackendServer server) {
        HomeApi api = new HomeApi(server);
        api.seed();
        server.on("520/index/nav", call -> Reply.succ(api.navigation))
                .on("520/index/tools", call -> Reply.succ(api.tools))
                .on("tools/tools/adlist", api::popupAds)
                .on("520/index/find", call -> Reply.succ(page(api.posts("dynamic", null), call, PAGE)))
                .on("520/index/dyads", call -> Reply.succ(api.ads("dynamic")))
                .on("520/index/scene", api::scene)
                .on("520/index/upkeep", api::upkeep)
                .on("520/master/index", api::master)
                .on("520/master/findContentListByPage", call -> api.masterPage(call, "content"))
                .on("520/master/findVideoListByPage", call -> api.masterPage(call, "clips"))
                .on("520/master/findLifeListByPage", call -> api.masterPage(call, "dynamic"))
                .on("520/tool/weather/index", api::weather)
                .on("520/find/index", api::find)
                .on("520/find/online4s", api::online4s)
                .on("520/find/search_goods", api::searchGoods)
                .on("520/init/ad_index", call -> Reply.succ(api.ads("start")))
                .on("520/init/ad", call -> Reply.succ(api.ads("launch")))
                .on("30/default/startpag.html", api::startPages);
        for (String[] picture : PICTURES) {
            server.on("image/ad/" + picture[0] + ".png", call -> Reply.bytes("image/png", picture(picture[1])));
        }
        server.on("520/find/oilcard", call -> Reply.html("油卡充值", (api.store.currentUser(call) == null ? ""
                : api.store.currentUser(call).getString("name") + "，") + "请选择充值面额：100元、200元、500元"))
                .on("4s/index", api::online4sPage);
        StringBuilder gallery = new StringBuilder();
        for (JSONObject item : api.goods) {
            server.on(api.path(item.getString("goods_url")), call -> Reply.html(item.getString("name"),
                    "￥" + item.getString("price") + "，" + item.getString("buy_count") + "人购买"));
            gallery.append("<a href=\"").append(item.getString("goods_url")).append("\">").append(item.getString("name"))
                    .append("</a><br>");
        }
        server.on("wap/gallery-cat.html", call -> Reply.html("分类搜索", gallery.toString()));
        for (List<JSONObject> place : api.ads.values()) {
            for (JSONObject ad : place) {
                JSONObject material = ad.getJSONArray("material").getJSONObject(0);
                if ("H5".equals(material.getString("material_open_type"))) {
                    server.on(api.path(material.getString("material_target")),
                            call -> Reply.html(ad.getString("ad_name"), material.getString("material_name")));
                }
            }
        }
    }

    /** The path on this server of its url. */
    private String path(String url) {
        return url.substring(baseUrl.length());
    }

    private void seed() {
        for (String[] item : new String[][]{{"动态", "dynamic"}, {"车主攻略", "raiders"}, {"一起玩", "master"},
                {"导购", "upkeep"}, {"直播", "live"}, {"旅游", "travel"}}) {
            JSONObject page = new JSONObject(true);
            page.put("name", item[0]);
            page.put("type", item[1]);
            navigation.add(page);
        }
        // last_time above 0: changed since, so a red dot until tapped; then what a tap opens (data: CircleApi's first
        // circle, a page) and whether it asks for a login first (login "1")
        for (String[] item : new String[][]{{"查违章", "wz", "0"}, {"救援", "save", "0"}, {"找货", "findGoods", "0"},
                {"油卡充值", "oilCard", "1"}, {"在线4S店", "online4s", "0"}, {"认证", "auth", "0"},
                {"车友圈", "group", "0", "101"}, {"积分商城", "h5", "0", baseUrl + "mall/point/index", "1"}}) {
            JSONObject tool = new JSONObject(true);
            tool.put("name", item[0]);
            tool.put("icon", "");
            tool.put("model", item[1]);
            tool.put("last_time", item[2]);
            tool.put("data", item.length > 3 ? item[3] : null);
            tool.put("login", item.length > 4 ? item[4] : null);
            tools.add(tool);
        }
        JSONObject wang = store.addUser(CAR_OWNER, "123456", "车友小王");
        JSONObject car = new JSONObject(true);
        car.put("name", "大众 朗逸 2018款 1.6L 自动舒适版");
        car.put("img_url", "");
        wang.put("car", car);
        JSONObject li = store.addUser("13900006101", "123456", "车友小李");
        JSONObject zhang = store.addUser("13900006102", "123456", "车友小张");

        JSONObject firstAiyo = post(wang, "dynamic", "周末去郊外自驾，风景太美了");
        post(li, "dynamic", "新车提回来了，开心");
        post(zhang, "dynamic", "今天洗车打蜡，焕然一新");
        post(wang, "dynamic", "加油站排队好长");
        for (String[] clip : new String[][]{{"漂移入库一把过", "36"}, {"雪地试车", "12"}, {"夜跑山路", "8"}}) {
            JSONObject video = post(li, "clips", clip[0]);
            video.put("description", clip[0]);
            video.put("likes", clip[1]);
        }

        String[][] categories = {{"用车场景", "新手上路", "长途自驾", "雨天行车"}, {"养车场景", "冬季保养", "夏季用车"}};
        for (String[] category : categories) {
            JSONObject cate = new JSONObject(true);
            cate.put("id", store.nextId());
            cate.put("name", category[0]);
            cate.put("logo", "");
            cates.add(cate);
            List<JSONObject> children = new CopyOnWriteArrayList<>();
            for (String name : Arrays.asList(category).subList(1, category.length)) {
                JSONObject scene = new JSONObject(true);
                scene.put("id", store.nextId());
                scene.put("name", name);
                children.add(scene);
            }
            scenes.put(cate.getString("id"), children);
        }
        List<JSONObject> use = scenes.get(cates.get(0).getString("id"));
        post(zhang, "content", "新手上路必知的十个技巧").put("scene_id", use.get(0).getString("id"));
        post(zhang, "content", "新手停车入库图解").put("scene_id", use.get(0).getString("id"));
        post(li, "content", "长途自驾出发前检查清单").put("scene_id", use.get(1).getString("id"));
        post(wang, "content", "雨天行车安全指南").put("scene_id", use.get(2).getString("id"));
        post(zhang, "content", "机油多久换一次").put("upkeep_pid", "1");
        post(li, "content", "车载充电器怎么选").put("upkeep_pid", "2");
        post(zhang, "content", "座椅套选购指南").put("upkeep_pid", "3");
        post(wang, "content", "美容洗车的门道").put("upkeep_pid", "5");

        ads.put("popup", Arrays.asList(ad("圈子推荐", "quanzi", "H5", baseUrl + "ad/circle"),
                ad("关注推荐", "follow", "H5", baseUrl + "ad/follow")));
        ads.put("buoy", Collections.singletonList(ad("首页浮窗", "index", "DynamicView", firstAiyo.getString("id"))));
        ads.put("dynamic", Collections.singletonList(ad("动态横幅", "dynamic", "H5", baseUrl + "ad/dynamic")));
        ads.put("upkeep", Collections.singletonList(ad("导购横幅", "upkeep", "H5", baseUrl + "ad/upkeep")));
        ads.put("master", Collections.singletonList(ad("一起玩广告", "master", "H5", baseUrl + "ad/master")));
        ads.put("start", Collections.singletonList(pictured(ad("开屏广告", "start", "DynamicView",
                firstAiyo.getString("id")), "start")));
        ads.put("launch", Arrays.asList(pictured(ad("启动广告一", "launch", "H5", baseUrl + "ad/launch1"), "launch1"),
                pictured(ad("启动广告二", "launch", "H5", baseUrl + "ad/launch2"), "launch2")));

        goods.add(goods("行车记录仪", "299.00", 320, ""));
        goods.add(goods("车载空气净化器", "199.00", 150, ""));
        goods.add(goods("大众朗逸专用脚垫", "168.00", 86, "大众"));
        goods.add(goods("大众原厂机油滤芯", "45.00", 210, "大众"));
        goods.add(goods("丰田卡罗拉座套", "388.00", 64, "丰田"));
        goods.add(goods("汽车遮阳挡", "39.00", 500, ""));

        weather.put("北京", new String[]{"12", "良"});
        weather.put("上海", new String[]{"18", "优"});
    }

    private JSONObject post(JSONObject user, String mold, String text) {
        JSONObject post = new JSONObject(true);
        post.put("id", store.nextId());
        post.put("uid", user.getString("id"));
        post.put("mold", mold);
        post.put("uname", user.getString("name"));
        post.put("name", user.getString("name"));
        post.put("logo", user.getString("logo"));
        post.put("auth_level", user.getString("auth_level"));
        post.put("title", text);
        post.put("content", text);
        post.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        post.put("comment", "0");
        post.put("likes", "0");
        post.put("pv", "0");
        if (mold.equals("content")) post.put("pic", picture(server, "post" + post.getString("id")));
        store.posts.add(post);
        return post;
    }

    /** Serves a picture of a colour of its name under image/seed/, as uploads are served: its path there. */
    static String picture(BackendServer server, String name) {
        server.on("image/seed/" + name + ".png", call -> Reply.bytes("image/png",
                picture(Integer.toHexString(name.hashCode() & 0xFFFFFF))));
        return "/seed/" + name + ".png";
    }

    /** Copies of the posts with their pictures as the addresses that the app loads them from (see below). */
    static List<JSONObject> addressed(BackendServer server, List<JSONObject> posts) {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject post : posts) {
            copies.add(addressed(server, post));
        }
        return copies;
    }

    /**
     * A copy of the post with its pictures and video (kept as paths: "pic", "cover_image", "url", the photos "image"
     * and each "url" and "cover_image" of the videos "body_video") as the addresses that the app loads them from.
     */
    static JSONObject addressed(BackendServer server, JSONObject post) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(post));
        for (String key : Arrays.asList("pic", "cover_image", "url")) {
            if (post.get(key) instanceof String) copy.put(key, ShopApi.imageUrl(server, post.getString(key)));
        }
        if (post.get("image") != null) {
            List<String> photos = new ArrayList<>();
            post.getJSONArray("image").forEach(path -> photos.add(ShopApi.imageUrl(server, (String) path)));
            copy.put("image", photos);
        }
        if (post.get("body_video") != null) {
            copy.put("body_video", addressed(server, post.getJSONArray("body_video").toJavaList(JSONObject.class)));
        }
        return copy;
    }

    private static JSONObject ad(String name, String type, String openType, String target) {
        JSONObject material = new JSONObject(true);
        material.put("ad_id", name);
        material.put("material_name", name);
        material.put("material_url", "");
        material.put("material_open_type", openType);
        material.put("material_target", target);
        JSONObject ad = new JSONObject(true);
        ad.put("ad_name", name);
        ad.put("ad_type", type);
        ad.put("material", Collections.singletonList(material));
        return ad;
    }

    /** The advertisement with the picture of this name as its material's picture. */
    private JSONObject pictured(JSONObject ad, String picture) {
        ad.getJSONArray("material").getJSONObject(0).put("material_url", baseUrl + "image/ad/" + picture + ".png");
        return ad;
    }

    /** A PNG picture of one colour (hex RGB), in the proportions of a phone's screen. */
    private static byte[] picture(String rgb) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), Integer.parseInt(rgb, 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JSONObject goods(String name, String price, int buyCount, String brand) {
        JSONObject item = new JSONObject(true);
        item.put("name", name);
        item.put("price", price);
        item.put("buy_count", String.valueOf(buyCount));
        item.put("image_url", "");
        item.put("goods_url", baseUrl + "wap/goods-" + store.nextId() + ".html");
        item.put("brand", brand);
        return item;
    }

    private List<JSONObject> ads(String place) {
        return ads.getOrDefault(place, Collections.emptyList());
    }

    /** The posts of this mold, newest first, that have the key when one is given, with their pictures addressed. */
    private List<JSONObject> posts(String mold, String key) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if (mold.equals(post.getString("mold")) && (key == null || post.containsKey(key))) {
                list.add(0, addressed(server, post));
            }
        }
        return list;
    }

    /** The page (from 1, the "page" parameter) of the list. */
    private static List<JSONObject> page(List<JSONObject> list, Call call, int size) {
        int from = Math.min(list.size(), (call.intParam("page", 1) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /**
     * The start advertisements as the older start screen reads them (FirstPageData): each one's picture under the
     * picture address ("image"), and the page that a tap opens: its target's, or the page of the post it shows.
     */
    private Reply startPages(Call call) {
        List<JSONObject> starts = new ArrayList<>(ads("start"));
        starts.addAll(ads("launch"));
        List<JSONObject> pages = new ArrayList<>();
        for (JSONObject ad : starts) {
            JSONObject material = ad.getJSONArray("material").getJSONObject(0);
            String target = material.getString("material_target");
            JSONObject page = new JSONObject(true);
            page.put("ad_url", material.getString("material_url").substring((baseUrl + "image").length()));
            page.put("ad_href", "H5".equals(material.getString("material_open_type")) ? target
                    : OlderContentApi.page(server, target));
            pages.add(page);
        }
        return Reply.succ(pages);
    }

    private Reply popupAds(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("popup", ads("popup"));
        data.put("buoy", ads("buoy"));
        return Reply.succ(data);
    }

    /**
     * With childid: the articles of that scene. With cateid: the scenes of that category and its articles. Without
     * either: all scene articles, and with the first page the categories and the scenes of the first.
     */
    private Reply scene(Call call) {
        List<JSONObject> articles = posts("content", "scene_id");
        JSONObject data = new JSONObject(true);
        String childId = call.param("childid");
        if (childId != null) {
            articles.removeIf(post -> !childId.equals(post.getString("scene_id")));
            data.put("index", page(articles, call, PAGE));
            return Reply.succ(data);
        }
        String cateId = call.param("cateid", cates.get(0).getString("id"));
        List<JSONObject> children = scenes.get(cateId);
        if (children == null) {
            return Reply.fail("场景不存在");
        }
        if (call.param("cateid") != null) {
            List<String> ids = new ArrayList<>();
            children.forEach(scene -> ids.add(scene.getString("id")));
            articles.removeIf(post -> !ids.contains(post.getString("scene_id")));
        } else if (call.intParam("page", 1) == 1) {
            data.put("cate", cates);
        }
        if (call.intParam("page", 1) == 1) {
            data.put("child", children);
        }
        data.put("index", page(articles, call, PAGE));
        return Reply.succ(data);
    }

    /** Without pid: the banner and all upkeep articles; with pid: the articles of that category. */
    private Reply upkeep(Call call) {
        List<JSONObject> articles = posts("content", "upkeep_pid");
        String pid = call.param("pid");
        if (pid != null) {
            articles.removeIf(post -> !pid.equals(post.getString("upkeep_pid")));
            return Reply.succ(page(articles, call, PAGE));
        }
        JSONObject data = new JSONObject(true);
        data.put("ad", ads("upkeep"));
        data.put("list", page(articles, call, PAGE));
        return Reply.succ(data);
    }

    private Reply master(Call call) {
        Map<String, Integer> counts = new ConcurrentHashMap<>();
        for (JSONObject post : store.posts) {
            counts.merge(post.getString("uid"), 1, Integer::sum);
        }
        List<String> popular = new ArrayList<>(counts.keySet());
        popular.sort(Comparator.comparing(counts::get).reversed());
        List<JSONObject> users = new ArrayList<>();
        for (String uid : popular.subList(0, Math.min(10, popular.size()))) {
            JSONObject user = store.users.get(uid);
            if (user == null) continue;
            JSONObject item = new JSONObject(true);
            item.put("uid", uid);
            item.put("name", user.getString("name"));
            item.put("logo", user.getString("logo"));
            users.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("adList", ads("master"));
        data.put("userList", users);
        data.put("contentList", page(posts("content", null), call, PICTURE_PAGE));
        data.put("videoList", page(posts("clips", null), call, MASTER_PAGE));
        data.put("lifeList", page(posts("dynamic", null), call, MASTER_PAGE));
        return Reply.succ(data);
    }

    /** A page of the section; "reset" on the last page, so that the next asks for the first again. */
    private Reply masterPage(Call call, String mold) {
        List<JSONObject> all = posts(mold, null);
        int size = "content".equals(mold) ? PICTURE_PAGE : MASTER_PAGE;
        JSONObject data = new JSONObject(true);
        data.put("list", page(all, call, size));
        data.put("reset", call.intParam("page", 1) * size >= all.size());
        return Reply.succ(data);
    }

    private Reply weather(Call call) {
        String city = call.param("city", "");
        String[] reading = weather.get(city);
        if (reading == null) {
            return Reply.fail("暂无该城市的天气");
        }
        JSONObject data = new JSONObject(true);
        data.put("city", city);
        data.put("wendu", reading[0]);
        data.put("aqi", reading[1]);
        return Reply.succ(data);
    }

    /** The user's car, the goods for its brand before those for every car, and the goods that most buy. */
    private Reply find(Call call) {
        JSONObject user = store.currentUser(call);
        JSONObject car = user == null ? null : user.getJSONObject("car");
        String brand = car == null ? "" : car.getString("name").split(" ")[0];
        List<JSONObject> forYou = new ArrayList<>();
        for (JSONObject item : goods) {
            if (!brand.isEmpty() && brand.equals(item.getString("brand"))) forYou.add(item);
        }
        for (JSONObject item : goods) {
            if (item.getString("brand").isEmpty()) forYou.add(item);
        }
        List<JSONObject> everyone = new ArrayList<>(goods);
        everyone.sort(Comparator.comparing((JSONObject item) -> item.getIntValue("buy_count")).reversed());
        JSONObject data = new JSONObject(true);
        data.put("car", car);
        data.put("you_may_want_to_buy", forYou.subList(0, Math.min(GOODS_SHOWN, forYou.size())));
        data.put("we_want_to_buy", everyone.subList(0, GOODS_SHOWN));
        return Reply.succ(data);
    }

    /** The online 4S shop, for the user when logged in. */
    private Reply online4s(Call call) {
        JSONObject user = store.currentUser(call);
        JSONObject data = new JSONObject(true);
        data.put("url", baseUrl + "4s/index" + (user == null ? "" : "?uid=" + user.getString("id")));
        return Reply.succ(data);
    }

    /** The online 4S shop of the brand of the car of the user "uid", with the goods for that brand. */
    private Reply online4sPage(Call call) {
        JSONObject user = store.users.get(String.valueOf(call.param("uid")));
        JSONObject car = user == null ? null : user.getJSONObject("car");
        if (car == null) {
            return Reply.html("在线4S店", "添加爱车后，这里是你的品牌4S店");
        }
        String brand = car.getString("name").split(" ")[0];
        StringBuilder page = new StringBuilder(car.getString("name") + "：" + brand + "授权4S店，在线预约保养维修");
        for (JSONObject item : goods) {
            if (brand.equals(item.getString("brand"))) page.append("<br>").append(item.getString("name"));
        }
        return Reply.html("在线4S店", page.toString());
    }

    private Reply searchGoods(Call call) {
        String keyword = call.param("keyword", "");
        if (keyword.isEmpty()) {
            return Reply.fail("请输入关键字");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : goods) {
            if (item.getString("name").contains(keyword)) found.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("data", found);
        return Reply.succ(data);
    }
}
