/*
 * Binds RecommendMessage entries into item_recommend_list rows and handles taps on them. convert
 * fills title, content, recommender and push time, sizes an optional 16:9 picture, and shows an
 * unread marker from has_read. A tap first sends an asynchronous read report through postRead and
 * then opens a detail screen chosen by the item's mold. When the report succeeds, the item is
 * marked read and all rows are redrawn. A previously unread item also triggers an
 * UpdateUserInfoEvent on the default EventBus.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.RecommendMessage;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecommendListAdapter extends AutoQuickAdapter<RecommendMessage, AutoViewHolder> {
    public RecommendListAdapter() {
        // Starts with an empty list that the caller fills later through the base adapter.
        super(R.layout.item_recommend_list, new ArrayList<RecommendMessage>());
    }

    @Override
    protected void convert(AutoViewHolder holder, final RecommendMessage item) {
        // The push time is formatted with the pattern year.month.day hour:minute.
        holder
                .setText(R.id.tv_title, item.getRecommend_title())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_recommend_user, "推荐人：" + item.getRecommend_user())
                .setText(R.id.tv_time, TimeUtil.timeStamp2Date(item.getPush_time(), "yyyy.MM.dd HH:mm"))
        ;
        ImageView imageView = holder.getView(R.id.iv_pic);
        // Only the first image is shown; a null or empty list hides the picture view.
        if (item.getImage() != null && item.getImage().size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            // Leaves a scaled design margin of 40 in total. If that scales to 60 on a 1080 px
            // screen, the width is 1020 and the height is 1020 * 9 / 16 = 573.
            int width = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(40);
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = width * 9 / 16;
            ImageLoader.load(mContext, item.getImage().get(0), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // An empty or null title collapses its view, so the content moves up.
        if (TextUtils.isEmpty(item.getRecommend_title())) {
            holder.setGone(R.id.tv_title, false);
        } else {
            holder.setGone(R.id.tv_title, true);
        }
        //是否已读推荐消息
        if (TextUtils.equals(item.getHas_read(), "1")) {
            // Only the exact string "1" counts as read. Any other value, null included, keeps
            // riv_read visible.
            holder.setGone(R.id.riv_read, false);
        } else {
            holder.setGone(R.id.riv_read, true);
        }
        // The listener is replaced on every bind, so it always refers to the item currently in
        // this holder rather than one from an earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read report is sent before navigating and does not wait for a response, so
                // the detail screen opens even if the request fails.
                postRead(item);
                // Both "content" and "travel" open the normal article screen. A mold outside the
                // listed values only sends the read report.
                if (TextUtils.equals("dynamic", item.getMold())) {
                    goToAiyoDetail(item.getId());
                } else if (TextUtils.equals("video", item.getMold())) {
                    goToLiveDetail(item.getId(),item.getStatus());
                } else if (TextUtils.equals("content", item.getMold()) || TextUtils.equals("travel", item.getMold())) {
                    goToArtcleDetail(item.getId());
                } else if (TextUtils.equals("clips", item.getMold())) {
                    goToShotVedioDetail(item.getId());
                } else if (TextUtils.equals("circle", item.getMold())) {
                    goToCircleArtcileDetail(item.getId());
                }
            }
        });
    }

    /**
     * Sends message_id to the read endpoint. On a failed request, the callback here does nothing,
     * so the item stays unread.
     */
    private void postRead(final RecommendMessage item) {
        OkGo.get(Urls.MESSAGE_READ)
                .params("message_id",item.getMessage_id())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The old has_read value is checked before it is overwritten. This way,
                        // the event is posted only when the item was unread, and a second tap on a
                        // read item posts nothing.
                        if (!TextUtils.equals(item.getHas_read(), "1")) {
                            EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                        }
                        item.setHas_read("1");
                        // Redraws every row, not just the tapped one, so the read marker is hidden
                        // on the next bind.
                        RecommendListAdapter.this.notifyDataSetChanged();
                    }
                })
        ;
    }


    /**
     * Each detail screen gets the item id under the "id" extra.
     */
    private void goToShotVedioDetail(String id) {
        Intent intent = new Intent(mContext, VideoArticleDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    private void goToCircleArtcileDetail(String id) {
        Intent intent = new Intent(mContext, CircleArticleDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    private void goToArtcleDetail(String id) {
        Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    private void goToLiveDetail(String id,String status) {
        Intent intent = new Intent(mContext, LiveDetailActivity.class);
        intent.putExtra("id", id);
        // Only status "2" opens the screen as "live"; every other status, null included, is sent
        // as "playback".
        if (TextUtils.equals(status,"2")){
            intent.putExtra("type", "live");
        }else {
            intent.putExtra("type", "playback");
        }
        mContext.startActivity(intent);
    }

    private void goToAiyoDetail(String id) {
        Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

}
