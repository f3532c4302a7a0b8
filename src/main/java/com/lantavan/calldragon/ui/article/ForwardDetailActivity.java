/*
 * Shows the detail page of a post that forwards another item, with the forwarded item drawn as a
 * header card. The request factory methods give the base activity the endpoint for each action,
 * and the inherited mData and mID hold the loaded post and its id. setData chooses a card layout
 * from the post's view type, fills it through showForwardView and adds it to headContentFrame.
 * Tapping the card opens the detail screen that matches the forwarded item's kind. callUpdateList
 * tells list screens about count changes through EventBus.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.ListUpdateEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.AiyoArticle;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.SpanUtils;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.MyJCVideoPlayer;
import com.zhy.autolayout.utils.AutoUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ForwardDetailActivity extends BaseAiyoArticleActivity {

    private View contentView;
    private int mViewType;


    @Override
    protected BaseRequest deleteCommentRequest() {
        return OkGo.post(Urls.AIYO_DELETE_COMMENT);
    }

    @Override
    protected BaseRequest likeCommentRequest() {
        return OkGo.post(Urls.AIYO_LIKE_COMMENT);
    }

    /**
     * Uses the post's own share-back URL once the post has loaded; before that, the generic
     * content share callback endpoint is used.
     */
    @Override
    protected BaseRequest shareCallbackRequest() {
        if (mData != null)
            return OkGo.post(mData.getShare_backurl());
        else
            return OkGo.post(Urls.CONTENT_SHARE_CALLBACK);
    }

    @Override
    protected BaseRequest forwardRequest() {
        return OkGo.post(Urls.AIYO_DELETE_COMMENT);
    }

    @Override
    protected BaseRequest tipOffRequest() {
        return OkGo.post(Urls.CONTENT_REPORT);
    }

    @Override
    protected BaseRequest moreReplyRequest() {
        return OkGo.post(Urls.AIYO_MORE_REPLY);
    }

    @Override
    protected BaseRequest commentRequest() {
        return OkGo.post(Urls.AIYO_COMMENT);
    }

    @Override
    protected BaseRequest followRequest() {
        return OkGo.post(Urls.FOLLOW);
    }

    @Override
    protected BaseRequest articleDetailRequest() {
        return OkGo.post(Urls.AIYO_DETAIL);
    }

    @Override
    protected BaseRequest commentListRequest() {
        return OkGo.post(Urls.AIYO_COMMENT_LIST);
    }

    @Override
    protected BaseRequest likeRequest() {
        return OkGo.post(Urls.AIYO_LIKE);
    }

    @Override
    protected BaseRequest deleteArticleRequest() {
        return OkGo.post(Urls.AIYO_DELETE);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the name this screen reports to analytics.
        setAnalyticsPageName("转发文章详情");

    }

    @Override
    protected void initHeadView() {
        super.initHeadView();
    }

    @Override
    protected void initShareDialog() {
        super.initShareDialog();
        // Replaces the forward action of the shared share dialog. A missing post does nothing, and
        // only posts with status "1" may be forwarded; any other status shows a message and leaves
        // the dialog open.
        mShareDialog.setOnForwardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }
                if (!TextUtils.equals(mData.getStatus(), "1")) {
                    showMessage("该文章未通过审核，不能转发");
                    return;
                }

                Intent intent = new Intent();
                // Type "4", the post id and its current forward flag go to the compose screen. The
                // dialog is dismissed only after that screen is launched.
                intent.putExtra("type", "4");
                intent.putExtra("id", mID);
                intent.putExtra("is_forward", mData.getIs_forward());
                nextActivity(intent, PostForwardActivity.class);

                mShareDialog.dismiss();
            }
        });
    }

    /**
     * 显示转发分享页面
     */
    @Override
    protected void showShareDialog() {
        // Reads mData without a null check, so it must only be called after the post has loaded.
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.content = mData.getContent();
        // The first attached image is used when the list is non-empty; otherwise the post logo is
        // used.
        shareEntity.imgUrl = mData.getImages() != null && mData.getImages().size() != 0 ? mData.getImages().get
                (0) : mData.getLogo();
        shareEntity.shareUrl = mData.getShare_url();
        shareEntity.title = "一起来玩小车哎哟APP吧～";
        mShareDialog.setShareData(shareEntity);
        mShareDialog.show();
    }

    /**
     * Builds the forward text and the author and title lines of the card. contentView must already
     * be inflated, because the author and title views are looked up inside it.
     */
    private void showForwardView(AiyoArticle data) {
        final List<MyFollow.User_content> user_content = data.getUser_content();
        // The plain content is set first, so it stays if there is no forward chain. A non-empty
        // chain replaces it below with styled text.
        tvContent.setText(data.getContent());
        // Starting from an empty append makes the builder valid even when the content itself is
        // empty.
        SpanUtils content = new SpanUtils().append("");
        if (!TextUtils.isEmpty(data.getContent())) {
            content.append(data.getContent());
        }

        // Each earlier forwarder adds "//@name:comment", with only the "@name" part clickable.
        // Example: content "hi" with users A (comment "x") and B (comment "y") gives
        // "hi//@A:x//@B:y".
        if (user_content != null && user_content.size() > 0) {
            for (int i = 0; i < user_content.size(); i++) {
                // A final copy of the index lets the click handler open the right user's profile.
                final int finalI = i;
                content.append("//")
                        .append("@" + user_content.get(i).getName())
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(mContext, PersonalCenterActivity
                                        .class);
                                intent.putExtra("uid", user_content.get(finalI).getUid());
                                intent.putExtra("type", "1");
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Draws the link in the app's blue with no underline, instead of
                                // the default link style.
                                ds.setColor(ContextCompat.getColor(mContext, R.color
                                        .blue_85a4ff));
                                ds.setUnderlineText(false);
                            }
                        })
                        .append(":" + user_content.get(i).getContent());
            }
            tvContent.setText(content.create());
            // LinkMovementMethod is needed for the ClickableSpan taps to reach onClick.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextView tv_author = (TextView) contentView.findViewById(R.id.tv_author);
        // getForw_content() is dereferenced directly, so each type that calls showForwardView
        // needs a forwarded item.
        tv_author.setText("@" + data.getForw_content().getName());
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setText(data.getForw_content().getTitle());
    }

    @Override
    protected void setData(final AiyoArticle data) {
        // The base class must fill the shared views first, because showForwardView writes into
        // tvContent.
        super.setData(data);
        switch (data.getViewType()) {
            case 2: {//正常转发（转发文章、转发视频）
                contentView = View.inflate(mContext, R.layout.view_draft_article_item, null);
                showForwardView(data);
                // Type 2 shows only the first picture. The play icon is shown only when the
                // forwarded item has a URL, which marks it as a video.
                if (data.getForw_content().getPic() != null && data.getForw_content().getPic
                        ().size() > 0) {
                    contentView.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(0),
                            (ImageView) (contentView.findViewById(R.id.image_view)));
                    if (!TextUtils.isEmpty(data.getForw_content().getUrl())) {
                        contentView.findViewById(R.id.image_play).setVisibility(View.VISIBLE);
                    } else {
                        contentView.findViewById(R.id.image_play).setVisibility(View.GONE);
                    }
                } else {
                    contentView.findViewById(R.id.image_layout).setVisibility(View.GONE);
                }
                break;
            }
            case 3: {//转发哎哟
                contentView = View.inflate(mContext, R.layout.view_forward_aiyo_item, null);
                showForwardView(data);
                if (data.getForw_content().getPic() != null && data.getForw_content().getPic
                        ().size() > 0) {
                    // Type 3 lays out up to three thumbnails in a row. The row height is set from
                    // the screen width, so the pictures keep a fixed shape on any screen.
                    ImageView ic_one, iv_two, iv_three;
                    ic_one = (ImageView) contentView.findViewById(R.id.iv_pic1);
                    iv_two = (ImageView) contentView.findViewById(R.id.iv_pic2);
                    iv_three = (ImageView) contentView.findViewById(R.id.iv_pic3);
                    if (data.getForw_content().getPic().size() == 1) {
                        contentView.findViewById(R.id.iv_pic1).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.iv_pic2).setVisibility(View.GONE);
                        contentView.findViewById(R.id.iv_pic3).setVisibility(View.GONE);
                        // For one picture the width is the screen minus two 24-unit side margins,
                        // and the height is width / 2 * 7 / 16 in integer maths. Example: 1080 −
                        // 48 = 1032 gives 516 × 7 / 16 = 225.
                        int screenWidth = UiUtils.getScreenWidth(mContext) -
                                AutoUtils.getPercentWidthSize(24) * 2;
                        int height = (screenWidth / 2 * 7 / 16);
                        contentView.findViewById(R.id.ll_pic).getLayoutParams().height = height;
                        ImageLoader.load(mContext, data.getForw_content().getPic().get(0),
                                ic_one);
                    } else if (data.getForw_content().getPic().size() == 2) {
                        contentView.findViewById(R.id.iv_pic1).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.iv_pic2).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.iv_pic3).setVisibility(View.GONE);
                        // An extra 8-unit gap is taken off before splitting the width into three
                        // equal squares. Example: 1080 − 48 − 8 = 1024 gives 1024 / 3 = 341.
                        int screenWidth = UiUtils.getScreenWidth(mContext) -
                                AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils
                                .getPercentWidthSize(8);
                        int height = screenWidth / 3;
                        contentView.findViewById(R.id.ll_pic).getLayoutParams().height = height;
                        // This later INVISIBLE overrides the GONE above, so the empty third slot
                        // keeps its space and the two pictures stay the same size as in the
                        // three-picture row.
                        contentView.findViewById(R.id.iv_pic3).setVisibility(View.INVISIBLE);
                        ImageLoader.load(mContext, data.getForw_content().getPic().get(0),
                                ic_one);
                        ImageLoader.load(mContext, data.getForw_content().getPic().get(1),
                                iv_two);

                    } else if (data.getForw_content().getPic().size() >= 3) {
                        contentView.findViewById(R.id.iv_pic1).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.iv_pic2).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.iv_pic3).setVisibility(View.VISIBLE);
                        int screenWidth = UiUtils.getScreenWidth(mContext) -
                                AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils
                                .getPercentWidthSize(8);
                        int height = screenWidth / 3;
                        contentView.findViewById(R.id.ll_pic).getLayoutParams().height = height;
                        // Above three pictures, a square shadow the size of one tile covers the
                        // third tile. The label shows how many pictures are hidden: 5 pictures
                        // give "+2".
                        if (data.getForw_content().getPic().size() > 3) {
                            contentView.findViewById(R.id.iv_shadow).setVisibility(View.VISIBLE);
                            contentView.findViewById(R.id.stv_aiyo_pic_total).setVisibility(View
                                    .VISIBLE);
                            contentView.findViewById(R.id.iv_shadow).getLayoutParams().width =
                                    height;
                            contentView.findViewById(R.id.iv_shadow).getLayoutParams().height =
                                    height;
                            ((TextView) contentView.findViewById(R.id.stv_aiyo_pic_total)).setText
                                    ("+" + (data.getForw_content().getPic().size() - 3));
                            // Top padding of height / 2.5, truncated to int, drops the label
                            // toward the middle of the tile. Example: 341 / 2.5 = 136.4, giving
                            // 136.
                            contentView.findViewById(R.id.stv_aiyo_pic_total).setPadding(0, (int)
                                    (height / 2.5), 0, 0);
                        }
                        ImageLoader.load(mContext, data.getForw_content().getPic().get(0),
                                ic_one);
                        ImageLoader.load(mContext, data.getForw_content().getPic().get(1),
                                iv_two);
                        ImageLoader.load(mContext, data.getForw_content().getPic().get(2),
                                iv_three);
                    }
                } else {
                    // With no pictures the whole row is hidden, so no empty space is left.
                    contentView.findViewById(R.id.ll_pic).setVisibility(View.GONE);
                }
                break;
            }
            case 4: {//直播转发
                contentView = View.inflate(mContext, R.layout.view_forward_video_item, null);
                showForwardView(data);
                final MyJCVideoPlayer mVideoView = (MyJCVideoPlayer) contentView.findViewById(R
                        .id.videoplayer);
                // The player counts plays against this post's id. It plays the forwarded item's
                // URL with its first picture as the thumbnail, when there is one.
                mVideoView.setNeedCountPlay(true, data.getId());
                mVideoView.setUp(data.getForw_content().getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                // 设置占位图充满ImageView
                mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (data.getForw_content().getPic() != null && data.getForw_content().getPic().size() > 0) {
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(0), mVideoView
                            .thumbImageView);
                }
                mVideoView.setTime(data.getForw_content().getDuration());
                break;
            }
            case 5:
                // Type 5 uses the video card layout but does not set up its player.
                contentView = View.inflate(mContext, R.layout.view_forward_video_item, null);
                showForwardView(data);
                break;
            case 6://转发已删除
                // A deleted forwarded item gets a placeholder card and skips showForwardView,
                // since there is no forwarded content to read.
                contentView = View.inflate(mContext, R.layout.view_forward_delete_item, null);
                break;

            default:
                break;
        }
        // Skipped when no layout has been inflated, as for unknown view types.
        if (contentView != null) {
            headContentFrame.addView(contentView);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the deleted-item card are ignored.
                    if (data.getViewType() == 6) {
                        return;
                    }
                    String articleId = data.getForw_content().getId();
                    // The forwarded item's mole string picks the screen: "dynamic", "content" and
                    // "video" each open their own detail activity with the item id. "live" and any
                    // other value do nothing.
                    if (TextUtils.equals("dynamic", data.getForw_content().getMole())) {
                        Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
                        intent.putExtra("id", articleId);
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals("live", data.getForw_content().getMole())) {

                    } else if (TextUtils.equals("content", data.getForw_content().getMole())) {
                        Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
                        intent.putExtra("id", articleId);
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals("video", data.getForw_content().getMole())) {
                        Intent intent = new Intent(mContext, VideoArticleDetailActivity.class);
                        intent.putExtra("id", articleId);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public void callUpdateList(String id, String number, String updateType) {
        // Posts a list update tagged "dynamic" with the post id, the new number and the kind of
        // change, so list screens that subscribe can refresh that row.
        EventBus.getDefault().post(new ListUpdateEvent("dynamic", id, number, updateType));
    }
}
