/*
 * Shows a refreshable list of goods fetched from the consumption-goods endpoint and lets the user
 * pick exactly one, which is returned to the caller as the result. The base list activity drives
 * loading: initView shows the loading view and calls requestData, which uses getDataRequest for
 * the request and onConvertData to parse the JSON array into beans. Selection state is kept on the
 * beans themselves, so the adapter's rows and the confirm button in the top bar read the same
 * flag.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.ShopGoodsListBean;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增商品记录
 */
public class AddGoodsConsumptionActivity extends BaseRefreshListActivity<ShopGoodsListBean, AddGoodsConsumptionActivity.Adapter> {

    @Override
    protected void initTopBar(TopBarView mTopBarView) {
        super.initTopBar(mTopBarView);

        mTopBarView.setTitle("商品记录");
        mTopBarView.setRightText("确定");
        mTopBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setAdapter(new Adapter());

        showLoadingView();
        requestData();
    }

    private void onConfirm() {
        // Confirm is refused until a row has been tapped, because getSelectedItem returns null
        // while no bean is flagged.
        if (mAdapter.getSelectedItem() == null) {
            showMessage("请选择商品");
            return;
        }

        // The chosen bean goes back under the "data" extra with RESULT_OK, and the screen then
        // closes.
        setResult(RESULT_OK, new Intent().putExtra("data", mAdapter.getSelectedItem()));
        finish();
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.BUSINESS_CONSUMPTION_GOODS);
    }

    @Override
    public List<ShopGoodsListBean> onConvertData(String s) {
        return JsonConvertUtil.parseArray(s, ShopGoodsListBean.class);
    }

    public static class Adapter extends AutoQuickAdapter<ShopGoodsListBean, AutoViewHolder> {
        public Adapter() {
            super(R.layout.item_new_service_child, new ArrayList<ShopGoodsListBean>());
        }

        @Override
        protected void convert(AutoViewHolder helper, final ShopGoodsListBean item) {
            helper.setText(R.id.tv_name, item.getName());

            if (item.isSelected()) {
                ((ImageView) helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_gouxuan);
            }
            else {
                ((ImageView) helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_weigouxuan);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every flag is cleared before this one is set, so at most one bean is ever
                    // selected; the full refresh then redraws each row's check icon.
                    setAllSelected(false);
                    item.setSelected(true);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Scans the current data in order and returns the first flagged bean, or null when the
         * list is empty or nothing is chosen.
         */
        public ShopGoodsListBean getSelectedItem() {
            for (ShopGoodsListBean bean : mData) {
                if (bean.isSelected()) {
                    return bean;
                }
            }
            return null;
        }

        public void setAllSelected(boolean selected) {
            for (ShopGoodsListBean bean : mData) {
                bean.setSelected(selected);
            }
        }
    }
}
