/*
 * Checks UserDataUtils. Setting a user logs into IM, which posts an IMLoginEvent and fills
 * DemoCache's account, while setting another user or logging out clears that account. Saved device
 * accounts are kept by phone number.
 */
package com.lantavan.calldragon.utils;

import com.lantavan.calldragon.event.IMLoginEvent;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.utils.nimChat.DemoCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The logged-in user, the IM login that follows it, and the accounts kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataUtilsTest {

    /**
     * Counts the IMLoginEvent posts seen while this instance is registered on the default
     * EventBus; JUnit gives each test a new instance, so the count starts at 0.
     */
    private int imLogins;

    @Subscribe
    public void onImLogin(IMLoginEvent event) {
        imLogins++;
    }

    @Test
    public void loginKeepsTheUserAndLogsIntoImAsItLogoutClearsBoth() {
        // Registered before the first login so that its event is counted.
        EventBus.getDefault().register(this);
        UserDataUtils.setUserData(user("7", "im7"));
        assertTrue(UserDataUtils.isMySelf("7"));
        await(() -> "im7".equals(DemoCache.getAccount()));
        // Read after the await, once the IM login has finished; one login gives one event.
        assertEquals(1, imLogins);

        // another user: IM leaves the old account at once and logs in as the new one
        UserDataUtils.setUserData(user("8", "im8"));
        assertNull(DemoCache.getAccount());
        assertFalse(UserDataUtils.isMySelf("7"));
        await(() -> "im8".equals(DemoCache.getAccount()));

        UserDataUtils.setUserLogout();
        // Unregistered so the default EventBus keeps no reference to this instance once the test
        // ends.
        EventBus.getDefault().unregister(this);
        assertFalse(UserDataUtils.isLogin());
        assertFalse(UserDataUtils.isMySelf("8"));
        assertNull(DemoCache.getAccount());
    }

    @Test
    public void savedAccountsAreFoundByPhoneAndOnlyTheLastSavedIsLoggedIn() {
        UserDataUtils.addOrUpdateNativeUserData(account("13800000001", "old"));
        UserDataUtils.addOrUpdateNativeUserData(account("13800000002", "second"));
        // Saving the same phone again updates its entry rather than adding one, and marks it as
        // the logged-in account.
        UserDataUtils.addOrUpdateNativeUserData(account("13800000001", "new"));

        LoginBean first = UserDataUtils.findNativeUserData("13800000001");
        assertEquals("new", first.getPassword());
        assertEquals(1, first.isLogin());
        // account() saved this entry with login 1, yet it now reads 0, so saving another account
        // clears the flag on the rest.
        assertEquals(0, UserDataUtils.findNativeUserData("13800000002").isLogin());
        assertNull(UserDataUtils.findNativeUserData("13800000003"));
    }

    private static UserData user(String id, String accid) {
        UserData user = new UserData();
        user.setId(id);
        user.setAccid(accid);
        user.setToken("token-" + accid);
        return user;
    }

    private static LoginBean account(String phone, String password) {
        LoginBean bean = new LoginBean();
        bean.setPhone(phone);
        bean.setPassword(password);
        bean.setLogin(1);
        return bean;
    }
}
