/*
 * Binds notification entries about comments and forwards into feed rows and wires their click
 * targets. Each bind fills the sender header, the comment text (a reply chain when action is "4"),
 * a chain of forwarders built as clickable spans, an optional image with a play marker, and a
 * deleted state driven by is_delete. Taps on names and on the head open PersonalCenterActivity
 * with the user id and type "1". The reply button opens CommentReplyActivity, and the forward area
 * opens an article detail screen chosen by type.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.CommentReply;
import com.lantavan.calldragon.model.response.NotificationBean;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.mine.CommentReplyActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.SpanUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

/**
 * Unlike the other adapters in this package, it extends BaseQuickAdapter directly and fixes its
 * own layout in the constructor.
 */
public class CommentListAdapter extends BaseQuickAdapter<NotificationBean, AutoViewHolder> {

    public CommentListAdapter() {
        super(R.layout.item_forward_artcle_list);
    }

    @Override
    protected void convert(AutoViewHolder helper, final NotificationBean item) {
        // The bottom user block of the shared layout is hidden on every bind in this list.
        helper.setGone(R.id.bottom_user_layout, false);
        UserHeadImageView userHeadImageView = helper.getView(R.id.img_top_user_head);
        userHeadImageView.loadLevelImage(item.getIcon());
        userHeadImageView.loadHeadImage(item.getLogo());
        userHeadImageView.setLevel(item.getAuth_level());
        helper.setText(R.id.tv_top_user_name, item.getName()).setText(R.id.tv_top_remark, TimeUtil.getStandardDate(item.getCreate_time()))
                .setText(R.id.tv_content, item.getTitle()).setText(R.id.tv_author, "@" + item.getAuthor_name());

        // Action "4" renders a reply: the first entry's text, the fixed reply marker, then the
        // second entry's to_name as a tappable link followed by a colon and its to_content. With a
        // single entry only the first part appears, and with a null list the field is set to empty
        // text.
        if (TextUtils.equals("4", item.getAction())) {
            SpanUtils spanUtils = new SpanUtils();
            if (item.getContent() != null) {
                if (item.getContent().size() > 0) {
                    spanUtils.append(item.getContent().get(0).getFrom_content() + "//回复");
                }
                if (item.getContent().size() > 1) {
                    spanUtils.append("@" + item.getContent().get(1).getTo_name())
                            .setClickSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(UiUtils.getContext(), PersonalCenterActivity.class);
                                    intent.putExtra("uid", item.getContent().get(1).getTo_uid());
                                    intent.putExtra("type", "1");
                                    // This launch goes through UiUtils.getContext() rather than
                                    // mContext, and the new-task flag is set on it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    UiUtils.getContext().startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Link spans are drawn in blue_85a4ff without the default
                                    // underline.
                                    ds.setColor(ContextCompat.getColor(UiUtils.getContext(), R.color.blue_85a4ff));
                                    ds.setUnderlineText(false);
                                }
                            })
                            .append(":" + item.getContent().get(1).getTo_content());
                }
            }
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the name
            // is styled but does nothing.
            helper.setText(R.id.tv_forwardUserContent, spanUtils.create());
            ((TextView) helper.getView(R.id.tv_forwardUserContent)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Other actions show only the first entry's text; an empty list clears the field.
            if (item.getContent() != null && item.getContent().size() > 0) {
                helper.setText(R.id.tv_forwardUserContent, item.getContent().get(0).getFrom_content());
            } else {
                helper.setText(R.id.tv_forwardUserContent, "");
            }
        }

        // Forwarders are joined as @name:content segments separated by //, and each name opens
        // that user's profile. With entries A, B and C the text reads @A:a//@B:b//@C:c.
        if (item.getForward_list() != null && item.getForward_list().size() > 0) {
            // The title view is shown only when there is at least one forwarder.
            helper.setGone(R.id.tvTitle, true);
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append("@" + item.getForward_list().get(0).getName())
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(UiUtils.getContext(), PersonalCenterActivity.class);
                            intent.putExtra("uid", item.getForward_list().get(0).getUid());
                            intent.putExtra("type", "1");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            UiUtils.getContext().startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(UiUtils.getContext(), R.color.blue_85a4ff));
                            ds.setUnderlineText(false);
                        }
                    })
                    .append(":" + item.getForward_list().get(0).getContent());
            int len = item.getForward_list().size();
            // The loop starts at 1 because the first forwarder was appended above without a
            // leading //.
            for (int i = 1; i < len; i++) {
                // The anonymous span captures a final copy of the index, because the loop variable
                // keeps changing.
                final int finalI = i;
                spanUtils.append("//").append("@" + item.getForward_list().get(i).getName())
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(UiUtils.getContext(), PersonalCenterActivity.class);
                                intent.putExtra("uid", item.getForward_list().get(finalI).getUid());
                                intent.putExtra("type", "1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                UiUtils.getContext().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(ContextCompat.getColor(UiUtils.getContext(), R.color.blue_85a4ff));
                                ds.setUnderlineText(false);
                            }
                        })
                        .append(":" + item.getForward_list().get(i).getContent());
            }
            helper.setText(R.id.tvTitle, spanUtils.create());
            ((TextView) helper.getView(R.id.tvTitle)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // With no forwarders, the title view is hidden entirely.
            helper.setGone(R.id.tvTitle, false);
        }

        if (!TextUtils.isEmpty(item.getImage_url())) {
            helper.setGone(R.id.image_layout, true);
            ImageLoader.load(mContext, item.getImage_url(), (ImageView) helper.getView(R.id.image_view));
            // The play marker shows when type is "5" or content_type is "3". It is hidden
            // otherwise, so a recycled row does not keep it.
            if (TextUtils.equals("5", item.getType()) || TextUtils.equals("3", item.getContent_type())) {
                helper.setGone(R.id.image_play, true);
            } else {
                helper.setGone(R.id.image_play, false);
            }
        } else {
            helper.setGone(R.id.image_layout, false);
        }


        // An empty is_delete means the item still exists: the forward area, author and reply
        // button are shown and the deletion notice is hidden. A non-empty value is itself the
        // notice text, shown in red while those controls are hidden.
        if (TextUtils.isEmpty(item.getIs_delete())) {
            helper.setGone(R.id.forward_layout, true).setGone(R.id.tv_author, true)
                    .setGone(R.id.btn_replay, true).setGone(R.id.tv_delete_content, false);
            helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.gray_666666));
        } else {
            helper.setGone(R.id.forward_layout, false).setGone(R.id.tv_author, false)
                    .setGone(R.id.btn_replay, false).setGone(R.id.btn_replay, false).setGone(R.id.tv_delete_content, true);
            helper.setTextColor(R.id.tv_delete_content, mContext.getResources().getColor(R.color.red_f86343));
            helper.setText(R.id.tv_delete_content, item.getIs_delete());
        }

        helper.getView(R.id.btn_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to reply to without a first content entry.
                if (item.getContent() == null || item.getContent().size() <= 0) {
                    return;
                }
                String content = item.getContent().get(0).getFrom_content();
                String to_name = item.getName();
                String to_uid = item.getFrom_uid();
                String comment_id = item.getContent().get(0).getId();
                // For a reply (action "4"), the target becomes the first entry's sender rather
                // than the notification's sender. The quoted content and the comment id always
                // come from the first entry.
                if (TextUtils.equals("4", item.getAction())) {
                    to_name = item.getContent().get(0).getFrom_name();
                    to_uid = item.getContent().get(0).getFrom_uid();

                }
                Intent intent = new Intent(mContext, CommentReplyActivity.class);
                intent.putExtra("name", to_name);
                intent.putExtra("from_uid", to_uid);
                // type and data identify the item being replied on and are passed through
                // unchanged.
                intent.putExtra("type", item.getType());
                intent.putExtra("data", item.getData());
                intent.putExtra("content", content);
                intent.putExtra("comment_id", comment_id);
                mContext.startActivity(intent);
            }
        });

        helper.getView(R.id.forward_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when from_uid is "0" or when the item is marked deleted.
                if (TextUtils.equals("0",item.getFrom_uid())) {
                    return;
                }
                if (!TextUtils.isEmpty(item.getIs_delete())) {
                    return;
                }
                Class mClass = null;
                String type = "";
                // When author_data is set, author_type and author_data choose the screen and the
                // id; otherwise type and data do.
                if (TextUtils.isEmpty(item.getAuthor_data())) {
                    type = item.getType();
                } else {
                    type = item.getAuthor_type();
                }
                // Type "1" opens AiyoArticleDetailActivity, "2" NormalArticleDetailActivity, "4"
                // CircleArticleDetailActivity and "5" VideoArticleDetailActivity. Any other value,
                // including null, leaves mClass null, and the tap is ignored.
                switch (type == null ? "" : type) {
                    case "1":
                        mClass = AiyoArticleDetailActivity.class;
                        if (item.getForward_list() != null && item.getForward_list().size() > 0) {
                            mClass = AiyoArticleDetailActivity.class;
                        }
                        break;
                    case "2":
                        mClass = NormalArticleDetailActivity.class;
                        break;
                    case "4":
                        mClass =  CircleArticleDetailActivity.class;
                        break;
                    case "5":
                        mClass =  VideoArticleDetailActivity.class;
                        break;
                }
                if (mClass == null) {
                    return;
                }
                Intent intent = new Intent(mContext, mClass);
                if (TextUtils.isEmpty(item.getAuthor_data())) {
                    // The chosen id goes out under the "id" extra, the same key for every detail
                    // screen.
                    intent.putExtra("id", item.getData());
                } else {
                    intent.putExtra("id", item.getAuthor_data());
                }
                mContext.startActivity(intent);
            }
        });

        helper.getView(R.id.img_top_user_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A from_uid of "0" gets no profile link, matching the guard on the forward area.
                if (!TextUtils.equals("0",item.getFrom_uid())) {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", item.getFrom_uid());
                    intent.putExtra("type", "1");
                    mContext.startActivity(intent);
                }

            }
        });
    }
}
