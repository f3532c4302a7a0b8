package com.lantavan.calldragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantavan.calldragon.R;

/**
 * A message with a button under it; the setters return the dialog, so calls chain up to show().
 */
public class CommonDialog extends Dialog {

    private final TextView mTvMessage;
    private final TextView mTvNegative;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        mTvMessage = findViewById(R.id.tv_common_message);
        mTvNegative = findViewById(R.id.tv_common_negative);
    }

    public CommonDialog setMessage(String message) {
        mTvMessage.setText(message);
        return this;
    }

    /** The button closes the dialog, then runs listener if there is one. */
    public CommonDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mTvNegative.setText(text);
        mTvNegative.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }
}
