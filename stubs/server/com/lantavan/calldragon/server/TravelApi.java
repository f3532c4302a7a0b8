// Part of the back-end stand-in (see BackendServer): travel products (one seeded, with its dates, packages and
// insurances, in the shape of the app's TravelProductDetail), orders made with travellers, pay requests for them
// (PayResponse) and each user's orders by status (Order).
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
        api.seed();
        server.on("520/travel/detail", api::detail)
                .on("520/user/travel/createOrder", api::createOrder)
                .on("520/user/travel/payOrder", api::payOrder)
                .on("520/user/travel/orderList", api::orderList);
    }

    /** Product 1: a trip on three dates, each with a standard and a deluxe package, and two insurances. */
    private void seed() {
        String id = "1";
        JSONObject detail = new JSONObject(true);
        detail.put("name", "黄山三日游");
        detail.put("pic", "");
        detail.put("likes", "0");
        detail.put("like_status", "0");
        detail.put("comment", "0");
        detail.put("pv", "0");
        detail.put("agent_name", "江南旅行社");
        detail.put("region", JSON.parseArray("[{\"region_name\":\"南京\"},{\"region_name\":\"黄山\"}]"));
        detail.put("intro", JSON.parseObject("{\"content\":[{\"text\":\"登黄山，看云海日出\"}],"
                + "\"schedule\":[{\"text\":\"第一天南京出发，第二天登山，第三天返程\"}],"
                + "\"cost_desc\":[{\"text\":\"含往返大巴、门票、两晚住宿\"}],"
                + "\"production\":[{\"text\":\"请携带身份证\"}]}"));
        JSONArray dates = new JSONArray();
        LocalDate day = LocalDate.now().plusDays(7);
        for (int i = 0; i < 3; i++, day = day.plusDays(7)) {
            JSONArray packages = new JSONArray();
            packages.add(product(id + "-" + i + "-1", "标准间", 800, 400, day));
            packages.add(product(id + "-" + i + "-2", "豪华间", 1200, 600, day));
            JSONObject goods = new JSONObject(true);
            goods.put("date", seconds(day));
            goods.put("week", WEEK[day.getDayOfWeek().getValue() - 1]);
            goods.put("price", "800");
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
