/*
 * Screen that sends HTTP requests through a BaseHttpUtils instance and receives their outcome on
 * one Handler. Each request helper passes its requestCode, URL and parameters along with that
 * handler. The handler routes message codes to onSuccess or onFailure, with arg1 as the
 * requestCode, and shows or dismisses a progress dialog. Override onSuccess and onFailure to
 * handle results, using requestCode to tell requests apart. The dialog flag and the request
 * priority are shared by all requests this screen makes.
 */
package com.dradatro.sino_library.framework.Base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.task.Priority;
import com.dradatro.sino_library.R;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ProgressBarUtil;
import com.dradatro.sino_library.framework.Utils.ToastUtil;
import com.dradatro.sino_library.framework.Utils.ValidUtil;

import java.util.Map;

import org.json.JSONObject;

public class BaseHttpActivity extends BaseActivity {
    /**
     * Created the first time a show message arrives and reused after that.
     */
    public ProgressBarUtil progressDialog;
    /**
     * 是否显示进度条,默认为显示
     */
    public boolean isShowDialog = true;

    /**
     * One instance per screen, so a priority set through setHttpPriority applies to every later
     * request from it.
     */
    public BaseHttpUtils baseHttpUtils = new BaseHttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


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

    public void doPostJsonRequest(int requestCode, String url, Map<String, String> params) {
        baseHttpUtils.doPostJsonRequest(requestCode, url, params, baseHandler);
    }

    public void doPutJsonRequest(final int requestCode, String url, JSONObject params) {
        baseHttpUtils.doPutJsonRequest(requestCode, url, params, baseHandler);
    }

    protected void doDeleteRequest(final int requestCode, String url, Map<String, Object> params) {
        baseHttpUtils.doDeleteRequest(requestCode, url, params, baseHandler);
    }

    /**
     * Does nothing by default. The result is the object the message carried.
     */
    protected void onSuccess(int requestCode, ResultObject result) {
    }


    protected void onFailure(int requestCode, ResultObject result) {
        // A null result, which comes from a failure message whose payload is not a ResultObject,
        // shows no toast at all.
        if (result != null) {
            if (!ValidUtil.isNullOrEmpty(result.getErrorMessage())) {
                ToastUtil.showShortMsg(context, result.getErrorMessage());
            } else {
                // Falls back to the generic network error text when the result carries no message.
                ToastUtil.showShortMsg(context, context.getResources().getString(R.string.network_error));
            }
        }
    }

    /**
     * Created while this screen is being built, so it is bound to that thread's looper, and
     * callbacks and dialog calls run there.
     */
    private Handler baseHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Code 0 means success. arg1 carries back the requestCode given when the
                    // request was sent.
                    onSuccess(message.arg1, (ResultObject) message.obj);
                    break;
                case 1:
                    // Any other payload type is replaced by null, which onFailure treats as a
                    // silent failure.
                    if (message.obj instanceof ResultObject) {
                        onFailure(message.arg1, (ResultObject) message.obj);
                    } else {
                        onFailure(message.arg1, null);
                    }
                    break;
                case 2:
                    // Skips the dialog once the screen is finishing, so no dialog is attached to a
                    // closing screen.
                    if (isShowDialog && !isFinishing()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressBarUtil(BaseHttpActivity.this);
                        }
                        // Passes an empty title and message. The other arguments go straight to
                        // ProgressBarUtil.
                        progressDialog.showProgessDialog("", "", 0, false);
                    }
                    break;
                case 3:
                    // Resets the flag, so setShowDialog(false) suppresses the dialog only until
                    // the next dismiss message. After that, dialogs show again.
                    isShowDialog = true;
                    if (progressDialog != null) {
                        progressDialog.dismissProgessBarDialog();
                    }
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

    /**
     * 获取请求的优先级;
     */
    public Priority getHttpPriority() {
        // Read from the shared BaseHttpUtils field rather than kept in this class.
        return baseHttpUtils.httpPriority;
    }

    /**
     * 设置请求的优先级;
     */
    public void setHttpPriority(Priority httpPriority) {
        this.baseHttpUtils.httpPriority = httpPriority;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open dialog before the screen goes away, so it does not outlive its
        // window.
        if (progressDialog != null) {
            progressDialog.dismissProgessBarDialog();
        }
        super.onDestroy();
    }
}
