/*
 * Base screen for an article page with a comment list under it: a subclass supplies the layout,
 * the list adapter and every network request, and this class drives comment paging, posting,
 * replying, liking, deleting and sharing. onCreate sets the layout, finds the views and wires the
 * RecyclerView, and initRecyclerView reads mAdapter, which only initBase assigns (initBase also
 * registers on EventBus and reads the article id). The first comment page is a short preview with
 * a tap-to-load-more footer, and after that tap, later pages load as the list scrolls. Comment,
 * reply, like and delete results touch the list only inside their success callbacks.
 */
package com.lantavan.calldragon.ui.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.ui.article.adapter.BaseArticleAdapter;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.InputDialog;
import com.lantavan.calldragon.widget.MyLoadMoreView;
import com.lantavan.calldragon.widget.ShareDialog;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面：文章内容页面的基类
 */
public abstract class BaseArticleActivity<A extends BaseArticleAdapter> extends BaseActivity implements View.OnClickListener {

    protected LinearLayoutManager mLayoutManager;
    protected RecyclerView recyclerView;
    /**
     * Bottom comment bar, hidden while the input dialog is open and shown again when the dialog is
     * dismissed.
     */
    protected AutoLinearLayout layoutComment;
    // 评论条目
    protected SuperTextView tvComment;
    protected SuperTextView stvPv;
    // 评论数
    protected SuperTextView stvCommentCount;
    // 列表Adapter
    protected A mAdapter;
    // 加载更多评论的视图
    protected View mFootView;
    //暂无更多评论
    protected TextView tvNoMoreComment;
    //加载更多评论
    protected MyLoadMoreView mLoadMoreView;
    /**
     * 1-based number of the next comment page, raised only after a non-empty page arrives;
     * getCommentListData sends no page field itself, so any paging parameter comes from the
     * request the subclass builds.
     */
    protected int mPage = 1;
    /**
     * Starts at 4, the size of the first preview page; setupLoadMoreListener raises it to 20.
     */
    protected int mPageSize = 4;
    /**
     * Article id from the intent extra "id", read in initBase; sent as "id" on share success and
     * as "did" when deleting the article.
     */
    protected String mID;
    // 回复窗口
    protected InputDialog mInputDialog;
    // 分享窗口
    protected ShareDialog mShareDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks its views up by id in this layout and calls setOnClickListener on
        // tv_comment and stv_comment_count, so both must exist in it.
        setContentView(getLayoutId());
        initView();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initBase.
        EventBus.getDefault().unregister(this);
    }

    // 初始化
    protected void initBase() {
        // Throws IllegalArgumentException when the subclass returns no adapter, before anything
        // registers on EventBus.
        mAdapter = provideAdapter();
        if (mAdapter == null) {
            throw new IllegalArgumentException("adapter is null");
        }
        EventBus.getDefault().register(this);
        mID = getIntent().getStringExtra("id");
    }

    // 初始化界面数据
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        tvComment = findViewById(R.id.tv_comment);
        stvPv = findViewById(R.id.stv_pv);
        stvCommentCount = findViewById(R.id.stv_comment_count);
        layoutComment = findViewById(R.id.layout_comment);

        tvComment.setOnClickListener(this);
        stvCommentCount.setOnClickListener(this);
    }

    // 初始化评论列表
    protected void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // One footer view serves three states: "no comments, tap to comment", "tap to load more
        // comments", and hidden.
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.view_no_comment, null);
        tvNoMoreComment = mFootView.findViewById(R.id.tv_no_comment);
        mAdapter.setFooterView(mFootView);

        mLoadMoreView = new MyLoadMoreView();
        mLoadMoreView.setNoMoreText("没有更多评论了");
        mAdapter.setLoadMoreView(mLoadMoreView);
    }

    // 提供列表Adapter，所有子类必须实现
    protected abstract A provideAdapter();

    // 提供layout的id
    protected abstract int getLayoutId();

    // 显示评论窗口
    protected void showInputDialog(ArticleComment comment) {
        // notLogin opens the login screen itself, so a user who is not logged in gets no dialog.
        if (notLogin()) {
            return;
        }
        // One dialog is kept for this screen. The comment bar stays hidden while it is open and
        // comes back on dismiss. The send listener is replaced on every call, so a send goes to
        // the comment of this call.
        if (mInputDialog == null) {
            mInputDialog = new InputDialog(mContext);
            mInputDialog.setOnDismissListener(dialog -> layoutComment.setVisibility(View.VISIBLE));
        }
        mInputDialog.setOnSendListener(text -> {
            if (comment == null) {
                onCommentArticle();
            } else {
                onReplyComment(comment);
            }
        });
        // Only the dialog's input is on screen while it is open; the dismiss listener set above
        // brings the bar back.
        layoutComment.setVisibility(View.GONE);
        if (comment == null) {
            mInputDialog.setHint("请输入评论内容");
        } else {
            mInputDialog.setHint("请输入回复内容");
        }
        mInputDialog.show();
    }

    // 显示分享弹窗
    protected void showShareDialog() {
        // Built once and reused, so its listeners are set a single time.
        if (mShareDialog == null) {
            initShareDialog();
        }
        mShareDialog.show();
    }

    // 初始化分享弹窗
    protected void initShareDialog() {
        mShareDialog = new ShareDialog(mContext);
        // Only a completed share reports back to the server; errors and cancels do nothing.
        mShareDialog.setShareCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onShareSuccess();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // Each menu action closes the dialog first and then runs its overridable hook; of these
        // hooks, only delete sends a request in this class.
        mShareDialog.setOnForwardClickListener(v -> {
            mShareDialog.dismiss();
            onForward();
        });
        mShareDialog.setOnReportClickListener(v -> {
            mShareDialog.dismiss();
            onReport();
        });
        mShareDialog.setOnDeleteClickListener(v -> {
            mShareDialog.dismiss();
            onDeleteArticle();
        });
        mShareDialog.setOnPasteClickListener(v -> {
            mShareDialog.dismiss();
            onPasteArticleUrl();
        });
    }

    // 获取评论列表
    protected void getCommentListData() {
        // The URL and params come entirely from the subclass; this callback only routes the result
        // to showCommentList or loadCommentFailed.
        provideGetCommentListRequest().execute(new JsonCallback<List<ArticleItemEntity>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                loadCommentFailed();
            }

            @Override
            public List<ArticleItemEntity> convertData(String s) throws Exception {
                // Parses the body as a JSON array of ArticleComment and copies it into a list of
                // the adapter's item type, which ArticleComment must extend for this to compile.
                return new ArrayList<>(JsonConvertUtil.parseArray(s, ArticleComment.class));
            }

            @Override
            public void onSuccess(List<ArticleItemEntity> data, Call call, Response response) {
                showCommentList(data);
            }
        });
    }

    // 加载评论列表失败
    protected void loadCommentFailed() {
        // A failed first page leaves no footer to tap, so the load-more listener is armed here to
        // give the adapter a way to request again.
        if (mPage == 1) {
            setupLoadMoreListener();
        }
        mAdapter.loadMoreFail();
        mFootView.setVisibility(View.GONE);
    }

    /**
     * 显示评论列表
     *
     * @param data 评论列表数据
     */
    public void showCommentList(List<ArticleItemEntity> data) {
        // Null or empty result: on page 1 the footer invites the first comment and load-more is
        // switched off; on a later page loading ends.
        if (data == null || data.size() == 0) {
            if (mPage == 1) {
                showNoComment();
                mAdapter.setEnableLoadMore(false);
            } else {
                mAdapter.loadMoreEnd(true);
            }
            return;
        }

        mAdapter.addData(data);

        // Page 1 is a preview of mPageSize (4) rows. Example: 3 rows gives 3 < 4, so the listener
        // is armed, mPageSize becomes 20 and loading ends; 4 rows moves mPage to 2 and the footer
        // offers a tap to load more. A short later page still advances mPage, and loading ends
        // only when a later request returns no rows.
        if (mPage == 1 && data.size() < mPageSize) {
            setupLoadMoreListener();
            mAdapter.loadMoreEnd(true);
        } else if (mPage == 1) {
            mPage++;
            mAdapter.loadMoreComplete();
            showClickToLoadMoreComment();
        } else {
            mAdapter.loadMoreComplete();
            mPage++;
        }
    }

    // 显示更多评论条目
    protected void showClickToLoadMoreComment() {
        mFootView.setVisibility(View.VISIBLE);
        tvNoMoreComment.setText("点击加载更多评论");
        // The tap arms scroll-driven loading, which also sets mPageSize to 20, and hides the
        // footer; the next page is fetched when the adapter asks for more.
        tvNoMoreComment.setOnClickListener(v -> {
            setupLoadMoreListener();
            mFootView.setVisibility(View.GONE);
        });
    }

    // 创建加载更多的监听器
    protected void setupLoadMoreListener() {
        // The first-page check in showCommentList is the only read of mPageSize in this class.
        mPageSize = 20;
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCommentListData();
            }
        }, recyclerView);
    }

    // 显示暂无评论
    protected void showNoComment() {
        mFootView.setVisibility(View.VISIBLE);
        tvNoMoreComment.setText("暂无评论，点击抢沙发");
        // Passing null opens the dialog for a new top-level comment rather than a reply.
        tvNoMoreComment.setOnClickListener(v -> showInputDialog(null));
    }

    // 点击了底部评论 按钮，请求接口，成功后添加新评论
    protected void onCommentArticle() {
        // The text is read from the dialog at send time, not from the send listener's argument.
        provideCommentArticleRequest()
                .params("content", mInputDialog.getText())
                .execute(new DialogCallback<ArticleComment>() {
                    @Override
                    public void onSuccess(ArticleComment data, Call call, Response response) {
                        addComment(data);
                    }
                });
    }

    // 添加自己的新评论
    protected void addComment(ArticleComment data) {
        // Name and logo are filled from the logged-in user before insertion so the new row shows
        // its author.
        data.setName(UserDataUtils.getUser().getName());
        data.setLogo(UserDataUtils.getUser().getLogo());
        // 评论计数器+1
        onCommentCountChanged(1);

        // New comments go in at index 0. If the footer was showing, in its no-comment or
        // tap-to-load-more state, it is hidden and the adapter's load-more state is reset.
        mAdapter.addData(0, data);
        if (mFootView.getVisibility() == View.VISIBLE) {
            mFootView.setVisibility(View.GONE);
            mAdapter.loadMoreComplete();
        }
    }

    // 回复评论
    protected void onReplyComment(ArticleComment comment) {
        // touid is the author of the comment being answered and cid is that comment's id.
        provideReplyCommentRequest()
                .params("touid", comment.getUid())
                .params("cid", comment.getId())
                .params("content", mInputDialog.getText())
                .execute(new DialogCallback<ArticleComment.Reply>() {
                    @Override
                    public void onSuccess(ArticleComment.Reply reply, Call call, Response response) {
                        addReply(comment, reply);
                    }
                });
    }

    // 添加一条回复
    protected void addReply(ArticleComment comment, ArticleComment.Reply reply) {
        reply.setName(UserDataUtils.getUser().getName());
        reply.setLogo(UserDataUtils.getUser().getLogo());
        // The reply is attached to its parent comment object, not added to the adapter, so the
        // whole list is redrawn instead of one row being inserted.
        comment.addReply(reply);
        // 评论计数器+1
        onCommentCountChanged(1);

        mAdapter.notifyDataSetChanged();
    }

    // 评论计数器发生变化
    protected void onCommentCountChanged(int offset) {
    }

    // 删除一条评论
    protected void onDeleteComment(int position, ArticleComment comment) {
        // The comment id goes out under both "comment_id" and "id"; position is captured at call
        // time, and the row at that adapter index is removed on success.
        provideDeleteCommentRequest()
                .params("comment_id", comment.getId())
                .params("id", comment.getId())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //评论数-1
                        onCommentCountChanged(-1);
                        mAdapter.remove(position);
                    }
                });
    }

    // 点赞一条评论
    protected void onLikeComment(ArticleComment comment) {
        // Same id under both keys as for delete; the local like state flips only after the server
        // accepts.
        provideLikeCommentRequest()
                .params("comment_id", comment.getId())
                .params("id", comment.getId())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        showLikeComment(comment);
                    }
                });
    }

    // 显示点赞的状态
    protected void showLikeComment(ArticleComment comment) {
        // Toggles like_status between "1" and "0" and moves the count with it, clamped at 0.
        // Example: status "1" with likes "5" gives "0" and "4"; status "1" with likes "0" gives
        // "0" and "0". If likes is not a number nothing changes, but the list is still redrawn.
        String like_status = comment.getLike_status();
        try {
            int likes = Integer.parseInt(comment.getLikes());
            if (TextUtils.equals(like_status, "1")) {
                // 点击前已经点赞，点击后取消赞
                comment.setLike_status("0");
                likes--;
            } else {
                likes++;
                comment.setLike_status("1");
            }
            comment.setLikes(likes < 0 ? "0" : "" + likes);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    // 分享成功
    protected void onShareSuccess() {
        // Share failures are ignored; success posts UpdateUserInfoEvent(true) for any subscriber
        // that refreshes user data.
        provideShareSuccessCallbackRequest()
                .params("id", mID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // 通知更新用户信息
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    // 举报文章
    protected void onReport() {
    }

    // 转发文章
    protected void onForward() {
    }

    // 复制链接
    protected void onPasteArticleUrl() {
    }

    // 删除文章
    protected void onDeleteArticle() {
        // The article id goes out as "did". On success the screen closes, callUpdateList gets type
        // "delete_article" with an empty value, and UpdateUserInfoEvent(true) is posted; on
        // failure a message follows the default error handling.
        provideDeleteArticleRequest()
                .params("did", mID)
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
                        // 通知更新用户信息
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                    }
                });
    }

    /**
     * Empty hook that receives an id, a value and a change type; here it is called only after the
     * article is deleted.
     */
    protected void callUpdateList(String id, String value, String type) {
    }

    /**
     * Returns true and opens LoginActivity when nobody is logged in; callers return at once on
     * true.
     */
    protected boolean notLogin() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Both click sources set in initView land here, but every case only breaks, so a subclass
        // override decides what a click does.
        switch (v.getId()) {
            case R.id.tv_comment:
                break;
            default:
                break;
        }
    }


    /**
     * Each provider returns a prepared request; the action methods above add their own params and
     * execute it.
     */
    protected abstract BaseRequest provideGetCommentListRequest();

    protected abstract BaseRequest provideShareSuccessCallbackRequest();

    protected abstract BaseRequest provideCommentArticleRequest();

    protected abstract BaseRequest provideReplyCommentRequest();

    protected abstract BaseRequest provideLikeCommentRequest();

    protected abstract BaseRequest provideDeleteCommentRequest();

    protected abstract BaseRequest provideDeleteArticleRequest();

    protected abstract BaseRequest provideFollowRequest();

    protected abstract BaseRequest provideLikeArticleRequest();

    protected abstract BaseRequest provideReportRequest();

    protected abstract BaseRequest provideForwardRequest();

}
