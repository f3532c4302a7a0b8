// Part of the back-end stand-in (see BackendServer): car tools. The provinces and cities (by area code) that traffic
// violations can be queried in, which travel notes go from and to (PostApi); the violation records of a plate in a city
// (a plate with records answers only with its engine and frame numbers, or their ends); rescue prices by area (a
// province) and rescue type; rescue requests, kept per user. Seeded: six provinces with their cities, one plate with
// three records, prices for two areas.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ToolsApi {

    private static final String[] RESCUE_TYPES = {"拖车", "搭电", "换胎", "开锁"};

    /** A car known to the violation service: its numbers and records, each with its city's "city_code". */
    private static class Car {
        String engineNo;
        String frameNo;
        final List<JSONObject> records = new ArrayList<>();
    }

    private final Store store;
    /** In the shape of ProvinceListBean, by first letter; each city's id and city_code are its area code. */
    private static final List<JSONObject> PROVINCES = List.of(province("北京", "B", "北京", "110100"),
            province("广东", "G", "广州", "440100", "深圳", "440300"),
            province("江苏", "J", "南京", "320100", "苏州", "320500"), province("浙江", "Z", "杭州", "330100"),
            province("四川", "S", "成都", "510100", "绵阳", "510700"),
            province("云南", "Y", "昆明", "530100", "大理", "532900"));
    private final Map<String, Car> cars = new LinkedHashMap<>();
    /** Start price and price per km past the range, by area and rescue type (1 to 4). */
    private final Map<String, int[][]> prices = new LinkedHashMap<>();
    /** Every rescue request, oldest first, with the user's "uid". */
    private final List<JSONObject> rescues = new CopyOnWriteArrayList<>();

    private ToolsApi(Store store) {
        this.store = store;
    }

    public static void register(BackendServer server) {
        ToolsApi api = new ToolsApi(server.store);
        api.seed();
        server.on("400/tool/wz/city", call -> Reply.succ(PROVINCES))
                .on("520/tool/wz/index", api::records)
                .on("520/tool/rescue/query", api::price)
                .on("520/tool/rescue/index", api::rescue);
    }

    private void seed() {
        Car car = new Car();
        car.engineNo = "E81396A8";
        car.frameNo = "LVS1396027";
        record(car, "440100", "2026-10-08 08:15:00", "广州市天河路体育中心路段", "机动车违反禁令标志指示", "1344", "3", "200", "0");
        record(car, "440100", "2026-11-21 18:40:00", "广州市环市东路", "机动车不按规定停放", "1039", "0", "150", "1");
        record(car, "440300", "2026-09-02 07:55:00", "深圳市深南大道", "机动车不按导向车道行驶", "1208", "2", "100", "0");
        cars.put("粤A12345", car);
        prices.put("北京", new int[][]{{300, 15}, {150, 10}, {180, 10}, {200, 10}});
        prices.put("广东", new int[][]{{200, 10}, {100, 8}, {120, 8}, {150, 8}});
    }

    /** A province with cities given as name, code pairs. */
    private static JSONObject province(String name, String letter, String... cities) {
        List<JSONObject> citys = new ArrayList<>();
        for (int i = 0; i < cities.length; i += 2) {
            JSONObject city = new JSONObject(true);
            city.put("id", cities[i + 1]);
            city.put("city_name", cities[i]);
            city.put("city_code", cities[i + 1]);
            citys.add(city);
        }
        JSONObject province = new JSONObject(true);
        province.put("province", name);
        province.put("firstLetter", letter);
        province.put("citys", citys);
        return province;
    }

    /** The city of the id among those listed, or null. */
    static JSONObject city(String id) {
        for (JSONObject province : PROVINCES) {
            for (JSONObject city : province.getJSONArray("citys").toJavaList(JSONObject.class)) {
                if (city.getString("id").equals(id)) return city;
            }
        }
        return null;
    }

    private static void record(Car car, String cityCode, String... fields) {
        JSONObject record = new JSONObject(true);
        record.put("city_code", cityCode);
        String[] keys = {"date", "area", "act", "code", "fen", "money", "handled"};
        for (int i = 0; i < keys.length; i++) {
            record.put(keys[i], fields[i]);
        }
        car.records.add(record);
    }

    /** The records of the plate ("hphm") in the city; a plate without records has none anywhere. */
    private Reply records(Call call) {
        Car car = cars.get(call.param("hphm", ""));
        if (car == null) {
            return Reply.succ(new ArrayList<>());
        }
        if (!car.engineNo.endsWith(call.param("engineno", "-")) || !car.frameNo.endsWith(call.param("classno", "-"))) {
            return Reply.fail("发动机号或车架号有误");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : car.records) {
            if (record.getString("city_code").equals(call.param("city"))) found.add(record);
        }
        return Reply.succ(found);
    }

    /** The prices of the area whose name starts "rangeName" (the app adds "省" to every province). */
    private Reply price(Call call) {
        int type = call.intParam("rescue", 1);
        for (Map.Entry<String, int[][]> area : prices.entrySet()) {
            if (call.param("rangeName", "").startsWith(area.getKey()) && type >= 1 && type <= 4) {
                JSONObject price = new JSONObject(true);
                price.put("ranges", call.param("ranges", "10"));
                price.put("s_price", String.valueOf(area.getValue()[type - 1][0]));
                price.put("u_price", String.valueOf(area.getValue()[type - 1][1]));
                return Reply.succ(price);
            }
        }
        return Reply.fail("该地区暂未开通救援服务");
    }

    private Reply rescue(Call call) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        int type = call.intParam("rescue", 0);
        if (type < 1 || type > 4 || call.param("tel", "").isEmpty()) {
            return Reply.fail("请填写完整救援信息");
        }
        JSONObject rescue = new JSONObject(true);
        rescue.put("id", store.nextId());
        rescue.put("uid", user.getString("id"));
        for (String key : Arrays.asList("uname", "tel", "position", "district", "address", "licence", "rescue", "high")) {
            rescue.put(key, call.param(key, ""));
        }
        rescues.add(rescue);
        JSONObject answer = new JSONObject(true);
        answer.put("msg", "您的" + RESCUE_TYPES[type - 1] + "救援请求（" + call.param("position", "")
                + call.param("district", "") + "）已提交，救援人员将尽快拨打" + call.param("tel") + "与您联系");
        return Reply.succ(answer);
    }
}
