/*
 * Extends the follow-list adapter with a wide live-stream card. A row whose item has no material
 * list is shown as a live card, and every other row is handled by the parent adapter. Card size
 * comes from the screen width, read once in the constructor. The start-time label measures elapsed
 * time against a timestamp supplied through setTimestamp, which should be set before rows bind.
 * Tapping a card opens the live detail screen, and tapping the avatar opens the user's personal
 * center.
 */
package com.lantavan.calldragon.ui.live.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.List;

public class LiveListAdapter extends MyFollowAdapter {

    /**
     * The adapter's own view type for live cards, checked in getDefItemViewType,
     * onCreateDefViewHolder and convert.
     */
    private static final int TYPE_LIVE = 11;
    private final int mScreenWidth;
    private final int mItemHeight;
    private String mTimestamp;

    public LiveListAdapter(List<MyFollow> list) {
        super(list);
        mScreenWidth = UiUtils.getScreenWidth(UiUtils.getContext());
        // Cards keep a 16:7 shape; a 1080-pixel-wide screen gives 1080 * 7 / 16 = 472 pixels after
        // integer division.
        mItemHeight = mScreenWidth * 7 / 16;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A null data list, a null material list or an empty one all select the live card. Only
        // items with at least one material reach the parent's type logic.
        if (mData == null || mData.get(position).getMaterial() == null || mData.get(position).getMaterial().size() <= 0) {
            return TYPE_LIVE;
        } else {
            return super.getDefItemViewType(position);
        }
    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LIVE) {
            return createBaseViewHolder(parent, R.layout.item_live_list);
        } else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    /**
     * Reference time passed with each item's start time to TimeUtil.getMinute when a live card
     * binds. Setting it does not rebind rows, so existing cards pick it up only on their next
     * bind.
     */
    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    protected void convert(final AutoViewHolder holder, final MyFollow item) {
        if (holder.getItemViewType() == TYPE_LIVE) {
            convertLive(holder, item);
        } else {
            super.convert(holder, item);
        }
    }

    private void convertLive(final AutoViewHolder holder, final MyFollow item) {
        ImageView imgBackground = holder.getView(R.id.img_background);
        ImageLoader.load(mContext, item.getCover_image(), imgBackground);
        // Width and height are written into the existing layout params on every bind, so recycled
        // holders keep the card size.
        holder.itemView.getLayoutParams().width = mScreenWidth;
        holder.itemView.getLayoutParams().height = mItemHeight;
        UserHeadImageView imgUserHead = holder.getView(R.id.img_user_head);
        imgUserHead.loadHeadImage(item.getLogo());
        imgUserHead.loadLevelImage(item.getAuth_icon());
        // A null or empty play count shows as "0" before formatting.
        String play = TextUtils.isEmpty(item.getPlay()) ? "0" : item.getPlay();
        holder.setText(R.id.tv_user_name, item.getName())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_join_number, NumberUtils.formatNum(play) + "人参与");
        SuperTextView tvLive = holder.getView(R.id.tv_live);
        SuperTextView tvStartTime = holder.getView(R.id.tv_start_time);
        // Status "2" is live and "3" is replay. Any other status hides the badge and start time.
        if (TextUtils.equals(item.getStatus(), "2")) {
            tvLive.setVisibility(View.VISIBLE);
            tvLive.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
            tvStartTime.setVisibility(View.VISIBLE);
            tvLive.setText("直播");
            tvStartTime.setText("已开始" + TimeUtil.getMinute(item.getStart_time(), mTimestamp));
        } else if (TextUtils.equals(item.getStatus(), "3")) {
            tvLive.setVisibility(View.VISIBLE);
            tvLive.setSolid(UiUtils.getColor(mContext, R.color.gray_999999));
            tvStartTime.setVisibility(View.GONE);
            tvLive.setText("回放");
        } else {
            tvLive.setVisibility(View.GONE);
            tvStartTime.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, LiveDetailActivity.class);
                intent.putExtra("id", item.getId());
                // Only status "2" opens in live mode. Every other status opens as playback,
                // including statuses whose badge is hidden.
                if (TextUtils.equals(item.getStatus(), "2")) {
                    intent.putExtra("type", "live");
                } else {
                    intent.putExtra("type", "playback");
                }
                mContext.startActivity(intent);
            }
        });
        imgUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                // The personal center receives the author's uid together with type "1".
                intent.putExtra("uid", item.getUid());
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
            }
        });
    }

}
