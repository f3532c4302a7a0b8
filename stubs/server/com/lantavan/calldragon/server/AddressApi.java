// Part of the back-end stand-in (see BackendServer): each user's receiving addresses, in the shape of the app's
// AddressBean: list, add, edit, set the default one, delete.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddressApi {

    private final Store store;
    /** Addresses by user id, oldest first. */
    private final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<>();

    private AddressApi(Store store) {
        this.store = store;
    }

    public static void register(BackendServer server) {
        AddressApi api = new AddressApi(server.store);
        server.on("520/user/address/list", call -> api.act(call, null))
                .on("520/user/address/add", call -> api.act(call, "add"))
                .on("520/user/address/edit", call -> api.act(call, "edit"))
                .on("520/user/address/default", call -> api.act(call, "default"))
                .on("520/user/address/del", call -> api.act(call, "del"));
    }

    /** Does the action on the user's addresses; the list answers them, the others "". */
    private Reply act(Call call, String action) {
        JSONObject user = store.currentUser(call);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> mine = addresses.computeIfAbsent(user.getString("id"), k -> new CopyOnWriteArrayList<>());
        if (action == null) {
            return Reply.page(call, mine);
        }
        if (action.equals("add")) {
            JSONObject address = new JSONObject(true);
            address.put("id", store.nextId());
            address.put("is_default", mine.isEmpty() ? "1" : "0");
            String problem = fill(address, call);
            if (problem != null) {
                return Reply.fail(problem);
            }
            mine.add(address);
            return Reply.succ("");
        }
        JSONObject address = null;
        for (JSONObject candidate : mine) {
            if (candidate.getString("id").equals(call.param("id"))) address = candidate;
        }
        if (address == null) {
            return Reply.fail("地址不存在");
        }
        if (action.equals("edit")) {
            String problem = fill(address, call);
            return problem == null ? Reply.succ("") : Reply.fail(problem);
        }
        if (action.equals("default")) {
            for (JSONObject other : mine) {
                other.put("is_default", other == address ? "1" : "0");
            }
        } else {
            mine.remove(address);
        }
        return Reply.succ("");
    }

    /** Sets the address from the form ("area" is "province city district"), or says what is missing. */
    private static String fill(JSONObject address, Call call) {
        String[] area = call.param("area", "").split(" ");
        if (call.param("name", "").isEmpty() || !call.param("mobile", "").matches("1[3-9]\\d{9}")) {
            return "请填写收货人和正确的手机号码";
        }
        if (area.length != 3 || call.param("address", "").isEmpty()) {
            return "请填写完整地址";
        }
        address.put("name", call.param("name"));
        address.put("mobile", call.param("mobile"));
        address.put("province_id", call.param("province_id"));
        address.put("province_name", area[0]);
        address.put("city_id", call.param("city_id"));
        address.put("city_name", area[1]);
        address.put("district_id", call.param("district_id"));
        address.put("district_name", area[2]);
        address.put("address", call.param("address"));
        address.put("address_info", call.param("area") + call.param("address"));
        return null;
    }
}
