/*
 * Lists a live stream's related content and goods links in one RecyclerView, with each item's
 * multi-item type choosing its layout. Size and styling that do not depend on the item are set
 * once, when a holder is created, and convert only fills in data. Content rows open an article
 * detail screen. Goods rows open the goods address in a web view with share data and post the
 * click to the statistics endpoint, the same flow LiveMessageAdapter uses for goods.
 */
package com.lantavan.calldragon.ui.live.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.LiveDetail;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class LiveWatchAndBuyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, AutoViewHolder> {

    /**
     * Items must report these codes, because convert casts type 0 to ContentBean and type 1 to
     * ContentBean.GoodsBean.
     */
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_GOODS = 1;

    public LiveWatchAndBuyAdapter() {
        super(new ArrayList<MultiItemEntity>());
        addItemType(TYPE_CONTENT, R.layout.item_live_watch_and_buy);
        addItemType(TYPE_GOODS, R.layout.view_item_goods_link);
    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        AutoViewHolder viewHolder = super.onCreateDefViewHolder(parent, viewType);
        // Content images fill the screen width at 16:9; a 1080-pixel screen gives 1080 * 9 / 16 =
        // 607 pixels of height after integer division. This runs once per holder, and recycled
        // holders keep the size.
        if (viewType == TYPE_CONTENT) {
            final View view = viewHolder.getView(R.id.image_view);
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = UiUtils.getScreenWidth(UiUtils.getContext());
            layoutParams.height = UiUtils.getScreenWidth(UiUtils.getContext()) * 9 / 16;
            view.setLayoutParams(layoutParams);
        } else if (viewType == TYPE_GOODS) {
            // Goods rows get 20 width-scaled units of left, right and top margin and a light gray
            // background, applied once per holder.
            final View itemView = viewHolder.itemView;
            ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            itemLayoutParams.leftMargin = AutoUtils.getPercentWidthSize(20);
            itemLayoutParams.rightMargin = AutoUtils.getPercentWidthSize(20);
            itemLayoutParams.topMargin = AutoUtils.getPercentWidthSize(20);
            itemView.setBackgroundColor(UiUtils.getColor(UiUtils.getContext(), R.color.gray_f7f7f7));
        }
        return viewHolder;
    }

    @Override
    protected void convert(AutoViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_CONTENT:
                convertContent(holder, (LiveDetail.ContentBean) item);
                break;
            case TYPE_GOODS:
                convertGoods(holder, (LiveDetail.ContentBean.GoodsBean) item);
                break;
        }
    }

    private void convertContent(AutoViewHolder helper, final LiveDetail.ContentBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView imgGoods = helper.getView(R.id.image_view);
        ImageLoader.load(mContext, item.getPic(), imgGoods);
        // The divider is hidden only on the first data row. Subtracting the header count means
        // header rows do not change which row counts as first.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() != 0) {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.line).setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
                // Only the content id is passed to the article screen.
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private void convertGoods(AutoViewHolder helper, final LiveDetail.ContentBean.GoodsBean item) {
        ImageView imgGoods = helper.getView(R.id.img_goods);
        ImageLoader.load(mContext, item.getPic(), imgGoods);
        helper.setText(R.id.tv_goods_description, item.getName())
                .setText(R.id.tv_num_want_to_buy, NumberUtils.formatNum(item.getGood()) + "人");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", item.getAddress());
                // The url, needRedirect and share extras, with the goods name as both title and
                // content, match the goods flow in LiveMessageAdapter.
                intent.putExtra("needRedirect", true);
                final ShareEntity shareEntity = new ShareEntity();
                shareEntity.imgUrl = item.getPic();
                shareEntity.shareUrl = item.getAddress();
                shareEntity.title = item.getName();
                shareEntity.content = item.getName();
                intent.putExtra("share_data", shareEntity);
                mContext.startActivity(intent);
                // The click is recorded with the goods id after the web view is started, and the
                // response is ignored.
                OkGo.post(Urls.GOODS_CLICK_STATISTICS)
                        .params("goods_id", item.getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                            }
                        });
            }
        });
    }

}
