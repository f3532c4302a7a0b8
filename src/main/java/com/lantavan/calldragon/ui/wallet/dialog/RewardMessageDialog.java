/*
 * Full-screen dialog for attaching a message to a reward that has already been placed. It posts
 * the typed text with the order_no, m_type and mid from the RewardDataBean, then reports the text
 * through Callback and closes. setRewardData must be called before confirm, because those fields
 * are read from it when posting. Confirm is greyed out and disabled whenever the field becomes
 * empty.
 */
package com.lantavan.calldragon.ui.wallet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.ui.wallet.bean.RewardDataBean;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.AutoLinearLayout;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加打赏留言的弹框
 */
public class RewardMessageDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final View mContentView;
    private EditText mEtRewardMessage;
    private SuperTextView mTvCancel;
    private SuperTextView mTvConfirm;
    private AutoLinearLayout mContentLayout;

    /**
     * Read only in postRewardMessage; callers fill in order_no, m_type and mid.
     */
    private RewardDataBean mRewardData;
    /**
     * Optional: RewardRecordAdapter sets it to refresh its row, while RewardDialog shows the
     * dialog without one.
     */
    private Callback mCallback;

    public void setRewardData(RewardDataBean rewardData) {
        this.mRewardData = rewardData;

    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public RewardMessageDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent_bg);
        this.mContext = context;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_reward_message, null);
        setContentView(mContentView);

        mEtRewardMessage = (EditText) mContentView.findViewById(R.id.et_reward_message);
        mTvCancel = (SuperTextView) mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (SuperTextView) mContentView.findViewById(R.id.tv_confirm);
        mContentLayout = (AutoLinearLayout) mContentView.findViewById(R.id.content_layout);

        // Taps on the transparent area outside the card close the dialog. The empty listener on
        // the card keeps taps inside it from reaching this one.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtRewardMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit, so the button state follows the length after the change;
                // before the first edit this code sets no state.
                if (mEtRewardMessage.length() == 0) {
                    mTvConfirm.setEnabled(false);
                    mTvConfirm.setSolid(UiUtils.getColor(mContext, R.color.gray_999999));
                } else {
                    mTvConfirm.setEnabled(true);
                    mTvConfirm.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().gravity = Gravity.CENTER;
            // Full-screen size lets the transparent root view receive taps outside the card.
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                postRewardMessage();
                break;
        }
    }

    private void postRewardMessage() {
        PostRequest request = OkGo.post(Urls.REWARD_LEAVE_MESSAGE)
                .params("order_no", mRewardData.getOrder_no())
                .params("m_type", mRewardData.getM_type())
                .params("mid", mRewardData.getMid())
                .params("message", mEtRewardMessage.getText().toString());
        request.execute(new DialogCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The text is read from the field again at success time, so the callback gets
                // exactly what the field holds then, and the adapter stores that value.
                if (mCallback != null) {
                    mCallback.onMessagePostSuccess(mEtRewardMessage.getText().toString());
                }
                // This code closes the dialog only on a successful post; otherwise it stays open
                // with the text kept.
                dismiss();
            }
        });
    }

    /**
     * Reports the posted message so the owner can update its own data.
     */
    public interface Callback {
        void onMessagePostSuccess(String message);
    }
}
