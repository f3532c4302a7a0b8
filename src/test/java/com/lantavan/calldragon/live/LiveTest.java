/*
 * Exercises the live room: its details and online count, the anchor's messages, the goods tab and
 * the pages their rows open, and playback behind the mobile-data notice along with its
 * orientation. It also covers follow, like, favourite and share, the chat room with a second
 * account, and an unknown id. open builds the room from an intent that holds only the id, and
 * closeScreens closes every screen a test opened. The helpers read TextViews, find a tab's
 * fragment by its class, and tap a row found by its text to read the page that the started intent
 * leads to.
 */
package com.lantavan.calldragon.live;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.LiveApi;
import com.lantavan.calldragon.ui.live.LiveChatFragment;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.live.LiveMessageFragment;
import com.lantavan.calldragon.ui.live.LiveWatchAndBuyFragment;
import com.lantavan.calldragon.widget.MyTabLayout;
import com.netease.nimlib.sdk.chatroom.MemoryChatRoomService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room: details, the anchor's messages, goods to watch and buy, follow, like, favourite and the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LiveTest {

    private static BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    /** Closes the screens, so that they leave the chat room's observers. */
    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    private LiveDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id);
        // The controller joins screens before setup runs, so a room that fails while starting is
        // still closed after the test.
        ActivityController<LiveDetailActivity> controller = Robolectric.buildActivity(LiveDetailActivity.class, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    private static String text(LiveDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T fragment(LiveDetailActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type, or null while the tab that holds it has
        // not been created yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** The page that a tap on the row of the list that shows the text opens. */
    private static String tap(LiveDetailActivity activity, View list, String text) throws IOException {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
        // the first match is tapped, and an empty result throws.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        TestSupport.item(found.get(0)).performClick();
        return TestSupport.page(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLiveShowsItsDetailsTheAnchorsMessagesAndTheGoodsToWatchAndBuy() throws IOException {
        // Settling first lets earlier departures reach the count; a live that nobody has joined
        // counts as 0.
        TestSupport.settle();
        int watching = server.store.online.getOrDefault(LiveApi.SEEDED_LIVE, 0);
        LiveDetailActivity activity = open(LiveApi.SEEDED_LIVE);
        await(() -> text(activity, R.id.tv_live_title).equals("新车试驾直播"));
        // Opening the room adds exactly one watcher: for example, 3 before gives 4 here.
        assertEquals(watching + 1, (int) server.store.online.get(LiveApi.SEEDED_LIVE));
        assertEquals("小车主播", text(activity, R.id.tv_user_name));
        // The messages list is inside the room's message fragment, not in the activity's own
        // layout.
        View messages = fragment(activity, LiveMessageFragment.class).getView().findViewById(R.id.recycler_view);
        await(() -> texts(messages).contains("行车记录仪"));
        assertTrue(texts(messages).contains("欢迎来到直播间，今天试驾新款SUV"));
        assertTrue(tap(activity, messages, "行车记录仪").contains("<title>行车记录仪</title>"));

        ((MyTabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The goods fragment may not exist until its tab is chosen, so the null check comes first
        // in the wait.
        await(() -> fragment(activity, LiveWatchAndBuyFragment.class) != null
                && texts(fragment(activity, LiveWatchAndBuyFragment.class).getView()).contains("车载空气净化器"));
        assertTrue(texts(fragment(activity, LiveWatchAndBuyFragment.class).getView()).contains("新款SUV试驾全记录"));
        assertTrue(tap(activity, fragment(activity, LiveWatchAndBuyFragment.class).getView(), "车载空气净化器")
                .contains("<title>车载空气净化器</title>"));

        // leaving the room, one fewer watches the live
        TestSupport.close(screens);
        // Clearing the list keeps closeScreens from closing the same controllers a second time
        // after the test.
        screens.clear();
        await(() -> server.store.online.get(LiveApi.SEEDED_LIVE) == watching);
    }

    @Test
    public void theLivePlaysItsStreamUnderItsCoverSoTheEyeHidesTheChatAndThePreviewShowsItsPicture()
            throws PackageManager.NameNotFoundException {
        LiveDetailActivity activity = open(LiveApi.SEEDED_LIVE);
        // Without Wi-Fi the room shows its check layer, and behind it the live's cover image is
        // requested from the server.
        await(() -> activity.findViewById(R.id.layout_check_wifi).getVisibility() == View.VISIBLE);
        await(() -> TestSupport.requested(server, "image/seed/live1.png"));
        // the phone does not turn the room, as no player exists yet: the room's entry keeps it portrait
        ActivityInfo entry = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, entry.screenOrientation);
        // This tap goes past the check layer; settling lets its work finish before the full-screen
        // button is tapped.
        activity.findViewById(R.id.tv_play_no_wifi).performClick();
        TestSupport.settle();
        // the player's full-screen button still turns it
        activity.findViewById(R.id.img_scale).performClick();
        // The full-screen button changes the requested orientation at run time, which the
        // manifest's portrait entry does not prevent.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.layout_eye).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_top).getVisibility());

        // A preview room, opened while the live is still open, must request its own picture.
        open(LiveApi.SEEDED_PREVIEW);
        await(() -> TestSupport.requested(server, "image/seed/preview2.png"));
    }

    @Test
    public void followLikeFavouriteAndShareReachTheServer() throws IOException {
        // Follow, like and favourite are sent with this user's session, so the test logs in first.
        JSONObject user = TestSupport.login(server, "13900001301");
        LiveDetailActivity activity = open(LiveApi.SEEDED_LIVE);
        await(() -> text(activity, R.id.tv_live_title).equals("新车试驾直播"));

        activity.findViewById(R.id.tv_follow).performClick();
        await(() -> activity.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        // The seeded live's anchor is looked up by mobile in the store, to check that the follow
        // reached the server.
        String anchor = server.store.userByMobile("13900005200").getString("id");
        assertTrue(server.store.followsOf(user.getString("id")).contains(anchor));

        activity.findViewById(R.id.layout_like).performClick();
        await(() -> text(activity, R.id.tv_like_num).equals("1"));

        activity.findViewById(R.id.img_collect_main).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite state is kept on the icon as its tag, which reads "1" after a successful
        // favourite.
        assertEquals("1", activity.findViewById(R.id.img_collect_main).getTag());

        activity.findViewById(R.id.img_share_main).performClick();
        // The share action opens the live's page, which must carry the live's title.
        assertTrue(TestSupport.sharedPage().contains("<title>新车试驾直播</title>"));
    }

    @Test
    public void aMessageSentInTheChatRoomAndOneFromAnotherAccountShowInTheRoomsListWithTheirSenders() {
        // The second account is only added to the store; its message arrives through the chat
        // service below, not through the app.
        JSONObject other = server.store.addUser("13900001303", null, "车友小王");
        TestSupport.login(server, "13900001302");
        LiveDetailActivity activity = open(LiveApi.SEEDED_LIVE);
        await(() -> text(activity, R.id.tv_live_title).equals("新车试驾直播"));

        activity.findViewById(R.id.tv_post_chat_main).performClick();
        // The chat button opens an input dialog, found as the latest dialog that Robolectric
        // recorded.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText("主播好");
        input.findViewById(R.id.tv_send).performClick();
        View chat = fragment(activity, LiveChatFragment.class).getView();
        // The expected sender name ends with the last four digits of the logged-in mobile: 1302
        // from 13900001302.
        await(() -> texts(chat).contains("车友1302：主播好"));

        // The room's chat id is "room" followed by the live id; the text is delivered as if the
        // other account's accid had sent it.
        MemoryChatRoomService.deliverText(other.getString("accid"), "room" + LiveApi.SEEDED_LIVE, "几点开始试驾？");
        await(() -> texts(chat).contains("车友小王：几点开始试驾？"));
    }

    @Test
    public void aLiveThatIsGoneShowsTheServersAnswer() {
        open("404");
        // An unknown id gets an error answer from the server, which the room shows as a toast.
        await(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
