/*
 * Shows a web page, taken from the "url" extra, in an HTML5WebView with a loading animation, a
 * network-error view with a retry title, and a 404 image. A WebViewClient intercepts navigation.
 * http and https links load in place and are recorded in mUrl and tempUrl. tel: links open the
 * dialer, and one fixed chat address opens outside the app. Page scripts call back through a
 * JavaScript object for copying text, login, the address and points screens, and closing. After a
 * login started for result 1, the last address is reloaded with the trace token appended. The
 * isSuccess flag is shared by onReceivedError, onPageFinished and the retry click, and decides
 * whether the finished page or the error view is shown.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.View.HTML5WebView;
import com.lantavan.calldragon.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class WebViewTitleActivity extends BaseUIActivity {
    @ViewInject(R.id.webview)
    HTML5WebView webview;

    @ViewInject(R.id.video_fullView)
    FrameLayout video_fullView;
    private int index = 0;
    @ViewInject(R.id.btn_close)
    ImageButton btn_close;

    @ViewInject(R.id.iv_loading)
    ImageView iv_loading;
    @ViewInject(R.id.nodata_four)
    ImageView nodata_four;
    @ViewInject(R.id.nodata_networkerror)
    ImageView nodata_networkerror;
    @ViewInject(R.id.nodata_networkerror_title)
    TextView nodata_networkerror_title;


    private List<Fragment> mFragments = new ArrayList<>();
    private Button btnQRCode;
    private FragmentPagerAdapter mpageadpter;
    /**
     * Address of the current page, replaced on each intercepted http or https link; retry reloads
     * it.
     */
    private String mUrl = "";
    /**
     * Empty until the first intercepted http or https link; after login it is preferred over mUrl
     * when not empty.
     */
    private String tempUrl = "";
    /**
     * Set back to true before each new load or retry and set to false by onReceivedError;
     * onPageFinished reads it to choose between the page and the error view.
     */
    private boolean isSuccess = true;
    private Handler mHandler = new Handler();
    AnimationDrawable anim;
    /**
     * From the "acttype" extra, 0 when absent; a value of 2 makes closing the page open
     * MainActivity first.
     */
    private int actType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.webview_title_layout);
        ViewUtils.inject(this);
        mUrl = getIntent().getStringExtra("url");
        actType = getIntent().getIntExtra("acttype", 0);
        // Gives the web view the container that holds fullscreen custom views such as video; back
        // handling checks that container's visibility.
        webview.init(video_fullView);
        Log.e("xiaoche","mUrl="+mUrl);
        final String ua = webview.getSettings().getUserAgentString();
        // Pages see the default user agent string with "=ayocar" appended.
        webview.getSettings().setUserAgentString(ua + "=ayocar");
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        // Makes the public annotated methods of DemoJavaScriptInterface callable from page scripts
        // under the name ayocar.
        webview.addJavascriptInterface(new DemoJavaScriptInterface(), "ayocar");
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While there is history, the back key is consumed for both its down and up
                // events, but goBack runs only on the up event, so one press goes back exactly one
                // page.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webview.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        anim = (AnimationDrawable) iv_loading.getBackground();
        anim.start();

        // After recreation the saved history is restored instead of loading the extra's address
        // again.
        if (savedInstanceState != null) {
            webview.restoreState(savedInstanceState);
        } else {
            webview.loadUrl(mUrl);
        }
        webview.setWebViewClient(new HelloWebViewClient());
        nodata_networkerror_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the last recorded address; resetting isSuccess lets onPageFinished
                // show the page unless another error arrives first.
                webview.loadUrl(mUrl);
                isSuccess = true;

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actType == 2) {
                    Intent mIntent = new Intent(WebViewTitleActivity.this, MainActivity.class);
                    Bundle mBundle = new Bundle();
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }
                WebViewTitleActivity.this.finish();

            }
        });


    }


    @Override
    protected void onSuccess(int requestId, ResultObject resultObject) {
        super.onSuccess(requestId, resultObject);
        switch (requestId) {

        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject resultObject) {
        super.onFailure(requestId, resultObject);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the login started from the page's login call. If tempUrl is empty and
        // mUrl is A, the view steps back once and then loads A followed by the trace token.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String url = (tempUrl.isEmpty() ? mUrl : tempUrl) + MyApplication.getTrace();
            webview.goBack();
            webview.loadUrl(url);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
        webview.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.resumeTimers();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video, then moves back in history, and only then closes the
        // activity.
        if (video_fullView.getVisibility() == View.VISIBLE) {
            webview.hideCustomView();
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is hidden and destroyed before super.onDestroy.
        if (webview != null) {
            webview.setVisibility(View.GONE);
            webview.destroy();
        }

        super.onDestroy();
    }


    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in the page; the address goes to whatever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    final class DemoJavaScriptInterface {
        @JavascriptInterface
        public void copy(String html) {
            // Shows a confirmation toast and then puts the given text on the clipboard.
            ToastUtil.show(context, "复制成功");
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            cmb.setText(html);
        }

        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(context, LoginActivity.class);
            // Started for result with code 1 so onActivityResult can reload the page with the new
            // token.
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void intentAddress() {
            Intent intent = new Intent(context, AddressActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void intentForType(String type) {
            // Only "integral" opens a screen; any other type does nothing.
            if (type.equals("integral")) {
                Intent intent = new Intent(context, PointActivity.class);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void finish(){
            WebViewTitleActivity.this.finish();
        }

    }

    private class HelloWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String urls) {
            // Returning true tells the WebView the host handled the address; false lets the
            // WebView load it itself.
            boolean flag = true;
            // Any address that contains the fixed chat address is handed to an outside viewer with
            // ACTION_VIEW, and the web view does not load it.
            if(urls.indexOf("http://p.qiao.baidu.com/cps2/chatIndex") !=-1){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Url 就是你要打开的网址
                Uri content_url = Uri.parse(urls);
                intent.setData(content_url);
                startActivity(intent);
            }else{
                // Clears any error views before the new load so a new page is not hidden behind an
                // earlier error.
                isSuccess = true;
                webview.setVisibility(View.VISIBLE);
                nodata_networkerror.setVisibility(View.GONE);
                nodata_networkerror_title.setVisibility(View.GONE);
                nodata_four.setVisibility(View.GONE);
                // Loads the link itself and records it in both fields, so retry and the reload
                // after login use this page.
                if (urls.startsWith("http:") || urls.startsWith("https:")) {
                    tempUrl = urls;
                    mUrl = urls;
                    view.loadUrl(urls);
                } else if (urls.startsWith("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse(urls));
                    startActivity(intent);
                } else {
                    // Any other scheme is left to the WebView's default handling.
                    flag = false;
                }
            }

            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This also runs after a failed load, so the flag set by onReceivedError decides what
            // is shown.
            if (isSuccess) {
                nodata_networkerror.setVisibility(View.GONE);
                nodata_networkerror_title.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
            } else {
                nodata_networkerror.setVisibility(View.VISIBLE);
                nodata_networkerror_title.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
            }
            // The loading animation is hidden whether or not the load succeeded.
            iv_loading.setVisibility(View.GONE);

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides every view first so that only the one chosen below is shown.
            webview.setVisibility(View.GONE);
            iv_loading.setVisibility(View.GONE);
            nodata_networkerror.setVisibility(View.GONE);
            nodata_networkerror_title.setVisibility(View.GONE);
            nodata_four.setVisibility(View.GONE);
            // Code 404 shows the 404 image; any other code shows the network-error image and the
            // retry title.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores repeats while the key is held. Fullscreen video or web
        // history goes to onBackPressed; otherwise the activity finishes, opening MainActivity
        // first when actType is 2.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (video_fullView.getVisibility() == View.VISIBLE || webview.canGoBack()) {
                onBackPressed();
                return true;
            }
            if (actType == 2) {
                Intent mIntent = new Intent(this, MainActivity.class);
                Bundle mBundle = new Bundle();
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
