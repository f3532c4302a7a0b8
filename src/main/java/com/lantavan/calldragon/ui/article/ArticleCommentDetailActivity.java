/*
 * Shows one comment with its replies and lets the user reply to, like and delete the comment or
 * its replies. The comment arrives as a sticky ArticleCommentEvent, taken by onGetComment while
 * onCreate registers with EventBus. The "type" extra, stored in mType, picks the endpoint family
 * that the like, comment, reply-list and delete requests use. initView builds a header for the
 * comment, the list and a bottom input bar; getDataRequest loads replies, onConvertData links each
 * reply to mData, and onLoadSuccess puts the comment body first. Successful replies and deletions
 * are posted as CommentUpdateEvent; likes change only local counts.
 */
package com.lantavan.calldragon.ui.article;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.event.ArticleCommentEvent;
import com.lantavan.calldragon.event.CommentUpdateEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.ui.article.adapter.BaseArticleAdapter;
import com.lantavan.calldragon.ui.article.adapter.CommentDetailListAdapter;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.InputDialog;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章评论区详情页
 */
public class ArticleCommentDetailActivity extends BaseRefreshListActivity<ArticleItemEntity, CommentDetailListAdapter>
        implements View.OnClickListener {

    /**
     * Values of the "type" intent extra. Each request switch maps every one of them to its own
     * URL, and any other value falls through to the TYPE_NORMAL_ARTICLE endpoint.
     */
    public static final int TYPE_NORMAL_ARTICLE = 0;
    //父文章类型
    public static final int TYPE_AIYO_ARTICLE = 1;
    //父文章类型
    public static final int TYPE_VIDEO_ARTICLE = 2;
    public static final int TYPE_CIRCLE_ARTICLE = 3;
    public static final int TYPE_TRAVEL_PRODUCT_DETAIL = 4;

    /**
     * Created on first use in showInputDialog and then reused; its send listener is replaced each
     * time the dialog is shown.
     */
    private InputDialog mInputDialog;

    private int mType;
    private RoundedImageView mImgUserHead;
    private TextView mTvUserName;
    private TextView mTvContent;
    private TextView mTvTime;
    private SuperTextView mTvLikeNum;
    private SuperTextView mTvComment;
    private TextView mTvViewArticle;
    private TextView mTvReply;

    /**
     * The comment shown here, set only by onGetComment. When it is null, onCreate shows the empty
     * page and initView returns before any header or input views are assigned.
     */
    private ArticleComment mData;
    /**
     * The comment's position as read when it was delivered; onCommentRemove sends it with
     * TYPE_DELETE_COMMENT.
     */
    private int mDataPosition;
    private View mLayoutComment;
    private View mTvDelete;
    /**
     * True when the last loaded page was null or empty. postComment uses it to choose whether a
     * new circle reply is appended or inserted at index 0.
     */
    private boolean isLoadMoreEnd;

    @Override
    public BaseRequest getDataRequest() {
        // The comment id is sent twice, as "cid" and "body_id", and the author's uid as "auth_id".
        return moreReplyRequest()
                .params("cid", mData.getId())
                .params("body_id", mData.getId())
                .params("auth_id", mData.getUid());
    }

    /**
     * Used for both the top comment and its replies; postLike adds the target id.
     */
    public BaseRequest likeCommentRequest() {
        switch (mType) {
            case TYPE_NORMAL_ARTICLE:
                return OkGo.post(Urls.CONTENT_LIKE_COMMENT);
            case TYPE_AIYO_ARTICLE:
                return OkGo.post(Urls.AIYO_LIKE_COMMENT);
            case TYPE_VIDEO_ARTICLE:
                return OkGo.post(Urls.VIDEO_LIKE_COMMENT);
            case TYPE_CIRCLE_ARTICLE:
                return OkGo.post(Urls.CIRCLE_ARTICLE_LIKE_COMMENT);
            case TYPE_TRAVEL_PRODUCT_DETAIL:
                return OkGo.post(Urls.TRAVEL_PRODUCT_LIKE_COMMENT);
            default:
                return OkGo.post(Urls.CONTENT_LIKE_COMMENT);
        }
    }

    /**
     * Only the video type builds a GET request; every other type builds a POST.
     */
    private BaseRequest commentRequest() {
        switch (mType) {
            case TYPE_NORMAL_ARTICLE:
                return OkGo.post(Urls.CONTENT_COMMENT);
            case TYPE_AIYO_ARTICLE:
                return OkGo.post(Urls.AIYO_COMMENT);
            case TYPE_VIDEO_ARTICLE:
                return OkGo.get(Urls.VIDEO_COMMENT);
            case TYPE_CIRCLE_ARTICLE:
                return OkGo.post(Urls.CIRCLE_ARTICLE_COMMENT);
            case TYPE_TRAVEL_PRODUCT_DETAIL:
                return OkGo.post(Urls.TRAVEL_PRODUCT_COMMENT);
            default:
                return OkGo.post(Urls.CONTENT_COMMENT);
        }
    }

    public BaseRequest moreReplyRequest() {
        switch (mType) {
            case TYPE_NORMAL_ARTICLE:
                return OkGo.post(Urls.CONTENT_MORE_REPLY);
            case TYPE_AIYO_ARTICLE:
                return OkGo.post(Urls.AIYO_MORE_REPLY);
            case TYPE_VIDEO_ARTICLE:
                return OkGo.post(Urls.VIDEO_MORE_REPLY);
            case TYPE_CIRCLE_ARTICLE:
                return OkGo.post(Urls.CIRCLE_ARTICLE_MORE_REPLY);
            case TYPE_TRAVEL_PRODUCT_DETAIL:
                return OkGo.post(Urls.TRAVEL_PRODUCT_MORE_REPLY);
            default:
                return OkGo.post(Urls.CONTENT_MORE_REPLY);
        }
    }

    /**
     * The circle type uses a reply-delete endpoint here, while the circle comment itself is
     * removed in onCommentRemove through a separate delete-comment URL.
     */
    public BaseRequest deleteRequest() {
        switch (mType) {
            case TYPE_NORMAL_ARTICLE:
                return OkGo.post(Urls.CONTENT_DELETE_COMMENT);
            case TYPE_AIYO_ARTICLE:
                return OkGo.post(Urls.AIYO_DELETE_COMMENT);
            case TYPE_VIDEO_ARTICLE:
                return OkGo.post(Urls.VIDEO_DELETE_COMMENT);
            case TYPE_CIRCLE_ARTICLE:
                return OkGo.post(Urls.CIRCLE_ARTICLE_DELETE_REPLY);
            case TYPE_TRAVEL_PRODUCT_DETAIL:
                return OkGo.post(Urls.TRAVEL_PRODUCT_DELETE_COMMENT);
            default:
                return OkGo.post(Urls.CONTENT_DELETE_COMMENT);
        }
    }

    /**
     * EventBus hands a sticky event to a subscriber as soon as it registers, so this runs inside
     * the register call in onCreate. Removing the event afterwards stops later registrations from
     * receiving the same comment again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetComment(ArticleCommentEvent event) {
        mData = event.getComment();
        mDataPosition = mData.getPosition();
        EventBus.getDefault().removeStickyEvent(ArticleCommentEvent.class);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        if (mData != null) {
            // Example: a comment with replycounts "12" gives the title "12条回复".
            topBar.setTitle(mData.getReplycounts() + "条回复");
        } else {
            topBar.setTitle("0条回复");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering comes first so that mData is already set when super.onCreate runs; initView
        // and initTopBar both read it.
        EventBus.getDefault().register(this);
        // mType is read before super.onCreate because initView checks it when deciding on the
        // header.
        mType = getIntent().getIntExtra("type", TYPE_NORMAL_ARTICLE);
        super.onCreate(savedInstanceState);
        // Without a delivered comment there is nothing to show or load, so the reply request is
        // never made.
        if (mData == null) {
            showEmptyView();
            return;
        }
        showComment(mData);
        requestData();
    }

    /**
     * A null reply means a reply to the top comment; otherwise the answer is addressed to that
     * reply's author.
     */
    public void showInputDialog(final ArticleComment.Reply reply, final int position) {
        // checkLogin returns true after it has opened the login screen, so a guest never sees the
        // dialog.
        if (checkLogin()) return;
        if (mInputDialog == null) {
            mInputDialog = new InputDialog(mContext);
            // Brings back the bottom input bar that is hidden just before the dialog is shown.
            mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mLayoutComment.setVisibility(View.VISIBLE);
                }
            });
        }
        // The listener is set again on every call so that it captures the current reply target
        // rather than the one from the first call.
        mInputDialog.setOnSendListener(new InputDialog.OnSendListener() {
            @Override
            public void onSend(String content) {
                postComment(reply, position);
            }
        });
        mLayoutComment.setVisibility(View.GONE);
        mInputDialog.setHint("请输入回复内容");
        mInputDialog.show();
    }

    /**
     * Both branches send the comment's did, falling back to its vid when did is empty, and the
     * comment id as "cid". They differ only in the recipient, touid, which is the comment author
     * or the reply author, and in "id", which is null or the id of the reply being answered.
     */
    private void postComment(final ArticleComment.Reply reply, final int position) {
        String touid;
        String did;
        String cid;
        String replyId;
        if (reply == null) {
            touid = mData.getUid();
            did = TextUtils.isEmpty(mData.getDid()) ? mData.getVid() : mData.getDid();
            cid = mData.getId();
            replyId = null;
        } else {
            touid = reply.getUid();
            did = TextUtils.isEmpty(mData.getDid()) ? mData.getVid() : mData.getDid();
            cid = mData.getId();
            replyId = reply.getId();
        }

        // The same values go out under several names ("did" and "content_id", "cid" and
        // "body_id"), so one builder serves all five endpoint types; "circle_id" comes from the
        // intent.
        commentRequest()
                .params("touid", touid)
                .params("did", did)
                .params("content_id", did)
                .params("cid", cid)
                .params("body_id", mData.getId())
                .params("circle_id", getIntent().getStringExtra("circle_id"))
                .params("id", replyId)
                .params("content", mInputDialog.getText())
                .execute(new DialogCallback<ArticleComment.Reply>() {
                    @Override
                    public void onSuccess(ArticleComment.Reply replymodel, Call call, Response response) {
                        // The new reply gets the current user's name and logo and is linked to
                        // mData before it is added. postDelete later relies on getComment to
                        // remove the reply from its parent.
                        replymodel.setName(UserDataUtils.getUser().getName());
                        replymodel.setLogo(UserDataUtils.getUser().getLogo());
                        replymodel.setComment(mData);
                        mData.addReply(replymodel);
                        // TYPE_ADD_REPLY carries a new reply. TYPE_DELETE_REPLY carries a removed
                        // reply and TYPE_DELETE_COMMENT carries the position of a removed top
                        // comment, as posted in postDelete and onCommentRemove.
                        EventBus.getDefault().post(new CommentUpdateEvent(CommentUpdateEvent.TYPE_ADD_REPLY, replymodel));
                        // A circle reply goes to the end only once every page has loaded. In all
                        // other cases it is inserted at index 0 of the adapter data.
                        if (mType == TYPE_CIRCLE_ARTICLE && isLoadMoreEnd) {
                            mAdapter.addData(replymodel);
                        } else {
                            mAdapter.addData(0, replymodel);
                        }

                    }
                });
    }

    /**
     * Returns true when the user is not logged in, after opening the login screen; callers treat
     * true as a reason to stop.
     */
    protected boolean checkLogin() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return true;
        }
        return false;
    }

    private void showComment(ArticleComment data) {
        mTvUserName.setText(data.getName());
        mTvContent.setText(data.getContent());
        mTvTime.setText(TimeUtil.getStandardDate(data.getCreate_time()));
        // Likes are kept as a string and displayed as is. The red icon appears only when the user
        // is logged in and like_status is exactly "1".
        mTvLikeNum.setText(data.getLikes());
        if (UserDataUtils.isLogin() && TextUtils.equals(data.getLike_status(), "1"))
            mTvLikeNum.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_like_red), null, null, null);
        else
            mTvLikeNum.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_like_gray), null, null, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is turned off for this screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setBackgroundColor(Color.WHITE);
        // With no comment delivered there is no list to build: onCreate shows the empty page.
        if (mData == null) return;
        setAdapter(new CommentDetailListAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A transparent 2-unit divider serves only as spacing between rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(2))
                .color(Color.TRANSPARENT)
                .build());
        // Inflated without a parent; for non-circle types it becomes the adapter header.
        View head = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list_group, null);

        mImgUserHead = (RoundedImageView) head.findViewById(R.id.img_user_head);
        mTvLikeNum = (SuperTextView) head.findViewById(R.id.tv_like_num);
        mTvTime = (TextView) head.findViewById(R.id.tv_time);
        mTvUserName = (TextView) head.findViewById(R.id.tv_user_name);
        mTvContent = (TextView) head.findViewById(R.id.tv_content);
        mTvViewArticle = (TextView) head.findViewById(R.id.tv_view_article);
        mTvReply = (TextView) head.findViewById(R.id.tv_reply);

        // The header shows the view-article link and hides its own reply button; replies start
        // from a tap on the header or the bottom bar.
        mTvViewArticle.setVisibility(View.VISIBLE);
        mTvReply.setVisibility(View.GONE);
        mImgUserHead.setOnClickListener(this);
        mTvViewArticle.setOnClickListener(this);
        mTvLikeNum.setOnClickListener(this);

        View line = head.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        head.setPadding(0, AutoUtils.getPercentHeightSize(20), 0, 0);
        ((ViewGroup.MarginLayoutParams) mTvViewArticle.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(20);

        ImageLoader.load(mContext, mData.getLogo(), mImgUserHead);
        // Circle articles get no header; onLoadSuccess puts the comment itself into the list
        // instead, and mAdapter.setCommentListener handles its row.
        if (mType != TYPE_CIRCLE_ARTICLE)
            mAdapter.addHeaderView(head);
        AutoRelativeLayout listContainer = (AutoRelativeLayout) findViewById(R.id.list_container);
        // The container is passed so the view is inflated with that parent's layout params, but
        // false keeps it unattached until addView places it with an 85-unit height at the bottom.
        mLayoutComment = LayoutInflater.from(mContext).inflate(R.layout.view_input_comment, listContainer, false);
        mTvComment = (SuperTextView) mLayoutComment.findViewById(R.id.tv_comment);
        AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(85));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //底层评论的输入框
        listContainer.addView(mLayoutComment, layoutParams);
        //列表铺满并位于底部输入框之上
        RelativeLayout.LayoutParams rv_layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        rv_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rv_layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The list is placed above the view whose id is layout_comment, which onClick also uses as
        // the root id of the inflated input bar.
        rv_layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_comment);
        mTvComment.setOnClickListener(this);
        mLayoutComment.setOnClickListener(this);


        // Callbacks for reply rows. The position passed here is the row index that postDelete
        // later removes.
        mAdapter.setListener(new CommentDetailListAdapter.CommentListener() {
            @Override
            public void onReply(ArticleComment.Reply reply, int position) {
                showInputDialog(reply, position);
            }

            @Override
            public void onLike(ArticleComment.Reply reply, int position) {
                postLike(reply);
            }

            @Override
            public void onDelete(ArticleComment.Reply reply, int position) {
                postDelete(reply, position);
            }
        });

        // Callbacks for the comment shown as a list row (circle articles). A reply from it always
        // targets the top comment, whatever arguments are passed.
        mAdapter.setCommentListener(new BaseArticleAdapter.CommentListener() {
            @Override
            public void onReply(ArticleComment comment, int position) {
                showInputDialog(null, 0);
            }

            @Override
            public void onCommentRemove(ArticleComment comment, int position) {
                // On success the list screen is told to drop the comment at mDataPosition, and
                // this screen closes.
                OkGo.post(Urls.CIRCLE_ARTICLE_DELETE_COMMENT)
                        .params("id", comment.getId())
                        .execute(new DialogCallback<String>() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                EventBus.getDefault().post(new CommentUpdateEvent(CommentUpdateEvent.TYPE_DELETE_COMMENT, mDataPosition));
                                finish();
                            }
                        });
            }

            @Override
            public void onCommentLike(ArticleComment comment, int position) {
                postLike(null);
            }

            @Override
            public void onGetMoreReply(ArticleComment comment, int position) {

            }
        });
        // Tapping anywhere on the header starts a reply to the top comment.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog(null, 0);
            }
        });

        mTvDelete = head.findViewById(R.id.tv_delete);
        //是否可以删除自己的评论
        if (UserDataUtils.isLogin() && TextUtils.equals(mData.getUid(), UserDataUtils.getUser().getId())) {
            mTvDelete.setVisibility(View.VISIBLE);
            mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 提示用户删除
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.setCanceledOnTouchOutside(true);

                    dialog.setMessage("确定删除这条评论吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passing a null reply sends postDelete down the top-comment
                                    // branch, with the comment's own list position.
                                    postDelete(null, mData.getPosition());
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * A null reply deletes the top comment using the comment's id and did; otherwise the reply's
     * id and did are used. Each value is sent under several parameter names so one builder fits
     * every endpoint type.
     */
    private void postDelete(final ArticleComment.Reply reply, final int position) {
        String comment_id;
        String did;
        if (reply == null) {
            comment_id = mData.getId();
            did = mData.getDid();
        } else {
            comment_id = reply.getId();
            did = reply.getDid();
        }
        deleteRequest()
                .params("comment_id", comment_id)
                .params("id", comment_id)
                .params("did", did)
                .params("video_id", did)
                .params("content_id", did)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String o, Call call, Response response) {
                        // Deleting the top comment closes this screen after posting
                        // TYPE_DELETE_COMMENT with its list position. Deleting a reply removes only
                        // that row and the reply's entry in its parent comment.
                        if (reply == null) {
                            EventBus.getDefault().post(new CommentUpdateEvent(CommentUpdateEvent.TYPE_DELETE_COMMENT, position));
                            finish();
                        } else {
                            // position must be the reply's adapter index, as passed by the row
                            // callback; otherwise the wrong row is removed.
                            mAdapter.remove(position);
                            reply.getComment().removeReply(reply);
                            EventBus.getDefault().post(new CommentUpdateEvent(CommentUpdateEvent.TYPE_DELETE_REPLY, reply));
                        }
                    }
                });
    }

    @Override
    protected void onLoadSuccess(List<ArticleItemEntity> data) {
        super.onLoadSuccess(data);
        // Example: a first page holding 20 replies leaves this false, and a later empty page sets
        // it to true.
        isLoadMoreEnd = data == null || data.size() == 0;
        //在添加评论之前先添加评论的内容
        if (isFirstLoad()) {
            // Both inserts go to index 0 and happen only on the first page. For circle articles,
            // which have no header, the comment is inserted last, so it ends at index 0 with its
            // body at index 1, ahead of all replies.
            mAdapter.addData(0, mData.getBody());
            // The comment is added only for circle articles, since they have no header.
            if (mType == TYPE_CIRCLE_ARTICLE)
                mAdapter.addData(0, mData);
        }
    }

    @Override
    public List<ArticleItemEntity> onConvertData(String data) {
        // Each parsed reply is linked to mData so a later delete can reach its parent. If parsing
        // yields null, null is returned.
        List<ArticleComment.Reply> replies = JsonConvertUtil.parseArray(data, ArticleComment.Reply.class);
        if (replies != null) {
            for (ArticleComment.Reply item : replies) {
                item.setComment(mData);
            }
            // Reply must extend ArticleItemEntity for this copy to compile; the new list holds the
            // same reply objects.
            return new ArrayList<ArticleItemEntity>(replies);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // The bottom bar passes -1 and the header passes 0 as the position; neither is used when
        // replying to the top comment.
        switch (view.getId()) {
            case R.id.tv_comment:
            case R.id.layout_comment:
                showInputDialog(null, -1);
                break;
            case R.id.tv_like_num:
                if (!checkLogin())
                    postLike(null);
                break;
            case R.id.tv_view_article:
                // "View article" simply closes this screen and returns to the one below it.
                finish();
                break;
            case R.id.img_user_head:
                Intent intent = new Intent();
                // Opens the author's profile, with type "1" and the comment author's uid.
                intent.putExtra("type", "1");
                intent.putExtra("uid", mData.getUid());
                nextActivity(intent, PersonalCenterActivity.class);
                break;
        }
    }

    /**
     * The server reply is not read. After a successful request the like state is flipped locally:
     * status "1" with likes "5" becomes "0" and "4", and status "0" with likes "0" becomes "1" and
     * "1".
     */
    private void postLike(final ArticleComment.Reply reply) {
        String comment_id;
        if (reply == null) {
            comment_id = mData.getId();
        } else
            comment_id = reply.getId();
        likeCommentRequest()
                .params("comment_id", comment_id)
                .params("id", comment_id)
                .execute(new DialogCallback<String>() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (reply == null) {
                            String like_status = mData.getLike_status();
                            try {

                                int count = Integer.parseInt(mData.getLikes());
                                if (TextUtils.equals(like_status, "1")) {
                                    mData.setLike_status("0");
                                    count--;
                                } else {
                                    mData.setLike_status("1");
                                    count++;
                                }
                                // A negative count is clamped: status "1" with likes "0" gives -1,
                                // which is stored as "0".
                                mData.setLikes(count < 0 ? "0" : count + "");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Redraws the header text and heart icon from the updated mData.
                            showComment(mData);
                        } else {
                            String like_status = reply.getLike_status();
                            try {
                                int count = Integer.parseInt(reply.getLikes());
                                if (TextUtils.equals(like_status, "1")) {
                                    reply.setLike_status("0");
                                    count--;
                                } else {
                                    reply.setLike_status("1");
                                    count++;
                                }
                                reply.setLikes(count < 0 ? "0" : count + "");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reply rows and a circle comment row read their like state from the same
                        // objects, so a full refresh shows the new counts.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
