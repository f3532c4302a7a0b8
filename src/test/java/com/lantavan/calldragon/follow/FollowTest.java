/*
 * Covers the follow tab, the two-step circle creation with its gate checks, and the interest-tag
 * pager. The tests edit the shared server's store directly and read its received list of requests.
 * The follow tab is hosted in a plain FragmentActivity. click drains the main looper after each
 * tap so posted work runs before checks; pull sends a raw drag gesture. last lets a test tell
 * whether a request went out by comparing the newest Call for a path before and after an action.
 * Screens come from open so TestSupport.close ends them after each test, and each test starts
 * logged out.
 */
package com.lantavan.calldragon.follow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.ui.circle.CreateCircleStep1Activity;
import com.lantavan.calldragon.ui.circle.CreateCircleStep2Activity;
import com.lantavan.calldragon.ui.circle.CreateCircleSuccessActivity;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.ui.follow.FollowFragment;
import com.lantavan.calldragon.ui.login.ChooseTagActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow tab, the gate before creating a circle and the interest tags, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    private static BackendServer server;
    /**
     * Controllers opened in the current test; JUnit makes a new instance, and so a new list, per
     * test method.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void logOut() {
        TestSupport.logOut();
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    @Test
    public void followTabRecommendsUntilSomeoneIsFollowedThenListsTheirPostsRefreshesAndLoadsMore() {
        JSONObject author = server.store.addUser("13980000002", null, "阿关");
        // 21 posts: one more than the first page's 20 (asserted below), so the 21st needs a second
        // page.
        for (int i = 1; i <= 21; i++) {
            TestSupport.post(server, author, "content", "关注动态" + i);
        }
        // the newest shows the goods that it carries
        server.store.posts.get(server.store.posts.size() - 1).put("goods",
                JSONObject.parseObject("{\"goods_id\":\"7\",\"goods_name\":\"行车记录仪\",\"goods_likes\":\"3\"}"));
        // A user who follows no one, so the tab first shows the recommendation with the author to
        // follow.
        TestSupport.login(server, "13980000001");
        FragmentActivity host = open(FragmentActivity.class, new Intent()).get();
        FollowFragment tab = new FollowFragment();
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        await(() -> shown(list).contains("你还没有关注任何人|关注感兴趣的车友，这里就有他们的最新动态|阿关"));

        // Following the author from their recommended row makes the list switch to their posts,
        // newest first.
        click(row(list, "阿关").findViewById(R.id.tv_follow));
        await(() -> shown(list).startsWith("关注动态21"));
        assertTrue(shown(list).contains("行车记录仪|3人"));
        assertEquals("关注成功，可以在我的关注里查看TA的所有动态", ShadowToast.getTextOfLatestToast());
        // 20 of the 21 posts are in the adapter after the first page.
        assertEquals(20, posts(list));

        TestSupport.post(server, author, "content", "关注动态22");
        // The post added after the first load only shows once the pull reloads page one.
        pull(tab.getView().findViewById(R.id.refresh_layout));
        await(() -> shown(list).startsWith("关注动态22"));

        // Scrolling to the last adapter item makes the list load more; 22 posts in the adapter
        // means the later page came in.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> posts(list) == 22);
        // The oldest posts end the list, each with its author, count "0" and time "刚刚".
        assertTrue(shown(list).contains("关注动态2|阿关|0|刚刚|关注动态1|阿关|0|刚刚"));
        // A short page may ask once more and get none, so the second page is looked for among the requests.
        assertTrue(server.received.stream().anyMatch(call -> call.path.equals("520/user/myfollows")
                && "2".equals(call.param("page"))));

        // followed, but no posts: the recommendation shows without 你还没有关注任何人
        server.store.posts.removeIf(post -> author.getString("id").equals(post.getString("uid")));
        // Back at the top and rendered, so the drag below starts from the list's top and refreshes
        // rather than scrolling.
        list.scrollToPosition(0);
        shown(list);
        pull(tab.getView().findViewById(R.id.refresh_layout));
        // With the author still followed but no posts left, the list starts with the
        // recommendation text.
        await(() -> shown(list).startsWith("关注感兴趣的车友"));
    }

    @Test
    public void createCircleStep1GatesOnLoginAuthAndNoCircleYetThenGoesOnToStep2AndSuccess() throws IOException {
        ActivityController<CreateCircleStep1Activity> gate = open(CreateCircleStep1Activity.class, new Intent());
        // Logged out, tvNext starts LoginActivity instead of the next step.
        click(gate.get().findViewById(R.id.tvNext));
        assertEquals(LoginActivity.class.getName(), next(gate.get()).getComponent().getClassName());

        JSONObject user = TestSupport.login(server, "13980000003");
        // pause then resume puts the screen through onResume again after the login, before tvNext
        // is tapped a second time.
        gate.pause().resume();
        click(gate.get().findViewById(R.id.tvNext));
        // Logged in but without auth, tvNext shows this dialog message.
        assertEquals("你还不是小车认证会员，需要认证后才能建立车友圈", dialogMessage());

        user.put("auth_level", "1");
        // auth_level is raised to "1" on the stored user, then the same mobile logs in again after
        // the change.
        TestSupport.login(server, "13980000003");
        gate.pause().resume();
        click(gate.get().findViewById(R.id.tvNext));
        // With login, auth and no circle yet, step 1 finishes itself and starts step 2, whose
        // intent opens it here.
        assertTrue(gate.get().isFinishing());
        CreateCircleStep2Activity step2 = open(CreateCircleStep2Activity.class, next(gate.get())).get();
        click(step2.findViewById(R.id.ctv_momentAccount));
        // ctv_momentAccount starts a screen for the name; its result comes back here with request
        // code 100 and a "name" extra.
        shadowOf(step2).receiveResult(next(step2), 100, new Intent().putExtra("name", "关注车友圈"));
        pickCover(step2);
        click(step2.findViewById(R.id.ctv_momentCate));
        // The category dialog is confirmed with its default choice through its "确定" button.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(step2.findViewById(R.id.tvCreate));
        await(() -> "圈子创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // Step 2 starts the success screen, opened from its recorded intent.
        open(CreateCircleSuccessActivity.class, next(step2));

        CreateCircleStep1Activity again = open(CreateCircleStep1Activity.class, new Intent()).get();
        // A new step 1 for the same user now meets the one-circle rule: this dialog shows and
        // nothing is started.
        click(again.findViewById(R.id.tvNext));
        assertEquals("你已建立了一个圈子，先把这个圈子经营好吧", dialogMessage());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void interestTagsShowOnTwoPagesAndATappedTagChangesItsColours() {
        ChooseTagActivity choose = open(ChooseTagActivity.class, new Intent()).get();
        ViewPager pager = choose.findViewById(R.id.view_pager);
        // Rendering first lets the pager create its page views before getChildAt reads them.
        shown(pager);
        ViewGroup tags = pager.getChildAt(0).findViewById(R.id.tag_flow_layout);
        assertEquals(15, tags.getChildCount());
        // Each tag's TextView sits inside a wrapper group in tag_flow_layout.
        TextView first = (TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0);
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        click(first);
        // A tap turns the tag's text from white to red_f86343.
        assertEquals(choose.getResources().getColor(R.color.red_f86343), first.getCurrentTextColor());

        pager.setCurrentItem(1);
        shown(pager);
        // Both pages exist after moving to page 1, each with 15 tags.
        assertEquals(2, pager.getChildCount());
        assertEquals(15, ((ViewGroup) pager.getChildAt(1).findViewById(R.id.tag_flow_layout)).getChildCount());
        GradientDrawable dot2 = (GradientDrawable) choose.findViewById(R.id.dot2).getBackground();
        // dot2's background colour turns red_f86343 once page 1 is current.
        assertEquals(choose.getResources().getColor(R.color.red_f86343), dot2.getColor().getDefaultColor());
    }

    @Test
    public void creatingACircleBeforeNamingItAsksForTheNameAndSendsNothing() {
        TestSupport.login(server, "13980000004");
        CreateCircleStep2Activity step2 = open(CreateCircleStep2Activity.class, new Intent()).get();
        // The newest circlesub request before the tap, or null if none; assertSame after settle
        // proves no new one was recorded, since last would then give a newer Call.
        Call before = last("520/user/circle/circlesub");
        click(step2.findViewById(R.id.tvCreate));
        assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        assertSame(before, last("520/user/circle/circlesub"));
        // The screen stays open after the name check.
        assertFalse(step2.isFinishing());
    }

    /**
     * Returns the controller rather than the activity, since the gate test drives pause and resume
     * on it.
     */
    private <A extends Activity> ActivityController<A> open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    private static int posts(RecyclerView list) {
        // Counts the posts held in the adapter's data, which includes every page loaded, not only
        // the rows on screen.
        return ((MyFollowAdapter) list.getAdapter()).getData().size();
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the recorded queue, so each call answers a newer one
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View withText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match only; found.get(0) throws IndexOutOfBoundsException when no view has the
        // text.
        return found.get(0);
    }

    /** The row of a list that shows the text. */
    private static View row(View list, String text) {
        return TestSupport.item(withText(list, text));
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted, such as list updates or toasts,
        // before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down past the refresh header and lets go. */
    private static void pull(View refreshLayout) {
        // Events at 0, 10, 20 and 30 ms move the pointer at x 10 from y 10 to y 900, a drag of 890
        // pixels, then release.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 900, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 900, 0));
    }

    /** The gallery hands over a photo for the cover, which is uploaded. */
    private static void pickCover(CreateCircleStep2Activity step2) throws IOException {
        // A 40 by 40 PNG in the cache directory gives the screen a real image file to upload.
        File file = File.createTempFile("cover", ".png", step2.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Call before = last("520/content/upload");
        step2.onPhotoResult(1, new ArrayList<>(Collections.singletonList(file.getPath())));
        // Done once a newer upload request is recorded than before and the latest dialog is no
        // longer showing.
        await(() -> last("520/content/upload") != before && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Call last(String path) {
        // Scans from the end, so the newest Call for the path comes back, or null when none was
        // made.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.equals(path)) return server.received.get(i);
        }
        return null;
    }
}
