package com.lantavan.calldragon.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that shows a loading view (setDialog) while a page loads and hides it once the page has
 * loaded.
 */
public class ProgressWebView extends WebView {

    private View mDialog;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mDialog != null) {
                    mDialog.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setDialog(View dialog) {
        mDialog = dialog;
    }
}
