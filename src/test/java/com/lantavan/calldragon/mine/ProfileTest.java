/*
 * Drives the personal-center screens inside Robolectric against the back end from Backend.get(),
 * which every test shares through one static field. Each test logs in under its own mobile number
 * and seeds users and posts into server.store. It then opens a screen with
 * Robolectric.buildActivity(...).setup() and polls with await until the asynchronous load has
 * reached the views, and only then asserts. The private helpers open a screen, reach a profile
 * tab's RecyclerView through the pager's fragment and read a label. Reaching a tab's list works
 * only once that tab's fragment has created its view.
 */
package com.lantavan.calldragon.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.mine.PersonalEditNameActivity;
import com.lantavan.calldragon.ui.mine.PersonalIntroductionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.login;
import static com.lantavan.calldragon.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profiles of the user and of others: their tabs of posts, following, and editing the nickname and introduction. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Created once per class, so records from earlier tests stay in the store; distinct mobile
     * numbers keep each test's users and posts apart.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void theTabsOfAnotherUsersProfileListThatUsersPostsOfEachKind() {
        JSONObject me = login(server, "13910000001");
        JSONObject other = server.store.addUser("13910000002", null, "老司机");
        post(server, me, "content", "我的文章");
        for (String mold : new String[]{"content", "dynamic", "clips", "video"}) {
            post(server, other, mold, mold + "标题");
        }
        // The intent names the other user's id with type "1"; the own-profile test below passes
        // type "0" and no uid instead.
        PersonalCenterActivity activity = open(new Intent().putExtra("uid", other.getString("id")).putExtra("type", "1"));
        // Waiting for the username shows the profile has loaded before the pager is touched.
        await(() -> "老司机".equals(text(activity, R.id.tv_username)));

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Tab 0 is expected to hold all four of the other user's posts and not the logged-in
        // user's article, with the video post first because it was posted last. Tabs 1 to 4 each
        // hold the single post of one kind, so counts reads 4 and then 1 four times.
        String[] firstTitles = {"video标题", "dynamic标题", "content标题", "clips标题", "video标题"};
        int[] counts = {4, 1, 1, 1, 1};
        for (int tab = 0; tab < counts.length; tab++) {
            // Selecting the tab first makes its fragment the current one, so list() finds its view
            // already created.
            pager.setCurrentItem(tab);
            RecyclerView list = list(activity, tab);
            int count = counts[tab];
            // Both the item count and a laid-out child are awaited, because the data can arrive
            // before any row exists and getChildAt(0) would then return null.
            await(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == count
                    && list.getChildCount() > 0);
            assertEquals(firstTitles[tab], ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        }
    }

    @Test
    public void eachForwardRowNamesItsOwnOriginalAsTheListScrolls() {
        login(server, "13910000041");
        JSONObject other = server.store.addUser("13910000042", null, "转发达人");
        // The mole alternates in pairs: i % 4 < 2 gives dynamic for i = 1, 2, 5, 6 and content for
        // 3, 4, 7, 8. Even i get a title such as 原帖4, and odd i get an empty one.
        for (int i = 1; i <= 20; i++) {
            // aiyo posts and articles, every second one with no title
            post(server, other, "dynamic", "转发" + i).put("forw_content", new JSONObject()
                    .fluentPut("id", "1").fluentPut("mole", i % 4 < 2 ? "dynamic" : "content").fluentPut("name", "原作者" + i)
                    .fluentPut("title", i % 2 == 0 ? "原帖" + i : ""));
        }
        PersonalCenterActivity activity = open(new Intent().putExtra("uid", other.getString("id")).putExtra("type", "1"));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = list(activity, 1);
        // The adapter's items are MyFollow records, the type that getForw_content is read from
        // below.
        BaseQuickAdapter<MyFollow, ?> adapter = (BaseQuickAdapter<MyFollow, ?>) list.getAdapter();
        // All 20 forwards must be loaded and at least one row laid out before the scroll loop
        // starts reading rows.
        await(() -> adapter != null && adapter.getData().size() == 20 && list.getChildCount() > 0);
        // Ten steps of 1000 pixels move through rows that RecyclerView recycles, so a row first
        // bound to a titled item is later rebound to untitled ones and the reverse.
        for (int step = 0; step < 10; step++) {
            TestSupport.shown(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Adapter positions count header views, so the header count is subtracted to get
                // the data index. A row outside the data range, such as a header or footer, is
                // skipped on the next line.
                int item = list.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount();
                if (item < 0 || item >= adapter.getData().size()) continue;
                MyFollow.ForwContentBean original = adapter.getData().get(item).getForw_content();
                assertEquals("@" + original.getName(), ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
                // A null or empty original title must leave the row's text empty, so a recycled
                // row may not keep the previous item's title.
                assertEquals(Objects.toString(original.getTitle(), ""), ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
            }
            list.scrollBy(0, 1000);
        }
    }

    @Test
    public void followingAnotherUserAndTappingAgainUnfollows() {
        String me = login(server, "13910000011").getString("id");
        JSONObject other = server.store.addUser("13910000012", null, "车友会长");
        PersonalCenterActivity activity = open(new Intent().putExtra("uid", other.getString("id")).putExtra("type", "1"));
        // The zero-fans label shows the profile has loaded before the follow tap.
        await(() -> "0 粉丝".equals(text(activity, R.id.tv_totalFans)));

        activity.findViewById(R.id.tv_focus).performClick();
        // The follow request is asynchronous, so its toast is awaited before the store and the
        // labels are checked.
        await(() -> "成功关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.followsOf(me).contains(other.getString("id")));
        assertEquals("已关注", text(activity, R.id.tv_focus));
        // The fans count goes from 0 to 1 on the open screen without reopening it.
        assertEquals("1 粉丝", text(activity, R.id.tv_totalFans));

        // Unfollow is triggered from title_follow, a different view from tv_focus, yet tv_focus
        // must return to its unfollowed text.
        activity.findViewById(R.id.title_follow).performClick();
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The logged-in user followed only this one user, so an empty set shows the unfollow
        // reached the server.
        assertTrue(server.store.followsOf(me).isEmpty());
        assertEquals("+ 关注", text(activity, R.id.tv_focus));
    }

    @Test
    public void aNewNicknameAndIntroductionReachTheServerAndShowOnMyProfile() {
        JSONObject me = login(server, "13910000021");
        post(server, me, "dynamic", "我的动态");
        // The nickname is typed with spaces on both sides, and the check after the save expects it
        // trimmed.
        PersonalEditNameActivity editName = Robolectric.buildActivity(PersonalEditNameActivity.class,
                new Intent().putExtra("type", "update_username")).setup().get();
        ((EditText) editName.findViewById(R.id.et_username)).setText(" 新昵称 ");
        editName.findViewById(R.id.layout_right).performClick();
        // The test takes the editor's finishing as the end of the save before it reads the
        // server's record.
        await(editName::isFinishing);
        // me is the object login returned, and the assertion expects the server's change to show
        // on it.
        assertEquals("新昵称", me.getString("name"));

        PersonalIntroductionActivity editIntroduction = Robolectric.buildActivity(PersonalIntroductionActivity.class)
                .setup().get();
        ((EditText) editIntroduction.findViewById(R.id.et_introduction)).setText("爱车如命");
        editIntroduction.findViewById(R.id.layout_right).performClick();
        await(editIntroduction::isFinishing);
        assertEquals("爱车如命", me.getString("remark"));

        // No uid with type "0" opens the logged-in user's own profile, which must show the new
        // name and introduction right after setup.
        PersonalCenterActivity profile = open(new Intent().putExtra("type", "0"));
        assertEquals("新昵称", text(profile, R.id.tv_username));
        assertEquals("爱车如命", text(profile, R.id.tv_tag));
        // Tab 0 is the pager's current page from the start, so its fragment has a view without
        // selecting it. The one expected item is the dynamic post made at the top of the test.
        RecyclerView all = list(profile, 0);
        await(() -> all.getAdapter() != null && ((BaseQuickAdapter) all.getAdapter()).getData().size() == 1);
    }

    @Test
    public void anEmptyNicknameIsRefusedWithoutAskingTheServer() {
        login(server, "13910000031");
        PersonalEditNameActivity editName = Robolectric.buildActivity(PersonalEditNameActivity.class,
                new Intent().putExtra("type", "update_username")).setup().get();
        ((EditText) editName.findViewById(R.id.et_username)).setText("   ");
        // Earlier fillInName calls are counted first, since the shared server keeps calls from
        // other tests. The equal count afterwards shows the blank name sent nothing.
        long sent = server.received.stream().filter(call -> call.path.equals("520/user/fillInName")).count();
        editName.findViewById(R.id.layout_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received.stream().filter(call -> call.path.equals("520/user/fillInName")).count());
        // A refused nickname leaves the editor open for another try.
        assertFalse(editName.isFinishing());
    }

    private static PersonalCenterActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }

    private static RecyclerView list(PersonalCenterActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // instantiateItem returns the pager's fragment for that position. Its getView is null
        // until the fragment has created its view, so callers ask only for the current tab.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static String text(PersonalCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
