/*
 * Declares an activity whose creation does only what the base activity does, setting no layout or
 * views of its own.
 */
package com.lantavan.calldragon.ui.im;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lantavan.calldragon.base.BaseActivity;

public class ViewChatPhotoActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
