/*
 * Drives the business home, shop settings, goods, services, customers and consumption-record
 * screens under Robolectric against the server from Backend.get(), logged in as the seeded shop
 * owner before each test. Native graphics mode gives the photos written by pickPhoto real pixels.
 * Screens are built with setup() and not torn down. A started screen is taken from the starting
 * screen's own shadow by next, and its answer is handed back by returnResult. Views are found by
 * visible text or content description through find, and pages are read through pageTexts, which
 * leaves out hidden views. Nothing idles the looper here, so each wait on the server goes through
 * TestSupport.await.
 */
package com.lantavan.calldragon.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.server.ShopApi;
import com.lantavan.calldragon.ui.business.AddConsumptionRecordActivity;
import com.lantavan.calldragon.ui.business.AddCustomerActivity;
import com.lantavan.calldragon.ui.business.AddGoodsConsumptionActivity;
import com.lantavan.calldragon.ui.business.AddNewGoodsActivity;
import com.lantavan.calldragon.ui.business.AddNewServiceActivity;
import com.lantavan.calldragon.ui.business.AddServiceConsumptionActivity;
import com.lantavan.calldragon.ui.business.BusinessServiceActivity;
import com.lantavan.calldragon.ui.business.ConsumptionDetailActivity;
import com.lantavan.calldragon.ui.business.CustomerInformationActivity;
import com.lantavan.calldragon.ui.business.GoodsDetailActivity;
import com.lantavan.calldragon.ui.business.GoodsListActivity;
import com.lantavan.calldragon.ui.business.ShopGoodsListActivity;
import com.lantavan.calldragon.ui.business.ShopServiceListActivity;
import com.lantavan.calldragon.ui.business.ShopSettingInfoActivity;
import com.lantavan.calldragon.widget.SideLetterBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop management: the business home, the shop, its goods and services, customers and their consumption records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

    /**
     * Set once per class; lastCall scans its received calls.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void logInAsTheShopOwner() {
        // Each test starts as the owner of the seeded shop; a test may log in again as someone
        // else.
        TestSupport.login(server, ShopApi.OWNER_MOBILE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // No looper idle follows, so later steps wait through await.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that this one started last, which must be of the given type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // From the starting screen's own queue; if nothing was started, the intent is null and
        // this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Hands what the closed screen answered to the screen that started it. */
    private static void returnResult(Activity to, Activity closed) {
        // The closed screen must already have finished, or it has not answered.
        assertTrue(closed.isFinishing());
        // The closed screen was opened with the intent its starter sent, so that intent names the
        // request the answer belongs to.
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
    }

    /** The shown view with this text or description, or null. */
    private static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree, so text inside gone views never
        // matches.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the content description or a TextView's text, depth first, returning the first
        // hit.
        if (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Fails with the sought text as its message when nothing shown matches.
        view.performClick();
    }

    private static View dialog() {
        // Always the latest dialog, so it must be called while that dialog is open.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The view of a page of the screen's ViewPager, or null before it is made. */
    private static View page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // getItem's fragment has no view until the pager has made it, hence the null case.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The texts that the page shows, hidden views left out; none before it is made. */
    private static List<String> pageTexts(Activity activity, int index) {
        List<String> texts = new ArrayList<>();
        addShown(page(activity, index), texts);
        return texts;
    }

    private static void addShown(View view, List<String> texts) {
        // A null page yields no texts, so pageTexts can be polled before the page exists.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            addShown(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static RecyclerView list(Activity activity, int index) {
        // Fails on a page that is not yet made.
        return page(activity, index).findViewById(R.id.recycler_view);
    }

    /** The item of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out now are searched; the first one whose texts include the text is
            // returned.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must have a tv_name TextView.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Answers the gallery that the screen opened with a new photo. */
    private static void pickPhoto(Activity activity) throws IOException {
        // A 60 by 40 blue image; createTempFile gives each photo a unique name in the cache.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = File.createTempFile("goods", ".png", activity.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The next started intent must be the gallery request.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Picks the item with this name on the screen that the button opens, which hands it back. */
    private static void choose(Activity record, int button, Class<? extends Activity> type, String name) {
        // Opens the chooser, waits for its list to load, ticks the row, confirms with
        // layout_right, then hands its answer back to the record screen.
        record.findViewById(button).performClick();
        Activity chooser = next(record, type);
        RecyclerView items = chooser.findViewById(R.id.recycler_view);
        await(() -> texts(items).contains(name));
        row(items, name).performClick();
        chooser.findViewById(R.id.layout_right).performClick();
        returnResult(record, chooser);
    }

    private static Call lastCall(String path) {
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.equals(path)) return server.received.get(i);
        }
        // Throws instead of returning null, naming the path.
        throw new AssertionError("nothing sent to " + path);
    }

    @Test
    public void theBusinessHomeHasTheShopCustomersAndActivitiesTabs() {
        BusinessServiceActivity home = open(BusinessServiceActivity.class, new Intent());
        TabLayout tabs = home.findViewById(R.id.bottom_tab_view);
        // Tab labels in order: shop, customers, activities.
        assertEquals(Arrays.asList("店铺", "客户", "活动"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        await(() -> pageTexts(home, 0).contains("车友汽车美容店"));

        tabs.getTabAt(1).select();
        await(() -> pageTexts(home, 1).contains("王芳"));
        tabs.getTabAt(2).select();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Selecting the third tab moves the pager to page 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pageTexts(home, 2).contains("活动管理"));
    }

    @Test
    public void theShopOverviewOpensTheSettingsWhoseChangesItShows() {
        BusinessServiceActivity home = open(BusinessServiceActivity.class, new Intent());
        await(() -> pageTexts(home, 0).contains("车友汽车美容店"));
        View shop = page(home, 0);
        assertTrue(texts(shop).containsAll(Arrays.asList("人民南路四段12号", "上架中", "洗车", "美容", "保养")));

        shop.findViewById(R.id.iv_setting).performClick();
        ShopSettingInfoActivity settings = next(home, ShopSettingInfoActivity.class);
        await(() -> text(settings, R.id.tv_name).equals("车友汽车美容店"));
        assertEquals("四川省成都市武侯区", text(settings, R.id.tv_address));
        // The shop starts on sale; switching to off and saving must finish the settings screen.
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_on)).isChecked());
        settings.findViewById(R.id.rb_off).performClick();
        click(settings.getWindow().getDecorView(), "保存");
        await(settings::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The home gets the settings' answer and reloads, after which its shop page shows the off
        // state.
        returnResult(home, settings);
        await(() -> pageTexts(home, 0).contains("下架"));
    }

    @Test
    public void goodsAreAddedWithAPhotoEditedListedByCategoryAndMovedOffAndOnSale() throws IOException {
        ShopGoodsListActivity goods = open(ShopGoodsListActivity.class, new Intent());
        await(() -> pageTexts(goods, 0).contains("玻璃水"));
        goods.findViewById(R.id.layout_right).performClick();
        AddNewGoodsActivity add = next(goods, AddNewGoodsActivity.class);
        type(add, R.id.et_name, "行车记录仪");
        add.findViewById(R.id.stv_type).performClick();
        await(() -> find(dialog(), "选择分类") != null);
        // Confirms the category wheel's default, which the next line expects to be "车载电器".
        click(dialog(), "确定");
        assertEquals("车载电器", text(add, R.id.stv_type));
        type(add, R.id.et_price, "399");
        type(add, R.id.et_stock, "20");
        click(add.getWindow().getDecorView(), "添加图片");
        pickPhoto(add);
        click(add.getWindow().getDecorView(), "保存");
        await(add::isFinishing);
        // The image parameter is a JSON array of one uploaded path, such as ["/upload/abc.jpg"],
        // ending in .jpg though a PNG was picked.
        assertTrue(lastCall("520/seller/goods/add").param("image").matches("\\[\"/upload/\\w+\\.jpg\"]"));

        await(() -> pageTexts(goods, 0).contains("行车记录仪"));
        row(list(goods, 0), "行车记录仪").findViewById(R.id.tv_edit).performClick();
        AddNewGoodsActivity edit = next(goods, AddNewGoodsActivity.class);
        // Reloaded prices come back with two decimals: 399 shows as "399.00".
        await(() -> text(edit, R.id.et_price).equals("399.00"));
        assertEquals("车载电器", text(edit, R.id.stv_type));
        type(edit, R.id.et_price, "359");
        click(edit.getWindow().getDecorView(), "保存");
        // The list shows the price with a space after the currency sign.
        await(() -> pageTexts(goods, 0).contains("￥ 359.00"));

        row(list(goods, 0), "行车记录仪").findViewById(R.id.tv_off).performClick();
        // Off moves the goods from page 0 to page 1, and the same button on page 1 moves it back.
        await(() -> pageTexts(goods, 1).contains("行车记录仪") && !pageTexts(goods, 0).contains("行车记录仪"));
        row(list(goods, 1), "行车记录仪").findViewById(R.id.tv_off).performClick();
        await(() -> pageTexts(goods, 0).contains("行车记录仪") && !pageTexts(goods, 1).contains("行车记录仪"));

        // The public goods page of the seeded shop, grouped by category.
        GoodsListActivity store = open(GoodsListActivity.class, new Intent().putExtra("id", ShopApi.SEEDED_SHOP));
        TabLayout categories = store.findViewById(R.id.tab_layout);
        // Two category tabs, with the new goods' category first.
        await(() -> categories.getTabCount() == 2 && pageTexts(store, 0).contains("行车记录仪"));
        assertEquals("车载电器", categories.getTabAt(0).getText().toString());
        assertFalse(pageTexts(store, 0).contains("玻璃水"));
        row(list(store, 0), "行车记录仪").performClick();
        GoodsDetailActivity detail = next(store, GoodsDetailActivity.class);
        await(() -> text(detail, R.id.tv_name).equals("行车记录仪"));
        assertEquals("￥359.00", text(detail, R.id.tv_price));
        // One photo gives a detail pager of one page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void servicesAreAddedFromTheServersGroupsAndMovedOffSale() {
        ShopServiceListActivity services = open(ShopServiceListActivity.class, new Intent());
        await(() -> pageTexts(services, 0).contains("普通洗车"));
        services.findViewById(R.id.layout_right).performClick();
        AddNewServiceActivity add = next(services, AddNewServiceActivity.class);
        RecyclerView groups = add.findViewById(R.id.recycler_view);
        await(() -> texts(groups).contains("精致洗车"));
        assertTrue(texts(groups).containsAll(Arrays.asList("洗车美容", "保养维修", "小保养")));
        // Ticking a group's iv_selected marks it, and layout_right saves the selection.
        row(groups, "精致洗车").findViewById(R.id.iv_selected).performClick();
        add.findViewById(R.id.layout_right).performClick();
        await(add::isFinishing);

        await(() -> pageTexts(services, 0).contains("精致洗车"));
        row(list(services, 0), "精致洗车").findViewById(R.id.tv_off).performClick();
        // Off moves the service from page 0 to page 1.
        await(() -> pageTexts(services, 1).contains("精致洗车") && !pageTexts(services, 0).contains("精致洗车"));
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void customersAreSortedAddedEditedAndGetConsumptionRecords() {
        BusinessServiceActivity home = open(BusinessServiceActivity.class, new Intent());
        ((TabLayout) home.findViewById(R.id.bottom_tab_view)).getTabAt(1).select();
        View customers = page(home, 1);
        RecyclerView list = customers.findViewById(R.id.recycler_view);
        await(() -> names(list).contains("李娜"));
        // The first two customers in the list's letter order.
        assertEquals(Arrays.asList("李娜", "王芳"), names(list).subList(0, 2));

        click(customers, "添加客户");
        AddCustomerActivity add = next(home, AddCustomerActivity.class);
        type(add, R.id.et_name, "陈静");
        type(add, R.id.et_phone, "13800006104");
        add.findViewById(R.id.rb_female).performClick();
        add.findViewById(R.id.layout_right).performClick();
        // The new customer sorts to the top, and the customer at the end of the order is now off
        // screen.
        await(() -> names(list).get(0).equals("陈静"));
        assertFalse(names(list).contains("张伟"));

        SideLetterBar bar = customers.findViewById(R.id.side_letter_bar);
        // 25.5/27 of the height is the middle of the 26th of 27 slots, near the bottom of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 25.5f / 27, 0));
        await(() -> names(list).contains("张伟"));
        // The jump scrolls the list, so its first visible row is no longer row 0.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        row(list, "张伟").findViewById(R.id.tv_name).performClick();
        CustomerInformationActivity info = next(home, CustomerInformationActivity.class);
        await(() -> text(info, R.id.et_phone).equals("13800006101"));
        type(info, R.id.et_remark, "每周洗车");
        info.findViewById(R.id.layout_right).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Page 1 of the customer screen holds the consumption records.
        click(page(info, 1), "添加消费记录");
        AddConsumptionRecordActivity record = next(info, AddConsumptionRecordActivity.class);
        assertEquals("张伟", text(record, R.id.stv_customer_name));
        choose(record, R.id.stv_add_goods, AddGoodsConsumptionActivity.class, "玻璃水");
        choose(record, R.id.stv_add_service, AddServiceConsumptionActivity.class, "普通洗车");
        record.findViewById(R.id.stv_time).performClick();
        // Confirms the time picker's default time.
        click(dialog(), "确定");
        type(record, R.id.et_money, "45");
        record.findViewById(R.id.layout_right).performClick();
        await(record::isFinishing);

        returnResult(info, record);
        // The new record shows the money as "￥45.0" and its items joined by "、", service first.
        await(() -> pageTexts(info, 1).contains("￥45.0"));
        assertTrue(pageTexts(info, 1).contains("普通洗车、玻璃水"));
        row(list(info, 1), "￥45.0").performClick();
        ConsumptionDetailActivity detail = next(info, ConsumptionDetailActivity.class);
        // The detail screen shows the same money with two decimals.
        await(() -> text(detail, R.id.tv_money).equals("￥45.00"));
        assertTrue(texts(detail.findViewById(R.id.ll_goods_consumption)).contains("玻璃水"));
        assertTrue(texts(detail.findViewById(R.id.ll_service_consumption)).contains("普通洗车"));
    }

    @Test
    public void goodsWithoutANameAreNotSent() {
        AddNewGoodsActivity add = open(AddNewGoodsActivity.class, new Intent());
        type(add, R.id.et_price, "10");
        type(add, R.id.et_stock, "1");
        click(add.getWindow().getDecorView(), "保存");
        assertEquals("请输入商品名", ShadowToast.getTextOfLatestToast());
        // The shared server may hold earlier adds, so only adds with an empty name are ruled out.
        assertTrue(server.received.stream().noneMatch(call -> call.path.equals("520/seller/goods/add")
                && call.param("name").isEmpty()));
        // The form stays open for the name to be typed.
        assertFalse(add.isFinishing());
    }

    @Test
    public void aPriceOfJustADotIsAskedForAgainAndALargePriceIsSentAsTyped() {
        AddNewGoodsActivity add = open(AddNewGoodsActivity.class, new Intent());
        type(add, R.id.et_name, "车载吸尘器");
        add.findViewById(R.id.stv_type).performClick();
        await(() -> find(dialog(), "选择分类") != null);
        click(dialog(), "确定");
        // A lone dot is rejected as a price, and the screen stays open.
        type(add, R.id.et_price, ".");
        type(add, R.id.et_stock, "5");
        click(add.getWindow().getDecorView(), "保存");
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        type(add, R.id.et_price, "1234567.89");
        click(add.getWindow().getDecorView(), "保存");
        await(add::isFinishing);
        // The price is sent exactly as typed, with no rounding or reformatting.
        assertEquals("1234567.89", lastCall("520/seller/goods/add").param("price"));
    }

    @Test
    public void aUserWithoutAShopIsToldSo() {
        // Replaces the owner's login from setup with a user who has no shop.
        TestSupport.login(server, "13900006199");
        open(BusinessServiceActivity.class, new Intent());
        await(() -> "您还没有店铺".equals(ShadowToast.getTextOfLatestToast()));
    }
}
