package com.lantavan.calldragon.base;

import android.view.View;

import com.lantavan.calldragon.base.view.StatusLayout;
import com.lantavan.calldragon.utils.DeviceUtils;

/**
 * The loading, empty and network error pages of BaseActivity and BaseFragment: a page shown over
 * the content hides the content, and hiding the page shows the content again.
 */
final class StatusPages {

    private StatusPages() {
    }

    static void showLoading(StatusLayout status, View content) {
        status.showLoading();
        content.setVisibility(View.GONE);
    }

    static void showEmpty(StatusLayout status, View content) {
        status.showEmpty();
        content.setVisibility(View.GONE);
    }

    /**
     * The disconnected page without a network, else the error page.
     */
    static void showNetError(StatusLayout status, View content) {
        if (DeviceUtils.netIsConnected(status.getContext())) {
            status.showError();
        } else {
            status.showDisconnected();
        }
        content.setVisibility(View.GONE);
    }

    /**
     * Shows the content again if the page was hidden, that is if it was the one shown, so that a
     * page shown since stays.
     */
    static void showContentIf(boolean pageHidden, View content) {
        if (pageHidden) {
            content.setVisibility(View.VISIBLE);
        }
    }
}
