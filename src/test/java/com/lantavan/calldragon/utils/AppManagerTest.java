package com.lantavan.calldragon.utils;

import android.app.Activity;

import com.lantavan.calldragon.app.SampleApplicationLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * After a registration or a new activity, the screens before it are closed by class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    public static class RegisterScreen extends Activity {
    }

    public static class LoginScreen extends Activity {
    }

    @Test
    public void finishingAClassClosesEveryOpenScreenOfItOnly() {
        Activity register = Robolectric.buildActivity(RegisterScreen.class).create().get();
        Activity register2 = Robolectric.buildActivity(RegisterScreen.class).create().get();
        Activity login = Robolectric.buildActivity(LoginScreen.class).create().get();
        AppManager manager = SampleApplicationLike.getAppManager();
        manager.addActivity(register);
        manager.addActivity(register2);
        manager.addActivity(login);

        manager.killActivity(RegisterScreen.class);

        assertTrue(register.isFinishing());
        assertTrue(register2.isFinishing());
        assertFalse(login.isFinishing());
        manager.finishActivity(login);
    }
}
