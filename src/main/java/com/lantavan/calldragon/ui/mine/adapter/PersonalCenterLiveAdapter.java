/*
 * Binds PersonalLiveListBean.Livelist entries into the shared item_pesonal_article_list row. Each
 * row always shows one full-width 16:9 cover and the participant count. A status badge is then
 * restyled for status "1", "2" or "3". For the live status, the elapsed time is computed from the
 * item's start time and a timestamp that the owner must supply through setTimestamp before rows
 * are bound. The views the layout keeps for articles, aiyo posts and goods are hidden at the end.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.PersonalLiveListBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.zhy.autolayout.utils.AutoUtils;

public class PersonalCenterLiveAdapter extends BaseQuickAdapter<PersonalLiveListBean.Livelist, BaseViewHolder> {
    /**
     * The reference time passed to TimeUtil.getMinute for live rows. It is null until setTimestamp
     * is called.
     */
    private String mTimestamp;

    public PersonalCenterLiveAdapter() {
        super(R.layout.item_pesonal_article_list);
    }

    /**
     * Only stores the value and does not refresh rows. Rows already bound keep the elapsed text
     * they were built with until they are bound again.
     */
    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalLiveListBean.Livelist item) {
        // The participant count is shown on every live row, unlike the other adapters that share
        // this layout, where it is hidden.
        holder
                .setText(R.id.tv_top_post_time, TimeUtil.getStandardDate(item.getTime()))
                .setText(R.id.tv_content, item.getTitle())
                .setText(R.id.tv_top_user_name, item.getName())
                .setText(R.id.tv_live_join_number, NumberUtils.formatNum(item.getPlay()) + "人参与")
                .setGone(R.id.tv_live_join_number, true)
        ;
        UserHeadImageView userHeadImageView = holder.getView(R.id.img_top_user_head);

        // Every status uses the single-cover layout. On a 1080 px screen with a scaled margin of
        // 36, the cover strip is 1008 wide and 567 high.
        ImageView iv_pic1 = holder.getView(R.id.iv_pic1);
        int imageWidth = UiUtils.getScreenWidth(mContext);
        imageWidth = imageWidth - AutoUtils.getPercentWidthSize(24) * 2;
        int height = imageWidth * 9 / 16;
        holder.getView(R.id.ll_pic).getLayoutParams().height = height;
        ImageLoader.load(mContext, item.getCover_image(), iv_pic1);
        SuperTextView tv_live = holder.getView(R.id.tv_live);
        SuperTextView tv_live_start_time = holder.getView(R.id.tv_live_start_time);
        // The badge is made visible on every bind, because the other adapters sharing this layout
        // hide it.
        tv_live.setVisibility(View.VISIBLE);
        // Status is compared as a string, so a null status matches none of the three branches.
        if (TextUtils.equals(item.getStatus(), "1")) {
            // For this status, the start icon appears only when prevfile_type is "1"; the other
            // two statuses always show it.
            if (TextUtils.equals("1", item.getPrevfile_type())) {
                holder.setGone(R.id.img_start, true);
            } else {
                holder.setGone(R.id.img_start, false);
            }
            //预告
            tv_live.setSolid(UiUtils.getColor(mContext, R.color.transparent));
            tv_live.setStrokeColor(UiUtils.getColor(mContext, R.color.yellow_ffbf00));
            tv_live.setTextColor(UiUtils.getColor(mContext, R.color.yellow_ffbf00));
            tv_live.setStrokeWidth(AutoUtils.getPercentWidthSize(2));
            tv_live.setText("预告");
            tv_live_start_time.setVisibility(View.GONE);
        } else if (TextUtils.equals(item.getStatus(), "2")) {
            //直播
            holder.setGone(R.id.img_start, true);
            // The live badge is filled and drops its stroke. Setting stroke width to 0 undoes the
            // outlined style a recycled status-"1" row may have left.
            tv_live.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
            tv_live.setTextColor(UiUtils.getColor(mContext, R.color.white));
            tv_live.setStrokeWidth(0);
            tv_live_start_time.setVisibility(View.VISIBLE);
            tv_live.setText("直播");
            // The elapsed-time text is shown only for this status, and the other two branches hide
            // it again.
            tv_live_start_time.setText("已开始" + TimeUtil.getMinute(item.getStart_time(),mTimestamp));
        } else if (TextUtils.equals(item.getStatus(), "3")) {
            holder.setGone(R.id.img_start, true);
            //回放
            tv_live.setSolid(UiUtils.getColor(mContext, R.color.gray_999999));
            tv_live.setTextColor(UiUtils.getColor(mContext, R.color.white));
            tv_live.setStrokeWidth(0);
            tv_live_start_time.setVisibility(View.GONE);
            tv_live.setText("回放");
        }
        // Hides the picture cells other than iv_pic1, the goods and advertisement views, both
        // count labels and the bottom user area.
        holder.setGone(R.id.tv_top_right, false)
                .setGone(R.id.goods_layout, false)
                .setGone(R.id.img_content, false)
                .setGone(R.id.tv_vedio_time, false)
                .setGone(R.id.iv_pic2, false)
                .setGone(R.id.iv_pic3, false)
                .setGone(R.id.tv_advertisement, false)
                .setGone(R.id.stv_aiyo_pic_total, false)
                .setGone(R.id.stv_article_pic_total, false)
                .setGone(R.id.bottom_user_layout, false)
        ;
    }
}
