/*
 * Shows one article or clip with its author header, reward and ad blocks, and a paged comment
 * list, and lets the user like, follow, comment, reply, share, report, reward and delete. onCreate
 * binds views and reads the "id" extra into mID. It builds the RecyclerView with mHeadView as
 * header and mFootView as footer, then calls getData. Subclasses supply every server call through
 * the abstract BaseRequest factories, and this class adds the parameters and callbacks. The first
 * response fills the header through setData and seeds the comments; later pages come from
 * getComment, which reads and advances the shared mPage and mPageSize. Counts, likes and follow
 * state are kept in step between mData, the header views and the adapter, while EventBus events
 * refresh the list or the reward block.
 */
package com.lantavan.calldragon.ui.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.CommentUpdateEvent;
import com.lantavan.calldragon.event.LoginEvent;
import com.lantavan.calldragon.event.PayResultEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.AiyoArticle;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.model.response.LikeResponse;
import com.lantavan.calldragon.model.response.RewardBean;
import com.lantavan.calldragon.ui.article.adapter.BaseArticleAdapter;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.wallet.RewardRecordActivity;
import com.lantavan.calldragon.ui.wallet.bean.RewardDataBean;
import com.lantavan.calldragon.ui.wallet.dialog.RewardDialog;
import com.lantavan.calldragon.utils.AdvertisementUtils;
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
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract so each concrete detail screen picks its own endpoints; getClass() comparisons against
 * AiyoArticleDetailActivity and VideoArticleDetailActivity choose the type codes sent to the
 * report and reward screens.
 */
public abstract class BaseAiyoArticleActivity extends BaseActivity {

    /**
     * These view fields have no binding annotations; they are filled by findViewById in initView
     * (activity layout) and initHeadView (list header).
     */
    protected ImageView imgBack;
    protected UserHeadImageView imgTopHead;
    protected TextView tvTopTitle;
    protected ImageView imgTopMore;
    protected AutoRelativeLayout topLayout;
    protected RecyclerView recyclerView;
    protected SuperTextView tvLikeNum;
    protected View mHeadView;
    protected View mFootView;
    protected TextView tvNoMoreComment;
    protected UserHeadImageView imgUserHead;
    protected TextView tvUserName;
    protected TextView tvPostTime;
    protected SuperTextView tvFollow;
    protected AutoLinearLayout userLayout;
    protected TextView tvContent;
    protected AutoFrameLayout headContentFrame;

    /**
     * Article from the first page load; null until setData runs, which is why the share, copy and
     * reward handlers check it before use.
     */
    protected AiyoArticle mData;
    /**
     * Holds the header view, the footer and a flat list in which each ArticleComment row is
     * followed by its ArticleComment.Reply rows; positions handed to the comment callbacks index
     * this list.
     */
    protected BaseArticleAdapter mAdapter;
    protected SuperTextView tvComment;
    protected AutoLinearLayout layoutComment;
    protected SuperTextView tvWatchNum;
    protected TextView tvCommentNumber;
    private TextView tvReward;
    private AutoLinearLayout rewardPeopleLayout;
    private AutoLinearLayout rewardHeaLayout;
    private TextView tvRewardCount;
    private View advertisementLayout;
    private TextView tvAdTitle;
    private ImageView ivAdPic;
    /**
     * Next comment page to request: starts at 1, is raised by getData and getComment after a page
     * arrives, and can be reset to 1 by the footer's load-more listener.
     */
    protected int mPage = 1;
    /**
     * Starts at 4 for the first detail request and becomes 20 once the user asks for more
     * comments.
     */
    protected int mPageSize = 4;
    protected ShareDialog mShareDialog;
    /**
     * Article id from the launching Intent; the requests below send it under several parameter
     * names (id, video_id, did, content_id).
     */
    protected String mID;
    // 底部评论输出弹窗
    protected InputDialog mInputDialog;

    /**
     * Load-more row shown by the adapter; its end-of-list text is set in initRecyclerView.
     */
    protected MyLoadMoreView mLoadMoreView;
    protected AutoLinearLayout rootView;

    /**
     * Modes for showInputDialog and postComment: POST_COMMENT targets the article, POST_REPLY a
     * given comment.
     */
    protected final static int POST_COMMENT = 0;
    protected final static int POST_REPLY = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiyo_article_detail);
        // initView must follow setContentView, since findViewById searches the layout that was
        // just set.
        initView();
        ButterKnife.bind(this);

        // The check avoids EventBus's exception on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Without an id the screen closes, and return skips the list, header and request setup
        // below.
        mID = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mID)) {
            showMessage("文章不存在");
            finish();
            return;
        }

        // Order matters: initRecyclerView creates mAdapter, which initHeadView needs for
        // addHeaderView, and setData later relies on the header views and mShareDialog already
        // existing.
        initRecyclerView();
        initHeadView();
        initShareDialog();
        getData();
        showLoadingView();
        // The retry listener repeats the same load using whatever mPage and mPageSize hold at that
        // moment.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; a share dialog still showing is dismissed as the
        // activity goes away.
        EventBus.getDefault().unregister(this);
        if (mShareDialog != null && mShareDialog.isShowing()){
            mShareDialog.dismiss();
        }
    }


    /**
     * Builds the list: adapter tied to the concrete class, load-more row, footer, comment action
     * callbacks and a scroll listener driving the top bar.
     */
    protected void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseArticleAdapter(this.getClass());
        recyclerView.setAdapter(mAdapter);

        mLoadMoreView = new MyLoadMoreView();
        mLoadMoreView.setNoMoreText("没有更多评论了");
        mAdapter.setLoadMoreView(mLoadMoreView);

        // The footer is inflated without a parent and serves both as the empty-comments prompt
        // and, in getData, as a tap-to-load-more button; tvNoMoreComment carries its click
        // handler.
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.view_no_comment, null);
        tvNoMoreComment = (TextView) mFootView.findViewById(R.id.tv_no_comment);

        mAdapter.setFooterView(mFootView);

        // Each adapter callback passes the comment and its adapter position, forwarded unchanged
        // to the handlers below.
        mAdapter.setCommentListener(new BaseArticleAdapter.CommentListener() {
            @Override
            public void onReply(ArticleComment comment, int position) {
                showInputDialog(POST_REPLY, comment, position);
            }

            @Override
            public void onGetMoreReply(ArticleComment comment, int position) {
                getMoreReply(comment, position);
            }

            @Override
            public void onCommentRemove(ArticleComment comment, int position) {
                postRemoveComment(comment, position);
            }

            @Override
            public void onCommentLike(ArticleComment comment, int position) {
                postLikeComment(comment, position);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Compares the screen Y of the top bar with that of the header avatar. With the
                // bar at y=50 and the avatar at y=300, the small avatar and title in the bar stay
                // hidden; once the avatar scrolls to y=40, they show.
                int[] locationTop = new int[2];
                topLayout.getLocationOnScreen(locationTop);

                int[] locationHead = new int[2];
                imgUserHead.getLocationOnScreen(locationHead);
                if (locationTop[1] < locationHead[1]) {
                    imgTopHead.setVisibility(View.GONE);
                    tvTopTitle.setVisibility(View.GONE);
                } else {
                    imgTopHead.setVisibility(View.VISIBLE);
                    tvTopTitle.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Deletes a comment through the subclass endpoint, sending comment_id plus the article id
     * under three names; on success the shown count drops by one and the row at position is
     * removed.
     */
    protected void postRemoveComment(ArticleComment comment, final int position) {
        deleteCommentRequest()
                .params("comment_id", comment.getId())
                .params("did", mID)
                .params("video_id", mID)
                .params("content_id",mID)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // 删除成功后刷新列表
                        onCommentCountChanged(-1);
                        // The count is changed before the row is removed; onCommentCountChanged
                        // works from mData, not from the adapter.
                        mAdapter.removeComment(position);
                    }
                });
    }

    /**
     * Toggles a like on a comment; the like_status in the server's answer decides whether the
     * count goes up or down.
     */
    protected void postLikeComment(final ArticleComment comment, final int position) {
        likeCommentRequest()
                .params("comment_id", comment.getId())
                .execute(new DialogCallback<LikeResponse>() {
                    @Override
                    public void onSuccess(LikeResponse likeResponse, Call call, Response response) {
                        // like_status "1" means now liked, so "5" becomes "6"; any other value
                        // counts as unliked, so "5" becomes "4", and "0" stays "0" because of the
                        // clamp below.
                        String likeStatus = likeResponse.getLike_status();
                        try {
                            int likes = Integer.parseInt(comment.getLikes());
                            // 赞+1
                            if (TextUtils.equals(likeStatus, "1")) {
                                likes++;
                            } else {
                                likes--;
                            }
                            likes = likes < 0 ? 0 : likes;
                            comment.setLikes(likes + "");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        comment.setLike_status(likeStatus);
                        // A full redraw, because only fields of the comment object changed, not
                        // the list itself.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Adds a more icon to the shared top bar that opens the same share dialog as img_top_more.
     */
    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        View.OnClickListener onRightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        };
        topBarView.setRightDrawable(R.drawable.icon_more);
        topBarView.setRightClickListener(onRightClickListener);
    }


    /**
     * Creates mShareDialog once per activity; setData adds the delete action later, when the
     * viewer owns the article.
     */
    protected void initShareDialog() {
        mShareDialog = new ShareDialog(mContext);
        mShareDialog.setShareCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A finished share is reported only after the article has loaded; on success
                // UpdateUserInfoEvent(true) is broadcast over EventBus.
                if (mData == null) {
                    return;
                }
                shareCallbackRequest().execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                    }
                });
            }

            // Failed and cancelled shares are ignored.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        mShareDialog.setOnPasteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                if (mData == null) {
                    showMessage("复制失败");
                } else {
                    // Uses the android.text ClipboardManager, whose setText copies the article's
                    // share URL as plain text.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(mData.getShare_url());
                    showMessage("复制成功");
                    MobclickAgent.onEvent(mContext, "复制链接");
                }
            }
        });
        mShareDialog.setOnReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                Intent intent = new Intent();
                // The mold extra for the report screen depends on the concrete class: "dynamic"
                // for AiyoArticleDetailActivity, "clips" for VideoArticleDetailActivity, and none
                // for any other subclass.
                if (BaseAiyoArticleActivity.this.getClass() == AiyoArticleDetailActivity.class) {
                    intent.putExtra("mold","dynamic");
                }else if (BaseAiyoArticleActivity.this.getClass() == VideoArticleDetailActivity.class) {
                    intent.putExtra("mold","clips");
                }
                intent.putExtra("id",mID);
                nextActivity(intent,ReportActivity.class);
            }
        });
    }

    /**
     * Request sent after a share platform reports completion.
     */
    protected abstract BaseRequest shareCallbackRequest();

    /**
     * Sends a tip-off with type "1" for this article. The confirmation is shown from onAfter,
     * which runs after both the success and the failure paths.
     */
    protected void postReport() {
        tipOffRequest()
                .params("mid", mID)
                .params("type", "1")
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }

                    @Override
                    public void onFailed(String message) {

                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        showMessage("举报成功");
                    }
                });
    }

    protected abstract BaseRequest tipOffRequest();

    protected void showShareDialog() {
        mShareDialog.show();
    }

    /**
     * Fetches up to 20 more replies for one comment and splices them into the flat list just after
     * the comment row.
     */
    protected void getMoreReply(final ArticleComment articleComment, final int position) {
        moreReplyRequest()
                .params("cid", articleComment.getId())
                .params("limit", 20)
                .execute(new JsonCallback<List<ArticleComment.Reply>>() {
                    @Override
                    public void onSuccess(List<ArticleComment.Reply> replies, Call call, Response response) {
                        // A null list ends the call and leaves the adapter unchanged.
                        if (replies == null) {
                            return;
                        }
                        // Each reply is linked to its parent, added to the parent's reply list and
                        // inserted at position+i+1. With the comment at 5, three replies land at
                        // 6, 7 and 8, ahead of any rows already after the comment.
                        int commentNum = replies.size();
                        for (int i = 0; i < commentNum; i++) {
                            ArticleComment.Reply reply = replies.get(i);
                            reply.setComment(articleComment);
                            articleComment.getReplyList().add(reply);
                            mAdapter.getData().add(position + i + 1, reply);
                        }

                    }
                });
    }

    /**
     * Opens the shared comment input, sending a signed-out user to the login screen instead.
     */
    public void showInputDialog(final int type, final ArticleComment comment, final int position) {
        if (checkLogin()) {
            return;
        }
        // The dialog is built once and reused; its dismiss listener brings back the bottom comment
        // bar, which is hidden while typing.
        if (mInputDialog == null) {
            mInputDialog = new InputDialog(mContext);
            mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    layoutComment.setVisibility(View.VISIBLE);
                }
            });
        }
        // The send listener is replaced on every call so that it captures this call's type,
        // comment and position; postComment reads the text from the dialog itself, not from
        // content.
        mInputDialog.setOnSendListener(new InputDialog.OnSendListener() {
            @Override
            public void onSend(String content) {
                postComment(type, comment, position);
            }
        });
        layoutComment.setVisibility(View.GONE);
        // The hint asks for a comment or a reply to match the mode.
        if (type == POST_COMMENT) {
            mInputDialog.setHint("请输入评论内容");
        } else {
            mInputDialog.setHint("请输入回复内容");
        }
        mInputDialog.show();
    }

    /**
     * Posts either a reply to comment (POST_REPLY) or a top-level comment on the article; any type
     * other than POST_REPLY takes the comment branch.
     */
    protected void postComment(final int type, final ArticleComment comment, final int position) {
        String touId;
        String commentId;
        DialogCallback callback;
        if (type == POST_REPLY) {
            // A reply needs a target comment, and a top-level comment needs the loaded article;
            // without them nothing is sent.
            if (comment == null) {
                return;
            }
            // touid is the user addressed, meaning the comment's author for a reply; cid is that
            // comment's id here and "0" for a top-level comment.
            touId = comment.getUid();
            commentId = comment.getId();
            callback = new DialogCallback<ArticleComment.Reply>() {
                @Override
                public void onSuccess(ArticleComment.Reply reply, Call call, Response response) {
                    // The name and logo shown on the new reply come from the locally stored user,
                    // not from the response.
                    reply.setName(UserDataUtils.getUser().getName());
                    reply.setLogo(UserDataUtils.getUser().getLogo());
                    comment.addReply(reply);
                    reply.setComment(comment);
                    // The row is inserted directly under the comment at position+1 only while the
                    // reply list holds fewer than 4 entries; otherwise the reply stays on the
                    // comment object alone.
                    if (comment.getReplyList().size() < 4) {
                        mAdapter.getData().add(position + 1, reply);
                    }
                    onCommentCountChanged(1);
                    mAdapter.notifyDataSetChanged();
                }
            };


        } else {
            if (mData == null) {
                return;
            }
            // For a top-level comment the article's author is addressed.
            touId = mData.getUid();
            commentId = "0";

            callback = new DialogCallback<ArticleComment>() {
                @Override
                public void onSuccess(ArticleComment comment, Call call, Response response) {
                    comment.setName(UserDataUtils.getUser().getName());
                    comment.setLogo(UserDataUtils.getUser().getLogo());
                    onCommentCountChanged(1);
                    // New top-level comments go to the start of the adapter's data.
                    mAdapter.addData(0, comment);
                    // If the footer is visible, as the empty prompt or as the load-more button, it
                    // is hidden and the load-more state is completed.
                    if (mFootView.getVisibility() == View.VISIBLE) {
                        mFootView.setVisibility(View.GONE);
                        mAdapter.loadMoreComplete();
                    }
                }
            };
        }
        // Both branches share this request, and content comes from mInputDialog, which
        // showInputDialog creates before any send can happen.
        commentRequest().params("touid", touId)
                .params("did", mID)
                .params("cid", commentId)
                .params("content", mInputDialog.getText())
                .execute(callback);

    }


    /**
     * offset is a delta: "12" with -1 shows 评论(11) and stores "11". If the stored count is not an
     * integer, nothing changes. Subclasses are told the new total with type "comment".
     */
    protected void onCommentCountChanged(int offset) {
        try {
            int commentCount = Integer.parseInt(mData.getComment());
            commentCount += offset;
            tvCommentNumber.setText("评论(" + String.valueOf(commentCount) + ")");
            mData.setComment(String.valueOf(commentCount));
            callUpdateList(mID, String.valueOf(commentCount), "comment");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires login; the server's response string goes straight to setFollow, where "1" hides the
     * follow button.
     */
    protected void postFollow() {
        if (checkLogin()) {
            return;
        }

        followRequest().params("touid", mData.getUid()).execute(new DialogCallback<String>() {

            @Override
            public void onSuccess(String data, Call call, Response response) {
                setFollow(data);
            }
        });

    }

    /**
     * True means the caller should stop because the login screen was opened; false means a user is
     * signed in.
     */
    protected boolean checkLogin() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return true;
        } else {
            return false;
        }
    }

    protected abstract BaseRequest followRequest();

    /**
     * Loads the article and its first comments, using the current mPage and mPageSize.
     */
    public void getData() {
        articleDetailRequest()
                .params("video_id", mID)
                .params("id", mID)
                .params("page", mPage)
                .params("limit", mPageSize)
                .execute(new JsonCallback<AiyoArticle>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(AiyoArticle data, Call call, Response response) {
                        // A response with no article id closes the screen.
                        if (data == null || TextUtils.isEmpty(data.getId())) {
                            finish();
                            showNetErrorView();
                            return;
                        }

                        // Each load reports the fresh view count to subclasses with type "views".
                        callUpdateList(mID, data.getPv(), "views");

                        // The header and mData are set only for page 1.
                        if (mPage == 1) {
                            setData(data);
                            onLoadDataSuccess(data);
                        }
                        List<ArticleComment> comment = data.getComments();
                        // With no comments the footer becomes a prompt that opens the comment
                        // input, and paging is switched off.
                        if (comment == null || comment.size() == 0) {
                            mFootView.setVisibility(View.VISIBLE);
                            tvNoMoreComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Position -1 plays no part for a top-level comment.
                                    showInputDialog(POST_COMMENT, null, -1);
                                }
                            });
                            mAdapter.setEnableLoadMore(false);
                            return;
                        }
                        // Rows come from data.getData(), while getComments() decides which paging
                        // branch follows.
                        mAdapter.setNewData(data.getData());
                        // Fewer comments than the page size (say 3 of 4): the page is advanced, a
                        // load-more listener that moves to 20-row pages is installed, and
                        // loadMoreEnd(true) marks the list as ended.
                        if (data.getComments().size() < mPageSize) {

                            mPage++;
                            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    mPageSize = 20;
                                    getComment();
                                }
                            }, recyclerView);
                            mAdapter.loadMoreEnd(true);

                        } else {
                            // A full page (4 of 4): the footer turns into a tap-to-load-more
                            // button, and mPage moves to 2.
                            mAdapter.loadMoreComplete();
                            tvNoMoreComment.setText("点击加载更多评论");
                            mFootView.setVisibility(View.VISIBLE);
                            mPage++;
                            tvNoMoreComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping installs the load-more listener and hides the
                                    // footer. Because mPageSize is still 4, the first request
                                    // resets mPage to 1 with a limit of 20, so page 1 is fetched
                                    // again in full and getComment clears the list for it; later
                                    // requests count up from there.
                                    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            if (mPageSize != 20) {
                                                mPage = 1;
                                            }
                                            mPageSize = 20;
                                            getComment();
                                        }
                                    }, recyclerView);
                                    mFootView.setVisibility(View.GONE);
                                }
                            });

                        }
                    }


                    @Override
                    public void onAfter(AiyoArticle aiyoArticle, Exception e) {
                        super.onAfter(aiyoArticle, e);
                        hideLoadingView();
                        topBarView.setVisibility(statusLayout.getVisibility());

                    }

                });
    }


    /**
     * Hook run after setData whenever a page-1 detail arrives; empty here.
     */
    protected void onLoadDataSuccess(AiyoArticle data) {

    }

    /**
     * Hook for reporting a changed value, with type "views", "comment", "like" or "delete_article"
     * and value the new count, the server's like response, or empty for a deletion; empty here.
     */
    public void callUpdateList(String id, String value, String type) {

    }


    /**
     * Request for the article detail together with a page of comments.
     */
    protected abstract BaseRequest articleDetailRequest();

    /**
     * Loads comment page mPage with mPageSize rows and appends each comment followed by its
     * replies.
     */
    public void getComment() {
        commentListRequest().params("id", mID)
                .params("video_id", mID)
                .params("page", mPage)
                .params("limit", mPageSize)
                .execute(new JsonCallback<List<ArticleComment>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request puts the load-more row into its failed state and leaves
                        // mPage unchanged.
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(List<ArticleComment> list, Call call, Response response) {
                        // An empty page ends paging without advancing mPage.
                        if (list == null || list.size() == 0) {
                            mAdapter.loadMoreEnd(true);
                            return;
                        }
                        int commentNum = list.size();
                        // Page 1 replaces the whole list; this is the path taken right after the
                        // switch to 20-row pages.
                        if (mPage == 1) {
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < commentNum; i++) {
                            ArticleComment comment = list.get(i);
                            mAdapter.addData(comment);
                            // A comment may have a null reply list. Each reply is linked back to
                            // its comment so reply rows can reach their parent.
                            int replyNum = comment.getReplyList() == null ? 0 : comment.getReplyList().size();
                            for (int j = 0; j < replyNum; j++) {
                                ArticleComment.Reply reply = comment.getReplyList().get(j);
                                reply.setComment(comment);
                                mAdapter.addData(reply);
                            }
                        }
                        // mPage advances only after a non-empty page, so a failed load asks for
                        // the same page again.
                        mAdapter.loadMoreComplete();
                        mPage++;
                    }

                    @Override
                    public void onAfter(List<ArticleComment> articleComments, Exception e) {
                        super.onAfter(articleComments, e);
                        hideLoadingView();

                    }
                });
    }

    protected abstract BaseRequest commentListRequest();

    /**
     * Requires login; the response is the new like status, applied to the header and reported to
     * subclasses with type "like".
     */
    protected void postLikeArticle() {

        if (checkLogin()) {
            return;
        }

        likeRequest()
                .params("did", mID)
                .execute(new DialogCallback<String>() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        setLikeStatus(s);
                        callUpdateList(mID, s, "like");
                    }
                });
    }

    protected abstract BaseRequest likeRequest();

    protected abstract BaseRequest commentRequest();

    protected abstract BaseRequest moreReplyRequest();

    /**
     * Stores the article in mData and fills the header, top bar, reward and ad blocks, follow
     * button and like icon; null data leaves everything as it was.
     */
    protected void setData(final AiyoArticle data) {
        if (data == null) {
            return;
        }
        mData = data;
        // The delete entry is wired only when the signed-in user's id, turned into a string,
        // equals the article's uid.
        if (mShareDialog != null && UserDataUtils.isLogin()) {
            if (TextUtils.equals(mData.getUid(), UserDataUtils.getUser().getId() + "")) {
                mShareDialog.setOnDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShareDialog.dismiss();
                        showDeleteDialog();
                    }
                });
            }
        }

        tvUserName.setText(data.getName());
        imgUserHead.setLevel(data.getAuth_level());
        imgUserHead.loadHeadImage(data.getLogo());
        imgUserHead.loadLevelImage(data.getIcon());
        tvLikeNum.setText(NumberUtils.formatNum(data.getLikes()));
        tvWatchNum.setText(NumberUtils.formatNum(data.getPv()));
        tvPostTime.setText(TimeUtil.getStandardDate(data.getCreate_time()));
        tvCommentNumber.setText("评论(" + data.getComment() + ")");

        // The description is shown when present, otherwise the content.
        String content = TextUtils.isEmpty(data.getDescription()) ? data.getContent() : data.getDescription();

        tvContent.setText(content);
        tvTopTitle.setText(data.getName());
        imgTopHead.setLevel(data.getAuth_level());
        imgTopHead.loadHeadImage(data.getLogo());
        imgTopHead.loadLevelImage(data.getIcon());

        // The follow and like clicks reach onClick only from here, after mData exists, since
        // postFollow reads mData.getUid().
        tvFollow.setOnClickListener(this);
        tvLikeNum.setOnClickListener(this);

        imgTopHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("uid", data.getUid());
                intent.putExtra("type", "1"); //未知type
                nextActivity(intent, PersonalCenterActivity.class);
            }
        });

        setReward(data);

        // The ad block needs ad_info with at least one material. Only the first material is shown,
        // and tapping it opens the ad page and sends a statistic with code "1".
        if (mData.getAd_info() != null && mData.getAd_info().getMaterial() != null && mData.getAd_info().getMaterial().size() != 0) {
            advertisementLayout.setVisibility(View.VISIBLE);
            final AdMaterial adMaterial = mData.getAd_info().getMaterial().get(0);
            tvAdTitle.setText(mData.getAd_info().getAd_name());
            ImageLoader.load(mContext, adMaterial.getMaterial_url(), ivAdPic);
            ivAdPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertisementUtils.startAdPage(mContext, adMaterial);
                    // 广告点击统计
                    AdvertisementUtils.adStatistic(adMaterial.getAd_id(), "1");
                }
            });
        } else {
            advertisementLayout.setVisibility(View.GONE);
        }

        // An author viewing their own article gets "1", which hides the follow button; others get
        // is_focus from the server.
        if (UserDataUtils.isLogin() && TextUtils.equals(UserDataUtils.getUser().getId(), data.getUid())) {
            setFollow("1");
        } else {
            setFollow(data.getIs_focus());
        }

        // The header like icon is red when is_like is "1" and gray otherwise.
        if (TextUtils.equals(data.getIs_like(), "1")) {
            tvLikeNum.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_like_red), null, null, null);
        } else {
            tvLikeNum.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_like_gray), null, null, null);
        }


    }

    /**
     * Fills the reward block from data.getReward(); without a reward object, only the reward
     * button is wired.
     */
    private void setReward(final AiyoArticle data) {
        View.OnClickListener onRewardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }
                showRewardDialog();
            }
        };
        tvReward.setOnClickListener(onRewardClickListener);
        RewardBean reward = data.getReward();
        if (reward != null) {
            tvRewardCount.setText("已有" + reward.getReward_nums() + "人打赏");
            // Rewarder avatars are shown only when the reward user list is non-empty.
            if (reward.getReward_user_list() == null || reward.getReward_user_list().size() <= 0) {
                rewardPeopleLayout.setVisibility(View.GONE);
            } else {
                rewardPeopleLayout.setVisibility(View.VISIBLE);
                setupRewardHeadLayout(rewardHeaLayout, reward.getReward_user_list());
            }
            // 已打赏或作者本人可查看打赏记录
            if (TextUtils.equals(reward.getHas_reward(), "1") || (UserDataUtils.isLogin() && TextUtils.equals(UserDataUtils.getUser().getId(), data.getUid()))) {
                rewardHeaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked again at tap time, since has_reward alone can open this
                        // branch.
                        if (!UserDataUtils.isLogin()) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, RewardRecordActivity.class);
                            // The record type follows the same class rule as showRewardDialog: "3"
                            // for AiyoArticleDetailActivity, "4" for VideoArticleDetailActivity.
                            if (BaseAiyoArticleActivity.this.getClass() == AiyoArticleDetailActivity.class){
                                intent.putExtra("type","3");
                            }else if (BaseAiyoArticleActivity.this.getClass() == VideoArticleDetailActivity.class){
                                intent.putExtra("type","4");
                            }
                            intent.putExtra("id",data.getId());
                            mContext.startActivity(intent);
                        }
                    }

                });
            } else {
                // 未打赏时提示先打赏
                rewardHeaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setMessage("你需要打赏后才能查看")
                                .setNegativeButton("取消", null);
                        builder.setPositiveButton("打赏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showRewardDialog();
                            }
                        }).
                                show();
                    }
                });
            }
        }
    }

    /**
     * Opens the reward dialog for this article and its author, with m_type chosen by the concrete
     * class; signed-out users go to login instead, and mData must already be set.
     */
    private void showRewardDialog() {
        if (!UserDataUtils.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            RewardDialog rewardDialog = new RewardDialog(mContext);
            RewardDataBean data = new RewardDataBean();
            data.setMid(mData.getId());

            data.setTouid(mData.getUid());
            if (BaseAiyoArticleActivity.this.getClass() == AiyoArticleDetailActivity.class){
                data.setM_type("3");
            }else if (BaseAiyoArticleActivity.this.getClass() == VideoArticleDetailActivity.class){
                data.setM_type("4");
            }
            rewardDialog.setRewardData(data);
            rewardDialog.show();
        }
    }

    /**
     * Fills up to five avatars into children 1 to 5 of headLayout and leaves child 0 alone. With 2
     * rewarders, children 1 and 2 show logos and 3 to 5 are hidden; rewarders past the fifth are
     * not shown.
     */
    private void setupRewardHeadLayout(ViewGroup headLayout, List<RewardBean.RewardUserListBean> rewardUserListBeans) {
        int len = rewardUserListBeans.size();
        for (int i = 1; i < 6; i++) {
            if (i - 1 < len) {
                headLayout.getChildAt(i).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) headLayout.getChildAt(i);
                ImageLoader.load(mContext, rewardUserListBeans.get(i - 1).getLogo(), imageView);
            } else {
                headLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only "1" hides the follow button; null or any other value shows it.
     */
    public void setFollow(String isFollow) {
        if (TextUtils.equals(isFollow, "1")) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes the count by parsing the header text: "12" with status "1" becomes "13" with a red
     * icon, and any other status gives "11" with a gray icon. Text that is not a plain integer
     * stays as it is, while the icon still changes.
     */
    protected void setLikeStatus(String likeStatus) {
        if (TextUtils.equals(likeStatus, "1")) {
            tvLikeNum.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_like_red), null, null, null);
            try {

                tvLikeNum.setText(String.valueOf(Integer.parseInt(tvLikeNum.getText().toString()) + 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            try {

                tvLikeNum.setText(String.valueOf(Integer.parseInt(tvLikeNum.getText().toString()) - 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tvLikeNum.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_like_gray), null, null, null);
        }
    }

    /**
     * Asks before deleting the article; the cancel button only closes the dialog.
     */
    protected void showDeleteDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage("确定要删除文章吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postDelete();
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * On success the screen closes, subclasses get type "delete_article" with an empty value, and
     * UpdateUserInfoEvent(true) is posted; onError2 reports the failure.
     */
    protected void postDelete() {
        deleteArticleRequest().params("did", mID).execute(new DialogCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                showMessage("删除成功");
                BaseAiyoArticleActivity.this.finish();
                callUpdateList(mID, "", "delete_article");
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
            }

            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("删除失败");
            }
        });
    }

    protected abstract BaseRequest deleteArticleRequest();

    protected abstract BaseRequest forwardRequest();


    protected abstract BaseRequest deleteCommentRequest();

    protected abstract BaseRequest likeCommentRequest();

    /**
     * Finds the views in the activity layout; the header's own views are found in initHeadView.
     */
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgTopHead = (UserHeadImageView) findViewById(R.id.img_top_head);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        imgTopMore = (ImageView) findViewById(R.id.img_top_more);
        topLayout = (AutoRelativeLayout) findViewById(R.id.top_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvComment = (SuperTextView) findViewById(R.id.tv_comment);
        layoutComment = (AutoLinearLayout) findViewById(R.id.layout_comment);
        rootView = (AutoLinearLayout) findViewById(R.id.root_view);

        // These clicks go to onClick, which dispatches on view id.
        tvComment.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgTopMore.setOnClickListener(this);

    }

    /**
     * Inflates the header without a parent and adds it to mAdapter, so initRecyclerView must run
     * first; every header field used by setData and setReward is found here.
     */
    protected void initHeadView() {

        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.item_aiyo_article_detail_head, null);
        imgUserHead = (UserHeadImageView) mHeadView.findViewById(R.id.img_user_head);
        tvUserName = (TextView) mHeadView.findViewById(R.id.tv_user_name);
        tvPostTime = (TextView) mHeadView.findViewById(R.id.tv_post_time);
        tvFollow = (SuperTextView) mHeadView.findViewById(R.id.tv_follow);
        userLayout = (AutoLinearLayout) mHeadView.findViewById(R.id.user_layout);
        tvContent = (TextView) mHeadView.findViewById(R.id.tv_content);

        headContentFrame = (AutoFrameLayout) mHeadView.findViewById(R.id.head_content_frame);
        tvWatchNum = (SuperTextView) mHeadView.findViewById(R.id.tv_watch_num);
        tvLikeNum = (SuperTextView) mHeadView.findViewById(R.id.tv_like_num);
        tvCommentNumber = (TextView) mHeadView.findViewById(R.id.tv_comment_number);
        tvReward = (TextView) mHeadView.findViewById(R.id.tv_reward);
        rewardPeopleLayout = (AutoLinearLayout) mHeadView.findViewById(R.id.reward_people_layout);
        rewardHeaLayout = (AutoLinearLayout) mHeadView.findViewById(R.id.reward_head_layout);
        tvRewardCount = (TextView) mHeadView.findViewById(R.id.tv_reward_count);
        advertisementLayout = mHeadView.findViewById(R.id.advertisement_layout);

        tvAdTitle = (TextView) mHeadView.findViewById(R.id.tv_ad_title);
        ivAdPic = (ImageView) mHeadView.findViewById(R.id.iv_ad_pic);

        mAdapter.addHeaderView(mHeadView);

        imgUserHead.setOnClickListener(this);

    }


    /**
     * Dispatches by view id to back, share, author profile, follow, like and the bottom comment
     * bar. The avatar case reads mData, so it depends on setData having run.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_top_more:
                showShareDialog();
                break;
            case R.id.img_user_head:
                Intent intent = new Intent();
                intent.putExtra("uid", mData.getUid());
                intent.putExtra("type", "1"); //未知type
                nextActivity(intent, PersonalCenterActivity.class);
                break;
            case R.id.tv_follow:
                postFollow();
                break;
            case R.id.tv_like_num:
                postLikeArticle();
                break;
            case R.id.tv_comment:
                // Position 0 is passed for a top-level comment; postComment does not use it in
                // that branch.
                showInputDialog(POST_COMMENT, null, 0);
                break;
            default:
                break;
        }
    }

    public void back() {
        finish();
    }

    /**
     * Redraws the list after login; without a thread mode, EventBus delivers on the posting
     * thread.
     */
    @Subscribe
    public void onLogin(LoginEvent loginEvent) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors comment changes made elsewhere. A deleted comment is removed by position and the
     * count lowered; an added or deleted reply makes the adapter update the parent comment's rows.
     * The list is redrawn for every event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentUpdate(CommentUpdateEvent event) {
        if (mAdapter != null) {
            if (event.getType() == CommentUpdateEvent.TYPE_DELETE_COMMENT) {
                mAdapter.removeComment(event.getPosition());
                onCommentCountChanged(-1);
            } else if (event.getReply() != null && event.getType() == CommentUpdateEvent.TYPE_DELETE_REPLY) {
                mAdapter.updateReplyOfComment(event.getReply().getComment());
            } else if (event.getReply() != null && event.getReply().getComment() != null && event.getType() == CommentUpdateEvent.TYPE_ADD_REPLY) {
                mAdapter.updateReplyOfComment(event.getReply().getComment());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After a successful payment, page 1 of the detail is fetched again only to refresh mData's
     * reward info and the reward block; mPage is not touched and errors are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PayResultEvent event) {
        if (event.isSuccess()) {
            articleDetailRequest().params("video_id", mID)
                    .params("id", mID)
                    .params("page", "1")
                    .params("limit", mPageSize)
                    .execute(new JsonCallback<AiyoArticle>() {
                        @Override
                        public void onSuccess(AiyoArticle aiyoArticle, Call call, Response response) {
                            if (aiyoArticle!=null) {
                                mData.setReward(aiyoArticle.getReward());
                                setReward(mData);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {

                        }
                    });
        }
    }

    /**
     * Redraws the list on return from any started activity, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAdapter.notifyDataSetChanged();

    }
}
