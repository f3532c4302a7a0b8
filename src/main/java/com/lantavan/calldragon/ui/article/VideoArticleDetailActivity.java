/*
 * Shows a short-video article on the shared article detail screen. The request hooks each build a
 * new OkGo request for this screen: most use video endpoints, while forward, report, more replies
 * and follow use shared endpoints. initHeadView puts a video player into the header frame, and
 * setData later gives that player the video URL, duration and cover. The player is released on
 * pause, and back presses go to the player before the activity may finish. Sharing builds its
 * payload from the loaded article, and forwarding opens the post-forward screen for approved
 * articles.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.event.ListUpdateEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.AiyoArticle;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.MyJCVideoPlayer;
import com.zhy.autolayout.utils.AutoUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.greenrobot.eventbus.EventBus;

public class VideoArticleDetailActivity extends BaseAiyoArticleActivity {

    private MyJCVideoPlayer videoView;

    /**
     * Each hook returns a new, unsent request. Delete-comment, like-comment and like use POST, and
     * the other hooks use GET.
     */
    @Override
    protected BaseRequest deleteCommentRequest() {
        return OkGo.post(Urls.VIDEO_DELETE_COMMENT);
    }

    @Override
    protected BaseRequest likeCommentRequest() {
        return OkGo.post(Urls.VIDEO_LIKE_COMMENT);
    }

    @Override
    protected BaseRequest shareCallbackRequest() {
        return OkGo.get(Urls.VIDEO_SHARE_CALLBACK);
    }

    @Override
    protected BaseRequest forwardRequest() {
        return OkGo.get(Urls.AIYO_FORWARD_INFO);
    }

    @Override
    protected BaseRequest tipOffRequest() {
        return OkGo.get(Urls.CONTENT_REPORT);
    }

    @Override
    protected BaseRequest moreReplyRequest() {
        return OkGo.get(Urls.AIYO_MORE_REPLY);
    }

    @Override
    protected BaseRequest commentRequest() {
        return OkGo.get(Urls.VIDEO_COMMENT);
    }

    @Override
    protected BaseRequest followRequest() {
        return OkGo.get(Urls.FOLLOW);
    }

    @Override
    protected BaseRequest articleDetailRequest() {
        return OkGo.get(Urls.VIDEO_DETAIL);
    }

    @Override
    protected BaseRequest commentListRequest() {
        return OkGo.get(Urls.VIDEO_COMMENT_LIST);
    }

    @Override
    protected BaseRequest likeRequest() {
        return OkGo.post(Urls.VIDEO_LIKE);
    }

    @Override
    protected BaseRequest deleteArticleRequest() {
        return OkGo.get(Urls.VIDEO_DELETE);
    }

    @Override
    public void callUpdateList(String id, String value, String type) {
        // The "clips" tag marks this update as belonging to the video list. id, value and
        // type are passed through unchanged.
        EventBus.getDefault().post(new ListUpdateEvent("clips",id,value,type));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the page name this screen reports to analytics.
        setAnalyticsPageName("短视频详情");
    }

    @Override
    protected void initHeadView() {
        super.initHeadView();
        // videoView exists only after this runs, and onPause and initVideoView use it without a
        // null check.
        videoView = new MyJCVideoPlayer(mContext);
        headContentFrame.addView(videoView);
        // Padding is 20 on the left and right, 0 on top and 30 at the bottom, each scaled by
        // AutoUtils from design units to the screen's width.
        headContentFrame.setPadding(AutoUtils.getPercentWidthSize(20),AutoUtils.getPercentWidthSize(0),AutoUtils.getPercentWidthSize(20),AutoUtils.getPercentWidthSize(30));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the activity leaves the foreground.
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void back() {
        // backPress returns true when the player handled the back press itself, so the activity
        // finishes only when it returns false.
        if (!JCVideoPlayer.backPress()) {
            finish();
        }
    }

    @Override
    protected void initShareDialog() {
        super.initShareDialog();
        mShareDialog.setOnForwardClickListener(new View.OnClickListener() {//转发
            @Override
            public void onClick(View view) {
                // Taps that come before the article has loaded are ignored.
                if(mData == null)return;

                // Only status "1" can be forwarded. Any other status shows a message and returns
                // early, leaving the dialog open.
                if(!TextUtils.equals(mData.getStatus(),"1")){
                    showMessage("该文章未通过审核，不能转发");
                    return;
                }
                Intent intent = new Intent();
                // Type "5" marks the forward as a short video for PostForwardActivity, and mID is
                // this article's id.
                intent.putExtra("type", "5");//短视频
                intent.putExtra("is_forward",mData.getIs_forward());//是否可转发
                intent.putExtra("id",mID);//短视频id

                nextActivity(intent,PostForwardActivity.class);
                // The dialog is dismissed only after the forward screen has been started.
                mShareDialog.dismiss();
            }
        });
    }

    @Override
    protected void showShareDialog() {
        if(mData != null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.content = mData.getDescription();
            // The cover image is preferred. TextUtils.isEmpty is true for both null and "", so an
            // article with no cover falls back to its logo.
            shareEntity.imgUrl = TextUtils.isEmpty(mData.getCover_image()) ? mData.getLogo() : mData.getCover_image();
            shareEntity.shareUrl = mData.getShare_url();
            shareEntity.title = "一起来玩小车哎哟APP吧～";
            shareEntity.videoUrl = mData.getUrl();
            mShareDialog.setShareData(shareEntity);
        }else{
            // With no article loaded, the dialog still opens but gets null share data.
            mShareDialog.setShareData(null);
        }
        mShareDialog.show();
    }

    @Override
    protected void setData(AiyoArticle data) {
        // super runs first so the base class has taken the data before the player is set up.
        super.setData(data);
        initVideoView(data);
    }

    private void initVideoView(AiyoArticle data) {
        // When the URL is null or empty, the player is not set up and no cover is loaded.
        if(TextUtils.isEmpty(data.getUrl()))return;
        // The player is set up for the normal in-page layout, and its title is an empty string.
        videoView.setUp(data.getUrl() ,JCVideoPlayer.SCREEN_LAYOUT_NORMAL , "");
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoView.setTime(data.getDuration());
        ImageLoader.load(mContext, data.getCover_image(), videoView.thumbImageView);
    }
}
