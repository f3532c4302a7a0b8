/*
 * Wraps a request in a loading dialog: onBefore opens it over the activity that AppManager reports
 * as current, and onAfter closes it, receiving the result or the exception.
 */
package com.lantavan.calldragon.http.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lantavan.calldragon.utils.AppManager;
import com.lzy.okgo.request.BaseRequest;

/**
 * A JsonCallback that shows a loading dialog over the current screen while the request runs.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private ProgressDialog mDialog;

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        Activity activity = AppManager.getAppManager().currentActivity();
        // No dialog is made when there is no current activity or it is finishing, as a dialog
        // needs a live window; onAfter then has nothing to dismiss.
        if (activity != null && !activity.isFinishing()) {
            mDialog = new ProgressDialog(activity);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("请求网络中...");
            mDialog.show();
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
