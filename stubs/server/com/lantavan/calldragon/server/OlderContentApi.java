// Part of the back-end stand-in (see BackendServer): the older version's API for its raiders (guides) and goods
// (Utils.UrlManager's 20/... and 30/... paths), answering {"rsp","res","data"} as the sino library's DefaultDataParser
// and the older beans read it, for the user of the "apptoken" (a session token, as OlderAccountApi answers it). Raiders
// are the store's articles (posts of mold "content"), in three nodes by what the program makes of them: its car raiders
// (with a scene), its upkeep articles, and the others; their comments are the program's (ArticleApi's, reached through
// its endpoints), and a like keeps the article among the user's favourites, as the program's favourite does. Goods are
// the store's older goods, seeded here in two categories, with their comments kept here and the same favourites; hot
// goods are those most kept. Shares of articles are counted on the post, as ArticleApi counts them. Also the pages that
// the older web views open: an article's page (its text) and a goods item's page, which is also where "buy" leads.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class OlderContentApi {

    /** The article nodes: id, name and the key that an article of the node has (the last node takes the others). */
    static final String[][] NODES = {{"1", "用车攻略", "scene_id"}, {"2", "养车攻略", "upkeep_pid"},
            {"3", "车友分享", null}};
    private static final int RELATED = 3;

    private final BackendServer server;
    private final Store store;
    /** The comments (uid, content, create_time) of each goods item by its id, newest first. */
    private final Map<String, List<JSONObject>> goodsComments = new ConcurrentHashMap<>();

    OlderContentApi(BackendServer server) {
        this.server = server;
        store = server.store;
    }

    public static void register(BackendServer server) {
        OlderContentApi api = new OlderContentApi(server);
        api.seed();
        server.on("30/default/index.html", call -> api.articles(call, call.param("node_id")))
                .on("20/article/artlist-%s.html", call -> api.articles(call, id(call)))
                .on("20/article/show-%s.html", api::article)
                .on("20/article/getComments.html",
                        call -> api.comments(call, api.articleComments(call.param("article_id", ""))))
                .on("20/comment/artcommentadd.html", api::commentArticle)
                .on("20/userlike/artadd.html", call -> api.like(call, api.post(call.param("article_id")), "id"))
                .on("20/article/add_share_article.html",
                        call -> ArticleApi.shared(api.post(call.param("article_id"))))
                .on("20/article/like_comment_share_count-%s.html", call -> api.articleCounts(call, api.post(id(call))))
                .on("20/user/getArtPoint.html", call -> Reply.succ(null))
                .on("20/goods/list-%s.html", api::categoryGoods)
                .on("20/goods/show-%s.html", api::goodsDetail)
                .on("20/goods/getComments.html", call -> api.comments(call,
                        api.goodsComments.getOrDefault(call.param("goods_id", ""), Collections.emptyList())))
                .on("20/comment/goodscommentadd.html", api::commentGoods)
                .on("20/userlike/goodadd.html",
                        call -> api.like(call, api.store.goods.get(call.param("goods_id", "")), "goods_id"))
                .on("20/goods/like_comment_share_count-%s.html", api::goodsCounts)
                .on("20/user/getGoodsPoint.html", call -> Reply.succ(null))
                .on("20/usergoods/list.htm", api::likedGoods)
                .on("20/hot/list", api::hotGoods)
                .on("10/article/show-%s.html", api::articleWebPage)
                .on("10/goods/show-%s.html", api::goodsWebPage);
    }

    /**
     * Adds an older goods item of the category to the store: its id, name, price, category, the shop that sells it,
     * its picture (one colour, see HomeApi.picture) and texts; the shop's page is its page here.
     */
    public static JSONObject addGoods(BackendServer server, String catId, String catName, String name, String price,
                                      String website) {
        JSONObject goods = new JSONObject(true);
        String id = server.store.nextId();
        goods.put("goods_id", id);
        goods.put("name", name);
        goods.put("price", price);
        goods.put("cat_id", catId);
        goods.put("cat_name", catName);
        goods.put("brief", name + "，" + website + "有售");
        goods.put("intro", "<p>" + name + "</p>");
        goods.put("big_pic", HomeApi.picture(server, "goods" + id));
        goods.put("images", List.of(goods.getString("big_pic")));
        goods.put("website", website);
        goods.put("jumpUrl", server.baseUrl() + "10/goods/show-" + id + ".html");
        server.store.goods.put(id, goods);
        return goods;
    }

    private void seed() {
        String[][] goods = {{"1", "车载电器", "行车记录仪", "299.00", "京东"}, {"1", "车载电器", "车载充电器", "59.00", "天猫"},
                {"1", "车载电器", "车载吸尘器", "129.00", "京东"}, {"2", "汽车装饰", "四季通用座垫", "268.00", "天猫"},
                {"2", "汽车装饰", "车载香水", "39.00", "京东"}};
        for (String[] item : goods) {
            addGoods(server, item[0], item[1], item[2], item[3], item[4]);
        }
    }

    /** The id in the call's path, e.g. 1001 of "20/goods/show-1001.html". */
    private static String id(Call call) {
        return call.path.replaceFirst(".*-(\\d+)\\.html$", "$1");
    }

    /** The user of the call's "apptoken" (or "trace"), null when not logged in. */
    JSONObject me(Call call) {
        String id = store.sessions.get(call.param("apptoken", call.param("trace", "")));
        return id == null ? null : store.users.get(id);
    }

    private boolean kept(String id, JSONObject me) {
        return me != null && store.keepersOf(id).contains(me.getString("id"));
    }

    /** The call's page ("page" from 1, "limit" a page, else 20) of the list. */
    static <T> List<T> page(Call call, List<T> list) {
        int limit = call.intParam("limit", 20);
        int from = Math.min(list.size(), Math.max(0, call.intParam("page", 1) - 1) * limit);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    /** Whether the call's page is the list's last. */
    private static boolean end(Call call, List<?> list) {
        return call.intParam("page", 1) * call.intParam("limit", 20) >= list.size();
    }

    private String[] node(JSONObject post) {
        for (String[] node : NODES) {
            if (node[2] == null || post.containsKey(node[2])) return node;
        }
        return null;
    }

    private JSONObject post(String id) {
        for (JSONObject post : store.posts) {
            if (post.getString("id").equals(id) && "content".equals(post.getString("mold"))) return post;
        }
        return null;
    }

    /** The articles of the node (all without one), newest first. */
    List<JSONObject> articles(String nodeId) {
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if ("content".equals(post.getString("mold")) && (nodeId == null || node(post)[0].equals(nodeId))) {
                articles.add(0, post);
            }
        }
        return articles;
    }

    /** The article in the shape of the older ArtListBean, as the user sees it. */
    JSONObject artListItem(JSONObject post, JSONObject me) {
        JSONObject item = new JSONObject(true);
        item.put("article_id", post.getString("id"));
        item.put("title", post.getString("title"));
        item.put("img_pic", ArticleApi.cover(post));
        item.put("node_name", node(post)[1]);
        item.put("init_like_count", store.keepersOf(post.getString("id")).size());
        item.put("is_like", kept(post.getString("id"), me));
        return item;
    }

    private Reply articles(Call call, String nodeId) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject post : page(call, articles(nodeId))) {
            items.add(artListItem(post, me(call)));
        }
        return Reply.succ(items);
    }

    /** An article (ArtInfoBean): its counts, the page of its text, the hot goods and other articles of its node. */
    private Reply article(Call call) {
        JSONObject post = post(id(call));
        if (post == null) return Reply.fail("文章不存在");
        String id = post.getString("id");
        JSONObject info = new JSONObject(true);
        info.put("article_id", id);
        info.put("title", post.getString("title"));
        info.put("img_pic", ArticleApi.cover(post));
        info.put("node_id", node(post)[0]);
        info.put("brief", post.getOrDefault("description", post.getString("content")));
        info.put("article_share_count", post.getIntValue("share"));
        info.put("comments", post.getIntValue("comment"));
        info.put("like_count", store.keepersOf(id).size());
        List<JSONObject> goods = new ArrayList<>();
        List<JSONObject> hot = hot();
        for (JSONObject item : hot.subList(0, Math.min(RELATED, hot.size()))) {
            JSONObject related = new JSONObject(true);
            related.putAll(goodsItem(item, null));
            related.put("count", related.remove("like_count"));
            goods.add(related);
        }
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject other : articles(node(post)[0])) {
            if (others.size() < RELATED && other != post) {
                JSONObject related = artListItem(other, null);
                related.put("count", related.remove("init_like_count"));
                others.add(related);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("content_url", page(server, id));
        data.put("rel_goods", goods);
        data.put("rel_article", others);
        return Reply.succ(data);
    }

    /**
     * What the program's endpoint at the path answers to the call with these parameters added (name, value, ...), as
     * the user of its "apptoken".
     */
    private Reply program(String path, Call call, String... params) throws Exception {
        call.cookies.put("session", call.param("apptoken", ""));
        for (int i = 0; i < params.length; i += 2) {
            call.params.put(params[i], Collections.singletonList(params[i + 1]));
        }
        return server.endpoint(path).handle(call);
    }

    static JSONObject read(Reply reply) {
        return JSON.parseObject(new String(reply.body, StandardCharsets.UTF_8));
    }

    /** A page of the comments, each with its writer's name, text and time, as the older CommentResustBean. */
    private Reply comments(Call call, List<JSONObject> comments) {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject comment : page(call, comments)) {
            JSONObject item = new JSONObject(true);
            item.put("name", store.users.get(comment.getString("uid")).getString("name"));
            item.put("content", comment.getString("content"));
            item.put("create_time", comment.getString("create_time"));
            shown.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("comments", shown);
        data.put("end", end(call, comments));
        return Reply.succ(data);
    }

    /** The comments on the article (the store's notes on it that answer no other), newest first. */
    private List<JSONObject> articleComments(String id) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject note : store.notes.values()) {
            if (id.equals(note.getString("did")) && !note.containsKey("cid")) comments.add(note);
        }
        comments.sort(Comparator.comparing(note -> -Integer.parseInt(note.getString("id"))));
        return comments;
    }

    private Reply commentArticle(Call call) throws Exception {
        return program("520/user/content/comment", call, "content_id", call.param("article_id", ""),
                "content", call.param("comment", ""));
    }

    private Reply commentGoods(Call call) {
        JSONObject me = me(call);
        if (me == null) return Reply.fail("请先登录");
        String goodsId = call.param("goods_id", "");
        if (!store.goods.containsKey(goodsId)) return Reply.fail("商品不存在");
        if (call.param("comment", "").trim().isEmpty()) return Reply.fail("内容不能为空");
        JSONObject comment = new JSONObject(true);
        comment.put("uid", me.getString("id"));
        comment.put("content", call.param("comment").trim());
        comment.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        goodsComments.computeIfAbsent(goodsId, k -> new CopyOnWriteArrayList<>()).add(0, comment);
        return Reply.succ(null);
    }

    /**
     * Keeps the article or goods item (its id under the key) among the user's favourites, or takes it out: 1 when kept
     * now, else 0.
     */
    private Reply like(Call call, JSONObject item, String idKey) {
        JSONObject me = me(call);
        if (me == null) return Reply.fail("请先登录");
        if (item == null) return Reply.fail("内容不存在");
        Set<String> users = store.keepersOf(item.getString(idKey));
        boolean kept = !users.remove(me.getString("id")) && users.add(me.getString("id"));
        return Reply.succ(kept ? 1 : 0);
    }

    /** The older UpdateMum: comments, likes (those who keep it), shares and whether the user keeps it. */
    private Reply counts(Call call, String id, int comments, int shares) {
        JSONObject data = new JSONObject(true);
        data.put("comment_count", comments);
        data.put("like_count", store.keepersOf(id).size());
        data.put("share_count", shares);
        data.put("is_like", kept(id, me(call)));
        return Reply.succ(data);
    }

    private Reply articleCounts(Call call, JSONObject post) {
        return post == null ? Reply.fail("文章不存在")
                : counts(call, post.getString("id"), post.getIntValue("comment"), post.getIntValue("share"));
    }

    private Reply goodsCounts(Call call) {
        String id = id(call);
        if (!store.goods.containsKey(id)) return Reply.fail("商品不存在");
        return counts(call, id, goodsComments.getOrDefault(id, Collections.emptyList()).size(), 0);
    }

    /** The goods item in the shape of the older GoodsBean, as the user sees it. */
    JSONObject goodsItem(JSONObject goods, JSONObject me) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"goods_id", "name", "price", "big_pic"}) {
            item.put(key, goods.getString(key));
        }
        item.put("like_count", String.valueOf(store.keepersOf(goods.getString("goods_id")).size()));
        item.put("is_like", kept(goods.getString("goods_id"), me));
        return item;
    }

    /** The goods that pass the test, in the order of their ids (oldest first). */
    List<JSONObject> goods(Predicate<JSONObject> test) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject goods : store.goods.values()) {
            if (test.test(goods)) list.add(goods);
        }
        list.sort(Comparator.comparing(goods -> Integer.valueOf(goods.getString("goods_id"))));
        return list;
    }

    /** The goods most kept among favourites first. */
    List<JSONObject> hot() {
        List<JSONObject> list = goods(goods -> true);
        list.sort(Comparator.comparing(goods -> -store.keepersOf(goods.getString("goods_id")).size()));
        return list;
    }

    /** A page of the goods as the older GoodsListBean ("goods_list") or HotGoodsBean ("hot_list"). */
    private Reply goodsList(Call call, List<JSONObject> goods, String listName, String catName) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : page(call, goods)) {
            items.add(goodsItem(item, me(call)));
        }
        JSONObject data = new JSONObject(true);
        data.put("cat_name", catName);
        data.put("end", end(call, goods));
        data.put(listName, items);
        return Reply.succ(data);
    }

    private Reply categoryGoods(Call call) {
        List<JSONObject> goods = goods(item -> id(call).equals(item.getString("cat_id")));
        return goods.isEmpty() ? Reply.fail("分类不存在")
                : goodsList(call, goods, "goods_list", goods.get(0).getString("cat_name"));
    }

    private Reply likedGoods(Call call) {
        JSONObject me = me(call);
        if (me == null) return Reply.fail("请先登录");
        List<JSONObject> goods = goods(item -> kept(item.getString("goods_id"), me));
        Collections.reverse(goods);
        return goodsList(call, goods, "goods_list", null);
    }

    private Reply hotGoods(Call call) {
        return goodsList(call, hot(), "hot_list", null);
    }

    /** A goods item (GoodsDetailsBean): its data, likes, comment count and the other goods of its category. */
    private Reply goodsDetail(Call call) {
        JSONObject goods = store.goods.get(id(call));
        if (goods == null) return Reply.fail("商品不存在");
        JSONObject info = new JSONObject(true);
        info.putAll(goods);
        info.put("like_count", String.valueOf(store.keepersOf(goods.getString("goods_id")).size()));
        List<JSONObject> others = new ArrayList<>();
        String catId = goods.getString("cat_id");
        for (JSONObject other : goods(item -> item != goods && catId.equals(item.getString("cat_id")))) {
            others.add(goodsItem(other, me(call)));
        }
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("comments", goodsComments.getOrDefault(goods.getString("goods_id"), Collections.emptyList()).size());
        data.put("glike", others);
        return Reply.succ(data);
    }

    /** The address of the post's page (articleWebPage). */
    static String page(BackendServer server, String id) {
        return server.baseUrl() + "10/article/show-" + id + ".html";
    }

    /** A post's page: its title (else its author's name) over its text, as the program's detail gives them. */
    private Reply articleWebPage(Call call) throws Exception {
        JSONObject answer = read(program("520/content/view", call, "id", id(call)));
        if (!"succ".equals(answer.getString("rsp"))) return Reply.html("文章不存在", "");
        JSONObject data = answer.getJSONObject("data");
        StringBuilder text = new StringBuilder();
        for (JSONObject block : data.getJSONArray("content") == null ? Collections.<JSONObject>emptyList()
                : data.getJSONArray("content").toJavaList(JSONObject.class)) {
            JSONObject blockData = block.getJSONObject("data");
            if (blockData.containsKey("text")) text.append(blockData.getString("text"));
        }
        JSONObject index = data.getJSONObject("index");
        String title = index.getString("title") != null ? index.getString("title") : index.getString("name");
        return Reply.html(title, text.length() > 0 ? text.toString()
                : String.valueOf(index.getOrDefault("content", index.getString("description"))));
    }

    private Reply goodsWebPage(Call call) {
        JSONObject goods = store.goods.get(id(call));
        return goods == null ? Reply.html("商品不存在", "")
                : Reply.html(goods.getString("name"),
                        "￥" + goods.getString("price") + "，" + goods.getString("website") + "有售");
    }
}
