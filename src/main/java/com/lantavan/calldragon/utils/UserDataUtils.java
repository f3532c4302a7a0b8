/*
 * Keeps the logged-in user in a static field for the life of the app process and keeps the
 * instant-messaging session in step with it. LoginBean rows in the LitePal database record users
 * by phone number together with an isLogin flag. Being logged in means only that the static user
 * is non-null.
 */
package com.lantavan.calldragon.utils;

import android.text.TextUtils;

import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.utils.nimChat.NIMUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class UserDataUtils {
    /**
     * 是否是我自己
     */
    public static boolean isMySelf(String userId) {
        // Returns false whenever no user is stored, whatever userId is.
        return isLogin() && TextUtils.equals((sUserData.getId()), userId);
    }

    /**
     * 判断用户是否登录
     *
     * @return true:已登录 false:未登录
     */
    public static boolean isLogin() {
        return sUserData != null;
    }

    private static UserData sUserData;

    private UserDataUtils() {
        throw new IllegalStateException("u can't instantiate me");
    }

    public static UserData getUser() {
        return sUserData;
    }

    public static void setUserData(UserData userData) {
        // The current IM session is ended first only when the stored user is switched for one with
        // a different id. The new value is then stored, an UpdateUserInfoEvent is posted and IM
        // login is started, even when userData is null.
        if (sUserData != null && userData != null) {
            if (!TextUtils.equals(sUserData.getId(), userData.getId())) {
                NIMUtils.logout();
            }
        }
        sUserData = userData;
        EventBus.getDefault().post(new UpdateUserInfoEvent(false));
        NIMUtils.loginIM();
    }

    /**
     * Clears the user and ends the IM session without posting an UpdateUserInfoEvent.
     */
    public static void setUserLogout() {
        sUserData = null;
        NIMUtils.logout();
    }

    /**
     * 从数据库查找并拿取用户数据
     */

    public static LoginBean findNativeUserData(String phone) {
        // Returns the first row that matches the phone number, or null when none is stored.
        List<LoginBean> listResult = DataSupport.where("phone = ?", phone).find(LoginBean.class);
        if (listResult == null || listResult.size() == 0) {
            return null;
        }

        return listResult.get(0);
    }

    /**
     * 添加或者更新用户信息到数据库
     * 用于登录流程中
     */

    public static void addOrUpdateNativeUserData(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }

        //登录成功后将其他用户的登录状态置默认（isLogin=false）
        LoginBean defaultLoginBean = new LoginBean();
        defaultLoginBean.setToDefault("isLogin");
        defaultLoginBean.updateAll();

        // Because every row is reset first, the saved bean keeps its own isLogin value.
        // saveOrUpdate updates the row with this phone number or inserts a new one.
        loginBean.saveOrUpdate("phone=?", loginBean.getPhone());
    }
}
