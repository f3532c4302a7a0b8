/*
 * Reuses the circle-article editor to write a reply to a circle post. It hides the circle picker,
 * retitles the top bar, and allows either one video or photos, with no goods. The publish button
 * is enabled only when there is media or the first text item is non-empty. The content is posted
 * to the circle follow-comment endpoint with circle_id and posts_id taken from the launching
 * intent. On success the created ArticleComment is returned to the caller as RESULT_OK data.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.ui.article.bean.content.Text;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

public class PostCircleCommentActivity extends PostCircleArticleActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target circle comes from the intent's circle_id, so no circle choice is offered
        // here.
        mTvSelectCircle.setVisibility(View.GONE);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("编辑回复");
    }

    @Override
    protected void updateBottomBar(int pos) {
        if (hasVideo()) {
            mImgAddPhoto.setVisibility(View.GONE);
            mImgAddVideo.setVisibility(View.GONE);
        } else if (hasPhoto()) {
            mImgAddVideo.setVisibility(View.GONE);
            mImgAddPhoto.setVisibility(View.VISIBLE);
        } else {
            mImgAddVideo.setVisibility(View.VISIBLE);
            mImgAddPhoto.setVisibility(View.VISIBLE);
        }
        mImgAddGoods.setVisibility(View.GONE);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected boolean checkCanNext() {
        if (hasVideoOrPhoto()) {
            topBarView.setRightEnable(true);
            topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
            return true;
        }

        // Relies on item 0 being the Text added in initAdapterData; a different first item would
        // fail this cast.
        Text text = (Text) mAdapter.getData().get(0);
        if (TextUtils.isEmpty(text.getText())) {
            topBarView.setRightEnable(false);
            topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
            return false;
        }
        topBarView.setRightEnable(true);
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        return true;
    }

    @Override
    protected void startPost() {
        // Skips whatever extra step the parent performs and starts the upload directly.
        doUpload();
    }

    @Override
    protected void initAdapterData() {
        Text text = new Text();
        text.setHint("请输入内容或插入图片");
        mAdapter.addData(text);
        // Runs right after the empty Text is added, so the publish button starts disabled.
        checkCanNext();
    }

    @Override
    protected void postArticle(String content) {
        OkGo.post(Urls.CIRCLE_FOLLOW_COMMENT)
                .tag(Urls.CIRCLE_FOLLOW_COMMENT)
                .params("circle_id", getIntent().getStringExtra("circle_id"))
                .params("content", content)
                .params("cover_image", mVideo == null ? null : mVideo.getCoverImageUrl())
                .params("posts_id", getIntent().getStringExtra("posts_id"))
                .params(MapHelper.getLocationParamsMap())
                .execute(new JsonCallback<ArticleComment>() {
                    @Override
                    public void onSuccess(ArticleComment articleComment, Call call, Response response) {
                        postSuccess(articleComment);
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("发布失败");
                    }

                    @Override
                    public void onAfter(ArticleComment articleComment, Exception e) {
                        super.onAfter(articleComment, e);
                        hideProgress();
                    }
                });
    }

    private void postSuccess(ArticleComment articleComment) {
        showMessage("发布成功");
        // The caller reads the new comment from the "data" extra.
        setResult(RESULT_OK, new Intent().putExtra("data", articleComment));
        finish();
    }
}
