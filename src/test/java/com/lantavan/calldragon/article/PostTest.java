/*
 * Robolectric tests drive the app's posting screens end to end against one BackendServer shared by
 * the whole class. Each test opens screens with open and next, fills and taps their views, and
 * feeds picker, cropper and child-screen results back with pick, crop and answer. It then checks
 * what the server stored or received and what the screens actually draw. login runs before each
 * test and closeScreens after it, so every test starts logged in with permissions granted and no
 * drafts. waitFor and shows render views into bitmaps, and await polls until a condition holds, so
 * checks only pass once the screen really shows the result.
 */
package com.lantavan.calldragon.article;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.ui.article.AddArticleGoodsActivity;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.ContactsActivity;
import com.lantavan.calldragon.ui.article.DraftActivity;
import com.lantavan.calldragon.ui.article.ForwardDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.ui.article.PostAiyoArticleActivity;
import com.lantavan.calldragon.ui.article.PostArticleActivity;
import com.lantavan.calldragon.ui.article.PostCircleArticleActivity;
import com.lantavan.calldragon.ui.article.PostForwardActivity;
import com.lantavan.calldragon.ui.article.PostTravelArticleActivity;
import com.lantavan.calldragon.ui.article.PostVideoArticleActivity;
import com.lantavan.calldragon.ui.article.bean.content.Video;
import com.lantavan.calldragon.ui.article.SearchContactsActivity;
import com.lantavan.calldragon.ui.article.SelectCircleActivity;
import com.lantavan.calldragon.ui.article.SelectCircleActivityActivity;
import com.lantavan.calldragon.ui.article.SetVideoCoverImageActivity;
import com.lantavan.calldragon.ui.article.adapter.AiyoPhotoAdapter;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.mine.PublishActivity;
import com.lantavan.calldragon.ui.tools.SelectCityActivity;
import com.lantavan.calldragon.ui.travel.TravelIndexFragment;
import com.lzy.okgo.OkGo;
import com.yalantis.ucrop.UCrop;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.Request;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting from the publish menu: aiyo posts, short videos, travel notes and articles, drafts, contacts, circles and
 * their activities, photos full screen and the detail of what was posted, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest {

    /**
     * The test account's mobile; login creates this user only when the store lacks it, so every
     * test reuses one account.
     */
    private static final String MOBILE = "13920000001";
    /**
     * Set once for the class, so its store and received calls build up across tests; tests
     * therefore look at the last matching call or post, or compare counts taken before and after.
     */
    private static BackendServer server;
    /**
     * Every controller opened through open, closed after each test by closeScreens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The login answer; tests read its id and name to check the author of what they post.
     */
    private JSONObject me;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    /**
     * Runs before every test, so each test starts logged in.
     */
    @Before
    public void login() {
        // The server outlives a single test, so adding the user unconditionally would create a
        // duplicate on the second test.
        if (server.store.userByMobile(MOBILE) == null) {
            server.store.addUser(MOBILE, "123456", "车友阿行").put("auth_level", "1");
        }
        me = TestSupport.login(server, MOBILE);
        // Granted on the application, so screens that check camera, storage or contacts access go
        // on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS);
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
        // Drafts kept by one test would otherwise show in another test's DraftActivity, whose item
        // count the draft test expects to reach 0.
        DraftManager.getInstance(RuntimeEnvironment.getApplication()).removeAll();
    }

    /**
     * setup drives the activity through create, start and resume, so its views are laid out before
     * the caller touches them.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the screen's queue, so successive calls
        // yield successive screens and the order of starts matters; pick and crop take intents
        // from the same queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Lets the main thread run what is due in the next frame's time (animations move on). */
    private static void idle() {
        // 16 ms is about one frame at 60 frames per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** The first shown view under the root that matches; null when none. */
    private static View find(View root, Predicate<View> match) {
        // A hidden or gone view cuts off its whole subtree, even children that are themselves
        // visible.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (match.test(root)) return root;
        // Depth first in child order, so a matching parent wins over its children and an earlier
        // child over a later one.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the screen, drawn frame by frame, shows the text, and answers its view. */
    private static View waitFor(Activity activity, String text) {
        // The decor must already be laid out with a nonzero size for the bitmap below; the class's
        // screen qualifiers give it 360 by 2000 dp.
        View decor = activity.getWindow().getDecorView();
        // One bitmap is drawn into on every poll, so each round runs a real draw pass of the whole
        // window before the tree is searched.
        Canvas screen = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The whole text must equal the string, so a view showing a longer text containing it does
        // not match.
        Predicate<View> shows = view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        await(() -> {
            idle();
            decor.draw(screen);
            return find(decor, shows) != null;
        });
        // Searched again after the wait so the caller gets the view itself, not just the fact that
        // it shows.
        return find(decor, shows);
    }

    /** Whether the view, drawn as the screen draws it, shows the colour (near enough, as JPEG keeps it) in its middle. */
    private static boolean shows(View view, int color) {
        // The view must have a nonzero size; the sample is its centre, e.g. (80, 45) for a 160 by
        // 90 view.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return near(shown.getPixel(view.getWidth() / 2, view.getHeight() / 2), color);
    }

    private static boolean near(int pixel, int color) {
        // Alpha is ignored; e.g. a decoded pixel of (10, 240, 5) against pure green sums 10 + 15 +
        // 5 = 30, under 48, so it counts as green.
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 48;
    }

    private static Call last(String path) {
        // Keeps overwriting, so the result is the latest call to the path across all tests so far,
        // or null when none was made.
        Call found = null;
        for (Call call : server.received) {
            if (call.path.equals(path)) found = call;
        }
        return found;
    }

    private static JSONObject lastPost() {
        // Posts are appended as they arrive, so the last one is the newest; the travel and
        // category tests poll this until their title appears.
        return server.store.posts.get(server.store.posts.size() - 1);
    }

    private static Bitmap frame(int color) {
        // A 160 by 90 solid frame, used both as a video frame and as photo content.
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The picture that the server answers at the address. */
    private static Bitmap picture(String url) throws IOException {
        // The bytes come through TestSupport.bytes; decodeByteArray answers null when they are not
        // a picture.
        byte[] served = TestSupport.bytes(url);
        return BitmapFactory.decodeByteArray(served, 0, served.length);
    }

    private static File photo(int color) throws IOException {
        // Written to the app's cache directory so the app can read it through a file uri; PNG
        // keeps the colour exactly.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            frame(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the photo source popup: from the album. */
    private static void chooseAlbum() {
        ListView source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popup_options);
        // Position 1 of the popup's option list is the album, as the method's doc says; no row
        // view is passed.
        source.performItemClick(null, 1, 1);
    }

    /** Picks the files in the system picker that the screen opened. */
    private static void pick(Activity screen, File... files) {
        // The first file creates the ClipData, and the rest are added as extra items, so at least
        // one file is required.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent result = new Intent();
        result.setClipData(clip);
        // The result goes to the intent the screen started last, which also removes it from the
        // queue.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /** Picks the photo in the system picker, then crops it as it is in the cropper that opens. */
    private static void crop(Activity screen, File photo) throws IOException {
        pick(screen, photo);
        // Picking makes the screen start the cropper next, so this takes the cropper's intent.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The picked photo is copied to the cropper's output file, so the cropped picture is the
        // original unchanged.
        Files.copy(photo.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
    }

    /** Taps the city field and picks the city of the province in the city picker that opens. */
    private void city(Activity editor, int field, String province, String city) throws Exception {
        // The picker lists provinces first; tapping one shows its cities, which is why the city
        // row is waited for only after that.
        tap(editor.findViewById(field));
        SelectCityActivity picker = next(editor);
        tap(waitFor(picker, province));
        View row = waitFor(picker, city);
        ListView cities = picker.findViewById(R.id.city_list_view);
        // The row's position is looked up in the list, so the list's own item listener runs just
        // as for a user's tap.
        cities.performItemClick(row, cities.getPositionForView(row), 0);
        // The picker's result goes back to the editor, which fills the tapped field with the city.
        answer(editor, picker);
    }

    private static int count(String path) {
        // Counts over every call since the server started, so callers compare before and after
        // rather than expect an absolute number.
        return (int) server.received.stream().filter(call -> call.path.equals(path)).count();
    }

    /** Taps the view (the row or button that holds it) and lets the screen settle: ButterKnife's clicks wait for that. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The walk starts at the view itself, so a text inside a clickable row clicks the row.
        view.performClick();
        idle();
    }

    /** Hands what the screen answered back to the one that opened it. */
    private static void answer(Activity opener, Activity screen) {
        // The screen's own start intent is handed back as the request, so the opener matches its
        // request code; the code and data are whatever setResult left.
        shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Answers yes in the dialog shown. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The latest dialog must be a support AlertDialog for the cast above.
        idle();
    }

    private static void publish(Activity editor) {
        // The title bar's right action is the send button in every editor here.
        tap(editor.findViewById(R.id.layout_right));
    }

    @Test
    public void anAiyoPostWithTextAndPhotosShowsInTheFeed() throws Exception {
        PublishActivity menu = open(PublishActivity.class, new Intent());
        menu.findViewById(R.id.tv_aiyo).performClick();
        PostAiyoArticleActivity editor = next(menu);
        ((EditText) editor.findViewById(R.id.et_content)).setText("新车提回来了");
        // The add-photo entry opens the photo source popup answered just below.
        tap(waitFor(editor, "添加图片"));
        chooseAlbum();
        pick(editor, photo(Color.RED), photo(Color.GREEN));
        publish(editor);
        // Publishing runs asynchronously; the editor finishing marks that the server has answered.
        await(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = lastPost();
        assertEquals(me.getString("id"), post.getString("uid"));
        assertEquals(2, post.getJSONArray("image").size());

        waitFor(next(editor), "新车提回来了");
        // The server serves uploads under an "image" prefix, so this waits until the first stored
        // photo was fetched.
        await(() -> TestSupport.requested(server, "image" + post.getJSONArray("image").getString(0)));
    }

    @Test
    public void aVideoIsPostedWithTheCoverChosenFromItsFrames() throws Exception {
        // Only the metadata below matters to the shadow retriever; the file's few bytes just have
        // to exist.
        File video = File.createTempFile("video", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        DataSource source = DataSource.toDataSource(video.getPath());
        // 1500 ms of video; the post stores it as "1" and the centre shows "00:01", so the half
        // second is dropped.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // Time -1 is what getFrameAtTime() without a time uses, so black is the default first
        // frame and the initial cover.
        ShadowMediaMetadataRetriever.addFrame(source, -1, frame(Color.BLACK));
        // Times are in microseconds, so this is the frame at 1.5 s, the end of the video, and the
        // only one the cover picker lists.
        ShadowMediaMetadataRetriever.addFrame(source, 1500000, frame(Color.GREEN));

        PublishActivity menu = open(PublishActivity.class, new Intent());
        menu.findViewById(R.id.tv_video).performClick();
        // The video entry asks for confirmation before it opens the system picker.
        confirm();
        pick(menu, video);
        // The menu itself started the picker and, once given the video, finishes and opens the
        // video editor.
        await(menu::isFinishing);
        PostVideoArticleActivity editor = next(menu);
        View cover = editor.findViewById(R.id.image_view);
        await(() -> shows(cover, Color.BLACK));
        cover.performClick();
        SetVideoCoverImageActivity covers = next(editor);
        RecyclerView frames = covers.findViewById(R.id.recycler_view);
        // The picker list must settle at exactly one frame showing green before it is tapped.
        await(() -> frames.getChildCount() == 1 && shows(frames.getChildAt(0), Color.GREEN));
        frames.getChildAt(0).performClick();
        covers.findViewById(R.id.layout_right).performClick();
        assertTrue(covers.isFinishing());

        ((EditText) editor.findViewById(R.id.et_content)).setText("川西的云");
        publish(editor);
        await(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = lastPost();
        assertEquals("clips", post.getString("mold"));
        assertEquals("1", post.getString("duration"));
        assertEquals("川西的云", post.getString("description"));
        // The stored url must be the upload saved under the video_id the publish call sent.
        assertEquals(server.store.uploads.get(last("520/user/video/publish").param("video_id")), post.getString("url"));
        // The served cover shows green, so the frame chosen in the picker, not the default black
        // one, was uploaded.
        assertTrue(near(picture(Urls.getImageUrl(post.getString("cover_image"))).getPixel(10, 10), Color.GREEN));
        PersonalCenterActivity mine = open(PersonalCenterActivity.class, new Intent().putExtra("position", 3));
        waitFor(mine, "川西的云");
        waitFor(mine, "00:01");
    }

    @Test
    public void aTravelNoteGoesOutWithItsCoverCitiesTextBlocksAndPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PublishActivity menu = open(PublishActivity.class, new Intent());
        menu.findViewById(R.id.tv_travel).performClick();
        PostTravelArticleActivity editor = next(menu);
        // Tapping the cover starts the picker that crop answers, and crop answers the cropper it
        // opens next.
        editor.findViewById(R.id.image_view).performClick();
        crop(editor, photo(Color.BLUE));
        city(editor, R.id.stv_departure, "浙江", "杭州");
        city(editor, R.id.stv_destination, "云南", "大理");
        assertEquals("杭州", ((TextView) editor.findViewById(R.id.stv_departure)).getText().toString());

        // Row 1 holds the title field and row 3 the first body text.
        RecyclerView rows = editor.findViewById(R.id.recycler_view);
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_text)).setText("川西三日");
        EditText text = (EditText) rows.getChildAt(3);
        text.setText("第一天\n成都出发，高速很顺");
        text.requestFocus();
        // The cursor sits inside the first line, so the style applied next makes that line a small
        // title.
        text.setSelection(1);
        tap(editor.findViewById(R.id.img_text_style));
        tap(editor.findViewById(R.id.stv_small_title));
        tap(editor.findViewById(R.id.stv_style_done));
        // Styling split the text, so the second line now stands alone in row 4; the cursor at its
        // end makes the photo go after it.
        EditText second = (EditText) rows.getChildAt(4);
        second.requestFocus();
        second.setSelection(second.length());
        editor.findViewById(R.id.img_add_photo).performClick();
        chooseAlbum();
        pick(editor, photo(Color.YELLOW));
        publish(editor);
        // Publishing a travel note asks for confirmation first.
        confirm();
        await(() -> "川西三日".equals(lastPost().getString("title")));
        TestSupport.settle(); // the server has named the post's cities too

        JSONObject post = lastPost();
        assertEquals("杭州", post.getString("dep_name"));
        assertEquals("大理", post.getString("des_name"));
        assertTrue(server.store.uploads.containsValue(post.getString("pic")));
        List<String> kinds = new ArrayList<>();
        for (Object block : post.getJSONArray("blocks")) kinds.add(((JSONObject) block).getString("data_type"));
        // Two text blocks, the styled title line and the rest, then the photo block.
        assertEquals(Arrays.asList("1", "1", "2"), kinds);
        assertEquals("h3", post.getJSONArray("blocks").getJSONObject(0).getString("tag"));
        assertEquals("成都出发，高速很顺", post.getJSONArray("blocks").getJSONObject(1).getJSONObject("data").getString("text"));
        waitFor(open(NormalArticleDetailActivity.class, new Intent().putExtra("id", post.getString("id"))), "成都出发，高速很顺");

        // a raider under 旅游 -> 攻略
        FragmentActivity travel = open(FragmentActivity.class, new Intent());
        // commitNow adds the fragment at once, so its views exist before waitFor draws them.
        travel.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TravelIndexFragment())
                .commitNow();
        waitFor(travel, "川西三日");
    }

    @Test
    public void anArticleWithAGoodsLinkIsKeptAsADraftReopenedAndDeleted() throws Exception {
        PublishActivity menu = open(PublishActivity.class, new Intent());
        menu.findViewById(R.id.tv_article).performClick();
        PostArticleActivity editor = next(menu);
        RecyclerView rows = editor.findViewById(R.id.recycler_view);
        // Lets the editor lay out its rows before they are read by index.
        idle();
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_text)).setText("春季保养清单");
        // Row 1 is the title field and row 2 the body text, which is given focus so the goods link
        // goes in after it.
        EditText text = (EditText) rows.getChildAt(2);
        text.setText("机油和滤芯");
        text.requestFocus();
        text.setSelection(text.length());
        editor.findViewById(R.id.img_add_goods).performClick();
        AddArticleGoodsActivity goods = next(editor);
        ((EditText) goods.findViewById(R.id.et_goods_title)).setText("全合成机油");
        ((EditText) goods.findViewById(R.id.et_goods_link)).setText("http://shop.example/oil");
        goods.findViewById(R.id.layout_add_goods_photo).performClick();
        pick(goods, photo(Color.GRAY));
        // Saving the goods sends them to the server and returns to the editor, which shows their
        // title.
        goods.findViewById(R.id.layout_right).performClick();
        waitFor(editor, "全合成机油");
        await(() -> last("520/user/goods/save") != null);
        assertEquals("http://shop.example/oil", last("520/user/goods/save").param("address"));

        // Going back asks whether to keep the draft; confirming keeps it and closes the editor.
        editor.onBackPressed();
        confirm();
        assertTrue(editor.isFinishing());

        DraftActivity drafts = open(DraftActivity.class, new Intent());
        // The title text sits inside the draft's row, whose parent takes the click and long click.
        View row = (View) waitFor(drafts, "春季保养清单").getParent();
        row.performClick();
        // Opening the draft starts an editor that shows the goods again.
        waitFor(next(drafts), "全合成机油");
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(0, ((RecyclerView) drafts.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(DraftManager.getInstance(drafts).getDrafts().isEmpty());
    }

    @Test
    public void aContactFoundBySearchGetsTheInvite() throws Exception {
        // Registered under the contacts authority, so every contacts query the app makes reaches
        // PhoneContacts.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        ContactsActivity contacts = open(ContactsActivity.class, new Intent().putExtra("sms_body", "一起来玩"));
        // The first contact showing means the list has loaded.
        waitFor(contacts, "李姐");
        contacts.findViewById(R.id.tv_search).performClick();
        SearchContactsActivity search = next(contacts);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("王");
        search.findViewById(R.id.tv_search).performClick();
        tap(waitFor(search, "王师傅"));
        // The search screen's pick goes back to the contacts screen as its result.
        answer(contacts, search);

        contacts.findViewById(R.id.layout_right).performClick();
        // Inviting starts an SMS to the chosen contact's number, carrying the body given when the
        // contacts screen opened.
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13920000011", sms.getDataString());
        assertEquals("一起来玩", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aCirclePostWithAVideoGoesToTheChosenCircleAndActivityAndPlaysInItsFeed() throws Exception {
        // Joins circle 102 through the app's own OkGo client, so the circle can be picked and the
        // publish call carries its id.
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(Urls.CIRCLE_JOIN)
                .post(new FormBody.Builder().add("circleid", "102").build()).build()).execute().close();
        PublishActivity menu = open(PublishActivity.class, new Intent());
        menu.findViewById(R.id.tv_post).performClick();
        PostCircleArticleActivity editor = next(menu);
        tap(editor.findViewById(R.id.tv_select_circle));
        SelectCircleActivity circles = next(editor);
        tap(waitFor(circles, "越野改装"));
        answer(editor, circles);
        tap(editor.findViewById(R.id.tv_select_activity));
        SelectCircleActivityActivity activities = next(editor);
        // The activity list shows the posting allowance before an activity is picked.
        waitFor(activities, "你可以发布的帖子次数 3次/月");
        tap(waitFor(activities, "周末洗车节"));
        answer(editor, activities);

        RecyclerView rows = editor.findViewById(R.id.recycler_view);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_text)).setText("洗车节报名");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_text)).setText("周六上午见");
        // a video of 2.5 s: a first frame that the picture decoder reads (no video decoder here), then the MP4 movie
        // header (time scale 1000, duration 2500) that the back end reads
        File video = File.createTempFile("video", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(video)) {
            frame(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
            // 4 size bytes, 4 type bytes and five 4-byte ints make the 28 bytes the box declares;
            // 2500 over a time scale of 1000 is 2.5 s, shown as "00:02".
            out.write(ByteBuffer.allocate(28).putInt(28).put("mvhd".getBytes(StandardCharsets.US_ASCII))
                    .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(2500).array());
        }
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // The video is inserted after the focused body row.
        rows.getChildAt(1).findViewById(R.id.et_text).requestFocus();
        tap(editor.findViewById(R.id.img_add_video));
        pick(editor, video);
        publish(editor);
        await(editor::isFinishing);
        Call call = last("520/user/circle/publish");
        assertEquals("102", call.param("circle_id"));
        assertEquals("2", call.param("active_id"));
        assertEquals("2", lastPost().getString("active_id"));
        // Publishing opens a screen showing the post with its duration, author and the activity
        // and title joined by a dot.
        Activity centre = next(editor);
        waitFor(centre, "00:02");
        waitFor(centre, "车友阿行");
        waitFor(centre, "周末洗车节·洗车节报名");
        // the circle's name shows on the post outside the circle's lists too
        waitFor(open(PersonalCenterActivity.class, new Intent().putExtra("type", "0")), "越野改装");
        // the feed answers the video's cover (its first frame) as an address that serves it
        String cover = JSON.parseObject(TestSupport.page(Urls.CIRCLE_INDEX)).getJSONArray("data").getJSONObject(0)
                .getJSONArray("body_video").getJSONObject(0).getString("cover_image");
        assertTrue(near(picture(cover).getPixel(10, 10), Color.BLUE));

        // another, kept as a draft, shows the video's play mark among the drafts
        menu = open(PublishActivity.class, new Intent());
        menu.findViewById(R.id.tv_post).performClick();
        editor = next(menu);
        rows = editor.findViewById(R.id.recycler_view);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_text)).setText("洗车节草稿");
        rows.getChildAt(1).findViewById(R.id.et_text).requestFocus();
        // The same file again, in a second post that is kept as a draft instead of being sent.
        tap(editor.findViewById(R.id.img_add_video));
        pick(editor, video);
        editor.onBackPressed();
        confirm();
        View draft = (View) waitFor(open(DraftActivity.class, new Intent()), "洗车节草稿").getParent();
        assertTrue(TestSupport.showsMark(draft.findViewById(R.id.image_play)));
    }

    @Test
    public void aVideoWhoseCoverFrameCannotBeSavedEndsAsFailedInsteadOfWaitingForIt() throws Exception {
        // a file stands where the folder of the cover frames goes
        assertTrue(new File(Environment.getExternalStorageDirectory(), "aiyocar").createNewFile());
        File file = File.createTempFile("video", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            frame(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Constructing a Video starts its upload; the test waits for it to stop and expects the
        // failed state.
        Video video = new Video(file.getPath());
        await(() -> !video.isUploading());
        assertTrue(video.isFailed());
    }

    @Test
    public void anArticleGoesOutInTheCategoryChosenWhichItsRowShows() throws Exception {
        // Opened directly, without the publish menu; idle lets the rows lay out before they are
        // read by index.
        PostArticleActivity editor = open(PostArticleActivity.class, new Intent());
        RecyclerView rows = editor.findViewById(R.id.recycler_view);
        idle();
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_text)).setText("换季保养");
        ((EditText) rows.getChildAt(2)).setText("空调滤芯该换了");
        // Tapping the title bar opens the category dialog, whose confirm button is then found by
        // its text and tapped.
        tap(editor.findViewById(R.id.tv_top_bar_title));
        TestSupport.settle();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                view -> view instanceof TextView && "确定".contentEquals(((TextView) view).getText())));
        publish(editor);
        await(() -> "换季保养".equals(lastPost().getString("title")));
        TestSupport.settle();
        // A dialog follows the send and is confirmed; the screen it leads to shows the category.
        confirm();
        waitFor(next(editor), "保养");
    }

    @Test
    public void aPostsPhotosOpenFullScreenAndPage() throws Exception {
        // true makes fastjson keep the fields in insertion order; the post goes into the store
        // directly rather than through an editor.
        JSONObject post = new JSONObject(true);
        post.put("id", server.store.nextId());
        post.put("uid", me.getString("id"));
        post.put("mold", "dynamic");
        post.put("name", me.getString("name"));
        post.put("content", "两张照片");
        post.put("image", Arrays.asList("/upload/a.jpg", "/upload/b.jpg"));
        server.store.posts.add(post);
        AiyoArticleDetailActivity detail = open(AiyoArticleDetailActivity.class, new Intent().putExtra("id", post.getString("id")));
        waitFor(detail, "两张照片");
        // Waits until the second photo was fetched, so both photo cells have loaded before one is
        // tapped.
        await(() -> TestSupport.requested(server, "image/upload/b.jpg"));
        RecyclerView photos = (RecyclerView) find(detail.getWindow().getDecorView(),
                view -> view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AiyoPhotoAdapter);
        // Tapping the second photo opens the viewer at that photo, so the page reads 2 of 2.
        photos.getChildAt(1).performClick();
        PhotoViewActivity viewer = next(detail);
        TextView page = viewer.findViewById(R.id.tv_page);
        assertEquals("2/2", page.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/2", page.getText().toString());
        viewer.findViewById(R.id.img_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aForwardOpensInItsDetailAndLeadsToTheArticle() throws Exception {
        // Finds an article the server already holds by its title.
        String article = server.store.posts.stream().filter(p -> "冬季用车保养指南".equals(p.getString("title")))
                .findFirst().get().getString("id");
        NormalArticleDetailActivity original = open(NormalArticleDetailActivity.class, new Intent().putExtra("id", article));
        waitFor(original, "冬季用车保养指南");
        original.findViewById(R.id.img_top_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_forward).performClick();
        PostForwardActivity forward = next(original);
        TestSupport.settle(); // the forwarded article has loaded, as the send waits for it
        ((EditText) forward.findViewById(R.id.et_content)).setText("入冬必看");
        forward.findViewById(R.id.layout_right).performClick();
        await(forward::isFinishing);

        ForwardDetailActivity detail = open(ForwardDetailActivity.class, new Intent().putExtra("id", lastPost().getString("id")));
        waitFor(detail, "入冬必看");
        // The forward detail shows the new text, the original author's handle and the article's
        // title, which opens that article.
        waitFor(detail, "@老司机阿杰");
        tap(waitFor(detail, "冬季用车保养指南"));
        waitFor(next(detail), "防冻液、胎压和电瓶，一样都不能少。");
    }

    @Test
    public void anAiyoPostNeedsText() throws Exception {
        // Taken before the attempt, since the server's count includes other tests' posts.
        int sent = count("520/dynamic/add");
        PublishActivity menu = open(PublishActivity.class, new Intent());
        // Opens the aiyo editor through the menu's icon rather than its text.
        menu.findViewById(R.id.iv_aiyo).performClick();
        PostAiyoArticleActivity editor = next(menu);
        publish(editor);
        // Publishing with no text keeps the editor open and sends nothing.
        assertEquals("请输入内容之后再发布哦", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(sent, count("520/dynamic/add"));
    }

    /** The phone's contacts by name (sort key order): name and number; a selection's argument is a "like" pattern. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Two contacts, each a name and a number, answered in this order.
         */
        private static final String[][] CONTACTS = {{"李姐", "13920000012"}, {"王师傅", "13920000011"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever columns the app asks for, and addRow needs rows of the
            // same length, so queries must ask for exactly two columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] contact : CONTACTS) {
                // With no arguments every contact matches; otherwise the % signs are stripped and
                // the rest is a plain substring test, e.g. "%王%" becomes "王". The selection and
                // sort order are ignored.
                if (args == null || contact[0].contains(args[0].replace("%", ""))) cursor.addRow(contact);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
