/*
 * Collects a bank choice, an account number and an account holder name, then passes them to
 * VerifyCodeActivity and closes itself once that screen returns RESULT_OK. The bank list is
 * fetched from the server on the first tap of the bank row and kept in mBankList. The picker built
 * from that list is created once and reused. Every edit of either text field and every bank pick
 * re-runs checkCanNextStep, which tints and enables the next button only when all three inputs are
 * present, and nextStep repeats the same checks before leaving.
 */
package com.lantavan.calldragon.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.Bank;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description：绑定新的账号页面
 */
public class BindBankAccountActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private SuperTextView mTvAccountType, mTvNext, mTvSelectAccount;
    private EditText mEtName;
    private EditText mEtAccount;
    private OptionsPickerView mBankOptionPickerView;
    private List<Bank> mBankList;
    private ImageView mIvBankIcon;
    /**
     * Set only by the picker callback; null until a bank is picked, and both checkCanNextStep and
     * nextStep treat null as an incomplete form.
     */
    private Bank mSelectedBank;
    private AutoLinearLayout mLayoutSelectBank;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_account);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("绑定新的帐号");
    }

    private void initView() {
        mTvAccountType = findViewById(R.id.tv_account_type);
        mTvSelectAccount = findViewById(R.id.tv_select_account);
        mEtName = findViewById(R.id.et_name);
        mEtAccount = findViewById(R.id.et_account);
        mTvNext = findViewById(R.id.tv_next);
        mIvBankIcon = findViewById(R.id.iv_bank_icon);
        mLayoutSelectBank = findViewById(R.id.layout_select_bank);

        mTvNext.setOnClickListener(this);
        mLayoutSelectBank.setOnClickListener(this);
        mEtName.addTextChangedListener(this);
        mEtAccount.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_bank:
                showCategoryPickerView();
                break;
            case R.id.tv_next:
                nextStep();
                break;
        }
    }

    private void nextStep() {
        // These checks repeat those of checkCanNextStep, so leaving does not rely on the button's
        // enabled state. Values are trimmed, so whitespace-only input counts as empty.
        if (mSelectedBank == null) {
            showMessage("请选择银行");
            return;
        }
        if (TextUtils.isEmpty(mEtAccount.getText().toString().trim())) {
            showMessage("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            showMessage("请输入户名");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("account", mEtAccount.getText().toString().trim());
        intent.putExtra("name", mEtName.getText().toString().trim());
        // The whole Bank object is passed, not just its name, so the next screen receives the full
        // selection.
        intent.putExtra("bank", mSelectedBank);

        // Request code 0 is the one onActivityResult checks to close this screen.
        nextActivityForResult(intent, VerifyCodeActivity.class, 0);
    }

    /**
     * 可以下一步
     */
    private void checkCanNextStep() {
        if (mSelectedBank == null ||
                TextUtils.isEmpty(mEtAccount.getText().toString().trim()) ||
                TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            // Both colors share the same RGB value; the alpha byte 0x50 (80 of 255, about 31%
            // opacity) marks the disabled state and 0xff the enabled one.
            mTvNext.setSolid(0X50f86442);
            mTvNext.setEnabled(false);
        } else {
            mTvNext.setSolid(0Xfff86442);
            mTvNext.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 显示银行账号选择器
     */
    private void showCategoryPickerView() {
        hideKeyBroad();
        // The first tap only starts the download. getBankList calls back into this method once the
        // list arrives, so the picker then opens without a second tap. A null response leaves
        // mBankList null, so the next tap fetches again.
        if (mBankList == null) {
            getBankList();
            return;
        }
        if (mBankOptionPickerView == null) {
            mBankOptionPickerView = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is an index into mBankList, the same list given to setPicker, so it
                    // maps straight to a Bank. The placeholder text is cleared and the bank icon
                    // is revealed.
                    mSelectedBank = mBankList.get(options1);
                    mTvAccountType.setText(mSelectedBank.getBank());
                    mTvSelectAccount.setText("");
                    mIvBankIcon.setVisibility(View.VISIBLE);
                    ImageLoader.load(mContext, mSelectedBank.getIcon_url(), mIvBankIcon);
                    checkCanNextStep();
                }
            }).setTitleText("选择账号类型").build();
        }
        // The list is set on every show, so the reused picker always shows the stored list.
        mBankOptionPickerView.setPicker(mBankList);
        mBankOptionPickerView.show();
    }

    /**
     * 获取银行卡List
     */
    private void getBankList() {
        OkGo.post(Urls.WALLET_BANK_LIST).execute(new DialogCallback<List<Bank>>() {
            @Override
            public void onSuccess(List<Bank> bankList, Call call, Response response) {
                if (bankList == null) {
                    return;
                }
                mBankList = bankList;
                showCategoryPickerView();
            }

            @Override
            public void onAfter(List<Bank> bankList, Exception e) {
                super.onAfter(bankList, e);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so a change in either one re-evaluates the whole form.
        checkCanNextStep();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
