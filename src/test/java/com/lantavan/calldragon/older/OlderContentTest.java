/*
 * Drives the older content screens under Robolectric against the shared back end. Articles are
 * seeded through TestSupport.post and goods through OlderContentApi.addGoods, and tests check
 * rendered rows, toasts, requested paths and server.store. Rows are read through
 * TestSupport.shown, and the click, type, text and next helpers come from OlderAccountTest, so a
 * tap idles the main looper and next consumes the intent a screen started. Paging is driven with
 * TestSupport.pullUp, and the private pages helper turns the calls received on a path into the
 * page numbers asked, in order. TestSupport.stopScreenThreads runs after every test.
 */
package com.lantavan.calldragon.older;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.Activity.Goods.GoodsLikeActivity;
import com.lantavan.calldragon.Activity.Goods.GoodsListActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewActivity;
import com.lantavan.calldragon.Activity.Setting.ErrorActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.CommentListActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersListActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.OlderContentApi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static com.lantavan.calldragon.TestSupport.loginOlder;
import static com.lantavan.calldragon.TestSupport.page;
import static com.lantavan.calldragon.TestSupport.post;
import static com.lantavan.calldragon.TestSupport.pullUp;
import static com.lantavan.calldragon.TestSupport.requested;
import static com.lantavan.calldragon.TestSupport.shown;
import static com.lantavan.calldragon.older.OlderAccountTest.click;
import static com.lantavan.calldragon.older.OlderAccountTest.next;
import static com.lantavan.calldragon.older.OlderAccountTest.text;
import static com.lantavan.calldragon.older.OlderAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's raiders, comments, goods and web view screens against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderContentTest {

    /**
     * One back end for every test of the class; each test logs in under its own mobile number.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @After
    public void stopScreenThreads() throws InterruptedException {
        TestSupport.stopScreenThreads();
    }

    @Test
    public void aRaiderOfItsNodeOpensWithItsPageAndALikeCounts() throws Exception {
        JSONObject user = loginOlder(server, "13700000101");
        // The test expects post to return the stored record, so the put below changes the article
        // the server serves.
        JSONObject raider = post(server, user, "content", "老司机的省油秘诀");
        // its cover, as an article published through the program keeps it
        raider.put("pic", "/upload/fuel-saving.png");
        // The list is opened for node "3" with a display name, which the title bar is expected to
        // show.
        RaidersListActivity list = Robolectric.buildActivity(RaidersListActivity.class,
                new Intent().putExtra("typeID", "3").putExtra("typeName", "车友分享")).setup().get();
        View rows = list.findViewById(R.id.lv_raiders);
        // The first row is expected to begin with the article's title followed by a count of 0.
        await(() -> shown(rows).startsWith("老司机的省油秘诀|0"));
        // The cover path "/upload/fuel-saving.png" is expected to be fetched with an "image"
        // prefix, as "image/upload/fuel-saving.png".
        await(() -> requested(server, "image/upload/fuel-saving.png"));
        assertEquals("车友分享", text(list, R.id.centerTitle));
        // Tapping the first row starts the details screen, which is built next from that intent.
        click(((ViewGroup) rows).getChildAt(0));

        RaidersDetailsActivity detail = Robolectric.buildActivity(RaidersDetailsActivity.class, next(list)).setup().get();
        await(() -> "老司机的省油秘诀".equals(text(detail, R.id.centerTitle)));
        // The WebView's URL is wrapped in an intent so that page can fetch the same page and check
        // its heading.
        Intent shown = new Intent().putExtra("url", ((WebView) detail.findViewById(R.id.webview)).getUrl());
        assertTrue(page(shown).contains("<h1>老司机的省油秘诀</h1>"));
        // Likes, comments and shares all start at 0 for a new article.
        assertEquals("0|0|0", text(detail, R.id.tv_like) + "|" + text(detail, R.id.tv_comment) + "|" + text(detail, R.id.tv_share));
        click(detail, R.id.layout_like);
        await(() -> "1".equals(text(detail, R.id.tv_like)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The store's favourites map each article id to the users who kept it.
        assertTrue(server.store.favourites.get(raider.getString("id")).contains(user.getString("id")));
    }

    @Test
    public void aRaiderSharedThroughThePanelCountsTheShareAndClaimsItsPoint() {
        JSONObject user = loginOlder(server, "13700000106");
        String id = post(server, user, "content", "春季自驾路线").getString("id");
        // Here typeID carries the article's id.
        RaidersDetailsActivity detail = Robolectric.buildActivity(RaidersDetailsActivity.class,
                new Intent().putExtra("typeID", id)).setup().get();
        await(() -> "春季自驾路线".equals(text(detail, R.id.centerTitle)));
        click(detail, R.id.layout_share);
        // Item 1 of the share dialog is expected to be the WechatMoments platform.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "1".equals(text(detail, R.id.tv_share)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Platform.lastShared must record that platform, the article's title and shareArtUrl
        // formatted with the article id.
        assertEquals(WechatMoments.NAME + "|春季自驾路线|" + String.format(UrlManager.shareArtUrl, id),
                Platform.lastShared.platform + "|" + Platform.lastShared.title + "|" + Platform.lastShared.url);
        // The point claim follows the share asynchronously and must name both the article and the
        // platform.
        await(() -> server.received.stream().anyMatch(call -> call.path.equals("20/user/getArtPoint.html")
                && id.equals(call.param("article_id")) && WechatMoments.NAME.equals(call.param("society_type"))));
    }

    @Test
    public void commentsOfARaiderAndOfAGoodsItemAreListedAndAnEmptyOneIsRefused() {
        JSONObject user = loginOlder(server, "13700000102");
        JSONObject article = post(server, user, "content", "自驾西藏的装备");
        JSONObject goods = OlderContentApi.addGoods(server, "2", "汽车装饰", "方向盘套", "49.00", "天猫");
        // The same screen serves both kinds: article comments are keyed by article_id, and goods
        // comments by goods_id with commentType 2.
        Intent[] opened = {new Intent().putExtra("article_id", article.getString("id")),
                new Intent().putExtra("goods_id", goods.getString("goods_id")).putExtra("commentType", 2)};
        for (Intent intent : opened) {
            // Reset on each pass, so the blank-comment toast checked next belongs to this pass and
            // not the previous one.
            ShadowToast.reset();
            CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
            View rows = comments.findViewById(R.id.mylist);
            // Counting calls first lets the blank comment be shown to send no request.
            int sent = calls(server).size();
            type(comments, R.id.et_info, "  ");
            click(comments, R.id.tv_submit);
            assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
            assertEquals(sent, calls(server).size());
            // The typed comment holds a newline; the listed row is expected to show it joined on
            // one line.
            type(comments, R.id.et_info, "很有用\n谢谢");
            click(comments, R.id.tv_submit);
            // The row is expected to lead with the poster's name and the relative time label
            // before the comment text.
            await(() -> shown(rows).matches("车友0102\\|刚刚\\|很有用谢谢"));
            // The input is cleared after a comment is accepted.
            assertEquals("", text(comments, R.id.et_info));
        }
        // Only the article's comment count rises; the goods comment does not add to it.
        assertEquals("1", article.getString("comment"));
    }

    @Test
    public void aCommentWithAnAmpersandAndAPlusIsListedAsTyped() {
        JSONObject user = loginOlder(server, "13700000107");
        String id = post(server, user, "content", "省油小技巧").getString("id");
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("article_id", id)).setup().get();
        View rows = comments.findViewById(R.id.mylist);
        // & and + carry meaning in form and URL encoding, and the listed row must still show them
        // exactly as typed.
        type(comments, R.id.et_info, "省油&舒适 +1");
        click(comments, R.id.tv_submit);
        await(() -> shown(rows).startsWith("车友0107|刚刚|"));
        assertEquals("车友0107|刚刚|省油&舒适 +1", shown(rows));
    }

    @Test
    public void goodsOfACategoryToTheirLastPageThenOneIsKeptAndShownAmongTheLikedOnes() {
        loginOlder(server, "13700000103");
        // Prices are built as "3" + i + "0.00": i = 1 gives 310.00, i = 20 gives 3200.00 and i =
        // 41 gives 3410.00.
        for (int i = 1; i <= 41; i++) {
            OlderContentApi.addGoods(server, "7", "轮胎", "轮胎" + i, "3" + i + "0.00", "京东");
        }
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("typeID", "7")).setup().get();
        PullToRefreshGridView grid = list.findViewById(R.id.hot_gridview);
        // The first page is expected to end at 轮胎20 and hold no 轮胎21, a page of 20 items.
        await(() -> shown(grid).contains("轮胎20|￥3200.00|0"));
        assertEquals("轮胎", text(list, R.id.centerTitle));
        assertTrue(!shown(grid).contains("轮胎21"));
        // The first pull loads the second page, items 21 to 40.
        pullUp(grid);
        await(() -> shown(grid).contains("轮胎21|￥3210.00|0"));
        GridView cells = grid.getRefreshableView();
        while (cells.getLastVisiblePosition() < cells.getCount() - 1) cells.scrollListBy(cells.getHeight() / 2);
        pullUp(grid);
        // 41 items means two full pages of 20 plus the single item on the third page.
        await(() -> cells.getCount() == 41);
        // Position 40 is the last cell, 轮胎41.
        cells.performItemClick(null, 40, 40);

        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, next(list)).setup().get();
        await(() -> "轮胎41".equals(text(detail, R.id.tv_name)));
        assertEquals("去京东购买", text(detail, R.id.tv_url));
        // The related goods grid on the details screen is expected to start with the category's
        // first item.
        assertTrue(shown(detail.findViewById(R.id.goods_gridview)).startsWith("轮胎1|￥310.00|0"));
        click(detail, R.id.layout_like);
        await(() -> "1".equals(text(detail, R.id.tv_like)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        GoodsLikeActivity liked = Robolectric.buildActivity(GoodsLikeActivity.class).setup().get();
        // The liked list is expected to hold only this item, with its like count of 1.
        await(() -> "轮胎41|￥3410.00|1".equals(shown(liked.findViewById(R.id.hot_gridview))));
    }

    @Test
    public void aGoodsPageThatFailsIsAskedForAgainByTheNextPull() {
        // a category that the back end does not know: its list answers 404, which fails as a lost connection does
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("typeID", "none")).setup().get();
        // The failed first load starts ErrorActivity for a result; the start comes after the
        // failed request, so it is awaited.
        await(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // while the error screen is open it brings no retry, so the failed page stays the one to ask for
        PullToRefreshGridView grid = list.findViewById(R.id.hot_gridview);
        // Each poll renders the grid and pulls up once more, until the server has received at
        // least three list requests.
        await(() -> {
            shown(grid);
            pullUp(grid);
            return pages("20/goods/list-none.html").size() >= 3;
        });
        // The initial load asks for page 1 and the first pull asks for page 2; after page 2 fails,
        // the next pull asks for page 2 again rather than page 3.
        assertEquals(List.of("1", "2", "2"), pages("20/goods/list-none.html").subList(0, 3));
        // The static flag is cleared so that this test's error screen does not count as open in
        // later tests.
        ErrorActivity.isShowing = false;
    }

    @Test
    public void aFingerThatScrollsTheGoodsPageOverItsPicturesLeavesThemTurning() {
        loginOlder(server, "13700000104");
        JSONObject goods = OlderContentApi.addGoods(server, "1", "车载电器", "车载音响", "899.00", "京东");
        // Two copies of the same picture give the pager a next page to turn to.
        goods.put("images", List.of(goods.getString("big_pic"), goods.getString("big_pic")));
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("typeID", goods.getString("goods_id"))).setup().get();
        ViewPager pictures = detail.findViewById(R.id.MyImgScroll);
        await(() -> pictures.getAdapter() != null);
        int first = pictures.getCurrentItem();
        // the page takes the drag from the pictures, which are told it is cancelled
        ScrollView page = (ScrollView) pictures.getParent().getParent().getParent();
        long now = SystemClock.uptimeMillis();
        // A vertical finger path with x fixed at 50 runs from y 200 to 100 to 50, 150 pixels
        // upward, with events 20 ms apart.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 50, 50, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 50, 50, 0));
        // The page itself must have scrolled.
        assertTrue(page.getScrollY() > 0);
        // The pictures must still advance by one afterwards, so the cancelled drag has not stopped
        // their turning.
        await(() -> pictures.getCurrentItem() == first + 1);
    }

    @Test
    public void goodsCommentsLoadTheirNextPageAndComeBackAfterTheDetails() throws IOException {
        loginOlder(server, "13700000108");
        JSONObject goods = OlderContentApi.addGoods(server, "1", "车载电器", "车载吸尘器", "199.00", "京东");
        // Comments are added straight through the HTTP API with the user's apptoken, one request
        // per comment, and each response is closed.
        OkHttpClient client = new OkHttpClient();
        for (int i = 1; i <= 21; i++) {
            RequestBody form = new FormBody.Builder().add("apptoken", MyApplication.secret)
                    .add("goods_id", goods.getString("goods_id")).add("comment", "吸力不错" + i).build();
            client.newCall(new Request.Builder().url(server.baseUrl() + "20/comment/goodscommentadd.html")
                    .post(form).build()).execute().close();
        }
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("typeID", goods.getString("goods_id"))).setup().get();
        View comments = detail.findViewById(R.id.comment_list);
        // Newest first: the first page runs from 吸力不错21 down to 吸力不错2, 20 comments, which leaves
        // comment 1 for the next page.
        await(() -> shown(comments).startsWith("车友0108|刚刚|吸力不错21") && shown(comments).endsWith("吸力不错2"));
        // btn_more loads the second page, which appends 吸力不错1 at the end.
        click(detail, R.id.btn_more);
        await(() -> shown(comments).endsWith("吸力不错1"));

        // radio_info hides the comment frame, and btn_comment shows it again.
        click(detail, R.id.radio_info);
        assertEquals(View.GONE, detail.findViewById(R.id.frame_comment).getVisibility());
        click(detail, R.id.btn_comment);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.frame_comment).getVisibility());
    }

    @Test
    public void bothWebViewScreensLoadAPageThatTheBackEndServes() throws Exception {
        loginOlder(server, "13700000105");
        JSONObject goods = OlderContentApi.addGoods(server, "1", "车载电器", "车载冰箱", "599.00", "天猫");
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("typeID", goods.getString("goods_id"))).setup().get();
        // The buy label is expected to name the shop given to addGoods, and it is filled from the
        // server, so it is awaited.
        await(() -> "去天猫购买".equals(text(detail, R.id.tv_url)));
        // its picture over the details
        await(() -> requested(server, "image" + goods.getString("big_pic")));
        // layout_buy starts WebViewTitleActivity, whose web view must load the goods' jumpUrl.
        click(detail, R.id.layout_buy);
        Intent buy = next(detail);
        WebViewTitleActivity shop = Robolectric.buildActivity(WebViewTitleActivity.class, buy).setup().get();
        assertEquals(goods.getString("jumpUrl"), ((WebView) shop.findViewById(R.id.webview)).getUrl());
        // page fetches the same URL from the server, and that page must carry the goods' name and
        // price.
        assertTrue(page(buy).contains("<h1>车载冰箱</h1><p>￥599.00，天猫有售"));

        // as the older profile page opens the daily sign-in
        Intent sign = new Intent().putExtra("url", UrlManager.Domain + "20/sign/sign.html" + MyApplication.getUrlTrace());
        // WebViewActivity must load the url extra unchanged.
        WebViewActivity signing = Robolectric.buildActivity(WebViewActivity.class, sign).setup().get();
        assertEquals(sign.getStringExtra("url"), ((WebView) signing.findViewById(R.id.webview)).getUrl());
        // The served sign-in page must report that today's sign-in is done.
        assertTrue(page(sign).contains("今日已签到"));
    }

    /** The pages asked of the path, in order. */
    private static List<String> pages(String path) {
        // Keeps the received calls on that path in the order the server got them and maps each one
        // to its "page" parameter.
        return calls(server).stream().filter(call -> call.path.equals(path)).map(call -> call.param("page"))
                .collect(Collectors.toList());
    }
}
