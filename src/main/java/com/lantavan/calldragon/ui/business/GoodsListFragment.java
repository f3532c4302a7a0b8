/*
 * Lists the goods of one store category in a two-column grid, with pull-to-refresh from
 * BaseRefreshListFragment. The store and category ids arrive as arguments in onCreate and are sent
 * as request parameters in getDataRequest. onConvertData parses the response into its goods list
 * for the adapter, and tapping a cell opens GoodsDetailActivity for that goods id.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.GoodsNavCategoryBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GoodsListFragment extends BaseRefreshListFragment<GoodsNavCategoryBean.ListBean, GoodsListFragment.Adapter> {


    private String mStoreId;
    private String mCatId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, both ids stay null.
        if (bundle != null) {
            mStoreId = bundle.getString("store_id");
            mCatId = bundle.getString("cat_id");
        }
    }

    @Override
    public BaseRequest getDataRequest() {
        // Uses the same endpoint as GoodsListActivity's category request, narrowed by cat_id; here
        // the response is read through getList rather than getCat.
        return OkGo.post(Urls.BUSINESS_GOODS_LIST)
                .params("store_id", mStoreId)
                .params("cat_id", mCatId);
    }

    @Override
    public List<GoodsNavCategoryBean.ListBean> onConvertData(String data) {
        // Parses the raw body into GoodsNavCategoryBean and keeps only its goods list, which
        // becomes the adapter's items.
        return JsonConvertUtil.parseObject(data, GoodsNavCategoryBean.class).getList();
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Transparent dividers ten scaled units wide act only as spacing: horizontal ones separate
        // rows and vertical ones separate columns. showLastDivider adds spacing after the last
        // column as well.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(10)).color(UiUtils.getColor(mContext, R.color.transparent)).build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(10)).color(UiUtils.getColor(mContext, R.color.transparent)).showLastDivider().build());
        setAdapter(new Adapter());
        // The first request is made here, after the layout manager, spacing and adapter are all
        // set up.
        requestData();
    }

    public static class Adapter extends AutoQuickAdapter<GoodsNavCategoryBean.ListBean, AutoViewHolder> {

        public Adapter() {
            super(R.layout.item_business_goods);
        }

        @Override
        protected void convert(AutoViewHolder helper, final GoodsNavCategoryBean.ListBean item) {
            helper.setText(R.id.tv_name, item.getName());
            // The price is shown as returned, with the yuan sign in front; for example, 12.5
            // displays as ￥12.5.
            helper.setText(R.id.tv_price, "￥" + item.getPrice());
            ImageLoader.load(mContext, item.getPic(), (ImageView) helper.getView(R.id.iv_pic));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // The goods id is sent as a String under "id".
                    intent.putExtra("id", String.valueOf(item.getGoods_id()));
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
