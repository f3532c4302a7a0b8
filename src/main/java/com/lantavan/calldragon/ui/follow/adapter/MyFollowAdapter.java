/*
 * Binds each MyFollow record into one shared list-row layout. Which parts of that layout show
 * depends on the record's mold (dynamic, video, content or ad) and on the list style set through
 * setAdapterType. For every row, convert first restores a fixed visibility baseline with
 * resetViewVisible, then fills the goods strip and attaches one click handler that routes by mold.
 * For styles 1 to 3 it then runs showDatacommon for author, time, text and category, and showImage
 * for the picture area, before applying the style's own bottom-bar rules. Later setVisible calls
 * on the same view override earlier ones, so the order reset, common data, images, style rules
 * decides what finally shows. Clicks leave the list through Intents to detail, live, web-view or
 * ad pages, and a goods click also posts a click report with OkGo.
 */
package com.lantavan.calldragon.ui.follow.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.ArticleDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.utils.AdUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Rows are RecyclerView holders that get reused, so every bind must set or reset each view it
 * touches instead of relying on the XML defaults. Click listeners are replaced on every bind for
 * the same reason.
 */
public class MyFollowAdapter extends BaseQuickAdapter<MyFollow, AutoViewHolder> {

    /**
     * Chooses the branch taken in convert. Only 1, 2 and 3 are handled. Any other value, including
     * the default 0 before setAdapterType is called, leaves rows with only the reset state, the
     * goods strip and the click handler, with no text, images or counts filled.
     */
    private int adapterType;  //列表样式类型：1、2、3
    /**
     * Read only in showDatacommon. A row shows the pinned label only when this is true and the
     * item's is_top is "1"; while it stays false, category labels are shown instead.
     */
    private boolean showMakeTop;  //是否显示置顶

    /**
     * Every style and mold shares this single item layout, and the differences come only from
     * toggling views in convert.
     */
    public MyFollowAdapter() {
        super(R.layout.item_pesonal_article_list);
    }

    /**
     * Read at bind time, so rows already bound keep their old style until they are bound again.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void setShowMakeTop(boolean showMakeTop) {
        this.showMakeTop = showMakeTop;
    }

    /**
     * The reset must come first so that a recycled row, for example one last used for an ad, does
     * not carry its hidden top bar into a dynamic. The generic click handler is attached before
     * showImage runs, so for ads showImage can overwrite the picture listeners with per-material
     * ones.
     */
    @Override
    protected void convert(AutoViewHolder helper, MyFollow item) {
        //重新复位view所有显隐
        resetViewVisible(helper);

        //商品
        if (item.getGoods() != null) {
            // The goods strip depends only on goods being present, not on the style, so it is
            // filled even when adapterType is outside 1 to 3.
            helper.setVisible(R.id.goods_layout, true);
            //商品图片
            ImageLoader.load(mContext, item.getGoods().getPic(), (ImageView) helper.getView(R.id.img_goods));
            //商品详情
            helper.setText(R.id.tv_goods_description, item.getGoods().getGoods_name());
            //想买人数
            helper.setText(R.id.tv_num_want_to_buy, NumberUtils.formatNum(item.getGoods().getGoods_likes()) + "人");
            // The strip has its own listener, which consumes the tap, so a click on it opens the
            // goods page instead of the row target.
            helper.getView(R.id.goods_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickGood(item);
                }
            });
        } else {
            helper.setVisible(R.id.goods_layout, false);
        }

        // Routes by mold: dynamic opens AiyoArticleDetailActivity, video opens LiveDetailActivity
        // in live or playback mode by status, content opens ArticleDetailActivity and ad opens the
        // first material's target. Any other mold, or a null one, makes the click do nothing.
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                //动态
                if (TextUtils.equals("dynamic", item.getMold())) {
                    //去AI哟详情
                    goToAiyoDetail(item.getId());
                } else if (TextUtils.equals("video", item.getMold())) {
                    //直播
                    goToLiveDetail(item.getId(), item.getStatus());
                } else if (TextUtils.equals("content", item.getMold())) {
                    //普通的文章
                    goToArtcleDetail(item.getId());
                } else if (TextUtils.equals("ad", item.getMold())) {
                    //广告
                    choseGotoAdType(item, 0);
                }
            }
        };
        // The three picture slots and the row itself share one handler, so tapping a picture acts
        // like tapping the row unless showImage later gives ad pictures their own index.
        helper.getView(R.id.iv_pic1).setOnClickListener(onItemClickListener);
        helper.getView(R.id.iv_pic2).setOnClickListener(onItemClickListener);
        helper.getView(R.id.iv_pic3).setOnClickListener(onItemClickListener);
        helper.itemView.setOnClickListener(onItemClickListener);

        switch (adapterType) {

            // Style 1 layers its rules after the shared fill. The goods branch picks the
            // bottom-bar layout, then the mold branch can hide or reshow parts again, so for any
            // view the last call in this case wins.
            case 1:
                //头像昵称认证,时间，分类,content，摘要
                showDatacommon(helper, item);
                //图片，视频，直播
                showImage(helper, item);

                //浏览/评论
                if (item.getGoods() != null) {
                    //专业认证
                    if (TextUtils.equals("1", item.getAuth_level())) {
                        //头像姓名时间隐藏
                        helper.setVisible(R.id.top_user_layout, false)
                                .setVisible(R.id.img_bottom_1, false)
                                .setVisible(R.id.tv_bottom_1, false);

                        // With goods and auth_level "1", the author block leaves the top bar. The
                        // bottom keeps the post time in tv_bottom_4 and the comment count in
                        // tv_bottom_2, and the view-count slot is hidden.
                        helper.setText(R.id.tv_bottom_4, TimeUtil.getStandardDate(item.getCreate_time()))
                                .setText(R.id.tv_bottom_2, NumberUtils.formatNum(item.getComment()));
                        //普通认证
                    } else {
                        //时间隐藏
                        helper.setVisible(R.id.img_bottom_user_head, false)
                                .setVisible(R.id.tv_bottom_user_name, false)
                                .setVisible(R.id.tv_bottom_4, false)
                                .setVisible(R.id.tv_bottom_3, false);

                        // Any other auth_level, including null, keeps the top author bar and shows
                        // view count and comments at the bottom, without the bottom author, time
                        // or category.
                        helper.setText(R.id.tv_bottom_1, item.getPv()).
                                setText(R.id.tv_bottom_2, NumberUtils.formatNum(item.getComment()));
                    }
                    //没有商品
                } else {
                    //头像时间隐藏
                    helper.setVisible(R.id.top_user_layout, false)
                            .setVisible(R.id.img_bottom_1, false)
                            .setVisible(R.id.tv_bottom_1, false)
                            .setVisible(R.id.goods_layout, false);

                    // Without goods the view count is written into tv_bottom_1 while it is hidden;
                    // the dynamic branch below reshows that view and overwrites it with the
                    // comment count.
                    helper.setText(R.id.tv_bottom_1, item.getPv()).
                            setText(R.id.tv_bottom_2, NumberUtils.formatNum(item.getComment()));

                }

                //文章
                if (TextUtils.equals("content", item.getMold())) {
                    //视频类文章显示播放图标和底部头像昵称
                    if (TextUtils.equals("3", item.getType())) {
                        // Content type "3" is handled as a video article: the top bar goes, and
                        // the play icon and the bottom author head and name come back even if the
                        // goods branch hid them.
                        helper.setVisible(R.id.top_user_layout, false)
                                .setVisible(R.id.img_bottom_1, false)
                                .setVisible(R.id.img_bottom_1, false)
                                .setVisible(R.id.tv_live, false)
                                .setVisible(R.id.tv_live_join_number, false)
                                .setVisible(R.id.img_start, true)
                                .setVisible(R.id.img_bottom_user_head, true)
                                .setVisible(R.id.tv_bottom_user_name, true);
                    }
                    //广告
                } else if (TextUtils.equals("ad", item.getMold())) {
                    // Ads are reduced to the picture area, title and optional ad tag. Every
                    // author, live, count and time view is hidden, whatever the goods branch set.
                    helper.setVisible(R.id.top_user_layout, false)
                            .setVisible(R.id.img_content, false)
                            .setVisible(R.id.tv_live, false)
                            .setVisible(R.id.tv_live_join_number, false)
                            .setVisible(R.id.tv_live_start_time, false)
                            .setVisible(R.id.stv_aiyo_pic_total, false)
                            .setVisible(R.id.stv_article_pic_total, false)
                            .setVisible(R.id.img_bottom_user_head, false)
                            .setVisible(R.id.tv_bottom_user_name, false)
                            .setVisible(R.id.img_bottom_1, false)
                            .setVisible(R.id.tv_bottom_1, false)
                            .setVisible(R.id.img_bottom_2, false)
                            .setVisible(R.id.tv_bottom_2, false)
                            .setVisible(R.id.tv_bottom_4, false)
                            .setVisible(R.id.bottom_extra, false);

                    //是否显示广告标签
                    if (item.getMaterial() != null && item.getMaterial().size() > 0) {
                        // Only the first material decides the tag: material_show "1" shows it and
                        // anything else hides it. With no materials, the tag keeps the hidden
                        // state from the reset.
                        if (TextUtils.equals("1", item.getMaterial().get(0).getMaterial_show())) {
                            helper.setVisible(R.id.tv_advertisement, true);
                        } else {
                            helper.setVisible(R.id.tv_advertisement, false);
                        }
                    }

                    //广告标题
                    if (item.getMaterial() != null && item.getMaterial().size() > 0) {
                        // This runs after showDatacommon, so the first material's name replaces
                        // the title or subtitle already written for the ad row.
                        helper.setText(R.id.tv_content, item.getMaterial().get(0).getMaterial_name());
                    }
                    //动态
                } else if (TextUtils.equals("dynamic", item.getMold())) {
                    //动态隐藏经营的头像和文字，隐藏底部分类，显示顶部分类
                    helper.setVisible(R.id.img_bottom_user_head, false)
                            .setVisible(R.id.tv_bottom_user_name, false)
                            .setVisible(R.id.tv_top_right, false)
                            .setVisible(R.id.tv_bottom_3, false)
                            .setVisible(R.id.img_bottom_1, true)
                            .setVisible(R.id.tv_bottom_1, true)
                            .setVisible(R.id.top_user_layout, true)
                            .setVisible(R.id.img_top_user_head, true)
                            .setVisible(R.id.tv_top_user_name, true)
                            .setVisible(R.id.tv_top_post_time, true)
                            .setVisible(R.id.tv_top_right, true);

                    //动态图标更换
                    helper.setImageResource(R.id.img_bottom_1, R.drawable.icon_comment)
                            .setImageResource(R.id.img_bottom_2, R.drawable.icon_like_gray);

                    // Dynamics use the bottom pair as comment count and like count. The icons were
                    // just set to the grey defaults, and like_state "1" swaps the like icon to the
                    // coloured one. Any other value, including null, stays grey.
                    if (TextUtils.equals("1", item.getLike_state())) {
                        helper.setImageResource(R.id.img_bottom_2, R.drawable.icon_like_colourful);
                    } else {
                        //为0或者 为null
                        helper.setImageResource(R.id.img_bottom_2, R.drawable.icon_like_gray);
                    }
                    // For dynamics the first icon became the comment icon, so tv_bottom_1 gets the
                    // comment count instead of views, and tv_bottom_2 gets likes instead of
                    // comments.
                    helper.setText(R.id.tv_bottom_1, NumberUtils.formatNum(item.getComment()))
                            .setText(R.id.tv_bottom_2, NumberUtils.formatNum(item.getLikes()));
                } else if (TextUtils.equals("video", item.getMold())) {
                    //评论数，时间，头像隐藏
                    helper.setVisible(R.id.top_user_layout, true)
                            .setVisible(R.id.img_bottom_1, false)
                            .setVisible(R.id.img_bottom_user_head, false)
                            .setVisible(R.id.tv_bottom_3, false)
                            .setVisible(R.id.img_bottom_2, false)
                            .setVisible(R.id.tv_bottom_2, false)
                            .setVisible(R.id.tv_bottom_4, false)
                            .setVisible(R.id.tv_bottom_1, false);
                }
                // After the video branch, style 1 video rows show their author only in the top bar
                // and their state only through the live badge from showImage; every bottom count
                // and time is hidden.
                break;
            // Styles 2 and 3 share one path with no goods-based layout. The bottom author and time
            // are always hidden, and style 3 also drops both category labels.
            case 2:
            case 3:
                //头像昵称认证,时间，分类,content，摘要
                showDatacommon(helper, item);
                //图片，视频，直播
                showImage(helper, item);

                //浏览/评论/点赞
                //隐藏底部头像，昵称，时间
                helper.setVisible(R.id.img_bottom_user_head, false)
                        .setVisible(R.id.tv_bottom_user_name, false)
                        .setVisible(R.id.tv_bottom_4, false);
                //类型3隐藏分类
                if (adapterType == 3) {
                    // Runs after showDatacommon, so in style 3 the categories stay hidden even for
                    // unpinned items.
                    helper.setVisible(R.id.tv_bottom_3, false)
                            .setVisible(R.id.tv_top_right, false);
                }
                //文章
                if (TextUtils.equals("content", item.getMold())) {

                    //视频隐藏直播标签，显示播放图标
                    if (TextUtils.equals("3", item.getType())) {
                        // A video article here only swaps the live badge for the play icon. The
                        // view and comment counts below apply to every content item.
                        helper.setVisible(R.id.tv_live, false)
                                .setVisible(R.id.tv_live_join_number, false)
                                .setVisible(R.id.img_start, true);
                    }

                    // The view count goes in as received, while the comment count passes through
                    // NumberUtils.formatNum.
                    helper.setText(R.id.tv_bottom_1, item.getPv())
                            .setText(R.id.tv_bottom_2, NumberUtils.formatNum(item.getComment()));

                    //动态隐藏分类
                } else if (TextUtils.equals("dynamic", item.getMold())) {
                    //动态图标更换
                    helper.setImageResource(R.id.img_bottom_1, R.drawable.icon_comment)
                            .setImageResource(R.id.img_bottom_2, R.drawable.icon_like_gray)
                            .setVisible(R.id.tv_top_right, false)
                            .setVisible(R.id.tv_bottom_3, false);

                    // Same like-state rule as style 1. For dynamics both category labels are
                    // hidden here, whatever showDatacommon set.
                    if (TextUtils.equals("1", item.getLike_state())) {
                        helper.setImageResource(R.id.img_bottom_2, R.drawable.icon_like_colourful);
                    } else {
                        //为0或者 为null
                        helper.setImageResource(R.id.img_bottom_2, R.drawable.icon_like_gray);
                    }
                    helper.setText(R.id.tv_bottom_1, NumberUtils.formatNum(item.getComment()))
                            .setText(R.id.tv_bottom_2, NumberUtils.formatNum(item.getLikes()));
                    //直播
                } else if (TextUtils.equals("video", item.getMold())) {
                    // Video rows in styles 2 and 3 add nothing beyond what showImage and the reset
                    // set; this only writes a log line.
                    Log.e(TAG, "convert: 直播");
                }
                break;
            // Any other style gets no further binding.
            default:
        }
    }

    /**
     * Passes only the item id under the "id" key; no other row data is handed to the detail
     * screen.
     */
    private void goToArtcleDetail(String id) {
        Intent mintent = new Intent(mContext, ArticleDetailActivity.class);
        mintent.putExtra("id", id);
        mContext.startActivity(mintent);
    }

    /**
     * Status "2" opens the stream as live. Every other value, including "1", "3" and null, asks
     * for playback; for example, status "3" gives type "playback".
     */
    private void goToLiveDetail(String id, String status) {
        Intent mintent = new Intent(mContext, LiveDetailActivity.class);
        mintent.putExtra("id", id);

        //直播中 进入直播
        if (TextUtils.equals(status, "2")) {
            mintent.putExtra("type", "live");
            //否则回放
        } else {
            mintent.putExtra("type", "playback");
        }

        mContext.startActivity(mintent);
    }

    /**
     * Used for dynamic items, with the same id-only hand-off as the article helper.
     */
    private void goToAiyoDetail(String id) {
        Intent mintent = new Intent(mContext, AiyoArticleDetailActivity.class);
        mintent.putExtra("id", id);
        mContext.startActivity(mintent);
    }

    /**
     * Opens the goods address inside CommonWebViewActivity by appending it as the redirect_url
     * query value of a fixed API page, with needRedirect set. Afterwards it posts the goods id as
     * a click report.
     */
    private void clickGood(MyFollow item) {
        Intent mintent = new Intent(mContext, CommonWebViewActivity.class);
        mintent.putExtra("url", "http://api.app.example/400/find/car?redirect_url=" + item.getGoods().getAddress());
        mintent.putExtra("needRedirect", true);
        mContext.startActivity(mintent);

        //上报商品点击
        OkGo.post("http://api.app.example/400/goods/click")
                .params("goods_id", item.getGoods().getGoods_id())
                .execute(new StringCallback() {
                    // The report is sent after the web page has been started, and its reply
                    // changes nothing in the list.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }
                });


    }


    /**
     * Fills the picture area by priority: ads from their materials, videos from the cover, items
     * with neither pic nor cover from the image list, and finally any item with a pic or cover as
     * one wide picture. Each branch sets ll_pic's height to 16:9 of the chosen slot width and
     * hides the slots it does not use.
     */
    private void showImage(BaseViewHolder helper, MyFollow item) {
        //广告
        if (TextUtils.equals("ad", item.getMold())) {
            //记录图片的宽，高
            int width = 0;
            int height = 0;
            // Slot width is the screen width minus two scaled 24 side margins and one scaled 20
            // gap between neighbouring pictures, divided by the picture count. If those scaled
            // values were 24 and 20 on a 1080 px screen, three materials give (1080 − 48 − 40) / 3
            // = 330 px.
            if (item.getMaterial() != null && item.getMaterial().size() > 0) {
                //设置显示的图片宽度
                if (item.getMaterial().size() == 3) {
                    //设置显示的图片宽度
                    width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(20) * 2) / 3;
                    // Materials map in order to the three slots. Each slot's listener passes its
                    // own index, so choseGotoAdType opens that material's target.
                    ImageLoader.load(mContext, item.getMaterial().get(0).getMaterial_url(), (ImageView) helper.getView(R.id.iv_pic1));
                    ImageLoader.load(mContext, item.getMaterial().get(1).getMaterial_url(), (ImageView) helper.getView(R.id.iv_pic2));
                    ImageLoader.load(mContext, item.getMaterial().get(2).getMaterial_url(), (ImageView) helper.getView(R.id.iv_pic3));

                    helper.getView(R.id.iv_pic1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(item, 0);
                        }
                    });

                    helper.getView(R.id.iv_pic2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(item, 1);
                        }
                    });


                    helper.getView(R.id.iv_pic3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(item, 2);
                        }
                    });


                } else if (item.getMaterial().size() == 2) {
                    // Two materials hide the third slot and use one gap: (1080 − 48 − 20) / 2 =
                    // 506 px with the same assumed values.
                    helper.setVisible(R.id.iv_pic3, false);
                    //设置显示的图片宽度
                    width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(20)) / 2;
                    ImageLoader.load(mContext, item.getMaterial().get(0).getMaterial_url(), (ImageView) helper.getView(R.id.iv_pic1));
                    ImageLoader.load(mContext, item.getMaterial().get(1).getMaterial_url(), (ImageView) helper.getView(R.id.iv_pic2));

                    helper.getView(R.id.iv_pic1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(item, 0);
                        }
                    });

                    helper.getView(R.id.iv_pic2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(item, 1);
                        }
                    });

                } else if (item.getMaterial().size() == 1) {
                    // A single material is shown in the middle slot at the full content width,
                    // 1032 px in the same example. Taps on it reach material 0 through the row
                    // handler set in convert.
                    helper.setVisible(R.id.iv_pic1, false)
                            .setVisible(R.id.iv_pic3, false);
                    //设置显示的图片宽度
                    width = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2;
                    ImageLoader.load(mContext, item.getMaterial().get(0).getMaterial_url(), (ImageView) helper.getView(R.id.iv_pic2));

                    helper.getView(R.id.iv_pic1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseGotoAdType(item, 0);
                        }
                    });

                }

                // Integer arithmetic truncates: 330 * 9 / 16 = 185, 506 gives 284 and 1032 gives
                // 580. Multiplying first keeps precision that width / 16 * 9 would lose; 1032
                // would give 576.
                height = width * 9 / 16;
                helper.getView(R.id.ll_pic).getLayoutParams().height = height;
            } else {
                // An ad with a null or empty material list hides the whole picture row.
                helper.setVisible(R.id.ll_pic, false);
            }
            //视频直播
        } else if (TextUtils.equals("video", item.getMold())) {
            // Videos always use the middle slot plus a badge whose look follows status: "1" is a
            // preview with outlined yellow text, "2" is live with a red fill and elapsed time, "3"
            // is a replay on a dark fill.
            SuperTextView tvLive = helper.getView(R.id.tv_live);
            SuperTextView tvStartTime = helper.getView(R.id.tv_live_start_time);
            // Shown here because the reset hides the badge and the join count; the preview branch
            // below hides the count again.
            tvLive.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_live_join_number, true);

            //参与人数
            helper.setText(R.id.tv_live_join_number, NumberUtils.formatNum(item.getPlay()) + "人参与");

            //预告
            if (TextUtils.equals(item.getStatus(), "1")) {
                //有视频
                if (TextUtils.equals("1", item.getPrevfile_type())) {
                    // A preview shows the play icon only when prevfile_type is "1".
                    helper.setVisible(R.id.img_start, true);
                } else {
                    helper.setVisible(R.id.img_start, false);
                }
                helper.setVisible(R.id.tv_live_join_number, false);
                //预告状态
                tvLive.setSolid(UiUtils.getColor(mContext, R.color.transparent));
                // The preview gets a scaled 2-unit stroke, and the live and replay branches reset
                // the stroke to 0. Each branch sets fill, text colour, stroke and icon because the
                // same SuperTextView is reused across rows.
                tvLive.setStrokeColor(UiUtils.getColor(mContext, R.color.yellow_ffbf00));
                tvLive.setTextColor(UiUtils.getColor(mContext, R.color.yellow_ffbf00));
                tvLive.setStrokeWidth(AutoUtils.getPercentWidthSize(2));
                tvLive.setText("预告");
                tvStartTime.setVisibility(View.GONE);

                Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_video_yellow);
                // setCompoundDrawables draws a drawable only once its bounds are set, so the
                // bounds come from its minimum size before it is attached.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvLive.setCompoundDrawables(drawableLeft, null, null, null);

                //直播中
            } else if (TextUtils.equals(item.getStatus(), "2")) {
                //显示播放图标
                helper.setVisible(R.id.img_start, true);
                //进行中状态
                tvLive.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
                tvLive.setTextColor(UiUtils.getColor(mContext, R.color.white));
                tvLive.setStrokeWidth(0);
                // Only live rows show the start-time line. Its text is 已开始 followed by
                // TimeUtil.getMinute of the start time and the item's timestamp.
                tvStartTime.setVisibility(View.VISIBLE);
                tvLive.setText("直播");
                //字符串转时间
                tvStartTime.setText("已开始" + TimeUtil.getMinute(item.getStart_time(), item.getTimestamp()));

                Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_video_white);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvLive.setCompoundDrawables(drawableLeft, null, null, null);
                //直播结束
            } else if (TextUtils.equals(item.getStatus(), "3")) {
                //显示播放图标
                helper.setVisible(R.id.img_start, true);

                //已经结束
                tvLive.setSolid(UiUtils.getColor(mContext, R.color.black_30));
                tvLive.setTextColor(UiUtils.getColor(mContext, R.color.white));
                tvLive.setStrokeWidth(0);
                tvStartTime.setVisibility(View.GONE);
                tvLive.setText("回放");

                Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_video_white);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvLive.setCompoundDrawables(drawableLeft, null, null, null);
            }
            // For every video status the picture row is reduced to the middle slot, while the
            // badge and count set above keep their visibility.
            helper.setVisible(R.id.img_content, false)
                    .setVisible(R.id.iv_pic1, false)
                    .setVisible(R.id.tv_bottom_user_name, false)
                    .setVisible(R.id.stv_article_pic_total, false)
                    .setVisible(R.id.stv_aiyo_pic_total, false)
                    .setVisible(R.id.iv_shadow, false)
                    .setVisible(R.id.iv_pic3, false);

            ImageView pic = helper.getView(R.id.iv_pic2);
            int width = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2;
            int height = width * 9 / 16;
            helper.getView(R.id.ll_pic).getLayoutParams().height = height;

            if (!TextUtils.isEmpty(item.getCover_image())) {
                ImageLoader.load(mContext, item.getCover_image(), pic);
            }

            //图片为空
        } else if (TextUtils.isEmpty(item.getPic()) && TextUtils.isEmpty(item.getCover_image())) {
            //图片是否为空
            if (item.getImage() == null || item.getImage().size() == 0) {
                // A null or empty image list hides both the picture row and the thumbnail, leaving
                // a text-only row.
                helper.setVisible(R.id.ll_pic, false)
                        .setVisible(R.id.img_content, false);
                //图片数目为1时
            } else if (item.getImage() != null && item.getImage().size() == 1) {
                // One image splits by mold: a dynamic gets the wide middle slot like a video
                // cover, while other molds show it as the img_content thumbnail and hide the
                // picture row.
                if (TextUtils.equals("dynamic", item.getMold())) {
                    helper.setVisible(R.id.img_content, false)
                            .setVisible(R.id.iv_pic1, false)
                            .setVisible(R.id.stv_article_pic_total, false)
                            .setVisible(R.id.iv_shadow, false)
                            .setVisible(R.id.iv_pic3, false);

                    ImageView pic = helper.getView(R.id.iv_pic2);
                    int width = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2;
                    int height = width * 9 / 16;
                    helper.getView(R.id.ll_pic).getLayoutParams().height = height;
                    ImageLoader.load(mContext, item.getImage().get(0), pic);
                } else {
                    helper.setVisible(R.id.ll_pic, false);
                    ImageLoader.load(mContext, item.getImage().get(0), (ImageView) helper.getView(R.id.img_content));
                }
                //图片为2
            } else if (item.getImage() != null && item.getImage().size() == 2) {
                // Two images use the two-column width. The live and play overlays are hidden
                // because nothing on this path is a video.
                int width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(20)) / 2;
                int height = width * 9 / 16;
                helper.getView(R.id.ll_pic).getLayoutParams().height = height;
                helper.setVisible(R.id.img_content, false)
                        .setVisible(R.id.stv_article_pic_total, false)
                        .setVisible(R.id.stv_aiyo_pic_total, false)
                        .setVisible(R.id.iv_shadow, false)
                        .setVisible(R.id.img_start, false)
                        .setVisible(R.id.tv_live, false)
                        .setVisible(R.id.tv_live_join_number, false)
                        .setVisible(R.id.tv_live_start_time, false)
                        .setVisible(R.id.iv_pic3, false);
                ImageLoader.load(mContext, item.getImage().get(0), (ImageView) helper.getView(R.id.iv_pic1));
                ImageLoader.load(mContext, item.getImage().get(1), (ImageView) helper.getView(R.id.iv_pic2));

                //图片大于等于3
            } else if (item.getImage() != null && item.getImage().size() >= 3) {
                // Three or more images always fill all three slots with the first three, and any
                // extra images appear only as a count.
                int width = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(20) * 2) / 3;
                int height = width * 9 / 16;
                helper.getView(R.id.ll_pic).getLayoutParams().height = height;

                helper.setVisible(R.id.img_content, false)
                        .setVisible(R.id.stv_article_pic_total, false)
                        .setVisible(R.id.stv_aiyo_pic_total, false)
                        .setVisible(R.id.iv_shadow, false)
                        .setVisible(R.id.img_start, false)
                        .setVisible(R.id.tv_live, false)
                        .setVisible(R.id.tv_live_join_number, false)
                        .setVisible(R.id.tv_live_start_time, false);
                //超过3张，显示遮罩，显示多少张加减
                if (item.getImage().size() > 3) {
                    // Above three, the shadow shows with one counter: dynamics get "+" and the
                    // surplus, and others get the surplus followed by 图. Five images give "+2" or
                    // "2图". With exactly three, the shadow stays hidden from the block above.
                    helper.setVisible(R.id.iv_shadow, true)
                            .setVisible(R.id.stv_aiyo_pic_total, false)
                            .setVisible(R.id.stv_article_pic_total, false);
                    if (TextUtils.equals("dynamic", item.getMold())) {
                        helper.setVisible(R.id.stv_aiyo_pic_total, true);
                        helper.setText(R.id.stv_aiyo_pic_total, "+" + (item.getImage().size() - 3));

                    } else {
                        helper.setVisible(R.id.stv_article_pic_total, true);
                        helper.setText(R.id.stv_article_pic_total, (item.getImage().size() - 3) + "图");
                    }

                }
                ImageLoader.load(mContext, item.getImage().get(0), (ImageView) helper.getView(R.id.iv_pic1));
                ImageLoader.load(mContext, item.getImage().get(1), (ImageView) helper.getView(R.id.iv_pic2));
                ImageLoader.load(mContext, item.getImage().get(2), (ImageView) helper.getView(R.id.iv_pic3));

            } else {
                helper.setVisible(R.id.ll_pic, false);
            }
        } else {
            // Reached when pic or cover_image is non-empty. pic, else the cover, is shown in the
            // middle slot at full width and 16:9 height.
            helper.setVisible(R.id.img_content, false)
                    .setVisible(R.id.iv_pic1, false)
                    .setVisible(R.id.stv_article_pic_total, false)
                    .setVisible(R.id.iv_shadow, false)
                    .setVisible(R.id.iv_pic3, false);
            ImageView pic = (ImageView) helper.getView(R.id.iv_pic2);
            int width = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(24) * 2;
            int height = width * 9 / 16;
            helper.getView(R.id.ll_pic).getLayoutParams().height = height;

            ImageLoader.load(mContext, TextUtils.isEmpty(item.getPic()) ? item.getCover_image() : item.getPic(), pic);
        }
    }

    //选择跳转广告类型
    private void choseGotoAdType(MyFollow item, int type) {
        // type is a material index: the row handler passes 0, and the ad picture handlers pass 0,
        // 1 or 2 for their slot. An item with no materials ignores the click.
        List<MyFollow.AdMaterial> list = item.getMaterial();
        if (list != null && list.size() > 0) {
            MyFollow.AdMaterial adMaterial = item.getMaterial().get(type);

            //根据自定义类型跳转
            AdUtils.startAdPage(mContext, adMaterial);
        }
    }


    /**
     * Writes author, time, main text and category into both the top and the bottom author areas,
     * so callers only choose which area stays visible.
     */
    private void showDatacommon(BaseViewHolder helper, MyFollow item) {
        UserHeadImageView img_top_user_head = (UserHeadImageView) helper.getView(R.id.img_top_user_head);

        // Both head views receive the same logo, level icon and auth_level.
        UserHeadImageView img_bottom_user_head = (UserHeadImageView) helper.getView(R.id.img_bottom_user_head);
        img_bottom_user_head.loadHeadImage(item.getLogo());
        img_bottom_user_head.loadHeadImage(item.getLogo());
        img_bottom_user_head.loadLevelImage(item.getIcon());
        img_bottom_user_head.setLevel(item.getAuth_level());

        img_top_user_head.loadHeadImage(item.getLogo());
        img_top_user_head.loadLevelImage(item.getIcon());
        img_top_user_head.setLevel(item.getAuth_level());


        helper.setText(R.id.tv_top_user_name, item.getUname())
                .setText(R.id.tv_bottom_user_name, item.getUname())
                .setText(R.id.tv_top_post_time, TimeUtil.getStandardDate(item.getCreate_time()))
                .setText(R.id.tv_bottom_4, TimeUtil.getStandardDate(item.getCreate_time()));


        //动态
        if (TextUtils.equals("dynamic", item.getMold())) {
            // For dynamics the title wins when it is not empty; a null or empty title leaves the
            // content as the text.
            helper.setText(R.id.tv_content, item.getContent());

            if (!TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_content, item.getTitle());
            }
            //文章
        } else {
            //摘要
            if (TextUtils.isEmpty(item.getSubtitle())) {
                // Other molds prefer the subtitle and fall back to the title when the subtitle is
                // null or empty.
                helper.setText(R.id.tv_content, item.getTitle());
            } else {
                helper.setText(R.id.tv_content, item.getSubtitle());
            }
        }


        //置顶
        if (TextUtils.equals("1", item.getIs_top()) && showMakeTop) {
            // Pinned rows show the pin label in place of both category labels.
            helper.setVisible(R.id.tv_make_top, true)
                    .setVisible(R.id.tv_top_right, false)
                    .setVisible(R.id.tv_bottom_3, false);
        } else {
            // Unpinned rows always overwrite both category labels, using an empty string when
            // cate_name is missing, so a recycled row never keeps another item's category.
            if (!TextUtils.isEmpty(item.getCate_name())) {
                helper.setText(R.id.tv_top_right, item.getCate_name());
                helper.setText(R.id.tv_bottom_3, item.getCate_name());
            } else {
                helper.setText(R.id.tv_top_right, "");
                helper.setText(R.id.tv_bottom_3, "");
            }
        }

    }


    /**
     * Baseline for every bind: author bars, content, pictures, goods and bottom counts are
     * visible, and the badges, counters, tag and pin label are hidden. The bottom icons go back to
     * view and comment because dynamic rows swap them.
     */
    private void resetViewVisible(BaseViewHolder helper) {
        //初始化底部图标
        helper.setImageResource(R.id.img_bottom_1, R.drawable.icon_look)
                .setImageResource(R.id.img_bottom_2, R.drawable.icon_comment);

        helper.setVisible(R.id.top_user_layout, true)
                .setVisible(R.id.img_top_user_head, true)
                .setVisible(R.id.tv_top_user_name, true)
                .setVisible(R.id.tv_top_post_time, true)
                .setVisible(R.id.img_top_right, true)
                .setVisible(R.id.tv_top_right, true)
                .setVisible(R.id.content_layout, true)
                .setVisible(R.id.tv_content, true)
                .setVisible(R.id.img_content, true)
                .setVisible(R.id.photo_layout, true)
                .setVisible(R.id.ll_pic, true)
                .setVisible(R.id.iv_pic1, true)
                .setVisible(R.id.iv_pic2, true)
                .setVisible(R.id.iv_pic3, true)
                .setVisible(R.id.iv_shadow, true)
                .setVisible(R.id.stv_aiyo_pic_total, false)
                .setVisible(R.id.stv_article_pic_total, false)
                .setVisible(R.id.tv_live, false)
                .setVisible(R.id.tv_live_join_number, false)
                .setVisible(R.id.img_start, false)
                .setVisible(R.id.tv_live_start_time, false)
                .setVisible(R.id.goods_layout, true)
                .setVisible(R.id.bottom_user_layout, true)
                .setVisible(R.id.img_bottom_user_head, true)
                .setVisible(R.id.tv_bottom_user_name, true)
                .setVisible(R.id.img_bottom_1, true)
                .setVisible(R.id.tv_bottom_1, true)
                .setVisible(R.id.img_bottom_2, true)
                .setVisible(R.id.tv_bottom_2, true)
                .setVisible(R.id.tv_bottom_4, true)
                .setVisible(R.id.bottom_extra, true)
                .setVisible(R.id.tv_bottom_3, true)
                .setVisible(R.id.tv_make_top, false)
                .setVisible(R.id.tv_advertisement, false)
                .setVisible(R.id.img_top_right, false);


    }
}
