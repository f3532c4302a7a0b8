/*
 * Binds each NotificationBean into a row of the like list through BaseQuickAdapter's convert
 * callback. That callback runs for every row shown and may be handed a holder that last showed
 * another item. Each row gets the sender's head image and time, an optional coloured action line,
 * the target's title and a quote line. The quote line is a chain of clickable "@name:text"
 * segments built with SpanUtils. Below it sit an optional image and a deleted-content notice that
 * replaces the forwarded block. Click handlers are rebuilt on every bind. Names and heads open
 * PersonalCenterActivity, and the forwarded block opens one of four article detail activities
 * chosen from a type string.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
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
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.SpanUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class LikeListAdapter extends BaseQuickAdapter<NotificationBean, AutoViewHolder> {
    public LikeListAdapter() {
        super(R.layout.item_forward_artcle_list);
    }

    @Override
    protected void convert(AutoViewHolder holder, NotificationBean item) {
        // The reply button and bottom user bar are hidden on every bind, so a reused holder never
        // shows them in this list.
        holder.setGone(R.id.btn_replay,false).setGone(R.id.bottom_user_layout,false);
        UserHeadImageView topImg = holder.getView(R.id.img_top_user_head);
        // The level is set on the head view before the head and level images are loaded.
        topImg.setLevel(item.getAuth_level());
        topImg.loadHeadImage(item.getLogo());
        topImg.loadLevelImage(item.getIcon());
        holder.setText(R.id.tv_top_user_name, item.getName())
                .setText(R.id.tv_top_remark, TimeUtil.getStandardDate(item.getCreate_time()));

        // Only action "3" gets the red-coloured prefix followed by the prompt; any other action
        // sets an empty line. Html.fromHtml turns the font tag into a colour span.
        holder.setText(R.id.tv_forwardUserContent, Html.fromHtml(
                TextUtils.equals(item.getAction(),"3")?"<font color='#F86442'>赞了</font>" + item.getPrompt():""))
                .setText(R.id.tv_author, "@" + item.getAuthor_name())
                .setText(R.id.tv_content, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());

        // The quote line is shown only when content has at least one entry. Its text then comes
        // from the first entry's from_content, or else from forward_list, or it is hidden when
        // both are empty.
        if (item.getContent() != null && item.getContent().size() > 0) {
            holder.setGone(R.id.tvTitle,true);
            SpanUtils spanUtils = new SpanUtils();
            if (!TextUtils.isEmpty(item.getContent().get(0).getFrom_content())) {
                // The name span opens PersonalCenterActivity without a uid, passing only position
                // 0 and type "0".
                spanUtils.append("@" + item.getMy_name())
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(UiUtils.getContext(), PersonalCenterActivity.class);
                                    intent.putExtra("position",0);
                                    intent.putExtra("type","0");
                                // UiUtils.getContext() is not known to be an Activity, and
                                // starting an activity from a non-Activity context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                UiUtils.getContext().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // super runs first so the link's other paint settings stay; only
                                // the colour is replaced and the underline removed.
                                ds.setColor(ContextCompat.getColor(UiUtils.getContext(), R.color.blue_85a4ff));
                                ds.setUnderlineText(false); //去掉下划线
                            }
                        })
                        .append(":" + item.getContent().get(0).getFrom_content());
                holder.setText(R.id.tvTitle, spanUtils.create());
            } else if (item.getForward_list() != null && item.getForward_list().size() > 0) {
                // The first forward entry renders as "@name:content", and each later entry is
                // appended as "//@name:content". For example, entries A, B and C give
                // "@A:a//@B:b//@C:c", and each name opens its own uid.
                spanUtils.append("@" + item.getForward_list().get(0).getName())
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(UiUtils.getContext(), PersonalCenterActivity.class);
                                intent.putExtra("uid",item.getForward_list().get(0).getUid());
                                intent.putExtra("type","1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                UiUtils.getContext().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(ContextCompat.getColor(UiUtils.getContext(), R.color.blue_85a4ff));
                                ds.setUnderlineText(false); //去掉下划线
                            }
                        })
                        .append(":" + item.getForward_list().get(0).getContent());
                // The loop starts at 1 because entry 0 was appended above.
                final int size = item.getForward_list().size();
                for (int i = 1; i < size; i++) {
                    // The anonymous class can only capture an effectively final local, so the
                    // index is copied. The entry's uid is looked up in forward_list when the click
                    // happens.
                    final int finalI = i;
                    spanUtils.append("//")
                            .append("@" + item.getForward_list().get(i).getName())
                            .setClickSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(UiUtils.getContext(), PersonalCenterActivity.class);
                                    intent.putExtra("uid",item.getForward_list().get(finalI).getUid());
                                    intent.putExtra("type","1");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    UiUtils.getContext().startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ContextCompat.getColor(UiUtils.getContext(), R.color.blue_85a4ff));
                                    ds.setUnderlineText(false); //去掉下划线
                                }
                            })
                            .append(":" + item.getForward_list().get(i).getContent());
                }
                holder.setText(R.id.tvTitle, spanUtils.create());
            } else {
                holder.setGone(R.id.tvTitle,false);
            }
            ((TextView) holder.getView(R.id.tvTitle)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.setGone(R.id.tvTitle,false);
        }
        if (!TextUtils.isEmpty(item.getImage_url())) {
            holder.setGone(R.id.image_layout,true);
            ImageLoader.load(mContext, item.getImage_url(), (ImageView) holder.getView(R.id.image_view));
            // The play overlay shows when type is "5" or content_type is "3", and is hidden
            // otherwise so a reused holder does not keep it.
            if (TextUtils.equals("5", item.getType()) || TextUtils.equals("3", item.getContent_type())) {
                holder.setGone(R.id.image_play,true);
            } else {
                holder.setGone(R.id.image_play,false);
            }
        } else {
            holder.setGone(R.id.image_layout,false);
        }

        // An empty is_delete means the target is shown normally: forwarded block and author
        // visible, notice hidden, content in gray. A non-empty is_delete is itself the notice
        // text, shown in red while the block and author are hidden.
        if (TextUtils.isEmpty(item.getIs_delete())) {
            holder.setGone(R.id.forward_layout,true).
                    setGone(R.id.tv_author,true).
                    setGone(R.id.tv_delete_content,false);
            holder.setTextColor(R.id.tv_content,mContext.getResources().getColor(R.color.gray_666666));
        } else {
            holder.setGone(R.id.forward_layout,false).
                    setGone(R.id.tv_author,false).
                    setGone(R.id.tv_delete_content,true);
            holder.setTextColor(R.id.tv_delete_content,mContext.getResources().getColor(R.color.red_f86343));
            holder.setText(R.id.tv_delete_content,item.getIs_delete());

        }

        // The listener is replaced on every bind so it reads the item now in this row.
        holder.getView(R.id.forward_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when from_uid is "0" or the target carries a delete notice.
                if(TextUtils.equals("0",item.getFrom_uid()) || !TextUtils.isEmpty(item.getIs_delete())){
                    return;
                }
                String type;
                // When author_data is empty, the row's own type and data are used; otherwise
                // author_type and author_data. Type and id are always taken from the same source.
                if(TextUtils.isEmpty(item.getAuthor_data())){
                    type=item.getType();
                }else {
                    type=item.getAuthor_type();
                }
                Class c = null;
                // Switching on a null String throws NullPointerException, so null maps to "".
                // Types 1, 2, 5 and 4 each pick a detail activity; any other value leaves c null
                // and the tap is ignored.
                switch (type == null ? "" : type) {
                    case "1":
                        c = AiyoArticleDetailActivity.class;
                        break;
                    case "2":
                        c = NormalArticleDetailActivity.class;
                        break;
                    case "5":
                        c = VideoArticleDetailActivity.class;
                        break;
                    case "4":
                        c = CircleArticleDetailActivity.class;
                        break;
                    default:
                        break;
                }
                if (c == null) return;
                // The row's mContext is used here, so no NEW_TASK flag is set, unlike the span
                // handlers.
                Intent intent = new Intent(mContext, c);
                if(TextUtils.isEmpty(item.getAuthor_data())){
                    intent.putExtra("id", item.getData());
                }else {
                    intent.putExtra("id",item.getAuthor_data());
                }
                mContext.startActivity(intent);
            }
        });
        // A head tap opens the sender's PersonalCenterActivity with uid and type "1", except when
        // from_uid is "0".
        holder.getView(R.id.img_top_user_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转个人中心
                if(!TextUtils.equals("0",item.getFrom_uid())){
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid",item.getFrom_uid());
                    intent.putExtra("type","1");
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
