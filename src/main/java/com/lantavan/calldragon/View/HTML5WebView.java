package com.lantavan.calldragon.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * WebView for HTML5 pages: scripts and DOM storage on, links open in the view itself, and a
 * page's full-screen video is shown in the frame given to init, in place of the page.
 */
public class HTML5WebView extends WebView {

    private FrameLayout mFullView;
    private ScrollView mScrollView;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void init(FrameLayout fullView) {
        mFullView = fullView;
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomViewCallback = callback;
                mFullView.addView(view);
                mFullView.setVisibility(View.VISIBLE);
                page().setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    /**
     * The scroll view that holds this page; it is hidden with the page while a video is full
     * screen.
     */
    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    private View page() {
        return mScrollView != null ? mScrollView : this;
    }

    /**
     * Leaves full-screen video and shows the page again.
     */
    public void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        mFullView.removeView(mCustomView);
        mFullView.setVisibility(View.GONE);
        page().setVisibility(View.VISIBLE);
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
    }
}
