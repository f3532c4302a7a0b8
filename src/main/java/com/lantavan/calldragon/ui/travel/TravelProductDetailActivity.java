/*
 * Shows a travel product's detail page: a header with video or image, title, departure and
 * destination, a date strip with its packages, introduction tabs and recommended articles,
 * followed by a paged comment list, all in one RecyclerView. onCreate builds the views, then
 * getData loads the detail; on success it starts getComment and setupData fills the header.
 * Comment, reply, like, delete and more-reply actions post to the server, then patch the adapter's
 * flat list and keep the header count in step through onCommentCountChanged. In that list each
 * top-level comment is followed by its replies. mPage, mPageSize and mSkipCount are paging state
 * that getComment and its load-more listeners read and advance, and a lazily built two-month
 * calendar dialog replaces the package list for a chosen date.
 */
package com.lantavan.calldragon.ui.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.CommentUpdateEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.model.response.LikeResponse;
import com.lantavan.calldragon.model.response.TravelProductDetail;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.adapter.BaseArticleAdapter;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.travel.adapter.ProductIntroductionAdapter;
import com.lantavan.calldragon.ui.travel.adapter.TravelDateAdapter;
import com.lantavan.calldragon.ui.travel.adapter.TravelProductAdapter;
import com.lantavan.calldragon.ui.travel.bean.TravelDate;
import com.lantavan.calldragon.ui.travel.view.CalendarDialog;
import com.lantavan.calldragon.ui.travel.view.RecommendArticleItemView;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.InputDialog;
import com.lantavan.calldragon.widget.MyLoadMoreView;
import com.lantavan.calldragon.widget.ShareDialog;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoTabLayout;
import com.zhy.autolayout.AutoLinearLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the click listener that initView registers for the comment box and the like
 * layout, dispatched in onClick.
 */
public class TravelProductDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Values for the type argument of showInputDialog and postComment.
     */
    protected static final int POST_COMMENT = 0;
    protected static final int POST_REPLY = 1;
    private SuperTextView mTvComment;
    private ImageView mImgWatch;
    private TextView mTvWatchNumber;
    private ImageView mImgLike;
    private TextView mTvLikeNumber;
    /**
     * Hidden while the input dialog is open; the dialog's dismiss listener makes it visible again.
     */
    private AutoLinearLayout mBottomLayout;

    private View mHeadView;
    private ImageView mIvHeadImage;
    private JCVideoPlayerStandard mHeadVideoView;
    private TextView mTvTitle;
    private TextView mTvDeparture;
    private TextView mTvDestination;
    private RecyclerView mRvTravelProduct;
    private RecyclerView mRvTravelDate;
    private AutoTabLayout mTabLayout;
    private RecyclerView mRvIntroduction;
    private LinearLayoutManager mLayoutManager;

    private ProductIntroductionAdapter mProductIntroductionAdapter;
    private TravelProductAdapter mTravelProductAdapter;
    private TravelDateAdapter mTravelDateAdpater;

    private CalendarDialog mCalendarDialog;

    private AutoLinearLayout mLikeNumberLayout;

    private ShareDialog mShareDialog;
    private InputDialog mInputDialog;

    private RecyclerView mRecyclerView;
    private BaseArticleAdapter mAdapter;


    private TextView mTvHeadCommentNum;
    private AutoLinearLayout mRecommendLayout;
    private AutoLinearLayout mRootView;
    private TextView mTvAgent;
    private ImageView mIvAgent;
    /**
     * Stays null until setupData receives a non-null response, and sharing, buying, top-level
     * commenting and count changes return early while it is null.
     */
    private TravelProductDetail mData;
    /**
     * Read once from the launching intent's "id" extra and sent as the product id with every
     * request.
     */
    private String mID;


    /**
     * Adapter footer holding tvNoMoreComment. It shows either the empty-list prompt, which opens
     * the comment input, or a tap-to-load-more entry after a full first page.
     */
    protected View mFootView;
    protected MyLoadMoreView mLoadMoreView;
    protected TextView tvNoMoreComment;
    /**
     * The first request asks for 4 comments; every load-more listener switches this to 20 before
     * requesting again.
     */
    private int mPageSize = 4;
    /**
     * One-based page number of the next comment request, advanced after each page that adds rows.
     */
    private int mPage = 1;
    /**
     * Top-level comments at the start of the next requested page that the list already shows.
     */
    private int mSkipCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initHeadView, because the header view that initHeadView
        // searches is inflated and attached inside initView.
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onCommentUpdate receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_travel_product_detail);

        mID = getIntent().getStringExtra("id");
        initView();
        initHeadView();
        showLoadingView();
        // Only the detail is requested here; comments are fetched from getData's success callback.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // The right-hand icon of the top bar opens the share dialog.
        topBarView.setRightDrawable(R.drawable.icon_more);
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * Does nothing until the detail has loaded. The dialog and its share data are built on the
     * first call only, from mData at that time, and are reused on later calls. A product with a
     * video shares the video URL and its cover image; otherwise the product picture is shared.
     */
    private void showShareDialog() {
        if (mData == null || mData.getDetail() == null) return;
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mContext);
            TravelProductDetail.DetailBean detail = mData.getDetail();
            ShareEntity entity = new ShareEntity();
            entity.content = detail.getName();
            entity.title = detail.getName();
            // The share link carries the product id as an "id" query parameter.
            entity.shareUrl = Urls.TRAVEL_PRODUCT_SHARE +"?id="+mID;
            if(detail.getVideo() != null){
                entity.videoUrl = detail.getVideo().getUrl();
                entity.imgUrl = detail.getVideo().getCover_image();
            } else {
                entity.imgUrl = detail.getPic();
            }
            mShareDialog.setShareCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            mShareDialog.setShareData(entity);

        }
        mShareDialog.show();
    }

    /**
     * Opens the login screen and returns when no user is logged in. The dialog is created once,
     * and its dismiss listener restores the bottom bar.
     */
    public void showInputDialog(final int type, final ArticleComment comment, final int position)
    {
        if (checkLogin()) return;
        if (mInputDialog == null){
            mInputDialog = new InputDialog(mContext);
            mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        // The send listener is replaced on every call, because it must capture this call's type,
        // comment and position rather than the values from an earlier call.
        mInputDialog.setOnSendListener(new InputDialog.OnSendListener() {
            @Override
            public void onSend(String value) {
                postComment(type,comment,position);
            }
        });
        // Hidden for as long as the input dialog is open.
        mBottomLayout.setVisibility(View.GONE);
        if (type == POST_COMMENT) {
            mInputDialog.setHint("请输入评论内容");
        } else {
            mInputDialog.setHint("请输入回复内容");
        }
        mInputDialog.show();
    }

    /**
     * 用于发布评论和回复评论。
     *
     * @param type 为1时发布回复,为0时为发布评论.
     * @param comment 被回复的评论。
     * @param position 评论所在的位置。
     */
    private void postComment(int type, final ArticleComment comment, final int position) {
        // For a top-level comment, toUid and cid stay null and are still passed as request params.
        String toUid = null;
        String cid = null;
        DialogCallback callback;
        if (type == POST_REPLY) {
            // A reply needs the comment it answers; without one nothing is sent.
            if (comment == null) return;
            toUid = comment.getUid();
            cid = comment.getId();

            callback = new DialogCallback<ArticleComment.Reply>(){

                @Override
                public void onSuccess(ArticleComment.Reply reply, Call call, Response response) {
                    // The returned reply gets the current user's name and logo filled in locally
                    // before it is shown.
                    reply.setName(UserDataUtils.getUser().getName());
                    reply.setLogo(UserDataUtils.getUser().getLogo());
                    comment.addReply(reply);
                    reply.setComment(comment);
                    // A row is inserted only while the comment has fewer than 4 replies after the
                    // add. Example: a comment at position 5 with 2 replies reaches 3, so the reply
                    // row goes in at 6, directly after the comment. With 3 earlier replies it
                    // reaches 4, and the reply is kept only in the comment's reply list.
                    if(comment.getReplyList().size() < 4) {
                        mAdapter.getData().add(position + 1, reply);
                    }
                    // Replies raise the header comment count as well.
                    onCommentCountChanged(1);
                    mAdapter.notifyDataSetChanged();
                }
            };
        } else {
            // A top-level comment is only sent once the detail has loaded.
            if (mData == null) return;
            callback = new DialogCallback<ArticleComment>(){

                @Override
                public void onSuccess(ArticleComment comment, Call call, Response response) {
                    onCommentCountChanged(1);
                    comment.setName(UserDataUtils.getUser().getName());
                    comment.setLogo(UserDataUtils.getUser().getLogo());
                    // A new top-level comment goes to the top of the list. The footer, if it shows
                    // the empty-list prompt, is hidden and load-more marked complete.
                    mAdapter.addData(0, comment);
                    // mPage is still 1 only when the first page came back empty; any non-empty
                    // first page advances it to 2. That test keeps the tap-to-load-more footer in
                    // place.
                    if(mFootView.getVisibility() == View.VISIBLE && mPage == 1){
                        mFootView.setVisibility(View.GONE);
                        mAdapter.loadMoreComplete();
                    }

                }
            };

        }



        // The content is read from the dialog at send time, and the product id goes as goods_id.
        PostRequest request = OkGo.post(Urls.TRAVEL_PRODUCT_COMMENT)
                .params("touid", toUid)
                .params("goods_id", mID)
                .params("cid", cid)
                .params("content", mInputDialog.getText());
        request.execute(callback);
    }
    /**
     * Returns true, after starting the login screen, when no user is logged in; callers stop on
     * true.
     */
    private boolean checkLogin() {

        if(!UserDataUtils.isLogin()){
            nextActivity(LoginActivity.class);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all video players when the activity pauses, so playback does not continue in
        // the background.
        JCVideoPlayer.releaseAllVideos();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so the video player gets the first chance
        // to handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onBackPressed() {
        // When the header video is visible and the player reports that it handled the press, the
        // activity stays open.
        if (mHeadVideoView.getVisibility() == View.VISIBLE && JCVideoPlayer.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }

    }


    private void initView() {
        mTvComment = (SuperTextView) findViewById(R.id.tv_comment);
        mImgWatch = (ImageView) findViewById(R.id.img_watch);
        mTvWatchNumber = (TextView) findViewById(R.id.tv_watch_number);
        mImgLike = (ImageView) findViewById(R.id.img_like);
        mTvLikeNumber = (TextView) findViewById(R.id.tv_like_number);
        mLikeNumberLayout = (AutoLinearLayout) findViewById(R.id.like_number_layout);

        mBottomLayout = (AutoLinearLayout) findViewById(R.id.layout_bottom);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRootView = (AutoLinearLayout) findViewById(R.id.root_view);

        mTvComment.setOnClickListener(this);
        mLikeNumberLayout.setOnClickListener(this);

        mLikeNumberLayout.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseArticleAdapter(this.getClass());
        mRecyclerView.setAdapter(mAdapter);
        // Inflated against the RecyclerView for its layout params but not attached directly; as an
        // adapter header it scrolls together with the comments.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout
                .view_travel_product_detail_head, mRecyclerView, false);
        mAdapter.addHeaderView(mHeadView);

        mLoadMoreView = new MyLoadMoreView();
        mLoadMoreView.setNoMoreText("没有更多评论了");
        mAdapter.setLoadMoreView(mLoadMoreView);

        // Set as the adapter footer; getComment and postComment later change its text, click
        // handler and visibility.
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.view_no_comment, null);
        tvNoMoreComment = (TextView) mFootView.findViewById(R.id.tv_no_comment);
        mAdapter.setFooterView(mFootView);
        // Routes each row action from the comment adapter to the matching request method of this
        // activity.
        mAdapter.setCommentListener(new BaseArticleAdapter.CommentListener() {
            @Override
            public void onReply(ArticleComment comment, int position) {
                // The position is passed along so a successful reply can be inserted right after
                // the comment's row.
                showInputDialog(POST_REPLY,comment,position);
            }

            @Override
            public void onGetMoreReply(ArticleComment comment, int position) {
                getMoreReply(comment, position);
            }

            @Override
            public void onCommentRemove(ArticleComment comment, int position) {
                // The row is removed and the header count drops only when the delete request
                // succeeds.
                postRemoveComment(comment,position);
            }

            @Override
            public void onCommentLike(ArticleComment comment, int position) {
                postLikeComment(comment,position);
            }
        });


        // The retry handler shows the loading view again and reloads the detail; comments follow
        // only if that succeeds.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
    }

    /**
     * Sends the comment id, with the product id under three param names. Only after success does
     * it remove the row at the position given by the adapter and lower the header count by one.
     */
    protected void postRemoveComment(ArticleComment comment, final int position) {
        PostRequest request = OkGo.post(Urls.TRAVEL_PRODUCT_DELETE_COMMENT)
                .params("comment_id", comment.getId())
                .params("did", mID)
                .params("video_id", mID)
                .params("content_id", mID);
        request.execute(new DialogCallback<String>() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                mAdapter.removeComment(position);
                onCommentCountChanged(-1);
            }
        });
    }

    /**
     * Toggles the comment's like locally from the returned status. "1" raises the count by one and
     * any other value lowers it, never below 0. Example: "3" with status "1" becomes "4"; "0" with
     * another status becomes -1, clamped to "0". If the stored count is not numeric, the count is
     * kept but the status is still updated.
     */
    protected void postLikeComment(final ArticleComment comment,final int position) {
        PostRequest request = OkGo.post(Urls.TRAVEL_PRODUCT_LIKE_COMMENT)
                .params("comment_id", comment.getId());
        request.execute(new DialogCallback<LikeResponse>() {

            @Override
            public void onSuccess(LikeResponse likeReponse, Call call, Response response) {
                String status = likeReponse.getLike_status();
                try {
                    int like_num = Integer.parseInt(comment.getLikes());
                    if (TextUtils.equals(status,"1")) {
                        like_num += 1;
                    } else {
                        like_num -= 1;
                    }
                    if (like_num < 0) like_num = 0;
                    comment.setLikes("" +like_num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                comment.setLike_status(status);
                mAdapter.notifyDataSetChanged();

            }
        });
    }
    /**
     * Requests up to 20 more replies and inserts them in order right after the comment row: the
     * i-th at position + i + 1, ahead of the replies already shown. Example: a comment at 5 with 2
     * returned replies gets rows 6 and 7. Each reply is also appended to the comment's reply list
     * and linked to it. A null list changes nothing.
     */
    protected void getMoreReply(final ArticleComment comment, final int position) {
        PostRequest request = OkGo.post(Urls.TRAVEL_PRODUCT_MORE_REPLY)
                .params("cid", comment.getId())
                .params("limit", 20);
        request.execute(new JsonCallback<List<ArticleComment.Reply>>() {

            @Override
            public void onSuccess(List<ArticleComment.Reply> replyList, Call call, Response response) {
                if (replyList == null) return;
                int moreReplyNum = replyList.size();
                for(int i = 0; i < moreReplyNum; i++){
                    ArticleComment.Reply reply = replyList.get(i);
                    reply.setComment(comment);
                    comment.getReplyList().add(reply);
                    mAdapter.getData().add(position + i + 1, reply);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Loads one page of comments into the flat list. The first call asks for page 1 of 4. A full
     * page shows the tap-to-load-more footer. Tapping it makes the next load-more request page 1
     * again at 20 per page, with mSkipCount 4, so only rows 4 to 19 are appended. Later requests
     * ask for page 2, 3 and so on at 20. A short first page ends load-more, and an empty one shows
     * the comment prompt.
     */
    public void getComment()
    {
        PostRequest request = OkGo.post(Urls.TRAVEL_PRODUCT_COMMENT_LIST)
                .params("id", mID)
                .params("page", mPage)
                .params("pagenum", mPageSize);
        request.execute(new JsonCallback<List<ArticleComment>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request puts the load-more view into its failed state.
                mAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(List<ArticleComment> commentList, Call call, Response response) {
                // Only the very first request takes this branch. The repeat of page 1 after the
                // footer tap has a non-zero mSkipCount and goes to the append branch below.
                if(mPage == 1 && mSkipCount == 0){
                    if(commentList != null && commentList.size() !=0 ){
                        int num = commentList.size();

                        // Flattens each comment and then its replies into consecutive rows, and
                        // links each reply back to its parent for later reply updates.
                        for(int i = 0; i < num; i++){
                            ArticleComment comment = commentList.get(i);
                            mAdapter.addData(comment);
                            int replyNum = comment.getReplyList() == null? 0:comment.getReplyList().size();
                            for(int j = 0; j < replyNum; j++){
                                ArticleComment.Reply reply = comment.getReplyList().get(j);
                                reply.setComment(comment);
                                mAdapter.addData(reply);
                            }
                        }
                        // Fewer than 4 comments means the first page holds every comment, so
                        // load-more is ended. The listener set here would request page 2 at 20 per
                        // page.
                        if(commentList.size() < mPageSize){
                            mPage ++;
                            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    mPageSize = 20;
                                    getComment();

                                }
                            }, mRecyclerView);
                            mAdapter.loadMoreEnd(true);
                        } else {
                            // Exactly a full page: the footer turns into the tap-to-load-more
                            // entry and the page counter moves to 2.
                            mAdapter.loadMoreComplete();
                            tvNoMoreComment.setText("点击加载更多评论");
                            mFootView.setVisibility(View.VISIBLE);
                            mPage++;
                            tvNoMoreComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // No load-more listener is installed until the footer is
                                    // tapped, so further pages only start loading after that tap.
                                    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            // Page 1 is fetched again at 20 items, skipping the
                                            // comments the first page already shows.
                                            if (mPageSize != 20) {
                                                // Example: the first page held 4, so page 1 at 20 is
                                                // requested with 4 to skip. Once mPageSize is
                                                // already 20, this is skipped and the current mPage
                                                // is used.
                                                mSkipCount = mPageSize;
                                                mPage = 1;
                                            }
                                            mPageSize = 20;
                                            getComment();

                                        }
                                    }, mRecyclerView);
                                    mFootView.setVisibility(View.GONE);
                                }
                            });

                        }
                    } else {
                        // An empty first page: the footer offers to write the first comment, and
                        // load-more is turned off.
                        mFootView.setVisibility(View.VISIBLE);
                        tvNoMoreComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The position is not used for top-level comments.
                                showInputDialog(POST_COMMENT, null, -1);
                            }
                        });
                        mAdapter.setEnableLoadMore(false);
                    }

                } else {
                    // Appends only the items past mSkipCount. Example: with 4 to skip and 20
                    // returned, items 4 to 19 are added. A page with no more items than that, or a
                    // null one, ends load-more.
                    if(commentList != null && commentList.size() > mSkipCount ){
                        int num = commentList.size();
                        for(int i = mSkipCount; i < num; i++){
                            ArticleComment comment = commentList.get(i);
                            mAdapter.addData(comment);
                            int replyNum = comment.getReplyList() == null? 0:comment.getReplyList().size();
                            for(int j = 0; j < replyNum; j++){
                                ArticleComment.Reply reply = comment.getReplyList().get(j);
                                reply.setComment(comment);
                                mAdapter.addData(reply);
                            }
                        }
                        mAdapter.loadMoreComplete();
                        mPage++;
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }
                    // Reset after any append-branch response, so later pages are appended from
                    // their first item.
                    mSkipCount = 0;
                }

            }

            @Override
            public void onAfter(List<ArticleComment> commentList, Exception e) {
                super.onAfter(commentList, e);
                // Runs after both success and error, so the loading view is always dismissed.
                hideLoadingView();
            }
        });
    }

    /**
     * Looks up the header's child views, then prepares the package, date and introduction
     * sections. All their adapters exist before setupData fills them.
     */
    private void initHeadView() {
        mIvHeadImage = (ImageView) mHeadView.findViewById(R.id.iv_head_image);
        mHeadVideoView = (JCVideoPlayerStandard) mHeadView.findViewById(R.id.video_view);
        mTvTitle = (TextView) mHeadView.findViewById(R.id.tv_title);
        mTvDeparture = (TextView) mHeadView.findViewById(R.id.tv_departure);
        mTvDestination = (TextView) mHeadView.findViewById(R.id.tv_destination);
        mRvTravelProduct = (RecyclerView) mHeadView.findViewById(R.id.rv_travel_product);
        mRvTravelDate = (RecyclerView) mHeadView.findViewById(R.id.rv_travel_date);
        mTabLayout = (AutoTabLayout) mHeadView.findViewById(R.id.tab_layout);
        mRvIntroduction = (RecyclerView) mHeadView.findViewById(R.id.rv_introduction);
        mTvHeadCommentNum = (TextView) mHeadView.findViewById(R.id.tv_head_comment_num);
        mRecommendLayout = (AutoLinearLayout) mHeadView.findViewById(R.id.recommend_layout);
        mTvAgent = (TextView) mHeadView.findViewById(R.id.tv_agent);
        mIvAgent = (ImageView) mHeadView.findViewById(R.id.iv_agent);




        initDateProductPart();

        initDatePart();

        initIntroductionPart();
    }

    private void initIntroductionPart() {
        // Tab order must match the positions handled in selectIntroductionTab: 0 content, 1
        // schedule, 2 cost description, 3 production.
        addTab("产品特色");
        addTab("行程");
        addTab("费用说明");
        addTab("预订须知");
        mRvIntroduction.setLayoutManager(new LinearLayoutManager(mContext));
        mRvIntroduction.setHasFixedSize(true);
        mProductIntroductionAdapter = new ProductIntroductionAdapter();
        mRvIntroduction.setAdapter(mProductIntroductionAdapter);
    }

    private void addTab(String title) {
        TabLayout.Tab tab  = mTabLayout.newTab();
        tab.setText(title);
        mTabLayout.addTab(tab);
    }

    private void initDateProductPart() {
        mRvTravelProduct.setLayoutManager(new LinearLayoutManager(mContext));

        mTravelProductAdapter = new TravelProductAdapter();
        mRvTravelProduct.setAdapter(mTravelProductAdapter);

        // Buying requires a logged-in user and a loaded detail. The order screen receives the
        // product id, the chosen package, the premium from mData and the product name.
        mTravelProductAdapter.setOnBuyClickListener(new TravelProductAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(TravelProductDetail.ProductsBean.ProductBean item) {
                if (!UserDataUtils.isLogin()) {
                    nextActivity(LoginActivity.class);
                    return;
                }
                if(mData == null || mData.getDetail() == null) return;
                Intent data = new Intent();
                data.putExtra("goods_id", mID);
                data.putExtra("goods_data",item);
                data.putExtra("insurance",mData.getPremium());
                data.putExtra("title",mData.getDetail().getName());
                nextActivity(data, ConfirmOrderStep1Activity.class);
            }
        });

    }

    /**
     * Builds the horizontal date strip. Its footer cell opens the calendar dialog, and tapping a
     * date cell selects it and replaces the package list with that date's products.
     */
    private void initDatePart() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                false);
        mRvTravelDate.setLayoutManager(layoutManager);

        mTravelDateAdpater = new TravelDateAdapter();
        mRvTravelDate.setAdapter(mTravelDateAdpater);
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_travel_date_footer, mRvTravelDate, false);

        mTravelDateAdpater.addFooterView(footerView);
        // Puts the footer inline in the horizontal date flow. Width 100 px, height
        // MATCH_PARENT and 20 px side margins size it next to the date items.
        mTravelDateAdpater.setFooterViewAsFlow(true);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mTravelDateAdpater.getFooterLayout().getLayoutParams();
        params.width = 100;
        params.height = RecyclerView.LayoutParams.MATCH_PARENT;
        params.leftMargin = 20;
        params.rightMargin = 20;
        mTravelDateAdpater.getFooterLayout().setLayoutParams(params);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarDialog();

            }
        });

        mTravelDateAdpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The strip's selection is also what showCalendarDialog preselects in the
                // calendar.
                mTravelDateAdpater.setSelected(mTravelDateAdpater.getItem(position));
                mTravelProductAdapter.setNewData(mTravelDateAdpater.getData().get(position).getProduct());
            }
        });
    }
    /**
     * Loads the product detail. Errors show the network error view, whose retry handler is set in
     * initView. onAfter hides the loading view in both cases.
     */
    private void getData() {
        PostRequest request = OkGo.post(Urls.TRAVEL_PRODUCT_DETAIL)
                .params("id", mID);
        request.execute(new JsonCallback<TravelProductDetail>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showNetErrorView();
            }


            @Override
            public void onSuccess(TravelProductDetail data, Call call, Response response) {
                // Comments are requested even when the parsed detail is null; setupData then shows
                // the empty view.
                getComment();
                setupData(data);
            }

            @Override
            public void onAfter(TravelProductDetail data, Exception e) {
                super.onAfter(data, e);
                hideLoadingView();
            }
        });
    }

    /**
     * A null response shows the empty view and leaves mData unset. Otherwise it fills the header
     * and packages, and adds one inflated item per recommended article; tapping an item opens that
     * article by its id.
     */
    private void setupData(TravelProductDetail data) {
        if (data == null) {
            showEmptyView();
            return;
        }
        mData = data;
        setupDetail(data.getDetail());
        setupProduct(data.getProducts());
        if(data.getRecommend() != null) {
            int num = data.getRecommend().size();
            for(int i = 0; i < num; i++){
                final TravelProductDetail.RecommendBean recommendBean = data.getRecommend().get(i);
                RecommendArticleItemView item = (RecommendArticleItemView) LayoutInflater.from(mContext).inflate(R.layout.item_travel_product_recommend,mRecommendLayout,false);
                // The creation timestamp is shown in month-day form.
                item.setTimeText(TimeUtil.timeStamp2Date(recommendBean.getCreate_time(),"MM-dd"));
                item.setTitleText(recommendBean.getTitle());
                item.loadImage(recommendBean.getPic());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextActivity(new Intent().putExtra("id",recommendBean.getId()), NormalArticleDetailActivity.class);
                    }
                });
                // The last recommended item hides its own last child view.
                if(i == num - 1){
                    item.getChildAt(item.getChildCount() - 1).setVisibility(View.GONE);
                }
                mRecommendLayout.addView(item);
            }
        }
    }

    private void setupDetail(TravelProductDetail.DetailBean detail) {
        if (detail == null) return;
        // Like status "1" shows the red icon; any other value, including null, shows the gray one.
        if (TextUtils.equals(detail.getLike_status(), "1")) {
            mImgLike.setImageResource(R.drawable.icon_like_red);

        } else {
            mImgLike.setImageResource(R.drawable.icon_like_gray);
        }
        mTvLikeNumber.setText(detail.getLikes());
        mTvHeadCommentNum.setText("评论(" + detail.getComment() + ")");
        mTvWatchNumber.setText(detail.getPv());
        mTvAgent.setText(detail.getAgent_name());
        ImageLoader.load(mContext,detail.getAgent_logo(),mIvAgent);

        // The alias is shown when present, and the name otherwise.
        if (!TextUtils.isEmpty(detail.getAlias_name())) {
            mTvTitle.setText(detail.getAlias_name());
        } else {
            mTvTitle.setText(detail.getName());
        }
        // The first region fills the departure and the second the destination; further regions are
        // not shown.
        List<TravelProductDetail.DetailBean.RegionBean> regions = detail.getRegion();
        if (regions != null) {
            int size = regions.size();
            if (size > 0) {
                mTvDeparture.setText(regions.get(0).getRegion_name());
            }
            if (size > 1) {
                mTvDestination.setText(regions.get(1).getRegion_name());
            }
        }
        TravelProductDetail.DetailBean.VideoBean video = detail.getVideo();
        // A video takes precedence over the picture. With neither, both header views keep the
        // visibility they already had.
        if (video != null) {
            mHeadVideoView.setVisibility(View.VISIBLE);
            mIvHeadImage.setVisibility(View.GONE);
            mHeadVideoView.setUp(video.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            mHeadVideoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(mContext,video.getCover_image(),mHeadVideoView.thumbImageView);
        } else if (!TextUtils.isEmpty(detail.getPic())) {
            mHeadVideoView.setVisibility(View.GONE);
            mIvHeadImage.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext,detail.getPic(),mIvHeadImage);
        }
        final TravelProductDetail.DetailBean.IntroBean intro = detail.getIntro();
        if (intro != null) {
            // The first tab's content is set directly, and the tab listener is attached only after
            // select(), so that call does not trigger it.
            mProductIntroductionAdapter.setNewData(intro.getContent());
            mTabLayout.getTabAt(0).select();
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectIntroductionTab(tab, intro);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }
    /**
     * Adjusts the product like count from the number currently shown. "1" sets the red icon and
     * adds one, and any other status sets the gray icon and subtracts one. Example: "12" with "1"
     * becomes "13". When the shown text is not numeric, the parse throws first and neither the
     * icon nor the count changes.
     */
    private void setupLikeStatus(String status) {
        try {
            int likeNum = Integer.valueOf(mTvLikeNumber.getText().toString());
            if (TextUtils.equals(status, "1")) {
                mImgLike.setImageResource(R.drawable.icon_like_red);
                mTvLikeNumber.setText(String.valueOf(likeNum += 1));
            } else {
                mImgLike.setImageResource(R.drawable.icon_like_gray);
                mTvLikeNumber.setText(String.valueOf(likeNum -= 1));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps the introduction list to the section of the selected tab; positions other than 0 to 3
     * leave it unchanged.
     */
    private void selectIntroductionTab(TabLayout.Tab tab, TravelProductDetail.DetailBean.IntroBean intro) {
        switch (tab.getPosition()) {
            case 0:
                mProductIntroductionAdapter.setNewData(intro.getContent());
                break;
            case 1:
                mProductIntroductionAdapter.setNewData(intro.getSchedule());

                break;
            case 2:
                mProductIntroductionAdapter.setNewData(intro.getCost_desc());
                break;
            case 3:
                mProductIntroductionAdapter.setNewData(intro.getProduction());
                break;
            default:
                break;
        }
    }

    /**
     * Shows at most the first 3 dates in the strip, then selects the first date and lists its
     * packages. Example: 5 dates show dates 0 to 2, with date 0's packages. A null or empty list
     * leaves both lists unchanged.
     */
    private void setupProduct(List<TravelProductDetail.ProductsBean> products) {
        if (products != null && products.size() > 0) {
            if (products.size() > 3) {
                mTravelDateAdpater.setNewData(products.subList(0, 3));
            } else {
                mTravelDateAdpater.setNewData(products);
            }

            mTravelDateAdpater.setSelected(products.get(0));
            mTravelProductAdapter.setNewData(products.get(0).getProduct());
        }
    }

    /**
     * Fetches bookable dates and builds grids for this month and the next, then creates and shows
     * the calendar dialog.
     */
    private void getTravelDateData() {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        final int month = calendar.get(Calendar.MONTH) + 1;
        // December rolls over: month 12 gives a next month of 1 in the following year.
        final int nextYear = (month + 1) > 12? (year + 1):year;
        final int nextMonth = (month +1 ) > 12? (1):(month + 1);

        PostRequest request = OkGo.post(Urls.TRAVEL_CALENDAR)
                .params("id", mID);
        request.execute(new DialogCallback<List<List<TravelDate>>>(){
            // Parses the raw response into two month grids that share one parsed date list; an
            // empty body still yields both grids, with no goods attached.
            @Override
            public List<List<TravelDate>> convertData(String data)
            {
                Log.i(TAG, "convertData: ");

                List<List<TravelDate>> result = new ArrayList<>();
                if (!TextUtils.isEmpty(data)){
                    List<TravelDate> travelDates = JsonConvertUtil.parseArray(data, TravelDate.class);
                    result.add(createMonthData(year,month,travelDates));
                    result.add(createMonthData(nextYear,nextMonth,travelDates));
                } else {
                   result.add(createMonthData(year,month,null));
                    result.add(createMonthData(nextYear,nextMonth,null));
                }
                return result;
            }

            @Override
            public void onSuccess(List<List<TravelDate>> travelDates, Call call, Response response)
            {
                // Labels are the two month numbers with a suffix, in the same order as the grids.
                ArrayList<String> labels = new ArrayList<>();
                labels.add(month + "月");
                labels.add(nextMonth + "月");
                // The dialog built here is kept, so later calls to showCalendarDialog reuse it
                // without another request.
                initCalendarDialog(travelDates, labels);
                showCalendarDialog();
            }
        });
    }

    /**
     * Picking a date in the dialog requests that date's packages and closes the dialog.
     */
    private void initCalendarDialog(List<List<TravelDate>> travelDates, ArrayList<String> labels)
    {
        mCalendarDialog = new CalendarDialog(mContext,travelDates, labels);
        mCalendarDialog.setOnItemClickListener(new CalendarDialog.OnItemClickListener() {
            @Override
            public void onItemClick(TravelDate item) {
                getTravelDatePackages(item);
                mCalendarDialog.dismiss();
            }
        });
    }

    /**
     * Sends the date of the picked cell's goods. The returned packages replace the strip through
     * setupProduct, which also reselects its first entry.
     */
    private void getTravelDatePackages(TravelDate item) {
        PostRequest request = OkGo.post(Urls.TRAVEL_DATE_PACKAGES)
                .params("id", mID)
                .params("date",item.getGoods().getDate());
        request.execute(new DialogCallback<List<TravelProductDetail.ProductsBean>>(){
            @Override
            public void onSuccess(List<TravelProductDetail.ProductsBean> productsBeen, Call call, Response response) {
                setupProduct(productsBeen);
            }
        });
    }

    /**
     * The first call requests the calendar data, and the dialog appears once it has loaded. Later
     * calls preselect the date chosen in the strip, when it has goods, and show the existing
     * dialog.
     */
    public void showCalendarDialog()
    {
        if(mCalendarDialog == null){
            getTravelDateData();
        } else {
            if(mTravelDateAdpater.getSelectedItem() != null && mTravelDateAdpater.getSelectedItem().getGoods() != null) {
                mCalendarDialog.setSelectedDate(mTravelDateAdpater.getSelectedItem().getGoods().getDate());
            }
            mCalendarDialog.show();
        }
    }

    /**
     * Builds a month grid whose leading blank cells fill the weekdays before the 1st, Sunday
     * first, followed by one filled cell per day and blank cells to the end of the grid.
     */
    public List<TravelDate> createMonthData(int year, int month,List<TravelDate> dates)
    {
        List<TravelDate> monthDates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time fields, so DAY_OF_WEEK depends only on the year,
        // month and day set here.
        calendar.clear();
        calendar.set(year,month - 1, 1);
        // 获取每个月最大的天数
        int DaysOfMonth = 0;
        // A month outside 1 to 12 leaves the day count at 0, giving a grid of blank cells only.
        if (month == 1||month == 3||month == 5||month == 7||month == 8||month == 10||month == 12) {
            DaysOfMonth = 31;
        } else if(month == 4||month == 6||month == 9||month == 11) {
            DaysOfMonth = 30;
        } else if(month == 2){
            if (isLeapYear(year)) {
                DaysOfMonth = 29;
            } else {
                DaysOfMonth = 28;
            }
        }
        int day = 1;

        //创建日期数组
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // The grid has 36 cells unless the leading blanks plus the days exceed 36; then it has 42.
        // Example: a 31-day month starting on Saturday needs 6 + 31 = 37 cells, so it gets 42.
        // Starting on Friday it needs 5 + 31 = 36, which fits in 36.
        int size = 36;
        if(week + DaysOfMonth > 36){
            size = 42;
        }
        for(int i = 0; i < size; i++) {
            //包含星期的起始位置是从week开始
            TravelDate td = new TravelDate();
            // Cells before the weekday offset and after the last day stay as empty TravelDate
            // objects.
            if(i >= week && day <= DaysOfMonth){
                td.setMonth(String.valueOf(month));
                td.setYear(String.valueOf(year));
                td.setDay(String.valueOf(day));
                // Zero-padded year-month-day digits, e.g. month 3, day 7 end in 0307, matching the
                // format setGoods compares against.
                td.setDateString(String.format("%d%02d%02d",year,month,day));
                setGoods(td,dates);
                day++;
            }
            monthDates.add(td);
        }
        return monthDates;
    }

    /**
     * Gregorian rule: a year divisible by 4 is a leap year, except a year divisible by 100 that is
     * not divisible by 400.
     */
    public boolean isLeapYear(int year)
    {
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);

    }

    /**
     * Attaches to the cell the goods whose timestamp, formatted as year-month-day digits, equals
     * the cell's date string. With several matches the last one wins. A null or empty list, or a
     * blank cell, leaves the cell without goods.
     */
    public void setGoods(TravelDate td,List<TravelDate> dates)
    {
        if(dates != null  && dates.size() >0){
            for(TravelDate date:dates){
                final TravelDate.GoodsBean good = date.getGoods();
                if(good !=null){
                    if(TextUtils.equals(td.getDateString(),TimeUtil.timeStamp2Date(good.getDate(),"yyyyMMdd"))){
                        td.setGoods(good);
                    }
                }
            }
        }
    }
    /**
     * Parses the stored comment count, adds the delta and writes the result back to mData and the
     * header. Example: "7" with +1 becomes 8. It does nothing before the detail loads or when the
     * stored count is not numeric.
     */
    protected void onCommentCountChanged(int num) {
        if (mData == null || mData.getDetail() == null) return;
        try {
            int comment_num = Integer.parseInt(mData.getDetail().getComment());
            comment_num += num;
            mData.getDetail().setComment(String.valueOf(comment_num));
            mTvHeadCommentNum.setText("评论(" + String.valueOf(comment_num) + ")");
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

    }

    /**
     * Runs on the main thread. TYPE_DELETE_COMMENT removes the row at the event's position.
     * TYPE_DELETE_REPLY and TYPE_ADD_REPLY refresh the replies of the reply's parent comment. A
     * null reply changes nothing, but the list is still redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentUpdate(CommentUpdateEvent event)
    {
        // Events can arrive before the adapter exists.
        if (mAdapter == null) return;
        if(event.getType() == CommentUpdateEvent.TYPE_DELETE_COMMENT){
            // Removes the row at the position carried by the event and lowers the header count by
            // one.
            mAdapter.removeComment(event.getPosition());
            onCommentCountChanged(-1);
        }else if (event.getReply() == null) {

        } else if (event.getType() == CommentUpdateEvent.TYPE_DELETE_REPLY) {
            mAdapter.updateReplyOfComment(event.getReply().getComment());
        } else if (event.getReply().getComment() == null) {

        } else if (event.getType() == CommentUpdateEvent.TYPE_ADD_REPLY) {
            mAdapter.updateReplyOfComment(event.getReply().getComment());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The comment box opens top-level comment input. The like layout requires a logged-in user
        // before postLike.
        switch (v.getId()){
            case R.id.tv_comment:
                showInputDialog(POST_COMMENT, null,0);
                break;
            case R.id.like_number_layout:
                if(!UserDataUtils.isLogin()) {
                    nextActivity(LoginActivity.class);
                    return;
                }
                postLike();

                break;

            default: break;
        }
    }

    /**
     * Toggles the product like. The server returns the new status string, which setupLikeStatus
     * uses to set the icon and adjust the shown count locally.
     */
    private void postLike() {

        PostRequest request = OkGo.post(Urls.TRAVEL_PRODUCT_LIKE)
                .params("goods_id", mID);
        request.execute(new DialogCallback<String>() {

            @Override
            public void onSuccess(String likeStatus, Call call, Response response) {
                setupLikeStatus(likeStatus);

            }
        });

    }
}
