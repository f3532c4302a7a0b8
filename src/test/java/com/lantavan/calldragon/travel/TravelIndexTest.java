/*
 * Tests the travel index and its order flow under Robolectric: the index fragment, hosted in a
 * bare activity, switches between its raiders and routes child fragments; destinations picked by
 * region, province or search filter both lists; and a product's calendar and traveller counts feed
 * the first order step. The view helpers lay out a view at 720 by 2560 before reading it and
 * collect its visible TextViews with text in tree order, so lists show their rows without a
 * window. Each tap and each opened screen drains the main looper, and await covers what the
 * backend returns later.
 */
package com.lantavan.calldragon.travel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.travel.ConfirmOrderStep1Activity;
import com.lantavan.calldragon.ui.travel.SearchTravelDestinationActivity;
import com.lantavan.calldragon.ui.travel.TravelDestinationActivity;
import com.lantavan.calldragon.ui.travel.TravelIndexFragment;
import com.lantavan.calldragon.ui.travel.TravelProductDetailActivity;
import com.lantavan.calldragon.ui.travel.TravelRaidersFragment;
import com.lantavan.calldragon.ui.travel.TravelRouteFragment;
import com.lantavan.calldragon.ui.travel.adapter.CalendarAdapter;
import com.lantavan.calldragon.ui.travel.bean.TravelDate;
import com.lantavan.calldragon.ui.travel.view.CalendarDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The travel index (raiders and routes), destinations by region and by search, the calendar and the count view. */
@RunWith(RobolectricTestRunner.class)
public class TravelIndexTest {

    /**
     * Fetched once for the class; its received calls show which pictures were requested.
     */
    private static BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    @Test
    public void theIndexSwitchesBetweenRaidersWithTheSelectedOnesAndRoutes() {
        // Hosts the index in its own activity; its two list fragments are found among its child
        // fragments.
        TravelIndexFragment index = index();
        View raiders = child(index, TravelRaidersFragment.class).getView();
        View routes = child(index, TravelRouteFragment.class).getView();
        // All three raiders are listed, in the order the backend returns them.
        await(() -> rows(raiders).equals(List.of("九寨沟秋色怎么拍", "西湖边的三条徒步线", "黄山看日出，住哪里最好")));
        // The selected strip shows only two of the three raiders.
        assertEquals(List.of("九寨沟秋色怎么拍", "黄山看日出，住哪里最好"), shown(raiders.findViewById(R.id.rv_selected_raiders)));
        // their pictures, loaded from their addresses
        await(() -> server.received.stream().filter(call -> call.path.startsWith("image/seed/raider")).count() >= 2);
        // The tap goes to the title's parent, the row that takes the click, and starts the article
        // detail.
        click((View) withText(raiders.findViewById(R.id.rv_selected_raiders), "九寨沟秋色怎么拍").getParent());
        View raider = open(NormalArticleDetailActivity.class, shadowOf(index.getActivity()).getNextStartedActivity())
                .getWindow().getDecorView();
        // The detail loads its body from the backend, so the test waits for a sentence of it.
        await(() -> shown(raider).contains("十月中下旬色彩最浓，清晨的五花海最出片。"));
        // The raiders list hides its more-destinations link and the routes list starts hidden.
        assertEquals(View.GONE, raiders.findViewById(R.id.stv_more_destination).getVisibility());
        assertEquals(View.GONE, routes.getVisibility());

        // The route switch hides the raiders and shows the routes; the raiders switch below
        // reverses it.
        click(raiders.findViewById(R.id.stv_route));
        assertEquals(View.GONE, raiders.getVisibility());
        assertEquals(View.VISIBLE, routes.getVisibility());
        await(() -> shown(routes).contains("九寨沟五日游"));
        // Each route shows its title, places and price.
        assertTrue(shown(routes).containsAll(List.of("黄山三日游", "南京", "黄山", "￥800")));
        assertEquals(View.VISIBLE, routes.findViewById(R.id.stv_more_destination).getVisibility());

        click(routes.findViewById(R.id.stv_raiders));
        assertEquals(View.VISIBLE, raiders.getVisibility());
        assertEquals(View.GONE, routes.getVisibility());
    }

    @Test
    public void destinationsAreBrowsedByRegionAndProvinceAndAPickedCityFiltersTheIndex() {
        TravelIndexFragment index = index();
        View raiders = child(index, TravelRaidersFragment.class).getView();
        View routes = child(index, TravelRouteFragment.class).getView();
        await(() -> shown(raiders).contains("西湖边的三条徒步线"));
        click(raiders.findViewById(R.id.stv_route));
        await(() -> shown(routes).contains("九寨沟五日游"));
        // The more-destinations link on the routes list starts the destination screen, taken from
        // the hosting activity.
        click(routes.findViewById(R.id.stv_more_destination));
        TravelDestinationActivity destinations = open(TravelDestinationActivity.class,
                shadowOf(index.getActivity()).getNextStartedActivity());
        RecyclerView regions = destinations.findViewById(R.id.rv_left);
        RecyclerView provinces = destinations.findViewById(R.id.rv_right);
        // The first region's provinces are listed with their cities once they load.
        await(() -> shown(provinces).containsAll(List.of("安徽", "合肥", "黄山", "江苏", "浙江", "杭州")));
        // Two regions, in order.
        assertEquals(List.of("华东", "西南"), shown(regions));

        // Tapping the second region replaces the right-hand list with its provinces and cities.
        click(regions.getChildAt(1));
        await(() -> shown(provinces).containsAll(List.of("四川", "成都", "阿坝", "云南", "丽江")));
        assertFalse(shown(provinces).contains("安徽"));
        // Picking a city finishes the destination screen and filters the routes to that city's;
        // the raiders are filtered the same way.
        click(withText(provinces, "阿坝"));
        assertTrue(destinations.isFinishing());
        await(() -> shown(routes).contains("九寨沟五日游") && !shown(routes).contains("黄山三日游"));
        click(routes.findViewById(R.id.stv_raiders));
        await(() -> rows(raiders).equals(List.of("九寨沟秋色怎么拍")));
    }

    @Test
    public void aDestinationIsSearchedAndTheFoundOnePicked() {
        TravelIndexFragment index = index();
        View raiders = child(index, TravelRaidersFragment.class).getView();
        await(() -> shown(raiders).contains("西湖边的三条徒步线"));
        // Opened with an empty intent rather than from the index; the pick still reaches the
        // index's lists.
        TravelDestinationActivity destinations = open(TravelDestinationActivity.class, new Intent());
        click(destinations.findViewById(R.id.search_layout));
        SearchTravelDestinationActivity search = open(SearchTravelDestinationActivity.class,
                shadowOf(destinations).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("江");
        // The search keyword matches province and city names containing it, listed in order.
        click(search.findViewById(R.id.tv_search));
        View results = search.findViewById(R.id.tfl_result);
        await(() -> shown(results).equals(List.of("江苏", "浙江", "丽江")));

        // Picking a result finishes both the search screen and the destination screen beneath it,
        // and the raiders are filtered to the pick.
        click(withText(results, "浙江"));
        assertTrue(search.isFinishing());
        assertTrue(destinations.isFinishing());
        await(() -> rows(raiders).equals(List.of("西湖边的三条徒步线")));
    }

    @Test
    public void aDateIsPickedInTheCalendarAndTravellersAreCounted() {
        TestSupport.login(server, "13950000001");
        TravelProductDetailActivity detail = detail("2");
        // A date 21 days ahead, which must be picked in the calendar; it falls in this month's
        // page or the next one.
        LocalDate last = LocalDate.now().plusDays(21);
        // The more-dates cell in the product's date list opens the calendar dialog.
        click(withText(detail.findViewById(R.id.rv_travel_date), "更多日期"));
        await(() -> ShadowDialog.getLatestDialog() instanceof CalendarDialog);
        Dialog calendar = ShadowDialog.getLatestDialog();
        ViewPager months = calendar.findViewById(R.id.view_pager);
        // Laying out the pager creates its month pages as children; index 0 is this month and 1
        // the next.
        layout(months);
        int month = last.getMonthValue() == LocalDate.now().getMonthValue() ? 0 : 1;
        RecyclerView days = (RecyclerView) months.getChildAt(month);
        layout(days);
        // Finds the cell whose yyyyMMdd date string matches the target day and clicks its holder's
        // view.
        List<TravelDate> cells = ((CalendarAdapter) days.getAdapter()).getData();
        for (int i = 0; i < cells.size(); i++) {
            if (last.format(DateTimeFormatter.BASIC_ISO_DATE).equals(cells.get(i).getDateString())) {
                click(days.findViewHolderForAdapterPosition(i).itemView);
            }
        }
        // Picking a day closes the calendar.
        assertFalse(calendar.isShowing());
        RecyclerView dates = detail.findViewById(R.id.rv_travel_date);
        // The date list then holds the picked day plus the more-dates cell, where the loaded
        // detail showed three dates plus that cell.
        await(() -> dates.getAdapter().getItemCount() == 1 + 1);

        ConfirmOrderStep1Activity order = buy(detail);
        // The order shows the picked day through two days later, in dotted year, month and day
        // form.
        String day = last.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        assertEquals("出发日期：" + day + "-" + last.plusDays(2).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")),
                ((TextView) order.findViewById(R.id.tv_date)).getText().toString());
        ViewGroup adults = order.findViewById(R.id.adult_count_view);
        // Two adds and one reduce leave the adult count at 1; one child is added, and the total
        // price is read afterwards.
        click(adults.findViewById(R.id.stv_add));
        click(adults.findViewById(R.id.stv_add));
        click(adults.findViewById(R.id.stv_reduce));
        click(((ViewGroup) order.findViewById(R.id.child_count_view)).findViewById(R.id.stv_add));
        assertEquals("1", ((TextView) adults.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("￥2400.00", ((TextView) order.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void theCountStopsAtNoneAndNoTravellersGoNoFurther() {
        TestSupport.login(server, "13950000002");
        ConfirmOrderStep1Activity order = buy(detail("1"));
        ViewGroup adults = order.findViewById(R.id.adult_count_view);
        // One reduce brings the adult count to 0.
        click(adults.findViewById(R.id.stv_reduce));
        assertEquals("0", ((TextView) adults.findViewById(R.id.tv_count)).getText().toString());
        // Going on with no travellers shows a toast and starts no screen.
        click(order.findViewById(R.id.stv_next));
        assertEquals("请添加出行人员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    /** The travel index as the home tab holds it, in a plain activity. */
    private TravelIndexFragment index() {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        TravelIndexFragment index = new TravelIndexFragment();
        // commitNow adds the fragment at once, and draining the looper runs the work its child
        // fragments post.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, index).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    /**
     * First child fragment of the given type; fails the test when there is none.
     */
    private static <F extends Fragment> F child(Fragment parent, Class<F> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The product's detail screen, loaded. */
    private TravelProductDetailActivity detail(String id) {
        TravelProductDetailActivity detail = open(TravelProductDetailActivity.class, new Intent().putExtra("id", id));
        // The date list may not exist until the product has loaded; three dates plus the
        // more-dates cell mark it as loaded.
        await(() -> {
            RecyclerView dates = detail.findViewById(R.id.rv_travel_date);
            return dates != null && dates.getAdapter().getItemCount() == 3 + 1;
        });
        return detail;
    }

    /** Buys the first package shown and opens the order's first step. */
    private ConfirmOrderStep1Activity buy(TravelProductDetailActivity detail) {
        // Laying out the package list binds its rows so the first one's buy button can be tapped.
        RecyclerView packages = detail.findViewById(R.id.rv_travel_product);
        layout(packages);
        click(packages.getChildAt(0).findViewById(R.id.stv_buy));
        return open(ConfirmOrderStep1Activity.class, shadowOf(detail).getNextStartedActivity());
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        // Draining the main looper after setup runs the work the new screen posts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** The texts shown under the view, in order, after laying it out. */
    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView shown : textViews(view)) {
            texts.add(shown.getText().toString());
        }
        return texts;
    }

    /** The titles of the raiders listed under the view (not those of the selected strip). */
    private static List<String> rows(View view) {
        List<String> rows = new ArrayList<>();
        for (TextView shown : textViews(view)) {
            if (shown.getId() == R.id.tv_content) rows.add(shown.getText().toString());
        }
        return rows;
    }

    private static View withText(View view, String text) {
        for (TextView shown : textViews(view)) {
            if (text.contentEquals(shown.getText())) return shown;
        }
        // Fails with the texts that were shown, so a missing label is easy to trace.
        throw new AssertionError("no " + text + " in " + shown(view));
    }

    /** The TextViews with text shown under the view, in order, after laying it out. */
    private static List<TextView> textViews(View view) {
        // Layout comes first; without it lists have no bound rows to collect.
        layout(view);
        List<TextView> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        // Hidden or gone subtrees are skipped, so a list switched off contributes nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only TextViews with text are kept; a TextView with empty text is dropped and not
        // searched further.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Exact measure specs of 720 by 2560 give every view the same size, whether or not it has a
     * parent.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2560);
    }

    private static void click(View view) {
        // Draining the looper after the tap runs the work the tap posted, such as starting screens
        // and showing dialogs.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
