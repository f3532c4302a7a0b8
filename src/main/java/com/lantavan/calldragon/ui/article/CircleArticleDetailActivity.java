/*
 * Adapts the shared article-detail screen to circle follow-up posts. It supplies a circle endpoint
 * for each request hook the base class calls, and adds its own share, report, pin and delete
 * actions. getData loads page 1 of the article together with its first comments. Load-more then
 * calls getComment for later pages against the same endpoint, keeping only the comment array. Both
 * ways of posting a comment, inline or through PostCircleCommentActivity, end in onAddComment,
 * which saves the first visible row and reloads everything. getComment, postComment and the header
 * report action read mData.getIndex(), so they need a successful getData first.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.Article;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.MapHelper;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//圈子跟贴
public class CircleArticleDetailActivity extends BaseArticleDetailActivity {

    /**
     * Adapter row to restore after a full reload; it starts at 0, so the first load opens at the
     * top.
     */
    private int scrollPosition = 0;

    @Override
    protected BaseRequest shareCallbackRequest() {
        // Uses the share_backurl of the loaded index; before the article has loaded, it posts to
        // the domain root instead.
        if(mData!=null&&mData.getIndex()!=null){
            return OkGo.<String>post(mData.getIndex().getShare_backurl());
        }
        return OkGo.<String>post(Urls.DOMAIN);
    }

    @Override
    protected BaseRequest collectArticleRequest() {
        return OkGo.post(Urls.CIRCLE_ARTICLE_FAVORITE);
    }

    @Override
    protected BaseRequest deleteCommentRequest() {
        return OkGo.post(Urls.CIRCLE_ARTICLE_DELETE_COMMENT);
    }

    @Override
    protected BaseRequest likeCommentRequest() {
        return OkGo.post(Urls.CIRCLE_ARTICLE_LIKE_COMMENT);
    }

    @Override
    protected BaseRequest likeGoodsRequest() {
        return OkGo.post(Urls.GOODS_ATTI);
    }

    @Override
    protected BaseRequest commentRequest() {
        return OkGo.post(Urls.CIRCLE_ARTICLE_COMMENT);
    }

    @Override
    protected BaseRequest articleDataRequest() {
        return OkGo.post(Urls.CIRCLE_ARTICLE_DETAIL);
    }

    @Override
    protected BaseRequest deleteArticleRequest() {
        return OkGo.post(Urls.CIRCLE_ARTICLE_DELETE);
    }

    @Override
    protected BaseRequest commentListRequest() {
        // Same endpoint as articleDataRequest; getComment's convertData extracts only the comment
        // list from the full Article response.
        return OkGo.post(Urls.CIRCLE_ARTICLE_DETAIL);
    }

    @Override
    protected BaseRequest followRequest() {
        return OkGo.post(Urls.FOLLOW);
    }

    @Override
    protected void initShareDialog() {
        super.initShareDialog();
        // Reports the post by mID until setupHeadView replaces this listener with one that reports
        // by body_id.
        mShareDialog.setOnReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("mold", "circle");
                intent.putExtra("id", mID);
                nextActivity(intent, ReportActivity.class);
            }
        });
        // Passes null as the forward listener, so this screen sets no forward handler.
        mShareDialog.setOnForwardClickListener(null);
    }

    @Override
    protected void initInputDialog() {
        super.initInputDialog();
        // The photo and video buttons share this handler, which opens the full comment editor; it
        // does nothing while mData or its index is still null.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData != null && mData.getIndex() != null) {
                    Intent intent = new Intent(mContext, PostCircleCommentActivity.class);
                    intent.putExtra("posts_id", mData.getIndex().getPosts_id());
                    intent.putExtra("circle_id", mData.getIndex().getCircle_id());
                    // Request code 11 must match the check in onActivityResult.
                    startActivityForResult(intent, 11);
                }
            }
        };
        mInputDialog.setOnAddPhotoListener(listener);
        mInputDialog.setOnAddVideoListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful editor returns the created comment as the serializable "data" extra and
        // goes down the same path as an inline post.
        if (11 == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                onAddComment((ArticleComment) data.getSerializableExtra("data"));
            }
        }
    }

    /**
     * Wraps the typed text as a one-element JSON array of text blocks; for input "hi" it yields an
     * array holding one object with data "hi" and data_type "0".
     */
    protected String getCommentContent() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("data", mInputDialog.getText());
        object.put("data_type", "0");
        array.add(object);
        return array.toString();
    }

    @Override
    public void showInputDialog(int type, ArticleComment comment, int position) {
        // Returns before the dialog opens whenever notLogin() reports true.
        if (notLogin()) {
            return;
        }
        super.showInputDialog(type, comment, position);
        // The photo/video toolbar is shown only for a reply to the post itself (comment is null);
        // replying to a comment hides it.
        if (mInputDialog != null && comment == null) {
            mInputDialog.showToolLayout();
        } else {
            mInputDialog.hideToolLayout();
        }
    }

    @Override
    protected void postComment(int type, int position) {
        // Always posts against the post itself, addressed to its author, so type and position
        // are not sent. mData and its index must already be loaded.
        OkGo.<ArticleComment>post(Urls.CIRCLE_FOLLOW_COMMENT)
                .params("touid", mData.getIndex().getUid())
                .params("content_id", mID)
                .params("body_id", mData.getIndex().getBody_id())
                .params("circle_id", mData.getIndex().getCircle_id())
                .params("posts_id", mData.getIndex().getPosts_id())
                .params("content", getCommentContent())
                .params(MapHelper.getLocationParamsMap())
                .execute(new DialogCallback<ArticleComment>() {
                    @Override
                    public void onSuccess(ArticleComment articleComment, Call call, Response response) {
                        // The returned comment is passed on, but onAddComment reloads the article
                        // rather than inserting it.
                        onAddComment(articleComment);
                    }
                });
    }

    /**
     * The returned comment is not inserted into the list. The whole article is reloaded from page
     * 1, with the first row on screen saved first so getData can bring it back to the top.
     */
    public void onAddComment(ArticleComment bean) {
        scrollPosition = mLayoutManager.findFirstVisibleItemPosition();
        showMessage("发布成功");
        getData();
    }

    @Override
    protected void getComment() {
        // Sends the current mPage; getData leaves it at 2 after a non-empty first page, so the
        // first load-more asks for page 2. posts_id and body_id come from the loaded index.
        commentListRequest()
                .params("page", mPage)
                .params("id", mID)
                .params("posts_id", mData.getIndex().getPosts_id())
                .params("body_id", mData.getIndex().getBody_id())
                .execute(new JsonCallback<List<ArticleComment>>() {
                    @Override
                    public List<ArticleComment> convertData(String string) throws Exception {
                        // Parses the whole Article and returns only its comments, or null when
                        // parsing gives null.
                        Article bean = JsonConvertUtil.parseObject(string, Article.class);
                        if (bean != null) {
                            return bean.getComment();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<ArticleComment> comments, Call call, Response response) {
                        loadCommentSuccess(comments);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Switches the adapter's load-more state to failed instead of leaving it
                        // loading.
                        mAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void showShareDialog() {
        if (mData != null) {
            ShareEntity shareEntity = new ShareEntity();
            String description = mData.getContentDescription();
            // Falls back to the title when the description is empty. The image is the first
            // TYPE_PHOTO item with non-null data, otherwise the index icon.
            shareEntity.content = TextUtils.isEmpty(description) ? mData.getIndex().getTitle() : description;
            // Scans the rendered items in adapter order, so the earliest photo in the article
            // wins.
            for(ArticleItemEntity entity : mAdapter.getData()){
                if(entity.getItemType() == ArticleItemEntity.TYPE_PHOTO){
                    Article.Content content = (Article.Content) entity;
                    if(content.getData()!=null){
                        shareEntity.imgUrl = content.getData().getUrl();
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(shareEntity.imgUrl)) {
                shareEntity.imgUrl = mData.getIndex().getIcon();
            }
            shareEntity.shareUrl = mData.getIndex().getShare_url();
            shareEntity.title = mData.getIndex().getTitle();
            mShareDialog.setShareData(shareEntity);
        } else {
            mShareDialog.setShareData(null);
        }

        mShareDialog.show();
    }

    @Override
    protected void setupHeadView(Article.IndexBean data) {
        super.setupHeadView(data);
        if(mShareDialog==null){
            return;
        }
        // Reflects the server's current pin state in the dialog before any listeners are attached.
        mShareDialog.setTopStatus(data.getIs_top());
        // The pin action is wired only when do_top is "1"; otherwise no pin listener is set here.
        if (TextUtils.equals(data.getDo_top(), "1")) {//是否置顶
            mShareDialog.setSetTopClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareDialog.dismiss();
                    postSetTopCircle();
                }
            });
        }
        // Likewise, delete is wired only when can_delete is "1".
        if(TextUtils.equals(data.getCan_delete(),"1")){
            mShareDialog.setOnDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareDialog.dismiss();
                    showDeleteDialog();
                }
            });
        }
        // Replaces the report listener from initShareDialog, now reporting by the index's body_id
        // instead of mID.
        mShareDialog.setOnReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("mold", "circle");
                intent.putExtra("id", mData.getIndex().getBody_id());
                nextActivity(intent, ReportActivity.class);
            }
        });
    }

    private void postSetTopCircle() {//置顶
        // The server toggles the pin and returns the resulting state as "1" or "0"; the dialog is
        // updated to match before the message is chosen.
        OkGo.<String>post(Urls.CIRCLE_ARTICLE_SET_TOP)
                .params("id", mID)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String isTop, Call call, Response response) {
                        if(mShareDialog!=null){
                            mShareDialog.setTopStatus(isTop);
                        }
                        if (TextUtils.equals(isTop, "1")) {//1：置顶成功 0：取消置顶成功
                            showMessage("置顶成功");
                        } else {
                            showMessage("取消置顶成功");
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }

    @Override
    public void initHeadView() {
        super.initHeadView();
        //将标题移到头部视图的末尾
        ((ViewGroup) headView).removeView(tvTitle);
        ((ViewGroup) headView).addView(tvTitle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the comment-count and watch-count views for this post type.
        commentNumberLayout.setVisibility(View.GONE);
        tvWatchNumber.setVisibility(View.GONE);
        imgWatch.setVisibility(View.GONE);
        // Each load-more on the recycler view fetches the next comment page through getComment.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getComment();
            }
        }, recyclerView);

        mLoadMoreView.setNoMoreText("没有更多跟帖了");
    }

    @Override
    protected void getData() {
        // Every full load restarts at page 1, including the reload after a comment is posted, so
        // later pages are fetched again from page 2.
        mPage = 1;
        articleDataRequest()
                .params("page", mPage)
                .params("id", mID)
                .execute(new JsonCallback<Article>() {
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
                    public void onSuccess(Article bean, Call call, Response response) {
                        // A response without an index, or with an empty index id, is shown as a
                        // network error rather than rendered.
                        if (bean == null || bean.getIndex() == null || TextUtils.isEmpty(bean.getIndex().getId())) {
                            showNetErrorView();
                            return;
                        }
                        setData(bean);
                        // Restores the row saved in onAddComment. It stays 0 until a comment
                        // has been added.
                        mLayoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                        // An empty first page ends load-more at once; otherwise mPage goes from 1
                        // to 2 and load-more stays enabled.
                        if (bean.getComment() == null || bean.getComment().size() == 0) {
                            mAdapter.loadMoreEnd();
                        } else {
                            ++mPage;
                            mAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onAfter(Article bean, Exception e) {
                        super.onAfter(bean, e);
                        hideLoadingView();
                        // Runs after both success and failure; the top bar takes the status
                        // layout's visibility, so both are shown or hidden together.
                        topBarView.setVisibility(statusLayout.getVisibility());
                    }
                });
    }
}
