package com.lantavan.calldragon;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.UserInfoBean;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lzy.okgo.OkGo;

import cn.sharesdk.framework.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for answers that reach the main thread, as the app's callbacks do; logs a user in; adds posts; reads and pulls screens. */
public class TestSupport {

    /**
     * Logs the app in as the user of this mobile (made with password 123456 if new), as a login
     * screen leaves it: the session cookie and the user data.
     */
    public static JSONObject login(BackendServer server, String mobile) {
        JSONObject user = server.store.userByMobile(mobile);
        if (user == null) {
            user = server.store.addUser(mobile, "123456", "车友" + mobile.substring(mobile.length() - 4));
        }
        HttpUrl url = HttpUrl.get(Urls.DOMAIN);
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(url, new Cookie.Builder()
                .name("session").value(server.store.startSession(user)).domain(url.host()).path("/").build());
        UserDataUtils.setUserData(JSON.parseObject(user.toJSONString(), UserData.class));
        return user;
    }

    /** Signs the app out: no user data and no session cookie. */
    public static void logOut() {
        UserDataUtils.setUserLogout();
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }

    /** Lets the answers in flight reach the screens, then closes them, so that they leave the event bus. */
    public static void close(List<ActivityController<?>> screens) {
        settle();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Adds a post of the user to the back end, in the shape of the app's MyFollow; its text is the title. */
    public static JSONObject post(BackendServer server, JSONObject user, String mold, String title) {
        JSONObject post = new JSONObject(true);
        post.put("id", server.store.nextId());
        post.put("uid", user.getString("id"));
        post.put("uname", user.getString("name"));
        post.put("mold", mold);
        post.put("title", title);
        post.put("description", title);
        post.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        server.store.posts.add(post);
        return post;
    }

    /** Waits until no request is in flight and its answer has reached the screens. */
    public static void settle() {
        okhttp3.Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts that the view and the views in it show, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of the shown TextViews under the view, "|" between them, after laying the view out tall. */
    public static String shown(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2560);
        List<String> texts = new ArrayList<>();
        collectShown(view, texts);
        return String.join("|", texts);
    }

    private static void collectShown(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShown(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Whether a mark (a view with no text) shows: visible, laid out at a size and drawn with a background. */
    public static boolean showsMark(View mark) {
        return mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0 && mark.getBackground() != null;
    }

    /** Pulls the refresh layout down by a finger, far enough to refresh. */
    public static void pullDown(View refreshLayout) {
        drag(refreshLayout, 10, 400, 1000, 1000);
    }

    /** Pulls the list up from its end by a finger, far enough to ask for the next page. */
    public static void pullUp(View list) {
        drag(list, 1000, 900, 400, 400);
    }

    /** A finger on the view at these heights: down, two moves, up. */
    private static void drag(View view, int... ys) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item of the list (the RecyclerView's child) that holds the view. */
    public static View item(View view) {
        return view.getParent() instanceof RecyclerView ? view : item((View) view.getParent());
    }

    /** The page that a web view screen opened with this intent shows ("url"), fetched as its browser would. */
    public static String page(Intent intent) throws IOException {
        return page(intent.getStringExtra("url"));
    }

    /** The page at the url, fetched as a browser would. */
    public static String page(String url) throws IOException {
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build())
                .execute()) {
            return response.body().string();
        }
    }

    /** The bytes at the url (a picture or an upload that the server serves), fetched as the app's client would. */
    public static byte[] bytes(String url) throws IOException {
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build())
                .execute()) {
            return response.body().bytes();
        }
    }

    /**
     * The requests that the server has received so far, oldest first, save pictures (under image/): the image loader
     * fetches those in its own time, so a count or the last call taken from these does not race them.
     */
    public static List<Call> calls(BackendServer server) {
        List<Call> calls = new ArrayList<>(server.received);
        calls.removeIf(call -> call.path.startsWith("image/"));
        return calls;
    }

    /** Whether the server has received a request for the path (e.g. a picture that a screen loads). */
    public static boolean requested(BackendServer server, String path) {
        return server.received.stream().anyMatch(call -> call.path.equals(path));
    }

    /**
     * Interrupts the threads that the app's screens start (the older screens' countdowns and delayed loads) and waits
     * for them to end, so that none posts to the main looper while the next test is set up.
     */
    public static void stopScreenThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.lantavan.calldragon.")) {
                thread.interrupt();
                thread.join();
            }
        }
    }

    /** Shares on WeChat through the share dialog shown last, and answers the page of the link shared. */
    public static String sharedPage() throws IOException {
        Platform.lastShared = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
        await(() -> Platform.lastShared != null);
        return page(Platform.lastShared.url);
    }

    /**
     * Logs the older screens in as the user of this mobile (made as login() makes it), as their login leaves them:
     * the session token that their requests send as "apptoken", and the user with its name and mobile.
     */
    public static JSONObject loginOlder(BackendServer server, String mobile) {
        JSONObject user = login(server, mobile);
        MyApplication.secret = server.store.startSession(user);
        MyApplication.userInfoBean = new UserInfoBean();
        MyApplication.userInfoBean.setName(user.getString("name"));
        MyApplication.userInfoBean.setMobile(mobile);
        return user;
    }
}
