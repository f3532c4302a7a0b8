/*
 * Shows one article in full and lets the user act on it. The screen has a header (cover image or
 * video, title, author, travel details), the body and comments in a RecyclerView driven by
 * ArticleDetailAdapter, and a bottom bar with comment and view counts. Subclasses supply only the
 * request builders; this class adds the parameters and handles every response. The flow runs from
 * onCreate through getData to setData, which fills the header, then to onFirstLoadComment, which
 * sets up comment paging. Later pages come from getComment, tracked by the shared fields mPage,
 * mPageSize and mSkipCount. EventBus events keep the screen in step with login, comment changes
 * made elsewhere and payments.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.CommentUpdateEvent;
import com.lantavan.calldragon.event.ListUpdateEvent;
import com.lantavan.calldragon.event.LoginEvent;
import com.lantavan.calldragon.event.PayResultEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.response.Article;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.model.response.StatusResponse;
import com.lantavan.calldragon.ui.article.adapter.ArticleDetailAdapter;
import com.lantavan.calldragon.ui.article.adapter.BaseArticleAdapter;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.InputDialog;
import com.lantavan.calldragon.widget.MyLoadMoreView;
import com.lantavan.calldragon.widget.ShareDialog;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for article detail screens. A concrete subclass provides each of the abstract
 * request builders at the bottom and can override showShareDialog. Everything else, including
 * paging, comments, likes, follow and collect, is shared.
 */
public abstract class BaseArticleDetailActivity extends BaseActivity {

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.layout_comment)
    AutoLinearLayout layoutComment;

    @BindView(R.id.tv_comment)
    SuperTextView tvComment;

    @BindView(R.id.img_comment)
    ImageView imgComment;

    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;

    @BindView(R.id.comment_number_layout)
    AutoLinearLayout commentNumberLayout;

    @BindView(R.id.img_watch)
    ImageView imgWatch;

    @BindView(R.id.tv_watch_number)
    TextView tvWatchNumber;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.img_top_head)
    UserHeadImageView imgTopHead;

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    @BindView(R.id.img_top_more)
    ImageView imgTopMore;

    @BindView(R.id.top_layout)
    AutoRelativeLayout topLayout;

    /**
     * Frame for the video player. It is made visible only for video articles, and the scroll
     * listener measures from it instead of topLayout while it is shown.
     */
    @BindView(R.id.layout_video)
    AutoFrameLayout layoutVideo;

    @BindView(R.id.jc_video_view)
    JCVideoPlayerStandard videoView;

    /**
     * Article returned by the first load. It stays null until getData succeeds, which is why most
     * click handlers return early when it or its index is null.
     */
    protected Article mData;

    /**
     * Article id taken from the "id" intent extra. It is sent with almost every request.
     */
    protected String mID;

    /**
     * Header row inflated by initHeadView and added to the adapter as its header view. The views
     * held below it are looked up from it.
     */
    View headView;

    SuperTextView tvFollow;

    TextView tvTitle;

    TextView tvPostTime;
    TextView tvUserName;

    /**
     * Row holding departure, destination, page views and collect count. setupHeadView shows it
     * only when the article has a departure name.
     */
    protected View travelLayout;
    protected SuperTextView stvDeparture;

    protected SuperTextView stvDestination;

    protected SuperTextView stvHeadPv;
    protected SuperTextView stvHeadCollect;

    UserHeadImageView imgUserHead;
    ImageView imgCover;

    /**
     * Adapter holding header, content, comment, body and reply rows in one flat list. Positions
     * passed to comment callbacks index into this list.
     */
    protected ArticleDetailAdapter mAdapter;
    protected LinearLayoutManager mLayoutManager;

    protected boolean refreshContent = true;

    /**
     * Next comment page to request. It starts at 1 for the first load, moves to 2 after it, and is
     * reset to 1 when paging switches to pages of 20.
     */
    protected int mPage = 1;
    /**
     * Page size: 4 for the first load, replaced by 20 on the first load-more. The check mPageSize
     * != 20 is how the load-more listeners know whether that switch has already happened.
     */
    protected int mPageSize = 4;

    /**
     * Comments at the start of the next page that the first load already showed.
     */
    private int mSkipCount = 0;

    /**
     * Screen width in pixels. It sizes the cover image and the video height, both at 16:9.
     */
    protected int mScreenWidth;
    /**
     * Video height derived from the width at 16:9. For a 1080-pixel screen, 1080 * 9 / 16 = 607
     * after integer division.
     */
    protected int mVideoHeight;

    /**
     * Comment input dialog. It is created lazily on the first showInputDialog call and then
     * reused, with its send listener replaced each time.
     */
    protected InputDialog mInputDialog;

    /**
     * Mode passed to showInputDialog. It only picks the hint text; whether a comment or a reply is
     * posted depends on whether a comment object was passed.
     */
    protected static final int POST_COMMENT = 0;
    protected static final int POST_REPLY = 1;

    /**
     * Load-more row shown by the adapter at the bottom. Its no-more text is set in initView.
     */
    protected MyLoadMoreView mLoadMoreView;

    protected TextView tvNoMoreComment;
    /**
     * Footer below the comments. It either invites the first comment or offers a tap to load more,
     * depending on onFirstLoadComment.
     */
    protected View mFootView;

    /**
     * Share sheet created in initShareDialog. setCollectStatus also updates its collect state, so
     * it must exist before any article data is applied.
     */
    protected ShareDialog mShareDialog;

    @BindView(R.id.content_frame)
    View contentFrame;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);

        // The guard avoids registering twice, which EventBus rejects with an exception for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // An activity opened without a usable id shows a not-found message and closes before any
        // view or request is set up.
        mID = getIntent().getStringExtra("id");

        if (TextUtils.isEmpty(mID)) {
            showMessage("文章不存在");
            finish();
            return;
        }

        mScreenWidth = UiUtils.getScreenWidth(mContext);

        // Example: a 720-pixel-wide screen gives 720 * 9 / 16 = 405.
        mVideoHeight = mScreenWidth * 9 / 16;

        // The order matters. initView creates mAdapter, which initHeadView needs for
        // addHeaderView, and initShareDialog must run before the async response reaches setData,
        // which calls into mShareDialog.
        initView();
        initHeadView();
        initShareDialog();

        // The request is asynchronous, so the loading view shown next stays up until the
        // callback's onAfter hides it.
        getData();

        showLoadingView();
        setAnalyticsPageName("文章详情");
        // Gives BaseActivity a retry action. It shows the loading view again and repeats getData
        // with the same mID and page.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getData();
            }
        });
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        };
        topBar.setRightDrawable(R.drawable.icon_more);
        topBar.setRightClickListener(shareListener);
    }

    protected void initShareDialog() {
        mShareDialog = new ShareDialog(mContext);

        // Only a completed share reports back to the server through postShareSuccess; errors and
        // cancels are ignored.
        mShareDialog.setShareCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                postShareSuccess();
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });

        // Copies the article's URL from the loaded index to the clipboard. Before the article has
        // loaded there is nothing to copy, so the failure message is shown instead.
        mShareDialog.setOnPasteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseArticleDetailActivity.this.mShareDialog.dismiss();
                if (mData != null && mData.getIndex() != null) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mData.getIndex().getUrl());
                    showMessage("复制成功");
                    MobclickAgent.onEvent(mContext, "复制链接");
                } else {
                    showMessage("复制失败");
                }
            }
        });

        mShareDialog.setOnCollectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseArticleDetailActivity.this.mShareDialog.dismiss();
                postCollect();
            }
        });

        // Forwarding is allowed only for articles whose status is "1". The forward screen gets
        // type "1", is_forward "0" and this article's id. The share dialog is dismissed only after
        // a successful launch; the early returns leave it open.
        mShareDialog.setOnForwardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null || mData.getIndex() == null) return;
                if (!TextUtils.equals(mData.getIndex().getStatus(), "1")) {
                    showMessage("该文章未通过审核，不能转发");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("type", "1");
                intent.putExtra("is_forward", "0");
                intent.putExtra("id", mID);
                nextActivity(intent, PostForwardActivity.class);
                BaseArticleDetailActivity.this.mShareDialog.dismiss();
            }
        });
    }

    /**
     * Tells the server a share happened. On success, UpdateUserInfoEvent(true) lets other
     * subscribers refresh user data; a failure is silently ignored.
     */
    protected void postShareSuccess() {
        shareCallbackRequest().params("id", mID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * Toggles the collected state on the server. The response status tells whether the article is
     * now collected ("1") or not, and the local count and icon follow it.
     */
    protected void postCollect() {
        collectArticleRequest().params("id", mID)
                .execute(new DialogCallback<StatusResponse>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("网络错误");
                    }
                    @Override
                    public void onSuccess(StatusResponse response, Call call, Response rawResponse) {
                        if (response == null) {
                            showMessage("设置失败");
                            return;
                        }
                        // The count is parsed back from the label's own text. For example "12"
                        // becomes "13" on collect or "11" on uncollect. A label that is not a
                        // plain integer is left unchanged, though the message and icon still
                        // update.
                        String collectNumber = stvHeadCollect.getText().toString();
                        if (TextUtils.equals(response.getStatus(), "1")) {
                            try {
                                stvHeadCollect.setText(String.valueOf(Integer.valueOf(collectNumber) + 1));
                            } catch (NumberFormatException e) {
                            }
                            showMessage("收藏成功");
                        } else {
                            try {
                                stvHeadCollect.setText(String.valueOf(Integer.valueOf(collectNumber) - 1));
                            } catch (NumberFormatException e) {
                            }
                            showMessage("取消收藏成功");
                        }
                        setCollectStatus(response.getStatus());
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void initView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        // The concrete activity class is handed to the adapter, so one adapter type serves every
        // subclass.
        mAdapter = new ArticleDetailAdapter(this.getClass());
        recyclerView.setAdapter(mAdapter);

        mLoadMoreView = new MyLoadMoreView();
        mAdapter.setLoadMoreView(mLoadMoreView);
        mLoadMoreView.setNoMoreText("没有更多评论了");

        // Inflated without a parent and added as the adapter's footer. Its visibility is decided
        // later by onFirstLoadComment and postComment.
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.view_no_comment, null);
        tvNoMoreComment = (TextView) mFootView.findViewById(R.id.tv_no_comment);
        mAdapter.setFooterView(mFootView);

        // Thumbs-up and thumbs-down on recommended goods map to the "good" and "bad" attitudes in
        // postGoodsLikes.
        mAdapter.setGoodsListener(new ArticleDetailAdapter.GoodsListener() {
            @Override
            public void onGoodWantToBuyClick(Article.Content.ContentData contentData) {
                postGoodsLikes(contentData, "good");
            }

            @Override
            public void onGoodNotWantToBuyClick(Article.Content.ContentData contentData) {
                postGoodsLikes(contentData, "bad");
            }
        });

        mAdapter.setCommentListener(new BaseArticleAdapter.CommentListener() {

            // A reply passes the parent comment and its row position on, so postReply can insert
            // the new reply right after that row.
            @Override
            public void onReply(ArticleComment comment, int position) {
                showInputDialog(POST_REPLY, comment, position);
            }

            @Override
            public void onCommentRemove(ArticleComment comment, int position) {
                postRemoveComment(comment, position);
            }

            @Override
            public void onCommentLike(ArticleComment comment, int position) {
                postLikeComment(comment, position);
            }

            @Override
            public void onGetMoreReply(ArticleComment comment, int position) {
            }
        });

        // Fades the author into the custom top bar once the header avatar scrolls behind it. The
        // screen Y of the bar, or of the video frame while it is visible, is compared with the
        // avatar's screen Y.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mData == null || mData.getIndex() == null) return;

                if (mAdapter.getHeaderLayoutCount() == 0) {
                    imgTopHead.setVisibility(View.GONE);
                    tvTopTitle.setText("");
                }

                int[] location = new int[2];

                if (layoutVideo.getVisibility() == View.VISIBLE) {
                    layoutVideo.getLocationOnScreen(location);
                } else {
                    topLayout.getLocationOnScreen(location);
                }

                int[] headLocation = new int[2];

                imgUserHead.getLocationOnScreen(headLocation);

                // Example: bar top at y=50 and avatar at y=300 keeps the top avatar hidden. After
                // scrolling the avatar to y=40, the avatar and the author's name appear in the top
                // bar.
                if (location[1] < headLocation[1]) {
                    imgTopHead.setVisibility(View.GONE);
                    tvTopTitle.setText("");
                } else {
                    imgTopHead.setVisibility(View.VISIBLE);
                    tvTopTitle.setText(mData.getIndex().getName());
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() { // 返回
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgTopMore.setOnClickListener(new View.OnClickListener() { // 更多
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        // Tapping the comment count jumps to the first comment row, computed as headers + content
        // blocks + 1. With 1 header and 5 content blocks that is row 7.
        commentNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null || mData.getContent() == null) return;
                // Stopping the current fling first keeps it from carrying the list past the jump.
                recyclerView.stopScroll();
                int position = mAdapter.getHeaderLayoutCount() + mData.getContent().size() + 1;
                // It only jumps forward. When the first comment is already at or above the top,
                // nothing happens. Offset -1 places that row's top one pixel above the list's top
                // edge.
                if (mLayoutManager.findFirstVisibleItemPosition() < position) {
                    mLayoutManager.scrollToPositionWithOffset(position, -1);
                }
            }
        });

    }

    /**
     * Builds the header row and caches its views for setupHeadView. It needs mAdapter and
     * mScreenWidth, so it must run after initView and after the width is read in onCreate.
     */
    public void initHeadView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_article_detail_head, null);

        imgCover = (ImageView) headView.findViewById(R.id.img_cover);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        imgUserHead = (UserHeadImageView) headView.findViewById(R.id.img_user_head);
        tvUserName = (TextView) headView.findViewById(R.id.tv_user_name);
        tvPostTime = (TextView) headView.findViewById(R.id.tv_post_time);
        tvFollow = (SuperTextView) headView.findViewById(R.id.tv_follow);

        travelLayout = headView.findViewById(R.id.travel_layout);
        stvDeparture = (SuperTextView) headView.findViewById(R.id.stv_departure);
        stvDestination = (SuperTextView) headView.findViewById(R.id.stv_destination);
        stvHeadPv = (SuperTextView) headView.findViewById(R.id.stv_head_pv);
        stvHeadCollect = (SuperTextView) headView.findViewById(R.id.stv_head_collect);

        // Sizes the cover to full width at 16:9. A 720-pixel screen gives a 720 x 405 cover.
        imgCover.getLayoutParams().width = mScreenWidth;
        imgCover.getLayoutParams().height = mScreenWidth * 9 / 16;

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFollow();
            }
        });

        // The header's collect label is a second way into the same postCollect as the share
        // sheet's collect button.
        stvHeadCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postCollect();
            }
        });

        mAdapter.addHeaderView(headView);
    }

    /**
     * Deletes a comment on the server. The comment id is sent under both comment_id and id, along
     * with the article id. Only after success is the row at position removed and the count lowered
     * by one.
     */
    protected void postRemoveComment(final ArticleComment comment, final int position) {
        deleteCommentRequest().params("comment_id", comment.getId())
                .params("content_id", mID)
                .params("id", comment.getId())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        onCommentCountChanged(-1);
                        mAdapter.removeComment(position);
                    }
                });
    }

    /**
     * Toggles the like on a comment, and the local state changes only after the server accepts it.
     */
    protected void postLikeComment(final ArticleComment comment, final int position) {
        likeCommentRequest().params("comment_id", comment.getId())
                .params("id", comment.getId())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        String likeStatus = comment.getLike_status();
                        try {
                            // Example: likes "3" with status "1" becomes status "0" and "2";
                            // status "0" becomes "1" and "4". The count is clamped at "0". When
                            // likes is not a number, the parse fails first and neither field
                            // changes.
                            int likeCount = Integer.parseInt(comment.getLikes());
                            if (TextUtils.equals(likeStatus, "1")) {
                                comment.setLike_status("0");
                                likeCount--;
                            } else {
                                comment.setLike_status("1");
                                likeCount++;
                            }
                            comment.setLikes(likeCount < 0 ? "0" : "" + likeCount);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Opens the input dialog for a new comment (comment null) or a reply. It sends the user to
     * login instead when no one is signed in.
     */
    public void showInputDialog(final int type, final ArticleComment comment, final int position) {

        if (notLogin()) return;

        if (mInputDialog == null) {
            initInputDialog();
        }

        // The send listener is replaced on every call, so it captures this call's type, comment
        // and position and not those of a previous one. The typed text is read back from
        // mInputDialog inside postComment and postReply.
        mInputDialog.setOnSendListener(new InputDialog.OnSendListener() {
            @Override
            public void onSend(String text) {
                if (comment == null) {
                    postComment(type, position);
                } else {
                    postReply(type, comment, position);
                }
            }
        });
        // The bottom comment bar is hidden while the dialog is up; the dismiss listener set in
        // initInputDialog brings it back.
        layoutComment.setVisibility(View.GONE);
        if (type == POST_COMMENT) {
            mInputDialog.setHint("请输入评论内容");
        } else {
            mInputDialog.setHint("请输入回复内容");
        }
        mInputDialog.show();
    }

    protected void initInputDialog() {
        mInputDialog = new InputDialog(mContext);
        mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                layoutComment.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Records a thumbs-up or thumbs-down on a recommended product for a logged-in user. It only
     * ever increments the matching count and never toggles it back.
     */
    protected void postGoodsLikes(final Article.Content.ContentData contentData, final String atti) {

        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }

        likeGoodsRequest().params("goods_id", contentData.getId())
                .params("atti", atti)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("网络错误");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            if (TextUtils.equals(atti, "good")) {
                                // Example: good "7" becomes "8". A count that is not numeric is
                                // left as is, and the adapter is not refreshed in that case.
                                contentData.setGood(String.valueOf(Integer.parseInt(contentData.getGood()) + 1));
                            } else if (TextUtils.equals(atti, "bad")) {
                                contentData.setBad(String.valueOf(Integer.parseInt(contentData.getBad()) + 1));
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts a reply to an existing comment. It reads mData's index, so it needs the article to
     * have loaded. The replied-to comment's id is sent as both body_id and cid, and its author is
     * the touid.
     */
    protected void postReply(final int type, final ArticleComment replyComment, final int position) {
        if (replyComment == null) return;
        commentRequest().params("touid", replyComment.getUid())
                .params("content_id", mID)
                .params("body_id", replyComment.getId())
                .params("circle_id", mData.getIndex().getCircle_id())
                .params("posts_id", mData.getIndex().getPosts_id())
                .params("cid", replyComment.getId())
                .params("content", mInputDialog.getText())
                .execute(new DialogCallback<ArticleComment.Reply>() {
                    @Override
                    public void onSuccess(ArticleComment.Reply reply, Call call, Response response) {
                        // The response reply gets the current user's name and logo so it can be
                        // drawn without another fetch. It is also linked both ways with its parent
                        // comment, which the reply update handlers rely on.
                        reply.setName(UserDataUtils.getUser().getName());
                        reply.setLogo(UserDataUtils.getUser().getLogo());
                        replyComment.addReply(reply);
                        reply.setComment(replyComment);
                        // A reply gets its own row right after the row at position only while the
                        // comment has fewer than 4 replies including this one. A comment going
                        // from 2 to 3 replies gets the row; going from 3 to 4 does not.
                        if (replyComment.getReplyList().size() < 4) {
                            mAdapter.getData().add(position + 1, reply);
                        }
                        if (mData != null && mData.getIndex() != null) {
                            onCommentCountChanged(1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Posts a top-level comment addressed to the article's author, using the article's body,
     * circle and posts ids. It also needs mData to be loaded.
     */
    protected void postComment(final int type, final int position) {
        commentRequest().params("touid", mData.getIndex().getUid())
                .params("content_id", mID)
                .params("body_id", mData.getIndex().getBody_id())
                .params("circle_id", mData.getIndex().getCircle_id())
                .params("posts_id", mData.getIndex().getPosts_id())
                .params("content", mInputDialog.getText())
                .execute(new DialogCallback<ArticleComment>() {
                    @Override
                    public void onSuccess(ArticleComment comment, Call call, Response response) {

                        // The footer is visible only in the empty-comment state or the
                        // tap-to-load-more state, and posting a comment hides it in both.
                        if (mFootView.getVisibility() == View.VISIBLE) { // 第一次评论
                            mFootView.setVisibility(View.GONE);
                        }
                        comment.setName(UserDataUtils.getUser().getName());
                        comment.setLogo(UserDataUtils.getUser().getLogo());
                        if (mData != null && mData.getIndex() != null) {
                            onCommentCountChanged(1);
                        }
                        // The new comment is inserted at the adapter's first comment position, so
                        // the newest comment appears at the top of the comment section.
                        mAdapter.addData(mData.getFirstCommentPosition(), comment);
                    }
                });
    }

    /**
     * Applies a comment-count change from the raw count stored in the article index, not from the
     * formatted label. The new value is written to the label and back to the index, and the change
     * is announced through callUpdateList.
     */
    protected void onCommentCountChanged(int offset) {
        try {
            // Example: "12" with offset -1 becomes 11. The label then shows the plain number
            // rather than the NumberUtils format used in setData. A non-numeric stored count
            // aborts the whole update.
            int count = Integer.parseInt(mData.getIndex().getComment());
            count += offset;
            tvCommentNumber.setText(count + "");
            mData.getIndex().setComment(String.valueOf(count));
            mAdapter.notifyDataSetChanged();
            callUpdateList(mID, String.valueOf(count), "comment");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the article together with its first comment page, which is page 1 with 4 comments on
     * the first call.
     */
    protected void getData() {
        articleDataRequest()
                .params("page", mPage)
                .params("pagenum", mPageSize)
                .params("id", mID)
                .execute(new JsonCallback<Article>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView(); // 网络错误
                    }

                    @Override
                    public void onSuccess(Article article, Call call, Response response) {
                        // A response without an article, an index or an index id is treated like a
                        // network failure and shows the retry view.
                        if (article == null || article.getIndex() == null
                                || TextUtils.isEmpty(article.getIndex().getId())) {
                            showNetErrorView();
                            return;
                        }
                        setData(article);
                        onFirstLoadComment(article.getComment());
                    }

                    @Override
                    public void onAfter(Article article, Exception e) {
                        super.onAfter(article, e);
                        hideLoadingView();
                        topBarView.setVisibility(statusLayout.getVisibility());
                    }
                });
    }

    /**
     * Stores the loaded article and fills the adapter, the bottom bar, the top bar avatar and the
     * header. Without an index, only the adapter receives the data.
     */
    protected void setData(Article data) {
        this.mData = data;

        // The tag row is inflated against recyclerView for correct layout params but not attached;
        // the adapter holds it.
        mAdapter.setTagViewHolder(new AutoViewHolder(getLayoutInflater().inflate(R.layout.item_article_content_tag, recyclerView, false)));

        mAdapter.setArticleData(mData);

        if (mData.getIndex() != null) {
            final Article.IndexBean index = mData.getIndex();
            // The counts are formatted by NumberUtils for display. onCommentCountChanged later
            // parses the raw index value, not this label.
            tvCommentNumber.setText(NumberUtils.formatNum(index.getComment()));
            tvWatchNumber.setText(NumberUtils.formatNum(index.getPv()));

            setCollectStatus(mData.getIndex().getFavorite_status());

            tvTopTitle.setText(index.getTitle());

            imgTopHead.setLevel(index.auth_level);
            imgTopHead.loadHeadImage(index.getLogo());
            imgTopHead.loadLevelImage(index.getIcon());

            // Tapping the top bar avatar opens the author's personal center with the author's uid
            // and type "1", the same as the header avatar.
            imgTopHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("uid", index.getUid());
                    intent.putExtra("type", "1");
                    nextActivity(intent, PersonalCenterActivity.class);
                }
            });

            setupHeadView(index);
        }
    }

    /**
     * Paging rules for the first load. No comments shows the tappable empty footer and disables
     * load-more. Fewer than mPageSize (4) means the first page held everything, so load-more is
     * ended at once. A full page shows "tap to load more". In every non-empty case mPage moves on
     * to 2; the first load-more restarts at page 1 with 20 and skips the comments already shown.
     */
    protected void onFirstLoadComment(List<ArticleComment> commentList) {
        if (commentList == null || commentList.size() == 0) {

            // With no comments, the footer invites the first comment. Tapping it opens the input
            // dialog for a top-level comment.
            mFootView.setVisibility(View.VISIBLE);
            tvNoMoreComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInputDialog(POST_COMMENT, null, -1);
                }
            });
            mAdapter.setEnableLoadMore(false);
        } else {
            if (commentList.size() < mPageSize) {
                mPage++;
                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Later pages are requested 20 at a time. The first request used 4, so
                        // paging restarts at page 1 and the comments already shown are skipped.
                        if (mPageSize != 20) {
                            mSkipCount = mPageSize;
                            mPage = 1;
                            mPageSize = 20;
                        }
                        getComment();
                    }
                }, recyclerView);
                // The first page already held every comment, so the load-more row is ended and
                // hidden right away.
                mAdapter.loadMoreEnd(true);
            } else {
                // On a full first page, load-more is not armed immediately. It is installed only
                // when the footer is tapped, and the footer is then hidden so the adapter's own
                // load-more row takes over.
                tvNoMoreComment.setText("点击加载更多评论");
                mFootView.setVisibility(View.VISIBLE);
                mPage++;
                tvNoMoreComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                if (mPageSize != 20) {
                                    mSkipCount = mPageSize;
                                    mPage = 1;
                                    mPageSize = 20;
                                }
                                getComment();
                            }
                        }, recyclerView);
                        mFootView.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Shows the filled star for status "1" and the grey star for any other value, including null.
     * It also mirrors the status into the share sheet.
     */
    private void setCollectStatus(String status) {
        if (TextUtils.equals(status, "1")) {
            stvHeadCollect.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_star_selected), null, null, null);
        } else {
            stvHeadCollect.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_star_gray), null, null, null);
        }
        mShareDialog.setCollectStatus(status);
    }

    /**
     * Asks for confirmation before postDelete. Cancel only closes the dialog.
     */
    protected void showDeleteDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage("确定要删除文章吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        postDelete();
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Deletes the article. On success the screen closes, lists are told to drop the article
     * through a "delete_article" update, and user info is refreshed.
     */
    protected void postDelete() {
        deleteArticleRequest().params("id", mID)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("删除失败");
                    }
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        showMessage("删除成功");
                        finish();
                        callUpdateList(mID, "", "delete_article");
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                    }
                });
    }

    /**
     * Requests the next comment page with the current mPage and mPageSize. It reads posts_id and
     * body_id from mData, so it runs only after the first load succeeded.
     */
    protected void getComment() {
        commentListRequest().params("page", mPage)
                .params("pagenum", mPageSize)
                .params("id", mID)
                .params("posts_id", mData.getIndex().getPosts_id())
                .params("body_id", mData.getIndex().getBody_id())
                .execute(new JsonCallback<List<ArticleComment>>() {
                    @Override
                    public void onSuccess(List<ArticleComment> commentList, Call call, Response response) {
                        loadCommentSuccess(commentList);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed page leaves mPage unchanged, so retrying the load-more row asks
                        // for the same page again.
                        mAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Appends a page of comments and advances mPage. An empty or null page ends load-more.
     */
    protected void loadCommentSuccess(List<ArticleComment> data) {
        if (data == null || data.size() == 0) {
            mAdapter.loadMoreEnd(true);
        } else {
            int size = data.size();
            // Example: the first load showed 4 comments, so the first page of 20 starts at index 4
            // and adds comments 5 to 20. mSkipCount then drops to 0 and mPage to 2, so the next
            // request returns comments 21 to 40. A page of 4 or fewer adds nothing yet still
            // counts as loaded.
            for (int i = mSkipCount; i < size; i++) {
                ArticleComment comment = data.get(i);
                // Each comment expands into consecutive rows: the comment, then its body, then
                // each reply. Each reply is linked back to its parent.
                mAdapter.addData(comment);
                mAdapter.addData(comment.getBody());
                if (comment.getReplyList() == null) continue;
                int replySize = comment.getReplyList().size();
                for (int j = 0; j < replySize; j++) {
                    ArticleComment.Reply reply = comment.getReplyList().get(j);
                    reply.setComment(comment);
                    mAdapter.addData(reply);
                }
            }
            mSkipCount = 0;
            mPage++;
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Chooses the header media and fills the author, follow, title and time fields. Video articles
     * are type "3" with a video; other articles show the cover when they have a picture, and with
     * neither the cover's visibility is left unchanged.
     */
    protected void setupHeadView(final Article.IndexBean index) { // 设置头部view

        if (TextUtils.equals(index.getType(), "3") && index.getVideo() != null) {
            imgCover.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.VISIBLE);
            initVideoView(index.getVideo());
        } else if (!TextUtils.isEmpty(index.getPic())) {
            imgCover.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, index.getPic(), imgCover);
            imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Tapping the cover opens the photo viewer with the photo list the adapter
                    // collected from the article.
                    intent.putStringArrayListExtra("photos", mAdapter.getPhotos());
                    nextActivity(intent, PhotoViewActivity.class);
                }
            });
        }

        if (!TextUtils.isEmpty(index.getDep_name())) {
            travelLayout.setVisibility(View.VISIBLE);
            stvDeparture.setText(index.getDep_name());
            stvDestination.setText(index.getDes_name());
            // The collect and view counts are shown only inside the travel row, so articles
            // without a departure name never display them.
            stvHeadCollect.setText(index.getCollect());
            stvHeadPv.setText(index.getPv());
        } else {
            travelLayout.setVisibility(View.GONE);
        }

        imgUserHead.setLevel(index.auth_level);
        imgUserHead.loadHeadImage(index.getLogo());
        imgUserHead.loadLevelImage(index.getIcon());
        imgUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("uid", index.getUid());
                intent.putExtra("type", "1");
                nextActivity(intent, PersonalCenterActivity.class);
            }
        });

        // The follow button is hidden for the viewer's own article, whatever the server's follow
        // status says.
        if (UserDataUtils.isMySelf(index.getUid())) {
            setFollow("1");
        } else {
            setFollow(index.getFollow_status());
        }

        if (TextUtils.isEmpty(index.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(index.getActive_name())) {
            // With a campaign name, the title is prefixed by that name in a highlight colour
            // followed by "·". An empty title hides the title view, even when a campaign name
            // exists.
            tvTitle.setText(Html.fromHtml("<font color='#F6A623'>" + index.getActive_name() + "·</font>" + index.getTitle()));
        } else {
            tvTitle.setText(index.getTitle());
        }
        tvUserName.setText(index.getName());
        tvPostTime.setText(TimeUtil.getStandardDate(index.getCreate_time()));
    }

    protected void initVideoView(Article.IndexBean.VideoBean video) {
        // Sets up the player in normal (non-fullscreen) layout with an empty title, and loads the
        // cover image into its center-cropped thumbnail.
        videoView.setUp(video.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(mContext, video.getCover_image(), videoView.thumbImageView);
    }

    @Override
    @OnClick(R.id.tv_comment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                showInputDialog(POST_COMMENT, null, -1);
                break;
        }
    }

    /**
     * Returns true, after opening the login screen, when nobody is logged in. Callers return at
     * once on true.
     */
    protected boolean notLogin() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player instance, so video does not keep playing once the screen
        // is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed, so the video player gets the first chance
        // to handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While the video is shown, the player may consume back, for example to leave fullscreen.
        // The activity closes only when it does not.
        if (videoView.getVisibility() == View.VISIBLE
                && JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Announces a change to this article so lists elsewhere can update it. The list kind is
     * "circle" only for an exact CircleArticleDetailActivity, because the class is compared with
     * ==; subclasses of it report "content".
     */
    public void callUpdateList(String id, String count, String type) {
        String updateType;
        if (this.getClass() == CircleArticleDetailActivity.class) {
            updateType = "circle";
        } else {
            updateType = "content";
        }
        EventBus.getDefault().post(new ListUpdateEvent(updateType, id, count, type));
    }

    /**
     * Status "1" means already following and hides the button. Any other value, including null,
     * shows it.
     */
    public void setFollow(String status) {
        if (TextUtils.equals(status, "1")) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the article's author and hides the button on success. Nothing here unfollows.
     */
    protected void postFollow() {
        if (mData == null || mData.getIndex() == null) return;
        if (notLogin()) return;
        followRequest().params("touid", mData.getIndex().getUid())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        showMessage("关注成功");
                        tvFollow.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("关注失败");
                    }
                });
    }

    /**
     * Refreshes the rows after a login so user-dependent state can redraw. No thread mode is
     * given, so EventBus delivers it on the posting thread.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onCommentUpdate(CommentUpdateEvent e) {
        if (mAdapter != null) {
            // TYPE_DELETE_COMMENT removes the row at the event's position and decrements the
            // count. TYPE_DELETE_REPLY and TYPE_ADD_REPLY refresh the replies of the reply's
            // parent comment; TYPE_ADD_REPLY also requires that parent to be non-null.
            if (e.getType() == CommentUpdateEvent.TYPE_DELETE_COMMENT) {
                mAdapter.removeComment(e.getPosition());
                onCommentCountChanged(-1);
            } else if (e.getReply() != null) {
                if (e.getType() == CommentUpdateEvent.TYPE_DELETE_REPLY) {
                    mAdapter.updateReplyOfComment(e.getReply().getComment());
                } else if (e.getReply().getComment() != null && e.getType() == CommentUpdateEvent.TYPE_ADD_REPLY) {
                    mAdapter.updateReplyOfComment(e.getReply().getComment());
                }
            }
            // The adapter is refreshed after every comment event, including types that matched no
            // branch above.
            mAdapter.notifyDataSetChanged();
        }
    }

    // 支付后更新打赏队列
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PayResultEvent e) {
        if (e.isSuccess()) {
            // After a successful payment, page 1 of the article is fetched again only to replace
            // its reward data. Comments and paging state are left untouched, and a failure is
            // ignored.
            articleDataRequest()
                    .params("page", "1")
                    .params("pagenum", mPageSize)
                    .params("id", mID)
                    .execute(new JsonCallback<Article>() {
                        @Override
                        public void onSuccess(Article article, Call call, Response response) {
                            if (article != null && article.getReward() != null) {
                                mData.setReward(article.getReward());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 0 refreshes the rows, whatever the result code.
        if (requestCode == 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each builder returns the request for this screen's endpoint, and this class adds the
     * parameters and executes it. This one receives page, pagenum and id from getData and
     * onPaySuccess.
     */
    protected abstract BaseRequest articleDataRequest(); // 获取文章数据

    protected abstract BaseRequest shareCallbackRequest(); // 分享后回调

    protected abstract BaseRequest collectArticleRequest(); // 收藏文章

    protected abstract BaseRequest deleteArticleRequest(); // 删除文章

    protected abstract BaseRequest followRequest(); // 关注

    protected abstract BaseRequest likeGoodsRequest(); // 点亮推荐商品

    /**
     * Used both for top-level comments and replies; postReply additionally adds cid.
     */
    protected abstract BaseRequest commentRequest(); // 发评论

    protected abstract BaseRequest commentListRequest(); // 评论列表

    protected abstract BaseRequest likeCommentRequest(); // 点赞评论

    protected abstract BaseRequest deleteCommentRequest(); // 删除评论

    /**
     * Does nothing here. Both the base top bar's right icon and the custom top bar's more button
     * call it, so they open nothing unless a subclass overrides it.
     */
    protected void showShareDialog() {
    }
}
