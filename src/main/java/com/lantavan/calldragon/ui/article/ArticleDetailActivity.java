/*
 * Shows one article, chosen by the "id" intent extra, with a header, an optional video, the body
 * and paged comments. From this screen the user can comment, reply, rate linked goods, follow the
 * author, favorite, report and share. onCreate builds the list and the share dialog, then getData
 * loads the article; its success path stores it in mData and fills the top bar and the header. The
 * scroll, share, top-level comment and follow code check mData first. Comment paging keeps its
 * state in mPage and mPageSize, which getData and getComment both use, and the video's playback
 * position is kept in mSeekPosition across pauses and recreation.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.Article;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.model.response.GoodsAttiResponse;
import com.lantavan.calldragon.ui.article.adapter.ArticleDetailAdapter;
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
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文章详情Activity
 */

public class ArticleDetailActivity extends BaseActivity {
    /**
     * Values for the type argument of showInputDialog and postComment. POST_COMMENT sends a
     * top-level comment to the article's author. POST_REPLY answers an existing comment and needs
     * that comment and its adapter position.
     */
    private static final int POST_COMMENT = 0;
    private static final int POST_REPLY = 1;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.img_top_more)
    ImageView imgTopMore;
    @BindView(R.id.img_watch)
    ImageView imgWatch;
    @BindView(R.id.tv_watch_number)
    TextView tvWatchNumber;
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.video_view)
    UniversalVideoView videoView;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_comment)
    SuperTextView tvComment;
    @BindView(R.id.layout_comment)
    AutoLinearLayout layoutComment;
    @BindView(R.id.media_controller)
    UniversalMediaController mediaController;
    @BindView(R.id.btn_play)
    ImageView btnPlay;
    @BindView(R.id.layout_video)
    AutoFrameLayout layoutVideo;
    @BindView(R.id.top_layout)
    AutoRelativeLayout topLayout;
    @BindView(R.id.content_frame)
    View contentFrame;
    @BindView(R.id.img_top_head)
    UserHeadImageView imgTopHead;
    @BindView(R.id.img_comment)
    ImageView imgComment;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * Saved playback position, set by onPause and by restored instance state. -1 means none, and
     * btnPlay only seeks when the value is above zero, so a saved 0 also plays without seeking.
     */
    private int mSeekPosition = -1;
    /**
     * Screen width in pixels, read once in onCreate; the video box and the header cover are sized
     * from it.
     */
    private int mScreenWidth;
    /**
     * Height of the embedded video box, a 16:9 share of the screen width. It is computed in
     * onCreate and applied again when leaving fullscreen.
     */
    private int mVideoHeight;
    /**
     * Set by the video callback's onScaleChange. While it is true, back handling leaves fullscreen
     * instead of closing the activity.
     */
    private boolean mIsFullscreen;
    /**
     * Article id from the intent. onCreate finishes the activity when it is empty, so every
     * request below sends a non-empty id.
     */
    private String mID;
    /**
     * Article from the last successful getData call, null until then. A response without an index
     * id is never stored here.
     */
    private Article mData;
    private ArticleDetailAdapter mAdapter;
    private InputDialog mInputDialog;
    private MyLoadMoreView mLoadMoreView;
    /**
     * Comment paging state shared by getData and getComment. The first request asks for page 1
     * with 4 comments. Once the user asks for more, mPageSize becomes 20 while mPage is still 1,
     * so getComment has to skip the comments already shown. mPage only advances after a full page.
     */
    private int mPage = 1;
    private int mPageSize = 4;
    private ShareDialog mShareDialog;
    /**
     * Footer row that serves both as the empty-comments prompt and as the tap-to-load-more prompt;
     * tvNoMoreComment is its text view, and getData sets its text and click action.
     */
    private View mFootView;
    private TextView tvNoMoreComment;
    /**
     * Holder of the list header built by initHeadView. It is null until the article loads, and the
     * scroll listener reads the author head's screen position from it.
     */
    private HeadViewHolder mHeadViewHolder;
    /**
     * Fills the share dialog from the article index, using the title as both title and body text,
     * then opens it. Nothing happens until the article has loaded.
     */
    private void showShareDialog() {
        if (mData == null || mData.getIndex() == null) {
            return;
        }
        ShareEntity shareData = new ShareEntity();
        shareData.content = mData.getIndex().getTitle();
        shareData.imgUrl = mData.getIndex() == null ? "" : mData.getIndex().getPic();
        shareData.shareUrl = mData.getIndex().getUrl();
        shareData.title = mData.getIndex().getTitle();
        mShareDialog.setShareData(shareData);
        mShareDialog.show();
    }

    /**
     * Creates the share dialog and wires its actions. A completed share is reported to the server,
     * the copy action puts the article URL on the clipboard, and report and favorite each close
     * the dialog before sending their request. Errors and cancels from the sharing platform are
     * ignored. It must run before getData succeeds, because that success path sets the dialog's
     * favorite state.
     */
    private void initShareDialog() {
        mShareDialog = new ShareDialog(mContext);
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
        mShareDialog.setOnPasteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                if (mData != null && mData.getIndex() != null) {
                    // Writes the article URL as plain text to the system clipboard and shows a
                    // success message. Without a loaded article, a failure message is shown
                    // instead.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(mData.getIndex().getUrl());
                    showMessage("复制成功");
                } else {
                    showMessage("复制失败");
                }
            }
        });
        mShareDialog.setOnReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                postReport();
            }
        });
        mShareDialog.setOnCollectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                postCollect();
            }
        });
    }

    /**
     * Tells the server that the article with mID was shared. The response body is not used, so
     * nothing on screen changes.
     */
    private void postShareSuccess() {
        OkGo.<String>post(Urls.DOMAIN + "400/content/shareCallback")
                .params("id", mID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }
                });
    }

    /**
     * Toggles the favorite state on the server and trusts the returned status. "1" means the
     * article is now favorited, and any other value means the favorite was removed. The new status
     * is pushed into the share dialog so its button matches. A null body shows a failure message
     * and leaves the dialog unchanged.
     */
    private void postCollect() {
        OkGo.<GoodsAttiResponse>post(Urls.DOMAIN + "400/user/content/favorite")
                .params("id", mID)
                .execute(new DialogCallback<GoodsAttiResponse>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("网络错误");
                    }

                    @Override
                    public void onSuccess(GoodsAttiResponse data, Call call, Response response) {
                        if (data == null) {
                            showMessage("设置失败");
                        } else {
                            if (TextUtils.equals(data.getStatus(), "1")) {
                                showMessage("收藏成功");
                            } else {
                                showMessage("取消收藏成功");
                            }
                            mShareDialog.setCollectStatus(data.getStatus());
                        }

                    }
                });
    }

    /**
     * Sends a report for this article, with mid set to mID and type "2". Failure, network error
     * and success all show the same message, so the user sees identical feedback whatever the
     * server answers.
     */
    private void postReport() {
        OkGo.<String>post(Urls.DOMAIN + "400/content/tipoff")
                .params("mid", mID)
                .params("type", "2")
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onFailed(String message) {
                        showMessage("举报成功");
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("举报成功");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        showMessage("举报成功");
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reads the article id and closes at once when it is missing. Otherwise it measures the
     * screen, builds the list, then the share dialog, and only then starts getData, because
     * getData's success path writes into mAdapter, mFootView and mShareDialog. The loading view
     * shown last is hidden in getData's onAfter, whether the request succeeds or fails.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Binds the @BindView fields. It has to follow setContentView, because the views are
        // looked up in the layout just set.
        ButterKnife.bind(this);
        mID = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mID)) {
            showMessage("文章不存在");
            finish();
        } else {
            mScreenWidth = UiUtils.getScreenWidth(mContext);
            // For a 1080-pixel-wide screen, 1080 * 9 / 16 gives 607 after integer division.
            mVideoHeight = mScreenWidth * 9 / 16;
            initView();
            initShareDialog();
            getData();
            showLoadingView();
        }
    }

    /**
     * Hides the base activity's top bar, since this screen draws its own bar in topLayout with
     * back, title, author head and more buttons.
     */
    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.GONE);
    }

    /**
     * Sets up the recycler view and adapter, the load-more view, the footer, the adapter callbacks
     * and the scroll listener that swaps the bar title. It runs before getData so that the adapter
     * and footer exist when data arrives.
     */
    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ArticleDetailAdapter();
        recyclerView.setAdapter(mAdapter);
        mLoadMoreView = new MyLoadMoreView();
        mAdapter.setLoadMoreView(mLoadMoreView);
        mLoadMoreView.setNoMoreText("没有更多评论了");
        // Inflated without a parent and then added as the adapter footer. getData decides whether
        // it shows and what tapping it does.
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.view_no_comment, null);
        tvNoMoreComment = (TextView) mFootView.findViewById(R.id.tv_no_comment);
        mAdapter.setFooterView(mFootView);
        // Reply taps open the input dialog in reply mode with the tapped comment and its adapter
        // position. The two goods buttons send a "good" or "bad" rating for that product.
        mAdapter.setListener(new ArticleDetailAdapter.Listener() {
            @Override
            public void onReply(ArticleComment comment, int position) {
                showInputDialog(POST_REPLY, comment, position);
            }

            @Override
            public void onMoreComment(ArticleComment comment, int position) {
            }

            @Override
            public void onGoodWantToBuyClick(Article.Content.ContentData goods) {
                postGoodsLikes(goods, "good");
            }

            @Override
            public void onGoodNotWantToBuyClick(Article.Content.ContentData goods) {
                postGoodsLikes(goods, "bad");
            }
        });
        // On every scroll, compares the on-screen y of the video box (or of topLayout when no
        // video is shown) with the author head inside the list header. While the head is still
        // below that line, the bar shows the article title. Once the head has scrolled above it,
        // the bar shows the author's name and small head image. With the bar at y=0 and the head
        // at 300, the title shows; after scrolling 400 pixels the head sits at -100 and the name
        // shows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Until the article loads there is nothing to compare, so scroll events return
                // early.
                if (mData != null && mData.getIndex() != null) {
                    if (mHeadViewHolder == null) {
                        imgTopHead.setVisibility(View.GONE);
                        tvTopTitle.setText(mData.getIndex().getTitle());
                    }
                } else {
                    return;
                }
                //获取视频或者用户头像Y坐标 使用左侧Y坐标作比较
                int[] videoLocation = new int[2];
                if (layoutVideo.getVisibility() == View.VISIBLE) {
                    layoutVideo.getLocationOnScreen(videoLocation);
                } else {
                    topLayout.getLocationOnScreen(videoLocation);
                }
                //获取用户头像发布时间位置
                int[] headLocation = new int[2];
                mHeadViewHolder.imgUserHead.getLocationOnScreen(headLocation);
                if (videoLocation[1] < headLocation[1]) {
                    imgTopHead.setVisibility(View.GONE);
                    tvTopTitle.setText(mData.getIndex().getTitle());
                } else {
                    imgTopHead.setVisibility(View.VISIBLE);
                    tvTopTitle.setText(mData.getIndex().getName());
                }
            }
        });
        // imgBack always closes the screen. btn_back, handled in onClick, first leaves fullscreen
        // video.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgTopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * Opens the comment box for a new comment or a reply. checkLogin returns true after sending a
     * logged-out user to the login screen, so nothing opens in that case. The dialog is created
     * once and reused. Its dismiss listener brings back the bottom comment bar, which is hidden
     * while the dialog shows.
     */
    public void showInputDialog(final int type, final ArticleComment comment, final int position) {
        if (checkLogin()) {
            return;
        }
        if (mInputDialog == null) {
            mInputDialog = new InputDialog(mContext);
            mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    layoutComment.setVisibility(View.VISIBLE);
                }
            });
        }
        // The send listener is replaced on every call, so a send uses the type, comment and
        // position of the latest opening. The typed content given to onSend is not forwarded;
        // postComment reads the text from the dialog itself.
        mInputDialog.setOnSendListener(new InputDialog.OnSendListener() {
            @Override
            public void onSend(String content) {
                postComment(type, comment, position);
            }
        });
        layoutComment.setVisibility(View.GONE);
        mInputDialog.show();
    }

    /**
     * Rates a linked product with atti "good" or "bad". On success it raises the matching counter
     * locally instead of reloading. Counters are strings, so "2" becomes "3". If a counter fails
     * to parse, the exception is caught before notifyDataSetChanged and the list stays as it was.
     * A logged-out user is sent to login and no request is made.
     */
    private void postGoodsLikes(final Article.Content.ContentData goods, final String atti) {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
        } else {
            OkGo.<String>post(Urls.DOMAIN + "400/user/goods/atti")
                    .params("goods_id", goods.getId())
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
                                    goods.setGood(String.valueOf(Integer.parseInt(goods.getGood()) + 1));
                                } else if (TextUtils.equals(atti, "bad")) {
                                    goods.setBad(String.valueOf(Integer.parseInt(goods.getBad()) + 1));
                                }
                                mAdapter.notifyDataSetChanged();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Builds the success handler for the chosen type, then sends the request to a single endpoint.
     * A reply targets the comment's author, with cid set to the comment id. A top-level comment
     * targets the article's author, with cid left null. The text is read from mInputDialog, which
     * showInputDialog has already created. Nothing is sent when a reply has no comment or when the
     * article has not loaded.
     */
    private void postComment(final int type, final ArticleComment comment, final int position) {
        DialogCallback callback;
        String touserId;
        String commentId = null;
        if (type == POST_REPLY) {
            if (comment == null) {
                return;
            }
            touserId = comment.getUid();
            commentId = comment.getId();
            // The returned reply gets the current user's name and is linked to its parent in both
            // directions. It is inserted at position + 1, so it appears directly under the comment
            // that was answered; a comment at adapter position 5 gets its new reply at 6.
            callback = new DialogCallback<Article.Comment.Reply>() {
                @Override
                public void onSuccess(Article.Comment.Reply replyBean, Call call, Response response) {
                    replyBean.setName(UserDataUtils.getUser().getName());
                    comment.addReply(replyBean);
                    replyBean.setComment(comment);
                    mAdapter.addData(position + 1, replyBean);
                }
            };
        } else {
            if (mData == null || mData.getIndex() == null) {
                return;
            }
            touserId = mData.getIndex().getUid();
            // On success, this hides the empty-comments footer and fills in the current user's
            // name and logo. It raises the stored comment count and the counter text, for example
            // "12" to "13"; an unparsable count is left as it was. Finally it inserts the comment
            // at the article's first comment position, so the new comment leads the list.
            callback = new DialogCallback<Article.Comment>() {
                @Override
                public void onSuccess(Article.Comment commentBean, Call call, Response response) {
                    if (mFootView.getVisibility() == View.VISIBLE) {
                        mFootView.setVisibility(View.GONE);
                    }
                    commentBean.setName(UserDataUtils.getUser().getName());
                    commentBean.setLogo(UserDataUtils.getUser().getLogo());
                    if (mData != null && mData.getIndex() != null) {
                        try {
                            int num = Integer.parseInt(mData.getIndex().getComment()) + 1;
                            mData.getIndex().setComment(String.valueOf(num));
                            tvCommentNumber.setText(NumberUtils.formatNum(mData.getIndex().getComment()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.addData(mData.getFirstCommentPosition(), commentBean);
                }
            };
        }
        // Both branches post here. touid, content_id, cid and content carry the addressed user,
        // the article id, the parent comment id and the typed text.
        OkGo.<Article.Comment>post(Urls.DOMAIN + "400/user/content/comment")
                .params("touid", touserId)
                .params("content_id", mID)
                .params("cid", commentId)
                .params("content", mInputDialog.getText())
                .execute(callback);
    }

    String json = "{\n" +
            "    \"index\": {\n" +
            "      \"id\": \"2175\",\n" +
            "      \"title\": \"某某某宽带连接发了交付基地分离焦虑了交付基地分离焦虑\",\n" +
            "      \"video_id\": \"0\",\n" +
            "      \"type\": \"3\",\n" +
            "      \"update_time\": null,\n" +
            "      \"pv\": \"27\",\n" +
            "      \"commentList\": \"0\",\n" +
            "      \"pic\": \"//test.cdn-host.example:88/uploads/11/43/701a733ab7f280fecf24.jpg\",\n" +
            "      \"uid\": \"216229\"\n" +
            "    },\n" +
            "    \"content\": [\n" +
            "      {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },        {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },            {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },   {\n" +
            "        \"data_type\": \"3\",\n" +
            "        \"data\": {\n" +
            "          \"id\": \"3777\",\n" +
            "          \"name\": \"安途GPS定位器D9 远程拾音 微信查少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过询 强磁跟踪器 防盗器\",\n" +
            "          \"pic\": \"//test.cdn-host.example:88/uploads2017/03/07/c24274c2325c133053e67f6c8cfc6f3d.jpg\",\n" +
            "          \"address\": \"http://www.shop-host.example/index.php/wap/product-22100.html\",\n" +
            "          \"short_url\": \"http://www.shop-host.example/index.php/\",\n" +
            "          \"good\": \"2\",\n" +
            "          \"bad\": \"0\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },  {\n" +
            "        \"data_type\": \"2\",\n" +
            "        \"data\": {\n" +
            "          \"id\": \"62\",\n" +
            "          \"url\": \"//test.cdn-host.example:88/uploads/1b/cc/29a2b31eb65f3665fdc0.png\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      }, {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },   {\n" +
            "        \"data_type\": \"3\",\n" +
            "        \"data\": {\n" +
            "          \"id\": \"3777\",\n" +
            "          \"name\": \"安途GPS定位器D9 远程拾音 微信查少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过询 强磁跟踪器 防盗器\",\n" +
            "          \"pic\": \"//test.cdn-host.example:88/uploads2017/03/07/c24274c2325c133053e67f6c8cfc6f3d.jpg\",\n" +
            "          \"address\": \"http://www.shop-host.example/index.php/wap/product-22100.html\",\n" +
            "          \"short_url\": \"http://www.shop-host.example/index.php/\",\n" +
            "          \"good\": \"2\",\n" +
            "          \"bad\": \"0\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },  {\n" +
            "        \"data_type\": \"2\",\n" +
            "        \"data\": {\n" +
            "          \"id\": \"62\",\n" +
            "          \"url\": \"//test.cdn-host.example:88/uploads/1b/cc/29a2b31eb65f3665fdc0.png\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      }, {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },  {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },  {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },  {\n" +
            "        \"data_type\": \"2\",\n" +
            "        \"data\": {\n" +
            "          \"id\": \"62\",\n" +
            "          \"url\": \"//test.cdn-host.example:88/uploads/1b/cc/29a2b31eb65f3665fdc0.png\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      }, {\n" +
            "        \"data_type\": \"1\",\n" +
            "        \"data\": {\n" +
            "          \"text\": \"少时诵诗书付过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过过过过过过过噶噶过过过嘎嘎嘎嘎大多过\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"data_type\": \"3\",\n" +
            "        \"data\": {\n" +
            "          \"id\": \"3777\",\n" +
            "          \"name\": \"安途GPS定位器D9 远程拾音 微信查少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过询 强磁跟踪器 防盗器\",\n" +
            "          \"pic\": \"//test.cdn-host.example:88/uploads2017/03/07/c24274c2325c133053e67f6c8cfc6f3d.jpg\",\n" +
            "          \"address\": \"http://www.shop-host.example/index.php/wap/product-22100.html\",\n" +
            "          \"short_url\": \"http://www.shop-host.example/index.php/\",\n" +
            "          \"good\": \"2\",\n" +
            "          \"bad\": \"0\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },  {\n" +
            "        \"data_type\": \"3\",\n" +
            "        \"data\": {\n" +
            "          \"id\": \"3777\",\n" +
            "          \"name\": \"安途GPS定位器D9 远程拾音 微信查少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过询 强磁跟踪器 防盗器\",\n" +
            "          \"pic\": \"//test.cdn-host.example:88/uploads2017/03/07/c24274c2325c133053e67f6c8cfc6f3d.jpg\",\n" +
            "          \"address\": \"http://www.shop-host.example/index.php/wap/product-22100.html\",\n" +
            "          \"short_url\": \"http://www.shop-host.example/index.php/\",\n" +
            "          \"good\": \"2\",\n" +
            "          \"bad\": \"0\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"data_type\": \"2\",\n" +
            "        \"data\": {\n" +
            "          \"id\": \"62\",\n" +
            "          \"url\": \"//test.cdn-host.example:88/uploads/1b/cc/29a2b31eb65f3665fdc0.png\"\n" +
            "        },\n" +
            "        \"description\": \"\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"tag\": [\n" +
            "      {\n" +
            "        \"name\": \"测算\",\n" +
            "        \"id\": \"3\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "      ,{\n" +
            "        \"name\": \"测算2\",\n" +
            "        \"id\": \"4\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"best\": [\n" +
            "      {\n" +
            "        \"id\": \"2\",\n" +
            "        \"uid\": \"122931\",\n" +
            "        \"content\": \"这是一调精华少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过\",\n" +
            "        \"create_time\": \"0\",\n" +
            "        \"name\": \"测试用户乙\",\n" +
            "        \"logo\": \"/user/146/14555/20160505e78359c5d2aaab673302e5cd1eadf748.jpg\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"comment\": [\n" +
            "      {\n" +
            "        \"id\": \"1\",\n" +
            "        \"uid\": \"122932\",\n" +
            "        \"reply\": \"0\",\n" +
            "        \"cid\": \"0\",\n" +
            "        \"content\": \"这是一调普通评论少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过\",\n" +
            "        \"create_time\": \"0\",\n" +
            "        \"name\": \"测试用户甲\",\n" +
            "\"replylists\": [\n" +
            "          {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          },            {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"logo\": \"//wx.qlogo.cn/mmopen/placeholder/0\"\n" +
            "      },{\n" +
            "        \"id\": \"1\",\n" +
            "        \"uid\": \"122932\",\n" +
            "        \"reply\": \"0\",\n" +
            "        \"cid\": \"0\",\n" +
            "        \"content\": \"这是一调普通评论少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过\",\n" +
            "        \"create_time\": \"0\",\n" +
            "        \"name\": \"测试用户甲\",\n" +
            "        \"logo\": \"//wx.qlogo.cn/mmopen/placeholder/0\"\n" +
            "      },{\n" +
            "        \"id\": \"1\",\n" +
            "        \"uid\": \"122932\",\n" +
            "        \"reply\": \"0\",\n" +
            "        \"cid\": \"0\",\n" +
            "        \"content\": \"这是一调普通评论少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过\",\n" +
            "        \"create_time\": \"0\",\n" +
            "\"replylists\": [\n" +
            "          {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          }, {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          }, {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"name\": \"测试用户甲\",\n" +
            "        \"logo\": \"//wx.qlogo.cn/mmopen/placeholder/0\"\n" +
            "      },{\n" +
            "        \"id\": \"1\",\n" +
            "        \"uid\": \"122932\",\n" +
            "        \"reply\": \"0\",\n" +
            "        \"cid\": \"0\",\n" +
            "        \"content\": \"这是一调普通评论少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过\",\n" +
            "        \"create_time\": \"0\",\n" +
            "        \"name\": \"测试用户甲\",\n" +
            "        \"logo\": \"//wx.qlogo.cn/mmopen/placeholder/0\"\n" +
            "      },{\n" +
            "        \"id\": \"1\",\n" +
            "        \"uid\": \"122932\",\n" +
            "        \"reply\": \"0\",\n" +
            "        \"cid\": \"0\",\n" +
            "        \"content\": \"这是一调普通评论少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过少时诵诗书付过过过过过过噶噶过过过嘎嘎嘎嘎大多过\",\n" +
            "        \"create_time\": \"0\",\n" +
            "        \"name\": \"测试用户甲\",\n" +
            "        \"logo\": \"//wx.qlogo.cn/mmopen/placeholder/0\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"id\": \"2\",\n" +
            "        \"uid\": \"122931\",\n" +
            "        \"reply\": \"0\",\n" +
            "        \"cid\": \"0\",\n" +
            "        \"content\": \"这是一调精华\",\n" +
            "        \"create_time\": \"0\",\n" +
            "        \"name\": \"测试用户乙\",\n" +
            "\"replylists\": [\n" +
            "          {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          }, {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          }, {\n" +
            "            \"id\": 66,\n" +
            "            \"uid\": 995,\n" +
            "            \"touid\": 245,\n" +
            "            \"did\": 81,\n" +
            "            \"cid\": 65,\n" +
            "            \"content\": \"负担和广东人个\",\n" +
            "            \"create_time\": 854335435,\n" +
            "            \"status\": 1,\n" +
            "            \"best\": 0,\n" +
            "            \"reply\": 0,\n" +
            "            \"name\": \"13800000000\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"logo\": \"/user/146/14555/20160505e78359c5d2aaab673302e5cd1eadf748.jpg\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }";


    /**
     * Loads the article together with the first page of four comments. On success it stores mData,
     * hands it to the adapter, and fills the counters, favorite state, top bar and header, then
     * sets up comment paging. A null body or a missing index id shows the network error view
     * instead. onAfter hides the loading view on both paths.
     */
    private void getData() {
        OkGo.<Article>post(Urls.DOMAIN + "400/content/view")
                .params("page", mPage)
                .params("pagenum", mPageSize)
                .params("id", mID)
                .execute(new JsonCallback<Article>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(Article article, Call call, Response response) {
                        // An article without an index id counts as a failure. mData then stays
                        // null, and every check on it keeps blocking.
                        if (article == null || article.getIndex() == null || TextUtils.isEmpty(article.getIndex().getId())) {
                            showNetErrorView();
                            return;
                        }
                        mData = article;
                        mAdapter.setArticleData(article);
                        if (article.getIndex() != null) {
                            final Article.IndexBean index = article.getIndex();
                            // Counts arrive as strings and are shown through
                            // NumberUtils.formatNum.
                            tvCommentNumber.setText(NumberUtils.formatNum(index.getComment()));
                            tvWatchNumber.setText(NumberUtils.formatNum(index.getPv()));
                            // Syncs the share dialog's favorite button with the server state;
                            // postCollect updates it again after each toggle.
                            mShareDialog.setCollectStatus(mData.getIndex().getFavorite_status());
                            tvTopTitle.setText(index.getTitle());
                            imgTopHead.setLevel(index.auth_level);
                            imgTopHead.loadHeadImage(index.getLogo());
                            // Tapping the small head in the top bar opens the author's personal
                            // center with type "1", the same action as the head inside the list
                            // header.
                            imgTopHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("uid", index.getUid());
                                    intent.putExtra("type", "1");
                                    nextActivity(intent, PersonalCenterActivity.class);
                                }
                            });
                            initHeadView(index);
                        }

                        // With no comments, the footer prompt is shown, tapping it opens the
                        // comment box, and load-more is turned off.
                        if (article.getComment() == null || article.getComment().size() == 0) {
                            mFootView.setVisibility(View.VISIBLE);
                            tvNoMoreComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showInputDialog(POST_COMMENT, null, -1);
                                }
                            });
                            mAdapter.setEnableLoadMore(false);
                        } else {
                            // Fewer comments than requested, for example 3 of 4, means there are
                            // no more. The listener is registered, but loadMoreEnd(true) at once
                            // marks loading as finished and hides the load-more row.
                            if (article.getComment().size() < mPageSize) {
                                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                    @Override
                                    public void onLoadMoreRequested() {
                                        // From here on, pages hold 20 comments. getComment still
                                        // starts from mPage 1 and skips the ones already shown.
                                        mPageSize = 20;
                                        getComment();
                                    }
                                }, recyclerView);
                                mAdapter.loadMoreEnd(true);
                            } else {
                                // A full page, 4 of 4, may have more behind it, so the footer
                                // offers a tap to load more. Only that tap registers the load-more
                                // listener, which the adapter then calls to fetch further
                                // comments.
                                tvNoMoreComment.setText("点击加载更多评论");
                                mFootView.setVisibility(View.VISIBLE);
                                tvNoMoreComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                            @Override
                                            public void onLoadMoreRequested() {
                                                mPageSize = 20;
                                                getComment();
                                            }
                                        }, recyclerView);
                                        // The footer hides once the tap has enabled paging, and
                                        // the adapter's own load-more row takes over.
                                        mFootView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request shows the error view and leaves mData null.
                        showNetErrorView();
                    }

                    @Override
                    public void onAfter(Article article, Exception e) {
                        super.onAfter(article, e);
                        hideLoadingView();
                    }
                });
    }

    /**
     * Fetches page mPage of comments at size mPageSize and appends each comment followed by its
     * replies. On page 1 it skips as many entries as getData already showed, since the larger page
     * returns them again. Example: getData showed 4. Page 1 with 20 returns 20, entries 4 to 19
     * are added, and mPage becomes 2. Page 2 then returns 7, all 7 are added, and because 7 < 20
     * loading ends.
     */
    private void getComment() {
        OkGo.<List<Article.Comment>>post(Urls.DOMAIN + "400/content/comment")
                .params("page", mPage)
                .params("pagenum", mPageSize)
                .params("id", mID)
                .execute(new JsonCallback<List<Article.Comment>>() {

                    @Override
                    public void onSuccess(List<Article.Comment> commentList, Call call, Response response) {
                        // An empty or null page ends loading without moving mPage.
                        if (commentList == null || commentList.size() == 0) {
                            mAdapter.loadMoreEnd(true);
                            return;
                        }
                        // If page 1 returns no more entries than were already shown, start is at
                        // or past the list size and the loop adds nothing.
                        int start = 0;
                        if (mPage == 1 && mData != null && mData.getComment() != null) {
                            start = mData.getComment().size();
                        }
                        for (int i = start, size = commentList.size(); i < size; i++) {
                            Article.Comment data = commentList.get(i);
                            mAdapter.addData(data);
                            if (data.getReplyList() != null) {
                                for (int j = 0, size_j = data.getReplyList().size(); j < size_j; j++) {
                                    // Each reply is given its parent through setComment before
                                    // being added as its own row, as postComment does for new
                                    // replies.
                                    data.getReplyList().get(j).setComment(data);
                                    mAdapter.addData(data.getReplyList().get(j));
                                }
                            }
                        }
                        // A short page is the last one. A full page advances mPage, so the next
                        // request asks for the following page.
                        if (commentList.size() < mPageSize) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mPage++;
                            mAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request leaves mPage unchanged, so retrying the load-more asks
                        // for the same page again.
                        mAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Builds the list header from the article index and adds it to the adapter; each call adds
     * another header. Type "3" with video data shows the video box in place of the cover.
     * Otherwise a non-empty pic fills the cover, which opens the photo viewer when tapped. The
     * author head, follow button, title, name and post time are filled in for every type.
     */
    private void initHeadView(final Article.IndexBean index) {
        mHeadViewHolder = new HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_article_detail_head, null));
        mAdapter.addHeaderView(mHeadViewHolder.itemView);
        if (TextUtils.equals(index.getType(), "3") && index.getVideo() != null) {
            mHeadViewHolder.imgCover.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.VISIBLE);
            initVideoView(index.getVideo());
        } else {
            if (!TextUtils.isEmpty(index.getPic())) {
                mHeadViewHolder.imgCover.setVisibility(View.VISIBLE);
                ImageLoader.load(mContext, index.getPic(), mHeadViewHolder.imgCover);
                mHeadViewHolder.imgCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        ArrayList<Uri> photo = new ArrayList<>();
                        // The photo viewer receives a one-element list of Uri under "photos".
                        photo.add(Uri.parse(index.getPic()));
                        intent.putExtra("photos", photo);
                        nextActivity(intent, PhotoViewActivity.class);
                    }
                });
            }
        }
        // The header's author head opens the same personal center as the top-bar head. The scroll
        // listener compares this view's position to decide which title to show.
        mHeadViewHolder.imgUserHead.setLevel(index.auth_level);
        mHeadViewHolder.imgUserHead.loadHeadImage(index.getLogo());
        mHeadViewHolder.imgUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("uid", index.getUid());
                intent.putExtra("type", "1");
                nextActivity(intent, PersonalCenterActivity.class);
            }
        });
        // Follow status "1" hides the follow button; any other value shows it.
        mHeadViewHolder.setFollow(index.getFollow_status());
        mHeadViewHolder.tvTitle.setText(index.getTitle());
        mHeadViewHolder.tvUserName.setText(index.getName());
        mHeadViewHolder.tvPostTime.setText(TimeUtil.getStandardDate(index.getCreate_time()));
    }

    /**
     * Shows the cover image and play button over a video box sized to the screen width and a 16:9
     * height. It points the player at the video URL without starting it. The callbacks keep
     * btnPlay in step with playback: visible when paused, finished or failed, hidden once playback
     * starts. Playback only begins when btnPlay is tapped.
     */
    private void initVideoView(Article.IndexBean.VideoBean video) {
        ImageLoader.load(mContext, video.getCover_image(), imgVideo);
        layoutVideo.getLayoutParams().width = mScreenWidth;
        layoutVideo.getLayoutParams().height = mVideoHeight;
        layoutVideo.setVisibility(View.VISIBLE);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(video.getUrl()));
        btnPlay.setVisibility(View.VISIBLE);
        videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            // Entering fullscreen stretches the video box to fill its parent and hides
            // contentFrame. Leaving restores the height from mVideoHeight and shows contentFrame
            // again. mIsFullscreen records the state for the back handling.
            @Override
            public void onScaleChange(boolean isFullscreen) {
                mIsFullscreen = isFullscreen;
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = layoutVideo.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutVideo.setLayoutParams(layoutParams);
                    contentFrame.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = layoutVideo.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = mVideoHeight;
                    layoutVideo.setLayoutParams(layoutParams);
                    contentFrame.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                btnPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                btnPlay.setVisibility(View.GONE);
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {

            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnPlay.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error, the media controller is attached again and the play button
                // returns so the user can start over.
                videoView.setMediaController(mediaController);
                btnPlay.setVisibility(View.VISIBLE);
                return false;
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from mSeekPosition when onPause or restored state saved one. The initial
                // -1 or a 0 skips the seek.
                if (mSeekPosition > 0) {
                    videoView.seekTo(mSeekPosition);
                }
                videoView.start();
                imgVideo.setVisibility(View.GONE);
                btnPlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Click handler bound by ButterKnife. The back button leaves fullscreen video first and closes
     * the screen only when not in fullscreen. The comment bar text opens the input box for a
     * top-level comment.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.tv_comment, R.id.img_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (mIsFullscreen && videoView != null) {
                    // 退出全屏模式
                    videoView.setFullscreen(false);
                } else {
                    finish();
                }
                break;
            case R.id.tv_comment:
                showInputDialog(POST_COMMENT, null, -1);
                break;
        }
    }

    /**
     * Returns true when the user is not logged in, after opening the login screen; callers treat
     * true as the signal to stop.
     */
    private boolean checkLogin() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the position and pauses only while the video is playing. A paused or never-started
     * video keeps the previous mSeekPosition.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            mSeekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        if (videoView != null) {
            videoView.closePlayer();
        }
    }

    /**
     * Keeps the seek position across activity recreation, under the key read back in
     * onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("seek_position", mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, and btnPlay treats 0 as no seek.
        mSeekPosition = savedInstanceState.getInt("seek_position");
    }

    /**
     * Routes the back key to onBackPressed and consumes it, so hardware back always passes the
     * fullscreen check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In fullscreen, back only leaves fullscreen; otherwise the activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (mIsFullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the views of the list header inflated in initHeadView. The constructor binds them,
     * sizes the cover to the screen width with a 16:9 height (1080 wide gives 607 high), and wires
     * the follow button to postFollow.
     */
    class HeadViewHolder {
        public View itemView;
        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_user_head)
        UserHeadImageView imgUserHead;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_post_time)
        TextView tvPostTime;
        @BindView(R.id.tv_follow)
        SuperTextView tvFollow;

        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
            itemView = view;
            imgCover.getLayoutParams().width = UiUtils.getScreenWidth(mContext);
            imgCover.getLayoutParams().height = UiUtils.getScreenWidth(mContext) * 9 / 16;
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postFollow();
                }
            });
        }

        /**
         * Hides the follow button for status "1" and shows it for any other value, including null.
         */
        public void setFollow(String status) {
            if (TextUtils.equals(status, "1")) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Follows the article's author. The login check comes last in the condition, so the login
         * screen opens only once the article has loaded. On success the follow button is hidden;
         * on a network error it stays and a failure message shows.
         */
        private void postFollow() {
            if (mData == null || mData.getIndex() == null || checkLogin()) {
                return;
            }
            OkGo.<String>post(Urls.DOMAIN + "400/user/follow")
                    .params("touid", mData.getIndex().getUid())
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
    }
}
