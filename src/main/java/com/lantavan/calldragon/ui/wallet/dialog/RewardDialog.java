/*
 * Full-screen reward dialog where the user picks a preset amount of 1, 5 or 10 or types a custom
 * one, and confirm then opens SelectPaymentDialog. Choosing a method posts the reward order with
 * the amount stored in the shared RewardDataBean, keeps the returned trade number in that bean and
 * launches Alipay or WeChat Pay. From construction until dismiss the dialog listens on EventBus
 * for PayResultEvent. On success it hands the same bean, now holding the order number, to
 * RewardMessageDialog so a message can be attached. setRewardData must be called before confirm,
 * because the amount is written into that bean.
 */
package com.lantavan.calldragon.ui.wallet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.PayResultEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.PayResponse;
import com.lantavan.calldragon.ui.wallet.bean.RewardDataBean;
import com.lantavan.calldragon.utils.PayUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打赏弹框
 */
public class RewardDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;

    /**
     * Shared with the payment callback and the follow-up message dialog; this class writes the
     * amount and order_no into it.
     */
    private RewardDataBean mRewardData;
    private View contentView;
    private SuperTextView mTvOneYuan;
    private SuperTextView mTvFiveYuan;
    private SuperTextView mTvTenYuan;
    private EditText mEtCustomMoney;
    private SuperTextView mTvCancel;
    private SuperTextView mTvConfirm;
    /**
     * The highlighted preset button, or null when none is chosen or a custom amount is typed.
     * Together with the custom field it decides whether confirm is allowed and which amount is
     * sent.
     */
    private SuperTextView mLastSelectItem;
    private SelectPaymentDialog mSelectPaymentDialog;

    public RewardDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent_bg);
        this.mContext = context;

        initView();
        initWindow();
        initSelectPaymentDialog();

        // Registered here and unregistered in dismiss, so the dialog receives pay results for as
        // long as it is open.
        EventBus.getDefault().register(this);
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // A transparent full-screen window lets the root view catch taps outside the card.
            window.getAttributes().gravity = Gravity.CENTER;
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_reward, null);
        setContentView(contentView);

        // Tapping the transparent area around the card closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An empty listener makes the card clickable, so taps inside it are consumed there and
        // never reach the root's dismiss listener.
        findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });

        mTvOneYuan = (SuperTextView) findViewById(R.id.tv_one_yuan);
        mTvOneYuan.setOnClickListener(this);

        mTvFiveYuan = (SuperTextView) findViewById(R.id.tv_five_yuan);
        mTvFiveYuan.setOnClickListener(this);

        mTvTenYuan = (SuperTextView) findViewById(R.id.tv_ten_yuan);
        mTvTenYuan.setOnClickListener(this);

        mEtCustomMoney = (EditText) findViewById(R.id.et_custom_money);


        mTvCancel = (SuperTextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        mTvConfirm = (SuperTextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);

        mEtCustomMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact "0" is cleared, so a lone zero cannot be entered as the amount;
                // "05" or "0.5" pass unchanged.
                String text = s.toString();
                if (TextUtils.equals(text, "0")) {
                    text = "";
                }

                // replace fires this watcher again, so detaching it around the edit stops the
                // watcher from running recursively on its own change.
                mEtCustomMoney.removeTextChangedListener(this);

                s.replace(0, s.length(), text.trim());

                mEtCustomMoney.addTextChangedListener(this);

                // Typing a custom amount drops the preset highlight, but an emptied field keeps
                // it. This matters when setSelectItem clears the field while a preset is being
                // chosen.
                if (mEtCustomMoney.length() > 0) {
                    setSelectItem(null);
                }

                checkCanConfirm();
            }
        });
    }

    private void initSelectPaymentDialog() {
        mSelectPaymentDialog = new SelectPaymentDialog(mContext);
        mSelectPaymentDialog.setOnPaymentSelectListener(
                new SelectPaymentDialog.OnPaymentSelectListener() {
            @Override
            public void onPaymentSelected(int type) {
                postReward(type);
            }
        });
        // mRewardData is still null when the constructor calls this, so the title normally arrives
        // later through setRewardData.
        if (mRewardData != null) {
            mSelectPaymentDialog.setTitle(mRewardData.getTitle());
        }
    }

    private void postReward(final int type) {
        if (mRewardData == null) {
            return;
        }
        PostRequest request = OkGo.post(Urls.REWARD)
                .params("touid", mRewardData.getTouid())
                .params("amount", mRewardData.getAmount())
                .params("payment_type", String.valueOf(type))
                .params("m_type", mRewardData.getM_type())
                .params("mid", mRewardData.getMid());
        request.execute(new DialogCallback<PayResponse>() {
            @Override
            public void onSuccess(PayResponse response, Call call, Response response1) {
                mSelectPaymentDialog.dismiss();
                // The trade number becomes the bean's order_no, which RewardMessageDialog later
                // posts to tie the message to this reward.
                mRewardData.setOrder_no(response.getOut_trade_no());
                // A type other than ALIPAY or WXPAY still creates the order but launches no
                // payment.
                if (type == SelectPaymentDialog.ALIPAY) {
                    PayUtil.doAliPay(mContext, response.getParameterStr());
                } else if (type == SelectPaymentDialog.WXPAY) {
                    PayUtil.doWXPay(mContext, response);
                }
            }
        });
    }

    /**
     * 如果金额未选择或者未填写自定义金额，则确认按钮不可点击
     */
    private void checkCanConfirm() {
        // Confirm is allowed when either source of an amount is present. setSelectItem and the
        // text watcher keep the two sources mutually exclusive.
        if (mLastSelectItem == null && mEtCustomMoney.length() == 0) {
            mTvConfirm.setEnabled(false);
            // 不可点击时为灰色
            mTvConfirm.setSolid(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
        } else {
            mTvConfirm.setEnabled(true);
            // 可点击时为红色
            mTvConfirm.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
        }
    }

    @Override
    public void dismiss() {
        if (mSelectPaymentDialog != null && mSelectPaymentDialog.isShowing()) {
            mSelectPaymentDialog.dismiss();
        }
        // Pairs with the register in the constructor; cancel, an outside tap and pay success all
        // come through here.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    public void setRewardData(RewardDataBean rewardData) {
        this.mRewardData = rewardData;
        if (mSelectPaymentDialog != null && rewardData != null) {
            mSelectPaymentDialog.setTitle(rewardData.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one_yuan:
            case R.id.tv_five_yuan:
            case R.id.tv_ten_yuan:
                setSelectItem((SuperTextView) v);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                showSelectPaymentDialog();
                break;
        }
    }

    private void showSelectPaymentDialog() {
        // Re-checks the same condition as checkCanConfirm, because the button's enabled state is
        // only updated after a selection or text change.
        if (mLastSelectItem == null && mEtCustomMoney.length() == 0) {
            ToastUtil.show(mContext, "请选择打赏金额");
            return;
        }
        // Custom text takes priority. For example, with no preset and "20" typed the amount is
        // "20"; after tapping the 5 button the field has been cleared, so the amount is "5".
        if (mEtCustomMoney.length() > 0) {
            mRewardData.setAmount(mEtCustomMoney.getText().toString());
        } else if (mLastSelectItem == mTvOneYuan) {
            mRewardData.setAmount("1");
        } else if (mLastSelectItem == mTvFiveYuan) {
            mRewardData.setAmount("5");
        } else if (mLastSelectItem == mTvTenYuan) {
            mRewardData.setAmount("10");
        }
        mSelectPaymentDialog.show();
    }

    private void setSelectItem(SuperTextView textView) {
        if (textView == null) {
            if (mLastSelectItem != null) {
                // 上一个选中的item颜色还原
                mLastSelectItem.setStrokeColor(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
                mLastSelectItem.setSolid(UiUtils.getColor(mContext, R.color.white));
                mLastSelectItem.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
            }

            mLastSelectItem = null;
        } else {
            // Clearing the field re-enters the text watcher with an empty value. The watcher
            // leaves the selection alone in that case, so it does not undo this choice.
            mEtCustomMoney.setText("");
            // 选中item颜色设置
            textView.setStrokeColor(UiUtils.getColor(mContext, R.color.red_f86343));
            textView.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
            textView.setTextColor(UiUtils.getColor(mContext, R.color.white));
            // Restores the previous button's unselected colors unless the same button was tapped
            // again.
            if (mLastSelectItem != null && mLastSelectItem != textView) {
                mLastSelectItem.setStrokeColor(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
                mLastSelectItem.setSolid(UiUtils.getColor(mContext, R.color.white));
                mLastSelectItem.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
            }

            mLastSelectItem = textView;
        }
        checkCanConfirm();
    }

    /**
     * Delivered on the main thread, so the toasts and dialogs below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        if (event.isSuccess()) {
            onPaySuccess();
        } else {
            onPayFailed();
        }
    }

    private void onPayFailed() {
        Toast.makeText(mContext, "抱歉，您赞赏失败哦", Toast.LENGTH_SHORT).show();
    }

    private void onPaySuccess() {
        Toast.makeText(mContext, "谢谢您的赞赏！我会继续努力~", Toast.LENGTH_SHORT).show();

        // The new dialog gets the bean that now carries order_no, and it is shown before this
        // dialog dismisses and unregisters.
        RewardMessageDialog dialog = new RewardMessageDialog(mContext);
        dialog.setRewardData(mRewardData);
        dialog.show();

        dismiss();
    }
}
