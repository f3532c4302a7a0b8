/*
 * Lists the shop's goods for one status value taken from the fragment arguments, loading them when
 * the view is created and on retry. It lets the user change the status of the selected goods in
 * one request. After a successful change, a ShopGoodsChangeEvent is posted on the default
 * EventBus. Every registered instance, including the other tab, then reloads its list in
 * onGoodsDataChanged, and registration lasts from onCreate to onDestroy.
 */
package com.lantavan.calldragon.ui.business;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ShopGoodsListBean;
import com.lantavan.calldragon.ui.business.adapter.ShopGoodsAdapter;
import com.lantavan.calldragon.ui.business.event.ShopGoodsChangeEvent;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopGoodsListFragment extends BaseFragment implements View.OnClickListener {
    private SuperTextView mStvBatchOn;
    private RecyclerView mRecyclerView;
    private SuperTextView mStvBatchChangePrice;
    private ShopGoodsAdapter mAdapter;
    /**
     * Status filter from the "status" argument, "1" or "0" as passed by ShopGoodsListActivity. It
     * stays null when no arguments are set.
     */
    private String mStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null)
            mStatus = bundle.getString("status");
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
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
    }

    @Override
    protected void initView(View rootView) {
        mStvBatchChangePrice = (SuperTextView) rootView.findViewById(R.id.stv_batch_change_price);
        // The batch price button is hidden on this screen; only the batch status button is used.
        mStvBatchChangePrice.setVisibility(View.GONE);
        mStvBatchOn = (SuperTextView) rootView.findViewById(R.id.stv_batch_on);
        mStvBatchOn.setOnClickListener(this);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new ShopGoodsAdapter(mStatus);
        mRecyclerView.setAdapter(mAdapter);
        // Change animations are set to zero length, so item updates redraw without a fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        showLoadingView();
        getData();

        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });

        // The label follows the list's status: the on-sale list offers batch removal and the
        // off-sale list offers batch listing. Any other value keeps the layout's text.
        if (TextUtils.equals(mStatus, "1")) {
            mStvBatchOn.setText("批量下架");
        } else if (TextUtils.equals(mStatus, "0")) {
            mStvBatchOn.setText("批量上架");
        }

        // Only onChanged is overridden, so the empty view follows full data-set notifications such
        // as notifyDataSetChanged, not range insertions or removals.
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
    }

    /**
     * Posts the status filter. A null or empty reply shows the empty view and leaves the adapter's
     * old items, while a non-empty one replaces them. onAfter hides the loading view after either
     * outcome.
     */
    private void getData() {
        OkGo.post(Urls.BUSINESS_SHOP_GOODS)
                .params("status", mStatus)
                .execute(new JsonCallback<List<ShopGoodsListBean>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(List<ShopGoodsListBean> shopGoodsListBean, Call call, Response response) {
                        if (shopGoodsListBean == null || shopGoodsListBean.size() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                            mAdapter.setNewData(shopGoodsListBean);
                        }
                    }

                    @Override
                    public void onAfter(List<ShopGoodsListBean> shopGoodsListBean, Exception e) {
                        super.onAfter(shopGoodsListBean, e);
                        hideLoadingView();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_batch_on:
                onBatchOnSell();
                break;
        }
    }

    /**
     * With nothing selected, a prompt is shown and the method stops. Otherwise a confirmation
     * dialog guards the request, and its negative button just closes it.
     */
    private void onBatchOnSell() {
        if (mAdapter.getSelectedCount() == 0) {
            showMessage("请选择商品");
            return;
        }

        new AlertDialog.Builder(mContext)
                .setMessage("确定要全部下架吗？")
                .setNegativeButton("取消", null)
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
        // The target status is the opposite of this list: "1" becomes "0", and "0" or any other
        // value becomes "1".
        String status = TextUtils.equals(mStatus, "1") ? "0" : "1";
        OkGo.post(Urls.BUSINESS_MODIFY_GOODS_STATUS)
                .params("status", status)
                .params("goods_id", mAdapter.getSelectedIdJsonString())
                .params("all", "1")
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Posting the event rather than editing the list directly makes both tabs
                        // refetch, since the changed goods move from one list to the other.
                        EventBus.getDefault().post(new ShopGoodsChangeEvent());
                    }
                });
    }

    /**
     * Uses an explicit Iterator so remove() can drop selected items during the loop without a
     * ConcurrentModificationException. Removed items have their selected flag cleared, then the
     * change event is posted and the adapter is told to redraw.
     */
    private void removeSelectedItem() {
        Iterator<ShopGoodsListBean> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            ShopGoodsListBean next = iterator.next();
            if (next.isSelected()) {
                iterator.remove();
                next.setSelected(false);
            }
        }
        EventBus.getDefault().post(new ShopGoodsChangeEvent());

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs getData for any ShopGoodsChangeEvent, including ones this fragment posted itself.
     */
    @Subscribe
    public void onGoodsDataChanged(ShopGoodsChangeEvent event) {
        getData();
    }
}
