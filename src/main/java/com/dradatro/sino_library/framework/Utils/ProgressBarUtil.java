package com.dradatro.sino_library.framework.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog that a screen shows while its requests run.
 */
public class ProgressBarUtil {

    private final ProgressDialog dialog;

    public ProgressBarUtil(Context context) {
        dialog = new ProgressDialog(context);
    }

    /** An icon of 0 shows none. */
    public void showProgessDialog(String title, String message, int iconId, boolean cancelable) {
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIcon(iconId);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismissProgessBarDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
