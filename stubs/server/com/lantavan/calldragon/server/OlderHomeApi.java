// Part of the back-end stand-in (see BackendServer): the older version's API for its home pages, search and categories
// (Utils.UrlManager's 20/... and 30/... paths), answering {"rsp","res","data"} as the sino library's DefaultDataParser
// and the older beans read it, over the raiders and goods that OlderContentApi serves (the store's articles in their
// nodes, the store's older goods in their categories). The home data: banners of the newest articles with pictures,
// the specials (each node's and each goods category's list), the menu of the nodes. The search: the goods whose name
// or category, and the articles whose title, hold the keyword; its suggested keywords are those searched most that
// found something, then the goods categories' names. The categories: the nodes and the goods categories, each with a
// picture of its newest item. Also the stay counts (kept in the received calls) and the older web home pages: the
// newest articles, the categories and the hot goods.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OlderHomeApi {

    private static final int BANNERS = 3;
    private static final int KEYWORDS = 10;

    /** The raiders and goods as OlderContentApi shows them (its lists over the same store). */
    private final OlderContentApi content;
    /** How often each keyword was searched and found something. */
    private final Map<String, Integer> searched = new ConcurrentHashMap<>();

    private OlderHomeApi(BackendServer server) {
        content = new OlderContentApi(server);
    }

    public static void register(BackendServer server) {
        OlderHomeApi api = new OlderHomeApi(server);
        server.on("30/default/list.html", api::home)
                .on("20/default/search_keys.html", api::keywords)
                .on("20/search/res.html", api::search)
                .on("20/category/show", api::articleCategories)
                .on("20/goods/catlist", api::goodsCategories)
                .on("20/count/add_count.html", call -> Reply.succ(null))
                .on("10/default/index.html", call -> Reply.html("小车哎哟", api.titles(api.content.articles(null), "title")))
                .on("10/category/show.htm", call -> Reply.html("分类", api.titles(api.nodes(), "node_name")
                        + "；" + api.titles(api.categories(), "cat_name")))
                .on("10/hot/list.htm", call -> Reply.html("热门", api.titles(api.content.hot(), "name")));
    }

    /** The names under the key of the items, one after the other. */
    private String titles(List<JSONObject> items, String key) {
        List<String> names = new ArrayList<>();
        for (JSONObject item : items) {
            names.add(item.getString(key));
        }
        return String.join("、", names);
    }

    /** The article nodes as the older MenuListBean: id and name, and a tap opens their list. */
    private List<JSONObject> nodes() {
        List<JSONObject> nodes = new ArrayList<>();
        for (String[] node : OlderContentApi.NODES) {
            nodes.add(menu(node[0], node[1], "articlelist"));
        }
        return nodes;
    }

    private static JSONObject menu(String id, String name, String jumpType) {
        JSONObject menu = new JSONObject(true);
        menu.put("node_id", id);
        menu.put("node_name", name);
        menu.put("jump_id", id);
        menu.put("jump_type", jumpType);
        return menu;
    }

    /** The goods categories (cat_id, cat_name, p_order, big_pic: its newest goods item's) in the order of their ids. */
    private List<JSONObject> categories() {
        Map<String, JSONObject> categories = new LinkedHashMap<>();
        for (JSONObject goods : content.goods(goods -> true)) {
            JSONObject category = categories.computeIfAbsent(goods.getString("cat_id"), id -> new JSONObject(true));
            category.put("cat_id", goods.getString("cat_id"));
            category.put("cat_name", goods.getString("cat_name"));
            category.put("p_order", String.valueOf(categories.size()));
            category.put("big_pic", goods.getString("big_pic"));
        }
        return new ArrayList<>(categories.values());
    }

    /** The picture of the node's newest article, "" when it has none. */
    private String picture(String nodeId) {
        List<JSONObject> articles = content.articles(nodeId);
        return articles.isEmpty() ? "" : ArticleApi.cover(articles.get(0));
    }

    /** An advertisement (the older AdFocusBean and AdSubjectBean): its picture, and what a tap opens. */
    private static JSONObject ad(String id, String name, String picture, String jumpType, String jumpId) {
        JSONObject ad = new JSONObject(true);
        ad.put("ad_id", id);
        ad.put("ad_name", name);
        ad.put("ad_url", picture);
        ad.put("ad_href", "");
        ad.put("jump_type", jumpType);
        ad.put("jump_id", jumpId);
        return ad;
    }

    /** The specials: each node's article list, then each goods category's goods list. */
    private List<JSONObject> specials() {
        List<JSONObject> specials = new ArrayList<>();
        for (String[] node : OlderContentApi.NODES) {
            specials.add(ad("node" + node[0], node[1], picture(node[0]), "articlelist", node[0]));
        }
        for (JSONObject category : categories()) {
            specials.add(ad("cat" + category.getString("cat_id"), category.getString("cat_name"),
                    category.getString("big_pic"), "goodslist", category.getString("cat_id")));
        }
        return specials;
    }

    /** The older HomeDataBean: banners, specials, the menu (the home page, then the nodes) and the nodes' pages. */
    private Reply home(Call call) {
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject post : content.articles(null)) {
            if (banners.size() < BANNERS && !ArticleApi.cover(post).isEmpty()) {
                banners.add(ad(post.getString("id"), post.getString("title"), ArticleApi.cover(post),
                        "articleshow", post.getString("id")));
            }
        }
        List<JSONObject> menu = new ArrayList<>();
        menu.add(menu("0", "首页", "home"));
        menu.addAll(nodes());
        JSONObject data = new JSONObject(true);
        data.put("jiaodian", banners);
        data.put("huodong", specials());
        data.put("wz_node", nodes());
        data.put("top_node", menu);
        return Reply.succ(data);
    }

    /** The older SearchKeyBean's keywords: the most searched first, then the goods categories' names. */
    private Reply keywords(Call call) {
        List<String> keywords = new ArrayList<>(searched.keySet());
        keywords.sort((a, b) -> searched.get(b) - searched.get(a));
        for (JSONObject category : categories()) {
            if (!keywords.contains(category.getString("cat_name"))) keywords.add(category.getString("cat_name"));
        }
        return Reply.succ(keywords.subList(0, Math.min(KEYWORDS, keywords.size())));
    }

    /**
     * The older SearchInfoBean: the call's page of the goods whose name or category holds the keyword "skey", and of
     * the articles whose title holds it; a list with none on the page is left out (null).
     */
    private Reply search(Call call) {
        String key = call.param("skey", "").trim();
        if (key.isEmpty()) return Reply.fail("请输入搜索关键字");
        JSONObject me = content.me(call);
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject item : OlderContentApi.page(call, content.goods(item -> item.getString("name").contains(key)
                || item.getString("cat_name").contains(key)))) {
            goods.add(content.goodsItem(item, me));
        }
        List<JSONObject> articles = new ArrayList<>();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : content.articles(null)) {
            if (post.getString("title") != null && post.getString("title").contains(key)) found.add(post);
        }
        for (JSONObject post : OlderContentApi.page(call, found)) {
            articles.add(content.artListItem(post, me));
        }
        if (call.intParam("page", 1) == 1 && !(goods.isEmpty() && articles.isEmpty())) {
            searched.merge(key, 1, Integer::sum);
        }
        JSONObject data = new JSONObject(true);
        data.put("goods", goods.isEmpty() ? null : goods);
        data.put("article", articles.isEmpty() ? null : articles);
        return Reply.succ(data);
    }

    /** The older CF_Category: the specials, and the article nodes (with their pictures) in one group. */
    private Reply articleCategories(Call call) {
        List<JSONObject> nodes = new ArrayList<>();
        for (String[] node : OlderContentApi.NODES) {
            JSONObject item = new JSONObject(true);
            item.put("node_id", node[0]);
            item.put("node_name", node[1]);
            item.put("big_pic", picture(node[0]));
            nodes.add(item);
        }
        JSONObject group = new JSONObject(true);
        group.put("node_name", "全部攻略");
        group.put("list", nodes);
        JSONObject groups = new JSONObject(true);
        groups.put("1", group);
        JSONObject data = new JSONObject(true);
        data.put("ad_subject", specials());
        data.put("article_node", groups);
        return Reply.succ(data);
    }

    /** The older CF_Goods: a group for each goods category, which holds the category. */
    private Reply goodsCategories(Call call) {
        JSONObject groups = new JSONObject(true);
        for (JSONObject category : categories()) {
            JSONObject group = new JSONObject(true);
            group.put("cat_name", category.getString("cat_name"));
            List<JSONObject> list = new ArrayList<>();
            list.add(category);
            group.put("list", list);
            groups.put(category.getString("cat_id"), group);
        }
        return Reply.succ(groups);
    }
}
