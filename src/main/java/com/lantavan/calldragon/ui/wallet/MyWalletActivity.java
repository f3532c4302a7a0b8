/*
 * Shows the wallet balance, the remaining withdrawal count and a horizontal list of bound
 * accounts, and sends a withdrawal of the typed amount to the selected account. getData loads
 * everything into mWalletInfo and the adapter, and runs again whenever an onBankAdded event
 * arrives. mLastSelectBank holds the selected account across reloads and is the account a
 * withdrawal uses. Typing in the amount field clamps the value, recomputes the amount after the
 * rate and enables or disables the withdraw button. Unbinding goes through VerifyCodeActivity with
 * request code 1, and only a RESULT_OK from it removes the row remembered by showUnbindDialog.
 */
package com.lantavan.calldragon.ui.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.WalletInfo;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：提现页面
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtWithdrawMoney;
    private TextView mTvBalance, mTvWithdrawCount, mTvWithdrawMoney, mTvArrivalMoney, mTvUnbind, mTvCancel;
    private SuperTextView mTvWithdraw;
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    /**
     * The account that withdrawals go to. It is set only by Adapter.selectItem or cleared after
     * that account is deleted, and it is compared by reference against mDeleteBank.
     */
    private WalletInfo.BindnoBean mLastSelectBank;
    private WalletInfo mWalletInfo;
    /**
     * Kept in a field so onDestroy can unregister the same observer instance.
     */
    private RecyclerView.AdapterDataObserver mObserver;
    private Dialog mUnbindDialog;
    /**
     * Row index and bean of the account awaiting unbind verification; -1 means showUnbindDialog
     * has not been used yet.
     */
    private int mDeletePosition = -1;
    private WalletInfo.BindnoBean mDeleteBank;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onBankAdded reloads the wallet only
        // while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_wallet);
        initView();
        getData();
    }

    private void getData() {
        // onAfter hides the progress again, so it closes even when onSuccess returns early on a
        // null body.
        showProgress();
        OkGo.get(Urls.WALLET_MY_WALLET).execute(new JsonCallback<WalletInfo>() {
            @Override
            public void onSuccess(final WalletInfo walletInfo, Call call, Response response) {
                if (walletInfo == null) {
                    return;
                }
                mWalletInfo = walletInfo;
                mTvBalance.setText("￥" + NumberUtils.formatMoney(walletInfo.getAdvance()));
                int withdrawNumber = 0;
                // The server sends the count as a string: "3" gives 3, "-1" is clamped to 0, and
                // text that is not an integer leaves 0.
                try {
                    withdrawNumber = Integer.valueOf(walletInfo.getWithdrawNumber());
                    if (withdrawNumber < 0) {
                        withdrawNumber = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mTvWithdrawCount.setText(String.valueOf(withdrawNumber));
                List<WalletInfo.BindnoBean> bindno = walletInfo.getBindno();
                mAdapter.setNewData(bindno);
                // Only a load with nothing selected yet restores the saved account. Later reloads
                // select the same account again in the new list.
                if (mLastSelectBank == null) {
                    // The key ends with the user id, so each user keeps a separate last-used
                    // account; it is written only after a successful withdrawal. A null or stale
                    // id makes selectItem fall back to the first account.
                    SharedPreferences sp = getSharedPreferences("wallet", MODE_PRIVATE);
                    String lastSelectedBandnoId = sp.getString("last_selected_bandno_id" + UserDataUtils.getUser().getId(), null);
                    mAdapter.selectItem(lastSelectedBandnoId);
                } else {
                    mAdapter.selectItem(mLastSelectBank.getBindno_id());
                }
            }

            @Override
            public void onAfter(WalletInfo walletInfo, Exception e) {
                super.onAfter(walletInfo, e);
                hideProgress();
            }
        });
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("我的钱包");
        topBar.setRightText("交易明细");
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(TransactionDetailsActivity.class);
            }
        });
    }

    private void initView() {
        mTvBalance = findViewById(R.id.tv_balance);
        mTvWithdrawCount = findViewById(R.id.tv_withdraw_count);
        mTvWithdrawMoney = findViewById(R.id.tv_withdraw_money);
        mTvArrivalMoney = findViewById(R.id.tv_arrival_money);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvWithdraw = findViewById(R.id.tv_withdraw);
        mEtWithdrawMoney = findViewById(R.id.et_withdraw_money);

        mTvWithdraw.setOnClickListener(this);
        mEtWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txtSub = s.toString();
                // A leading "00" collapses the whole entry to "0", so "005" becomes "0".
                if (txtSub.startsWith("00")) {
                    txtSub = "0";
                }
                if (mWalletInfo != null) {
                    try {
                        // An amount above the balance is replaced by the balance's whole part:
                        // with a balance of "123.45", typing "200" leaves "123". Unparseable text
                        // such as "" or "." skips this clamp.
                        double editNum = Double.valueOf(mEtWithdrawMoney.getText().toString());
                        double walletNum = Double.valueOf(mWalletInfo.getAdvance());
                        if (editNum > walletNum) {
                            int number = Double.valueOf(mWalletInfo.getAdvance()).intValue();
                            txtSub = String.valueOf(number);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The listener is removed while the text is replaced, because replace would
                // otherwise call this same afterTextChanged again.
                mEtWithdrawMoney.removeTextChangedListener(this);
                s.replace(0, s.length(), txtSub.trim());
                mEtWithdrawMoney.addTextChangedListener(this);
                // Both read the final text, so they run after the replacement.
                calculateArrivalMoney();
                checkCanWithdraw();
            }
        });

        initRecyclerView();
    }

    private void calculateArrivalMoney() {
        if (mWalletInfo == null) {
            return;
        }

        // An empty field shows ￥0 rather than reaching the parse and failing.
        if (mEtWithdrawMoney.length() == 0) {
            mTvArrivalMoney.setText("￥0");
            return;
        }
        try {
            // The arrival amount is the entry times (1 - rate): 200 with a rate of "0.006" gives
            // 198.8. Results within 0.005 of zero display as ￥0, and an unparseable entry or rate
            // leaves the field empty.
            double number = Double.parseDouble(mEtWithdrawMoney.getText().toString()) *
                    (1 - Double.parseDouble(mWalletInfo.getRate()));

            if (number > -0.005 && number < 0.005) {
                mTvArrivalMoney.setText("￥0");
            } else {
                mTvArrivalMoney.setText("￥" + NumberUtils.formatMoney(number));
            }
        } catch (NumberFormatException e) {
            mTvArrivalMoney.setText("");
        }
    }

    /**
     * 检测是否可以提现
     */
    private void checkCanWithdraw() {
        try {
            // Enabling needs a whole number of at least 100 and a positive remaining count: "150"
            // passes, "99" fails, and "150.5" makes parseInt throw, which also disables.
            // mWalletInfo is checked after parseInt but before it is dereferenced, so the null
            // case disables the button without throwing.
            if (TextUtils.isEmpty(mEtWithdrawMoney.getText().toString()) ||
                    Integer.parseInt(mEtWithdrawMoney.getText().toString()) < 100 ||
                    mWalletInfo == null ||
                    Integer.valueOf(mWalletInfo.getWithdrawNumber()) <= 0) {
                mTvWithdraw.setSolid(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
                mTvWithdraw.setEnabled(false);
            } else {
                mTvWithdraw.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
                mTvWithdraw.setEnabled(true);
            }
        } catch (NumberFormatException e) {
            mTvWithdraw.setSolid(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
            mTvWithdraw.setEnabled(false);
        }
    }

    private void initRecyclerView() {
        // Accounts scroll horizontally, and the add-account footer follows the last one.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new Adapter();
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.view_add_withdraw_ways, null);
        mAdapter.addFooterView(footerView);
        mAdapter.getFooterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBroad();
                // Request code 0 has no branch in onActivityResult here; new accounts reach the
                // list when an onBankAdded event triggers getData.
                nextActivityForResult(BindBankAccountActivity.class, 0);
            }
        });
        mObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mAdapter.getFooterLayout() != null) {
                    ViewGroup.LayoutParams layoutParams = mAdapter.getFooterLayout().getLayoutParams();
                    // With no accounts the footer fills the row. Otherwise it takes the width
                    // AutoUtils scales from 670, so it sits beside the account items.
                    if (mAdapter.getData().size() == 0) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.width = AutoUtils.getPercentWidthSize(670);
                    }
                    mAdapter.getFooterLayout().setLayoutParams(layoutParams);
                }
            }
        };
        mAdapter.registerAdapterDataObserver(mObserver);
        mRecyclerView.setAdapter(mAdapter);
    }

    private class Adapter extends AutoQuickAdapter<WalletInfo.BindnoBean, AutoViewHolder> {

        /**
         * Starts with an empty list; rows arrive through setNewData in getData.
         */
        Adapter() {
            super(R.layout.item_withdraw_ways, new ArrayList<WalletInfo.BindnoBean>());
        }

        /**
         * Marks every item whose id equals bindnoId and unmarks the rest, and the last match
         * becomes mLastSelectBank. When nothing matches, including a null id, the first item is
         * selected, so a non-empty list always ends with a selection. An empty list returns early
         * and leaves mLastSelectBank as it was.
         */
        private void selectItem(String bindnoId) {
            if (mData == null || mData.size() == 0) {
                return;
            }
            boolean hasSelected = false;
            for (WalletInfo.BindnoBean bean : mData) {
                if (TextUtils.equals(bindnoId, bean.getBindno_id())) {
                    bean.setSelect(true);
                    mLastSelectBank = bean;
                    hasSelected = true;
                } else {
                    bean.setSelect(false);
                }
            }
            if (!hasSelected) {
                mData.get(0).setSelect(true);
                mLastSelectBank = mData.get(0);
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(AutoViewHolder holder, final WalletInfo.BindnoBean item) {
            // The position is taken at bind time and excludes header rows, so it indexes mData;
            // the delete listener captures it for the later remove.
            final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            holder.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_bank_name, item.getBank())
                    .setText(R.id.tv_account, item.getNo());
            ImageLoader.load(mContext, item.getIcon_url(), ((ImageView) holder.getView(R.id.iv_icon)));

            if (item.isSelect()) {
                ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.drawable.icon_gouxuan_4);
            } else {
                ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.drawable.icon_weigouxuan);
            }

            holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBroad();
                    showUnbindDialog(item, position);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBroad();
                    // Tapping a row selects it by id, which also redraws every row through
                    // notifyDataSetChanged and so moves the check icon.
                    selectItem(item.getBindno_id());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the unbind verification started from showUnbindDialog, and only RESULT_OK
        // removes the row at the index recorded there.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (mDeletePosition >= 0) {
                mAdapter.remove(mDeletePosition);
                // The reference comparison works because both fields point into the adapter's
                // current list. When the selected account is removed, selectItem(null) moves the
                // selection to the first remaining account, or leaves none if the list is now
                // empty.
                if (mDeleteBank == mLastSelectBank) {
                    mLastSelectBank = null;
                    mAdapter.selectItem(null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initRecyclerView and onCreate.
        mAdapter.unregisterAdapterDataObserver(mObserver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw:
                hideKeyBroad();
                postWithdraw();
                break;
        }
    }

    private void postWithdraw() {
        // The selection and the remaining count are checked again here. An unparseable count is
        // treated as used up, as in checkCanWithdraw.
        if (mLastSelectBank == null) {
            showMessage("请选择提现方式");
            return;
        }
        if (mWalletInfo == null) {
            return;
        }
        try {
            if (Integer.valueOf(mWalletInfo.getWithdrawNumber()) <= 0) {
                showMessage("当月提现次数已用完");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showMessage("当月提现次数已用完");
            return;
        }
        // amount is parsed from the field, which the button's enable rule limits to an integer of
        // at least 100. commission is the arrival text exactly as displayed, including its ￥
        // prefix.
        OkGo.post(Urls.WALLET_WITHDRAW)
                .params("uid", UserDataUtils.getUser().getId())
                .params("amount", Double.valueOf(mEtWithdrawMoney.getText().toString()).doubleValue())
                .params("commission", mTvArrivalMoney.getText().toString())
                .params("bindno_id", mLastSelectBank.getBindno_id())
                .params("bank_id", mLastSelectBank.getBank_id())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The chosen account is saved under the same per-user key that getData
                        // reads, so the next visit preselects it.
                        SharedPreferences sp = getSharedPreferences("wallet", MODE_PRIVATE);
                        sp.edit().putString("last_selected_bandno_id" + UserDataUtils.getUser().getId(), mLastSelectBank.getBindno_id()).apply();
                        finish();
                        showMessage("提现成功");
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("提现失败");
                    }
                });
    }

    private void showUnbindDialog(final WalletInfo.BindnoBean item, int position) {
        // Position and bean are stored before showing because the dialog is built only once. Its
        // unbind listener reads mDeleteBank at click time, so the reused dialog acts on the latest
        // row.
        mDeletePosition = position;
        mDeleteBank = item;
        if (mUnbindDialog == null) {
            View unbindView = LayoutInflater.from(mContext).inflate(R.layout.view_unbind_bank, null);
            mUnbindDialog = new Dialog(mContext);
            mUnbindDialog.setContentView(unbindView);
            Window win = mUnbindDialog.getWindow();
            if (win != null) {
                // A transparent background, bottom gravity and full width make the dialog appear
                // as a full-width panel at the bottom of the screen.
                win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                win.getAttributes().gravity = Gravity.BOTTOM;
                win.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                win.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mTvUnbind = ((TextView) unbindView.findViewById(R.id.tv_unbind));
            mTvCancel = ((TextView) unbindView.findViewById(R.id.tv_cancel));

            mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUnbindDialog.dismiss();
                }
            });
            mTvUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account id goes to VerifyCodeActivity as delete_id; the row is removed
                    // only when that screen returns RESULT_OK for request 1.
                    nextActivityForResult(new Intent().putExtra("delete_id", mDeleteBank.getBindno_id()), VerifyCodeActivity.class, 1);
                    mUnbindDialog.dismiss();
                }
            });
        }
        mUnbindDialog.show();
    }

    /**
     * Delivered on the main thread, so getData can touch views directly. The full reload keeps the
     * current selection through mLastSelectBank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankAdded(WalletInfo.BindnoBean bindnoBean) {
        getData();
    }

}
