/*
 * Shows an article's comments as a flat list of comment and reply rows, each mapped to its own
 * layout. A comment row shows avatar, name, content and time; clicking it records the comment and
 * passes the Listener the position just after its replies. A reply row shows its author's name, or
 * uid, as a tinted prefix and sets its margins from its neighbours. Each data-changing override
 * ends with notifyDataSetChanged, so all rows rebind after any change.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.AiyoArticle;
import com.lantavan.calldragon.ui.article.bean.ContentType;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list where TYPE_COMMENT rows are comments and TYPE_REPLY rows are replies; the
 * margins below assume a comment's replies directly follow it.
 */
public class AiyoArticleDetailAdapter extends BaseMultiItemQuickAdapter<ContentType, AutoViewHolder> {

    private Listener mListener;
    /**
     * The last comment whose row was clicked; it stays null until the first click.
     */
    private AiyoArticle.CommentsBean mLastCommentItem;

    public AiyoArticle.CommentsBean getLastCommentItem() {
        return mLastCommentItem;
    }

    /**
     * Starts with an empty list and registers one layout per row type.
     */
    public AiyoArticleDetailAdapter() {
        super(new ArrayList<ContentType>());
        addItemType(ArticleItemEntity.TYPE_COMMENT, R.layout.item_comment_list_group);
        addItemType(ArticleItemEntity.TYPE_REPLY, R.layout.item_comment_list_child);
    }

    @Override
    protected void convert(AutoViewHolder helper, ContentType item) {
        // Row types other than comment and reply are left unbound.
        int type = helper.getItemViewType();
        switch (type) {
            case ArticleItemEntity.TYPE_COMMENT:
                convertComment((AiyoArticle.CommentsBean) item, helper);
                break;
            case ArticleItemEntity.TYPE_REPLY:
                convertReply((AiyoArticle.CommentsBean.ReplylistsBean) item, helper);
                break;
        }
    }


    private void convertComment(final AiyoArticle.CommentsBean comment, AutoViewHolder helper) {
        // A data index, with headers subtracted, captured when the row is bound; the full rebinds
        // after data changes refresh it.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        ImageView imageHead = helper.getView(R.id.img_user_head);
        ImageLoader.load(mContext, comment.getLogo(), imageHead);
        helper.setText(R.id.tv_user_name, comment.getName())
                .setText(R.id.tv_content, comment.getContent())
                .setText(R.id.tv_time, TimeUtil.getStandardDate(comment.getCreate_time()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastCommentItem = comment;
                if (mListener != null) {
                    int i = 0;
                    if (comment.getReplylists() != null) {
                        i = comment.getReplylists().size();
                    }
                    // Example: a comment at index 4 with 3 replies reports 7, the index of its
                    // last reply; with null replies it reports 4.
                    mListener.onReply(comment, position+i);
                }
            }
        });
    }

    public void convertReply(final AiyoArticle.CommentsBean.ReplylistsBean reply, AutoViewHolder helper) {
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvSurplus = helper.getView(R.id.tv_surplus);
        // A reply directly under its comment gets a 15-unit top margin, which separates it from
        // the comment text.
        if (position > 0 && mData.get(position - 1).getItemType() == ArticleItemEntity.TYPE_COMMENT) {
            ((ViewGroup.MarginLayoutParams) tvContent.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(15);
        } else {
            ((ViewGroup.MarginLayoutParams) tvContent.getLayoutParams()).topMargin = 0;
        }
        // The last reply before the next comment gets a 30-unit bottom margin and shows
        // tv_surplus; the final row in the list gets neither, because no comment follows it.
        if (position + 1 < mData.size() && mData.get(position + 1).getItemType() == ArticleItemEntity.TYPE_COMMENT) {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(30);
            tvSurplus.setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).bottomMargin = 0;
            tvSurplus.setVisibility(View.GONE);
        }
        String user;
        if (TextUtils.isEmpty(reply.getName())) {
            // An empty name falls back to the replier's uid.
            user = reply.getUid() + "： ";
        } else {
            user = reply.getName() + "： ";
        }
        String content = user + reply.getContent();
        SpannableString ss = new SpannableString(content);
        // The tint covers the name and the full-width colon but not the trailing space; for name
        // "Li" the prefix "Li： " has length 4, so the span covers 0 to 3.
        int end = user.length() - 1;
        if (end > 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(UiUtils.getColor(mContext, R.color.gray_88a0c1));
            ss.setSpan(colorSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(ss);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onReply(AiyoArticle.CommentsBean comment, int position);

        void onMoreComment(AiyoArticle.CommentsBean comment, int position);
    }


    /**
     * A full rebind keeps reply margins correct, because they depend on adjacent rows that an
     * insertion or replacement can change.
     */
    @Override
    public void addData(@NonNull ContentType data) {
        super.addData(data);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull List<ContentType> newData) {
        super.addData(newData);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull ContentType data) {
        super.addData(position, data);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull List<ContentType> data) {
        super.addData(position, data);
        notifyDataSetChanged();
    }

    @Override
    public void setData(@IntRange(from = 0) int index, @NonNull ContentType data) {
        super.setData(index, data);
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(@Nullable List<ContentType> data) {
        super.setNewData(data);
        notifyDataSetChanged();
    }
}
