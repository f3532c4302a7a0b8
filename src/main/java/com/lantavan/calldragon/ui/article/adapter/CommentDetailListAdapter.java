/*
 * Shows the replies on the comment detail screen, using ArticleDetailAdapter with
 * ArticleCommentDetailActivity as the host class. Reply rows are inflated from the comment layout
 * with a pressed-state background, and convertReply fills in name, content, time, like count and
 * avatar. It adds a clickable "@name" prefix for replies that have a target user and a cid. Like,
 * reply and delete actions go through this class's own CommentListener, set with setListener, and
 * each needs a non-null listener to have any effect.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.ui.article.ArticleCommentDetailActivity;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.SpanUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;

public class CommentDetailListAdapter extends ArticleDetailAdapter{
    /**
     * Passes ArticleCommentDetailActivity.class to the parent constructor as the host class.
     */
    public CommentDetailListAdapter(){
        super(ArticleCommentDetailActivity.class);
    }
    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // 回复使用评论的布局
        if(viewType == ArticleItemEntity.TYPE_REPLY){
            // Passing TYPE_COMMENT makes reply rows inflate the comment layout, so the view ids
            // that convertReply fills (name, content, time, like, avatar, delete) exist in them.
            AutoViewHolder holder = super.onCreateDefViewHolder(parent, ArticleItemEntity.TYPE_COMMENT);
            holder.itemView.setBackgroundResource(R.drawable.reply_press_bg);
            return holder;
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * convert回复
     */
    @Override
    public void convertReply(final ArticleComment.Reply item, AutoViewHolder helpers) {
        // Data index from the adapter position minus header rows; the listeners below receive this
        // value as it was at bind time.
        int position = helpers.getAdapterPosition() - getHeaderLayoutCount();
        // Sets 20-unit left and right margins on each reply row's root view.
        ViewGroup.MarginLayoutParams rootlp = (ViewGroup.MarginLayoutParams)helpers.itemView.getLayoutParams();
        rootlp.leftMargin = AutoUtils.getPercentWidthSize(20);
        rootlp.rightMargin = AutoUtils.getPercentWidthSize(20);
        SpanUtils spanUtils = new SpanUtils();
        // The "@name" prefix is added only when the reply has a to_user and its cid is neither
        // empty nor "0"; a null cid fails the isEmpty check.
        if(item.getTo_user() != null && !TextUtils.equals("0", item.getCid()) && !TextUtils.isEmpty(item.getCid())) {
            spanUtils.append("回复").append("@" + item.getTo_user().getName()).setClickSpan(new ClickableSpan() {
                // The span keeps the context only through a weak reference; once the context is
                // gone, coloring and clicks are skipped.
                WeakReference<Context> cwp = new WeakReference<Context>(mContext);
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if (cwp.get() != null) {
                        // Draws the name in blue without the default link underline.
                        ds.setColor(UiUtils.getColor(cwp.get(), R.color.blue_85a4ff));
                        ds.setUnderlineText(false);
                    }
                }

                @Override
                public void onClick(View widget) {
                   if (cwp.get() != null) {
                        Intent intent = new Intent(cwp.get(), PersonalCenterActivity.class);
                        intent.putExtra("uid", item.getTo_user().getId());
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);
                   }
                }
            });
        }
        // The reply text is appended after any prefix, and create() builds the final styled text
        // set on tv_content.
        SpannableStringBuilder content = spanUtils.append(item.getContent()).create();
        item.getContent();
        helpers.setText(R.id.tv_user_name,item.getName())
                .setText(R.id.tv_content, content)
                .setText(R.id.tv_time, TimeUtil.getStandardDate(item.getCreate_time()))
                .setText(R.id.tv_like_num, NumberUtils.formatNum(item.getLikes()));
        SuperTextView likeText = (SuperTextView) helpers.getView(R.id.tv_like_num);
        // The red icon needs a login and a like status of exactly "1"; a null status gives gray.
        if(UserDataUtils.isLogin() && TextUtils.equals(item.getLike_status(),"1")){
            likeText.setCompoundDrawables(UiUtils.getDrawable(mContext,R.drawable.icon_like_red),null,null,null);
        }else{
            likeText.setCompoundDrawables(UiUtils.getDrawable(mContext,R.drawable.icon_like_gray),null,null,null);
        }
        ImageLoader.load(mContext,item.getLogo(),(ImageView) helpers.getView(R.id.img_user_head));
        helpers.getView(R.id.tv_like_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens the login screen instead of calling onLike.
                if (!UserDataUtils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if(mCommentListener !=null){
                        mCommentListener.onLike(item,position);
                    }
                }
            }
        });
        helpers.getView(R.id.img_user_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("uid",item.getUid());
                mContext.startActivity(intent);
            }
        });
        // Tapping anywhere on the row replies to this reply; like the like button, it requires a
        // login.
        helpers.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserDataUtils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if(mCommentListener != null) {
                        mCommentListener.onReply(item,position);
                    }
                }
            }
        });
        // The delete button is shown only for the current user's own replies, and the else branch
        // hides it again on recycled rows.
        if(UserDataUtils.isMySelf(item.getUid())){
            helpers.setGone(R.id.tv_delete,true);
            helpers.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    AlertDialog finished = dialog.create();
                    finished.setCanceledOnTouchOutside(true);
                    // Confirming hands the reply and its bound index to onDelete; the adapter does
                    // not remove the row itself.
                    dialog.setMessage("确定删除这条评论吗？")
                            .setNegativeButton("取消",null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(mCommentListener != null) {
                                        mCommentListener.onDelete(item,position);
                                    }
                                }
                            })
                            .show();
                }
            });
        }else{
            helpers.setGone(R.id.tv_delete,false);
        }
    }

    /**
     * Callbacks for reply rows; the position is the data index captured when the row was bound.
     */
    public interface CommentListener{
        void onReply(ArticleComment.Reply reply, int position);
        void onLike(ArticleComment.Reply reply, int position);
        void onDelete(ArticleComment.Reply reply, int position);
    }
    /**
     * Null until setListener is called; each tap handler checks it, so actions do nothing without
     * a listener.
     */
    private CommentListener mCommentListener;
    public void setListener(CommentListener commentListener){
        mCommentListener = commentListener;
    }

}
