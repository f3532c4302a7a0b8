/*
 * Detail screen for a "dynamic" post, built on BaseAiyoArticleActivity. The request methods give
 * the endpoints for each action: delete, like, comment, reply, report, follow, share callback,
 * detail and comment list. When data arrives, setData fills the header with either a photo grid
 * for an ordinary post or a card for forwarded content. The card layout depends on the post's view
 * type. The share dialog is filled from mData, and its forward button opens PostForwardActivity.
 * List changes are broadcast as ListUpdateEvent tagged "dynamic".
 */
package com.lantavan.calldragon.ui.article;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lantavan.calldragon.ui.article.adapter.AiyoPhotoAdapter;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.SpanUtils;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.MyJCVideoPlayer;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AiyoArticleDetailActivity extends BaseAiyoArticleActivity {

    private RecyclerView rvPhotoList;
    private View contentView;

    /**
     * Each request factory returns a new OkGo POST aimed at one of the Urls endpoints.
     */
    @Override
    protected BaseRequest deleteCommentRequest() {
        return OkGo.post(Urls.AIYO_DELETE_COMMENT);
    }

    @Override
    protected BaseRequest likeCommentRequest() {
        return OkGo.post(Urls.AIYO_LIKE_COMMENT);
    }

    @Override
    protected BaseRequest shareCallbackRequest() {
        // The share callback URL comes from the loaded post; before mData is set, the request goes
        // to Urls.DOMAIN instead.
        return mData != null?OkGo.post(mData.getShare_backurl()):OkGo.post(Urls.DOMAIN);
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
    public void callUpdateList(String id, String value, String type) {
        // The "dynamic" tag marks which kind of list should apply the change; id, value and type
        // pass through unchanged.
        EventBus.getDefault().post(new ListUpdateEvent("dynamic", id, value, type));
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page name reported to analytics for this screen.
        setAnalyticsPageName("哎哟一下详情");
    }

    @Override
    protected void initHeadView() {
        super.initHeadView();
    }

    @Override
    protected void initShareDialog() {
        super.initShareDialog();
        mShareDialog.setOnForwardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap until the post has loaded.
                if (mData == null) return;
                // Only a post whose status is "1" may be forwarded; any other status shows a
                // message, and the dialog stays open.
                if (!TextUtils.equals(mData.getStatus(), "1")) {
                    showMessage("该文章未通过审核，不能转发");
                    return;
                }
                Intent intent = new Intent();
                // PostForwardActivity receives type "4", the post's forward flag and this post's
                // id.
                intent.putExtra("type", "4");
                intent.putExtra("is_forward", mData.getIs_forward());
                intent.putExtra("id", mID);
                nextActivity(intent, PostForwardActivity.class);
                mShareDialog.dismiss();
            }
        });
    }

    @Override
    protected void showShareDialog() {
        // Before data loads, the dialog gets null share data but is still shown.
        if (mData == null) {
            mShareDialog.setShareData(null);
        } else {
            ShareEntity shareData = new ShareEntity();
            shareData.content = mData.getContent();
            // Uses the first post image; if the list is null or empty, it uses the post logo.
            shareData.imgUrl = mData.getImages() == null || mData.getImages().size() == 0 ? mData.getLogo() : mData.getImages().get(0);
            shareData.shareUrl = mData.getShare_url();
            shareData.title = "一起来玩小车哎哟APP吧～";
            mShareDialog.setShareData(shareData);
        }
        mShareDialog.show();
    }

    @Override
    protected void setData(AiyoArticle data) {
        super.setData(data);
        // A null forwarded part means the post is the user's own; otherwise a forward card is
        // built.
        if (data.getForw_content() == null) {
            showNormalDynamicView(data);
        } else {
            showForwardView(data);
        }
    }

    private void showNormalDynamicView(AiyoArticle data) {
        // A new grid is created and added to the header frame each time this runs.
        rvPhotoList = new RecyclerView(mContext);
        headContentFrame.addView(rvPhotoList);
        AiyoPhotoAdapter adapter = new AiyoPhotoAdapter();
        // Cell size is three columns across the screen minus four gaps, e.g. width 1080 with a 20
        // px gap gives (1080 − 80) / 3 = 333 px.
        adapter.setPhotoSize((UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(20) * 4) / 3);
        adapter.showShade(false);
        rvPhotoList.setAdapter(adapter);
        rvPhotoList.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A transparent divider with the scaled 20-unit height serves as vertical spacing between
        // grid rows.
        rvPhotoList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(20)).color(Color.TRANSPARENT).build());
        // With no image list the grid stays empty but still sits in the header.
        if (data.getImages() == null) return;
        adapter.addData(data.getImages());
    }

    private void showForwardView(final AiyoArticle data) {
        // View type picks the card layout. For any other type nothing is inflated here, and the
        // null check below skips adding a card unless contentView was already set.
        switch (data.getViewType()) {
            case 2:
                // forwarded article
                contentView = View.inflate(mContext, R.layout.view_draft_article_item, null);
                // setForwardViewData reads tv_author and tv_content from contentView, so it must
                // run after the inflate.
                setForwardViewData(data);
                // With no pictures the image block is hidden; otherwise the first picture is
                // shown, with a play icon only when the forwarded content has a URL.
                if (data.getForw_content().getPic() == null || data.getForw_content().getPic().size() <= 0) {
                    contentView.findViewById(R.id.image_layout).setVisibility(View.GONE);
                } else {
                    contentView.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(0), ((ImageView) contentView.findViewById(R.id.image_view)));
                    if (!TextUtils.isEmpty(data.getForw_content().getUrl())) {
                        contentView.findViewById(R.id.image_play).setVisibility(View.VISIBLE);
                    } else {
                        contentView.findViewById(R.id.image_play).setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                // forwarded dynamic with pictures
                contentView = View.inflate(mContext, R.layout.view_forward_aiyo_item, null);
                setForwardViewData(data);
                // The picture row height depends on the count: none hides the row, and one picture
                // gets a wide, short row.
                if (data.getForw_content().getPic() == null || data.getForw_content().getPic().size() <= 0) {
                    contentView.findViewById(R.id.ll_pic).setVisibility(View.GONE);
                } else if (data.getForw_content().getPic().size() == 1) {
                    contentView.findViewById(R.id.iv_pic1).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.iv_pic2).setVisibility(View.GONE);
                    contentView.findViewById(R.id.iv_pic3).setVisibility(View.GONE);
                    // One picture: e.g. screen 1080 with 24 px margins gives width (1080 − 48) / 2
                    // = 516 and height 516 × 7 / 16 = 225.
                    int width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2) / 2;
                    int height = width * 7 / 16;
                    contentView.findViewById(R.id.ll_pic).getLayoutParams().height = height;
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(0), ((ImageView) contentView.findViewById(R.id.iv_pic1)));
                } else if (data.getForw_content().getPic().size() == 2) {
                    contentView.findViewById(R.id.iv_pic1).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.iv_pic2).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.iv_pic3).setVisibility(View.GONE);
                    // Two or more pictures use square cells of a third of the width after the
                    // margins and the 8-unit gap, e.g. (1080 − 48 − 8) / 3 = 341.
                    int width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8)) / 3;
                    int height = width;
                    contentView.findViewById(R.id.ll_pic).getLayoutParams().height = height;
                    contentView.findViewById(R.id.iv_pic3).setVisibility(View.INVISIBLE);
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(0), ((ImageView) contentView.findViewById(R.id.iv_pic1)));
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(1), ((ImageView) contentView.findViewById(R.id.iv_pic2)));
                } else if (data.getForw_content().getPic().size() >= 3) {
                    contentView.findViewById(R.id.iv_pic1).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.iv_pic2).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.iv_pic3).setVisibility(View.VISIBLE);
                    int width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8)) / 3;
                    int height = width;
                    contentView.findViewById(R.id.ll_pic).getLayoutParams().height = height;
                    // More than three pictures puts a shade over the third cell with a "+N" count,
                    // e.g. five pictures show "+2".
                    if (data.getForw_content().getPic().size() > 3) {
                        contentView.findViewById(R.id.iv_shadow).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.stv_aiyo_pic_total).setVisibility(View.VISIBLE);
                        contentView.findViewById(R.id.iv_shadow).getLayoutParams().width = width;
                        contentView.findViewById(R.id.iv_shadow).getLayoutParams().height = height;
                        ((TextView) contentView.findViewById(R.id.stv_aiyo_pic_total)).setText("+" + (data.getForw_content().getPic().size() - 3));
                        // Top padding of height / 2.5 moves the count down the cell, e.g. 341 /
                        // 2.5 gives 136 px.
                        contentView.findViewById(R.id.stv_aiyo_pic_total).setPadding(0, (int) (height / 2.5), 0, 0);
                    }
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(0), ((ImageView) contentView.findViewById(R.id.iv_pic1)));
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(1), ((ImageView) contentView.findViewById(R.id.iv_pic2)));
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(2), ((ImageView) contentView.findViewById(R.id.iv_pic3)));
                }
                break;
            case 4:
                // forwarded video with inline player
                contentView = View.inflate(mContext, R.layout.view_forward_video_item, null);
                setForwardViewData(data);
                MyJCVideoPlayer playerView = (MyJCVideoPlayer) contentView.findViewById(R.id.videoplayer);
                // The play counter is given the outer post's id, not the forwarded content's id.
                playerView.setNeedCountPlay(true, data.getId());
                // Plays the forwarded video URL in the normal, non-fullscreen layout with an empty
                // title.
                playerView.setUp(data.getForw_content().getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                playerView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The first forwarded picture, if any, becomes the thumbnail; otherwise the
                // thumbnail is left as the layout sets it.
                if (data.getForw_content().getPic() != null && data.getForw_content().getPic().size() > 0) {
                    ImageLoader.load(mContext, data.getForw_content().getPic().get(0), playerView.thumbImageView);
                }
                playerView.setTime(data.getForw_content().getDuration());
                break;
            case 6:
                // forwarded content was deleted
                contentView = View.inflate(mContext, R.layout.view_forward_delete_item, null);
                // A deleted original gets a placeholder card, and setForwardViewData is not called
                // for it.
                break;
            case 5:
                // Reuses the video card layout but fills only the text; the player is not set up
                // here.
                contentView = View.inflate(mContext, R.layout.view_forward_video_item, null);
                setForwardViewData(data);
                break;
        }
        if (contentView == null) return;
        headContentFrame.addView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a deleted-content card do nothing.
                if (data.getViewType() == 6) return;
                String id = data.getForw_content().getId();
                // The forwarded content's mole value picks the detail screen: "dynamic" opens this
                // activity again, "content" opens the normal article screen and "video" opens the
                // video screen. Other values start nothing.
                if (TextUtils.equals("dynamic", data.getForw_content().getMole())) {
                    Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
                    intent.putExtra("id", id);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals("live", data.getForw_content().getMole())) {
                } else if (TextUtils.equals("content", data.getForw_content().getMole())) {
                    Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
                    intent.putExtra("id", id);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals("video", data.getForw_content().getMole())) {
                    Intent intent = new Intent(mContext, VideoArticleDetailActivity.class);
                    intent.putExtra("id", id);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void setForwardViewData(AiyoArticle data) {
        // Each entry adds a "//@name:content" segment after the post's own text.
        final List<MyFollow.User_content> user_content = data.getUser_content();
        // Plain content is shown first and is replaced below only when there are entries.
        tvContent.setText(data.getContent());
        // Example: content "Nice" and one entry A with "Agree" gives "Nice//@A:Agree", where only
        // "@A" is a blue, non-underlined link.
        SpanUtils append = new SpanUtils().append("");
        if (!TextUtils.isEmpty(data.getContent())) {
            append.append(data.getContent());
        }
        if (user_content != null && user_content.size() > 0) {
            for (int i = 0; i < user_content.size(); i++) {
                String name = "@" + user_content.get(i).getName();
                // Copies the loop index into a final variable so each span's click handler opens
                // the profile of its own entry.
                final int index = i;
                append.append("//").append(name).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", user_content.get(index).getUid());
                        // Opens the tapped user's profile by uid with type "1".
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(mContext, R.color.blue_85a4ff));
                        ds.setUnderlineText(false);
                    }
                }).append(":" + user_content.get(i).getContent());
            }
            tvContent.setText(append.create());
            // LinkMovementMethod is needed for the clickable spans to receive taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        ((TextView) contentView.findViewById(R.id.tv_author)).setText("@" + data.getForw_content().getName());
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(data.getForw_content().getTitle());
    }
}
