/*
 * Drives `ChatActivity` for pairs of users made with `TestSupport.login`, with the friend logged
 * in first so the app ends up signed in as the first mobile. Incoming messages are injected with
 * `MemoryMsgService.deliverText`, and list contents are read through `texts`. The tests cover
 * history plus a live arrival, sending a text and then a photo through a picker result, seeing
 * both from the friend's side after logging in as the friend, and refusing an empty message. Each
 * test uses its own mobiles, so state kept on the shared back end does not overlap between tests.
 */
package com.lantavan.calldragon.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.im.ChatActivity;
import com.netease.nimlib.sdk.msg.MemoryMsgService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private chat over the IM stand-in: history, sending a text and a photo, receiving the other account's message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    /** Logs the app in as the first mobile, after making the user of the second; answers both users. */
    private static JSONObject[] login(String mobile, String friendMobile) {
        // Index 0 of the result is the app's own user and index 1 is the friend.
        JSONObject friend = TestSupport.login(server, friendMobile);
        return new JSONObject[]{TestSupport.login(server, mobile), friend};
    }

    /** Opens the chat with the user, as the profile screen does. */
    private static ChatActivity chat(JSONObject friend) {
        // Passes the back-end `id` under `uid`, not the IM `accid`.
        Intent intent = new Intent().putExtra("uid", friend.getString("id"));
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void historyShowsAndTheOtherAccountsMessageArrives() {
        JSONObject[] users = login("13900001501", "13900001502");
        // The `accid` values address IM accounts and are separate from the back-end `id`.
        String me = users[0].getString("accid");
        String friend = users[1].getString("accid");
        // Delivered before the screen opens, so it must show up as history.
        MemoryMsgService.deliverText(friend, me, "在吗？");
        ChatActivity activity = chat(users[1]);
        View list = activity.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("在吗？"));
        // The title is the friend's display name, not an account string.
        assertEquals("车友1502", ((TextView) activity.findViewById(R.id.tv_top_bar_title)).getText().toString());

        // Delivered while the screen is open, so it must arrive live.
        MemoryMsgService.deliverText(friend, me, "周末一起自驾游吧");
        await(() -> texts(list).contains("周末一起自驾游吧"));
    }

    @Test
    public void aTextAndAPhotoAreSent() throws IOException {
        JSONObject[] users = login("13900001503", "13900001504");
        ChatActivity activity = chat(users[1]);
        View list = activity.findViewById(R.id.recycler_view);
        EditText message = activity.findViewById(R.id.et_message);
        message.requestFocus();
        message.setText("你好");
        activity.findViewById(R.id.tv_send).performClick();
        await(() -> texts(list).contains("你好"));
        // Sending clears the input field.
        assertEquals("", message.getText().toString());

        // Grants camera and storage permissions before opening the picker, so the test does not
        // depend on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_more).performClick();
        activity.findViewById(R.id.stv_select_photo).performClick();
        // Captures the picker request, then answers it with a file `Uri` for a freshly written
        // PNG.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // Two rows: the text sent above and the photo.
        await(() -> ((ViewGroup) list).getChildCount() == 2);
        ImageView photo = ((ViewGroup) list).getChildAt(1).findViewById(R.id.iv_content);
        // A `BitmapDrawable` shows that an actual bitmap was set on the photo view.
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        // the friend, logged in here next (the IM login done), has both as received from this user
        TestSupport.login(server, "13900001504");
        // Lets pending work finish before the friend's chat opens.
        TestSupport.settle();
        // Opens the chat with the first user, from the friend's side; both messages must appear
        // there.
        View received = chat(users[0]).findViewById(R.id.recycler_view);
        await(() -> ((ViewGroup) received).getChildCount() == 2 && texts(received).contains("你好"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity activity = chat(login("13900001505", "13900001506")[1]);
        ((EditText) activity.findViewById(R.id.et_message)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    private static File photo() throws IOException {
        // A fixed name, so each call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 bitmap that is never drawn on, so all its pixels stay transparent.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
