/*
 * Opens the address from the intent's url extra in a JavaScript-enabled WebView. The page can call
 * the app through window.ayocar to copy text, start login, close the activity, or open the address
 * or points screen. Intercepted http and https links are kept unchanged in tempUrl and loaded with
 * MyApplication.getTrace() appended. HelloWebViewClient and the retry text share the isSuccess
 * flag to switch between the page and the error images. Downloads are handed to other apps through
 * an ACTION_VIEW intent. WebView timers follow the activity's pause and resume, and the WebView is
 * destroyed with the activity.
 */
package com.lantavan.calldragon.Activity.MainPage;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.Address.AddressActivity;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.MyInformation.PointActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.ProgressWebView;
import com.lantavan.calldragon.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseUIActivity {
    @ViewInject(R.id.iv_loading)
    ImageView iv_loading;
    private FragmentPagerAdapter mpageadpter;
    private int index = 0;
    private List<Fragment> mFragments = new ArrayList<>();
    @ViewInject(R.id.webview)
    ProgressWebView webview;
    /**
     * Holds the intent address until a link is intercepted, then the suffixed link address. Retry
     * reloads it.
     */
    private String mUrl = "";
    private String tempUrl = "";
    /**
     * Cleared by onReceivedError and set again on link follow or retry. onPageFinished reads it to
     * choose between the page and the error views.
     */
    private boolean isSuccess = true;
    @ViewInject(R.id.nodata_four)
    ImageView nodata_four;
    @ViewInject(R.id.nodata_networkerror)
    ImageView nodata_networkerror;//网络
    @ViewInject(R.id.nodata_networkerror_title)
    TextView nodata_networkerror_title;//网络
    private Handler mHandler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.webview_layout);
        ViewUtils.inject(this);
        // The intent address is loaded as given, without the trace suffix. Only intercepted links
        // get the suffix.
        mUrl = getIntent().getStringExtra("url");
        webview.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new HelloWebViewClient());
        // Any response the WebView treats as a download goes to MyWebViewDownLoadListener instead
        // of being displayed.
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        String ua = webview.getSettings().getUserAgentString();
        // Appends the literal text =ayocar to the default user-agent string, so every request from
        // this WebView carries it.
        webview.getSettings().setUserAgentString(ua+"=ayocar");
        //使页面获得焦点
        webview.requestFocus();
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        //指定Dialog
        webview.setDialog(iv_loading);
        //把本类的一个实例添加到js的全局对象windows中,
        //这样就可以使用window.ayocar了
        //第二个参数即：交互接口名
        webview.addJavascriptInterface(new DemoJavaScriptInterface(), "ayocar");
        //只让回退效果
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if(keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()){
                    // Both the down and up back events are consumed while history exists, but
                    // goBack runs only on ACTION_UP, so one press steps back one page.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webview.goBack();
                    }
                    result = true;
                }
                return result;
            }
        });

        // The loading image's background must be an AnimationDrawable or this cast throws.
        anim =(AnimationDrawable)iv_loading.getBackground();
        anim.start();

        webview.loadUrl(mUrl);

        nodata_networkerror_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets isSuccess so that the next onPageFinished shows the page again.
                webview.loadUrl(mUrl);
                isSuccess = true;
            }
        });
    }

    AnimationDrawable anim;


    private Button btnQRCode;


    /**
     * requestID唯一对应一个业务数据请求
     *
     * @param requestId
     * @param result
     */
    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        switch (requestId) {


        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 comes from login(). Any result other than RESULT_OK leaves the
                // page as it is.
                if (resultCode != RESULT_OK) {
                    break;
                }
                //登陆成功后 重新加载网页
                String url = (tempUrl.isEmpty() ? mUrl : tempUrl) + MyApplication.getTrace();
                webview.goBack();
                webview.loadUrl(url);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back walks page history first and closes the activity only when no history is left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // The WebView is hidden and destroyed before super.onDestroy. The null check skips
            // teardown if webview was never injected.
            webview.setVisibility(View.GONE);
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one, so
        // those timers stay paused while this activity is in the background.
        webview.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.resumeTimers();
    }

    /**
     * 暴露给js调用的方法
     */
    final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }

        /**
         * This is not called on the UI thread. Note that if you
         * are updating the UI as a result of this method, you should
         * use the Handler to do so.
         */
        @JavascriptInterface//复制
        public void copy(String copy) {
            ToastUtil.show(context, "复制成功");
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            cmb.setText(copy);
        }


        @JavascriptInterface//登录
        public void login() {
            Intent intent = new Intent(context, LoginActivity.class);
            // Request code 1 routes the login result to onActivityResult, which reloads the page.
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void finish() {
            // Finishes the outer activity directly from the page.
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void intentAddress() {
            Intent intent = new Intent(context, AddressActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void intentForType(String type){
            // "integral" opens PointActivity and "address" opens AddressActivity. Any other string
            // does nothing, and a null type throws NullPointerException on equals.
            if(type.equals("integral")){
                Intent intent = new Intent(context, PointActivity.class);
                startActivity(intent);
            }else if(type.equals("address")){
                Intent intent = new Intent(context, AddressActivity.class);
                startActivity(intent);
            }
        }

    }

    //拦截页面跳转
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every followed link starts from a clean state: the error flag is reset and the error
            // images are hidden before the new load.
            isSuccess = true;
            webview.setVisibility(View.VISIBLE);//默认进入页面显示webview
            nodata_networkerror.setVisibility(View.GONE);
            nodata_networkerror_title.setVisibility(View.GONE);
            nodata_four.setVisibility(View.GONE);
            // Only http and https links are loaded here, with the suffix added and true returned.
            // Other schemes return false and get the WebView's default handling.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                tempUrl = url;
                mUrl = url + MyApplication.getTrace();
                view.loadUrl(mUrl);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // isSuccess is false only if onReceivedError ran since the last link or retry. In that
            // case the network error image and its retry text replace the page.
            if (isSuccess) {
                nodata_networkerror.setVisibility(View.GONE);
                nodata_networkerror_title.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
            } else {
                nodata_networkerror.setVisibility(View.VISIBLE);
                nodata_networkerror_title.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
            }

            // The loading image is hidden whether or not the load succeeded.
            iv_loading.setVisibility(View.GONE);
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // All views are hidden first, so only the error view chosen below ends up visible.
            webview.setVisibility(View.GONE);
            iv_loading.setVisibility(View.GONE);
            nodata_networkerror.setVisibility(View.GONE);
            nodata_networkerror_title.setVisibility(View.GONE);
            nodata_four.setVisibility(View.GONE);
            // Code 404 shows nodata_four. Any other code shows the network error image with its
            // tappable retry text.
            if (errorCode == 404) {
                isSuccess = false;
                nodata_four.setVisibility(View.VISIBLE);
            } else {
                isSuccess = false;
                nodata_networkerror.setVisibility(View.VISIBLE);
                nodata_networkerror_title.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
            }
        }
    }

    //发现是下载链接就打开外链
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Passes the download URL to whichever app handles ACTION_VIEW for it. If no app can,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
