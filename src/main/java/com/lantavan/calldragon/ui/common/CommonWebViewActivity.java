/*
 * Hosts a web page in the Tencent smtt WebView and ties it to the app's login, request signing,
 * photo upload, sharing and payment flows. onCreate reads the intent extras, configures the view,
 * copies the app's HTTP cookies into the web cookie store and loads a signed URL; after that,
 * every intercepted request gets fresh timestamp, nonce and sign cookies. Pages from the app's own
 * server call native code through the "client" bridge. Its methods switch to the UI thread and
 * often answer by running a page function such as uploadImageJson, addressCallbak, shareSuccess or
 * loginCallback. A ReloadUrlEvent on the event bus rebuilds the cookies after login and tells the
 * page.
 */
package com.lantavan.calldragon.ui.common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.ReloadUrlEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.service.AppUpdateService;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.bean.content.Photo;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.point.MyReceivingAddressActivity;
import com.lantavan.calldragon.utils.SignUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.ShareDialog;
import com.lantavan.calldragon.widget.TopBarView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Webview
 */
public class CommonWebViewActivity extends PickPhotoActivity {

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Start URL, possibly already wrapped by getRedirectUrl; setShareIcon also uses it to decide
     * whether the current page is the shared one.
     */
    private String mUrl;
    private String title;
    /**
     * When true, each title reported by the chrome client replaces the top bar title.
     */
    private boolean isAuth;
    private com.tencent.smtt.sdk.CookieManager mCookieManager;//cookie
    /**
     * Filled from the "updateInfo" extra; when true, leaving from the root of the web history
     * posts UpdateUserInfoEvent.
     */
    private boolean updateCar;
    /**
     * When true, a login link sends the "from" extra to LoginActivity and steps the web history
     * back first.
     */
    private boolean needRedirect;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Last URL seen by shouldOverrideUrlLoading that was not a login link; onReloadUrlEvent only
     * checks whether it is empty.
     */
    private String redirect_url = "";
    private String good_url = "";
    private ShareDialog mShareDialog;
    private AlertDialog mSaveImageDialog;
    /**
     * Image URL of the latest long press, read by the reused save dialog's click handler.
     */
    private String mSaveImageUrl;

    /**
     * Share content passed in by the caller; its shareUrl is overwritten with the loaded URL.
     */
    private ShareEntity mShareData;
    // Only a page of the app's own server may use the "client" bridge; set as each page starts
    private volatile boolean ownPage;
    /**
     * Photos picked with request code 1 that wait for upload in startPost; cleared after every
     * post attempt.
     */
    private List<Photo> mPhotoList = new ArrayList<>();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        // Asks for storage permissions up front because saveImage writes into the public Pictures
        // directory.
        AndPermission.with(this).requestCode(100)
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .start();

        // The check keeps the activity from being registered twice, which the event bus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String pageName = getIntent().getStringExtra("pageName");
        setAnalyticsPageName(pageName);
        mUrl = getIntent().getStringExtra("url");
        // Links to either of the two portal hosts are not loaded directly but wrapped as the
        // redirect_url parameter of the online page.
        if (mUrl != null && (mUrl.contains("carportal.example") || mUrl.contains("carportal-cn.example"))) {
            mUrl = getRedirectUrl(mUrl);
        }
        title = getIntent().getStringExtra("title");
        isAuth = getIntent().getBooleanExtra("isAuth", false);
        updateCar = getIntent().getBooleanExtra("updateInfo", false);
        needRedirect = getIntent().getBooleanExtra("needRedirect", false);

        mShareData = (ShareEntity) getIntent().getSerializableExtra("share_data");
        if (mShareData != null) {
            // Shares the URL actually loaded, so a wrapped link is shared in its wrapped form.
            mShareData.shareUrl = mUrl;
        }

        Log.e(TAG, "onCreate: "+mUrl);
        if (!TextUtils.isEmpty(title)) {
            topBarView.setTitle(title);
        }

        // Order matters: initCookie needs the configured webView for third-party cookies and sets
        // mCookieManager, which setSignCookie and the request interceptor use once loadUrl starts
        // requests.
        initWebView();
        initCookie(mUrl);
        initLongClickEvent();
        webView.loadUrl(SignUtils.getSignedUrl(mUrl));
    }

    /**
     * 长按事件
     */
    private void initLongClickEvent() {
        // Only a long press on an image opens the save dialog; any other known hit type is
        // consumed so no default action follows.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                        // 处理长按图片的菜单项
                        showSaveImageDialog(result.getExtra());
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

    }

    /**
     * 显示保存图片dialog
     */
    private void showSaveImageDialog(final String imageUrl) {
        // The field is updated before showing because the dialog is built once and its click
        // handler reads the field, so a reused dialog saves the newest image.
        mSaveImageUrl = imageUrl;
        if (mSaveImageDialog == null) {
            mSaveImageDialog = new AlertDialog.Builder(mContext)
                    .setItems(new String[]{"保存图片"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveImage(mSaveImageUrl);
                                    mSaveImageDialog.dismiss();
                                }
                            }).create();
            mSaveImageDialog.setCanceledOnTouchOutside(true);
            mSaveImageDialog.setCancelable(true);
        }
        mSaveImageDialog.show();
    }

    /**
     * 保存图片
     */
    private void saveImage(String imageUrl) {
        // Downloads with OkGo into the shared Pictures directory; only success is reported, and
        // the scan broadcast makes the new file visible to gallery apps.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        OkGo.get(imageUrl)
                .execute(new FileCallback(filePath, null) {  //文件下载时，可以指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        showMessage("保存成功");
                    }
                });
    }


    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // Back arrow walks the web history first and only at its root posts the update event (when
        // asked) and closes the activity.
        topBarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (updateCar) {
                        EventBus.getDefault().post(new UpdateUserInfoEvent());
                    }
                    CommonWebViewActivity.this.finish();
                }
            }
        });

        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Right button starts as close and is switched to share by setShareIcon.
        setShareIcon(mUrl);
    }


    private void setShareIcon(String url) {
        if (mShareData != null && url != null && url.contains(mUrl)) {
            topBarView.setRightDrawable(R.drawable.icon_share_webview);
            topBarView.setRightText("");
            topBarView.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareData != null) {
                        // The image path is turned into a full URL by Urls.getImageUrl before
                        // sharing.
                        showShareDialog(mShareData.content, Urls.getImageUrl(mShareData.imgUrl), mShareData.shareUrl, mShareData.title);
                    }
                }
            });
        } else {
            topBarView.setRightDrawable(0);
            topBarView.setRightText("关闭");
            topBarView.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: web history first, then the optional update event and the
        // normal back action.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (updateCar) {
                EventBus.getDefault().post(new UpdateUserInfoEvent());
            }
            super.onBackPressed();
        }
    }

    private void initWebView() {
        final WebSettings webSettings = webView.getSettings();

        // Enables file access, storage and caching and disables zoom; the user agent gets a fixed
        // marker appended with no separator so server pages can recognise the app.
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + "iyutuapp");

        MyWebClient webClient = new MyWebClient();
        // One object acts as both page client and download listener.
        webView.setWebViewClient(webClient);
        webView.setDownloadListener(webClient);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar stays visible with the current value below 100 and hides once loading
                // reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                // Only auth pages take their title from here; onPageFinished still sets any
                // non-empty title for all pages.
                if (isAuth) {
                    topBarView.setTitle(title);
                }
            }
        });

        // Exposes the bridge to page scripts as the global "client"; each of its methods checks
        // ownPage before acting.
        webView.addJavascriptInterface(new OpenCanmera(this), "client");
    }


    private void showWebCast(String webcastId) {
        Intent intent = new Intent();
        intent.putExtra("id", webcastId);
        nextActivity(intent, LiveDetailActivity.class);
    }

    /**
     * Reached from the page bridge when a submission is done: shows a confirmation message and
     * closes.
     */
    private void ShowFinishWebCast() {
        showMessage("提交成功");
        finish();
    }

    /**
     * The dialog and its listener are made once; every call installs new share data. A finished
     * share runs shareSuccess() in the page; errors and cancels are ignored.
     */
    private void showShareDialog(String content, String imageUrl, String url, String title) {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mContext);
            mShareDialog.setShareCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    webView.loadUrl("javascript:shareSuccess()");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        }
        ShareEntity data = new ShareEntity();
        data.content = content;
        data.imgUrl = imageUrl;
        data.shareUrl = url;
        data.title = title;
        mShareDialog.setShareData(data);
        mShareDialog.show();
    }

    /**
     * Uploads the pending photos off the UI thread and passes their URLs to the page as a JSON
     * array, or shows a failure message.
     */
    private void startPost() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // 1 首先上传失败的图片，2 用前面返回的url组装json 3 调用js
                List<Photo> uploadQueue = new ArrayList<>();
                // Works on a copy so finished photos can be removed without touching mPhotoList.
                int size = mPhotoList.size();
                for (int i = 0; i < size; i++) {
                    uploadQueue.add(mPhotoList.get(i));
                }

                JSONArray json = new JSONArray();
                boolean hasUploaded = true;

                // Repeats passes until every photo has a URL. A photo still uploading is skipped
                // and revisited on the next pass. URLs join the array in the order they are found,
                // not the pick order.
                while (uploadQueue.size() > 0) {
                    Iterator<Photo> iterator = uploadQueue.iterator();
                    while (iterator.hasNext()) {
                        Photo photo = iterator.next();
                        if (photo.isUploading()) {
                            continue;
                        }

                        if (!TextUtils.isEmpty(photo.getUrl())) {
                            json.add(photo.getUrl());
                            iterator.remove();
                            continue;
                        }

                        // A failed photo gets one retry, started only in the first pass; a failure
                        // seen in any later pass aborts with null. Example: A has a URL and B
                        // failed; pass one adds A and restarts B; if B is later found failed
                        // again, null is returned.
                        if (photo.isFailed()) {
                            if (hasUploaded) {
                                photo.upload();
                                continue;
                            } else {
                                return null;
                            }
                        }
                    }
                    // Cleared after the first full pass, so later failures end the loop.
                    hasUploaded = false;
                }

                return json.toString();
            }

            @Override
            protected void onPostExecute(String json) {
                // Null or empty JSON means a failed post; otherwise the array is passed literally
                // to uploadImageJson.
                if (TextUtils.isEmpty(json)) {
                    showMessage("发布失败");
                } else {
                    String url = "javascript:uploadImageJson(" + json + ")";
                    webView.loadUrl(url);
                }
                // Clears the list whatever the outcome, so the next pick starts empty.
                mPhotoList.clear();
                hideProgress();
            }
        }.execute();

    }

    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> filePathList) {
        super.onPhotoResult(requestCode, filePathList);
        if (null == filePathList || filePathList.size() == 0) {
            return;
        }
        // Code 0 uploads only the first path straight away and sends its URL to uploadToServer;
        // code 1 queues every path as a Photo for startPost. Other codes are ignored.
        switch (requestCode) {
            case 0: {
                showProgress();
                // The request is tagged with the file path; the progress view is hidden in
                // onAfter, which runs after success or failure.
                OkGo.post(Urls.UPLOAD_PHOTO)
                        .tag(filePathList.get(0))
                        .params("image", new File(filePathList.get(0)))
                        .execute(new JsonCallback<UploadResponse>() {
                            @Override
                            public void onSuccess(UploadResponse uploadResponse, Call call, Response response) {
                                if (uploadResponse != null) {
                                    ToastUtil.showCenter(mContext, "上传成功");
                                    webView.loadUrl("javascript:uploadToServer(\"" + uploadResponse.getUrl() + "\")");
                                }
                            }

                            @Override
                            public void onAfter(UploadResponse uploadResponse, Exception e) {
                                super.onAfter(uploadResponse, e);
                                hideProgress();
                            }
                        });

            }
            break;
            case 1: {
                int size = filePathList.size();
                for (int i = 0; i < size; i++) {
                    String path = filePathList.get(i);
                    Photo photo = new Photo(path);
                    mPhotoList.add(photo);
                }
                showProgress();
                startPost();
            }
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 is used by chooseAddress; the returned "json" extra is inserted unquoted
        // as the argument of addressCallbak.
        if(0 == requestCode && RESULT_OK == resultCode && intent != null) {
            String js = "javascript:addressCallbak(" + intent.getStringExtra("json") + ")";
            Log.i(TAG, "onActivityResult: "+js);
            webView.loadUrl(js);
        }
    }

    /**
     * Native methods callable from page scripts as "client". Each returns at once unless the
     * current page is from the app's own server. UI work is posted to the main thread.
     */
    public static class OpenCanmera {

        CommonWebViewActivity mActivity;

        public OpenCanmera(CommonWebViewActivity context) {
            mActivity = context;
        }

        @JavascriptInterface
        public String ayoarTicket() {
            if (!mActivity.ownPage) return null;
            String timestamp = TimeUtil.timeStamp();
            String nonce = SignUtils.randChar();
            String sign = SignUtils.getSign(timestamp,nonce);
            return "timestamp=" + timestamp + "&nonce=" + nonce + "&sign=" + sign;
        }

        @JavascriptInterface
        public void showLogin() {
            if (!mActivity.ownPage) return;
            // Opens login only for a user who is not logged in, marking the start as coming from
            // the web view.
            if (!UserDataUtils.isLogin()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    mActivity.nextActivity(new Intent().putExtra("from","webview"), LoginActivity.class);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showDialog() {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the parent class's option dialog with fixed arguments; showLogoDialog
                    // and showMoreDialog change only the third and the second argument.
                    mActivity.showOptionDialog(0, 1, false, 1, 1);
                }
            });
        }

        @JavascriptInterface
        public void openBrowser(final String dataString) {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // Starts whatever activity the system resolves for the URI the page gave.
                    intent.setData(Uri.parse(dataString));
                    mActivity.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void copyText(final String content) {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(content);
                    ToastUtil.show(mActivity, "复制成功");
                }
            });
        }

        @JavascriptInterface
        public void ayocarLogin() {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                }
            });
        }

        @JavascriptInterface
        public void chooseAddress() {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Request code 0 sends the chosen address back through onActivityResult.
                    mActivity.startActivityForResult(new Intent(mActivity, MyReceivingAddressActivity.class).putExtra("is_select_address",true), 0);
                }
            });
        }

        @JavascriptInterface
        public void ShowFinishWebCast() {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.ShowFinishWebCast();
                }
            });
        }

        @JavascriptInterface
        public void showWebCast(final String webcastId) {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.showWebCast(webcastId);
                }
            });
        }

        @JavascriptInterface
        public void showLogoDialog() {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.showOptionDialog(0, 1, true, 1, 1);
                }
            });
        }

        @JavascriptInterface
        public void showMoreDialog(final int count) {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the count from the page as the second option dialog argument, with
                    // the first set to 1.
                    mActivity.showOptionDialog(1, count, false, 1, 1);
                }
            });
        }

        @JavascriptInterface
        public void showShareDialog(final String content,
                                    final String imageUrl,
                                    final String shareUrl,
                                    final String title) {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Delegates to the activity's share dialog, so a completed share also reaches
                    // shareSuccess().
                    mActivity.showShareDialog(content, imageUrl, shareUrl, title);
                }
            });
        }

        @JavascriptInterface
        public void showPersonalCenter(final String uid) {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, PersonalCenterActivity.class);
                    intent.putExtra("uid", uid);
                    // Opens the profile of the given uid with type "1".
                    intent.putExtra("type", "1");
                    mActivity.startActivity(intent);
                }
            });
        }


        //mold 类型,id 文章id
        @JavascriptInterface
        public void showArticleDetail(final String mold, final String id, final String status) {
            if (!mActivity.ownPage) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                     // Maps the mold to a detail screen: "dynamic", "content" and "clips" each
                     // open their own article screen, "video" opens the live screen as "live" when
                     // status is "2" and as "playback" otherwise; any other mold does nothing.
                     if(TextUtils.equals("dynamic", mold)) {
                        Intent intent = new Intent(mActivity, AiyoArticleDetailActivity.class);
                        intent.putExtra("id", id);
                        mActivity.startActivity(intent);
                     } else if (TextUtils.equals("video", mold)) {
                         Intent intent = new Intent(mActivity, LiveDetailActivity.class);
                         intent.putExtra("id", id);
                         if(TextUtils.equals(status, "2")) {
                             intent.putExtra("type", "live");
                         } else {
                             intent.putExtra("type", "playback");
                         }
                         mActivity.startActivity(intent);
                     } else if (TextUtils.equals("content", mold)) {
                         Intent intent = new Intent(mActivity, NormalArticleDetailActivity.class);
                         intent.putExtra("id", id);
                         mActivity.startActivity(intent);
                     } else if (TextUtils.equals("clips", mold)) {
                         Intent intent = new Intent(mActivity, VideoArticleDetailActivity.class);
                         intent.putExtra("id", id);
                         mActivity.startActivity(intent);
                     }

                }
            });
        }

        @JavascriptInterface
        public void goBack(){
            if (!mActivity.ownPage) return;
            // Closes the activity directly from the calling thread, without going through
            // runOnUiThread.
            mActivity.finish();
        }
    }

    private class MyWebClient extends WebViewClient implements DownloadListener {

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancels any load whose certificate fails, so such pages do not display.
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // Runs for every resource request, so each one carries a fresh timestamp, nonce and
            // sign cookie for its URL.
            setSignCookie(url);
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Updated before the page runs scripts: only URLs starting with the app's domain
            // unlock the bridge, and a redirect to another host locks it again.
            ownPage = url != null && url.startsWith(Urls.DOMAIN);
            super.onPageStarted(webView, url, bitmap);
            setShareIcon(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: " + url);
            // Auth pages get the sign cookies refreshed before they load.
            if(url.contains("user/auth/company") || url.contains("user/auth/personal")) {
                setSignCookie(url);
            }
            // A login link is handled natively instead of being loaded. With needRedirect, the web
            // view first steps back so the login page is not left showing after login.
            if (url.contains("passport-login")){
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (needRedirect){
                    intent.putExtra("from","webview");
                    CommonWebViewActivity.this.webView.goBack();
                }
                nextActivity(intent, LoginActivity.class);
                return true;
            }
            // Any URL that is not a login link is recorded here before the payment checks, payment
            // links included.
            redirect_url = url;
            // WeChat payment links go to the system; a missing handler is only logged, and the web
            // view never loads the link.
            if (url.startsWith("weixin://wap/pay?")) {
                Log.e(TAG, "wechatpay: " + url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("platformapi/startApp")) {
                Log.e(TAG, "alipay: " + url);
                startAlipayActivity(url);
                return true;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
                startAlipayActivity(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }


        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Every download is passed to AppUpdateService by URL; user agent, type and size are
            // not used.
            Intent intent = new Intent(mContext, AppUpdateService.class);
            intent.putExtra("url", url);
            startService(intent);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Any non-empty page title replaces the top bar title when loading ends, whatever
            // isAuth says.
            String title = webView.getTitle();
            if (!TextUtils.isEmpty(title)) {
                topBarView.setTitle(title);
            }
        }

    }

    /**
     * Clears every web cookie and then copies the OkGo cookie store, so the page shares the app's
     * HTTP session. Errors are logged and end the copy early.
     */
    private void initCookie(String url) {
        try {
            mCookieManager = CookieManager.getInstance();
            mCookieManager.setAcceptCookie(true);
            mCookieManager.removeSessionCookie();
            mCookieManager.removeAllCookie();
            mCookieManager.setAcceptThirdPartyCookies(webView, true);

            List<Cookie> cookieList = OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie();
            for (Cookie cookie : cookieList) {
                // Each cookie is written for its own domain with path and domain attributes, not
                // for the page URL.
                mCookieManager.setCookie(
                        cookie.domain(),
                        cookie.name() + "=" + cookie.value() + ";" +
                                " path=" + cookie.path() + ";" +
                                " domain=" + cookie.domain()
                );
            }
            setSignCookie(url);
        } catch (Exception e) {
            Log.e(TAG, "initWebView: 链接异常 ");
            e.printStackTrace();
        }
    }

    /**
     * 设置cookie
     */
    private void setSignCookie(String url) {
        // A new timestamp and nonce are made on every call, and the sign is computed from those
        // two values.
        String timestamp = TimeUtil.timeStamp();
        String nonce = SignUtils.randChar();
        String sign = SignUtils.getSign(timestamp,nonce);
        mCookieManager.setCookie(url, "timestamp" + "=" + timestamp);
        mCookieManager.setCookie(url, "nonce" + "=" + nonce);
        mCookieManager.setCookie(url, "sign" + "=" + sign);
        // From Lollipop on, cookies are written out with flush; older versions sync through
        // CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.flush();
        } else {
            CookieSyncManager.createInstance(this.getApplicationContext()).sync();
        }
    }

    /**
     * 重新设置cookie并通知页面登录结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadUrlEvent(ReloadUrlEvent event) {
        // Rebuilds cookies so the new login session reaches the page, then tells the page through
        // loginCallback(true).
        initCookie(mUrl);
        webView.loadUrl("javascript:loginCallback(true)");
        Log.i(TAG, "onReloadUrlEvent: ");
        // For the page with this fixed title the web view steps back; otherwise, if any URL was
        // recorded, the start URL is loaded wrapped as a redirect.
        if(TextUtils.equals(title, "油卡充值")) {
            webView.goBack();
        } else {
            if (!TextUtils.isEmpty(redirect_url)) {
                webView.loadUrl(getRedirectUrl(mUrl));
            }
        }
    }

    private String getRedirectUrl(String url) {
        return Urls.WEB_ONLINE_4S + "?redirect_url=" + Uri.encode(url);
    }

    /**
     * Script and web font extensions get fixed types, checked before the platform map; for example
     * "f.woff2" gives "application/font-woff2", and an unmapped extension gives null.
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            if (extension.equals("js")) {
                return "text/javascript";
            }
            else if(extension.equals("woff")){
                return "application/font-woff";
            }
            else if(extension.equals("woff2")){
                return "application/font-woff2";
            }
            else if(extension.equals("ttf")){
                return "application/x-font-ttf";
            }
            else if(extension.equals("eot")){
                return "application/vnd.ms-fontobject";
            }
            else if(extension.equals("svg")){
                return "image/svg+xml";
            }
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * 跳转支付宝
     */
    private void startAlipayActivity(String url) {
        try {
            Intent intent;
            // Parses an intent: URI, allows only browsable targets and clears any explicit
            // component so the system resolves the activity; every failure is just printed.
            intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in onCreate, so events stop reaching a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
