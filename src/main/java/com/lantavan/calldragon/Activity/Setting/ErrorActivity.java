/*
 * Shows the network error screen; its retry button returns RESULT_OK to the caller and closes the
 * screen. A public static flag stays true from onCreate until onDestroy, so other code can see
 * whether this screen is open.
 */
package com.lantavan.calldragon.Activity.Setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.R;

/**
 * 网络异常
 */
public class ErrorActivity extends BaseUIActivity {
    /**
     * Static, so it is shared by the whole process rather than by one instance.
     */
    public static boolean isShowing = false;

    private Button btn_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setContentView(R.layout.error_layout);
        findView();

    }

    public void findView() {
        btn_re = (Button) findViewById(R.id.btn_re);
        btn_re.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_re:
                // RESULT_OK tells the calling activity that the user chose to retry.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
