package com.lantavan.calldragon.utils.nimChat;

import android.content.Context;

import com.lantavan.calldragon.utils.UiUtils;

/**
 * The IM account this app is logged in with, null while logged out. NIMUtils keeps it.
 */
public class DemoCache {

    private static String account;

    public static Context getContext() {
        return UiUtils.getContext();
    }

    public static String getAccount() {
        return account;
    }

    static void setAccount(String account) {
        DemoCache.account = account;
    }
}
