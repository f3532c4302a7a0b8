/*
 * Robolectric tests of the older search, from SearchActivity into SearchInfoActivity. A keyword is
 * either tapped among the suggestions or typed. The result screen is then built by hand from the
 * intent that next captures and checked for its goods grid, its guides tab or its empty view. The
 * server comes from Backend.get once per class. The click helper idles the main looper after each
 * tap, so work posted by the tap runs before the next assertion.
 */
package com.lantavan.calldragon.older;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.Activity.Search.SearchActivity;
import com.lantavan.calldragon.Activity.Search.SearchInfoActivity;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.View.KYViewPagerTitleBar;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.loginOlder;
import static com.lantavan.calldragon.TestSupport.post;
import static com.lantavan.calldragon.TestSupport.shown;
import static com.lantavan.calldragon.TestSupport.texts;
import static com.lantavan.calldragon.older.OlderAccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older search: its suggested keywords, and a keyword's goods and guides in SearchInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchTest {

    /**
     * Shared by both tests; the first test's login and post stay in its store.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void aSuggestedKeywordShowsItsGoodsThenItsGuides() {
        // The post's title contains the keyword, so the guides tab later finds it.
        JSONObject user = loginOlder(server, "13700000401");
        post(server, user, "content", "车载电器选购心得");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With the search field empty, the search button only shows a toast.
        click(search.findViewById(R.id.rightImage));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ViewGroup keywords = search.findViewById(R.id.sexangleView);
        // Suggested keywords arrive from the server asynchronously, so the test waits for the one
        // it needs.
        await(() -> texts(keywords).contains("车载电器"));

        // texts lists the keyword views' texts in child order, so the index of the text is also
        // the child's index.
        click(keywords.getChildAt(texts(keywords).indexOf("车载电器")));
        SearchInfoActivity info = Robolectric.buildActivity(SearchInfoActivity.class, next(search)).setup().get();
        assertEquals("车载电器", ((EditText) info.findViewById(R.id.et_search)).getText().toString());
        // The goods grid sits inside the gridview container under android.R.id.list.
        GridView goods = (GridView) info.findViewById(R.id.gridview).findViewById(android.R.id.list);
        // Three goods match the keyword; the check then names two of them.
        await(() -> goods.getAdapter().getCount() == 3);
        String shownGoods = shown(goods);
        assertTrue(shownGoods, shownGoods.contains("行车记录仪") && shownGoods.contains("车载吸尘器"));

        KYViewPagerTitleBar tabs = info.findViewById(R.id.viewpager_titlebar);
        // layout_name2 is the second tab, so the pager moves to index 1 and shows the guides list.
        click(tabs.layout_name2);
        ViewPager pages = info.findViewById(R.id.viewpager);
        assertEquals(1, pages.getCurrentItem());
        View guides = info.findViewById(R.id.lv_raiders);
        await(() -> shown(guides).contains("车载电器选购心得"));
    }

    @Test
    public void aSearchThatFindsNothingShowsTheEmptyViewThenTheNextSearchItsGoods() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("不存在的宝贝");
        click(search.findViewById(R.id.rightImage));
        SearchInfoActivity info = Robolectric.buildActivity(SearchInfoActivity.class, next(search)).setup().get();
        // A term that matches nothing shows null_view once the response is handled.
        await(() -> info.findViewById(R.id.null_view).getVisibility() == View.VISIBLE);
        ((EditText) info.findViewById(R.id.et_search)).setText("行车记录仪");
        // A new search in the same result screen replaces the goods, here with the single matching
        // good.
        click(info.findViewById(R.id.rightImage));
        GridView goods = (GridView) info.findViewById(R.id.gridview).findViewById(android.R.id.list);
        await(() -> goods.getAdapter().getCount() == 1);
    }

    /**
     * Idling after the tap runs the handlers the click posted, such as starting the next screen or
     * showing a toast.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
