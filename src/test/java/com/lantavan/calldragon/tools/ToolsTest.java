/*
 * Tests the car tool screens under Robolectric: the violation query by plate with its city and
 * abbreviation pickers, the rescue request with its area and quoted price, and the tools grid.
 * Location permissions are granted before each test, and open settles pending work after setup so
 * what a screen loads is ready. Results are checked against the backend's received calls: last
 * returns the newest call on a path, and the calls made before and after an action show whether a
 * query was sent at all.
 */
package com.lantavan.calldragon.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.ui.home.ToolsActivity;
import com.lantavan.calldragon.ui.tools.CheckPeccancyActivity;
import com.lantavan.calldragon.ui.tools.EmergencyRescueActivity;
import com.lantavan.calldragon.ui.tools.PeccancyRecordActivity;
import com.lantavan.calldragon.ui.tools.SelectCityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static com.lantavan.calldragon.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car tools: the tools screen, traffic violations by plate, emergency rescue, the city of a violation query. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Fetched once for the class; its received calls are where the sent queries are read.
     */
    private static BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void grantLocation() {
        // Granted before each test so screens that check for location find both permissions
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    @Test
    public void aDriverChecksTheViolationsOfHisPlate() {
        TestSupport.login(server, "13960000001");
        CheckPeccancyActivity check = open(CheckPeccancyActivity.class, null);
        pickCity(check, "广东", "广州");
        fill(check, "粤", "A12345", "1396A8", "396027");
        // The top bar's right action submits the query.
        check.findViewById(R.id.layout_right).performClick();

        // The records screen is started after the query returns, so the test waits for it.
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        PeccancyRecordActivity records = open(PeccancyRecordActivity.class, shadowOf(check).getNextStartedActivity());
        // The title joins the abbreviation and the plate number; the count field shows the number
        // of violations.
        assertEquals("粤A12345", text(records, R.id.tv_top_bar_title));
        assertEquals("2", text(records, R.id.tv_count));
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Measuring and laying out the recycler binds its rows, which the window-less screen would
        // not do; two rows must come out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        assertTrue(texts(list).contains("机动车违反禁令标志指示"));
        // The query sent carries the picked city's code in its city parameter, not its name.
        assertEquals("440100", last("520/tool/wz/index").param("city"));
    }

    @Test
    public void aDriverPicksTheRescueAreaByHandGetsThePriceAndSendsARequest() {
        TestSupport.login(server, "13960000002");
        EmergencyRescueActivity rescue = open(EmergencyRescueActivity.class, null);
        // The area picker opens as a dialog; confirming it unchanged gives the area checked below.
        rescue.findViewById(R.id.layout_select_city).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市东城区", text(rescue, R.id.tv_select_city));
        // The price arrives from the backend after the area is set, so the test waits for it.
        await(() -> text(rescue, R.id.tv_price).equals("300元"));
        assertEquals("15元/公里", text(rescue, R.id.tv_over_price));
        // Choosing the charge option makes the screen quote a new, lower price.
        rescue.findViewById(R.id.radio_charge).performClick();
        await(() -> text(rescue, R.id.tv_price).equals("150元"));

        type(rescue, R.id.et_name, "王师傅");
        type(rescue, R.id.et_phone, "13960000002");
        rescue.findViewById(R.id.tv_commit).performClick();
        // Submitting shows a dialog whose text begins with the confirmation naming the chosen
        // area.
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("您的搭电救援请求（北京市东城区）已提交")));
        // The newest rescue call is the one just submitted; its rescue and high parameters are
        // checked.
        Call sent = last("520/tool/rescue/index");
        assertEquals("2", sent.param("rescue"));
        assertEquals("2", sent.param("high"));
    }

    @Test
    public void theCityIsPickedFromTheProvincesOnTheLeftAndTheirCitiesOnTheRight() {
        TestSupport.login(server, "13960000003");
        CheckPeccancyActivity check = open(CheckPeccancyActivity.class, null);
        SelectCityActivity select = pickCity(check, "江苏", "苏州");
        // Six provinces on the left, and two cities on the right once the province has been
        // tapped.
        assertEquals(6, select.<ListView>findViewById(R.id.province_list_view).getAdapter().getCount());
        assertEquals(2, select.<ListView>findViewById(R.id.city_list_view).getAdapter().getCount());
        assertEquals("苏州", text(check, R.id.tv_select_city));
        // The engine number hint is read after the picked city has been delivered back to the
        // query screen.
        assertEquals("必填(后6位)", ((TextView) check.findViewById(R.id.et_engine_number)).getHint().toString());
    }

    @Test
    public void aQueryWithoutAPlateNumberIsNotSent() {
        TestSupport.login(server, "13960000004");
        CheckPeccancyActivity check = open(CheckPeccancyActivity.class, null);
        pickCity(check, "北京", "北京");
        // An empty plate number, with the other fields filled.
        fill(check, "京", "", "1396A8", "396027");
        // Calls made so far mark where to look for a query sent by the tap.
        int before = calls(server).size();
        check.findViewById(R.id.layout_right).performClick();

        // The missing plate is reported at once by a toast.
        assertEquals("请填写完整车牌号", ShadowToast.getTextOfLatestToast());
        // Settling first lets any request the tap made reach the backend, so its absence below
        // means something.
        TestSupport.settle();
        List<Call> calls = calls(server);
        // None of the calls after the tap may be a violation query.
        assertTrue(calls.subList(before, calls.size()).stream()
                .noneMatch(call -> call.path.equals("520/tool/wz/index")));
    }

    @Test
    public void theToolsScreenShowsItsToolsInAGrid() {
        ToolsActivity tools = open(ToolsActivity.class, null);
        assertEquals("工具", text(tools, R.id.tv_top_bar_title));
        // The grid's shown texts, joined in order, must list the four tools.
        assertEquals("油卡充值|实时停车|违章查询|救援", TestSupport.shown(tools.findViewById(R.id.recycler_view)));
    }

    /** Opens the city list from the query screen, taps the province and then the city, and hands the result back. */
    private SelectCityActivity pickCity(CheckPeccancyActivity check, String province, String city) {
        // The city screen is started for a result; its intent is kept so the result can be
        // delivered against it.
        check.findViewById(R.id.tv_select_city).performClick();
        Intent request = shadowOf(check).getNextStartedActivity();
        SelectCityActivity select = open(SelectCityActivity.class, request);
        // The province rows may appear only after loading, so the tap is retried until a row with
        // that exact text is found and clicked.
        await(() -> click(select.findViewById(R.id.province_list_view), province));
        ListView cities = select.findViewById(R.id.city_list_view);
        // Each city row is bound fresh from the adapter with no convert view; every row whose
        // texts contain the name is clicked, with its position as the id.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (texts(cities.getAdapter().getView(i, null, cities)).contains(city)) {
                cities.performItemClick(null, i, i);
            }
        }
        // Picking a city finishes the city screen; its result is then delivered to the query
        // screen by hand as RESULT_OK.
        assertTrue(select.isFinishing());
        shadowOf(check).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        return select;
    }

    /** Picks the abbreviation from its window and types the plate, engine and frame numbers. */
    private static void fill(CheckPeccancyActivity check, String abbreviation, String plate, String engine, String frame) {
        // The abbreviation is chosen from a dialog by its exact text.
        check.findViewById(R.id.tv_select_abbreviation).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), abbreviation);
        type(check, R.id.et_number_plates, plate);
        type(check, R.id.et_engine_number, engine);
        type(check, R.id.et_frame_number, frame);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        // Settling after setup lets the screen's first loads finish before tests read or fill it.
        TestSupport.settle();
        return controller.get();
    }

    /**
     * Scans every received call and keeps the newest one on the path; null when none was made, so
     * reading a param from it fails.
     */
    private static Call last(String path) {
        Call found = null;
        for (Call call : server.received) {
            if (call.path.equals(path)) found = call;
        }
        return found;
    }

    /**
     * Depth-first click on the first TextView with exactly this text; it returns performClick's
     * result, so a match without a listener returns false and the search goes on, which is also
     * what await retries on.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
