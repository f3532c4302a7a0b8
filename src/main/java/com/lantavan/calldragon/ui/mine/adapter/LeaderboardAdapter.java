/*
 * Binds ranking entries into leaderboard rows: sets the head view's level and images, colours the
 * rank and count by the row's position, shows the sort value, name and fan count, and opens the
 * user's profile with type "1" on tap.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.Leaderboard;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class LeaderboardAdapter extends AutoQuickAdapter<Leaderboard, AutoViewHolder> {
    public LeaderboardAdapter() {
        super(R.layout.item_leaderboard);
    }

    @Override
    protected void convert(AutoViewHolder helper, final Leaderboard item) {
        UserHeadImageView userHeadImageView = helper.getView(R.id.iv_leader_heard);
        userHeadImageView.setLevel(item.getAuth_level());
        userHeadImageView.loadLevelImage(item.getIcon());
        userHeadImageView.loadHeadImage(item.getLogo());
        // Positions 0, 1 and 2 each get their own rank colour with a red count; every later row,
        // for example position 3, gets a gray rank and a blue count. Each branch sets both
        // colours, so a recycled row never keeps a top-three colour.
        int position = getDataPosition(helper);
        if (position == 0) {
            helper.setTextColor(R.id.tv_ranking, UiUtils.getColor(mContext, R.color.red_f86343));
            helper.setTextColor(R.id.tv_count, UiUtils.getColor(mContext, R.color.red_f86343));
        } else if (position == 1) {
            helper.setTextColor(R.id.tv_ranking, UiUtils.getColor(mContext, R.color.yellow_F5A623));
            helper.setTextColor(R.id.tv_count, UiUtils.getColor(mContext, R.color.red_f86343));
        } else if (position == 2) {
            helper.setTextColor(R.id.tv_ranking, UiUtils.getColor(mContext, R.color.red_F883a4));
            helper.setTextColor(R.id.tv_count, UiUtils.getColor(mContext, R.color.red_f86343));
        } else {
            helper.setTextColor(R.id.tv_ranking, UiUtils.getColor(mContext, R.color.gray_666666));
            helper.setTextColor(R.id.tv_count, UiUtils.getColor(mContext, R.color.blue_85a4ff));
        }
        // Appending an empty string turns the sort value into text whatever type getSort returns.
        helper.setText(R.id.tv_ranking, item.getSort() + "")
                .setText(R.id.tv_user_name, item.getName())
                .setText(R.id.tv_count, item.getFans());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                // The profile is opened for the entry's id.
                intent.putExtra("uid", item.getId());
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
            }
        });
    }

}
