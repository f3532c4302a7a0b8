/*
 * Exercises the older account screens with Robolectric against the shared back end from
 * Backend.get(). Results are read from toasts, started intents, the static MyApplication state and
 * server.store. Before each test the logged-in user and the secret in MyApplication are cleared,
 * and after each one TestSupport.stopScreenThreads runs. The package-visible helpers text, type,
 * click and next are reused by OlderContentTest. click idles the main looper, so work posted by a
 * tap runs before the next assertion. next waits for and consumes the intent a screen started, and
 * tests build the following screen from it to walk a multi-screen flow.
 */
package com.lantavan.calldragon.older;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.Activity.Address.AddressActivity;
import com.lantavan.calldragon.Activity.Login.InputPswActivity;
import com.lantavan.calldragon.Activity.Login.InputYzmActivity;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.Login.RegisteredActivity;
import com.lantavan.calldragon.Activity.Login.SplashAcivity2;
import com.lantavan.calldragon.Activity.Login.UpdatePsw1Activity;
import com.lantavan.calldragon.Activity.Login.UpdatePsw2Activity;
import com.lantavan.calldragon.Activity.Msg.MsgActivity;
import com.lantavan.calldragon.Activity.MyInformation.EditInformationActivity;
import com.lantavan.calldragon.Activity.MyInformation.EditNameActivity;
import com.lantavan.calldragon.Activity.MyInformation.PointActivity;
import com.lantavan.calldragon.Activity.Setting.AboutActivity;
import com.lantavan.calldragon.Activity.Setting.ErrorActivity;
import com.lantavan.calldragon.Activity.Setting.SettingActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.jpush.android.api.JPushInterface;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static com.lantavan.calldragon.TestSupport.close;
import static com.lantavan.calldragon.TestSupport.loginOlder;
import static com.lantavan.calldragon.TestSupport.page;
import static com.lantavan.calldragon.TestSupport.requested;
import static com.lantavan.calldragon.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's account screens (login, registration, password, settings, profile, points, address, push message) against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountTest {

    /**
     * Shared by all tests of the class; each test that creates a user uses its own mobile number,
     * so store records never collide.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @After
    public void stopScreenThreads() throws InterruptedException {
        // Runs after every test, whether it passed or failed.
        TestSupport.stopScreenThreads();
    }

    @Before
    public void logOut() {
        // Login state lives in static fields that would otherwise carry from one test into the
        // next in the same JVM. A null user and an empty secret are the logged-out state, the same
        // values logout leaves.
        MyApplication.userInfoBean = null;
        MyApplication.secret = "";
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndShowsTheServersMessage() {
        server.store.addUser("13700000011", "secret1", "车友0011");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Counting calls before the taps lets the later check prove that both empty-field refusals
        // happen on the device.
        int sent = calls(server).size();
        click(login, R.id.btn_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editPhone, "13700000011");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent a request to the server.
        assertEquals(sent, calls(server).size());

        type(login, R.id.editPasw, "wrong");
        click(login, R.id.btn_login);
        // The wrong-password answer comes back from the server asynchronously, so its toast is
        // awaited.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.editPasw, "secret1");
        click(login, R.id.btn_login);
        await(login::isFinishing);
        // The login screen finishes with RESULT_OK for its caller once a login succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13700000011", MyApplication.userInfoBean.getMobile());
        // The accid is expected to be "im" followed by the server's user id, so a user with id 42
        // gets "im42".
        assertEquals("im" + server.store.userByMobile("13700000011").getString("id"), MyApplication.userInfoBean.getAccid());
        // what is sent stays out of the device log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret1")));
    }

    @Test
    public void smsCodeLogin() {
        server.store.addUser("13700000012", "secret2", "车友0012");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editPhone, "13700000012");
        // This tap comes before the code is fetched, and the login that follows succeeds with the
        // code and no password typed.
        click(login, R.id.btn_loginforpsw);
        // smsCode waits for the server to issue a fresh code for this mobile, and the result is
        // typed into edityzm.
        type(login, R.id.edityzm, smsCode(login, R.id.tv_getyzm, "13700000012"));
        click(login, R.id.btn_login);
        await(login::isFinishing);
        assertEquals("车友0012", MyApplication.userInfoBean.getName());
    }

    @Test
    public void aQqSignInLogsInAsTheUserOfThatAccountEachTime() {
        // Each pass signs in through btn_qq and records the member id it ended with.
        String[] members = new String[2];
        for (int i = 0; i < 2; i++) {
            // Cleared inside the loop because @Before runs once per test, and the second pass must
            // not start logged in.
            MyApplication.userInfoBean = null;
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.btn_qq);
            await(login::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            members[i] = MyApplication.userInfoBean.getMember_id();
        }
        assertEquals("QQ用户", MyApplication.userInfoBean.getName());
        // Equal ids show that the second sign-in found the account the first one made and did not
        // create another.
        assertEquals(members[0], members[1]);
    }

    @Test
    public void registerAPhoneThenItsCodeThenAPasswordEndsLoggedInOnTheMainScreen() throws Exception {
        RegisteredActivity phone = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(phone, R.id.editPhone, "13700000021");
        click(phone, R.id.btn_next);
        // The code screen is built from the intent the phone screen started, so it receives
        // whatever the phone screen put in it.
        InputYzmActivity code = Robolectric.buildActivity(InputYzmActivity.class, next(phone)).setup().get();
        // The code is read from the server's store, where the request made by btn_next left it.
        type(code, R.id.edityzm, server.store.smsCodes.get("13700000021"));
        click(code, R.id.btn_next);
        InputPswActivity password = Robolectric.buildActivity(InputPswActivity.class, next(code)).setup().get();
        type(password, R.id.editPasw, "abc123");
        type(password, R.id.editPasw2, "abc124");
        click(password, R.id.btn_regis);
        // Mismatched confirmation is refused on the device with an immediate toast, so nothing is
        // awaited here.
        assertEquals("抱歉，2次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(password, R.id.editPasw2, "abc123");
        click(password, R.id.btn_regis);

        // A matching pair registers the user and leads on to MainActivity with that user logged
        // in.
        assertEquals(MainActivity.class.getName(), next(password).getComponent().getClassName());
        assertEquals("13700000021", MyApplication.userInfoBean.getMobile());
        // The server holds the first field's password under the new user's id.
        assertEquals("abc123", server.store.passwords.get(server.store.userByMobile("13700000021").getString("id")));
        // the registration's count carries the member id encrypted with the key and IV that the back end shares
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("calldragon-key-1".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("calldragon-iv-01".getBytes(StandardCharsets.UTF_8)));
        // The count request follows registration asynchronously, so it is awaited before its
        // parameter is read.
        await(() -> requested(server, UrlManager.channel_register_count));
        // reduce keeps the last matching call, the newest registration's, because the shared
        // server also holds calls from earlier tests.
        String sent = server.received.stream().filter(call -> call.path.equals(UrlManager.channel_register_count))
                .reduce((first, second) -> second).get().param("member_id");
        // The member_id parameter is hex text. It is parsed to bytes, decrypted and decoded as
        // UTF-8, and must equal the new user's id.
        assertEquals(server.store.userByMobile("13700000021").getString("id"),
                new String(cipher.doFinal(HexFormat.of().parseHex(sent)), StandardCharsets.UTF_8));
    }

    @Test
    public void recoverAPasswordThroughAnSmsCode() {
        JSONObject user = server.store.addUser("13700000031", "old-pass", "车友0031");
        UpdatePsw1Activity phone = Robolectric.buildActivity(UpdatePsw1Activity.class).setup().get();
        type(phone, R.id.editPhone, "13700000031");
        // The code is requested and typed on the same screen as the mobile, before btn_next is
        // tapped.
        type(phone, R.id.edityzm, smsCode(phone, R.id.tv_getyzm, "13700000031"));
        click(phone, R.id.btn_next);
        // The second screen is built from the intent the first one started, so it works on the
        // mobile entered there.
        UpdatePsw2Activity password = Robolectric.buildActivity(UpdatePsw2Activity.class, next(phone)).setup().get();
        type(password, R.id.editPasw, "new-pass");
        type(password, R.id.editPasw2, "new-pass");
        click(password, R.id.btn_regis);

        assertEquals(MainActivity.class.getName(), next(password).getComponent().getClassName());
        // The store now holds the new password for that user in place of the old one.
        assertEquals("new-pass", server.store.passwords.get(user.getString("id")));
        // Recovery also ends logged in, with the name from the user's record.
        assertEquals("车友0031", MyApplication.userInfoBean.getName());
    }

    @Test
    public void theGuidePagesLeadToTheMainScreenOnce() {
        SplashAcivity2 guide = Robolectric.buildActivity(SplashAcivity2.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // The jump button shows on the first page.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.splash_jump_button).getVisibility());
        // Moving straight to the last page, count minus one, is expected to hide the jump button.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.GONE, guide.findViewById(R.id.splash_jump_button).getVisibility());
        click(guide, R.id.splash_click_button);
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        // The default of true means a missing key fails this check, so only a stored false passes.
        assertFalse(MyApplication.getInstance().preferencesHelper.getBoolean("splash", true));
    }

    @Test
    public void settingsOpenAboutAndLogOutWhileTheErrorPageAsksForARetry() {
        loginOlder(server, "13700000051");
        // Kept before logout, which is expected to clear the secret held in MyApplication.
        String token = MyApplication.secret;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // textView2 starts AboutActivity, which is built here from the intent that settings
        // started.
        click(settings, R.id.textView2);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(settings)).setup().get();
        // The about screen shows the app's name with its version.
        assertEquals("小车哎哟 v1.0.0", text(about, R.id.tv_appname));

        click(settings, R.id.btn_logout);
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertNull(MyApplication.userInfoBean);
        // Logout must also end the session on the server, not only on the device.
        assertFalse(server.store.sessions.containsKey(token));
        // The stored secret must be an empty string rather than removed; a removed key would
        // return the default null and fail.
        assertEquals("", settings.getSharedPreferences("logininfo", Context.MODE_PRIVATE).getString("secret", null));

        ActivityController<ErrorActivity> error = Robolectric.buildActivity(ErrorActivity.class).setup();
        // isShowing is a static flag that is true once the error screen has been set up.
        assertTrue(ErrorActivity.isShowing);
        click(error.get(), R.id.btn_re);
        // btn_re finishes the error screen with RESULT_OK.
        assertTrue(error.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(error.get()).getResultCode());
        // The flag is expected to clear only after close has taken the controller through the rest
        // of its lifecycle.
        close(Collections.singletonList(error));
        assertFalse(ErrorActivity.isShowing);
    }

    @Test
    public void editTheNicknameAndUploadAnAvatar() throws Exception {
        JSONObject user = loginOlder(server, "13700000061");
        EditNameActivity name = Robolectric.buildActivity(EditNameActivity.class,
                new Intent().putExtra("name", "车友0061")).setup().get();
        // iv_close is expected to empty the name field that the intent filled, so the following
        // save meets an empty name.
        click(name, R.id.iv_close);
        click(name, R.id.btn_save);
        // An empty nickname is refused on the device with a toast.
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "老司机");
        click(name, R.id.btn_save);
        // The save is awaited through the screen finishing, and only then is the user's record
        // read.
        await(name::isFinishing);
        assertEquals("老司机", user.getString("name"));
        // The result intent hands the new name back to whichever screen opened the editor.
        assertEquals("老司机", shadowOf(name).getResultIntent().getStringExtra("name"));

        // Set before the screen is built, so the screen sees external storage as mounted from its
        // first call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditInformationActivity info = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        // The name shown comes from the server, so it is awaited.
        await(() -> "老司机".equals(text(info, R.id.tv_name)));
        assertEquals("13700000061", text(info, R.id.tv_phone));
        click(info, R.id.ll_head);
        // ll_head opens a PopupWindow, and the latest one is taken from the application's shadow.
        PopupWindow camera = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(camera.getContentView().findViewById(R.id.tv_photo));
        // tv_photo starts a pick for a result, and its request intent is reused below to deliver
        // that result.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // An 80 by 80 pixel bitmap compressed as JPEG at quality 90 gives a real image file for
        // the screen to read.
        File photo = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick is answered with RESULT_OK and the temp file's Uri, as a gallery would answer
        // it.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // String.valueOf keeps the poll from failing on a null picture before the upload has
        // finished.
        await(() -> String.valueOf(MyApplication.userInfoBean.getMember_pic()).contains("/image/upload/"));
        // The picture URL must end with "image" followed by the logo path the server saved, so a
        // logo of "/upload/a.jpg" gives an ending of "image/upload/a.jpg".
        assertTrue(MyApplication.userInfoBean.getMember_pic().endsWith("image" + user.getString("logo")));
        // The server's uploads map must contain that logo path among its values.
        assertTrue(server.store.uploads.containsValue(user.getString("logo")));
    }

    @Test
    public void pointsShowTheServersTotal() throws IOException {
        loginOlder(server, "13700000071");
        // The sign-in page URL joins UrlManager.Domain, the page path and
        // MyApplication.getUrlTrace().
        Intent sign = new Intent().putExtra("url", UrlManager.Domain + "20/sign/sign.html" + MyApplication.getUrlTrace());
        // The sign-in page is requested twice before the points screen opens; the screen must then
        // show the total the server reports.
        page(sign);
        page(sign);
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        assertEquals("车友0071", text(points, R.id.tv_name));
        // The total is loaded from the server, so it is awaited.
        await(() -> "5".equals(text(points, R.id.tv_point)));
    }

    @Test
    public void pickAnAreaOnTheWheelsAndSaveTheAddress() {
        loginOlder(server, "13700000081");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        type(address, R.id.tv_name, "张三");
        type(address, R.id.tv_phone, "13700000081");
        // With a name and phone but no area chosen, submit is refused with a toast.
        click(address, R.id.btn_submit);
        assertEquals("请输入省市区", ShadowToast.getTextOfLatestToast());

        // tv_areas opens the wheel popup, taken next from the application's latest PopupWindow.
        click(address, R.id.tv_areas);
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only the first two wheels are turned, one row each, and the third wheel is left as it
        // is; together they must produce the area text checked below.
        dragUpOneRow(wheels, R.id.id_date);
        dragUpOneRow(wheels, R.id.id_hours);
        click(wheels.findViewById(R.id.btn_finish));
        assertEquals("江苏省苏州市吴中区", text(address, R.id.tv_areas));
        type(address, R.id.tv_address, "人民路1号");
        click(address, R.id.btn_submit);
        // The save is awaited through the screen finishing, and its toast is checked only after
        // that.
        await(address::isFinishing);
        assertEquals("地址保存成功", ShadowToast.getTextOfLatestToast());

        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // A fresh screen loads the saved address from the server, so the area text is awaited.
        await(() -> "江苏省苏州市吴中区".equals(text(again, R.id.tv_areas)));
        assertEquals("人民路1号", text(again, R.id.tv_address));
    }

    @Test
    public void aPushMessageShowsItsText() {
        // The intent carries JPush's title and alert extras, the way a push notification delivers
        // them.
        Intent push = new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "小车哎哟")
                .putExtra(JPushInterface.EXTRA_ALERT, "您的爱车该保养了");
        MsgActivity message = Robolectric.buildActivity(MsgActivity.class, push).setup().get();
        // The alert extra, not the title, fills the content view.
        assertEquals("您的爱车该保养了", text(message, R.id.content));
    }

    /**
     * Reads the text of any TextView subclass by id, so it also works for EditText.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text without idling the looper; the next click does the idling.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        // performClick runs the listener at once, and idling then runs the messages and runnables
        // it posted to the main looper.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the wheel of this id up by one row, turning it to the next item. */
    private static void dragUpOneRow(View wheels, int id) {
        // The popup is laid out first, so the wheel's rows have a height to read.
        shown(wheels);
        ViewGroup wheel = wheels.findViewById(id);
        // The first child's height is taken as one row, and every touch point below is derived
        // from it.
        int row = wheel.getChildAt(0).getHeight();
        long now = SystemClock.uptimeMillis();
        // Down at three rows, then move and up at two rows less one pixel. With 40-pixel rows the
        // finger goes from 120 to 79, a 41-pixel drag, just over one row upward, with events 20 ms
        // apart.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row * 3, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, row * 2 - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 10, row * 2 - 1, 0));
        // Idling runs what the wheel posted after the touch, so the turn has settled before the
        // next wheel or click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the get-code button and reads the code the server sent to the mobile. */
    private static String smsCode(Activity activity, int id, String mobile) {
        // Removing the old code makes the await wait for the code this tap asks for, not one left
        // by an earlier request.
        server.store.smsCodes.remove(mobile);
        click(activity, id);
        await(() -> server.store.smsCodes.containsKey(mobile));
        return server.store.smsCodes.get(mobile);
    }

    static Intent next(Activity activity) {
        // A screen often starts the next activity only after a server reply, so the start is
        // awaited. getNextStartedActivity then consumes it, so a second call returns a later
        // start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
