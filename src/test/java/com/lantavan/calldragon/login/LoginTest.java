/*
 * Runs the sign-in screens end to end under Robolectric against the shared back end. It covers
 * password and code login, registration through choosing a sex and following recommended users,
 * password reset, and third-party sign-in with phone binding. Every test starts logged out, builds
 * each screen from the intent the previous screen started, and waits for the server's answer. type
 * fills plain and wrapped text fields, and click idles the main looper after tapping. smsCode
 * reads the code straight from the server's store, and last finds the newest request to a path.
 */
package com.lantavan.calldragon.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.ui.login.BindPhoneActivity;
import com.lantavan.calldragon.ui.login.ChooseSexActivity;
import com.lantavan.calldragon.ui.login.ForgetPwdActivity;
import com.lantavan.calldragon.ui.login.ForgetPwdGetCodeActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.login.RecommentLeaderActivity;
import com.lantavan.calldragon.ui.login.RegisterActivity;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.LoginEditTextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, password reset, phone binding and third-party sign-in against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Shared by all tests; each test registers its own mobile, so the users in the store do not
     * collide.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void logOut() {
        // Clears the locally held user so that each test starts signed out; this class does not
        // track or close its screens.
        UserDataUtils.setUserLogout();
    }

    @Test
    public void passwordLoginHoldsTheUserAndAWrongPasswordShowsTheServersMessage() {
        server.store.addUser("13900000011", "secret1", "车友0011");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13900000011");
        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.tv_login);
        // A wrong password gets the server's message as a toast and leaves no user logged in.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserDataUtils.isLogin());

        // The same screen is retried, and a successful login finishes it.
        type(login, R.id.et_pwd, "secret1");
        click(login, R.id.tv_login);
        await(login::isFinishing);
        assertEquals("13900000011", UserDataUtils.getUser().getMobile());
    }

    @Test
    public void smsCodeLogin() {
        server.store.addUser("13900000021", "secret2", "车友0021");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13900000021");
        // Switches the screen to code login before the code is requested.
        click(login, R.id.tv_quick_login);
        type(login, R.id.et_code, smsCode(login, R.id.tv_getCode, "13900000021"));
        click(login, R.id.tv_login);
        await(login::isFinishing);
        assertEquals("13900000021", UserDataUtils.getUser().getMobile());
    }

    @Test
    public void aCodeLoginOnAnotherPhoneDoesNotStoreThePasswordLeftInTheField() {
        server.store.addUser("13900000081", "secret8", "车友0081");
        server.store.addUser("13900000082", "secret9", "车友0082");
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(first, R.id.et_phone, "13900000081");
        type(first, R.id.et_pwd, "secret8");
        click(first, R.id.tv_login);
        // This password login keeps the password locally, and the next screen fills it back in.
        await(first::isFinishing);

        UserDataUtils.setUserLogout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The new screen starts with the previous user's password in its field.
        assertEquals("secret8", ((LoginEditTextView) login.findViewById(R.id.et_pwd)).getText());
        type(login, R.id.et_phone, "13900000082");
        click(login, R.id.tv_quick_login);
        type(login, R.id.et_code, smsCode(login, R.id.tv_getCode, "13900000082"));
        click(login, R.id.tv_login);
        await(login::isFinishing);
        // The code login for the second mobile must not save, for that mobile, the password left
        // in the field.
        assertNotEquals("secret8", UserDataUtils.findNativeUserData("13900000082").getPassword());
    }

    @Test
    public void registerChooseSexAndFollowRecommendedUsersInOneBatch() throws IOException {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView protocol = register.findViewById(R.id.tv_protocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        // The first clickable span in the protocol text opens the agreement page.
        assertTrue(TestSupport.page(next(register)).contains("<title>平台服务协议</title>"));
        type(register, R.id.et_phone, "13900000031");
        type(register, R.id.et_code, smsCode(register, R.id.tv_getCode, "13900000031"));
        type(register, R.id.et_pwd, "abc123");
        type(register, R.id.et_confirm_pwd, "abc123");
        click(register, R.id.tv_next);

        ChooseSexActivity sex = Robolectric.buildActivity(ChooseSexActivity.class, next(register)).setup().get();
        type(sex, R.id.et_username, "新车友");
        click(sex, R.id.rb_woman);
        click(sex, R.id.tv_complete);
        Intent recommend = next(sex);
        JSONObject user = server.store.userByMobile("13900000031");
        // Choosing the woman button is stored on the server as sex "2".
        assertEquals("2", user.getString("sex"));
        assertEquals("新车友", UserDataUtils.getUser().getName());

        RecommentLeaderActivity leaders = Robolectric.buildActivity(RecommentLeaderActivity.class, recommend).setup().get();
        RecyclerView list = leaders.findViewById(R.id.recycler_view);
        // Three recommended users are listed; measuring and laying out the list creates the view
        // holders at positions 1 and 2.
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(list.findViewHolderForAdapterPosition(2).itemView);
        click(leaders, R.id.tv_focus_complete);
        await(leaders::isFinishing);
        // The two picked users are followed together when the choice is completed.
        assertEquals(2, server.store.followsOf(user.getString("id")).size());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        server.store.addUser("13900000041", "old-pass", "车友0041");
        ForgetPwdGetCodeActivity getCode = Robolectric.buildActivity(ForgetPwdGetCodeActivity.class).setup().get();
        type(getCode, R.id.et_phone, "13900000041");
        // On this screen the code is typed into the field with id et_confirm_pwd.
        type(getCode, R.id.et_confirm_pwd, smsCode(getCode, R.id.tv_getCode, "13900000041"));
        click(getCode, R.id.tv_next);

        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, next(getCode)).setup().get();
        type(reset, R.id.et_pwd, "new-pass");
        type(reset, R.id.et_confirm_pwd, "new-pass");
        click(reset, R.id.tv_complete);
        Intent toLogin = next(reset);
        // next has already waited for the login screen to start, so the toast is showing by then.
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.et_phone, "13900000041");
        type(login, R.id.et_pwd, "new-pass");
        click(login, R.id.tv_login);
        await(login::isFinishing);
        assertTrue(UserDataUtils.isLogin());
    }

    @Test
    public void aWechatSignInBindsAPhoneOnceThenLogsStraightIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first third-party sign-in has no phone yet, so it leads to the bind screen.
        click(login, R.id.tv_share_wx);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next(login)).setup().get();
        type(bind, R.id.et_phone, "13900000051");
        type(bind, R.id.et_confirm_pwd, smsCode(bind, R.id.tv_getCode, "13900000051"));
        click(bind, R.id.tv_next);
        await(bind::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Wechat用户", UserDataUtils.getUser().getName());
        assertEquals("13900000051", UserDataUtils.getUser().getMobile());
        // The account name the app sent on that sign-in, kept to compare with the next sign-in.
        String account = last("520/passport/wechatLogin").param("username");

        UserDataUtils.setUserLogout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.tv_share_wx);
        // Once the phone is bound, a second sign-in logs in without the bind screen, and the
        // existence check carries the same account name.
        await(again::isFinishing);
        assertEquals("13900000051", UserDataUtils.getUser().getMobile());
        assertEquals(account, last("520/passport/exists").param("username"));
    }

    @Test
    public void anEmptyPhoneOrPasswordShowsAHintAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Baseline of the requests sent so far; the empty-field hints must not add to it.
        int sent = calls(server).size();
        type(login, R.id.et_phone, "");
        click(login, R.id.tv_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13900000071");
        type(login, R.id.et_pwd, "");
        click(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, calls(server).size());
    }

    private static void type(Activity activity, int id, String text) {
        // LoginEditTextView wraps its EditText, which is reached through getEditextText; any other
        // id must be a plain EditText.
        View view = activity.findViewById(id);
        (view instanceof LoginEditTextView ? ((LoginEditTextView) view).getEditextText() : (EditText) view).setText(text);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work that the tap posted to the main looper, so assertions right after
        // the tap see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the get-code button and reads the code the server sent to the mobile. */
    private static String smsCode(Activity activity, int id, String mobile) {
        // Removing any old code first means the wait sees only the code sent for this tap.
        server.store.smsCodes.remove(mobile);
        click(activity, id);
        await(() -> server.store.smsCodes.containsKey(mobile));
        return server.store.smsCodes.get(mobile);
    }

    private static Intent next(Activity activity) {
        // The intent is peeked while waiting and taken once present, which removes it from the
        // shadow's queue.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Call last(String path) {
        // Scans from the newest request backwards, so the latest call to the path wins; no match
        // fails the test.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.equals(path)) return server.received.get(i);
        }
        throw new AssertionError("nothing sent to " + path);
    }
}
