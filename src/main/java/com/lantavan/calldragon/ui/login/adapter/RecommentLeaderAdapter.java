/*
 * Renders Leaderboard entries as selectable rows using the fixed item_recomment_leader layout.
 * Each row shows the name, the avatar and the remark. When the remark is null or empty, a fixed
 * placeholder sentence is shown instead. The row is marked as chosen only when getChoice() equals
 * the string "1".
 */
package com.lantavan.calldragon.ui.login.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.Leaderboard;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class RecommentLeaderAdapter extends BaseQuickAdapter<Leaderboard, AutoViewHolder> {
    public RecommentLeaderAdapter() {
        super(R.layout.item_recomment_leader);
    }

    @Override
    protected void convert(AutoViewHolder helper, Leaderboard item) {
        if (TextUtils.isEmpty(item.getRemark())) {
            helper.setText(R.id.tv_remaker, "这个人很懒，什么都没留下");
        } else {
            helper.setText(R.id.tv_remaker, item.getRemark());
        }
        helper.setText(R.id.tv_username, item.getName());
        ImageLoader.load(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_user_head));
        // TextUtils.equals compares as strings, so any other value, null included, gives the
        // unselected icon and the gray background. Both branches set both the icon and the
        // background, so a recycled row never keeps the look of the item it showed before.
        if (TextUtils.equals("1", item.getChoice())) {
            ((ImageView) helper.getView(R.id.iv_chose)).setImageResource(R.drawable.icon_select);
            helper.getView(R.id.fl_layout).setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_f86343));
        } else {
            ((ImageView) helper.getView(R.id.iv_chose)).setImageResource(R.drawable.icon_unselect);
            helper.getView(R.id.fl_layout).setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_eeeeee));
        }
    }
}
