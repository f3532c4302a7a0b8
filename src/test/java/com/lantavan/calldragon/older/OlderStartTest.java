/*
 * A Robolectric test of the older start screens. A session secret saved in shared preferences is
 * restored by LoadingActivity into MyApplication.userInfoBean. LoadingActivity then starts
 * ActActivity, whose countdown ends by opening MainActivity. Tapping the start picture opens the
 * article page of the post it shows. Time moves forward by idling the main looper's clock, so the
 * countdown runs without real waiting; only the half-second tap guard uses a real sleep.
 */
package com.lantavan.calldragon.older;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.Activity.Login.ActActivity;
import com.lantavan.calldragon.Activity.Login.LoadingActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.requested;
import static com.lantavan.calldragon.older.OlderAccountTest.click;
import static com.lantavan.calldragon.older.OlderAccountTest.next;
import static com.lantavan.calldragon.older.OlderAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older start screens against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {

    @Test
    public void aSavedLoginIsRestoredWhileTheStartPageCountsDownToTheMainScreen() throws Exception {
        // The server is fetched inside the test, since this class has no setup method.
        BackendServer server = Backend.get();
        JSONObject user = server.store.addUser("13700000041", "secret4", "车友0041");
        // Clearing the user makes the await below see only the user restored from the saved
        // secret.
        MyApplication.userInfoBean = null;
        // commit writes synchronously, so the secret is in "logininfo" before LoadingActivity
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
                .putString("secret", server.store.startSession(user)).commit();
        MyApplication.getInstance().preferencesHelper.setBoolean("splash", false);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Waiting for accid as well as the bean means the restored user's details have arrived,
        // not just an empty object.
        await(() -> MyApplication.userInfoBean != null && MyApplication.userInfoBean.getAccid() != null);
        // The name matches the one given to addUser, so the session resolved to that user.
        assertEquals("车友0041", MyApplication.userInfoBean.getName());

        // Two seconds on the clock let the loading screen's delayed start of ActActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActActivity start = Robolectric.buildActivity(ActActivity.class, next(loading)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the countdown the label shows 2.
        assertEquals("2", text(start, R.id.loading_count_txt));
        // each tick's redraw moves the clock on by a frame, so the last tick comes a few frames after the fourth second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());

        // the start picture is the welcome advertisement's, which opens the aiyo post it shows
        await(() -> requested(server, "image/ad/start.png"));
        // The post is found in the store by title to learn its id for the expected URL.
        String post = server.store.posts.stream().filter(p -> "周末去郊外自驾，风景太美了".equals(p.getString("title")))
                .findFirst().get().getString("id");
        Thread.sleep(500); // a tap within half a second of the last one is ignored (ViewTools.isFastClick)
        click(start, R.id.move_img);
        // The URL is the server's base URL followed by "10/article/show-", the post id and
        // ".html".
        assertEquals(server.baseUrl() + "10/article/show-" + post + ".html", next(start).getStringExtra("url"));
    }
}
