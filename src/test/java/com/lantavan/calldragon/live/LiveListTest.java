/*
 * Drives the live list tab and the live room under Robolectric against one back-end server that
 * the whole class shares. Each test starts logged out. Every screen a test opens goes through
 * open, and closeScreens closes those screens after the test. The long test seeds an anchor with
 * twenty lives and hosts the tab in a bare FragmentActivity. It then follows the banner to a
 * preview and turns on its reminder, scrolls to the seeded live, and refreshes to find a live
 * posted after the first load. The shorter tests open a preview room directly to check the
 * logged-out reminder and the landscape layout.
 */
package com.lantavan.calldragon.live;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.LiveApi;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.live.LiveListFragment;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static com.lantavan.calldragon.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The live list tab (hosted in a plain activity): previews in the banner, the anchors, lives by pages; reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LiveListTest {

    /**
     * Set once per class, so every test reads and writes the same server and store; the tests here
     * add users under mobiles of their own.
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

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup() drives the activity through create, start and resume, so the returned screen is
        // already laid out; its controller is kept so that closeScreens can close it.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The row of the list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only the children attached now are searched, so a row scrolled out of view yields null;
        // callers scroll before asking.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits for the preview's reminder button to show this text. */
    private static TextView alarm(LiveDetailActivity room, String text) {
        TextView alarm = room.findViewById(R.id.tv_alarm);
        // The whole label must equal the text, so a label that only contains it does not end the
        // wait.
        await(() -> text.equals(alarm.getText().toString()));
        return alarm;
    }

    @Test
    public void theListShowsBannerUsersAndLivesRemindsOfAPreviewRefreshesLoadsMoreAndOpensALive() {
        TestSupport.login(server, "13970000100");
        JSONObject anchor = server.store.addUser("13970000101", null, "川藏主播");
        // Twenty lives by one anchor; the wait below expects the last one posted among the first
        // rows laid out, next to the seeded anchor's name.
        for (int i = 1; i <= 20; i++) {
            TestSupport.post(server, anchor, "video", "路况直播" + i);
        }
        LiveListFragment tab = new LiveListFragment();
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        await(() -> row(list, "路况直播20") != null && texts(list).contains("小车主播"));

        ((View) tab.getView().findViewById(R.id.img_banner).getParent()).performClick();
        // getNextStartedActivity removes the intent it returns, so every later read sees only
        // activities started after this one.
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals("preview", preview.getStringExtra("type"));
        LiveDetailActivity room = open(LiveDetailActivity.class, preview);
        // While logged in, a tap must turn the label from its off text to its on text; alarm waits
        // for each in turn.
        alarm(room, "开启提醒").performClick();
        alarm(room, "提醒已开");

        await(() -> {
            // The scroll is repeated on every check because loading more can add items and move
            // the last position; the wait ends once the seeded live's row is laid out.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return row(list, "新车试驾直播") != null;
        });
        row(list, "新车试驾直播").performClick();
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveApi.SEEDED_LIVE, live.getStringExtra("id"));
        assertEquals("live", live.getStringExtra("type"));

        // Posted after the first load, so only a refresh can bring this 21st live into the list,
        // and the wait scrolls back to the top to find it.
        TestSupport.post(server, anchor, "video", "路况直播21");
        ((SmartRefreshLayout) tab.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        await(() -> {
            list.scrollToPosition(0);
            return row(list, "路况直播21") != null;
        });
        row(list, "路况直播21").performClick();
        LiveDetailActivity added = open(LiveDetailActivity.class, shadowOf(host).getNextStartedActivity());
        TextView title = added.findViewById(R.id.tv_live_title);
        // The room loads its title and anchor from the server, so the title is awaited before the
        // anchor name is read.
        await(() -> "路况直播21".contentEquals(title.getText()));
        assertEquals("川藏主播", ((TextView) added.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void aReminderAskedForWhileLoggedOutOpensTheLoginAndSendsNothing() {
        // Opened straight from an intent while logged out, since logOut ran before the test.
        Intent intent = new Intent().putExtra("id", LiveApi.SEEDED_PREVIEW).putExtra("type", "preview");
        LiveDetailActivity room = open(LiveDetailActivity.class, intent);
        TextView alarm = alarm(room, "开启提醒");
        // Settling before the count keeps the room's own loading requests out of the baseline, so
        // only a request caused by the tap could change it.
        TestSupport.settle();
        int received = calls(server).size();
        alarm.performClick();
        // Runs the work that the tap posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(room).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(received, calls(server).size());
    }

    @Test
    public void aPicturePreviewTurnedToLandscapeShowsItsAnchorAndTheEyeHidesAndShowsTheChat() {
        Intent intent = new Intent().putExtra("id", LiveApi.SEEDED_PREVIEW).putExtra("type", "preview");
        LiveDetailActivity room = open(LiveDetailActivity.class, intent);
        TestSupport.settle();
        Configuration landscape = new Configuration(room.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The change is delivered by hand on a copy of the current configuration set to landscape;
        // the activity is not recreated.
        room.onConfigurationChanged(landscape);
        View chat = room.findViewById(R.id.rv_chat_list);
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_video_user_name).getVisibility());
        assertEquals(View.GONE, chat.getVisibility());

        room.findViewById(R.id.layout_eye).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.layout_top).getVisibility());
        // Settling between the two taps lets the first tap's work finish before the second tap
        // brings back both views.
        TestSupport.settle();
        room.findViewById(R.id.layout_eye).performClick();
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_top).getVisibility());
    }
}
