/*
 * Lists the shop's services for one status ("1" on shelf, "0" off shelf, taken from the arguments)
 * and lets the user change the price or flip the status of the selected rows in one batch.
 * onCreate reads the status and registers on EventBus; initView builds the adapter and an
 * empty-state observer, then loads data. A batch price goes dialog, then batchEditPrice, then a
 * POST, then the selection is cleared and the list is fetched again. A successful status change
 * posts ShopServiceChangeEvent; every registered instance, including the other tab's fragment,
 * refetches its own list when it receives it.
 */
package com.lantavan.calldragon.ui.business;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ShopServiceListBean;
import com.lantavan.calldragon.ui.business.adapter.ShopServiceAdapter;
import com.lantavan.calldragon.ui.business.event.ShopServiceChangeEvent;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 上架、下架
 */
public class ShopServiceListFragment extends BaseFragment implements View.OnClickListener{


    private RecyclerView mRecyclerView;
    private SuperTextView mStvBatchChangePrice;
    private SuperTextView mStvBatchOn;

    private String mStatus; // 服务状态 1 上架， 0 下架
    private ShopServiceAdapter mAdapter;
    /**
     * Built on the first price edit and reused afterwards; the two fields below point into its
     * view and are null until then.
     */
    private AlertDialog mEditPriceDialog;
    TextView tvDialogTitle;
    EditText etBatchPrice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Between the two calls this instance receives
        // ShopServiceChangeEvent.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments mStatus stays null: the batch button keeps its layout text, and
            // postBatchChangeStatus sends "1".
            mStatus = bundle.getString("status");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_service;
    }

    @Override
    protected void initTopBar(TopBarView view) {
        super.initTopBar(view);


    }

    @Override
    protected void initView(View view) {
        mStvBatchChangePrice = (SuperTextView) view.findViewById(R.id.stv_batch_change_price);
        mStvBatchChangePrice.setOnClickListener(this);
        mStvBatchOn = (SuperTextView) view.findViewById(R.id.stv_batch_on);
        mStvBatchOn.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the same status string the fragment uses.
        mAdapter = new ShopServiceAdapter(mStatus);
        mRecyclerView.setAdapter(mAdapter);
        // Only onChanged is overridden, so the empty view follows whole-list notifications such as
        // notifyDataSetChanged but not item-range changes.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mAdapter.getData().size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });

        if (TextUtils.equals(mStatus, "1")) {
            mStvBatchOn.setText("批量下架");
        } else if (TextUtils.equals(mStatus, "0")) {
            mStvBatchOn.setText("批量上架");
        }

        // The loading view is hidden in onAfter, which runs after both success and error.
        showLoadingView();
        getData();

        // The retry listener repeats the same loading-then-fetch sequence.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
    }


    private void getData() {
        OkGo.<List<ShopServiceListBean>>post(Urls.BUSINESS_SHOP_SERVICE)
                .params("status", mStatus)
                .execute(new JsonCallback<List<ShopServiceListBean>>() {
                    @Override
                    public void onSuccess(List<ShopServiceListBean> data, Call call, Response response) {

                        // Returns before setNewData, so the adapter is not given the empty result.
                        if (data == null || data.size() == 0) {
                            showEmptyView();
                            return;
                        }

                        hideEmptyView();
                        mAdapter.setNewData(data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // onAfter still runs after this and hides the loading view.
                        showNetErrorView();
                    }

                    @Override
                    public void onAfter(List<ShopServiceListBean> data, Exception e) {
                        super.onAfter(data, e);
                        hideLoadingView();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_batch_change_price:
                showEditPriceDialog();

                break;
            case R.id.stv_batch_on:
                onBatchOnSell();

                break;
        }
    }


    private void showEditPriceDialog(){
        // Checked before the dialog is built or shown, so nothing opens with zero rows selected.
        int selectedCount = mAdapter.getSelectedCount();
        if (selectedCount == 0) {
            showMessage("请选择服务");
            return;
        }
        if (mEditPriceDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_batch_edit_price, null);
            tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
             etBatchPrice = (EditText) view.findViewById(R.id.et_price);
            // Allows up to 8 integer digits, an optional point and up to 2 decimals. For example
            // "12345678.99" is accepted and "1.234" is rejected; "" and "." also match.
            UiUtils.setEditTextInputType(etBatchPrice, "^\\d{0,8}\\.?\\d{0,2}$");

            mEditPriceDialog = new AlertDialog.Builder(mContext)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissed before the request so the request's progress dialog is not
                            // shown on top of it.
                            mEditPriceDialog.dismiss();
                            batchEditPrice(etBatchPrice.getText().toString());
                        }
                    })
                    .setView(view).create();
        }
        // The field is cleared on every show so earlier input does not carry over. The title is
        // refreshed with the current count, for example 3 selected gives "已选3项".
        etBatchPrice.setText("");
        tvDialogTitle.setText("已选" + selectedCount + "项");
        mEditPriceDialog.show();

    }

    private void batchEditPrice(String priceStr){
        // Empty input closes the dialog without any request.
        if (TextUtils.isEmpty(priceStr)) {
            return;
        }
        // the input filter lets through text such as "." that is not a number
        BigDecimal price;
        try {
            // Trailing or leading points still parse: "12." becomes 12 and goes out as "12", and
            // ".5" goes out as "0.5".
            price = new BigDecimal(priceStr);
        } catch (NumberFormatException e) {
            return;
        }

        // The price is sent as a parsed decimal in plain notation, so input "5" goes out as 5.
        OkGo.<String>post(Urls.BUSINESS_MODIFY_SERVICE_INFO)
                .params("key", "price")
                .params("value", price.toPlainString())
                .params("service_id", mAdapter.getSelectedIdJsonString())
                .params("all", "1")
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // 重新加载列表
                        mAdapter.setAllSelected(false);
                        // On success every selection is cleared and the list redraws. The list is
                        // then fetched again here.
                        mAdapter.notifyDataSetChanged();
                        getData();

                    }
                });

    }


    private void onBatchOnSell(){
        // Same zero-selection guard as the price dialog.
        if (mAdapter.getSelectedCount() == 0) {
            showMessage("请选择服务");
            return;
        }
        // A new confirmation dialog is built on every tap; it is not kept in a field.
        new AlertDialog.Builder(mContext).setMessage("确定要全部下架吗？").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        postBatchChangeStatus();
                    }
                })
                .show();
    }

    private void postBatchChangeStatus() {
        String status;
        // Flips the status: "1" sends "0", and anything else (including null) sends "1".
        if (TextUtils.equals(mStatus, "1")) {
            status = "0";
        } else {
            status = "1";
        }
        // Same endpoint as the price edit; "key" selects which field "value" sets for the selected
        // service ids.
        OkGo.<String>post(Urls.BUSINESS_MODIFY_SERVICE_INFO)
                .params("key", "status")
                .params("value", status)
                .params("service_id", mAdapter.getSelectedIdJsonString())
                .params("all", "1")
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Every subscriber refetches, this fragment and the other tab's, so both
                        // lists reload with their own status.
                        EventBus.getDefault().post(new ShopServiceChangeEvent());

                    }
                });

    }

    /**
     * Drops the selected rows from the adapter's list and resets their edit and selected flags,
     * then posts the change event and redraws.
     */
    private void removeSelectedItem() {

        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being walked.
        for (Iterator<ShopServiceListBean> iterator = mAdapter.getData().iterator(); iterator.hasNext(); ) {
            ShopServiceListBean dataBean = iterator.next();
            if (dataBean.isSelected()) {
                iterator.remove();
                dataBean.setEdit(false);
                dataBean.setSelected(false);
            }
        }
        EventBus.getDefault().post(new ShopServiceChangeEvent());
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onServiceDataChanged(ShopServiceChangeEvent event){
        getData();
    }
}
