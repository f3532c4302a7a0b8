/*
 * Exercises the home fragment, hosted by showHome in a plain FragmentActivity, against the shared
 * back end. Tests page through each tab's list, open detail screens, check the floating
 * advertisement and the circle dialog that opens once, check the tools bar with its login gate and
 * dot, and check scene categories. Helpers read state two ways. One is the adapters' data, turned
 * into JSONObject so fields are read by name. The other is server.received, the record of
 * requests, searched by path and parameters to count calls or find the newest. Every activity
 * opened goes into screens so TestSupport.close ends it after each test.
 */
package com.lantavan.calldragon.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.model.response.PopupAdvertisement;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.server.HomeApi;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.home.CarRaidersFragment;
import com.lantavan.calldragon.ui.home.DynamicFragment;
import com.lantavan.calldragon.ui.home.GrilTogetherFragment;
import com.lantavan.calldragon.ui.home.HomeFragment;
import com.lantavan.calldragon.ui.home.SceneArticleActivity;
import com.lantavan.calldragon.ui.home.UpKeepActivity;
import com.lantavan.calldragon.ui.home.UpkeepFragment;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.tools.CheckPeccancyActivity;
import com.lantavan.calldragon.ui.home.dialog.AdvertisementDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static com.lantavan.calldragon.TestSupport.item;
import static com.lantavan.calldragon.TestSupport.post;
import static com.lantavan.calldragon.TestSupport.pullDown;
import static com.lantavan.calldragon.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab against the back-end stand-in, hosted as MainActivity hosts it: a fragment of the screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static BackendServer server;
    /**
     * Controllers opened in the current test, a new list for each test method.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    /** Closes the screens, so that they leave the event bus. */
    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    @Test
    public void theHomeTabShowsItsPagesAndEachLoadsItsListRefreshesAndLoadsMore() {
        // an article with a picture (kept as its upload's path), newest on 一起玩
        post(server, server.store.userByMobile(HomeApi.CAR_OWNER), "content", "洗车攻略").put("pic", "/upload/wash.png");
        HomeFragment home = showHome();
        // The six tab titles in order, joined with "|" by tabTitles.
        assertEquals("动态|车主攻略|一起玩|导购|直播|旅游", tabTitles(home));

        View feed = page(home, 0, DynamicFragment.class);
        pageThrough(feed, "520/index/find");
        post(server, server.store.userByMobile(HomeApi.CAR_OWNER), "dynamic", "刚发的动态");
        // The dynamic posted after paging shows as the first item once the pull has reloaded page
        // one.
        pull(feed);
        await(() -> "刚发的动态".equals(data(feed).get(0).getString("title")));

        View raiders = page(home, 1, CarRaidersFragment.class);
        pageThrough(raiders, "520/index/scene");
        assertTrue(shown(raiders).contains("选择场景|用车场景|养车场景|用车场景|新手上路|长途自驾|雨天行车|展开"));
        // Kept to check, after visiting the far tabs, that the raiders page still holds at least
        // this many items.
        int raidersLoaded = data(raiders).size();

        // the short videos two by two, newest first, and again from the first after the last
        List<String> clips = new ArrayList<>();
        server.store.posts.forEach(post -> {
            // add(0) reverses the store's order, so clips holds the clip ids newest first, as the
            // list shows them.
            if ("clips".equals(post.getString("mold"))) clips.add(0, post.getString("id"));
        });
        View play = page(home, 2, GrilTogetherFragment.class);
        RecyclerView videos = play.findViewById(R.id.rvVideoShow);
        // The first two clips show before any "换一换" tap.
        await(() -> shown(play).contains("车友小李") && ids(videos).equals(clips.subList(0, 2)));
        // its picture, loaded from its address
        await(() -> TestSupport.requested(server, "image/upload/wash.png"));
        // Worked example with 5 clips: taps at from 2 and 4 expect [2,4) and [4,5); at from 6, not
        // below 5, the first two come back; the loop ends when from reaches 7. With 4 clips:
        // [2,4), then the first two.
        for (int from = 2; from < clips.size() + 2; from += 2) {
            List<String> expected = from < clips.size()
                    ? clips.subList(from, Math.min(from + 2, clips.size())) : clips.subList(0, 2);
            // Index 1: the second shown "换一换" on the page is the one that swaps the clips.
            click(withText(play, "换一换", 1));
            await(() -> expected.equals(ids(videos)));
        }
        int loads = count("520/master/index");
        pull(play);
        // One pull sends exactly one more master/index request.
        await(() -> count("520/master/index") == loads + 1);

        View upkeep = page(home, 3, UpkeepFragment.class);
        pageThrough(upkeep, "520/index/upkeep");
        // The upkeep list starts with its category names, and its last upkeep request carried no
        // pid.
        assertTrue(shown(list(upkeep)).startsWith("维修保养|汽车装饰|车载电器|安全自驾|美容清洗"));
        assertNull(last("520/index/upkeep").param("pid"));

        // back from the far pages, the raiders page shows again what it had: its scenes and the pages it loaded
        View again = page(home, 1, CarRaidersFragment.class);
        // >= since more pages may have loaded while the page was shown again.
        await(() -> shown(again).contains("选择场景|用车场景|养车场景|用车场景|新手上路") && data(again).size() >= raidersLoaded);
    }

    @Test
    public void openingAnItemGoesToItsDetailScreen() {
        JSONObject post = post(server, server.store.userByMobile(HomeApi.CAR_OWNER), "dynamic", "去郊外兜风");
        HomeFragment home = showHome();
        View feed = page(home, 0, DynamicFragment.class);
        await(() -> shown(list(feed)).contains("去郊外兜风"));
        // The tapped dynamic's detail screen must get the posted item's id.
        click(item(withText(list(feed), "去郊外兜风", 0)));
        assertOpened(home, AiyoArticleDetailActivity.class, post.getString("id"));

        View raiders = page(home, 1, CarRaidersFragment.class);
        await(() -> data(raiders).size() >= 3);
        click(item(withText(list(raiders), "雨天行车安全指南", 0)));
        // "雨天行车安全指南" is the first raiders item, so its id is data(raiders).get(0)'s.
        assertOpened(home, NormalArticleDetailActivity.class, data(raiders).get(0).getString("id"));

        RecyclerView videos = page(home, 2, GrilTogetherFragment.class).findViewById(R.id.rvVideoShow);
        await(() -> !shown(videos).isEmpty());
        // The first shown clip opens the video detail for the first id in the list.
        click(videos.getChildAt(0));
        assertOpened(home, VideoArticleDetailActivity.class, ids(videos).get(0));

        View upkeep = page(home, 3, UpkeepFragment.class);
        // isShown waits until the upkeep list is actually visible, not only filled.
        await(() -> list(upkeep).isShown() && shown(list(upkeep)).contains("维修保养"));
        click(item(withText(list(upkeep), "维修保养", 0)));
        Intent category = next(home);
        assertEquals(UpKeepActivity.class.getName(), category.getComponent().getClassName());
        UpKeepActivity articles = open(UpKeepActivity.class, category);
        View categoryPage = articles.findViewById(R.id.fragment_container);
        // The category page lists one article, and some upkeep request carried pid "1".
        await(() -> data(categoryPage).size() == 1);
        assertEquals("机油多久换一次", data(categoryPage).get(0).getString("title"));
        assertTrue(server.received.stream().anyMatch(call -> call.path.equals("520/index/upkeep")
                && "1".equals(call.param("pid"))));
    }

    @Test
    public void theFloatingAdvertisementShowsOnTheHomeTabOnlyAndTheDialogOpensOnce() throws IOException {
        Popups popups = new Popups();
        // Registered before showHome so the PopupAdvertisement posted while the home tab loads is
        // caught.
        EventBus.getDefault().register(popups);
        HomeFragment home = showHome();
        await(() -> popups.received != null && popup() != null && popup().isShowing());
        // MainActivity on another tab, then back on the home tab
        home.hideAdvertisementPopupWindow();
        assertFalse(popup().isShowing());
        home.showAdvertisement();
        assertTrue(popup().isShowing());
        // Unregistered before the dialog part, so later posts leave received as it is.
        EventBus.getDefault().unregister(popups);

        // MainActivity on the circle tab, twice: the circle's popup opens the first time only
        AdvertisementDialog dialog = new AdvertisementDialog(home.getActivity());
        for (int time = 0; time < 2; time++) {
            for (AdvertisementResponse advertisement : popups.received.getPopup()) {
                // Each "quanzi" popup is handed to the same dialog on both passes; only the first
                // pass shows it.
                if ("quanzi".equals(advertisement.getAd_type())) dialog.showAdvertisement(advertisement);
            }
            assertTrue(dialog.isShowing() == (time == 0));
            if (time == 0) {
                View picture = dialog.findViewById(R.id.iv_pic);
                // The picture gets its click listener only after some delay, hence the wait before
                // tapping it.
                await(picture::hasOnClickListeners);
                click(picture);
                assertTrue(TestSupport.page(next(home)).contains("<title>圈子推荐</title>"));
            }
            click(dialog.findViewById(R.id.riv_close));
        }
        // One dialog shown across both passes.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // the same picture, now in memory, comes before another such dialog shows, and still sizes it
        AdvertisementDialog again = new AdvertisementDialog(home.getActivity());
        for (AdvertisementResponse advertisement : popups.received.getPopup()) {
            if ("quanzi".equals(advertisement.getAd_type())) {
                // The JSON round trip builds a separate AdvertisementResponse with the same
                // fields, so the new dialog gets a different object for the same picture.
                again.showAdvertisement(JSON.parseObject(JSON.toJSONString(advertisement), AdvertisementResponse.class));
            }
        }
        // A height above zero means the dialog sized the picture it got.
        await(() -> again.findViewById(R.id.iv_pic).getHeight() > 0);
    }

    @Test
    public void theToolsBarOpensEachToolAfterLoginWhereItAsksForItAndADotGoesOnceTapped() throws IOException {
        // Logged out first, so the login gate on 查违章 is met below.
        TestSupport.logOut();
        HomeFragment home = showHome();
        RecyclerView tools = home.getView().findViewById(R.id.rv_tools);
        await(() -> shown(tools).equals("查违章|救援|找货|油卡充值|在线4S店|认证|车友圈|积分商城"));
        // The dot shows before the first tap; after the adapter rebinds it is gone.
        assertEquals(View.VISIBLE, item(withText(tools, "油卡充值", 0)).findViewById(R.id.riv_dot).getVisibility());
        click(item(withText(tools, "油卡充值", 0)));
        Intent oilCard = next(home);
        assertEquals(CommonWebViewActivity.class.getName(), oilCard.getComponent().getClassName());
        // 油卡充值 opens the oil card page even while logged out.
        assertEquals(Urls.TOOLS_OIL_CARD, oilCard.getStringExtra("url"));
        tools.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, item(withText(tools, "油卡充值", 0)).findViewById(R.id.riv_dot).getVisibility());

        click(item(withText(tools, "查违章", 0)));
        // Logged out, 查违章 starts LoginActivity; after login the same tap opens
        // CheckPeccancyActivity.
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        TestSupport.login(server, "13990006200");
        click(item(withText(tools, "查违章", 0)));
        assertEquals(CheckPeccancyActivity.class.getName(), next(home).getComponent().getClassName());
        click(item(withText(tools, "认证", 0)));
        assertTrue(TestSupport.page(next(home)).contains("<title>认证</title>"));
        click(item(withText(tools, "车友圈", 0)));
        // 车友圈 opens the circle centre with id "101".
        assertOpened(home, CircleCenterActvity.class, "101");
        click(item(withText(tools, "积分商城", 0)));
        assertTrue(TestSupport.page(next(home)).contains("<title>我的积分</title>"));
    }

    @Test
    public void aSceneListsItsArticles() {
        HomeFragment home = showHome();
        View raiders = page(home, 1, CarRaidersFragment.class);
        await(() -> shown(raiders).contains("新手上路"));
        click(withText(raiders, "新手上路", 0));
        Intent scene = next(home);
        assertEquals(SceneArticleActivity.class.getName(), scene.getComponent().getClassName());

        SceneArticleActivity articles = open(SceneArticleActivity.class, scene);
        // The decor view is used as the root, since data looks for recycler_view under it.
        View list = articles.getWindow().getDecorView();
        // The scene's two articles, in this order, and the top bar shows the scene's name.
        await(() -> data(list).size() == 2);
        assertEquals("新手停车入库图解", data(list).get(0).getString("title"));
        assertEquals("新手上路必知的十个技巧", data(list).get(1).getString("title"));
        assertEquals("新手上路", ((TextView) articles.findViewById(R.id.tv_top_bar_title)).getText().toString());
    }

    @Test
    public void tappingTheSceneCategoryAlreadyChosenAsksNothing() {
        HomeFragment home = showHome();
        View raiders = page(home, 1, CarRaidersFragment.class);
        await(() -> shown(raiders).contains("养车场景"));
        long asked = categoryAsks();
        // The first tap on 养车场景 sends one request carrying cateid.
        click(imageOf(raiders, "养车场景"));
        await(() -> shown(raiders).contains("养车场景|冬季保养|夏季用车"));
        assertEquals(asked + 1, categoryAsks());
        // Two more taps on the category already chosen send no request and keep its scenes shown.
        click(imageOf(raiders, "养车场景"));
        click(imageOf(raiders, "养车场景"));
        assertEquals(asked + 1, categoryAsks());
        assertTrue(shown(raiders).contains("养车场景|冬季保养|夏季用车"));
    }

    /** Receives the popups that the home tab hands to MainActivity. */
    public static class Popups {
        /**
         * Null until the home tab posts its popups.
         */
        PopupAdvertisement received;

        @Subscribe
        public void onPopups(PopupAdvertisement popups) {
            received = popups;
        }
    }

    private HomeFragment showHome() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        screens.add(host);
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once; the wait for tabs makes callers start only once
        // the tab layout has its tabs.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        await(() -> tabs.getTabCount() > 0);
        return home;
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static String tabTitles(HomeFragment home) {
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return String.join("|", titles);
    }

    /** Selects the tab and answers the view of its page once it has one. */
    private static View page(HomeFragment home, int tab, Class<? extends Fragment> type) {
        // Retried until found: each round selects nothing new but renders and collects views of
        // child fragments of the type; only the first one found is returned.
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(tab).select();
        List<View> found = new ArrayList<>();
        await(() -> {
            shown(home.getView());
            for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) found.add(fragment.getView());
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    /**
     * The first page (3) and the next ones as the list scrolls to its end, until the last; a pull to refresh at the
     * top asks for the first again and starts the list over.
     */
    private static void pageThrough(View page, String path) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list(page).getAdapter();
        await(() -> {
            // Each round scrolls to the last item and renders; it stops once more than 3 items are
            // held and the item count is just headers plus data, with no footer or loading row.
            list(page).scrollToPosition(adapter.getItemCount() - 1);
            shown(list(page));
            return data(page).size() > 3 && adapter.getItemCount() == adapter.getHeaderLayoutCount() + data(page).size();
        });
        list(page).scrollToPosition(0);
        shown(list(page));
        // Calls before the pull are skipped, so the first call to the path after it must ask for
        // page "1"; get throws NoSuchElementException if there was none.
        int asked = calls(server).size();
        pull(page);
        RefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        await(() -> !refresh.isRefreshing());
        List<Call> calls = calls(server);
        Call first = calls.subList(asked, calls.size()).stream().filter(call -> call.path.equals(path)).findFirst().get();
        assertEquals("1", first.param("page"));
    }

    /** The items of the page's list, as the server sent them. */
    private static List<JSONObject> data(View page) {
        return items(list(page));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> items(RecyclerView list) {
        List<JSONObject> items = new ArrayList<>();
        // JSON.toJSON turns each item, whatever its class, into an object whose fields are read by
        // name.
        for (Object item : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
            items.add((JSONObject) JSON.toJSON(item));
        }
        return items;
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        items(list).forEach(item -> ids.add(item.getString("id")));
        return ids;
    }

    /** Pulls the page's refresh layout down. */
    private static void pull(View page) {
        View layout = page.findViewById(R.id.refresh_layout);
        // The pages use one of two ids for the refresh layout: refresh_layout first, else
        // smartRefreshLayout.
        pullDown(layout != null ? layout : page.findViewById(R.id.smartRefreshLayout));
    }

    private static PopupWindow popup() {
        // The latest popup window recorded on the application, null before any has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Intent next(HomeFragment home) {
        return shadowOf(home.getActivity()).getNextStartedActivity();
    }

    private static void assertOpened(HomeFragment home, Class<?> screen, String id) {
        // Takes the next started intent, then checks its class and its "id" extra.
        Intent intent = next(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    /** The shown TextView under the view with this text, the index-th of them. */
    private static View withText(View view, String text, int index) {
        shown(view);
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches by containment ignoring case, so views whose text is not
        // exactly this, or that are hidden, are dropped; each match is cast to TextView.
        found.removeIf(candidate -> !candidate.isShown() || !text.contentEquals(((TextView) candidate).getText()));
        // The failure names the text and shows what the view rendered.
        if (found.size() <= index) throw new AssertionError("no " + text + " in " + shown(view));
        return found.get(index);
    }

    /** The picture beside the name in its item, which takes the tap. */
    private static View imageOf(View view, String name) {
        // item gives the row holding the name; its first child is the picture.
        return ((ViewGroup) item(withText(view, name, 0))).getChildAt(0);
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Call last(String path) {
        // Scans from the end, so the newest Call for the path comes back, or null when none was
        // made.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.equals(path)) return server.received.get(i);
        }
        return null;
    }

    /** The requests for the scenes of a category. */
    private static long categoryAsks() {
        // Counts every received request carrying cateid, whatever its path.
        return server.received.stream().filter(call -> call.param("cateid") != null).count();
    }

    private static int count(String path) {
        int count = 0;
        // Counts every received request with exactly this path.
        for (Call call : server.received) {
            if (call.path.equals(path)) count++;
        }
        return count;
    }
}
