/*
 * Shows a fixed contact page by writing the url and title extras into its own launch intent before
 * the shared web view activity starts.
 */
package com.lantavan.calldragon.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;

/**
 * 联系我们: the back end's contact page in the web view.
 */
public class ContactUsActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras go in before super.onCreate, so any reading of them during the superclass's
        // creation finds them; they replace any url or title the caller sent.
        getIntent().putExtra("url", Urls.MINE_CONTACT_US).putExtra("title", "联系我们");
        super.onCreate(savedInstanceState);
    }
}
