/*
 * Drives the shop-activity, car-service, car-brand and store-detail screens under Robolectric
 * against the server from Backend.get(), which every test in the class shares. Tests check both
 * what the screens show and the calls recorded in server.received, read through last and count.
 * Screens started by other screens are found in the application's started-activity queue by
 * started and opened with open. open records each controller in screens, and closeScreens tears
 * each one down after the test. Dialog pickers are driven through their NumberPicker wheels and a
 * "确定" button, and filter popups through the rows of their RecyclerView. Gallery requests are
 * answered with a PNG written just before. After each click or open the main looper is idled so
 * that posted work runs before the next assertion, and anything waiting on the server goes through
 * TestSupport.await.
 */
package com.lantavan.calldragon.business;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.ui.business.ActivityManageFragment;
import com.lantavan.calldragon.ui.business.CarBrandListActivity;
import com.lantavan.calldragon.ui.business.CarServiceActivity;
import com.lantavan.calldragon.ui.business.CouponActivityDetailActivity;
import com.lantavan.calldragon.ui.business.CreateActivityActivity;
import com.lantavan.calldragon.ui.business.CreateCouponActivityActivity;
import com.lantavan.calldragon.ui.business.CreateLotteryActivityActivity;
import com.lantavan.calldragon.ui.business.GoodsDetailActivity;
import com.lantavan.calldragon.ui.business.GoodsListActivity;
import com.lantavan.calldragon.ui.business.LotteryActivityDetailActivity;
import com.lantavan.calldragon.ui.business.SetPrizeActivity;
import com.lantavan.calldragon.ui.business.ShopDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop activities (coupon and lottery), car service stores, car brands and a store's detail and goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ShopActivityTest {

    /**
     * Set once per class. last and count scan its received calls, and post and get send to its
     * baseUrl with a session taken from its store.
     */
    private static BackendServer server;
    /**
     * Every controller that open builds, in opening order. Entries are never removed, so screens
     * that finished during a test are still torn down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test, so calls from earlier tests stay in server.received; the
        // tests therefore look only at the newest call to a path, or compare counts taken before
        // and after.
        server = Backend.get();
    }

    @Before
    public void grantPermissions() {
        // Granted before every test, so the screens' permission checks for camera, storage and
        // location succeed without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Closes the screens, so that they leave the event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Walks each screen through pause, stop and destroy in that order, the lifecycle order
            // a destroy must follow.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aMerchantChoosesTheCouponKindAndCreatesACouponActivity() throws IOException {
        TestSupport.login(server, "13700001001");
        // The list sits on a bare host screen; its layout_right button starts the activity-kind
        // chooser.
        View list = activitiesTab();
        click(list.findViewById(R.id.layout_right));
        // Takes the CreateActivityActivity intent from the application's queue, skipping anything
        // started before it.
        CreateActivityActivity kinds = next(CreateActivityActivity.class);
        click(kinds.findViewById(R.id.all_coupon));
        CreateCouponActivityActivity create = next(CreateCouponActivityActivity.class);
        ((EditText) create.findViewById(R.id.et_activity_name)).setText("周末洗车节");
        pickPhoto(create, R.id.stv_add_image, "cover.png");
        setTimes(create);
        click(create.findViewById(R.id.stv_coupon_name));
        // The coupon chooser is a dialog, and its title only shows once it is up; polling waits
        // for that before turning its wheel.
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择优惠券"));
        // Row 1 of the option wheel is the coupon the next line expects by name.
        pick(1);
        assertEquals("保养满300减50", text(create, R.id.stv_coupon_name));
        click(create.findViewById(R.id.rb_on));
        click(create.findViewById(R.id.stv_create));

        await(create::isFinishing);
        // Creating closes the kind chooser behind the form as well as the form itself.
        assertTrue(kinds.isFinishing());
        Call sent = last("520/seller/active/add");
        // For a coupon activity, data carries the chosen coupon, expected as "2" for wheel row 1.
        assertEquals("2", sent.param("data"));
        // The cover is uploaded before the add call, which sends its server path rather than the
        // local file.
        assertTrue(sent.param("cover_image").startsWith("/upload/"));
        // The list, on its own host screen, refreshes once the add succeeds.
        await(() -> texts(list).contains("周末洗车节"));
        assertTrue(texts(list).contains("优惠券活动"));
        // its cover, loaded from its address
        await(() -> TestSupport.requested(server, "image" + sent.param("cover_image")));
    }

    @Test
    public void aMerchantCreatesALotteryActivityWithThePrizesSetInTheGrid() throws IOException {
        TestSupport.login(server, "13700001002");
        View list = activitiesTab();
        click(list.findViewById(R.id.layout_right));
        click(next(CreateActivityActivity.class).findViewById(R.id.all_lottery));
        CreateLotteryActivityActivity create = next(CreateLotteryActivityActivity.class);
        ((EditText) create.findViewById(R.id.et_activity_name)).setText("开业抽大奖");
        pickPhoto(create, R.id.stv_add_image, "lottery.png");
        setTimes(create);
        click(create.findViewById(R.id.rb_on));
        RecyclerView grid = create.findViewById(R.id.recycler_view);
        // Every cell but 4 gets a prize: the eight cells round the centre of a 3x3 grid, filled
        // here in reading order.
        for (int cell : new int[]{0, 1, 2, 3, 5, 6, 7, 8}) {
            click(grid.findViewHolderForAdapterPosition(cell).itemView);
            // Each cell starts SetPrizeActivity for a result; the request is taken from the
            // creator's shadow, and its intent opens the prize screen.
            ShadowActivity.IntentForResult request = shadowOf(create).getNextStartedActivityForResult();
            SetPrizeActivity prize = open(SetPrizeActivity.class, request.intent);
            click(prize.findViewById(R.id.stv_prize_type));
            // Row 3 of the prize-type wheel, sent later as type "3".
            pick(3);
            ((EditText) prize.findViewById(R.id.et_prize_name)).setText("奖品" + cell);
            pickPhoto(prize, R.id.stv_add_image, "prize.png");
            ((EditText) prize.findViewById(R.id.et_count)).setText("5");
            ((EditText) prize.findViewById(R.id.et_rate)).setText("10");
            click(prize.findViewById(R.id.stv_confirm));
            // Robolectric does not route results between separately built activities, so the prize
            // screen's answer is handed to the creator by hand; the idle lets the cell redraw.
            shadowOf(create).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(prize).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts(grid).containsAll(List.of("奖品0", "奖品3", "奖品8")));
        click(create.findViewById(R.id.stv_create));

        await(create::isFinishing);
        // For a lottery, data is a JSON array of the prizes rather than a coupon id.
        JSONArray prizes = JSON.parseArray(last("520/seller/active/add").param("data"));
        List<String> ring = new ArrayList<>();
        for (int i = 0; i < prizes.size(); i++) ring.add(prizes.getJSONObject(i).getString("name"));
        // The cells 0 1 2 / 3 _ 5 / 6 7 8, read clockwise from the top left, give 0, 1, 2, 5, 8,
        // 7, 6, 3. The app must send the prizes in that ring order, not in the order they were
        // set.
        assertEquals(List.of("奖品0", "奖品1", "奖品2", "奖品5", "奖品8", "奖品7", "奖品6", "奖品3"), ring);
        assertEquals("3", prizes.getJSONObject(0).getString("type"));
        // Each prize photo is its own upload, so its path must differ from the cover's.
        assertFalse(prizes.getJSONObject(0).getString("image_url")
                .equals(last("520/seller/active/add").param("cover_image")));
        await(() -> texts(list).contains("开业抽大奖"));
    }

    @Test
    public void aLotteryShowsItsPrizesInItsTabsAndItsEndTimeIsEdited() throws IOException {
        JSONObject merchant = TestSupport.login(server, "13700001003");
        JSONArray prizes = new JSONArray();
        // Eight prizes, one per ring cell, posted straight to the server instead of through the
        // form.
        for (String name : List.of("一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖", "七等奖", "谢谢参与")) {
            prizes.add(JSON.parseObject("{\"type\":\"3\",\"name\":\"" + name + "\",\"percent\":\"10\",\"count\":\"5\"}"));
        }
        // post adds a start time of now, an end 30 days on, status "1" and an empty cover to these
        // pairs.
        post(merchant, "520/seller/active/add", "name", "春节抽奖", "type", "prize", "data", prizes.toJSONString());
        View list = activitiesTab();
        await(() -> texts(list).contains("春节抽奖"));
        click(list.findViewById(R.id.stv_detail));
        LotteryActivityDetailActivity detail = next(LotteryActivityDetailActivity.class);

        View setup = page(detail, 0);
        await(() -> texts(setup).contains("七等奖"));
        RecyclerView grid = setup.findViewById(R.id.recycler_view);
        // Prizes go back onto the grid in ring order: index 3 lands on cell 5 and index 7 on cell
        // 3, following the 0, 1, 2, 5, 8, 7, 6, 3 ring.
        assertEquals("四等奖", text(grid.findViewHolderForAdapterPosition(5).itemView, R.id.tv_name));
        assertEquals("谢谢参与", text(grid.findViewHolderForAdapterPosition(3).itemView, R.id.tv_name));
        click(setup.findViewById(R.id.stv_end_time));
        // Moves the end year forward by two, then confirms.
        pickTime(2);
        click(setup.findViewById(R.id.stv_create));
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String end = text(setup, R.id.stv_end_time);
        // The list row on the other host screen shows the saved end time with its prefix, so a
        // save updates the list without reopening it.
        assertEquals("结束时间：" + end, text(list, R.id.tv_end_time));

        View counts = page(detail, 1);
        await(() -> texts(counts).contains("五等奖"));
        // The counts page shows each prize's rate as "10%" and a count of 0.
        assertTrue(texts(counts).containsAll(List.of("10%", "0")));
    }

    @Test
    public void aCustomerJoinsACouponActivityByItsQrCodeAndTheMerchantDeletesIt() throws Exception {
        JSONObject merchant = TestSupport.login(server, "13700001004");
        // For a coupon activity, data is a coupon id, here "1".
        post(merchant, "520/seller/active/add", "name", "会员洗车券", "type", "coupon", "data", "1");
        View list = activitiesTab();
        await(() -> texts(list).contains("会员洗车券"));
        click(list.findViewById(R.id.stv_detail));
        CouponActivityDetailActivity detail = next(CouponActivityDetailActivity.class);
        assertEquals("会员洗车券", text(page(detail, 0), R.id.et_activity_name));
        ImageView code = page(detail, 2).findViewById(R.id.iv_qr_code);
        // The join address is read back from the QR bitmap on page 2, so the test exercises the
        // code as drawn.
        String url = decode(((BitmapDrawable) code.getDrawable()).getBitmap());

        // A second user, who joins by fetching the address with its own session.
        JSONObject customer = server.store.addUser("13700009004", null, "顾客");
        assertTrue(get(url, customer).contains("洗车立减20元"));
        // Reopening the detail loads the counts afresh; next skips the detail screen started
        // earlier.
        click(list.findViewById(R.id.stv_detail));
        View counts = page(next(CouponActivityDetailActivity.class), 1);
        // One customer has joined, so the join count must read "1".
        await(() -> "1".equals(text(counts.findViewById(R.id.ctv_join_count), R.id.tv_right)));

        click(list.findViewById(R.id.iv_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 0);
        // The delete names the activity's kind as well as the activity itself.
        assertEquals("coupon", last("520/seller/active/del").param("type"));
    }

    @Test
    public void aCouponActivityWithoutACouponIsNotCreated() {
        TestSupport.login(server, "13700001005");
        CreateCouponActivityActivity create = open(CreateCouponActivityActivity.class, new Intent());
        ((EditText) create.findViewById(R.id.et_activity_name)).setText("无券活动");
        // Counted before the click, so the check holds whatever earlier tests sent to the shared
        // server.
        int adds = count("520/seller/active/add");
        click(create.findViewById(R.id.stv_create));
        // The toast is checked at once, with no wait, because the check happens before any
        // request.
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals(adds, count("520/seller/active/add"));
    }

    @Test
    public void carServiceStoresAreFilteredByTypeAreaAndOrder() {
        CarServiceActivity stores = open(CarServiceActivity.class, new Intent());
        RecyclerView rows = stores.findViewById(R.id.recycler_view);
        // The unfiltered list, in the server's default order.
        await(() -> names(rows).equals(List.of("龙腾汽车美容店", "安驰汽车保养中心", "快修汽车维修厂", "车之家洗车行")));

        click(stores.findViewById(R.id.stv_type));
        // menu() is null until the popup shows, so the null check comes first and keeps texts off
        // a null view.
        await(() -> menu() != null && texts(menu()).contains("维修"));
        choose("维修");
        await(() -> names(rows).equals(List.of("安驰汽车保养中心", "快修汽车维修厂")));
        // Choosing "维修" is sent as tag "3".
        assertEquals("3", last("520/seller/store/index").param("tag"));

        click(stores.findViewById(R.id.stv_area));
        await(() -> texts(menu()).contains("天河区"));
        choose("天河区");
        await(() -> names(rows).equals(List.of("龙腾汽车美容店", "快修汽车维修厂")));

        click(stores.findViewById(R.id.stv_order));
        choose("评分最高");
        await(() -> names(rows).equals(List.of("车之家洗车行", "龙腾汽车美容店", "安驰汽车保养中心", "快修汽车维修厂")));
        // "评分最高" is sent as order "score", and the list comes back re-sorted.
        assertEquals("score", last("520/seller/store/index").param("order"));
    }

    @Test
    public void theCarBrandListJumpsToALetterAndShowsABrandsSeries() {
        CarBrandListActivity brands = open(CarBrandListActivity.class, new Intent());
        RecyclerView main = brands.findViewById(R.id.rv_main);
        await(() -> texts(main).contains("奥迪"));
        // The first visible row is headed by letter A.
        assertEquals("A", text(main.getChildAt(0), R.id.tv_letter));

        View bar = brands.findViewById(R.id.side_letter_bar);
        // 3.5/27 of the height is the middle of the fourth of 27 equal slots on the bar, which the
        // assertions expect to be D.
        float y = bar.getHeight() * 3.5f / 27;
        // A single ACTION_DOWN at x = 1 is enough for the bar to jump.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The list scrolls so that its first visible row is the first D brand, and the overlay
        // shows the letter.
        assertEquals("大众", text(main.getChildAt(0), R.id.tv_name));
        assertEquals("D", text(brands, R.id.tv_letter_overlay));

        // Clicking a brand fills the side list with its series.
        click(main.getChildAt(0).findViewById(R.id.list_item));
        RecyclerView series = brands.findViewById(R.id.rv_side);
        assertEquals(List.of("高尔夫", "帕萨特"), names(series));
        // Series are grouped under their initial letters; the second row starts the P group.
        assertEquals("P", text(series.getChildAt(1), R.id.tv_letter));
    }

    @Test
    public void aStoresDetailLeadsToItsGoodsByCategory() {
        CarServiceActivity stores = open(CarServiceActivity.class, new Intent());
        RecyclerView rows = stores.findViewById(R.id.recycler_view);
        await(() -> names(rows).contains("龙腾汽车美容店"));
        // The first row is the first store in the default order.
        click(rows.getChildAt(0));
        ShopDetailActivity detail = next(ShopDetailActivity.class);
        // The title is read inside content_layout, since tv_title may also appear elsewhere in the
        // window.
        await(() -> "龙腾汽车美容店".equals(text(detail.findViewById(R.id.content_layout), R.id.tv_title)));
        assertEquals("天河路100号", text(detail, R.id.tv_address));
        assertTrue(texts(detail.findViewById(R.id.tag_layout)).containsAll(List.of("洗车", "美容")));
        // Each service category is followed by its number of services: two for the first category
        // and one for the second.
        assertEquals(List.of("洗车", "2项服务", "美容", "1项服务"), texts(detail.findViewById(R.id.rv_service)));
        assertTrue(texts(detail.findViewById(R.id.rv_goods)).containsAll(List.of("精致洗车", "￥35", "内饰清洗")));

        click(detail.findViewById(R.id.tv_more_goods));
        GoodsListActivity goods = next(GoodsListActivity.class);
        // One pager page per goods category, two for this store.
        await(() -> ((ViewPager) goods.findViewById(R.id.view_pager)).getAdapter().getCount() == 2);
        await(() -> texts(page(goods, 0)).contains("打蜡"));
        // The first category's page leaves out the second category's goods.
        assertFalse(texts(page(goods, 0)).contains("内饰清洗"));
        ((TabLayout) goods.findViewById(R.id.tab_layout)).getTabAt(1).select();
        await(() -> texts(page(goods, 1)).contains("内饰清洗"));
        click(((RecyclerView) page(goods, 1).findViewById(R.id.recycler_view)).getChildAt(0));
        GoodsDetailActivity item = next(GoodsDetailActivity.class);
        // The goods id travels as the string extra "id".
        assertEquals("3", item.getIntent().getStringExtra("id"));
        await(() -> "内饰清洗".equals(text(item, R.id.tv_name)));
        assertEquals("￥200", text(item, R.id.tv_price));
    }

    @Test
    public void claimingAStoreOpensTheClaimersAuthenticationPage() throws IOException {
        JSONObject me = TestSupport.login(server, "13700001006");
        // Opens store 4 directly by its id extra rather than from the list.
        ShopDetailActivity detail = open(ShopDetailActivity.class, new Intent().putExtra("id", "4"));
        await(() -> "车之家洗车行".equals(text(detail, R.id.tv_title)));
        click(detail.findViewById(R.id.arl_take_shop));
        // The page is started from the detail screen, so it is looked for in that screen's own
        // queue, not the application's.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The address is the server's base URL plus the auth path and the logged-in user's id.
        assertEquals(server.baseUrl() + "share/user/auth?uid=" + me.getString("id"), page.getStringExtra("url"));
    }

    /** The activities tab of the merchant's business screen (whose other tabs are another area's). */
    private View activitiesTab() {
        // A bare FragmentActivity hosts only the fragment; commitNow attaches it at once, and the
        // idle lets its first loads run.
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        ActivityManageFragment tab = new ActivityManageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab.getView();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume and makes the window visible; the controller is kept
        // so closeScreens can end it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Opens the screen of this type that was started. */
    private <T extends Activity> T next(Class<T> type) {
        return open(type, started(type));
    }

    /** The screen of this type started last, passing over the others started before it. */
    private static Intent started(Class<?> type) {
        // Takes intents from the queue oldest first, discarding every one that does not match.
        // With a web page and then the wanted screen queued, the first is dropped and the second
        // returned.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An empty queue yields null, and the message names the type that never started.
            assertTrue("no " + type.getSimpleName() + " started", intent != null);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The view of the page of the screen's pager, made current. */
    private static View page(FragmentActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Making the page current and then idling lets the pager attach its fragment, so getView
        // is not null.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static void click(View view) {
        view.performClick();
        // Idling after each click lets posted work and starts settle before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, dialogs' owner views included, not only the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The gallery hands over a new picture file of this name. */
    private static void pickPhoto(Activity activity, int button, String name) throws IOException {
        click(activity.findViewById(button));
        // The file is written after the click but before the gallery is answered.
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Width equals the name's length, so each name gives a distinct size: "cover.png" is 9
            // by 20 pixels.
            Bitmap.createBitmap(name.length(), 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery must be the next screen started for a result, which catches a click that
        // opened something else.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Answers with a file URI, as a gallery pick would.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Starts now, ends a year later. */
    private static void setTimes(Activity activity) {
        click(activity.findViewById(R.id.stv_start_time));
        // Offset 0 keeps the picker's current year for the start, and 1 moves the end a year on.
        pickTime(0);
        click(activity.findViewById(R.id.stv_end_time));
        pickTime(1);
    }

    /** Turns the year wheel of the open time picker on by the years, and confirms. */
    private static void pickTime(int years) {
        NumberPicker year = wheels().get(0);
        // Adds to the wheel's current value; the year wheel is the first NumberPicker found depth
        // first.
        year.setValue(year.getValue() + years);
        confirm();
    }

    /** Takes the row of the open option picker. */
    private static void pick(int row) {
        // Sets an absolute row on the first wheel, not an offset.
        wheels().get(0).setValue(row);
        confirm();
    }

    private static List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        // Reads the latest dialog, so it must be called while the picker is open.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        return wheels;
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // A NumberPicker's own children are not searched, only the picker is kept.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The first view showing "确定" is clicked; if there is none, get(0) throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** The list of the open filter menu. */
    private static RecyclerView menu() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup exists or it has closed, so await conditions can poll it.
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(R.id.recycler_view);
    }

    private static void choose(String item) {
        RecyclerView menu = menu();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Each row must be a TextView; contentEquals compares its CharSequence without
            // converting it first.
            if (item.contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                click(menu.getChildAt(i));
                return;
            }
        }
        // The failure lists the texts the menu did show.
        throw new AssertionError("no " + item + " in " + texts(menu));
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows without a tv_name view are skipped.
            if (rows.getChildAt(i).findViewById(R.id.tv_name) != null) names.add(text(rows.getChildAt(i), R.id.tv_name));
        }
        return names;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills the array row by row, width values per row, as RGBLuminanceSource
        // expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // a code drawn by the app, not a photo of one: without PURE_BARCODE some contents fail to decode
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** What a phone's browser gets from the url for the user. */
    private static String get(String url, JSONObject user) throws IOException {
        // The cookie carries a new session for this user, so the server treats the request as that
        // user's.
        Request request = new Request.Builder().url(url)
                .header("Cookie", "session=" + server.store.startSession(user)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The whole body is read before try-with-resources closes the response.
            return response.body().string();
        }
    }

    /** Posts these name/value pairs for the user, as an activity created now, ending in a month, on. */
    private static void post(JSONObject user, String path, String... values) throws IOException {
        // Times are sent in seconds.
        long now = System.currentTimeMillis() / 1000;
        FormBody.Builder form = new FormBody.Builder().add("start_time", String.valueOf(now))
                .add("end_time", String.valueOf(now + 30 * 86400)).add("status", "1").add("cover_image", "");
        // values is read in name/value pairs, so an odd length throws on the last name.
        for (int i = 0; i < values.length; i += 2) form.add(values[i], values[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build())
                .header("Cookie", "session=" + server.store.startSession(user)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply must contain the "succ" marker, so a rejected post fails here rather than
            // later.
            assertTrue(response.body().string().contains("\"succ\""));
        }
    }

    private static Call last(String path) {
        // Scans newest first and returns null when the path was never received.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.equals(path)) return server.received.get(i);
        }
        return null;
    }

    private static int count(String path) {
        int count = 0;
        // Counts every call ever recorded to the path, earlier tests' included.
        for (Call call : server.received) {
            if (call.path.equals(path)) count++;
        }
        return count;
    }
}
