/*
 * Drives the find screen and its keyword search against the shared back end. The first test checks
 * the two goods grids while logged out, then logs in as HomeApi.CAR_OWNER, pulls to refresh, and
 * checks the car row, the 4S shop link and one goods link. The second test opens the popup menu,
 * then the category page and the search screen; there an empty search shows a toast and the
 * keyword "大众" lists exactly two goods. Every screen goes through open, which records its
 * controller for closeScreens. Each test starts logged out.
 */
package com.lantavan.calldragon.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.HomeApi;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.find.FindActivity;
import com.lantavan.calldragon.ui.find.FindSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.login;
import static com.lantavan.calldragon.TestSupport.pullDown;
import static com.lantavan.calldragon.TestSupport.settle;
import static com.lantavan.calldragon.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find page (找货) against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    private static BackendServer server;
    /**
     * A fresh list per test method, since JUnit builds a new instance for each; it holds the
     * controllers opened in that test only.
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

    /** Closes the screens, so that they leave the event bus. */
    @After
    public void closeScreens() {
        settle();
        // Each controller goes through pause, stop and destroy in lifecycle order; a screen left
        // out of this list would stay on the event bus into later tests.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void findShowsTheUsersCarAndTwoGoodsGridsRefreshed() throws IOException {
        FindActivity find = open(FindActivity.class, new Intent());
        View page = find.findViewById(R.id.root);
        // The expected strings are visible texts separated by "|" in screen order, so one check
        // covers a grid's title and its first goods in sequence.
        await(() -> shown(page).contains("猜你想买|行车记录仪|￥299.00|320人购买|车载空气净化器"));
        // While logged out, the car row rl_has_car stays hidden.
        assertEquals(View.GONE, find.findViewById(R.id.rl_has_car).getVisibility());
        assertTrue(shown(page).contains("大家都想买|汽车遮阳挡|￥39.00|500人购买|行车记录仪|￥299.00|320人购买|大众原厂机油滤芯"));

        // Logging in changes nothing on screen by itself; the pull to refresh makes the page load
        // again, after which the car's model line leads the page.
        login(server, HomeApi.CAR_OWNER);
        pullDown(find.findViewById(R.id.refresh_layout));
        await(() -> shown(page).startsWith("大众 朗逸 2018款 \n1.6L 自动舒适版 |去4S店|猜你想买|大众朗逸专用脚垫"));
        assertEquals(View.GONE, find.findViewById(R.id.rl_no_car).getVisibility());

        find.findViewById(R.id.tv_go).performClick();
        // peekNextStartedActivity leaves the intent in place, so the wait does not use it up
        // before getNextStartedActivity takes it.
        await(() -> shadowOf(find).peekNextStartedActivity() != null);
        Intent shop = shadowOf(find).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), shop.getComponent().getClassName());
        String uid = server.store.userByMobile(HomeApi.CAR_OWNER).getString("id");
        // The 4S shop address is the base URL, "4s/index?uid=", and the logged-in user's id, read
        // back from the store by mobile.
        assertEquals(server.baseUrl() + "4s/index?uid=" + uid, shop.getStringExtra("url"));

        ArrayList<View> found = new ArrayList<>();
        // "汽车遮阳挡" only appears in the second grid, so found.get(0) is that goods item; item climbs
        // from the text to its clickable row.
        page.findViewsWithText(found, "汽车遮阳挡", View.FIND_VIEWS_WITH_TEXT);
        TestSupport.item(found.get(0)).performClick();
        assertTrue(TestSupport.page(shadowOf(find).getNextStartedActivity()).contains("<title>汽车遮阳挡</title>"));
    }

    @Test
    public void theCategoryPageListsGoodsAndKeywordSearchFindsThemAskingForAKeywordFirst() throws IOException {
        FindActivity find = open(FindActivity.class, new Intent());
        // The first fragment's layout_right opens a popup; the application's latest popup window
        // gives its content view, whose two entries are tried in turn.
        find.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.layout_right).performClick();
        View menu = shadowOf(find.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_cate).performClick();
        assertTrue(TestSupport.page(shadowOf(find).getNextStartedActivity()).contains(">汽车遮阳挡</a>"));
        menu.findViewById(R.id.tv_keyword).performClick();
        Intent intent = shadowOf(find).getNextStartedActivity();
        assertEquals(FindSearchActivity.class.getName(), intent.getComponent().getClassName());

        FindSearchActivity search = open(FindSearchActivity.class, intent);
        search.findViewById(R.id.tv_search).performClick();
        // The toast appears when search is pressed with no keyword typed; the keyword is then set
        // and the same button pressed again.
        await(() -> "请输入关键字".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("大众");
        search.findViewById(R.id.tv_search).performClick();
        View results = search.findViewById(R.id.recycler_view);
        // equals rather than contains: the results must be exactly these two goods, in this order,
        // with nothing else shown.
        await(() -> shown(results).equals("大众朗逸专用脚垫|￥168.00|86人购买|大众原厂机油滤芯|￥45.00|210人购买"));
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup runs create, start and resume; the controller is kept so closeScreens can end the
        // screen after the test.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }
}
