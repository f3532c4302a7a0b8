/*
 * Robolectric tests of the older live screens: a member's list of lives, a live's detail pages,
 * its chat, and a replay's paged comments. Each test runs against a BackendServer fetched once per
 * class. The test seeds the server's store with users, posts or notes and opens screens with the
 * intents the app would send. It then uses await to wait for asynchronous responses before
 * checking the texts that shown flattens from the view tree. Before every test the login held in
 * MyApplication is cleared, so a test that needs a member calls loginOlder itself. Every screen
 * opened through open is closed after the test.
 */
package com.lantavan.calldragon.older;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.Activity.live.LiveDetailActivity;
import com.lantavan.calldragon.Activity.live.LiveOActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Service.LiveTimeService;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.LiveApi;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static com.lantavan.calldragon.TestSupport.loginOlder;
import static com.lantavan.calldragon.TestSupport.shown;
import static com.lantavan.calldragon.older.OlderAccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's live screens: one member's lives, a live's detail with its goods, comments and online count. */
@RunWith(RobolectricTestRunner.class)
public class OlderLiveTest {

    /**
     * Set once in startBackend, so every test in the class works against the same server object
     * and its store.
     */
    private static BackendServer server;
    /**
     * Filled by open and handed to TestSupport.close after each test, so no activity outlives its
     * test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void logOut() {
        // Clearing both fields leaves each test starting logged out, whatever the previous test
        // signed in.
        MyApplication.userInfoBean = null;
        MyApplication.secret = "";
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup drives the activity through create, start and resume, so its first requests are
        // already sent when this returns.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Test
    public void aMembersLivesWithTheNextPage() {
        JSONObject anchor = server.store.addUser("13700000101", null, "路况主播");
        // Twelve posts make two pages: the first page of 10 holds the twelfth post, and the first
        // post only arrives with the next page.
        for (int i = 1; i <= 12; i++) {
            TestSupport.post(server, anchor, "video", "路况回放" + i);
        }
        LiveOActivity list = open(LiveOActivity.class,
                new Intent().putExtra("id", anchor.getString("id")).putExtra("name", "路况主播"));
        View screen = list.getWindow().getDecorView();
        RecyclerView rows = list.findViewById(R.id.lv_live);
        await(() -> rows.getAdapter().getItemCount() == 10);
        // shown joins the screen's visible texts with "|", so startsWith pins the header texts in
        // order and contains matches a whole row title.
        assertTrue(shown(screen).startsWith("返回|路况主播|直播回放|路况主播|"));
        assertTrue(shown(screen).contains("|路况回放12|"));

        // Scrolling far past the end reaches the last row, which asks for the next page; idling a
        // second lets the posted scroll and load callbacks run.
        rows.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> rows.getAdapter().getItemCount() == 12);
        // Row 11 is the twelfth and last row; it has to be laid out before its text can appear in
        // shown.
        rows.scrollToPosition(11);
        assertTrue(shown(screen).contains("|路况回放1|"));
    }

    @Test
    public void aLiveShowsItsIntroductionGoodsAndCommentsAndCountsItsViewers() {
        loginOlder(server, "13700000111");
        JSONObject anchor = server.store.userByMobile("13900005200"); // the anchor of LiveApi's seeded lives
        // This replay comes after the seeded lives, so the list holds at least two rows.
        TestSupport.post(server, anchor, "video", "试驾回放");
        LiveOActivity list = open(LiveOActivity.class, new Intent().putExtra("id", anchor.getString("id")));
        RecyclerView rows = list.findViewById(R.id.lv_live);
        await(() -> rows.getAdapter().getItemCount() >= 2);
        shown(list.getWindow().getDecorView());

        // The tap on the first row alone raises the server's count for the seeded live to 1,
        // before any detail screen is built.
        rows.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        await(() -> "1".equals(online()));
        // next reads the intent the list just started; the detail screen is then built from it by
        // hand.
        Intent watch = next(list);
        assertTrue(watch.getStringExtra("videoPath").startsWith("rtmp://"));
        LiveDetailActivity live = open(LiveDetailActivity.class, watch);
        // Robolectric does not run started services, so the service is built from the intent the
        // detail screen started and its start command is invoked directly.
        ServiceController<LiveTimeService> counter = Robolectric.buildService(LiveTimeService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The count label reads "在线" followed by the count, here the single viewer from the tap
        // above.
        await(() -> "在线1".equals(OlderAccountTest.text(live, R.id.app_video_readnum_text)));
        ViewPager pages = live.findViewById(R.id.viewpPager_fragment);
        // Page 0 holds the introduction; page 1 lists each good as name, price and buy label.
        assertEquals("小车主播|新车试驾直播", shown(page(pages, 0)));
        pages.setCurrentItem(1);
        assertEquals("行车记录仪|¥299.00|去购买|车载空气净化器|¥159.00|去购买", shown(page(pages, 1)));

        // Exiting the player finishes the screen and the count returns to 0; the wait comes before
        // the service is destroyed, so the drop is caused by the exit.
        live.findViewById(R.id.player_exit).performClick();
        assertTrue(live.isFinishing());
        await(() -> "0".equals(online()));
        counter.destroy();

        shown(list.getWindow().getDecorView());
        // The second row opens a separate detail screen, used here only for its comments page.
        rows.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        LiveDetailActivity replay = open(LiveDetailActivity.class, next(list));
        pages = replay.findViewById(R.id.viewpPager_fragment);
        pages.setCurrentItem(2);
        View comments = page(pages, 2);
        // Settling first lets pending requests finish, so the call count taken next is stable and
        // the blank comment can be shown to send none.
        TestSupport.settle();
        int sent = calls(server).size();
        ((EditText) comments.findViewById(R.id.et_info)).setText("  ");
        comments.findViewById(R.id.tv_submit).performClick();
        // Text of only spaces is refused with a toast before any request is sent.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, calls(server).size());
        ((EditText) comments.findViewById(R.id.et_info)).setText("讲得很清楚");
        comments.findViewById(R.id.tv_submit).performClick();
        // The new comment appears first, starting with the commenter's name followed by the text.
        await(() -> shown(comments).startsWith("车友0111|"));
        assertTrue(shown(comments).contains("|讲得很清楚"));
    }

    @Test
    public void aChatMessageOfAnOlderLoginShowsInTheLivesChat() {
        loginOlder(server, "13700000112");
        NIMClient.getService(AuthService.class).logout(); // the older login signs in to no IM account
        // The extras are those the list passes for a live stream, so the detail screen opens
        // straight into the seeded live's room.
        LiveDetailActivity live = open(LiveDetailActivity.class, new Intent().putExtra("live_id", LiveApi.SEEDED_LIVE)
                .putExtra("roomid", "room" + LiveApi.SEEDED_LIVE).putExtra("media_type", "livestream")
                .putExtra("decode_type", "software").putExtra("videoPath", "rtmp://live.example/seeded"));
        ViewPager pages = live.findViewById(R.id.viewpPager_fragment);
        pages.setCurrentItem(2);
        View chat = page(pages, 2);
        ((EditText) chat.findViewById(R.id.et_info)).setText("你好");
        chat.findViewById(R.id.tv_submit).performClick();
        // The sent text shows in the chat page after one idle of the main looper, with no wait on
        // the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(chat).contains("你好"));
    }

    @Test
    public void aReplaysCommentsLoadPageByPageToTheLast() {
        // Twenty-five comments on one replay load in pages of 10: 10 at first, then 20, then a
        // partial last page that makes 25.
        JSONObject anchor = server.store.addUser("13700000113", null, "保养主播");
        String id = TestSupport.post(server, anchor, "video", "保养回放").getString("id");
        for (int i = 1; i <= 25; i++) {
            // The true argument makes fastjson keep the keys in insertion order.
            JSONObject note = new JSONObject(true);
            note.put("id", server.store.nextId());
            note.put("uid", anchor.getString("id"));
            note.put("content", "评论" + i);
            // create_time is given in whole seconds, as a string.
            note.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            // did ties each comment to the replay created above.
            note.put("did", id);
            server.store.notes.put(note.getString("id"), note);
        }
        LiveDetailActivity replay = open(LiveDetailActivity.class, new Intent().putExtra("live_id", id)
                .putExtra("media_type", "videoondemand").putExtra("decode_type", "software").putExtra("videoPath", "http:"));
        ViewPager pages = replay.findViewById(R.id.viewpPager_fragment);
        pages.setCurrentItem(2);
        RecyclerView rows = page(pages, 2).findViewById(R.id.lv_comments);
        // The comments adapter is null until the comments page is set up, so the wait checks for
        // it before counting rows.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        // Each pass scrolls to the bottom to ask for one more page; the last pass ends at 25
        // because only 5 comments remain.
        for (int loaded : new int[]{20, 25}) {
            rows.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> rows.getAdapter().getItemCount() == loaded);
        }
    }

    /** The view of the pager's page at the position. */
    private static View page(ViewPager pages, int position) {
        // Idling first lets the pager attach its fragments after a setCurrentItem, so the
        // fragment's view exists when read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(position).getView();
    }

    /** How many watch the seeded live, as the server answers the older screens. */
    private static String online() {
        // Asks the server directly, outside the screens, for the seeded live's viewer count; await
        // calls this repeatedly until the expected value comes back.
        Request request = new Request.Builder()
                .url(server.baseUrl() + "20/live/onlineusercountcall?live_id=" + LiveApi.SEEDED_LIVE).build();
        // try-with-resources closes the response; the IOException is wrapped as unchecked so this
        // can be called inside the await lambdas.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data").getString("onlineusercount");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
