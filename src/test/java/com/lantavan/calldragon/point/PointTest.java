/*
 * Drives the points screens under Robolectric against the backend that Backend.get returns: the
 * mall's tabbed goods lists, the exchange records the mall opens, and the points and experience
 * that reading a post and signing in record. Each test logs in as its own user, opens every
 * activity through open so the after hook can close it, and waits with await for lists the backend
 * fills later. The backend's store supplies the post ids the reading tests open.
 */
package com.lantavan.calldragon.point;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.point.ExchangeRecordActivity;
import com.lantavan.calldragon.ui.point.PointMallActivity;
import com.lantavan.calldragon.ui.point.TaskActivity;
import com.lantavan.calldragon.ui.point.TaskObtainDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The points mall with its goods tabs and exchange records, and the points that tasks earn. */
@RunWith(RobolectricTestRunner.class)
public class PointTest {

    /**
     * Set once for the class; its store gives the posts read below and its base URL addresses the
     * sign page.
     */
    private static BackendServer server;
    /**
     * Every screen opened during a test, kept so the after hook can close them and none lingers
     * into the next test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    /**
     * Builds the activity with the given intent (null for a plain start) and runs setup, which
     * creates, starts and resumes it, then records its controller for closing.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * The mall's page fragments and the records screen use the same recycler id, so one lookup
     * serves both; the adapter's item count is what the tests wait on.
     */
    private static RecyclerView.Adapter<?> list(View root) {
        return ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void theMallShowsGoodsUnderEachOfItsThreeTabs() {
        TestSupport.login(server, "13940000011");
        PointMallActivity mall = open(PointMallActivity.class, null);
        TabLayout tabs = mall.findViewById(R.id.tab_layout);
        // Exactly three goods tabs, with their labels checked in order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("电子券", tabs.getTabAt(0).getText().toString());
        assertEquals("服务类道具", tabs.getTabAt(1).getText().toString());
        assertEquals("实物礼品", tabs.getTabAt(2).getText().toString());
        // Selecting the last tab must move the linked pager to page index 2.
        tabs.getTabAt(2).select();
        ViewPager pager = mall.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        // Lets pending work run so the third page's fragment has built its view before getView is
        // read; otherwise it could be null.
        TestSupport.settle();
        View gifts = ((FragmentPageAdapter) pager.getAdapter()).getItem(2).getView();
        // Waits rather than asserts, since the gifts list only fills once its request returns;
        // twenty or more rows are expected.
        await(() -> list(gifts).getItemCount() >= 20);
    }

    @Test
    public void theExchangeRecordsOpenFromTheMall() {
        TestSupport.login(server, "13940000012");
        PointMallActivity mall = open(PointMallActivity.class, null);
        // The record link only starts an activity; Robolectric does not launch it, so the started
        // intent is taken from the shadow and opened by hand.
        mall.findViewById(R.id.tv_str_record).performClick();
        ExchangeRecordActivity records = open(ExchangeRecordActivity.class, shadowOf(mall).getNextStartedActivity());
        await(() -> list(records.getWindow().getDecorView()).getItemCount() >= 20);
    }

    @Test
    public void readingAPostEarnsPointsThatTheHistoryLists() {
        TestSupport.login(server, "13940000013");
        // The first post whose mold is dynamic; get throws when the store has none, which fails
        // the test.
        String post = server.store.posts.stream().filter(p -> "dynamic".equals(p.getString("mold"))).findFirst().get()
                .getString("id");
        // Opening the post's detail is what records the reading; settling lets that finish before
        // the history screen asks for its entries.
        open(AiyoArticleDetailActivity.class, new Intent().putExtra("id", post));
        TestSupport.settle();
        TaskObtainDetailActivity history = open(TaskObtainDetailActivity.class, null);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() > 0);
        TestSupport.settle();
        // The newest entry, at child 0, must be the reading entry, worth one point.
        assertEquals("阅读文章", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("+1", text(rows.getChildAt(0), R.id.tv_integral));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tasksShowTheLevelAndTheExperienceThatReadingAndSigningEarn() throws IOException {
        TestSupport.login(server, "13940000014");
        String post = server.store.posts.stream().filter(p -> "dynamic".equals(p.getString("mold"))).findFirst().get()
                .getString("id");
        open(AiyoArticleDetailActivity.class, new Intent().putExtra("id", post));
        TestSupport.settle();
        // the sign page, as 我 -> 签到 opens it
        TestSupport.page(server.baseUrl() + "share/user/sign");
        TaskActivity tasks = open(TaskActivity.class, null);
        RecyclerView rows = tasks.findViewById(R.id.recycler_view);
        // Eight rows are expected: row 0 is the level header, rows 1 and 4 are daily tasks, row 5
        // the draw and row 6 the special-task header.
        await(() -> rows.getAdapter().getItemCount() == 8);
        // Without a window the recycler has no children; measuring and laying it out at 1000 by
        // 4000 pixels binds rows so getChildAt reaches index 6.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        assertEquals("Lv.1", text(rows.getChildAt(0), R.id.tv_level));
        assertEquals("当前经验值：7", text(rows.getChildAt(0), R.id.tv_experience));
        assertEquals("日常任务", text(rows.getChildAt(1), R.id.tv_task));
        assertEquals("阅读文章", text(rows.getChildAt(1), R.id.tv_type));
        assertEquals("1/5", text(rows.getChildAt(1), R.id.tv_do));
        assertEquals("签到|已完成", text(rows.getChildAt(4), R.id.tv_type) + "|" + text(rows.getChildAt(4), R.id.tv_do));
        assertEquals("抽奖", text(rows.getChildAt(5), R.id.tv_type));
        // The draw row's action starts the web view screen rather than a native one.
        rows.getChildAt(5).findViewById(R.id.tv_do).performClick();
        assertEquals(CommonWebViewActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        assertEquals("特殊任务", text(rows.getChildAt(6), R.id.tv_task));
        // The help link on the header row shows a dialog, whose title is read from the latest
        // dialog shown.
        rows.getChildAt(0).findViewById(R.id.stv_how_to_get_experience).performClick();
        assertEquals("经验值获得", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText()
                .toString());
    }
}
