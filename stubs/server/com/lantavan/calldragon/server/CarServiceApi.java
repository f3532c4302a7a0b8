// Part of the back-end stand-in (see BackendServer): car service stores, listed by store type (tag), area or order
// (nearest or best scored first), a store's detail and its goods by category (a store's categories are its types),
// and the car brands with their series (answered in the shape of the travel city list, which the brand list reads).
// A goods in detail; claiming a store (no store is named) opens the claimer's authentication page.
// Distances are from the caller's lat/lng, or from the city centre when the caller sends none. Seeded: four stores,
// their goods, eighteen brands (by first letter, each with its series by first letter).
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CarServiceApi {

    private static final int STORE_PAGE = 10;
    private static final int GOODS_PAGE = 20;
    private static final double CENTRE_LAT = 23.129;
    private static final double CENTRE_LNG = 113.264;

    /** A store: its CarService shape (with "tag") and what its detail adds. */
    private static class Shop {
        final JSONObject item = new JSONObject(true);
        String area;
        double lat;
        double lng;
        String mobile;
        boolean claimed;
        /** In the shape of GoodsNavCategoryBean.ListBean, with the category "cat_id". */
        final List<JSONObject> goods = new ArrayList<>();
    }

    private final List<JSONObject> tags = Arrays.asList(simple("1", "洗车"), simple("2", "保养"),
            simple("3", "维修"), simple("4", "美容"));
    private final List<JSONObject> areas = Arrays.asList(simple("1", "天河区"), simple("2", "越秀区"),
            simple("3", "海珠区"));
    private final List<Shop> shops = new ArrayList<>();
    private final List<JSONObject> brands = new ArrayList<>();
    private int goodsIds;
    private BackendServer server;
    /** The goods list and detail of business users' shops (ShopApi), answered for goods that are not these stores'. */
    private BackendServer.Endpoint userShopGoods;
    private BackendServer.Endpoint userShopGoodsView;

    public static void register(BackendServer server) {
        CarServiceApi api = new CarServiceApi();
        api.seed();
        api.server = server;
        api.userShopGoods = server.endpoint("520/seller/goods/list");
        api.userShopGoodsView = server.endpoint("520/seller/goods/view");
        server.on("520/seller/store/index", api::stores)
                .on("520/seller/store/tags", call -> Reply.succ(api.tags))
                .on("520/seller/store/area", call -> Reply.succ(api.areas))
                .on("520/seller/store/detail", api::detail)
                .on("520/seller/goods/list", api::goods)
                .on("520/seller/goods/view", api::goodsView)
                .on("520/seller/store/claim", api::claim)
                .on("520/user/travel/city", call -> Reply.succ(api.brands));
    }

    private static JSONObject simple(String id, String name) {
        JSONObject bean = new JSONObject(true);
        bean.put("id", id);
        bean.put("name", name);
        return bean;
    }

    private void seed() {
        Shop wash = shop("龙腾汽车美容店", "天河路100号", "1", "4.8", 23.135, 113.330, true, "1", "4");
        goods(wash, "1", "精致洗车", "35");
        goods(wash, "1", "打蜡", "120");
        goods(wash, "4", "内饰清洗", "200");
        Shop care = shop("安驰汽车保养中心", "中山五路28号", "2", "4.5", 23.128, 113.268, true, "2", "3");
        goods(care, "2", "小保养", "299");
        goods(care, "2", "大保养", "699");
        goods(care, "3", "更换刹车片", "360");
        shop("快修汽车维修厂", "黄埔大道西8号", "1", "4.2", 23.126, 113.345, true, "3");
        shop("车之家洗车行", "江南大道中66号", "3", "4.9", 23.101, 113.271, false, "1");
        brand("奥迪", "A", "奥迪A4L", "奥迪Q5L");
        brand("宝马", "B", "宝马3系", "宝马X3");
        brand("本田", "B", "思域", "雅阁");
        brand("别克", "B", "君威", "英朗");
        brand("比亚迪", "B", "汉", "宋");
        brand("大众", "D", "高尔夫", "帕萨特");
        brand("丰田", "F", "凯美瑞", "卡罗拉");
        brand("福特", "F", "福克斯", "蒙迪欧");
        brand("吉利", "J", "博越", "帝豪");
        brand("雷克萨斯", "L", "雷克萨斯ES", "雷克萨斯RX");
        brand("马自达", "M", "阿特兹", "昂克赛拉");
        brand("起亚", "Q", "起亚K3", "起亚K5");
        brand("日产", "R", "天籁", "轩逸");
        brand("斯柯达", "S", "明锐", "速派");
        brand("特斯拉", "T", "特斯拉Model 3", "特斯拉Model Y");
        brand("沃尔沃", "W", "沃尔沃S90", "沃尔沃XC60");
        brand("现代", "X", "索纳塔", "伊兰特");
        brand("雪佛兰", "X", "科鲁兹", "迈锐宝");
    }

    private Shop shop(String name, String addr, String area, String score, double lat, double lng, boolean claimed,
                      String... tagIds) {
        Shop shop = new Shop();
        shop.item.put("id", String.valueOf(shops.size() + 1));
        shop.item.put("name", name);
        shop.item.put("cover_image", "");
        shop.item.put("score", score);
        shop.item.put("addr", addr);
        List<JSONObject> storeTags = new ArrayList<>();
        for (String tagId : tagIds) {
            storeTags.add(tags.get(Integer.parseInt(tagId) - 1));
        }
        shop.item.put("tag", storeTags);
        shop.area = area;
        shop.lat = lat;
        shop.lng = lng;
        shop.mobile = "020-8" + (8000000 + shops.size() + 1);
        shop.claimed = claimed;
        shops.add(shop);
        return shop;
    }

    private void goods(Shop shop, String catId, String name, String price) {
        JSONObject goods = new JSONObject(true);
        goods.put("goods_id", ++goodsIds);
        goods.put("name", name);
        goods.put("price", price);
        goods.put("pic", "");
        goods.put("cat_id", catId);
        shop.goods.add(goods);
    }

    private void brand(String name, String letter, String... series) {
        JSONObject brand = new JSONObject(true);
        brand.put("province", name);
        brand.put("firstLetter", letter);
        List<JSONObject> citys = new ArrayList<>();
        for (String one : series) {
            citys.add(simple(String.valueOf(brands.size() * 10 + citys.size() + 1), one));
        }
        brand.put("citys", citys);
        brands.add(brand);
    }

    /** Kilometres from the call's lat/lng (or the city centre) to the shop, e.g. "1.2km". */
    private static String distance(Call call, Shop shop) {
        double lat = Double.parseDouble(call.param("lat", String.valueOf(CENTRE_LAT)));
        double lng = Double.parseDouble(call.param("lng", String.valueOf(CENTRE_LNG)));
        double x = Math.toRadians(shop.lng - lng) * Math.cos(Math.toRadians((shop.lat + lat) / 2));
        double y = Math.toRadians(shop.lat - lat);
        return String.format("%.1fkm", Math.sqrt(x * x + y * y) * 6371);
    }

    private static List<JSONObject> page(List<JSONObject> all, Call call, int size) {
        int from = Math.min(all.size(), (call.intParam("page", 1) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The stores of the type "tag" or of the area "area_id", by order "geohash" (nearest) or "score". */
    private Reply stores(Call call) {
        List<Shop> found = new ArrayList<>();
        for (Shop shop : shops) {
            boolean typed = call.param("tag") == null || shop.item.getJSONArray("tag").stream()
                    .anyMatch(tag -> ((JSONObject) tag).getString("id").equals(call.param("tag")));
            if (typed && (call.param("area_id") == null || shop.area.equals(call.param("area_id")))) {
                found.add(shop);
            }
        }
        if ("geohash".equals(call.param("order"))) {
            found.sort(Comparator.comparingDouble(shop -> Double.parseDouble(distance(call, shop).replace("km", ""))));
        } else if ("score".equals(call.param("order"))) {
            found.sort(Comparator.comparing((Shop shop) -> shop.item.getString("score")).reversed());
        }
        List<JSONObject> items = new ArrayList<>();
        for (Shop shop : found) {
            JSONObject item = new JSONObject(shop.item);
            item.put("distance", distance(call, shop));
            items.add(item);
        }
        return Reply.succ(page(items, call, STORE_PAGE));
    }

    private Shop shop(Call call) {
        for (Shop shop : shops) {
            if (shop.item.getString("id").equals(call.param("id", call.param("store_id")))) return shop;
        }
        return null;
    }

    /** The store's info, types, first four goods and its services (the goods of each of its types). */
    private Reply detail(Call call) {
        Shop shop = shop(call);
        if (shop == null) {
            return Reply.fail("商户不存在");
        }
        JSONObject info = new JSONObject(true);
        for (String key : Arrays.asList("id", "name", "score", "addr")) {
            info.put(key, shop.item.getString(key));
        }
        info.put("distance", distance(call, shop));
        info.put("mobile", shop.mobile);
        info.put("claim_status", shop.claimed ? "1" : "0");
        List<JSONObject> tagNames = new ArrayList<>();
        List<JSONObject> services = new ArrayList<>();
        for (Object one : shop.item.getJSONArray("tag")) {
            JSONObject tag = (JSONObject) one;
            JSONObject name = new JSONObject(true);
            name.put("tag_name", tag.getString("name"));
            tagNames.add(name);
            JSONObject service = new JSONObject(true);
            service.put("cate_name", tag.getString("name"));
            service.put("num", String.valueOf(shop.goods.stream()
                    .filter(goods -> goods.getString("cat_id").equals(tag.getString("id"))).count()));
            service.put("image", "");
            services.add(service);
        }
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject one : shop.goods.subList(0, Math.min(4, shop.goods.size()))) {
            JSONObject item = new JSONObject(true);
            item.put("id", one.getString("goods_id"));
            item.put("name", one.getString("name"));
            item.put("price", one.getString("price"));
            item.put("image", one.getString("pic"));
            goods.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("cover_image", new ArrayList<>());
        data.put("tag", tagNames);
        data.put("goods", goods);
        data.put("service", services);
        data.put("info", info);
        return Reply.succ(data);
    }

    /** The store's categories that have goods, and its goods of the category cat_id (all without one). */
    private Reply goods(Call call) throws Exception {
        Shop shop = shop(call);
        if (shop == null) {
            return userShopGoods == null ? Reply.fail("商户不存在") : userShopGoods.handle(call);
        }
        List<JSONObject> cats = new ArrayList<>();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject tag : tags) {
            if (shop.goods.stream().anyMatch(goods -> goods.getString("cat_id").equals(tag.getString("id")))) {
                JSONObject cat = new JSONObject(true);
                cat.put("cat_id", tag.getString("id"));
                cat.put("cat_name", tag.getString("name"));
                cats.add(cat);
            }
        }
        for (JSONObject goods : shop.goods) {
            if (call.param("cat_id") == null || goods.getString("cat_id").equals(call.param("cat_id"))) {
                list.add(goods);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("cat", cats);
        data.put("list", page(list, call, GOODS_PAGE));
        return Reply.succ(data);
    }

    /** A store's goods (GoodsDetail): its name, price and an intro naming the store. */
    private Reply goodsView(Call call) throws Exception {
        for (Shop shop : shops) {
            for (JSONObject goods : shop.goods) {
                if (goods.getString("goods_id").equals(call.param("id"))) {
                    JSONObject info = new JSONObject(true);
                    info.put("name", goods.getString("name"));
                    info.put("price", goods.getString("price"));
                    info.put("intro", "<p>" + shop.item.getString("name") + "：" + goods.getString("name") + "</p>");
                    JSONObject data = new JSONObject(true);
                    data.put("info", info);
                    data.put("image", new ArrayList<>());
                    return Reply.succ(data);
                }
            }
        }
        return userShopGoodsView.handle(call);
    }

    /** A store is claimed by an authenticated business: answers the claimer's authentication page to open. */
    private Reply claim(Call call) {
        JSONObject me = server.store.currentUser(call);
        if (me == null) {
            return Reply.fail("请先登录");
        }
        JSONObject data = new JSONObject(true);
        data.put("jump", server.baseUrl() + "share/user/auth?uid=" + me.getString("id"));
        return Reply.succ(data);
    }
}
