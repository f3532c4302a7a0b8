package com.lantavan.calldragon.utils.nimChat;

import android.util.Log;

import com.lantavan.calldragon.event.IMLoginEvent;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * IM 登录和退出
 */
public class NIMUtils {

    /**
     * Logs into IM with the account and token that came with the logged-in user's data; does
     * nothing while nobody is logged in. Success keeps the account in DemoCache and posts an
     * IMLoginEvent, so open chat screens enter their rooms again.
     */
    public static void loginIM() {
        UserData user = UserDataUtils.getUser();
        if (user == null) {
            return;
        }
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.getAccid(), user.getToken()))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        DemoCache.setAccount(info.getAccount());
                        EventBus.getDefault().post(new IMLoginEvent());
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.e("xiaoche", "IM login failed, code=" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.e("xiaoche", "IM login failed", exception);
                    }
                });
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        DemoCache.setAccount(null);
    }
}
