/*
 * Drives the booking screens end to end under Robolectric against a shared test backend. buy()
 * opens a product detail page and returns the intent its buy button starts. Step 1 counts
 * travellers and insurance into a total, step 2 takes one form per traveller, and pay() taps pay
 * and picks Alipay in the dialog. What the screens sent is read back from the server's recorded
 * calls, either through last() or through a snapshot of calls(server) taken before paying. Each
 * test first logs in with its own mobile number, so the screens act for that user.
 */
package com.lantavan.calldragon.travel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.ui.travel.ConfirmOrderStep1Activity;
import com.lantavan.calldragon.ui.travel.ConfirmOrderStep2Activity;
import com.lantavan.calldragon.ui.travel.MyOrderActivity;
import com.lantavan.calldragon.ui.travel.TravelProductDetailActivity;
import com.lantavan.calldragon.ui.travel.bean.OrderInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a trip: product detail, the two order steps, the pay answer and the orders by status. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

    /**
     * One backend shared by every test of the class, fetched once before any test runs.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void aTripIsBookedLeftUnpaidAndListedUnderUnpaidOrders() throws IOException {
        TestSupport.login(server, "13800000016");
        // buy() asserts what the detail page shows as it goes, so a broken detail page fails the
        // test here.
        Intent step1 = buy();
        // The intent from buy() carries the chosen package into step 1, and setup() runs the
        // screen through create, start and resume so its views can be tapped.
        ConfirmOrderStep1Activity order = Robolectric.buildActivity(ConfirmOrderStep1Activity.class, step1).setup().get();
        // The title sits inside content_layout, so text() is given that view rather than the whole
        // activity.
        assertEquals("黄山三日游", text(order.findViewById(R.id.content_layout), R.id.tv_title));
        ViewGroup adults = order.findViewById(R.id.adult_count_view);
        adults.findViewById(R.id.stv_add).performClick();
        adults.findViewById(R.id.stv_add).performClick();
        ((ViewGroup) order.findViewById(R.id.child_count_view)).findViewById(R.id.stv_add).performClick();
        ViewGroup insurances = order.findViewById(R.id.insurance_layout);
        assertEquals(2, insurances.getChildCount());
        // Only the first of the two insurance rows is ticked, so the second stays out of the
        // total.
        insurances.getChildAt(0).findViewById(R.id.iv_select_insurance).performClick();
        // 2 adults at 800, a child at 400, accident insurance at 20 for each of the 3
        assertEquals("￥2060.00", text(order, R.id.tv_total_price));
        // Next only records an intent, because Robolectric does not launch started activities;
        // step2() builds the next screen from it.
        order.findViewById(R.id.stv_next).performClick();

        ConfirmOrderStep2Activity travellers = step2(order);
        // Step 2 shows the same total that step 1 computed.
        assertEquals("￥2060.00", text(travellers, R.id.tv_total_price));
        ViewGroup forms = travellers.findViewById(R.id.traveller_layout);
        // There is one form per traveller, so two adults and one child give three forms.
        assertEquals(3, forms.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each value ends in the index, so the travellers differ; for example, i = 2 gives
            // 旅客2, 13900000002 and 320102198001011232.
            fill(forms.getChildAt(i), "旅客" + i, "1390000000" + i, "32010219800101123" + i);
        }
        pay(travellers);
        // The Alipay step ends in the pay-failed toast here, and by then the order has already
        // been sent, which the next lines read back.
        await(() -> "抱歉，支付失败哦".equals(ShadowToast.getTextOfLatestToast()));
        // The traveler parameter is a JSON array of the forms in their on-screen order, so index 2
        // is the third form.
        JSONArray sent = JSON.parseArray(last("520/user/travel/createOrder").param("traveler"));
        assertEquals(3, sent.size());
        assertEquals("旅客2", sent.getJSONObject(2).getString("name"));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The unpaid list is found by its fragment's type argument, not by its tab position.
        RecyclerView unpaid = orderList(orders, "unpaid");
        // The list loads from the server, so the test polls until this user's one unpaid order has
        // arrived.
        await(() -> unpaid.getAdapter().getItemCount() == 1);
        // Robolectric lays nothing out by itself; measuring and laying out the list makes it
        // create row views, without which getChildAt(0) would be null.
        unpaid.measure(0, 0);
        unpaid.layout(0, 0, 1000, 1000);
        View row = unpaid.getChildAt(0);
        assertEquals("黄山三日游", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void payingWithoutATravellerNameIsRefusedAndNoOrderIsSent() {
        ConfirmOrderStep2Activity travellers = travellers("13800000017");
        fill(((ViewGroup) travellers.findViewById(R.id.traveller_layout)).getChildAt(0), "", "13900000000",
                "320102198001011234");
        // This counts the calls made before paying, so only calls made by this pay are searched
        // below.
        int sent = calls(server).size();
        pay(travellers);
        // The name check refuses the payment before any request is made, so the toast is read at
        // once without waiting.
        assertEquals("请输入出行人姓名", ShadowToast.getTextOfLatestToast());
        List<Call> calls = calls(server);
        assertFalse(calls.subList(sent, calls.size()).stream()
                .anyMatch(call -> call.path.equals("520/user/travel/createOrder")));
    }

    @Test
    public void aTravellerWithAFifteenDigitIdCanPay() {
        ConfirmOrderStep2Activity travellers = travellers("13800000018");
        fill(((ViewGroup) travellers.findViewById(R.id.traveller_layout)).getChildAt(0), "旅客", "13900000000",
                "320102800101123");
        pay(travellers);
        // Nothing is awaited here, so settle() runs before the recorded calls are read.
        TestSupport.settle();
        JSONArray sent = JSON.parseArray(last("520/user/travel/createOrder").param("traveler"));
        // A 15-digit ID card number is sent unchanged, as the card field of the only traveller.
        assertEquals("320102800101123", sent.getJSONObject(0).getString("card"));
    }

    /** Step 2 of a one-traveller order of a product that the server doesn't hold, for the user of the mobile. */
    private static ConfirmOrderStep2Activity travellers(String mobile) {
        TestSupport.login(server, mobile);
        OrderInfo info = new OrderInfo();
        info.setProduct(new OrderInfo.ProductBean());
        // A count of 1 gives step 2 a single traveller form, the one that callers fill at index 0;
        // the price extra is the total the screen shows.
        info.getProduct().setCount(1);
        return Robolectric.buildActivity(ConfirmOrderStep2Activity.class,
                new Intent().putExtra("order_info", info).putExtra("price", "￥800.00")).setup().get();
    }

    /** Opens product 1, checks what it shows and the page that its share links to, and taps its first package. */
    private static Intent buy() throws IOException {
        TravelProductDetailActivity detail = Robolectric.buildActivity(TravelProductDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        View head = detail.findViewById(R.id.recycler_view);
        // The header is bound only after the detail loads, so text() returns null until then and
        // the poll keeps going instead of throwing.
        await(() -> "黄山三日游".equals(text(head, R.id.tv_title)));
        assertEquals("南京", text(head, R.id.tv_departure));
        assertEquals("黄山", text(head, R.id.tv_destination));
        // its header picture and its agent's logo
        for (String picture : new String[]{"image/seed/travel1.png", "image/seed/agent1.png"}) {
            // A picture counts as loaded once the server has seen a request for its path.
            await(() -> TestSupport.requested(server, picture));
        }
        detail.findViewById(R.id.layout_right).performClick();
        // The share button renders a page, and that page's title must carry the product name.
        assertTrue(TestSupport.sharedPage().contains("<title>黄山三日游</title>"));
        RecyclerView dates = detail.findViewById(R.id.rv_travel_date);
        assertEquals(3 + 1, dates.getAdapter().getItemCount());
        RecyclerView packages = detail.findViewById(R.id.rv_travel_product);
        // Rows exist only after measure and layout, just as with the order lists.
        packages.measure(0, 0);
        packages.layout(0, 0, 1000, 1000);
        assertEquals("￥800", ((TextView) packages.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        packages.getChildAt(0).findViewById(R.id.stv_buy).performClick();
        // The buy button's intent is returned without being launched, and the caller builds step 1
        // from it.
        return shadowOf(detail).getNextStartedActivity();
    }

    private static ConfirmOrderStep2Activity step2(Activity step1) {
        return Robolectric.buildActivity(ConfirmOrderStep2Activity.class, shadowOf(step1).getNextStartedActivity())
                .setup().get();
    }

    private static void fill(View form, String name, String phone, String idCard) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_id_card_num)).setText(idCard);
    }

    /** Taps pay and picks Alipay. */
    private static void pay(Activity step2) {
        step2.findViewById(R.id.stv_pay).performClick();
        // The pay button opens a dialog of payment ways, which is then the latest dialog.
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.alipay_layout).performClick();
    }

    private static RecyclerView orderList(MyOrderActivity orders, String type) {
        // Looks through the screen's fragments for the one whose type argument matches; the first
        // match wins, and finding none fails the test.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (type.equals(fragment.getArguments().getString("type"))) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no list of " + type);
    }

    private static Call last(String path) {
        // Scans from the end, so the most recent call to the path is returned; if there is none,
        // an AssertionError fails the test.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.equals(path)) return server.received.get(i);
        }
        throw new AssertionError("nothing sent to " + path);
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so views in any part of the screen are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Returns null when the view is absent, so polling callers keep waiting while a row is not
        // yet bound.
        return view == null ? null : view.getText().toString();
    }
}
