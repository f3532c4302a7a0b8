/*
 * Robolectric tests that drive the circle screens against a back end fetched once per class. Some
 * posts are put straight into the server's store, and each test then checks two things: the text
 * the screens show and the requests the server recorded. Each test starts logged out and logs in
 * itself when it needs a user. It opens activities and fragments through open or show, which
 * record their controllers so they are closed after the test. Because loading is asynchronous, it
 * waits with await before asserting. The helpers last and count search server.received by exact
 * path, so parameter checks always look at the newest matching request.
 */
package com.lantavan.calldragon.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.ui.circle.CircleAllCategoryFragment;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.circle.CircleDetailActivity;
import com.lantavan.calldragon.ui.circle.CircleFragment;
import com.lantavan.calldragon.ui.circle.CircleMemberActivity;
import com.lantavan.calldragon.ui.circle.CircleSearchActivity;
import com.lantavan.calldragon.ui.circle.CreateCircleStep2Activity;
import com.lantavan.calldragon.ui.circle.CreateCircleSuccessActivity;
import com.lantavan.calldragon.ui.circle.MyCircleActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.utils.UserDataUtils;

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
import static com.lantavan.calldragon.TestSupport.item;
import static com.lantavan.calldragon.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Circles against the back-end stand-in, which seeds 广州自驾游 (101, 老王's, 小李 a member), 越野改装 (102, 小李's) and
 * 思域车友会 (103, 老王's).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * Mobile numbers of the two seeded users, used both to log in and to look up their store
     * records with userByMobile.
     */
    private static final String WANG = "13600001001";
    private static final String LI = "13600001002";
    /**
     * Static and set only once; nothing in this class clears its store or server.received, so
     * posts and recorded requests from one test remain visible to later tests.
     */
    private static BackendServer server;
    /**
     * Holds every controller a test builds, including the one built by hand in the circle centre
     * test, so closeScreens can shut them all down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void logOut() {
        // Tests that need a user call TestSupport.login themselves, which returns that user's JSON
        // record.
        TestSupport.logOut();
    }

    /** Closes the screens, so that they leave the event bus. */
    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    @Test
    public void circleTabShowsThePostsOfJoinedCirclesUnderMyCircles() {
        JSONObject wang = TestSupport.login(server, WANG);
        // WANG belongs to circle 101, so this post should appear in the feed; LI's post in 102, a
        // circle WANG has not joined, must not.
        post(wang, "101", "周末去从化", false);
        post(server.store.userByMobile(LI), "102", "越野轮胎怎么选", false);
        CircleFragment tab = show(new CircleFragment());
        RecyclerView feed = tab.getView().findViewById(R.id.recycler_view);
        // The feed fills asynchronously, so the test waits until both the post and the header
        // counting WANG's two circles (101 and 103) are shown.
        await(() -> shown(feed).contains("周末去从化") && shown(feed).contains("我的圈子（2）"));
        assertTrue(shown(feed).contains("广州自驾游|圈主|成员"));
        assertTrue(shown(feed).contains("思域车友会|圈主|成员"));
        assertFalse(shown(feed).contains("越野轮胎怎么选"));

        // Clicking a circle row should start the circle centre and pass that circle's id, here
        // "103", as the extra "id".
        click(item(withText(feed, "思域车友会")));
        Intent centre = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(CircleCenterActvity.class.getName(), centre.getComponent().getClassName());
        assertEquals("103", centre.getStringExtra("id"));
    }

    @Test
    public void allCategoriesListTheCirclesOfTheChosenCategory() {
        // The fromType extra chooses the page: "discover" shows every category, while
        // "personCenter" (used further down) shows the user's own tabs.
        MyCircleActivity all = open(MyCircleActivity.class, new Intent().putExtra("fromType", "discover"));
        RecyclerView categories = all.findViewById(R.id.rvMomentCate);
        await(() -> shown(categories).equals("推荐|自驾游|改装|车型"));
        // Choosing the second category should send allbycate with cate_id "2", and only that
        // category's circles should be listed.
        click(item(withText(categories, "改装")));
        View page = all.findViewById(R.id.momentContaner);
        await(() -> shown(page).contains("越野改装"));
        assertFalse(shown(page).contains("广州自驾游"));
        assertEquals("2", last("520/circle/allbycate").param("cate_id"));

        // left before its categories come, the page takes no answer
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        // The fragment is added and then removed at once, and settle runs the work still pending.
        // There is no assertion, so this part fails only if the late answer throws.
        CircleAllCategoryFragment left = new CircleAllCategoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        TestSupport.settle();
    }

    @Test
    public void recommendedCirclesComeMostMembersFirstAndJoinFromTheList() {
        // This user has joined nothing, so the top circle still offers its join button.
        TestSupport.login(server, "13600001201");
        MyCircleActivity all = open(MyCircleActivity.class, new Intent().putExtra("fromType", "discover"));
        View page = all.findViewById(R.id.momentContaner);
        // The page starts with circle 101, which has the most members in the seed, and 102 comes
        // after it.
        await(() -> shown(page).startsWith("广州自驾游|周末一起去自驾|+ 加入"));
        assertTrue(shown(page).indexOf("越野改装") > 0);

        // withText returns the first shown "+ 加入", which belongs to the top row, so the join
        // request must carry circleid "101".
        click(withText(page, "+ 加入"));
        await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("101", last("520/user/circle/joincircle").param("circleid"));
        assertFalse(shown(page).startsWith("广州自驾游|周末一起去自驾|+ 加入"));
    }

    @Test
    public void circleCentreListsNewAndHotPostsAndJoinsTheCircle() {
        // A new user who is not in circle 103, so the centre offers the join button.
        TestSupport.login(server, "13600001202");
        JSONObject wang = server.store.userByMobile(WANG);
        post(wang, "103", "新车提车作业", false);
        // The second post is flagged hot, so it should appear on both tabs while the first appears
        // only on the new-posts tab.
        post(wang, "103", "改装排气分享", true);
        // Built step by step without visible(), so the layout listener can be added before the
        // first layout happens.
        ActivityController<CircleCenterActvity> opened = Robolectric.buildActivity(CircleCenterActvity.class,
                new Intent().putExtra("id", "103")).create().start().resume();
        screens.add(opened);
        // the user's data comes again while the lists load (as after posting): they are asked for once more
        View decor = opened.get().getWindow().getDecorView();
        // The listener removes itself first, so setUserData runs only once, at the first global
        // layout, while the lists are still loading.
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                UserDataUtils.setUserData(UserDataUtils.getUser());
            }
        });
        // visible() attaches the window, which triggers the layout and with it the second
        // user-data event.
        CircleCenterActvity centre = opened.visible().get();
        TextView join = centre.findViewById(R.id.tv_join);
        await(() -> "+加入".contentEquals(join.getText()));
        assertEquals("思域车友会", ((TextView) centre.findViewById(R.id.tv_momentname)).getText().toString());
        View newPosts = tab(centre, R.id.viewpager, 0);
        View hotPosts = tab(centre, R.id.viewpager, 1);
        await(() -> shown(newPosts).contains("新车提车作业") && shown(hotPosts).contains("改装排气分享"));
        // The post added later is listed before the one added earlier.
        assertTrue(shown(newPosts).indexOf("改装排气分享") < shown(newPosts).indexOf("新车提车作业"));
        TestSupport.settle();
        // After settle the reload caused by the extra user-data event has finished; indexOf equal
        // to lastIndexOf shows the post appears exactly once, not twice.
        assertEquals(shown(newPosts).indexOf("新车提车作业"), shown(newPosts).lastIndexOf("新车提车作业"));
        assertFalse(shown(hotPosts).contains("新车提车作业"));

        click(join);
        await(() -> "你已加入思域车友会".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已加入", join.getText().toString());
    }

    @Test
    public void circleDetailShowsTheCircleAndItsPeopleAndAMemberSharesItQuitsAndJoinsAgain() throws IOException {
        // LI is a member of 101, so the detail page offers quitting rather than joining.
        TestSupport.login(server, LI);
        CircleDetailActivity detail = open(CircleDetailActivity.class, new Intent().putExtra("id", "101"));
        TextView join = detail.findViewById(R.id.tvJoin);
        await(() -> "退出圈子".contentEquals(join.getText()));
        assertTrue(shown(detail.findViewById(R.id.content_layout)).startsWith(
                "广州自驾游|ID 101|自驾游|圈子简介|周末一起去自驾|老王|圈子达人|老王|小李"));
        // Waits until the detail page has fetched the circle's cover image from the server.
        await(() -> TestSupport.requested(server, "image/seed/circle101.png"));
        // layout_right is the share control; the shared page must carry the circle's name as its
        // title.
        click(detail.findViewById(R.id.layout_right));
        assertTrue(TestSupport.sharedPage().contains("<title>广州自驾游</title>"));
        TestSupport.settle();
        // counted once: the app's report of the share, not the visit to the page shared
        String info = TestSupport.page(server.baseUrl() + "520/circle/circleinfo?circle_id=101");
        // The fetched JSON is the assertion message, so a failure shows what the server holds.
        assertTrue(info, info.contains("\"share\":\"1\""));

        click(join);
        // Quitting asks for confirmation first; the dialog's positive button confirms it.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "你已退出广州自驾游".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入圈子", join.getText().toString());
        // Joining again happens straight away with no dialog, and the button goes back to its quit
        // label.
        click(join);
        await(() -> "你已加入广州自驾游".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("退出圈子", join.getText().toString());
    }

    @Test
    public void theOwnerMakesAMemberManagerAndBackByLongPressingIt() {
        // LI's id is read from the store before logging in, to compare later with the uid of
        // setmanager.
        String li = server.store.userByMobile(LI).getString("id");
        TestSupport.login(server, WANG);
        CircleMemberActivity members = open(CircleMemberActivity.class, new Intent().putExtra("id", "101"));
        RecyclerView list = members.findViewById(R.id.recycler_view);
        await(() -> shown(list).contains("小李"));
        // The list starts with a header line of member counts, then a hint line, then member rows
        // that include the owner.
        assertTrue(shown(list).matches("共有成员\\d+，活跃成员\\d+，以下为活跃成员\n长按成员.*\\|老王\\|.*"));

        // The owner long-presses a plain member and confirms: that should make the member a
        // manager. A second long press on the same member and confirm should remove the role
        // again.
        item(withText(list, "小李")).performLongClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(li, last("520/user/circle/setmanager").param("uid"));
        assertTrue(shown(list).contains("小李|管理员"));

        item(withText(list, "小李")).performLongClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(list).contains("小李|管理员"));
    }

    @Test
    public void searchFindsCirclesByNameAndShowsTheEmptyPageWithoutAMatch() {
        // Searching needs no login.
        CircleSearchActivity search = open(CircleSearchActivity.class, new Intent());
        EditText keyword = search.findViewById(R.id.etSearch);
        TextView commit = search.findViewById(R.id.tvCommit);
        RecyclerView results = search.findViewById(R.id.rvSearch);
        keyword.setText("越野");
        assertEquals("搜索", commit.getText().toString());
        click(commit);
        // Only one circle's name contains the keyword, so the whole list must equal that single
        // row.
        await(() -> shown(results).equals("越野改装|ID 102|分类 改装|改装经验交流|+ 加入"));

        keyword.setText("没有这个圈子");
        click(commit);
        // Waits for the request with the new keyword to be recorded; after that, the list must
        // hold only the no-result text.
        await(() -> "没有这个圈子".equals(last("520/circle/search").param("keyword")));
        assertEquals("没有找到相关的圈子", shown(results));
    }

    @Test
    public void step2CreatesACircleWithAnUploadedCoverAndTheSuccessPageShowsIt() throws IOException {
        // A user who owns no circle yet; the has_circle check further down reads the record that
        // login returned.
        JSONObject user = TestSupport.login(server, "13600001203");
        CreateCircleStep2Activity step2 = open(CreateCircleStep2Activity.class, new Intent());
        click(step2.findViewById(R.id.ctv_momentAccount));
        // The name screen's result is handed back under request code 100, the way that screen
        // would return it.
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivity(), 100,
                new Intent().putExtra("name", "珠江夜骑"));
        pickCover(step2);
        // Confirming the category dialog without choosing anything should send cate_id "1".
        click(step2.findViewById(R.id.ctv_momentCate));
        await(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定"));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(step2.findViewById(R.id.tvCreate));
        await(() -> "圈子创建成功".equals(ShadowToast.getTextOfLatestToast()));
        Call sent = last("520/user/circle/circlesub");
        assertEquals("1", sent.param("cate_id"));
        // The cover's pic value is the server path returned by the upload, not the local file
        // path.
        assertTrue(sent.param("pic").startsWith("/upload/"));
        assertEquals("1", user.getString("has_circle"));

        // The success page is opened from the very intent that step 2 started, so its id extra is
        // the new circle's id.
        Intent next = shadowOf(step2).getNextStartedActivity();
        CreateCircleSuccessActivity success = open(CreateCircleSuccessActivity.class, next);
        assertEquals("『珠江夜骑』创建成功了！|圈子ID：" + next.getStringExtra("id") + "|邀请车友加入|进入圈子",
                shown(success.findViewById(R.id.content_layout)));
        // made without an introduction, its shared page has none
        assertTrue(TestSupport.page(server.baseUrl() + "share/circle/share?id=" + next.getStringExtra("id"))
                .contains("<h1>珠江夜骑</h1><p></p>"));
        // Opening the new circle's detail page should fetch the cover at "image" followed by the
        // uploaded path.
        open(CircleDetailActivity.class, new Intent().putExtra("id", next.getStringExtra("id")));
        await(() -> TestSupport.requested(server, "image" + sent.param("pic")));
    }

    @Test
    public void theOwnerEditsTheCircleInStep2FromItsDetailPage() throws IOException {
        // LI owns circle 102, so the detail page shows the edit control once it has loaded.
        TestSupport.login(server, LI);
        CircleDetailActivity detail = open(CircleDetailActivity.class, new Intent().putExtra("id", "102"));
        View edit = detail.findViewById(R.id.tvEdit);
        await(() -> edit.getVisibility() == View.VISIBLE);
        click(edit);
        CreateCircleStep2Activity step2 = open(CreateCircleStep2Activity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(shown(step2.findViewById(R.id.content_layout)).startsWith("圈子名称|越野改装|圈子封面|圈子分类|改装"));
        click(step2.findViewById(R.id.ctv_momentRemark));
        // Request code 101 carries the introduction back from its input screen.
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivity(), 101,
                new Intent().putExtra("introduct", "周末越野聚会"));
        // In edit mode, layout_right saves the circle through the same circlesub request that
        // creation uses.
        click(step2.findViewById(R.id.layout_right));
        await(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // the seeded cover is kept, at the same address
        assertEquals(server.baseUrl() + "image/seed/circle102.png", last("520/user/circle/circlesub").param("pic"));
        // Step 2 closes itself after saving.
        assertTrue(step2.isFinishing());
        TextView remark = detail.findViewById(R.id.tvMomentRemark);
        // The detail page left open behind step 2 shows the new introduction without being
        // reopened.
        await(() -> "周末越野聚会".contentEquals(remark.getText()));
    }

    @Test
    public void myCirclesListsTheJoinedCirclesAndMyCirclePosts() {
        // LI owns 102 and belongs to 101, so both circles should appear under the first tab.
        JSONObject li = TestSupport.login(server, LI);
        post(li, "102", "我的越野日记", false);
        MyCircleActivity mine = open(MyCircleActivity.class, new Intent().putExtra("fromType", "personCenter"));
        View circles = tab(mine, R.id.viewPager, 0);
        View posts = tab(mine, R.id.viewPager, 1);
        await(() -> shown(circles).contains("越野改装") && shown(posts).contains("我的越野日记"));
        assertTrue(shown(circles).contains("广州自驾游"));
        // An owned circle's row shows its name with a member count, followed by the owner label.
        assertTrue(shown(circles).matches(".*越野改装（\\d+）\\|圈主.*"));
        assertEquals("我的圈子|我的帖子", shown(mine.findViewById(R.id.tab_layout)));
    }

    @Test
    public void joiningWhileLoggedOutOpensTheLoginAndJoinsAfterIt() {
        // Nobody is logged in here.
        CircleCenterActvity centre = open(CircleCenterActvity.class, new Intent().putExtra("id", "102"));
        TextView join = centre.findViewById(R.id.tv_join);
        await(() -> "+加入".contentEquals(join.getText()));
        // May be null if no join request has been recorded yet; assertSame then checks that
        // clicking did not record a new one, because it is the same object or both values are
        // null.
        Call joined = last("520/user/circle/joincircle");
        click(join);
        Intent login = shadowOf(centre).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertSame(joined, last("520/user/circle/joincircle"));

        TestSupport.login(server, "13600001204");
        // The login screen's OK result, delivered after logging in, makes the centre go on and
        // join.
        shadowOf(centre).receiveResult(login, Activity.RESULT_OK, new Intent());
        await(() -> "你已加入越野改装".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Puts a post straight into the server's store without the app. The true flag asks fastjson
     * for an ordered object. create_time is in seconds, the counters start at "0", and is_hot is
     * "1" only when hot is set.
     */
    private static void post(JSONObject author, String circleId, String title, boolean hot) {
        JSONObject post = new JSONObject(true);
        post.put("id", server.store.nextId());
        post.put("uid", author.getString("id"));
        post.put("uname", author.getString("name"));
        post.put("mold", "circle");
        post.put("title", title);
        post.put("circle_id", circleId);
        post.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        post.put("comment", "0");
        post.put("likes", "0");
        post.put("pv", "0");
        post.put("is_hot", hot ? "1" : "0");
        server.store.posts.add(post);
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible; the
     * controller is recorded for closeScreens.
     */
    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Hosts the fragment in a plain FragmentActivity under android.R.id.content. commitNow makes
     * sure its view exists when the method returns.
     */
    private <F extends Fragment> F show(F fragment) {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The shown TextView under the view whose text is the given one. */
    private static View withText(View view, String text) {
        shown(view);
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View candidate : found) {
            if (candidate.isShown() && text.contentEquals(((TextView) candidate).getText())) return candidate;
        }
        throw new AssertionError("no " + text + " in " + shown(view));
    }

    private static void click(View view) {
        // Idling the main looper runs the work the click posted before the test goes on.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the page of the activity's pager. */
    private static View tab(FragmentActivity activity, int pager, int page) {
        // Returns the page fragment's view, so that page must already have been created.
        ViewPager viewPager = activity.findViewById(pager);
        shown(activity.getWindow().getDecorView());
        return ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(page).getView();
    }

    /** Opens the cover chooser; the gallery hands over a photo, which is uploaded. */
    private static void pickCover(CreateCircleStep2Activity step2) throws IOException {
        // Writes a 40 by 40 PNG into the cache directory and hands its path to onPhotoResult, just
        // as a gallery result would.
        click(step2.findViewById(R.id.ctv_moment_head));
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("cover", ".png", step2.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Counts uploads before the photo is handed over. The wait below ends only when a new
        // upload has been recorded and the latest dialog has closed.
        int uploads = count("520/content/upload");
        step2.onPhotoResult(1, new ArrayList<>(Collections.singletonList(file.getPath())));
        await(() -> count("520/content/upload") > uploads && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Searches the recorded requests from the newest backwards and returns null when the path was
     * never called.
     */
    private static Call last(String path) {
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.equals(path)) return server.received.get(i);
        }
        return null;
    }

    /**
     * Counts every recorded request whose path matches exactly.
     */
    private static int count(String path) {
        int count = 0;
        for (Call call : server.received) {
            if (call.path.equals(path)) count++;
        }
        return count;
    }
}
