/*
 * Runs the app's launch paths under Robolectric with native graphics: the guide on a first start,
 * the welcome countdown and start advertisements on later starts, deep links and push messages
 * that open a detail over the main screen, the main screen's bottom tabs, the login gate before
 * publishing, and back twice to exit. Whether a start is the first is kept in the first
 * preferences file under is_first, which tests set before opening the welcome screen. Robolectric
 * does not launch started activities, so next takes each started intent in order and checks its
 * class, and open runs it. TestSupport.logOut runs before each test and the opened screens are
 * closed after it.
 */
package com.lantavan.calldragon.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.service.MyPushIntentService;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.ui.home.dialog.AdvertisementDialog;
import com.lantavan.calldragon.ui.login.AdvertisementActivity;
import com.lantavan.calldragon.ui.login.FirstStartActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.login.WelcomeActivity;
import com.lantavan.calldragon.ui.mine.PublishActivity;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.LoginEditTextView;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: the guide, the welcome advertisement, deep links and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Fetched once for the class; tests read its store, base URL and received calls.
     */
    private static BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void logOut() {
        TestSupport.logOut();
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    @Test
    public void theFirstStartShowsTheGuidePagesThenTheMainScreen() {
        // The launcher intent opens the welcome screen, which on a first start finishes at once
        // after starting the guide.
        WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
        assertTrue(welcome.isFinishing());
        FirstStartActivity guide = open(FirstStartActivity.class, next(welcome, FirstStartActivity.class));
        ViewPager pages = guide.findViewById(R.id.view_pager);
        // The guide has four pages; the last one at index 3 carries the tap that leaves it.
        assertEquals(4, pages.getAdapter().getCount());

        // Jumps to the last page without animation, and draining the main looper attaches and
        // binds it before its image is searched.
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(lastPageImage(pages));
        next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        // Leaving the guide must store is_first as false; the default true makes a missing key
        // fail.
        assertFalse(firstStart().getBoolean("is_first", true));
    }

    @Test
    public void laterStartsCountDownOnTheWelcomeAdvertisementAndSkipToTheMainScreenWithTheStartAdvertisementsThatOpenOnATap() {
        // Marks the first start as done so the welcome screen shows the advertisement countdown
        // instead of the guide; commit writes before the screen reads it.
        firstStart().edit().putBoolean("is_first", false).commit();
        WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
        TextView skip = welcome.findViewById(R.id.tv_jump);
        // The skip label becomes visible only once the countdown is running.
        await(() -> skip.getVisibility() == View.VISIBLE);
        // 跳过 4, or 跳过 3 when a frame drawn as the countdown starts has moved the clock on
        int first = Integer.parseInt(skip.getText().toString().substring("跳过 ".length()));
        assertTrue(first == 4 || first == 3);
        // Advancing the paused main looper's clock by one second must lower the count by exactly
        // one, for example from 4 to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 " + (first - 1), skip.getText().toString());

        // Skipping starts two screens in this order: the advertisement screen, whose data extra is
        // a list of two start advertisements, then the main screen.
        click(skip);
        Intent ads = next(welcome, AdvertisementActivity.class);
        assertEquals(2, ((List<AdvertisementResponse>) ads.getSerializableExtra("data")).size());
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        // The advertisement screen is opened from the captured intent; its first banner page sits
        // inside the pager that is the frame's first child.
        AdvertisementActivity shown = open(AdvertisementActivity.class, ads);
        ViewGroup banner = (ViewGroup) ((ViewGroup) shown.findViewById(R.id.frame_layout)).getChildAt(0);
        click(((ViewPager) banner.getChildAt(0)).getChildAt(0));
        // An H5 advertisement opens the web view with its target as the url extra.
        assertEquals(server.baseUrl() + "ad/launch1", next(shown, CommonWebViewActivity.class).getStringExtra("url"));
        // The skip label on the advertisement screen closes it.
        click(shown.findViewById(R.id.tv_jump));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aSingleStartAdvertisementStaysOnScreen() {
        // Builds one H5 advertisement by hand; with this single entry the screen must still be
        // open once the looper has drained.
        AdMaterial material = new AdMaterial();
        material.setMaterial_url(server.baseUrl() + "image/ad/launch1.png");
        material.setMaterial_open_type("H5");
        material.setMaterial_target(server.baseUrl() + "ad/launch1");
        AdvertisementResponse advertisement = new AdvertisementResponse();
        advertisement.setAd_name("启动广告一");
        advertisement.setMaterial(Collections.singletonList(material));
        AdvertisementActivity shown = open(AdvertisementActivity.class, new Intent()
                .putExtra("data", new ArrayList<>(Collections.singletonList(advertisement))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void aDeepLinkOrAPushOpensItsDetailOverTheMainScreenAndALinkWithoutATargetStartsAsUsual() {
        firstStart().edit().putBoolean("is_first", false).commit();
        // The first post whose mold is content is the article the link and the push both name.
        JSONObject article = server.store.posts.stream()
                .filter(post -> "content".equals(post.getString("mold"))).findFirst().get();
        // A view intent whose URI carries the article's id makes the welcome screen start the
        // detail first and then the main screen.
        WelcomeActivity linked = open(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("aiyocar://scheme=" + article.getString("id"))));
        Intent shown = next(linked, NormalArticleDetailActivity.class);
        next(linked, MainActivity.class);
        NormalArticleDetailActivity detail = open(NormalArticleDetailActivity.class, shown);
        // The detail is loaded from the backend, so the test waits until the article's title is
        // among the texts shown.
        await(() -> TestSupport.shown(detail.getWindow().getDecorView()).contains(article.getString("title")));

        // a push message names its target as the advertisements do, and opens it the same way
        Application app = RuntimeEnvironment.getApplication();
        // The push extra names a type and a value, the same way the advertisements name their
        // target.
        JSONObject extra = new JSONObject();
        extra.put("type", "ContentView");
        extra.put("value", article.getString("id"));
        PushAgent.getInstance(app).receive("{\"extra\":" + extra + "}");
        // Receiving the message starts the app's push service; its intent is taken from the
        // application's shadow.
        Intent message = shadowOf(app).getNextStartedService();
        // The service is built and created only to call onMessage with that intent, which starts
        // the welcome screen carrying the target.
        Robolectric.buildService(MyPushIntentService.class, message).create().get().onMessage(app, message);
        WelcomeActivity pushed = open(WelcomeActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(article.getString("id"), next(pushed, NormalArticleDetailActivity.class).getStringExtra("id"));
        next(pushed, MainActivity.class);

        // A link that names no known target falls back to the usual start: the welcome screen
        // stays open and shows its advertisement image.
        WelcomeActivity unknown = open(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("aiyocar://nothing=1")));
        assertFalse(unknown.isFinishing());
        assertNotNull(unknown.findViewById(R.id.img_advertisement));
    }

    @Test
    public void theTabsSwitchPagesAndASecondTapOnATabSendsItsPageToTheTop() {
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pages = main.findViewById(R.id.view_pager);
        View tabs = main.findViewById(R.id.bottom_tab_view);
        // Lets the main screen's first loads finish before the tabs are tapped.
        TestSupport.settle();
        // The tab is found by its label; the second tab maps to page index 1.
        click(withText(tabs, "圈子"));
        assertEquals(1, pages.getCurrentItem());
        // the circle tab's popup advertisement, which the home tab fetched
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdvertisementDialog);
        TestSupport.settle();
        // Circle index requests made so far, so the second tap can be shown to add exactly one.
        int loads = count("520/circle/index");

        // A second tap on the already selected tab must request the circle index once more.
        click(withText(tabs, "圈子"));
        TestSupport.settle();
        assertEquals(loads + 1, count("520/circle/index"));
        // The last label's tab maps to page index 3.
        click(withText(tabs, "我"));
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void publishingWhenSignedOutAsksForLoginFirstThenOpensThePublishMenu() {
        // Seeds the user whose phone number and password the login screen is filled with below.
        server.store.addUser("13970006001", "secret7", "车友6001");
        MainActivity main = open(MainActivity.class, new Intent());
        // Signed out, the publish button starts the login screen for a result instead of the
        // publish menu.
        click(main.findViewById(R.id.img_publish));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, asked.intent);
        ((LoginEditTextView) login.findViewById(R.id.et_phone)).getEditextText().setText("13970006001");
        ((LoginEditTextView) login.findViewById(R.id.et_pwd)).getEditextText().setText("secret7");
        click(login.findViewById(R.id.tv_login));
        // Login goes through the backend, so the test waits until the login screen finishes
        // itself.
        await(login::isFinishing);
        // Robolectric does not pass results between screens; the login's result code and intent
        // are delivered to the main screen by hand, which then starts publishing.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent publish = next(main, PublishActivity.class);
        // The publish screen receives the logged-in user's auth level as an extra.
        assertEquals(UserDataUtils.getUser().getAuth_level(), publish.getStringExtra("auth_level"));
    }

    @Test
    public void backOnceShowsTheExitHintAndBackAgainExits() {
        MainActivity main = open(MainActivity.class, new Intent());
        // The first back press only shows the exit toast and keeps the screen open; the second
        // finishes it.
        main.onBackPressed();
        assertEquals("再点击一次退出小车哎哟", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The package manager's launch intent, so the test starts wherever the manifest points the
     * launcher.
     */
    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * The private preferences file that holds the is_first flag.
     */
    private static android.content.SharedPreferences firstStart() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The latest screen the activity started and not yet looked at, which must be of this class. */
    private static Intent next(Activity activity, Class<?> screen) {
        // Some screens start the next one only after background work, so this waits; peek leaves
        // the intent queued for get to take.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The guide page's picture that a tap on goes on: only the last has a listener. */
    private static View lastPageImage(ViewPager pages) {
        // The pager holds only the pages it has created as children, so the last page must be
        // current before this search.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View image = pages.getChildAt(i).findViewById(R.id.image_view);
            if (image.hasOnClickListeners()) return image;
        }
        // Fails the test when no created page's image has a click listener.
        throw new AssertionError("no last page");
    }

    /**
     * Depth-first search for the first TextView whose text equals the label; null when there is
     * none, which makes click throw.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * After the tap, draining the main looper runs the work the tap posted, such as page switches
     * and dialogs.
     */
    private static void click(View view) {
        // a tab's title sits in the tab, which takes the tap
        View target = view.hasOnClickListeners() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the backend's received calls on exactly this path.
     */
    private static int count(String path) {
        return (int) server.received.stream().filter(call -> call.path.equals(path)).count();
    }
}
