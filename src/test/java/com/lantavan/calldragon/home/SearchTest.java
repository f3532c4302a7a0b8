/*
 * Drives the home search screen against the shared back end. The `search` helper types a keyword
 * and clicks search, and `fragment` fetches a tab's page from the view pager. The first test seeds
 * one user and three posts so that each of the three tabs should list exactly one match. The
 * second test expects the empty view for a keyword that matches nothing. The third test seeds a
 * full history of 21 keywords in `ACache` and checks, from a freshly opened screen, that the
 * tapped tag moved to the front.
 */
package com.lantavan.calldragon.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.home.MainSearchActivity;
import com.lantavan.calldragon.utils.ACache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.login;
import static com.lantavan.calldragon.TestSupport.post;
import static org.junit.Assert.assertEquals;

/** The home search: one keyword in the articles, people and live tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void oneKeywordListsItsMatchesInEachTab() {
        // Logs in before seeding, and the driver's display name contains the keyword, so the
        // people tab has one match.
        login(server, "13700000001");
        JSONObject driver = server.store.addUser("13700000002", null, "越野老炮");
        post(server, driver, "content", "越野改装心得");
        // This post lacks the keyword, so the first tab should still hold only the first post.
        post(server, driver, "content", "城市代步");
        post(server, driver, "video", "越野直播");
        MainSearchActivity activity = search("越野");

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // `rowText` and `expected` are indexed by tab: tab 0 reads `tv_content` for the content
        // post, tab 1 reads `tv_user_name` for the driver, and tab 2 reads `tv_content` for the
        // video.
        int[] rowText = {R.id.tv_content, R.id.tv_user_name, R.id.tv_content};
        String[] expected = {"越野改装心得", "越野老炮", "越野直播"};
        for (int tab = 0; tab < expected.length; tab++) {
            // Selects the tab before fetching its fragment, so the pager has made that page.
            pager.setCurrentItem(tab);
            RecyclerView list = fragment(activity, tab).getView().findViewById(R.id.recycler_view);
            // Results arrive asynchronously, so the wait needs the adapter, exactly one data item
            // and a laid-out row; otherwise `getChildAt(0)` below would return null.
            await(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1
                    && list.getChildCount() > 0);
            assertEquals(expected[tab], ((TextView) list.getChildAt(0).findViewById(rowText[tab])).getText().toString());
        }
    }

    @Test
    public void aKeywordWithoutMatchesShowsTheEmptyView() {
        // Searches with no login and a keyword that nothing seeded contains.
        MainSearchActivity activity = search("无此关键词");
        // Only the first tab's empty view is checked.
        View empty = fragment(activity, 0).getView().findViewById(R.id.view_search_empty_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingTheOldestOfAFullHistoryMovesItToTheFront() {
        // Entries 0 to 20 are stored as the cached history that the screen reads when it is set
        // up.
        ArrayList<String> history = new ArrayList<>();
        for (int i = 0; i < 21; i++) history.add("关键词" + i);
        ACache.get(RuntimeEnvironment.getApplication()).put("articleSearch", history);
        // Built after the `put` so that setup reads the seeded history.
        MainSearchActivity activity = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        ViewGroup tags = fragment(activity, 0).getView().findViewById(R.id.fl_guess_you);
        // Child 20 is the last of the 21 tags.
        tags.getChildAt(20).findViewById(R.id.tv_tag).performClick();

        // A second, fresh activity reads the history back, so the assertions check what was stored
        // and not just what was shown.
        ViewGroup reopened = fragment(Robolectric.buildActivity(MainSearchActivity.class).setup().get(), 0).getView()
                .findViewById(R.id.fl_guess_you);
        // The count stays 21, so the tapped keyword moved to the front and was not added again.
        assertEquals(21, reopened.getChildCount());
        assertEquals("关键词20", ((TextView) reopened.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
    }

    /**
     * Returns as soon as search is clicked; results load later, so callers wait on them.
     */
    private static MainSearchActivity search(String keyword) {
        MainSearchActivity activity = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_keyword)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
        return activity;
    }

    /**
     * Asks the pager adapter for the page object at `tab` and casts it to `Fragment`.
     */
    private static Fragment fragment(MainSearchActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, tab);
    }
}
