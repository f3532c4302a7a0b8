/*
 * Bottom-anchored, full-width sheet that offers Alipay or WeChat Pay and reports the choice as
 * ALIPAY or WXPAY through OnPaymentSelectListener. Picking a method does not close the sheet; only
 * cancel does. Otherwise the listener's owner dismisses it, as RewardDialog does once its order
 * request succeeds.
 */
package com.lantavan.calldragon.ui.wallet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SelectPaymentDialog extends Dialog implements View.OnClickListener {

    /**
     * Type codes passed to the listener. RewardDialog sends them as payment_type and branches on
     * them to launch the matching payment.
     */
    public static final int ALIPAY = 1;
    public static final int WXPAY = 2;

    private View contentView;
    private AutoLinearLayout mAlipayLayout;
    private AutoLinearLayout mWechatLayout;
    private TextView mTvCancel;
    private OnPaymentSelectListener mOnPaymentSelectListener;
    private TextView mTvTitle;

    public SelectPaymentDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_select_payment_method, null);
        setContentView(contentView);

        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mAlipayLayout = (AutoLinearLayout) contentView.findViewById(R.id.alipay_layout);
        mAlipayLayout.setOnClickListener(this);
        mWechatLayout = (AutoLinearLayout) contentView.findViewById(R.id.wechat_layout);
        mWechatLayout.setOnClickListener(this);
        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity with wrap-content height keeps the sheet along the lower edge of the
            // screen at its content height.
            window.getAttributes().gravity = Gravity.BOTTOM;
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setTitle(String title) {
        // Null or empty hides the title row; otherwise the text is shown after a fixed reward
        // prefix.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("打赏：" + title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_layout:
                // Without a listener, a tap on a method does nothing and the sheet stays open.
                if (mOnPaymentSelectListener != null) {
                    mOnPaymentSelectListener.onPaymentSelected(ALIPAY);
                }
                break;
            case R.id.wechat_layout:
                if (mOnPaymentSelectListener != null) {
                    mOnPaymentSelectListener.onPaymentSelected(WXPAY);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnPaymentSelectListener(OnPaymentSelectListener listener) {
        mOnPaymentSelectListener = listener;
    }

    /**
     * Implemented by RewardDialog, which posts the reward order for the chosen type.
     */
    public interface OnPaymentSelectListener {
        void onPaymentSelected(int type);
    }
}
