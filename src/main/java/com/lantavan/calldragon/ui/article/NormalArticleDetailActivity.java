/*
 * Shows the detail page of a regular content article on top of the shared article detail base. The
 * request factory methods give the base class the content-specific endpoints for each action. The
 * share dialog's report action opens ReportActivity for this article. When the viewer owns the
 * article, the header setup also pushes its view count to list screens and enables deleting from
 * the share dialog.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.Article;
import com.lantavan.calldragon.utils.UserDataUtils;

public class NormalArticleDetailActivity extends BaseArticleDetailActivity {

    /**
     * 分享回调
     */
    @Override
    protected BaseRequest shareCallbackRequest() {
        return OkGo.post(Urls.CONTENT_SHARE_CALLBACK);
    }

    /**
     * 收藏文章
     */
    @Override
    protected BaseRequest collectArticleRequest() {
        return OkGo.post(Urls.CONTENT_FAVORITE);
    }

    /**
     * 删除评论
     */
    @Override
    protected BaseRequest deleteCommentRequest() {
        return OkGo.post(Urls.CONTENT_DELETE_COMMENT);
    }

    /**
     * 点赞评论
     */
    @Override
    protected BaseRequest likeCommentRequest() {
        return OkGo.post(Urls.CONTENT_LIKE_COMMENT);
    }

    @Override
    protected BaseRequest likeGoodsRequest() {
        return OkGo.post(Urls.GOODS_ATTI);
    }

    /**
     * 评论
     */
    @Override
    protected BaseRequest commentRequest() {
        return OkGo.post(Urls.CONTENT_COMMENT);
    }

    /**
     * 文章详情
     */
    @Override
    protected BaseRequest articleDataRequest() {
        return OkGo.post(Urls.CONTENT_DETAIL);
    }

    /**
     * 删除文章
     */
    @Override
    protected BaseRequest deleteArticleRequest() {
        return OkGo.post(Urls.CONTENT_DELETE);
    }

    /**
     * 评论列表
     */
    @Override
    protected BaseRequest commentListRequest() {
        return OkGo.post(Urls.CONTENT_COMMENT_LIST);
    }

    /**
     * 关注文章作者
     */
    @Override
    protected BaseRequest followRequest() {
        return OkGo.post(Urls.FOLLOW);
    }

    @Override
    protected void initShareDialog() {
        super.initShareDialog();
        // Dismisses the dialog before leaving, then sends the report screen the mold "content" and
        // this article's id.
        mShareDialog.setOnReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("mold", "content");
                intent.putExtra("id", mID);
                nextActivity(intent, ReportActivity.class);
            }
        });
    }

    @Override
    protected void setupHeadView(Article.IndexBean data) {
        super.setupHeadView(data);
        // Runs only when header data exists and the share dialog has been created. Ownership is
        // checked against the uid in mData's index, not in the data parameter.
        if (data != null && mShareDialog != null) {
            if (UserDataUtils.isMySelf(mData.getIndex().getUid())) {
                // The owner's page sends the current page-view count as a "views" update, so list
                // screens can show the same number.
                callUpdateList(mID, mData.getIndex().getPv(), "views");
                mShareDialog.setOnDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShareDialog.dismiss();
                        showDeleteDialog();
                    }
                });
            }
        }
    }

    @Override
    protected void showShareDialog() {
        // Before the article loads, a null share entity is passed to the dialog and it is still
        // shown.
        ShareEntity entity = null;
        if (mData != null) {
            entity = new ShareEntity();
            String contentDescription = mData.getContentDescription();
            // An empty description falls back to the article title, so the shared text is never
            // blank when a title exists.
            entity.content = TextUtils.isEmpty(contentDescription) ? mData.getIndex().getTitle() : contentDescription;
            entity.imgUrl = mData.getIndex() != null ? mData.getIndex().getPic() : null;
            entity.shareUrl = mData.getIndex().getUrl();
            entity.title = mData.getIndex().getTitle();
            mShareDialog.setShareData(entity);
        } else {
            mShareDialog.setShareData(entity);
        }

        mShareDialog.show();
    }

}
