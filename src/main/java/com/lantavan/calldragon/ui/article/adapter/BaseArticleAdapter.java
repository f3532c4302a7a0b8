/*
 * Binds a flat list of ArticleItemEntity rows, in which each comment row is followed by its reply
 * rows, to one layout per item type. convertComment and convertReply fill each row and set its
 * margins from its neighbouring rows. They forward like, reply and delete taps to the
 * CommentListener given to setCommentListener. Avatar taps open the personal center, and a reply
 * tap posts its parent comment as a sticky EventBus event before opening the comment detail
 * screen. removeComment and updateReplyOfComment edit mData in place, and every data-change
 * override redraws the whole list after the library's own update.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lantavan.calldragon.event.ArticleCommentEvent;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.ArticleCommentDetailActivity;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.travel.TravelProductDetailActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情的评论回复展示列表
 * 基类
 */

public class BaseArticleAdapter extends BaseMultiItemQuickAdapter<ArticleItemEntity,AutoViewHolder> {
    /**
     * Host activity class passed in by the subclass or caller; only getType reads it, to pick the
     * "type" extra for the comment detail screen.
     */
    protected Class mClazz;
    /**
     * Starts with an empty ArrayList as backing data; registering both layouts lets the multi-item
     * base inflate the group layout for comments and the child layout for replies.
     */
    public BaseArticleAdapter(Class clazz) {
        super(new ArrayList<>());
        this.mClazz = clazz;
        addItemType(ArticleItemEntity.TYPE_COMMENT, R.layout.item_comment_list_group);
        addItemType(ArticleItemEntity.TYPE_REPLY,R.layout.item_comment_list_child);
    }


    @Override
    protected void convert(AutoViewHolder helper, ArticleItemEntity item) {
        // TYPE_COMMENT rows must hold ArticleComment and TYPE_REPLY rows ArticleComment.Reply, or
        // the casts throw.
        switch (helper.getItemViewType()){
            case ArticleItemEntity.TYPE_COMMENT:
                convertComment((ArticleComment)item,helper);
                break;
            case ArticleItemEntity.TYPE_REPLY:
                convertReply((ArticleComment.Reply) item,helper);
                break;
        }
    }

    /**
     * convert评论
     */
    public void convertComment(final ArticleComment item, final AutoViewHolder helper) {
        // Index into mData, found by subtracting header rows from the layout position; with one
        // header, layout position 5 gives index 4. It is captured when the row is bound, so every
        // click handler below reports that index.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        ImageView userHead = helper.getView(R.id.img_user_head);
        ImageLoader.load(mContext,item.getLogo(),userHead);
        helper.setText(R.id.tv_user_name,item.getName())
                .setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_time, TimeUtil.getStandardDate(item.getCreate_time()))
                .setText(R.id.tv_like_num, NumberUtils.formatNum(item.getLikes()));
        // Stores the bound index on the comment object itself, so the model carries the index it
        // was last shown at.
        item.setPosition(position);
        SuperTextView likeText = helper.getView(R.id.tv_like_num);
        // The red icon needs both a login and a like status of exactly "1"; logged-out users
        // always see gray, and a null status also gives gray because TextUtils.equals is
        // null-safe.
        if(UserDataUtils.isLogin() && TextUtils.equals(item.getLike_status(),"1")){
            likeText.setCompoundDrawables(UiUtils.getDrawable(mContext,R.drawable.icon_like_red),null,null,null);
        }else{
            likeText.setCompoundDrawables(UiUtils.getDrawable(mContext,R.drawable.icon_like_gray),null,null,null);
        }
        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens the login screen instead of reaching the listener.
                if (!UserDataUtils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if(mCommentListener !=null){
                        mCommentListener.onCommentLike(item,position);
                    }
                }
            }
        });
        helper.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCommentListener != null){
                    // Adds the size of the comment's loaded reply list (0 when the list is null)
                    // to its index; a comment at index 4 with 2 loaded replies passes 6 to
                    // onReply.
                    int total = (item.getReplyList() == null ? 0: item.getReplyList().size());
                    mCommentListener.onReply(item,position + total);
                }
            }
        });
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid",item.getUid());
                intent.putExtra("type","1");
                mContext.startActivity(intent);
            }
        });

        // The delete button appears only on the current user's own comments; the library's
        // setGone(id, true) makes the view visible and false hides it, and the else branch is
        // needed because recycled rows may have shown it.
        if(UserDataUtils.isMySelf(item.getUid())){
            helper.setGone(R.id.tv_delete,true);
            helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    AlertDialog finished = dialog.create();
                    finished.setCanceledOnTouchOutside(true);
                    // Cancel only closes the dialog; confirm hands the comment and its bound index
                    // to onCommentRemove, and the adapter removes nothing by itself.
                    dialog.setMessage("确定删除这条评论吗？")
                            .setNegativeButton("取消",null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(mCommentListener != null) {
                                        mCommentListener.onCommentRemove(item,position);
                                    }
                                }
                            })
                            .show();
                }
            });
        }else{
            helper.setGone(R.id.tv_delete,false);
        }
        // Only the last row in mData gets the 50-unit bottom margin; other rows are reset to 0
        // because a recycled holder keeps whatever margin its previous row set.
        if(position == mData.size() - 1){
            ((ViewGroup.MarginLayoutParams)helper.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(50);
        }else{
            ((ViewGroup.MarginLayoutParams)helper.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(0);
        }
    }
    //直接整条评论删除及评论下的回复
    public void removeComment(int position){
        // Negative positions are ignored; a position at or past the end leaves both loops below
        // without effect.
        if(position < 0){
            return;
        }
        int next = position + 1;
        int last = position;
        //删除数据
        while(next < mData.size() && mData.get(next).getItemType() != ArticleItemEntity.TYPE_COMMENT){
            mData.remove(next);
        }
        // Then deletes the row at position and, while that row is not a comment, steps back and
        // deletes again until a comment is removed. For rows [C0, R1, R2, C3] and position 2, R2,
        // R1 and then C0 are removed, leaving [C3].
        while(last < mData.size()){
            if(mData.get(last).getItemType() != ArticleItemEntity.TYPE_COMMENT){
                mData.remove(last);
                last--;
            }else{
                mData.remove(last);
                break;
            }
        }
        //更新adapter
        notifyDataSetChanged();
    }

    /**
     * convert回复
     */
    public void convertReply(final ArticleComment.Reply item, AutoViewHolder helpers) {
        // Same data index as in convertComment: layout position minus header rows.
        final int position = helpers.getLayoutPosition() - getHeaderLayoutCount();
        TextView textView = helpers.getView(R.id.tv_content);
        final TextView surplusTitle = helpers.getView(R.id.tv_surplus);
        // The first reply under a comment (the row before it is not a reply) gets a 16-unit top
        // margin and later replies get 8, so a group starts with a wider gap; position 0 takes the
        // 8-unit branch.
        if (position > 0 && mData.get(position - 1).getItemType() != ArticleItemEntity.TYPE_REPLY) {
            ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(16);
            ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(8);
        } else {
            ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(8);
            ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(8);
        }
        helpers.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArticleCommentDetailActivity.class);
                // The parent comment goes out as a sticky event, so the detail activity can still
                // receive it when it subscribes after it starts. mContext is cast to Activity
                // here, so the adapter must be given an Activity context.
                EventBus.getDefault().postSticky(new ArticleCommentEvent(item.getComment()));
                intent.putExtra("type",getType());
                ((Activity)mContext).startActivityForResult(intent, 0);
            }
        });
        // A reply closes its group when the next row is a comment or when it is the final row;
        // that row gets a 20-unit bottom margin and may show the "view all N replies" label.
        int lastPosition = mData.size() - 1;
        if ((position + 1 < mData.size() && mData.get(position + 1).getItemType() == ArticleItemEntity.TYPE_COMMENT)
                || position == lastPosition) {
            ((ViewGroup.MarginLayoutParams) helpers.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(20);
            try {
                int len = item.getComment().getReplyList().size();
                // Unloaded replies equal the reply count string from the comment minus the size of
                // its loaded list. With a count of "5" and 3 loaded, 2 remain, so the label shows
                // 5; with "3" and 3 loaded it stays hidden unless more than 3 are loaded. A count
                // that is not a number lands in the catch and hides the label.
                int newReplies = item.getComment() == null ? 0 : Integer.parseInt(item.getComment().getReplycounts()) - len;
                String replyCounts = item.getComment() == null ? "0" : item.getComment().getReplycounts();
                if (newReplies > 0 || len > 3) {
                    surplusTitle.setVisibility(View.VISIBLE);
                    surplusTitle.setText("查看全部" + replyCounts + "条回复");
                } else {
                    surplusTitle.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                surplusTitle.setVisibility(View.GONE);
            }

        } else if( position == mData.size() - 1){
            surplusTitle.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) helpers.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(50);
        }else {
            ((ViewGroup.MarginLayoutParams) helpers.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(0);
            // Middle reply rows reset the margin to 0 and hide the label, clearing what a recycled
            // holder may carry from a group's last row.
            surplusTitle.setVisibility(View.GONE);
        }
        // The prefix is the author name, or the uid when the name is empty, followed by a
        // full-width colon and a space.
        String authorName = TextUtils.isEmpty(item.getName()) ? item.getUid() + "： " : item.getName() + "： " ;
        String content = authorName + item.getContent();
        SpannableString span = new SpannableString(content);
        // Length minus one leaves the trailing space uncolored: for the name "Ann" the prefix
        // "Ann： " has length 5, so the span covers indices 0 to 4, "Ann：".
        int endIndex = authorName.length() - 1;
        if(endIndex > 0) {
            span.setSpan(new ForegroundColorSpan(UiUtils.getColor(mContext,R.color.gray_88a0c1)), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
    /**
     * Maps the host activity class to the "type" extra. Any other class gives TYPE_NORMAL_ARTICLE,
     * the same as NormalArticleDetailActivity.
     */
    protected int getType(){
        if(NormalArticleDetailActivity.class == mClazz){
            return ArticleCommentDetailActivity.TYPE_NORMAL_ARTICLE;
        }else if(AiyoArticleDetailActivity.class == mClazz){
            return ArticleCommentDetailActivity.TYPE_AIYO_ARTICLE;
        }else if(VideoArticleDetailActivity.class == mClazz){
            return ArticleCommentDetailActivity.TYPE_VIDEO_ARTICLE;
        }else if(CircleArticleDetailActivity.class == mClazz){
            return ArticleCommentDetailActivity.TYPE_CIRCLE_ARTICLE;
        }else if(TravelProductDetailActivity.class == mClazz){
            return ArticleCommentDetailActivity.TYPE_TRAVEL_PRODUCT_DETAIL;
        }
        return ArticleCommentDetailActivity.TYPE_NORMAL_ARTICLE;
    }

    /**
     * Positions passed to these callbacks are mData indices that were captured when the row was
     * bound; onReply receives the comment's index plus its reply count.
     */
    public interface CommentListener{
        void onCommentLike(ArticleComment comment,int position);
        void onReply(ArticleComment comment, int position);
        void onCommentRemove(ArticleComment comment,int position);
        void onGetMoreReply(ArticleComment comment, int position);
    }
    /**
     * Null until setCommentListener is called; every call site checks for null, so taps without a
     * listener do nothing.
     */
    protected CommentListener mCommentListener;

    public void setCommentListener(CommentListener commentListener) {
        mCommentListener = commentListener;
    }

    /**
     * 更新某一条评论的评论回复列表（评论的直接子类）
     * @param parentComment
     */
    public void updateReplyOfComment(ArticleComment parentComment) {
        // A null comment, or one that is not in mData, leaves the list unchanged. The comment's
        // getBody() and getReplyList() must not be null.
        if(parentComment == null){
            return;
        }
        // Index of this comment; replies start one past its last body entry. Example:
        // comment at index 4 with a body of 2: replies start at 7.
        int startIndex = mData.indexOf(parentComment);
        if(startIndex < 0){
            return;
        }
        startIndex += parentComment.getBody().size() + 1;
        // Removes the run of Reply rows that starts there, so the old replies are replaced rather
        // than duplicated.
        while(startIndex < mData.size() && mData.get(startIndex) instanceof ArticleComment.Reply){
            mData.remove(startIndex);
        }
        //最多显示三个，所以要做一个判断
        int size = parentComment.getReplyList().size() < 3 ? parentComment.getReplyList().size() : 3;
        for(int i = 0; i < size; i++){
            // Inserts the replies in order after the body; when the insert index equals the list
            // size, the reply is appended. This method does not notify the adapter, so callers
            // must refresh the list for the change to appear.
            if(startIndex + i < mData.size()){
                mData.add(startIndex + i, parentComment.getReplyList().get(i));
            }else{
                mData.add(parentComment.getReplyList().get(i));
            }
        }
    }

    /**
     * This and each data-change override below call notifyDataSetChanged after the library update.
     * Every row is rebound, so the neighbour-dependent margins and the positions captured in click
     * handlers stay current.
     */
    @Override
    public void remove(int position) {
        super.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull ArticleItemEntity data) {
        super.addData(data);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull Collection<? extends ArticleItemEntity> newData) {
        super.addData(newData);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull Collection<? extends ArticleItemEntity> newData) {
        super.addData(position, newData);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull ArticleItemEntity data) {
        super.addData(position, data);
        notifyDataSetChanged();
    }

    @Override
    public void setData(@IntRange(from = 0) int index, @NonNull ArticleItemEntity data) {
        super.setData(index, data);
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(@Nullable List<ArticleItemEntity> data) {
        super.setNewData(data);
        notifyDataSetChanged();
    }
}
