/*
 * Lists live-stream messages and linked goods in one RecyclerView, and each item's multi-item type
 * selects its layout as registered in the constructor. Message rows show time, sender and text.
 * Goods rows show a picture, a name and a want-to-buy count. Tapping a goods row opens its address
 * in a web view with share data and reports the click to a statistics endpoint.
 */
package com.lantavan.calldragon.ui.live.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.LiveDetail;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class LiveMessageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, AutoViewHolder> {

    /**
     * Items must report these codes from their item type, because convert casts by code: type 0
     * must be a MessageBean and type 1 a GoodsBean.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_GOODS = 1;

    public LiveMessageAdapter() {
        super(new ArrayList<MultiItemEntity>());
        addItemType(TYPE_MESSAGE, R.layout.item_live_message_normal);
        addItemType(TYPE_GOODS, R.layout.item_live_message_goods);
    }

    @Override
    protected void convert(AutoViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_MESSAGE:
                convertMessage(helper, (LiveDetail.MessageBean) item);
                break;
            case TYPE_GOODS:
                convertGoods(helper, (LiveDetail.MessageBean.GoodsBean) item);
                break;
        }
    }

    private void convertMessage(AutoViewHolder helper, LiveDetail.MessageBean item) {
        // The front time string goes to TimeUtil.getStandardDate unchanged, with no unit
        // conversion.
        helper.setText(R.id.tv_time, TimeUtil.getStandardDate(item.getFront_time()))
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_content, item.getContent());
    }

    private void convertGoods(AutoViewHolder helper, final LiveDetail.MessageBean.GoodsBean item) {
        ImageView imgGoods = helper.getView(R.id.img_goods);
        ImageLoader.load(mContext, item.getPic(), imgGoods);
        helper.setText(R.id.tv_goods_description, item.getName())
                .setText(R.id.tv_num_want_to_buy, NumberUtils.formatNum(item.getGood()) + "人");
        // The goods layout background is set to white on every bind.
        helper.setBackgroundColor(R.id.goods_layout, Color.WHITE);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web view gets the goods address as its url with needRedirect set, plus a
                // ShareEntity that uses the goods name as both title and content.
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", item.getAddress());
                intent.putExtra("needRedirect", true);
                final ShareEntity shareEntity = new ShareEntity();
                shareEntity.imgUrl = item.getPic();
                shareEntity.shareUrl = item.getAddress();
                shareEntity.title = item.getName();
                shareEntity.content = item.getName();
                intent.putExtra("share_data", shareEntity);
                mContext.startActivity(intent);
                // The statistics post is sent after the activity is started. Its response is not
                // used, so navigation does not depend on it.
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
