package com.lantavan.calldragon.ui.business.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.business.bean.LotteryPrize;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 设置奖品的九宫格适配器
 */

public class LotteryPriceAdapter extends BaseQuickAdapter<LotteryPrize, BaseViewHolder> {
    private int horizontalGap;
    private int verticalGap;
    private int itemWidth;
    private int itemHeight;
    private int horizonPadding;
    private int topPadding;
    private int bottomPadding;
    private int width;
    private int height;

    public LotteryPriceAdapter(RecyclerView parent) {
        super( R.layout.item_lottery,new ArrayList<LotteryPrize>());
        // The grid width is the screen width minus 60 scaled units. Every other dimension below is
        // this width times a fixed ratio over 1035.
        width = UiUtils.getScreenWidth(parent.getContext()) - AutoUtils.getPercentWidthSize(60);
        height = width *906/1035;
        horizonPadding = width * 69 / 1035;
        topPadding = width * 147 /1035;
        bottomPadding = width * 93 /1035;
        itemWidth = width * 291 /1035;
        itemHeight = width * 210 /1035;
        // At width 1035: itemWidth is 291 and horizonPadding is 69, so horizontalGap = (1035 - 873
        // - 138) / 4 = 6. height is 906 and itemHeight is 210, so verticalGap = (906 - 147 - 93 -
        // 12 - 630) / 2 = 12. Integer division drops any remainder.
        horizontalGap = (width - itemWidth * 3  - horizonPadding * 2)/4;
        verticalGap = (height- topPadding-bottomPadding - horizontalGap  * 2 -itemHeight * 3)/2;
        // The list's left padding adds one gap to the side padding, and its top padding adds
        // verticalGap. Its height is fixed to the computed height. This constructor changes the
        // RecyclerView passed in, so it must be called after that view has layout params.
        parent.setPadding(horizonPadding + horizontalGap,topPadding+verticalGap,horizonPadding,0);
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        layoutParams.height = height;
        parent.setLayoutParams(layoutParams);

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateDefViewHolder(parent, viewType);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        // Each cell's bottom margin is horizontalGap. verticalGap is used only in the list's top
        // padding.
        layoutParams.bottomMargin = horizontalGap;

        return viewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryPrize item) {
        ImageView ivPic = ((ImageView) helper.getView(R.id.iv_pic));
        TextView tvName = ((TextView) helper.getView(R.id.tv_name));
        // 九宫格中间一格为开始抽奖按钮
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == 4){
            helper.itemView.setBackgroundResource(R.drawable.icon_start_lottery);
            tvName.setVisibility(View.GONE);
            ivPic.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            // Null entries stand for prize slots not yet set. They show the "设置奖品" prompt on the
            // placeholder background with no image.
            if (item == null) {
                helper.setText(R.id.tv_name,"设置奖品");
                ivPic.setVisibility(View.GONE);
                helper.itemView.setBackgroundResource(R.drawable.set_prize_bg);
            } else {
                helper.setText(R.id.tv_name,item.getName());
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader.load(mContext,item.getImage_url(),ivPic);
                helper.itemView.setBackgroundResource(R.drawable.prize_bg);
            }
        }


    }

}
