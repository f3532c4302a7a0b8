/*
 * Fetches the list of consumption services and shows it as a single-choice list, then returns the
 * chosen service to the calling activity. Selection lives in each ShopServiceListBean's selected
 * flag rather than in the adapter. A row click clears every flag, sets the clicked one and
 * redraws. On confirm, the first selected bean is placed in the result Intent under the key "data"
 * with RESULT_OK. Loading, empty and network-error views come from BaseActivity. They are driven
 * by getData, showData and the retry handler.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ShopServiceListBean;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加服务消费页面
 */
public class AddServiceConsumptionActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private Adapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        initView();
        // The first fetch starts right after the views exist, so mAdapter is already set when the
        // response arrives.
        showLoadingView();
        getData();

        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
    }

    /**
     * onError calls the base handling before switching to the error view. onAfter runs for success
     * and failure alike and hides the loading view either way.
     */
    private void getData() {
        OkGo.<List<ShopServiceListBean>>post(Urls.BUSINESS_CONSUMPTION_SERVICE)
                .execute(new JsonCallback<List<ShopServiceListBean>>() {
                    @Override
                    public void onSuccess(List<ShopServiceListBean> data, Call call, Response response) {
                        showData(data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView();
                    }

                    @Override
                    public void onAfter(@Nullable List<ShopServiceListBean> data, @Nullable Exception e) {
                        super.onAfter(data, e);
                        hideLoadingView();
                    }
                });
    }

    /**
     * A null or zero-length response shows the empty view and leaves the adapter untouched.
     * Otherwise the empty view is hidden and setNewData replaces the adapter's whole list.
     */
    private void showData(List<ShopServiceListBean> data) {
        if (data == null || data.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
            mAdapter.setNewData(data);
        }
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("服务记录");
        topBarView.setRightText("确定");
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /**
     * With no selected bean the user gets a prompt and the screen stays open. getSelectedItem is
     * called a second time for the extra, but nothing changes in between, so it yields the same
     * bean.
     */
    private void onConfirm() {
        ShopServiceListBean selectedItem = mAdapter.getSelectedItem();
        if (selectedItem == null) {
            showMessage("请选择服务");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("data", mAdapter.getSelectedItem()));
        finish();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Single-choice adapter over the shared bean list. The selected state is read and written
     * through the beans themselves, so getSelectedItem reflects exactly what the rows show.
     */
    public static class Adapter extends AutoQuickAdapter<ShopServiceListBean, AutoViewHolder> {

        public Adapter() {
            super(R.layout.item_new_service_child, new ArrayList<ShopServiceListBean>());
        }

        @Override
        protected void convert(final AutoViewHolder helper, final ShopServiceListBean item) {
            helper.setText(R.id.tv_name, item.getName());

            // The row's check icon mirrors the bean's flag on every bind, so a full redraw is
            // enough to update it.
            if (item.isSelected()) {
                ((ImageView)helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_gouxuan);
            } else {
                ((ImageView)helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_weigouxuan);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing all flags before setting the clicked one keeps at most one bean
                    // selected. Example: with A selected, clicking C sets A false and C true, then
                    // redraws every row.
                    setAllSelected(false);
                    item.setSelected(true);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Scans in list order and returns the first bean with its flag set. It returns null for an
         * empty list or when nothing is selected.
         */
        public ShopServiceListBean getSelectedItem() {
            for (ShopServiceListBean bean : mData) {
                if (bean.isSelected()) {
                    return bean;
                }
            }
            return null;
        }

        /**
         * Changes flags only and does not notify; callers must refresh the list themselves, as the
         * row click does with notifyDataSetChanged.
         */
        public void setAllSelected(boolean isAllSelected) {
            for (ShopServiceListBean bean : mData) {
                bean.setSelected(isAllSelected);
            }
        }
    }
}
