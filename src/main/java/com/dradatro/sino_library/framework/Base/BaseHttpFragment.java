/*
 * Fragment counterpart of the HTTP screen. It sends requests through its own BaseHttpUtils with a
 * private Handler and turns the handler's message codes into onSuccess, onFailure and onLoading
 * calls, and into showing or dismissing a progress dialog. The inherited context used for toasts
 * and the dialog is filled in from the activity in onAttach, or at the first callback if it is
 * still null. Unlike the activity version, the default onSuccess already reports a non-1 status
 * that carries a message, and a fifth code delivers loading progress as a Float. Nothing in this
 * class branches on isNeedRequest or requesting.
 */
package com.dradatro.sino_library.framework.Base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.task.Priority;
import com.dradatro.sino_library.R;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ProgressBarUtil;
import com.dradatro.sino_library.framework.Utils.ToastUtil;
import com.dradatro.sino_library.framework.Utils.ValidUtil;

import java.util.Map;

import org.json.JSONObject;

public class BaseHttpFragment extends BaseFragment {
    /**
     * Created from context on the first show message and reused after that.
     */
    public ProgressBarUtil progressDialog;
    /**
     * 是否显示进度条,默认为显示
     */
    public boolean isShowDialog = true;

    /**
     * Only stored here. Callers read it through isNeedRequest().
     */
    public boolean isNeedRequest = true;

    /**
     * 是否正在请求中
     */
    public boolean requesting = true;

    /**
     * Owned by this fragment, so its priority setting is separate from any other instance's.
     */
    public BaseHttpUtils baseHttpUtils = new BaseHttpUtils();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void doPostRequest(int requestCode, String url, Map<String, Object> params) {
        baseHttpUtils.doPostRequest(requestCode, url, params, baseHandler);
    }

    public void doPostRequestWithType(int requestCode, String url, Map<String, Object> params, String type) {
        baseHttpUtils.doPostRequestWithType(requestCode, url, params, type, baseHandler);
    }

    public void doGetRequest(final int requestCode, String url, Map<String, Object> params) {
        baseHttpUtils.doGetRequest(requestCode, url, params, baseHandler);
    }

    public void doPostJsonRequest(final int requestCode, String url, JSONObject params) {
        baseHttpUtils.doPostJsonRequest(requestCode, url, params, baseHandler);
    }

    public void doPutJsonRequest(final int requestCode, String url, JSONObject params) {
        baseHttpUtils.doPutJsonRequest(requestCode, url, params, baseHandler);
    }

    public void doDeleteRequest(final int requestCode, String url, Map<String, Object> params) {
        baseHttpUtils.doDeleteRequest(requestCode, url, params, baseHandler);
    }

    protected void onSuccess(int requestCode, ResultObject result) {
        // Falls back to the hosting activity. getActivity() returns null once the fragment is
        // detached.
        if (context == null) {
            context = this.getActivity();
        }
        // Status 1 counts as success. Any other status with a non-empty error message is shown as
        // a toast. For example, status 0 with "timeout" shows "timeout", while status 1 shows
        // nothing.
        if (result.getStatus() != 1 && !ValidUtil.isNullOrEmpty(result.getErrorMessage())) {
            ToastUtil.showShortMsg(context, result.getErrorMessage());
        }
    }


    protected void onFailure(int requestCode, ResultObject result) {
        if (context == null) {
            context = this.getActivity();
        }
        // A null result shows nothing. A result without a message shows the generic network error
        // text.
        if (result != null) {
            if (!ValidUtil.isNullOrEmpty(result.getErrorMessage())) {
                ToastUtil.showShortMsg(context, result.getErrorMessage());
            } else {
                ToastUtil.showShortMsg(context, context.getResources().getString(R.string.network_error));
            }
        }
    }

    /**
     * Does nothing by default. Receives the Float progress carried by message code 4.
     */
    protected void onLoading(int requestCode, Float result) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps a context that is already set instead of replacing it.
        if (context == null) {
            context = activity;
        }
    }

    /**
     * Uses the same codes as the activity handler: 0 success, 1 failure, 2 show dialog, 3 dismiss.
     * It adds code 4 for progress.
     */
    private Handler baseHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    onSuccess(message.arg1, (ResultObject) message.obj);
                    break;
                case 1:
                    if (message.obj instanceof ResultObject) {
                        onFailure(message.arg1, (ResultObject) message.obj);
                    } else {
                        onFailure(message.arg1, null);
                    }
                    break;
                case 2:
                    // Only the flag decides whether the dialog is shown.
                    if (isShowDialog) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressBarUtil(context);
                        }
                        progressDialog.showProgessDialog("", "", 0, false);
                    }
                    break;
                case 3:
                    // Resetting to true makes setShowDialog(false) last only until the next
                    // dismiss message.
                    isShowDialog = true;
                    if (progressDialog != null) {
                        progressDialog.dismissProgessBarDialog();
                    }
                    break;
                case 4:
                    // arg1 is the requestCode. obj must be a Float, or the cast throws.
                    onLoading(message.arg1, (Float) message.obj);
                    break;
            }
        }
    };

    /**
     * 是否显示进度条,默认为显示
     */
    public boolean isShowDialog() {
        return isShowDialog;
    }

    /**
     * 是否显示进度条,默认为显示
     */
    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public boolean isNeedRequest() {
        return isNeedRequest;
    }

    public void setNeedRequest(boolean isNeedRequest) {
        this.isNeedRequest = isNeedRequest;
    }

    /**
     * 获取请求的优先级;
     */
    public Priority getHttpPriority() {
        return baseHttpUtils.httpPriority;
    }

    /**
     * 设置请求的优先级;
     */
    public void setHttpPriority(Priority httpPriority) {
        // Changes the priority on this fragment's BaseHttpUtils, which affects requests sent after
        // the call.
        this.baseHttpUtils.httpPriority = httpPriority;
    }

    @Override
    public void onDestroy() {
        // Dismisses any open dialog before the fragment is destroyed.
        if (progressDialog != null) {
            progressDialog.dismissProgessBarDialog();
        }
        super.onDestroy();
    }
}
