// Part of the back-end stand-in (see BackendServer): the shop that a business user manages: its info, tags, photos and
// status; goods in the goods categories with photos and on/off sale; services taken from the platform's service groups,
// with prices and on/off status; customers and their consumption records (goods and services). A store's goods on sale
// (by category) and a goods item's details are open to anyone. One shop is seeded, owned by the user of OWNER_MOBILE,
// with a goods item and a service on sale and three customers.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopApi {

    /** The mobile of the seeded shop's owner. */
    public static final String OWNER_MOBILE = "13900006100";
    /** The id of the seeded shop. */
    public static final String SEEDED_SHOP = "61";
    private static final int PAGE = 20;

    /** Answers a call of a shop owner about the shop. */
    private interface ShopEndpoint {
        Reply handle(Call call, Shop shop);
    }

    /** A shop: "info" in the shape of ShopManageBean.InfoBean, and what it holds, each by id in the order added. */
    private static class Shop {
        final String id;
        final JSONObject info = new JSONObject(true);
        final List<String> tags = new ArrayList<>();
        /** Photo paths (as uploaded) by image id. */
        final JSONObject images = new JSONObject(true);
        /** Goods: goods_id, name, price, store (stock), status, cat_id, and "images" like the shop's. */
        final Map<String, JSONObject> goods = new LinkedHashMap<>();
        /** Services by the id of the platform's service: id, name, price, status. */
        final Map<String, JSONObject> services = new LinkedHashMap<>();
        /** Customers: id, name, mobile, gender, remark. */
        final Map<String, JSONObject> customers = new LinkedHashMap<>();
        /** Consumption records: id, customer_id, price, times, mark, condata. */
        final List<JSONObject> records = new ArrayList<>();

        Shop(String id) {
            this.id = id;
        }
    }

    private final BackendServer server;
    private final Store store;
    /** Shops by their owner's user id. */
    private final Map<String, Shop> shops = new LinkedHashMap<>();
    /** Goods categories in the shape of ShopGoodsCategoryBean: the first level with its second level in "child". */
    private final List<JSONObject> categories = new ArrayList<>();
    /** The platform's services in the shape of ShopServiceListGroup: groups with their services in "child". */
    private final List<JSONObject> serviceGroups = new ArrayList<>();

    private ShopApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        ShopApi api = new ShopApi(server);
        api.seed();
        server.on("520/seller/store/manage", api.owner(api::shopInfo))
                .on("520/seller/store/setting", api.owner(api::shopInfo))
                .on("520/seller/store/save", api.owner(api::saveShop))
                .on("520/seller/goods/cate", api.owner((call, shop) -> Reply.succ(api.categories)))
                .on("520/seller/goods/add", api.owner(api::addGoods))
                .on("520/seller/goods/edit", api.owner(api::goodsToEdit))
                .on("520/seller/goods/change", api.owner(api::changeGoods))
                .on("520/seller/goods/index",
                        api.owner((call, shop) -> Reply.succ(api.goodsRows(api.goods(shop, call.param("status"))))))
                .on("520/seller/goods/search",
                        api.owner((call, shop) -> Reply.succ(page(call, api.goodsRows(api.goods(shop, "1"))))))
                .on("520/seller/goods/status", api.owner(api::goodsStatus))
                .on("520/seller/goods/list", api::storeGoods)
                .on("520/seller/goods/view", api::goodsDetail)
                .on("520/seller/service/list", api.owner((call, shop) -> Reply.succ(api.serviceGroups)))
                .on("520/seller/service/add", api.owner(api::addServices))
                .on("520/seller/service/index",
                        api.owner((call, shop) -> Reply.succ(services(shop, call.param("status")))))
                .on("520/seller/service/find", api.owner((call, shop) -> Reply.succ(services(shop, "1"))))
                .on("520/seller/service/modify", api.owner(api::modifyServices))
                .on("520/seller/customer/index", api.owner(api::customers))
                .on("520/seller/customer/view", api.owner(api::customer))
                .on("520/seller/customer/add", api.owner(api::saveCustomer))
                .on("520/seller/customer/edit", api.owner(api::saveCustomer))
                .on("520/seller/customer/addRecord", api.owner(api::addRecord))
                .on("520/seller/customer/listRecord", api.owner(api::records))
                .on("520/seller/customer/viewRecord", api.owner(api::record));
    }

    private void seed() {
        categories.add(category("1", "汽车用品", category("11", "车载电器"), category("12", "养护用品")));
        categories.add(category("2", "保养配件", category("21", "机油"), category("22", "轮胎")));
        serviceGroups.add(category("31", "洗车美容", service("311", "普通洗车", 30), service("312", "精致洗车", 60),
                service("313", "打蜡", 120)));
        serviceGroups.add(category("32", "保养维修", service("321", "小保养", 280), service("322", "更换轮胎", 100)));

        JSONObject owner = store.addUser(OWNER_MOBILE, null, "车友店长");
        Shop shop = new Shop(SEEDED_SHOP);
        shop.info.put("name", "车友汽车美容店");
        shop.info.put("addr", "人民南路四段12号");
        shop.info.put("status", "1");
        shop.info.put("province_name", "四川省");
        shop.info.put("city_name", "成都市");
        shop.info.put("area_name", "武侯区");
        shop.tags.addAll(Arrays.asList("洗车", "美容", "保养"));
        JSONObject goods = new JSONObject(true);
        goods.put("goods_id", store.nextId());
        goods.put("name", "玻璃水");
        goods.put("price", "15.00");
        goods.put("store", "100");
        goods.put("status", "1");
        goods.put("cat_id", "12");
        goods.put("images", new JSONObject(true));
        shop.goods.put(goods.getString("goods_id"), goods);
        takeService(shop, byId(children(serviceGroups), "311"));
        String[][] customers = {{"张伟", "13800006101", "1"}, {"李娜", "13800006102", "2"}, {"王芳", "13800006103", "2"}};
        for (String[] values : customers) {
            JSONObject customer = new JSONObject(true);
            customer.put("id", store.nextId());
            customer.put("name", values[0]);
            customer.put("mobile", values[1]);
            customer.put("gender", values[2]);
            customer.put("remark", "");
            shop.customers.put(customer.getString("id"), customer);
        }
        shops.put(owner.getString("id"), shop);
    }

    private static JSONObject category(String id, String name, JSONObject... children) {
        JSONObject category = new JSONObject(true);
        category.put("id", id);
        category.put("name", name);
        if (children.length > 0) {
            category.put("child", Arrays.asList(children));
        }
        return category;
    }

    private static JSONObject service(String id, String name, float price) {
        JSONObject service = new JSONObject(true);
        service.put("id", id);
        service.put("name", name);
        service.put("price", price);
        return service;
    }

    /** Answers a logged-in user who owns a shop, one call at a time. */
    private BackendServer.Endpoint owner(ShopEndpoint endpoint) {
        return call -> {
            synchronized (this) {
                JSONObject user = store.currentUser(call);
                if (user == null) {
                    return Reply.fail("请先登录");
                }
                Shop shop = shops.get(user.getString("id"));
                return shop == null ? Reply.fail("您还没有店铺") : endpoint.handle(call, shop);
            }
        };
    }

    private static JSONObject object(String key, Object value) {
        JSONObject object = new JSONObject(true);
        object.put(key, value);
        return object;
    }

    private static List<JSONObject> page(Call call, List<JSONObject> all) {
        int from = Math.min(all.size(), (call.intParam("page", 1) - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** An amount with two decimals, e.g. "359.00". */
    private static String money(String amount) {
        return String.format(Locale.ROOT, "%.2f", Double.parseDouble(amount));
    }

    /** The address the app loads a photo (its path under "image", or an address already) from; "" for none. */
    static String imageUrl(BackendServer server, String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("http") ? path : server.baseUrl() + "image" + path;
    }

    /** The photos as a list of image_id and the given key holding the url. */
    private List<JSONObject> images(JSONObject images, String urlKey) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Object> image : images.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("image_id", image.getKey());
            row.put(urlKey, imageUrl(server, (String) image.getValue()));
            list.add(row);
        }
        return list;
    }

    private static String firstImage(JSONObject images) {
        return images.isEmpty() ? null : (String) images.values().iterator().next();
    }

    /** Applies the app's photo changes: status 1 adds pic, 2 puts pic in place of image_id, 0 deletes image_id. */
    private void changeImages(JSONObject images, String changes) {
        if (changes == null) {
            return;
        }
        for (JSONObject change : JSON.parseArray(changes, JSONObject.class)) {
            String status = change.getString("status");
            if ("1".equals(status)) {
                images.put(store.nextId(), change.getString("pic"));
            } else if ("2".equals(status)) {
                images.put(change.getString("image_id"), change.getString("pic"));
            } else {
                images.remove(change.getString("image_id"));
            }
        }
    }

    private Reply shopInfo(Call call, Shop shop) {
        JSONObject info = shop.info.clone();
        info.put("cover_image", imageUrl(server, firstImage(shop.images)));
        List<JSONObject> tags = new ArrayList<>();
        for (String tag : shop.tags) {
            tags.add(object("name", tag));
        }
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("tag", tags);
        data.put("image", images(shop.images, "pic"));
        return Reply.succ(data);
    }

    private Reply saveShop(Call call, Shop shop) {
        changeImages(shop.images, call.param("image"));
        shop.info.put("status", "0".equals(call.param("status")) ? "0" : "1");
        return shopInfo(call, shop);
    }

    /** The second level of these groups ("child"), in order. */
    private static List<JSONObject> children(List<JSONObject> groups) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject group : groups) {
            children.addAll(group.getJSONArray("child").toJavaList(JSONObject.class));
        }
        return children;
    }

    /** The one of these with this id, or null. */
    private static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject item : list) {
            if (item.getString("id").equals(id)) return item;
        }
        return null;
    }

    /** The ids of the call's key: one, or with all "1" a JSON list. */
    private static List<String> ids(Call call, String key) {
        String ids = call.param(key, "");
        return "1".equals(call.param("all")) ? JSON.parseArray(ids, String.class) : Collections.singletonList(ids);
    }

    /** Checks and keeps the goods fields of the call; null when they are fine, else the failure. */
    private Reply putGoodsFields(Call call, JSONObject goods) {
        String name = call.param("name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("请输入商品名");
        }
        if (byId(children(categories), call.param("cat_id")) == null) {
            return Reply.fail("请选择商品类型");
        }
        goods.put("name", name);
        goods.put("price", money(call.param("price", "0")));
        goods.put("store", call.param("store", "0"));
        goods.put("status", "0".equals(call.param("status")) ? "0" : "1");
        goods.put("cat_id", call.param("cat_id"));
        return null;
    }

    private Reply addGoods(Call call, Shop shop) {
        JSONObject goods = new JSONObject(true);
        goods.put("goods_id", store.nextId());
        Reply failure = putGoodsFields(call, goods);
        if (failure != null) {
            return failure;
        }
        JSONObject images = new JSONObject(true);
        for (String pic : JSON.parseArray(call.param("image", "[]"), String.class)) {
            images.put(store.nextId(), pic);
        }
        goods.put("images", images);
        shop.goods.put(goods.getString("goods_id"), goods);
        return Reply.succ(goods.getString("goods_id"));
    }

    /** The goods item in the shape of ShopGoodsDetail. */
    private Reply goodsToEdit(Call call, Shop shop) {
        JSONObject goods = shop.goods.get(call.param("id", ""));
        if (goods == null) {
            return Reply.fail("商品不存在");
        }
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"goods_id", "name", "price", "store", "status", "cat_id"}) {
            info.put(key, goods.getString(key));
        }
        info.put("cat_name", byId(children(categories), goods.getString("cat_id")).getString("name"));
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("image", images(goods.getJSONObject("images"), "url"));
        return Reply.succ(data);
    }

    private Reply changeGoods(Call call, Shop shop) {
        JSONObject goods = shop.goods.get(call.param("goods_id", ""));
        if (goods == null) {
            return Reply.fail("商品不存在");
        }
        Reply failure = putGoodsFields(call, goods);
        if (failure != null) {
            return failure;
        }
        changeImages(goods.getJSONObject("images"), call.param("image"));
        return Reply.succ(goods.getString("goods_id"));
    }

    private List<JSONObject> goods(Shop shop, String status) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject goods : shop.goods.values()) {
            if (goods.getString("status").equals(status)) list.add(goods);
        }
        return list;
    }

    /** In the shape of ShopGoodsListBean. */
    private List<JSONObject> goodsRows(List<JSONObject> goods) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject item : goods) {
            JSONObject row = new JSONObject(true);
            row.put("goods_id", item.getString("goods_id"));
            row.put("name", item.getString("name"));
            row.put("price", item.getString("price"));
            row.put("image", imageUrl(server, firstImage(item.getJSONObject("images"))));
            rows.add(row);
        }
        return rows;
    }

    /** Puts the goods goods_id (with all "1": a JSON list of ids) on sale (status "1") or off sale. */
    private Reply goodsStatus(Call call, Shop shop) {
        List<String> changed = ids(call, "goods_id");
        for (String id : changed) {
            JSONObject goods = shop.goods.get(id);
            if (goods == null) {
                return Reply.fail("商品不存在");
            }
            goods.put("status", "0".equals(call.param("status")) ? "0" : "1");
        }
        return Reply.succ(changed);
    }

    private synchronized Reply storeGoods(Call call) {
        Shop shop = null;
        for (Shop each : shops.values()) {
            if (each.id.equals(call.param("store_id"))) shop = each;
        }
        if (shop == null) {
            return Reply.fail("店铺不存在");
        }
        List<JSONObject> onSale = goods(shop, "1");
        List<JSONObject> cats = new ArrayList<>();
        for (JSONObject child : children(categories)) {
            for (JSONObject goods : onSale) {
                if (goods.getString("cat_id").equals(child.getString("id"))) {
                    JSONObject cat = new JSONObject(true);
                    cat.put("cat_id", child.getString("id"));
                    cat.put("cat_name", child.getString("name"));
                    cats.add(cat);
                    break;
                }
            }
        }
        String catId = call.param("cat_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject goods : onSale) {
            if (catId != null && !catId.equals(goods.getString("cat_id"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("goods_id", goods.getIntValue("goods_id"));
            row.put("name", goods.getString("name"));
            row.put("price", goods.getString("price"));
            row.put("pic", imageUrl(server, firstImage(goods.getJSONObject("images"))));
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("cat", cats);
        data.put("list", page(call, list));
        return Reply.succ(data);
    }

    /** A goods item of any shop in the shape of GoodsDetail. */
    private synchronized Reply goodsDetail(Call call) {
        for (Shop shop : shops.values()) {
            JSONObject goods = shop.goods.get(call.param("id", ""));
            if (goods == null) continue;
            JSONObject info = new JSONObject(true);
            info.put("name", goods.getString("name"));
            info.put("price", goods.getString("price"));
            List<JSONObject> images = new ArrayList<>();
            for (Object path : goods.getJSONObject("images").values()) {
                images.add(object("url", imageUrl(server, (String) path)));
            }
            JSONObject data = new JSONObject(true);
            data.put("info", info);
            data.put("image", images);
            return Reply.succ(data);
        }
        return Reply.fail("商品不存在");
    }

    /** Takes the platform's services service_id (a JSON list of ids) into the shop, on sale at their price. */
    private Reply addServices(Call call, Shop shop) {
        List<JSONObject> added = new ArrayList<>();
        for (String id : JSON.parseArray(call.param("service_id", "[]"), String.class)) {
            JSONObject service = byId(children(serviceGroups), id);
            if (service == null) {
                return Reply.fail("服务不存在");
            }
            if (!shop.services.containsKey(id)) {
                added.add(takeService(shop, service));
            }
        }
        return Reply.succ(added);
    }

    private static JSONObject takeService(Shop shop, JSONObject service) {
        JSONObject own = service.clone();
        own.put("status", "1");
        shop.services.put(own.getString("id"), own);
        return own;
    }

    private static List<JSONObject> services(Shop shop, String status) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject service : shop.services.values()) {
            if (service.getString("status").equals(status)) list.add(service);
        }
        return list;
    }

    /** Sets key ("status" or "price") to value for the services service_id (with all "1": a JSON list of ids). */
    private Reply modifyServices(Call call, Shop shop) {
        List<String> changed = ids(call, "service_id");
        String key = call.param("key", "");
        if (!key.equals("status") && !key.equals("price")) {
            return Reply.fail("参数错误");
        }
        for (String id : changed) {
            JSONObject service = shop.services.get(id);
            if (service == null) {
                return Reply.fail("服务不存在");
            }
            if (key.equals("price")) {
                service.put("price", Float.parseFloat(call.param("value", "0")));
            } else {
                service.put("status", "0".equals(call.param("value")) ? "0" : "1");
            }
        }
        return Reply.succ(changed);
    }

    /** In the shape of Customer: the app sorts them. */
    private Reply customers(Call call, Shop shop) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject customer : shop.customers.values()) {
            JSONObject row = new JSONObject(true);
            row.put("id", customer.getString("id"));
            row.put("name", customer.getString("name"));
            list.add(row);
        }
        return Reply.succ(list);
    }

    private Reply customer(Call call, Shop shop) {
        JSONObject customer = shop.customers.get(call.param("id", ""));
        if (customer == null) {
            return Reply.fail("客户不存在");
        }
        return Reply.succ(object("info", customer));
    }

    /** Adds a customer, or with an id changes that one. */
    private Reply saveCustomer(Call call, Shop shop) {
        String id = call.param("id");
        JSONObject customer = id == null ? new JSONObject(true) : shop.customers.get(id);
        if (customer == null) {
            return Reply.fail("客户不存在");
        }
        if (call.param("name", "").trim().isEmpty()) {
            return Reply.fail("请输入客户姓名");
        }
        if (call.param("mobile", "").trim().isEmpty()) {
            return Reply.fail("请输入客户电话");
        }
        customer.put("id", id == null ? store.nextId() : id);
        for (String key : new String[]{"name", "mobile", "gender", "remark"}) {
            customer.put(key, call.param(key, ""));
        }
        shop.customers.put(customer.getString("id"), customer);
        return Reply.succ(customer.getString("id"));
    }

    /**
     * Keeps a record of the customer: the amount, the time (date, in seconds) and in condata the goods (goods_id,
     * goods_name, price) and services (id, name, price) bought; its mark names them.
     */
    private Reply addRecord(Call call, Shop shop) {
        if (!shop.customers.containsKey(call.param("customer_id", ""))) {
            return Reply.fail("客户不存在");
        }
        JSONObject condata = JSON.parseObject(call.param("condata", "{}"));
        List<String> names = new ArrayList<>();
        for (String kind : new String[]{"service", "goods"}) {
            List<JSONObject> items = condata.containsKey(kind)
                    ? condata.getJSONArray(kind).toJavaList(JSONObject.class) : new ArrayList<>();
            for (JSONObject item : items) {
                item.put("price", money(item.getString("price")));
                names.add(item.getString(kind.equals("goods") ? "goods_name" : "name"));
            }
            condata.put(kind, items);
        }
        JSONObject record = new JSONObject(true);
        record.put("id", store.nextId());
        record.put("customer_id", call.param("customer_id"));
        record.put("price", money(call.param("amount", "0")));
        record.put("times", call.param("date", String.valueOf(System.currentTimeMillis() / 1000)));
        record.put("mark", names.isEmpty() ? "消费" : String.join("、", names));
        record.put("condata", condata);
        shop.records.add(record);
        return Reply.succ(record.getString("id"));
    }

    /** The customer's records, latest first, in the shape of ConsumptionRecord. */
    private Reply records(Call call, Shop shop) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : shop.records) {
            if (record.getString("customer_id").equals(call.param("customer_id"))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"id", "mark", "price", "times"}) {
                    row.put(key, record.getString(key));
                }
                list.add(row);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("times"), a.getLongValue("times")));
        return Reply.succ(list);
    }

    /** In the shape of ConsumptionDetail. */
    private Reply record(Call call, Shop shop) {
        for (JSONObject record : shop.records) {
            if (record.getString("id").equals(call.param("id"))
                    && record.getString("customer_id").equals(call.param("customer_id"))) {
                JSONObject data = new JSONObject(true);
                data.put("price", record.getString("price"));
                data.put("times", record.getString("times"));
                data.put("condata", record.get("condata"));
                return Reply.succ(data);
            }
        }
        return Reply.fail("消费记录不存在");
    }
}
