// Stand-in for lib_zxing (com.uuzuche.lib_zxing), not served: scanning needs a camera, which is not here, so the
// screen closes at once with no result (RESULT_CANCELED).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
