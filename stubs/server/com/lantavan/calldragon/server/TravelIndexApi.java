// Part of the back-end stand-in (see BackendServer): the travel index: destinations (regions, each with its provinces
// and their cities, as TravelDestination), destination search (cities and provinces by name) and raiders (travel
// articles of a destination, as TravelRaiders: the selected ones and a MyFollow list; they are the shared posts of mold
// "travel", which ArticleApi details, answered with their pictures as addresses). Places carry their area code as
// region_id; a filter by a code takes the places within it (a province's code begins its cities' codes).
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TravelIndexApi {

    private static final int PAGE_SIZE = 10;

    /** Regions (RegionBean) in order. */
    private final List<JSONObject> regions = new CopyOnWriteArrayList<>();
    /** The provinces (ProviceBean, with their cities as children) of each region id. */
    private final Map<String, List<JSONObject>> provinces = new ConcurrentHashMap<>();
    private final BackendServer server;
    private final Store store;

    private TravelIndexApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        TravelIndexApi api = new TravelIndexApi(server);
        api.seed();
        server.on("520/travel/region", api::destinations)
                .on("520/travel/search", api::search)
                .on("520/travel/content", api::raiders);
    }

    private void seed() {
        region("1", "华东", place("34", "安徽", place("3401", "合肥"), place("3410", "黄山")),
                place("32", "江苏", place("3201", "南京"), place("3205", "苏州")),
                place("33", "浙江", place("3301", "杭州")));
        region("2", "西南", place("51", "四川", place("5101", "成都"), place("5132", "阿坝")),
                place("53", "云南", place("5301", "昆明"), place("5307", "丽江")));
        JSONObject author = store.addUser("13900007100", null, "旅行达人");
        raider(author, "3410", "黄山看日出，住哪里最好", "光明顶离日出点最近，山上酒店要提早订。", true);
        raider(author, "3301", "西湖边的三条徒步线", "从断桥到苏堤，一圈走下来约三小时。", false);
        raider(author, "5132", "九寨沟秋色怎么拍", "十月中下旬色彩最浓，清晨的五花海最出片。", true);
    }

    private void region(String id, String name, JSONObject... provinceList) {
        JSONObject region = new JSONObject(true);
        region.put("id", id);
        region.put("name", name);
        regions.add(region);
        provinces.put(id, List.of(provinceList));
    }

    /** A province or city (ChildrenBean) by its code, with its cities if any. */
    private static JSONObject place(String code, String name, JSONObject... cities) {
        JSONObject place = new JSONObject(true);
        place.put("id", code);
        place.put("region_id", code);
        place.put("region_name", name);
        if (cities.length > 0) {
            JSONArray children = new JSONArray();
            for (JSONObject city : cities) {
                children.add(city);
            }
            place.put("children", children);
        }
        return place;
    }

    /** A raider (a post of mold "travel") with its text as its one content block (Article.Content). */
    private void raider(JSONObject author, String regionId, String title, String text, boolean best) {
        JSONObject raider = store.addPost(author, "travel");
        raider.put("title", title);
        raider.put("pic", HomeApi.picture(server, "raider" + raider.getString("id")));
        raider.put("region_id", regionId);
        raider.put("best", best ? "1" : "0");
        raider.put("blocks", List.of(Map.of("data_type", "1", "data", Map.of("text", text))));
    }

    /** Without an id: the regions and the provinces of the first one; with a region id: that region's provinces. */
    private Reply destinations(Call call) {
        JSONObject data = new JSONObject(true);
        String id = call.param("id");
        if (id == null || id.isEmpty()) {
            data.put("region", regions);
            id = regions.get(0).getString("id");
        }
        List<JSONObject> list = provinces.get(id);
        if (list == null) {
            return Reply.fail("地区不存在");
        }
        data.put("provice", list);
        return Reply.succ(data);
    }

    /** The provinces and cities whose name holds the "name" typed, as ChildrenBean. */
    private Reply search(Call call) {
        String name = call.param("name", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject region : regions) {
            for (JSONObject province : provinces.get(region.getString("id"))) {
                if (province.getString("region_name").contains(name)) {
                    found.add(place(province.getString("region_id"), province.getString("region_name")));
                }
                for (JSONObject city : province.getJSONArray("children").toJavaList(JSONObject.class)) {
                    if (city.getString("region_name").contains(name)) found.add(city);
                }
            }
        }
        return Reply.succ(found);
    }

    /** The raiders of the place "region_id" (all without it), newest first; page 1 also the best ones (SelectedBean). */
    private Reply raiders(Call call) {
        List<JSONObject> raiders = HomeApi.addressed(server, store.posts);
        raiders.removeIf(post -> !"travel".equals(post.getString("mold")));
        List<JSONObject> within = within(raiders, "region_id", call.param("region_id"));
        JSONObject data = page(call, within);
        if (call.param("count") == null) {
            List<JSONObject> selected = new ArrayList<>();
            for (JSONObject raider : within) {
                if ("1".equals(raider.getString("best"))) {
                    JSONObject one = new JSONObject(true);
                    for (String key : new String[] {"id", "title", "pic"}) {
                        one.put(key, raider.get(key));
                    }
                    selected.add(0, one);
                }
            }
            data.put("selected", selected);
        }
        return Reply.succ(data);
    }

    /** The items whose code under the key lies within the place of this code (all of them for no code). */
    static List<JSONObject> within(List<JSONObject> items, String key, String code) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : items) {
            if (code == null || code.isEmpty() || item.getString(key).startsWith(code)) list.add(item);
        }
        return list;
    }

    /**
     * A page of the items (kept oldest first, shown newest first) as they were when the first page was asked for:
     * "reload" is how many there were then and "count" how many the app has shown, both sent back from the last page.
     */
    static JSONObject page(Call call, List<JSONObject> items) {
        int total = Math.min(call.intParam("reload", items.size()), items.size());
        int count = call.intParam("count", 0);
        List<JSONObject> list = new ArrayList<>();
        for (int i = total - 1 - count; i >= 0 && list.size() < PAGE_SIZE; i--) {
            list.add(items.get(i));
        }
        JSONObject page = new JSONObject(true);
        page.put("count", String.valueOf(count + list.size()));
        page.put("reload", String.valueOf(total));
        page.put("list", list);
        return page;
    }
}
