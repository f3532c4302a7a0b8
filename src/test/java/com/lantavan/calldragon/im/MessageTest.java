/*
 * Drives the message list, the nearby-place search, a chat and the full-screen photo viewer. Every
 * screen opened through `open` is kept in `screens` and closed after each test. Conversations are
 * set up by injecting deliveries with `MemoryMsgService` and by sending through the NIM
 * `MsgService` while logged in as the other user, then logging back in. The tests check the
 * notification badge, the newest conversation's last message and unread count, and opening a chat
 * with the `account` extra. They also check a typed nearby search with no location fix, and an
 * image message labelled in the list and opened full screen.
 */
package com.lantavan.calldragon.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.im.ChatActivity;
import com.lantavan.calldragon.ui.im.ImageWatchActivity;
import com.lantavan.calldragon.ui.im.MessageActivity;
import com.lantavan.calldragon.ui.im.SearchPoiActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MemoryMsgService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message screen's recent conversations and counts, nearby places, and a chat photo full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest {

    private static BackendServer server;
    /**
     * An instance field, which JUnit recreates for each test, so it only holds that test's
     * screens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @After
    public void closeScreens() {
        // Closes the screens so that no activity outlives its test.
        TestSupport.close(screens);
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        // `setup()` takes the activity through creation to a resumed, visible state before it is
        // returned.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Logs the app in as the first mobile, after making the user of the second; answers both users. */
    private static JSONObject[] login(String mobile, String friendMobile) {
        // Index 0 of the result is the app's own user and index 1 is the friend.
        JSONObject friend = TestSupport.login(server, friendMobile);
        return new JSONObject[]{TestSupport.login(server, mobile), friend};
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theMessageListShowsRecentConversationsWithUnreadCountsAndOpensAChat() throws IOException {
        JSONObject[] users = login("13970000001", "13970000002");
        String friend = users[1].getString("accid");
        // These two deliveries and the one message sent below make the 3 unread messages expected
        // later.
        MemoryMsgService.deliverText(friend, users[0].getString("accid"), "在吗？");
        MemoryMsgService.deliverText(friend, users[0].getString("accid"), "周末一起自驾游吧");
        // the friend, logged in on this device, writes to this user, who then logs in again and has it as received
        TestSupport.login(server, "13970000002");
        // Sent while logged in as the friend, so after the next login it counts as received by the
        // first user.
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage(users[0].getString("accid"), SessionTypeEnum.P2P, "我在路上"), false);
        TestSupport.login(server, "13970000001");
        // the friend follows this user from their own device
        new OkHttpClient().newCall(new Request.Builder().url(Urls.FOLLOW + "?touid=" + users[0].getString("id"))
                .header("Cookie", "session=" + server.store.startSession(users[1])).build()).execute().close();

        MessageActivity activity = open(MessageActivity.class, new Intent());
        // The badge is hidden until its count loads.
        await(() -> activity.findViewById(R.id.notificationCount).getVisibility() == View.VISIBLE);
        // The follow above is the only extra event this test creates, and the badge is expected to
        // read 1.
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.notificationCount));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits until the first row names the friend.
        await(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("车友0002"));
        View row = list.getChildAt(0);
        // The newest message is the one sent while logged in as the friend; the unread count is 2
        // deliveries plus 1 sent, giving 3.
        assertEquals("我在路上", text(row, R.id.tv_content));
        assertEquals("3", text(row, R.id.tv_unread));

        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The row opens the chat with the friend's `accid` under `account`, unlike the `uid` extra
        // used from the profile screen.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, chat.getStringExtra("account"));
        assertEquals("车友0002", text(open(ChatActivity.class, chat).getWindow().getDecorView(), R.id.tv_top_bar_title));
    }

    @Test
    public void withoutALocationFixATypedNearbySearchSaysItCannotFindPlaces() {
        // Permissions are granted, but no location is ever supplied, so the search runs with no
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SearchPoiActivity activity = open(SearchPoiActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_address)).setText("加油站");
        activity.findViewById(R.id.tv_confirm_cancel).performClick();
        // Expected outcome: a toast, an empty city label and an empty place list.
        assertEquals("无法获取附近地址信息", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_located_city));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_poi_list)).getAdapter().getItemCount());
    }

    @Test
    public void aChatPhotoIsNamedInTheMessageListAndOpensFullScreen() throws IOException {
        String friend = login("13970000003", "13970000004")[1].getString("accid");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An image message sent from this account to the friend.
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createImageMessage(friend, SessionTypeEnum.P2P, file, null), false);
        RecyclerView rows = open(MessageActivity.class, new Intent()).findViewById(R.id.recycler_view);
        // The list row labels image messages with "[图片]" instead of text.
        await(() -> rows.getChildCount() > 0 && "[图片]".equals(text(rows.getChildAt(0), R.id.tv_content)));

        // Opened directly with the `account` extra.
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("account", friend));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1);
        // Tapping the image starts the viewer; its intent is captured and opened.
        list.getChildAt(0).findViewById(R.id.iv_content).performClick();
        ImageWatchActivity photo = open(ImageWatchActivity.class, shadowOf(chat).getNextStartedActivity());
        ViewPager pages = photo.findViewById(R.id.vpImage);
        // Waits for a single page whose view holds a loaded bitmap.
        await(() -> pages.getChildCount() == 1
                && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // The button for viewing the original image is expected to be hidden for this message.
        assertEquals(View.GONE, photo.findViewById(R.id.btnWatchOrigImage).getVisibility());
    }
}
