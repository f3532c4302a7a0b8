/*
 * Binds user rows into a ranking list by layout position. Rows 0 to 2 get a rank number, an icon,
 * a border color and a badge background; every other row gets a transparent border. Each row also
 * loads the user's logo with a default head image and shows the name. Tapping a row opens
 * PersonalCenterActivity.
 */
package com.lantavan.calldragon.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.Master;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

/**
 * 前三名显示皇冠图标并给头像设置对应颜色的边框，其余不显示图标、边框透明
 */
public class RedPepoleAdapter extends AutoQuickAdapter<Master.RecommentUser, AutoViewHolder> {
    public RedPepoleAdapter() {
        super(R.layout.item_gril_red_people);
    }

    @Override
    protected void convert(AutoViewHolder holder, final Master.RecommentUser item) {
        RoundedImageView loImage = (RoundedImageView) holder.getView(R.id.ivRedPepoleHead);
        // The rank comes from getLayoutPosition, so any header rows before the list would shift
        // which items count as first, second and third.
        if (holder.getLayoutPosition() == 0) {
            holder.setGone(R.id.ivIconTag, true).setGone(R.id.tvRanking, false);
            holder.setImageResource(R.id.ivIconTag, R.drawable.huangguan);
            holder.setText(R.id.tvRanking, "1");
            loImage.setBorderColor(mContext.getResources().getColor(R.color.yellow_f6ac25));
            holder.setBackgroundRes(R.id.tvRanking, R.drawable.shape_yellow_oval);
        } else if (holder.getLayoutPosition() == 1) {
            holder.setGone(R.id.ivIconTag, true).setGone(R.id.tvRanking, false);
            holder.setImageResource(R.id.ivIconTag, R.drawable.huangguan2);
            holder.setText(R.id.tvRanking, "2");
            loImage.setBorderColor(mContext.getResources().getColor(R.color.blue_99a6c1));
            holder.setBackgroundRes(R.id.tvRanking, R.drawable.shape_gray_blue_oval);
        } else if (holder.getLayoutPosition() == 2) {
            holder.setImageResource(R.id.ivIconTag, R.drawable.huangguan3);
            holder.setGone(R.id.ivIconTag, true).setGone(R.id.tvRanking, false);
            holder.setText(R.id.tvRanking, "3");
            loImage.setBorderColor(mContext.getResources().getColor(R.color.orange_dba17f));
            holder.setBackgroundRes(R.id.tvRanking, R.drawable.shape_orange_oval);
        } else {
            loImage.setBorderColor(mContext.getResources().getColor(R.color.transparent));
            holder.setGone(R.id.ivIconTag, false).setGone(R.id.tvRanking, false);
        }
        // The fourth argument is the drawable shown when the logo is missing or fails to load.
        ImageLoader.load(mContext, item.getLogo(), (ImageView) holder.getView(R.id.ivRedPepoleHead), R.drawable.icon_head_normal);
        holder.setText(R.id.tvRedPepoleName, item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                // The profile is opened with the user's uid and a fixed type of "1".
                intent.putExtra("uid", item.getUid());
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
            }
        });
    }
}
