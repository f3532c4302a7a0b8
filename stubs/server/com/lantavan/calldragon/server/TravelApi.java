// Part of the back-end stand-in (see BackendServer): travel products (two seeded, with their dates, packages and
// insurances, in the shape of the app's TravelProductDetail), listed as routes to a destination (TravelRoute), their
// dates as a calendar (TravelDate) and from a date on, orders made with travellers, pay requests for them
// (PayResponse), each user's orders by status (Order) and the page that a product's share links to.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TravelApi {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final Store store;
    /** Products by goods id, in the shape of TravelProductDetail. */
    private final Map<String, JSONObject> products = new ConcurrentHashMap<>();
    /** Every order, oldest first, in the shape of Order plus uid, amount and travellers. */
    private final List<JSONObject> orders = new CopyOnWriteArrayList<>();

    private TravelApi(Store store) {
        this.store = store;
    }

    public static void register(BackendServer server) {
        TravelApi api = new TravelApi(server.store);
        api.seed(server);
        server.on("520/travel/detail", api::detail)
                .on("520/travel/index", api::routes)
                .on("520/travel/calendar", api::calendar)
                .on("520/travel/datePackages", api::datePackages)
                .on("520/user/travel/createOrder", api::createOrder)
                .on("520/user/travel/payOrder", api::payOrder)
                .on("520/user/travel/orderList", api::orderList)
                .on("share/travel/share", api::sharePage);
    }

    /** Two trips on three dates each, each date with a standard and a deluxe package, and two insurances. */
    private void seed(BackendServer server) {
        seed(server, "1", "黄山三日游", "江南旅行社", place("南京", "3201"), place("黄山", "3410"), 800,
                "登黄山，看云海日出", "第一天南京出发，第二天登山，第三天返程", "含往返大巴、门票、两晚住宿", "请携带身份证");
        seed(server, "2", "九寨沟五日游", "天府旅行社", place("成都", "5101"), place("阿坝", "5132"), 1600,
                "九寨沟、黄龙一线", "第一天成都出发，第二、三天九寨沟，第四天黄龙，第五天返程", "含往返大巴、门票、四晚住宿",
                "高原地区请备好防寒衣物");
    }

    /**
     * A product from one place to another, whose standard package costs the price (deluxe half as much again), with a
     * picture and its agent's logo (of one colour each, see HomeApi.picture).
     */
    private void seed(BackendServer server, String id, String name, String agent, JSONObject from, JSONObject to,
                      int price, String... intro) {
        JSONObject detail = new JSONObject(true);
        detail.put("name", name);
        detail.put("pic", ShopApi.imageUrl(server, HomeApi.picture(server, "travel" + id)));
        detail.put("agent_logo", ShopApi.imageUrl(server, HomeApi.picture(server, "agent" + id)));
        detail.put("likes", "0");
        detail.put("like_status", "0");
        detail.put("comment", "0");
        detail.put("pv", "0");
        detail.put("agent_name", agent);
        detail.put("region", List.of(from, to));
        JSONObject texts = new JSONObject(true);
        String[] parts = {"content", "schedule", "cost_desc", "production"};
        for (int i = 0; i < parts.length; i++) {
            texts.put(parts[i], List.of(Map.of("text", intro[i])));
        }
        detail.put("intro", texts);
        JSONArray dates = new JSONArray();
        LocalDate day = LocalDate.now().plusDays(7);
        for (int i = 0; i < 3; i++, day = day.plusDays(7)) {
            JSONArray packages = new JSONArray();
            packages.add(product(id + "-" + i + "-1", "标准间", price, price / 2, day));
            packages.add(product(id + "-" + i + "-2", "豪华间", price * 3 / 2, price * 3 / 4, day));
            JSONObject goods = new JSONObject(true);
            goods.put("date", seconds(day));
            goods.put("week", WEEK[day.getDayOfWeek().getValue() - 1]);
            goods.put("price", String.valueOf(price));
            JSONObject date = new JSONObject(true);
            date.put("goods", goods);
            date.put("product", packages);
            dates.add(date);
        }
        JSONObject product = new JSONObject(true);
        product.put("detail", detail);
        product.put("products", dates);
        product.put("premium", JSON.parseArray("[{\"id\":\"1\",\"name\":\"旅行意外险\",\"type_name\":\"意外险\","
                + "\"description\":\"出行期间意外伤害保障\",\"price\":\"20\"},{\"id\":\"2\",\"name\":\"行程取消险\","
                + "\"type_name\":\"取消险\",\"description\":\"因故取消行程时赔付团费\",\"price\":\"50\"}]"));
        products.put(id, product);
    }

    /** A place of the product's region list, with its area code. */
    private static JSONObject place(String name, String code) {
        JSONObject place = new JSONObject(true);
        place.put("region_name", name);
        place.put("region_id", code);
        return place;
    }

    private static JSONObject product(String id, String name, int price, int childrenPrice, LocalDate day) {
        JSONObject product = new JSONObject(true);
        product.put("id", id);
        product.put("name", name);
        product.put("price", String.valueOf(price));
        product.put("children_price", String.valueOf(childrenPrice));
        product.put("departure_time", seconds(day));
        product.put("end_time", seconds(day.plusDays(2)));
        return product;
    }

    private static String seconds(LocalDate day) {
        return String.valueOf(day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
    }

    /** The product, counted as viewed once more. */
    private Reply detail(Call call) {
        JSONObject product = products.get(String.valueOf(call.param("id")));
        if (product == null) {
            return Reply.fail("产品不存在");
        }
        JSONObject detail = product.getJSONObject("detail");
        detail.put("pv", String.valueOf(detail.getIntValue("pv") + 1));
        return Reply.succ(product);
    }

    /** The product's page, which its share links to: its name over its agent's. */
    private Reply sharePage(Call call) {
        JSONObject product = products.get(String.valueOf(call.param("id")));
        return product == null ? Reply.notFound() : Reply.html(product.getJSONObject("detail").getString("name"),
                product.getJSONObject("detail").getString("agent_name"));
    }

    /** The products to the place "region_id" (all without it) as hot routes, paged as the travel index pages. */
    private Reply routes(Call call) {
        List<JSONObject> routes = new ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : new TreeMap<>(products).entrySet()) {
            JSONObject detail = entry.getValue().getJSONObject("detail");
            JSONObject from = detail.getJSONArray("region").getJSONObject(0);
            JSONObject to = detail.getJSONArray("region").getJSONObject(1);
            JSONObject route = new JSONObject(true);
            route.put("id", entry.getKey());
            route.put("name", detail.getString("name"));
            route.put("pic", detail.getString("pic"));
            route.put("price", entry.getValue().getJSONArray("products").getJSONObject(0).getJSONObject("goods")
                    .getString("price"));
            route.put("dep_name", from.getString("region_name"));
            route.put("des_name", to.getString("region_name"));
            route.put("from_region_id", from.getString("region_id"));
            route.put("to_region_id", to.getString("region_id"));
            routes.add(route);
        }
        return Reply.succ(TravelIndexApi.page(call, TravelIndexApi.within(routes, "to_region_id", call.param("region_id"))));
    }

    /** The product's dates, each with its lowest price, as days of the calendar (TravelDate). */
    private Reply calendar(Call call) {
        JSONObject product = products.get(String.valueOf(call.param("id")));
        if (product == null) {
            return Reply.fail("产品不存在");
        }
        List<JSONObject> days = new ArrayList<>();
        for (JSONObject date : product.getJSONArray("products").toJavaList(JSONObject.class)) {
            JSONObject day = new JSONObject(true);
            day.put("goods", date.getJSONObject("goods"));
            days.add(day);
        }
        return Reply.succ(days);
    }

    /** The product's dates from the "date" (seconds) on, with their packages. */
    private Reply datePackages(Call call) {
        JSONObject product = products.get(String.valueOf(call.param("id")));
        if (product == null) {
            return Reply.fail("产品不存在");
        }
        long from = Long.parseLong(call.param("date"));
        List<JSONObject> dates = new ArrayList<>();
        for (JSONObject date : product.getJSONArray("products").toJavaList(JSONObject.class)) {
            if (date.getJSONObject("goods").getLongValue("date") >= from) dates.add(date);
        }
        return Reply.succ(dates);
    }

    /** Makes an unpaid order of a package for the given travellers and answers its pay request. */
    private Reply createOrder(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        JSONObject info = JSON.parseObject(call.param("order"));
        JSONArray travellers = JSON.parseArray(call.param("traveler"));
        JSONObject want = info.getJSONObject("product");
        JSONObject goods = products.get(want.getString("goods_id"));
        JSONObject product = goods == null ? null : find(goods.getJSONArray("products"), want.getString("product_id"));
        if (product == null) {
            return Reply.fail("套餐不存在");
        }
        int adult = want.getIntValue("adult");
        int children = want.getIntValue("children");
        if (adult + children == 0 || travellers == null || travellers.size() != adult + children) {
            return Reply.fail("出行人数不符");
        }
        float amount = adult * product.getFloatValue("price") + children * product.getFloatValue("children_price");
        String premiumId = info.getJSONObject("premium").getString("id");
        if (!"0".equals(premiumId)) {
            JSONObject premium = null;
            for (JSONObject candidate : goods.getJSONArray("premium").toJavaList(JSONObject.class)) {
                if (candidate.getString("id").equals(premiumId)) premium = candidate;
            }
            if (premium == null) {
                return Reply.fail("保险不存在");
            }
            amount += premium.getFloatValue("price") * (adult + children);
        }
        JSONObject order = new JSONObject(true);
        order.put("order_id", store.nextId());
        order.put("order_status", "unpaid");
        order.put("goods_name", goods.getJSONObject("detail").getString("name"));
        order.put("product_name", product.getString("name"));
        order.put("departure_time", product.getString("departure_time"));
        order.put("end_time", product.getString("end_time"));
        order.put("pic", goods.getJSONObject("detail").getString("pic"));
        order.put("uid", user.getString("id"));
        order.put("amount", String.format("%.2f", amount));
        order.put("travellers", travellers);
        orders.add(order);
        return Reply.succ(payRequest(order, call.param("payment")));
    }

    private static JSONObject find(JSONArray dates, String productId) {
        for (int i = 0; i < dates.size(); i++) {
            for (JSONObject product : dates.getJSONObject(i).getJSONArray("product").toJavaList(JSONObject.class)) {
                if (product.getString("id").equals(productId)) return product;
            }
        }
        return null;
    }

    /** A pay request for an unpaid order of the user. */
    private Reply payOrder(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        for (JSONObject order : orders) {
            if (order.getString("order_id").equals(call.param("order_id"))
                    && order.getString("uid").equals(user.getString("id"))) {
                if (!"unpaid".equals(order.getString("order_status"))) {
                    return Reply.fail("订单不是待付款状态");
                }
                return Reply.succ(payRequest(order, call.param("payment")));
            }
        }
        return Reply.fail("订单不存在");
    }

    /** Alipay's order string (payment 1) or WeChat's prepay fields (payment 2), in the shape of PayResponse. */
    private static JSONObject payRequest(JSONObject order, String payment) {
        JSONObject pay = new JSONObject(true);
        pay.put("out_trade_no", order.getString("order_id"));
        if ("2".equals(payment)) {
            pay.put("prepay_id", "wx" + order.getString("order_id"));
            pay.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            pay.put("package", "Sign=WXPay");
        } else {
            pay.put("parameterStr", "out_trade_no=" + order.getString("order_id") + "&subject="
                    + order.getString("goods_name") + "&total_amount=" + order.getString("amount"));
        }
        return pay;
    }

    /** The user's orders of one status ("all" for every one), newest first, 20 a page. */
    private Reply orderList(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        String type = call.param("type", "all");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getString("uid").equals(user.getString("id"))
                    && ("all".equals(type) || type.equals(order.getString("order_status")))) {
                mine.add(0, order);
            }
        }
        return Reply.page(call, mine);
    }
}
