/*
 * Binds a mixed feed of followed users' posts into list rows, choosing one of six layouts from
 * each item's type. Type-1 rows are original posts: showOriginalView resets every view to a
 * baseline, fills the shared header, counters and badges in showDatacommon, then shows, hides or
 * sizes media according to the item's mold string. Types 2, 3, 4 and 6 are forwarded posts that
 * share showUserView for the header and showForwardContent for the forwarding text chain, each
 * with its own preview of the forwarded content. Taps start detail activities, a product web page
 * or an ad page, each keyed by an id passed as an intent extra. The four show flags are adapter
 * state read during binding, so they affect only rows bound after they are set.
 */
package com.lantavan.calldragon.ui.circle.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.AdvertisementUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.SpanUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.MyJCVideoPlayer;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The base class picks the layout for each row from the type the item reports and calls convert
 * with a holder inflated from that layout. Holders are reused for later items of the same type, so
 * any view state that a bind path leaves untouched, such as visibility, listeners or layout
 * heights, stays as the previous item left it.
 */
public class MyFollowAdapter extends BaseMultiItemQuickAdapter<MyFollow, AutoViewHolder> {

    /**
     * Allows the pinned badge in showDatacommon when an item's is_top is "1". It is read only
     * while binding type-1 rows, so rows already on screen change only when they are bound again.
     */
    private boolean showMakeTop;
    /**
     * Allows the pinned badge for items whose travel_top is "1". showDatacommon tests this pairing
     * before the is_top and is_hot ones, so it wins when several apply.
     */
    private boolean showMakeTravelTop;
    /**
     * Allows the hot badge for items whose is_hot is "1", but only when neither pinned case in
     * showDatacommon has already matched.
     */
    private boolean showMakeHot;
    /**
     * Starts true, unlike the other flags. When false, a row without goods, badge or cate_name
     * leaves the category slot empty instead of showing the circle name.
     */
    private boolean showMomentCate = true;

    /**
     * Registers a layout for each item type the feed can report: type 1 is bound by
     * showOriginalView, types 2 to 6 by the forwarded-post branches of convert.
     */
    public MyFollowAdapter(List<MyFollow> data) {
        super(data);
        addItemType(1, R.layout.item_pesonal_article_list);
        addItemType(2, R.layout.item_forward_artcle_list);
        addItemType(3, R.layout.item_forward_aiyo_list);
        addItemType(4, R.layout.item_forward_video_list);
        addItemType(5, R.layout.item_forward_live_list);
        addItemType(6, R.layout.item_forward_delete_list);
    }

    public void setShowMakeTop(boolean isShowMakeTop) {

        this.showMakeTop = isShowMakeTop;
    }

    public void setShowMakeTravelTop(boolean showMakeTravelTop) {
        this.showMakeTravelTop = showMakeTravelTop;
    }

    public void setShowMakeHot(boolean isShowMakeHot) {
        this.showMakeHot = isShowMakeHot;
    }

    public void setShowMomentCate(boolean showMomentCate) {
        this.showMomentCate = showMomentCate;
    }

    /**
     * Dispatches on the holder's view type, which the base class derived from the item, then
     * handles the location label once for every type after the switch.
     */
    @Override
    protected void convert(AutoViewHolder holder, final MyFollow item) {
        switch (holder.getItemViewType()) {
            case 1:
                showOriginalView(holder, item);
                break;
            case 2:
                // The row itself opens AiyoArticleDetailActivity with the forwarding post's own
                // id. Types 2, 3, 4 and 6 all bind the row this way, while the forwarded block
                // below gets a separate listener that uses the forwarded content's id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        mContext.startActivity(intent);
                    }
                });
                // A tap on the forwarded block opens the forwarded post as a normal article. The
                // null test runs at tap time, so missing forwarded content makes the tap do
                // nothing.
                holder.getView(R.id.forward_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getForw_content() == null) {
                            return;
                        }
                        Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
                        intent.putExtra("id", item.getForw_content().getId());
                        mContext.startActivity(intent);
                    }
                });
                //上部图文转发内容
                showUserView(holder, item);
                // These two helpers fill the upper part of the row (author header, counters and
                // forwarding text); the statements after them fill the forwarded preview.
                showForwardContent(holder, item);

                //下方原内容
                holder.setGone(R.id.forward_layout, true);
                holder.setText(R.id.tv_author, "@" + item.getForw_content().getName());
                holder.setText(R.id.tv_content, item.getForw_content().getTitle());
                // Only the first picture is loaded as the cover. A non-empty url on the forwarded
                // content also shows the play icon, and a null or empty picture list hides the
                // whole image block.
                if (item.getForw_content().getPic() != null && item.getForw_content().getPic().size() > 0) {
                    holder.setGone(R.id.image_layout, true);
                    ImageLoader.load(mContext, item.getForw_content().getPic().get(0), (ImageView) holder.getView(R.id.image_view));
                    if (!TextUtils.isEmpty(item.getForw_content().getUrl())) {
                        holder.setGone(R.id.image_play, true);
                    } else {
                        holder.setGone(R.id.image_play, false);
                    }
                } else {
                    holder.setGone(R.id.image_layout, false);
                }

                break;
            case 3:
                // Same row listener as type 2; here the forwarded block opens
                // AiyoArticleDetailActivity instead of the normal article page.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        mContext.startActivity(intent);
                    }
                });
                holder.getView(R.id.forward_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getForw_content() == null) {
                            return;
                        }
                        Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
                        intent.putExtra("id", item.getForw_content().getId());
                        mContext.startActivity(intent);
                    }
                });
                showUserView(holder, item);
                showForwardContent(holder, item);
                //下方原内容
                holder.setText(R.id.tv_author, "@" + item.getForw_content().getName())
                        .setText(R.id.tv_content, item.getForw_content().getTitle());
                // Fills a three-slot picture strip from the forwarded pictures. Sizes 1, 2 and
                // 3-or-more each take their own branch; a null or empty list falls to the else
                // that hides the strip.
                if (item.getForw_content().getPic() != null && item.getForw_content().getPic().size() > 0) {
                    if (item.getForw_content().getPic().size() == 0) return;
                    // Each slot opens PhotoViewActivity with the full picture list and that slot's
                    // index, so tapping the second slot of a five-picture post starts the viewer
                    // at index 1 with all five pictures available. The listeners are set on all
                    // three slots even when some are hidden below.
                    holder.getView(R.id.iv_pic1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PhotoViewActivity.class);
                            intent.putStringArrayListExtra("photos", item.getForw_content().getPic());
                            intent.putExtra("position", 0);
                            mContext.startActivity(intent);
                        }
                    });
                    holder.getView(R.id.iv_pic2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PhotoViewActivity.class);
                            intent.putStringArrayListExtra("photos", item.getForw_content().getPic());
                            intent.putExtra("position", 1);
                            mContext.startActivity(intent);
                        }
                    });
                    holder.getView(R.id.iv_pic3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PhotoViewActivity.class);
                            intent.putStringArrayListExtra("photos", item.getForw_content().getPic());
                            intent.putExtra("position", 2);
                            mContext.startActivity(intent);
                        }
                    });
                    // The more-pictures shadow and counter start hidden on every bind and are
                    // shown again only in the more-than-three branch, so a reused holder does not
                    // keep the previous item's overlay.
                    holder
                            .setGone(R.id.ll_pic, true)
                            .setGone(R.id.iv_shadow, false)
                            .setGone(R.id.stv_aiyo_pic_total, false);
                    if (item.getForw_content().getPic().size() == 1) {
                        holder
                                .setGone(R.id.iv_pic1, true)
                                .setGone(R.id.iv_pic2, false)
                                .setGone(R.id.iv_pic3, false);
                        // One picture: the width between two 24-unit side margins is halved, and
                        // the strip gets a 7:16 height of that. On a 1080-pixel screen where the
                        // margin scales to 24 pixels, iw = (1080 - 48) / 2 = 516 and height = 516
                        // * 7 / 16 = 225 after integer division.
                        int iw = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2) / 2;
                        int height = iw * 7 / 16;
                        holder.getView(R.id.ll_pic).getLayoutParams().height = height;
                        ImageLoader.load(mContext, item.getForw_content().getPic().get(0), (ImageView) holder.getView(R.id.iv_pic1));
                    } else if (item.getForw_content().getPic().size() == 2) {
                        holder
                                .setGone(R.id.iv_pic1, true)
                                .setGone(R.id.iv_pic2, true)
                                .setGone(R.id.iv_pic3, false);
                        // Two pictures use the same strip height as three: the width between the
                        // side margins, less one 8-unit gap, divided by three. With 1080 pixels,
                        // 24-pixel margins and an 8-pixel gap that is (1080 - 48 - 8) / 3 = 341.
                        int height = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8)) / 3;
                        holder.getView(R.id.ll_pic).getLayoutParams().height = height;
                        // INVISIBLE set after the GONE above wins, so the third slot keeps its
                        // space in the layout while showing nothing.
                        holder.getView(R.id.iv_pic3).setVisibility(View.INVISIBLE);
                        ImageLoader.load(mContext, item.getForw_content().getPic().get(0), (ImageView) holder.getView(R.id.iv_pic1));
                        ImageLoader.load(mContext, item.getForw_content().getPic().get(1), (ImageView) holder.getView(R.id.iv_pic2));
                    } else if (item.getForw_content().getPic().size() >= 3) {
                        holder
                                .setGone(R.id.iv_pic1, true)
                                .setGone(R.id.iv_pic2, true)
                                .setGone(R.id.iv_pic3, true);

                        int height = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8)) / 3;
                        holder.getView(R.id.ll_pic).getLayoutParams().height = height;

                        // More than three pictures: a square shadow sized to the strip height is
                        // shown, and the counter gives how many pictures are left out, for example
                        // "+2" for five. Its top padding is height / 2.5, which is 136 for a
                        // 341-pixel strip.
                        if (item.getForw_content().getPic().size() > 3) {
                            holder
                                    .setGone(R.id.iv_shadow, true)
                                    .setGone(R.id.stv_aiyo_pic_total, true);
                            holder.getView(R.id.iv_shadow).getLayoutParams().width = height;
                            holder.getView(R.id.iv_shadow).getLayoutParams().height = height;
                            holder.setText(R.id.stv_aiyo_pic_total, "+" + (item.getForw_content().getPic().size() - 3));
                            holder.getView(R.id.stv_aiyo_pic_total).setPadding(0, (int) (height / 2.5), 0, 0);
                        }
                        ImageLoader.load(mContext, item.getForw_content().getPic().get(0), (ImageView) holder.getView(R.id.iv_pic1));
                        ImageLoader.load(mContext, item.getForw_content().getPic().get(1), (ImageView) holder.getView(R.id.iv_pic2));
                        ImageLoader.load(mContext, item.getForw_content().getPic().get(2), (ImageView) holder.getView(R.id.iv_pic3));
                    }
                } else {
                    // No pictures: the strip and both overlay views are hidden.
                    holder.setGone(R.id.ll_pic, false)
                            .setGone(R.id.iv_shadow, false)
                            .setGone(R.id.stv_aiyo_pic_total, false);
                }

                break;
            case 4:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        mContext.startActivity(intent);
                    }
                });
                // The forwarded block opens VideoArticleDetailActivity for the forwarded id, with
                // the same tap-time null test as the other forward types.
                holder.getView(R.id.forward_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getForw_content() == null) {
                            return;
                        }
                        Intent intent = new Intent(mContext, VideoArticleDetailActivity.class);
                        intent.putExtra("id", item.getForw_content().getId());
                        mContext.startActivity(intent);
                    }
                });

                showUserView(holder, item);
                showForwardContent(holder, item);
                holder
                        .setText(R.id.tv_author, "@" + item.getForw_content().getName())
                        .setText(R.id.tv_content, item.getForw_content().getTitle());

                // The player is first given an empty source and then the forwarded url, both in
                // normal screen layout. Play counting is attached to the forwarding item's id, not
                // the forwarded content's id.
                MyJCVideoPlayer videoplayer = holder.getView(R.id.videoplayer);
                videoplayer.setUp("", JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                videoplayer.setNeedCountPlay(true, item.getId());
                videoplayer.setUp(item.getForw_content().getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only the first forwarded picture becomes the thumbnail; with a null or empty
                // picture list the thumbnail load is skipped.
                if (item.getForw_content().getPic() != null && item.getForw_content().getPic().size() > 0)
                    ImageLoader.load(mContext, item.getForw_content().getPic().get(0), videoplayer.thumbImageView);
                // The forwarded content's duration string is handed to the player as given, with
                // no formatting here.
                videoplayer.setTime(item.getForw_content().getDuration());
                break;
            // Type 5 gets no content or click binding in this switch; only the location handling
            // after it runs for these rows.
            case 5:


                break;
            // Type 6 binds just the row tap, the header and the forwarding text; unlike the other
            // forward types it sets no listener or content on a forwarded block.
            case 6:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        mContext.startActivity(intent);
                    }
                });
                showUserView(holder, item);
                showForwardContent(holder, item);
                break;
        }
        // BaseViewHolder.getView returns null when the layout has no view with that id, so the
        // null checks let layouts without tv_location skip this. A non-empty location shows the
        // label; an empty or null one hides it, which also clears a label a reused holder left
        // visible.
        SuperTextView tv_location = holder.getView(R.id.tv_location);
        if (tv_location != null && !TextUtils.isEmpty(item.getLocation())) {
            tv_location.setVisibility(View.VISIBLE);
            tv_location.setText(item.getLocation());
        } else if (tv_location != null) {
            tv_location.setVisibility(View.GONE);
        }


    }

    private void showForwardContent(AutoViewHolder holder, MyFollow item) {
        //转发的内容
        TextView tv_forwardUserContent = holder.getView(R.id.tv_forwardUserContent);
        SpanUtils spanUtils = new SpanUtils().append("");
        List<MyFollow.User_content> user_content = item.getUser_content();

        // The builder gets the same title-or-content choice as the plain text below, so the styled
        // version only adds the chain after it; with both empty the chain stands alone.
        if (!TextUtils.isEmpty(item.getTitle())) {
            spanUtils.append(item.getTitle());
        } else if (!TextUtils.isEmpty(item.getContent())) {
            spanUtils.append(item.getContent());
        }
        // Plain text is always set first, so rows without a chain still show text and a reused
        // holder's old styled text is replaced.
        if (!TextUtils.isEmpty(item.getTitle())) {
            tv_forwardUserContent.setText(item.getTitle());
        } else {
            tv_forwardUserContent.setText(item.getContent());
        }

        if (user_content != null && user_content.size() > 0) {
            final int size = user_content.size();
            for (int i = 0; i < size; i++) {
                // finalI holds this pass's index for the anonymous span, which runs later on a tap
                // and looks the entry up again by that index.
                final int finalI = i;
                String userName = "@" + user_content.get(i).getName();
                spanUtils.append("//")
                        .append(userName)
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The tap opens PersonalCenterActivity for that entry's uid with
                                // type "1". It starts from UiUtils.getContext() rather than
                                // mContext, and FLAG_ACTIVITY_NEW_TASK lets Android start an
                                // activity from a context that is not itself an Activity.
                                Intent intent = new Intent(UiUtils.getContext(), PersonalCenterActivity.class);
                                intent.putExtra("uid", user_content.get(finalI).getUid());
                                intent.putExtra("type", "1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                UiUtils.getContext().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Draws each name in the app's link blue and turns off the
                                // underline that ClickableSpan draws by default.
                                ds.setColor(ContextCompat.getColor(UiUtils.getContext(), R.color.blue_85a4ff));

                                ds.setUnderlineText(false);

                            }
                        })
                        .append(":" + user_content.get(i).getContent());
            }

            // The styled string replaces the plain text only when a chain exists.
            tv_forwardUserContent.setText(spanUtils.create());
            // LinkMovementMethod makes the TextView pass taps to its ClickableSpans; without it
            // the names would not respond.
            tv_forwardUserContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Fills the header and counters of forwarded rows from the forwarding item's own fields.
     */
    private void showUserView(AutoViewHolder holder, MyFollow item) {

        UserHeadImageView img_top_user_head = holder.getView(R.id.img_top_user_head);
        img_top_user_head.setLevel(item.getAuth_level());
        img_top_user_head.loadHeadImage(item.getLogo());
        img_top_user_head.loadLevelImage(item.getIcon());

        holder.setText(R.id.tv_top_user_name, item.getUname());
        // Remarks longer than 12 characters are cut to 12 plus "..." and written back into the
        // item. Rebinding is stable: the stored 15-character text is cut at the same 12 characters
        // and gets the same ending, so it does not shrink further.
        if (!TextUtils.isEmpty(item.getRemark()) && item.getRemark().length() > 12) {
            item.setRemark(item.getRemark().substring(0, 12) + "...");
        }
        // An empty remark shows the noRemark string resource; the time label uses
        // TimeUtil.getStandardDate on create_time.
        holder.setText(R.id.tv_top_remark, TextUtils.isEmpty(item.getRemark()) ? mContext.getString(R.string.noRemark) : item.getRemark())
                .setText(R.id.tv_bottom_4, TimeUtil.getStandardDate(item.getCreate_time()));

        holder.setGone(R.id.btn_replay, false);
        holder.setText(R.id.tv_bottom_2, NumberUtils.formatNum(item.getComment()))
                .setText(R.id.tv_bottom_3, NumberUtils.formatNum(item.getLikes()))
                .setText(R.id.tv_bottom_1, NumberUtils.formatNum(item.getPv()));

        // A row with a non-empty comment count other than "0" hides the view-count pair; otherwise
        // the comment pair is hidden. For a comment count of "0", img_bottom_2 and tv_bottom_2 go
        // GONE while the view-count pair is left untouched.
        if (!TextUtils.isEmpty(item.getComment()) && !TextUtils.equals("0", item.getComment())) {
            holder.setGone(R.id.img_bottom_1, false)
                    .setGone(R.id.tv_bottom_1, false);
        } else {
            holder.setGone(R.id.img_bottom_2, false)
                    .setGone(R.id.tv_bottom_2, false);
        }

    }

    /**
     * Binds a type-1 row. Order matters: resetViewVisible sets the baseline visibility, the goods
     * block and listeners follow, showDatacommon fills the header, text, counters and badges, and
     * the mold branch runs last, so its visibility and size settings win over both earlier steps.
     */
    private void showOriginalView(AutoViewHolder viewHolder, final MyFollow myFollowBean) {
        resetViewVisible(viewHolder);
        MyJCVideoPlayer videoplayer = viewHolder.getView(R.id.videoplayer);
        // The last-read marker follows the item's flag. addOnClickListener registers it for the
        // adapter's item-child click callback, so the host screen handles that tap rather than
        // this class.
        viewHolder.setGone(R.id.tv_lastRead, myFollowBean.isShowLastRead()).addOnClickListener(R.id.tv_lastRead);
        // A product attached to the post shows the goods block with picture, name and want-to-buy
        // count; tapping it goes through clickGood.
        if (myFollowBean.getGoods() != null) {
            viewHolder.setGone(R.id.goods_layout, true);
            ImageLoader.load(mContext, myFollowBean.getGoods().getPic(), (ImageView) viewHolder.getView(R.id.img_goods));
            viewHolder.setText(R.id.tv_goods_description, myFollowBean.getGoods().getGoods_name());
            viewHolder.setText(R.id.tv_num_want_to_buy, NumberUtils.formatNum(myFollowBean.getGoods().getGoods_likes()) + "人");
            viewHolder.getView(R.id.goods_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickGood(myFollowBean);
                }
            });
        } else {
            viewHolder.setGone(R.id.goods_layout, false);
        }

        // One listener routes taps by mold: dynamic to the aiyo detail, video to the live page
        // with its status, content and travel to the article page, ad to the first ad material,
        // clips to the short-video page, circle to the circle article page. Any other mold, or a
        // null one, makes the tap do nothing.
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("dynamic", myFollowBean.getMold())) {
                    goToAiyoDetail(myFollowBean.getId());
                } else if (TextUtils.equals("video", myFollowBean.getMold())) {
                    goToLiveDetail(myFollowBean.getId(), myFollowBean.getStatus());
                } else if (TextUtils.equals("content", myFollowBean.getMold()) || TextUtils.equals("travel", myFollowBean.getMold())) {
                    //文章
                    goToArtcleDetail(myFollowBean.getId());
                } else if (TextUtils.equals("ad", myFollowBean.getMold())) {
                    choseGotoAdType(myFollowBean, 0);
                } else if (TextUtils.equals("clips", myFollowBean.getMold())) {
                    //短视频跳转
                    goToShotVedioDetail(myFollowBean.getId());
                } else if (TextUtils.equals("circle", myFollowBean.getMold())) {
                    goToCircleArtcileDetail(myFollowBean.getId());
                }
            }
        };

        // The three picture slots and the row share this listener. For ads, the per-slot listeners
        // set later replace it, since a view keeps only the last listener given to
        // setOnClickListener.
        viewHolder.getView(R.id.iv_pic1).setOnClickListener(onItemClickListener);
        viewHolder.getView(R.id.iv_pic2).setOnClickListener(onItemClickListener);
        viewHolder.getView(R.id.iv_pic3).setOnClickListener(onItemClickListener);
        viewHolder.itemView.setOnClickListener(onItemClickListener);

        // tv_bottom_6 holds the want-to-buy text; clickGood returns at once when the item has no
        // goods.
        viewHolder.getView(R.id.tv_bottom_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGood(myFollowBean);
            }
        });
        // Every type-1 bind resets the player to an empty source in list layout. Only branches
        // that reach setVideoData give it a real url and make it visible again after
        // resetViewVisible hid it.
        videoplayer.setUp("", JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        showDatacommon(viewHolder, myFollowBean);

        //图文布局
        if (TextUtils.equals("content", myFollowBean.getMold())) {
            //头像
            viewHolder.setGone(R.id.img_bottom_user_head, false).setGone(R.id.top_user_layout, false);
            // Type "3" content is shown as a video with img_content hidden. A pinned item (is_top
            // "1") gets the player only when best is also "1", so a pinned item with best "0"
            // keeps the player hidden; unpinned items always get it.
            if (TextUtils.equals("3", myFollowBean.getType())) {
                viewHolder.setGone(R.id.img_content, false);
                if (TextUtils.equals("1", myFollowBean.getIs_top())) {
                    //置顶的与热门的视频板式
                    if (TextUtils.equals("1", myFollowBean.getBest())) {
                        setVideoData(viewHolder, videoplayer, myFollowBean.getDuration(), myFollowBean.getUrl(), myFollowBean.getCover_image(), myFollowBean.getId());
                    }
                } else {
                    setVideoData(viewHolder, videoplayer, myFollowBean.getDuration(), myFollowBean.getUrl(), myFollowBean.getCover_image(), myFollowBean.getId());
                }
            } else if (!TextUtils.isEmpty(myFollowBean.getPic())) {
                // A single pic string: a best, unpinned item shows it large in the middle slot,
                // with the strip height at 7:16 of the width between the side margins, e.g. (1080
                // - 48) * 7 / 16 = 451 on a 1080-pixel screen with 24-pixel margins. Any other
                // item shows it in img_content with the strip hidden.
                if (TextUtils.equals("1", myFollowBean.getBest()) && !TextUtils.equals("1", myFollowBean.getIs_top())) {
                    viewHolder.setGone(R.id.img_content, false)
                            .setGone(R.id.iv_pic1, false)
                            .setGone(R.id.stv_article_pic_total, false)
                            .setGone(R.id.iv_shadow, false)
                            .setGone(R.id.iv_pic3, false);
                    ImageView pic = viewHolder.getView(R.id.iv_pic2);
                    int ic = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2);

                    int ich = ic * 7 / 16;
                    viewHolder.getView(R.id.ll_pic).getLayoutParams().height = ich;
                    ImageLoader.load(mContext, (myFollowBean.getPic()), pic);
                } else {
                    viewHolder.setGone(R.id.ll_pic, false);
                    ImageLoader.load(mContext, (myFollowBean.getPic()), (ImageView) viewHolder.getView(R.id.img_content));

                }
            } else if (myFollowBean.getImage() != null && myFollowBean.getImage().size() != 0) {
                if (myFollowBean.getImage() != null && myFollowBean.getImage().size() == 1) {
                    viewHolder.setGone(R.id.ll_pic, false);
                    ImageLoader.load(mContext, myFollowBean.getImage().get(0), (ImageView) viewHolder.getView(R.id.img_content));
                } else if (myFollowBean.getImage() != null && myFollowBean.getImage().size() == 2) {
                    viewHolder.setGone(R.id.ll_pic, false);
                    ImageLoader.load(mContext, myFollowBean.getImage().get(0), (ImageView) viewHolder.getView(R.id.img_content));
                } else if (myFollowBean.getImage() != null && myFollowBean.getImage().size() >= 3) {
                    // Three slots with two 8-unit gaps between the side margins, each 9:16 high.
                    // On a 1080-pixel screen with 24- and 8-pixel units, wd = (1080 - 48 - 16) / 3
                    // = 338 and hd = 338 * 9 / 16 = 190.
                    int wd = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8) * 2) / 3;
                    int hd = wd * 9 / 16;
                    viewHolder.getView(R.id.ll_pic).getLayoutParams().height = hd;
                    viewHolder.setGone(R.id.img_content, false)
                            .setGone(R.id.stv_article_pic_total, false)
                            .setGone(R.id.stv_aiyo_pic_total, false)
                            .setGone(R.id.iv_shadow, false)
                            .setGone(R.id.img_start, false)
                            .setGone(R.id.tv_live, false)
                            .setGone(R.id.tv_live_join_number, false)
                            .setGone(R.id.tv_live_start_time, false);
                    ImageLoader.load(mContext, myFollowBean.getImage().get(0), (ImageView) viewHolder.getView(R.id.iv_pic1));
                    ImageLoader.load(mContext, myFollowBean.getImage().get(1), (ImageView) viewHolder.getView(R.id.iv_pic2));
                    ImageLoader.load(mContext, myFollowBean.getImage().get(2), (ImageView) viewHolder.getView(R.id.iv_pic3));
                }
            } else {
                // No picture, image list or video type: both image areas are hidden and the row is
                // text only.
                viewHolder.setGone(R.id.ll_pic, false).setGone(R.id.img_content, false);
            }
        } else if (TextUtils.equals("ad", myFollowBean.getMold())) {
            // Ad rows drop the author header, the live labels, the counters, the time and the
            // bottom extras, leaving the ad picture strip and its text.
            viewHolder
                    .setGone(R.id.top_user_layout, false)//top
                    .setGone(R.id.img_content, false)
                    .setGone(R.id.tv_live, false)
                    .setGone(R.id.tv_live_join_number, false)
                    .setGone(R.id.tv_live_start_time, false)
                    .setGone(R.id.stv_aiyo_pic_total, false)
                    .setGone(R.id.stv_article_pic_total, false)
                    .setGone(R.id.img_bottom_user_head, false)//bottom
                    .setGone(R.id.tv_bottom_user_name, false)
                    .setGone(R.id.bottom_user_layout, false)
                    .setGone(R.id.img_bottom_1, false)
                    .setGone(R.id.tv_bottom_1, false)
                    .setGone(R.id.img_bottom_2, false)
                    .setGone(R.id.tv_bottom_2, false)
                    .setGone(R.id.tv_bottom_4, false)
                    .setGone(R.id.bottom_extra, false);

            // The ad label follows the first material's material_show: "1" shows it, anything else
            // hides it. Without materials it keeps the hidden state resetViewVisible gave it.
            if (myFollowBean.getMaterial() != null && myFollowBean.getMaterial().size() > 0) {
                if (TextUtils.equals("1", myFollowBean.getMaterial().get(0).getMaterial_show())) {
                    viewHolder.setGone(R.id.tv_advertisement, true);
                } else {
                    viewHolder.setGone(R.id.tv_advertisement, false);
                }
            }
            // The ad name replaces tv_content only when there is at least one material; otherwise
            // tv_content keeps the title or subtitle showDatacommon set.
            if (myFollowBean.getMaterial() != null && myFollowBean.getMaterial().size() > 0) {
                viewHolder.setText(R.id.tv_content, myFollowBean.getAd_name());
            }

            // Slot width depends on the material count: three use (W - 48 - 16) / 3, two use (W -
            // 48 - 8) / 2, one uses W - 48, taking W as a 1080-pixel screen with 24- and 8-pixel
            // units. One material gets a 7:16 height and the others 9:16, so two materials give
            // 512 wide and 512 * 9 / 16 = 288 high. Four or more match no size branch, which
            // leaves width 0 and the strip height 0.
            int width = 0;
            int height = 0;
            //活动条统计
            if (myFollowBean.getMaterial() != null && myFollowBean.getMaterial().size() > 0) {
                // An ad impression is reported with the first material's ad_id and a null second
                // argument on every bind, including rebinds while scrolling; taps report with "1"
                // in choseGotoAdType.
                AdvertisementUtils.adStatistic(myFollowBean.getMaterial().get(0).getAd_id(), null);
                if (myFollowBean.getMaterial().size() == 3) {
                    width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8) * 2) / 3;
                    ImageLoader.load(mContext, (myFollowBean.getMaterial().get(0).getMaterial_url()), (ImageView) viewHolder.getView(R.id.iv_pic1));
                    ImageLoader.load(mContext, (myFollowBean.getMaterial().get(1).getMaterial_url()), (ImageView) viewHolder.getView(R.id.iv_pic2));
                    ImageLoader.load(mContext, (myFollowBean.getMaterial().get(2).getMaterial_url()), (ImageView) viewHolder.getView(R.id.iv_pic3));

                    // Each slot passes its own index, so the tap opens the matching material's
                    // page.
                    viewHolder.getView(R.id.iv_pic1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(myFollowBean, 0);
                        }

                    });
                    viewHolder.getView(R.id.iv_pic2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(myFollowBean, 1);
                        }
                    });
                    viewHolder.getView(R.id.iv_pic3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(myFollowBean, 2);
                        }
                    });
                } else if (myFollowBean.getMaterial().size() == 2) {
                    viewHolder.setGone(R.id.iv_pic3, false);
                    width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8)) / 2;
                    ImageLoader.load(mContext, myFollowBean.getMaterial().get(0).getMaterial_url(), (ImageView) viewHolder.getView(R.id.iv_pic1));
                    ImageLoader.load(mContext, myFollowBean.getMaterial().get(1).getMaterial_url(), (ImageView) viewHolder.getView(R.id.iv_pic2));

                    viewHolder.getView(R.id.iv_pic1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(myFollowBean, 0);
                        }
                    });
                    viewHolder.getView(R.id.iv_pic2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(myFollowBean, 1);
                        }
                    });
                } else if (myFollowBean.getMaterial().size() == 1) {
                    // A single material goes in the middle slot with the outer slots gone. Taps on
                    // that middle slot still reach the shared listener set earlier, which for an
                    // ad opens material 0.
                    viewHolder.setGone(R.id.iv_pic1, false).setGone(R.id.iv_pic3, false);
                    width = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2;
                    ImageLoader.load(mContext, myFollowBean.getMaterial().get(0).getMaterial_url(), (ImageView) viewHolder.getView(R.id.iv_pic2));

                    viewHolder.getView(R.id.iv_pic1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(myFollowBean, 0);
                        }
                    });

                }

                if (myFollowBean.getMaterial().size() == 1) {
                    height = width * 7 / 16;
                } else {
                    height = width * 9 / 16;
                }

                viewHolder.getView(R.id.ll_pic).getLayoutParams().height = height;
            } else {
                // No materials: the strip is hidden and the ad shows text only.
                viewHolder.setGone(R.id.ll_pic, false);
            }


        } else if (TextUtils.equals("dynamic", myFollowBean.getMold())) {
            //普通动态
            viewHolder.setGone(R.id.img_bottom_user_head, false)
                    .setGone(R.id.tv_bottom_user_name, false)
                    .setGone(R.id.img_content, false)
                    .setGone(R.id.top_user_layout, true)
                    .setGone(R.id.img_top_user_head, true)
                    .setGone(R.id.tv_top_user_name, true)
                    .setGone(R.id.tv_top_right, true);
            // Dynamic rows move the author to the top header, hide the bottom author and the
            // single image view, and lay out their images in the strip.
            showDynamicAndCircleImageContent(viewHolder, myFollowBean);
        } else if (TextUtils.equals("video", myFollowBean.getMold())) {
            //直播或预告
            viewHolder.setGone(R.id.top_user_layout, false)//top
                    .setGone(R.id.img_bottom_user_head, false)//bottom
                    .setGone(R.id.img_bottom_1, false)
                    .setGone(R.id.tv_bottom_1, false)
                    .setGone(R.id.img_bottom_2, false)
                    .setGone(R.id.tv_bottom_2, false)
                    .setGone(R.id.tv_bottom_4, false)
                    .setGone(R.id.tv_bottom_user_name, true);
            // tv_live is always shown for video rows and styled by status below; the participant
            // count is made visible here and hidden again for the preview status.
            SuperTextView tv_live = viewHolder.getView(R.id.tv_live);

            SuperTextView tv_live_start_time = viewHolder.getView(R.id.tv_live_start_time);
            tv_live.setVisibility(View.VISIBLE);
            viewHolder.setGone(R.id.tv_live_join_number, true);
            viewHolder.setText(R.id.tv_live_join_number, NumberUtils.formatNum(myFollowBean.getPlay()) + "人参与");
            // Status "1" is the preview: img_start shows only when prevfile_type is "1", and the
            // label gets a transparent fill with a yellow outline and yellow text.
            if (TextUtils.equals(myFollowBean.getStatus(), "1")) {
                //预告
                if (TextUtils.equals("1", myFollowBean.getPrevfile_type())) {
                    //使用预告视频
                    viewHolder.setGone(R.id.img_start, true);
                } else {
                    viewHolder.setGone(R.id.img_start, false);
                }
                viewHolder.setGone(R.id.tv_live_join_number, false);
                tv_live.setSolid(UiUtils.getColor(mContext, R.color.transparent));
                tv_live.setStrokeColor(UiUtils.getColor(mContext, R.color.yellow_ffbf00));
                tv_live.setTextColor(UiUtils.getColor(mContext, R.color.yellow_ffbf00));
                tv_live.setStrokeWidth(AutoUtils.getPercentWidthSize(2));
                tv_live.setText("预告");
                tv_live_start_time.setVisibility(View.GONE);

                Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_video_yellow);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first; each status branch repeats this for its own icon.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tv_live.setCompoundDrawables(drawableLeft, null, null, null);


            } else if (TextUtils.equals(myFollowBean.getStatus(), "2")) {
                //直播中
                viewHolder.setGone(R.id.img_start, true);
                tv_live.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
                tv_live.setTextColor(UiUtils.getColor(mContext, R.color.white));
                tv_live.setStrokeWidth(0);

                tv_live_start_time.setVisibility(View.VISIBLE);
                tv_live.setText("直播");

                // Status "2" is live: the elapsed time comes from TimeUtil.getMinute with the
                // item's start_time and timestamp.
                tv_live_start_time.setText("已开始" + TimeUtil.getMinute(myFollowBean.getStart_time(), myFollowBean.getTimestamp()));
                Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_video_white);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tv_live.setCompoundDrawables(drawableLeft, null, null, null);

            } else if (TextUtils.equals(myFollowBean.getStatus(), "3")) {
                //直播回放
                viewHolder.setGone(R.id.img_start, true);
                // Status "3" is replay: a dark fill, white text and no outline, with the start
                // time hidden.
                tv_live.setSolid(UiUtils.getColor(mContext, R.color.black_30));
                tv_live.setTextColor(UiUtils.getColor(mContext, R.color.white));
                tv_live.setStrokeWidth(0);
                tv_live_start_time.setVisibility(View.GONE);
                tv_live.setText("回放");
                Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_video_white);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tv_live.setCompoundDrawables(drawableLeft, null, null, null);

            }

            // Every video row then shows its cover alone in the middle slot at 7:16 of the width
            // between the side margins; with no cover image the slot is not loaded.
            viewHolder.setGone(R.id.img_content, false)
                    .setGone(R.id.iv_pic1, false)
                    .setGone(R.id.stv_article_pic_total, false)
                    .setGone(R.id.stv_aiyo_pic_total, false)
                    .setGone(R.id.iv_shadow, false)
                    .setGone(R.id.iv_pic3, false);
            ImageView pic = viewHolder.getView(R.id.iv_pic2);
            int ic = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2);

            int ich = ic * 7 / 16;
            viewHolder.getView(R.id.ll_pic).getLayoutParams().height = ich;
            if (!TextUtils.isEmpty(myFollowBean.getCover_image()))
                ImageLoader.load(mContext, (myFollowBean.getCover_image()), pic);

        } else if (TextUtils.equals("clips", myFollowBean.getMold())) {
            // Clips rows use the short-video layout with the player.
            showShortClipsStyles(viewHolder, myFollowBean, videoplayer);
        } else if (TextUtils.equals("circle", myFollowBean.getMold())) {
            //圈子
            if (myFollowBean.getBody_video() != null && myFollowBean.getBody_video().size() > 0) {
                //视屏板式
                showShortClipsStyles(viewHolder, myFollowBean, videoplayer);

            } else {
                //普通动态
                viewHolder.setGone(R.id.img_bottom_user_head, false)
                        .setGone(R.id.tv_bottom_user_name, false)
                        .setGone(R.id.img_content, false)
                        .setGone(R.id.top_user_layout, true)
                        .setGone(R.id.img_top_user_head, true)
                        .setGone(R.id.tv_top_user_name, true)
                        .setGone(R.id.tv_top_right, true);
                // Circle posts without a body video use the same header and image strip as dynamic
                // rows.
                showDynamicAndCircleImageContent(viewHolder, myFollowBean);
            }
        }
    }

    /**
     * Shows the author at the top, hides the bottom author, the single image and the outer slots,
     * then hands the player to setVideoData. Circle items take url, cover and video_id from the
     * first body video, so a circle item may be passed only when that list is non-empty, as
     * showOriginalView checks; the duration still comes from the item itself.
     */
    private void showShortClipsStyles(final AutoViewHolder viewHolder, final MyFollow myFollowBean, MyJCVideoPlayer videoplayer) {
        //短视屏
        viewHolder
                .setGone(R.id.top_user_layout, true)//top
                .setGone(R.id.img_bottom_user_head, false)//bottom
                .setGone(R.id.tv_bottom_user_name, false)
                .setGone(R.id.img_content, false)
                .setGone(R.id.iv_pic1, false)
                .setGone(R.id.iv_shadow, false)
                .setGone(R.id.iv_pic3, false);

        if (TextUtils.equals("circle", myFollowBean.getMold())) {
            MyFollow.VideoBody videoBodyBean = myFollowBean.getBody_video().get(0);
            setVideoData(viewHolder, videoplayer, myFollowBean.getDuration(), videoBodyBean.getUrl(), videoBodyBean.getCover_image(), videoBodyBean.getVideo_id());
        } else {
            setVideoData(viewHolder, videoplayer, myFollowBean.getDuration(), myFollowBean.getUrl(), myFollowBean.getCover_image(), myFollowBean.getId());
        }

    }

    /**
     * Lays out dynamic and circle images: none hides the strip, one fills the middle slot at 7:16,
     * two fill the first two slots, and three or more fill all three slots, with a "+N" overlay
     * when more exist.
     */
    private void showDynamicAndCircleImageContent(AutoViewHolder viewHolder, MyFollow myFollowBean) {
        if (myFollowBean.getImage() == null || myFollowBean.getImage().size() == 0) {

            viewHolder.setGone(R.id.ll_pic, false);
        } else {
            if (myFollowBean.getImage() != null && myFollowBean.getImage().size() == 1) {

                viewHolder.setGone(R.id.iv_pic1, false)
                        .setGone(R.id.stv_article_pic_total, false)
                        .setGone(R.id.iv_shadow, false)
                        .setGone(R.id.iv_pic3, false);
                ImageView pic = viewHolder.getView(R.id.iv_pic2);
                // For example (1080 - 48) * 7 / 16 = 451 on a 1080-pixel screen with 24-pixel
                // margins.
                int ic = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2);
                int ich = ic * 7 / 16;
                viewHolder.getView(R.id.ll_pic).getLayoutParams().height = ich;
                ImageLoader.load(mContext, (myFollowBean.getImage().get(0)), pic);

            } else if (myFollowBean.getImage() != null && myFollowBean.getImage().size() == 2) {

                // Two images use the single-gap height (W - 48 - 8) / 3, which is 341 on a
                // 1080-pixel screen, and the third slot is made INVISIBLE so it keeps its share of
                // space.
                int wd = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8)) / 3;
                viewHolder.getView(R.id.ll_pic).getLayoutParams().height = wd;
                viewHolder
                        .setGone(R.id.stv_article_pic_total, false)
                        .setGone(R.id.stv_aiyo_pic_total, false)
                        .setGone(R.id.iv_shadow, false)
                        .setGone(R.id.img_start, false)
                        .setGone(R.id.tv_live, false)
                        .setGone(R.id.tv_live_join_number, false)
                        .setGone(R.id.tv_live_start_time, false);
                viewHolder.getView(R.id.iv_pic3).setVisibility(View.INVISIBLE);

                ImageLoader.load(mContext, (myFollowBean.getImage().get(0)), (ImageView) viewHolder.getView(R.id.iv_pic1));
                ImageLoader.load(mContext, (myFollowBean.getImage().get(1)), (ImageView) viewHolder.getView(R.id.iv_pic2));

            } else if (myFollowBean.getImage() != null && myFollowBean.getImage().size() >= 3) {
                // Three or more: square slots with two gaps, (1080 - 48 - 16) / 3 = 338 on a
                // 1080-pixel screen.
                int wd = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(8) * 2) / 3;
                viewHolder.getView(R.id.ll_pic).getLayoutParams().height = wd;
                viewHolder
                        .setGone(R.id.stv_article_pic_total, false)
                        .setGone(R.id.stv_aiyo_pic_total, false)
                        .setGone(R.id.iv_shadow, false)
                        .setGone(R.id.img_start, false)
                        .setGone(R.id.tv_live, false)
                        .setGone(R.id.tv_live_join_number, false)
                        .setGone(R.id.tv_live_start_time, false);
                // Beyond three, the counter shows the extra count, e.g. "+4" for seven images,
                // next to a shadow the size of one slot.
                if (myFollowBean.getImage().size() > 3) {
                    viewHolder
                            .setGone(R.id.iv_shadow, true)
                            .setGone(R.id.stv_article_pic_total, false)
                            .setGone(R.id.stv_aiyo_pic_total, true);
                    viewHolder.setText(R.id.stv_aiyo_pic_total, "+" + (myFollowBean.getImage().size() - 3));
                    viewHolder.getView(R.id.iv_shadow).getLayoutParams().width = wd;
                    viewHolder.getView(R.id.iv_shadow).getLayoutParams().height = wd;
                    // The cast requires stv_aiyo_pic_total's layout params to be
                    // AutoRelativeLayout ones. The margins place the counter half a slot down and
                    // 100 scaled units in from the right, and setLayoutParams applies them.
                    AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) viewHolder.getView(R.id.stv_aiyo_pic_total).getLayoutParams();
                    layoutParams.setMargins(0, wd / 2, AutoUtils.getPercentWidthSize(100), 0);
                    viewHolder.getView(R.id.stv_aiyo_pic_total).setLayoutParams(layoutParams);
                }
                ImageLoader.load(mContext, (myFollowBean.getImage().get(0)), (ImageView) viewHolder.getView(R.id.iv_pic1));
                ImageLoader.load(mContext, (myFollowBean.getImage().get(1)), (ImageView) viewHolder.getView(R.id.iv_pic2));
                ImageLoader.load(mContext, (myFollowBean.getImage().get(2)), (ImageView) viewHolder.getView(R.id.iv_pic3));
            }
        }
    }

    /**
     * Shows the player and sets it up in normal layout with the given url, a center-cropped cover
     * and the duration, which also goes to tv_vedio_time. Play counting is tied to the id passed
     * in: the item id for content and clips rows, the body video's video_id for circle rows.
     */
    private void setVideoData(AutoViewHolder viewHolder, MyJCVideoPlayer videoplayer, String duration, String url, String cover, String id) {
        viewHolder.setText(R.id.tv_vedio_time, duration);
        viewHolder.setGone(R.id.videoplayer, true);
        videoplayer.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(mContext, cover, videoplayer.thumbImageView);
        videoplayer.setTime(duration);
        videoplayer.setNeedCountPlay(true, id);
    }

    /**
     * Each goTo helper starts one detail activity with the post id as the "id" extra; they differ
     * only in the target activity, except goToLiveDetail, which adds a mode.
     */
    private void goToShotVedioDetail(String id) {
        Intent intent = new Intent(mContext, VideoArticleDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    private void goToCircleArtcileDetail(String id) {
        Intent intent = new Intent(mContext, CircleArticleDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    private void goToArtcleDetail(String id) {
        Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * Status "2" opens the page in "live" mode; every other status, including null, opens it as
     * "playback".
     */
    private void goToLiveDetail(String id, String status) {
        Intent intent = new Intent(mContext, LiveDetailActivity.class);
        intent.putExtra("id", id);
        if (TextUtils.equals(status, "2")) {//直播中
            intent.putExtra("type", "live");
        } else {//预告、回访
            intent.putExtra("type", "playback");
        }
        mContext.startActivity(intent);
    }

    private void goToAiyoDetail(String id) {
        Intent intent = new Intent(mContext, AiyoArticleDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * 点想买商品
     */
    private void clickGood(MyFollow item) {
        // Does nothing without an item or goods. Otherwise it opens the product address in
        // CommonWebViewActivity with needRedirect set to true and a share entity whose title and
        // text are both the goods name.
        if (item == null || item.getGoods() == null) {
            return;
        }
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        MyFollow.GoodsBean goods = item.getGoods();
        intent.putExtra("url", goods.getAddress());
        intent.putExtra("needRedirect", true);
        //分享实体类
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgUrl = goods.getPic();
        shareEntity.shareUrl = goods.getAddress();
        shareEntity.title = goods.getGoods_name();
        shareEntity.content = goods.getGoods_name();
        intent.putExtra("share_data", shareEntity);
        mContext.startActivity(intent);
        // The goods_id is posted to the click-statistics endpoint after the page is started; the
        // success body is ignored, and no failure handling is added here.
        OkGo.post(Urls.GOODS_CLICK_STATISTICS)
                .params("goods_id", goods.getGoods_id())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }
                });

    }


    /**
     * position must be a valid index into the materials list: the per-slot listeners pass 0, 1 or
     * 2 only from branches whose material count covers that slot, and the shared listener passes
     * 0. A null or empty list does nothing; otherwise the ad page opens and the tap is reported
     * with "1".
     */
    private void choseGotoAdType(MyFollow item, int position) {
        List<AdMaterial> adMaterials = item.getMaterial();
        if (adMaterials != null && adMaterials.size() > 0) {
            AdMaterial bean = adMaterials.get(position);
            AdvertisementUtils.startAdPage(mContext, bean);
            AdvertisementUtils.adStatistic(bean.getAd_id(), "1");
        }
    }

    /**
     * Fills what type-1 rows share: both author views, names, remark, content text by mold,
     * counters, the like pair, and one of the badge or category states. Both top and bottom author
     * views are filled; resetViewVisible and the mold branch decide which one shows.
     */
    private void showDatacommon(final BaseViewHolder holder, MyFollow bean) {
        UserHeadImageView img_top_user_head = holder.getView(R.id.img_top_user_head);
        UserHeadImageView img_bottom_user_head = holder.getView(R.id.img_bottom_user_head);
        img_bottom_user_head.loadHeadImage(bean.getLogo());
        img_bottom_user_head.loadHeadImage(bean.getLogo());
        img_bottom_user_head.loadLevelImage(bean.getIcon());
        img_bottom_user_head.setLevel(bean.getAuth_level());
        img_top_user_head.loadHeadImage(bean.getLogo());
        img_top_user_head.loadLevelImage(bean.getIcon());
        img_top_user_head.setLevel(bean.getAuth_level());
        // The level badge beside the bottom name appears only for content items with auth_level
        // "1". Otherwise tv_bottom_space is shown instead, except for circle, dynamic and clips
        // items, which hide it too.
        if (TextUtils.equals("1", bean.getAuth_level()) && TextUtils.equals("content", bean.getMold())) {
            holder.setGone(R.id.img_botton_level, true).setGone(R.id.tv_bottom_space, false);
            ImageLoader.load(mContext, bean.getIcon(), (ImageView) holder.getView(R.id.img_botton_level), -1);
        } else {
            holder.setGone(R.id.img_botton_level, false).setGone(R.id.tv_bottom_space, true);
            if (TextUtils.equals("circle", bean.getMold()) || TextUtils.equals("dynamic", bean.getMold()) || TextUtils.equals("clips", bean.getMold()))
                holder.setGone(R.id.tv_bottom_space, false);
        }
        // Same 12-character cut as showUserView, written back to the item; an empty remark shows a
        // fixed placeholder text instead.
        if (!TextUtils.isEmpty(bean.getRemark()) && bean.getRemark().length() > 12) {
            bean.setRemark(bean.getRemark().substring(0, 12) + "...");
        }
        holder.setText(R.id.tv_top_user_name, bean.getUname())
                .setText(R.id.tv_bottom_user_name, bean.getUname())
                .setText(R.id.tv_top_post_time, TextUtils.isEmpty(bean.getRemark()) ? "这个人很懒，什么都没留下" : bean.getRemark())
                .setText(R.id.tv_bottom_4, TimeUtil.getStandardDate(bean.getCreate_time()));

        // Content text depends on mold: dynamic prefers the title and falls back to content,
        // circle builds HTML, clips use the description, and any other mold prefers the subtitle
        // over the title.
        if (TextUtils.equals("dynamic", bean.getMold())) {
            holder.setText(R.id.tv_content, bean.getContent());
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.setText(R.id.tv_content, bean.getTitle());
            }
        } else if (TextUtils.equals("circle", bean.getMold())) {
            // A circle post with an active name gets it as an orange prefix followed by "·":
            // active "Run" and title "Day 1" become "<font color='#F6A623'>Run·</font>Day 1",
            // rendered by Html.fromHtml. The text view is hidden when the result is empty.
            String s = "";
            if (!TextUtils.isEmpty(bean.getActive_name())) {
                s = "<font color='#F6A623'>" + bean.getActive_name() + "·</font>" +
                        bean.getTitle();
            } else {
                s = bean.getTitle();
            }
            holder.setGone(R.id.tv_content, !TextUtils.isEmpty(s));
            if (!TextUtils.isEmpty(s))
                holder.setText(R.id.tv_content, Html.fromHtml(s));
            //圈子头条
            holder.setGone(R.id.tv_moment_content, !TextUtils.isEmpty(bean.getBody()));
            // The body text goes to tv_moment_content, which shows only when the body is
            // non-empty.
            holder.setText(R.id.tv_moment_content, bean.getBody());

        } else if (TextUtils.equals("clips", bean.getMold())) {
            holder.setText(R.id.tv_content, bean.getDescription());
            if (TextUtils.isEmpty(bean.getDescription())) {
                holder.setGone(R.id.tv_content, false);
            }
        } else {
            if (TextUtils.isEmpty(bean.getSubtitle())) {
                holder.setText(R.id.tv_content, bean.getTitle());
            } else {
                holder.setText(R.id.tv_content, bean.getSubtitle());
            }
        }

        // Circle posts with a last_floor show it in the comment slot instead of the comment count.
        if (TextUtils.equals("circle", bean.getMold()) && !TextUtils.isEmpty(bean.getLast_floor())) {
            holder.setText(R.id.tv_bottom_2, NumberUtils.formatNum(bean.getLast_floor()));
        } else {

            holder.setText(R.id.tv_bottom_2, NumberUtils.formatNum(bean.getComment()));
        }
        holder.setText(R.id.tv_bottom_1, NumberUtils.formatNum(bean.getPv()))
                .setText(R.id.tv_bottom_5, NumberUtils.formatNum(bean.getLikes()))
                .setText(R.id.tv_bottom_4, TimeUtil.getStandardDate(bean.getCreate_time()));

        // Same rule as showUserView: a non-zero comment count hides the view-count pair, otherwise
        // the comment pair is hidden.
        if (!TextUtils.isEmpty(bean.getComment()) && !TextUtils.equals("0", bean.getComment())) {
            holder.setGone(R.id.img_bottom_1, false)
                    .setGone(R.id.tv_bottom_1, false);
        } else {
            holder.setGone(R.id.img_bottom_2, false)
                    .setGone(R.id.tv_bottom_2, false);
        }

        // The like pair shows only for circle, dynamic and clips items.
        if (TextUtils.equals("circle", bean.getMold()) || TextUtils.equals("dynamic", bean.getMold()) || TextUtils.equals("clips", bean.getMold()))
            holder.setGone(R.id.tv_bottom_5, true).setGone(R.id.img_bottom_5, true);
        else
            holder.setGone(R.id.tv_bottom_5, false).setGone(R.id.img_bottom_5, false);

        // Badge priority is travel-pinned, then pinned, then hot, each needing the item field at
        // "1" and the matching adapter flag; only when none applies does the goods or category
        // state fill the footer. A travel-pinned item with showMakeTravelTop false falls through
        // to the pinned test.
        if (TextUtils.equals("1", bean.getTravel_top()) && showMakeTravelTop) {//旅行达人置顶优先
            holder.setText(R.id.tv_top_make_top, "置顶");
            holder.setGone(R.id.tv_top_make_top, true).setGone(R.id.tv_bottom_6, false)
                    .setGone(R.id.tv_make_top, true);

        } else if (TextUtils.equals("1", bean.getIs_top()) && showMakeTop) {
            if (TextUtils.equals("circle", bean.getMold())) {
                holder.setText(R.id.tv_top_make_top, "置顶");
                holder.setGone(R.id.tv_top_make_top, true)
                        .setGone(R.id.tv_bottom_6, false);
            } else {
                // For non-circle pinned items the row collapses: the pin marker shows, while the
                // top-right text, pictures, image, time, category and want-to-buy text are hidden.
                holder.setGone(R.id.tv_make_top, true)
                        .setGone(R.id.tv_top_right, false)
                        .setGone(R.id.tv_bottom_6, false).setGone(R.id.tv_bottom_4, false)
                        .setGone(R.id.ll_pic, false).setGone(R.id.img_content, false).setGone(R.id.tv_bottom_3, false);
            }
        } else if (TextUtils.equals("1", bean.getIs_hot()) && showMakeHot) {
            if (TextUtils.equals("circle", bean.getMold())) {
                holder.setText(R.id.tv_top_make_top, "热门");
                holder.setGone(R.id.tv_top_make_top, true)
                        .setGone(R.id.tv_bottom_6, false);
            } else {
                // Hot items outside circles collapse the same way as pinned ones; circle items
                // instead show the hot label in tv_top_make_top and hide the want-to-buy text.
                holder.setGone(R.id.tv_make_top, true)
                        .setGone(R.id.tv_top_right, false)
                        .setGone(R.id.tv_bottom_6, false).setGone(R.id.tv_bottom_4, false)
                        .setGone(R.id.ll_pic, false).setGone(R.id.img_content, false).setGone(R.id.tv_bottom_3, false);
            }
        } else {
            // With goods, the footer shows the want-to-buy count and hides the category. Without
            // goods, the category shows cate_name, or the circle name when cate_name is empty and
            // showMomentCate is true, or stays empty.
            if (bean.getGoods() != null) {
                holder.setText(R.id.tv_bottom_6, bean.getGoods().getGoods_likes() + "人想买");
                holder.setGone(R.id.tv_bottom_3, false);
            } else {
                holder.setGone(R.id.tv_bottom_6, false);
                holder.setText(R.id.tv_top_right, "");
                holder.setText(R.id.tv_bottom_3, "");
                if (!TextUtils.isEmpty(bean.getCate_name())) {
                    holder.setText(R.id.tv_bottom_3, bean.getCate_name());
                } else if (!TextUtils.isEmpty(bean.getCircle_name()) && showMomentCate) {
                    holder.setText(R.id.tv_bottom_3, bean.getCircle_name());
                }
            }
        }

        // The category tap opens the circle page by circle_id only for circle items; for other
        // molds it does nothing.
        holder.getView(R.id.tv_bottom_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("circle", bean.getMold())) {
                    Intent intent = new Intent(mContext, CircleCenterActvity.class);
                    intent.putExtra("id", bean.getCircle_id());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sets the baseline visibility every type-1 bind starts from: header, content and picture
     * views shown; overlays, live labels, badges, the player and the moment text hidden. Because
     * holders are reused, any view that a later branch hides or shows needs an entry here, or it
     * keeps the state the previous item gave it.
     */
    private void resetViewVisible(BaseViewHolder holder) {
        holder.setGone(R.id.top_user_layout, true)//top
                .setGone(R.id.img_top_user_head, true)
                .setGone(R.id.tv_top_user_name, true)
                .setGone(R.id.tv_top_post_time, true)
                .setGone(R.id.img_top_right, true)
                .setGone(R.id.tv_top_right, true)
                .setGone(R.id.content_layout, true)
                .setGone(R.id.tv_content, true)
                .setGone(R.id.img_content, true)
                .setGone(R.id.photo_layout, true)
                .setGone(R.id.ll_pic, true)
                .setGone(R.id.iv_pic1, true)
                .setGone(R.id.iv_pic2, true)
                .setGone(R.id.iv_pic3, true)
                .setGone(R.id.iv_shadow, false)
                .setGone(R.id.stv_aiyo_pic_total, false)
                .setGone(R.id.stv_article_pic_total, false)
                .setGone(R.id.tv_live, false)
                .setGone(R.id.tv_live_join_number, false)
                .setGone(R.id.img_start, false)
                .setGone(R.id.tv_live_start_time, false)

                .setGone(R.id.goods_layout, true)
                .setGone(R.id.bottom_user_layout, true)//bottom
                .setGone(R.id.img_bottom_user_head, true)
                .setGone(R.id.tv_bottom_user_name, true)
                .setGone(R.id.tv_bottom_space, false)
                .setGone(R.id.img_botton_level, false)
                .setGone(R.id.img_bottom_1, true)
                .setGone(R.id.tv_bottom_1, true)
                .setGone(R.id.img_bottom_2, true)
                .setGone(R.id.tv_bottom_2, true)
                .setGone(R.id.tv_bottom_4, true)
                .setGone(R.id.bottom_extra, true)
                .setGone(R.id.tv_bottom_3, true)
                .setGone(R.id.img_bottom_5, true)
                .setGone(R.id.tv_bottom_5, true)
                .setGone(R.id.tv_bottom_6, true)

                .setGone(R.id.tv_make_top, false)
                .setGone(R.id.tv_advertisement, false)
                .setGone(R.id.img_top_right, false)

                .setGone(R.id.tv_vedio_time, false)
                .setGone(R.id.videoplayer, false)
                .setGone(R.id.tv_lastRead, false)
                .setGone(R.id.tv_moment_content, false)
                .setGone(R.id.tv_top_make_top, false);

    }
}
