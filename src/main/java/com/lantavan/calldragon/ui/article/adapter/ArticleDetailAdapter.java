/*
 * Binds an article's body items (text, photos, goods, videos, recommended products and a tag
 * section) and its comment thread into one list, with a layout chosen per item type.
 * setArticleData swaps in new items and clears the cached photo list, which getPhotos rebuilds on
 * demand; a photo tap hands that list and the photo's index to the full-screen viewer. Text, photo
 * and video items past the article's first comment position are styled as reply bodies: they are
 * indented and get reply and delete actions. These actions walk back through the data to the
 * owning comment and report to the comment listener. The tag section shows the comment count, the
 * first ad, the reward area and, on the circle screen, likes and a circle link. A like request
 * updates the article's index data and then redraws the whole list. Labels, visibility and reward
 * types depend on the screen class given to the constructor.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.model.response.Article;
import com.lantavan.calldragon.model.response.ArticleComment;
import com.lantavan.calldragon.model.response.RewardBean;
import com.lantavan.calldragon.ui.article.ArticleCommentDetailActivity;
import com.lantavan.calldragon.ui.article.ArticleDetailActivity;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.article.bean.content.Text;
import com.lantavan.calldragon.ui.article.bean.content.Title;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.travel.TravelProductDetailActivity;
import com.lantavan.calldragon.ui.wallet.RewardRecordActivity;
import com.lantavan.calldragon.ui.wallet.bean.RewardDataBean;
import com.lantavan.calldragon.ui.wallet.dialog.RewardDialog;
import com.lantavan.calldragon.utils.AdvertisementUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.MyJCVideoPlayer;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ArticleDetailAdapter extends BaseArticleAdapter {

    /**
     * Receives want-to-buy and not-want-to-buy taps from goods items; while it is null those taps
     * do nothing.
     */
    private GoodsListener mGoodsListener;
    /**
     * Photo URLs cached by getPhotos; setArticleData resets it to null so the next call rebuilds
     * it for the new items.
     */
    private ArrayList<String> mPhotos;
    /**
     * Holder supplied from outside and returned for the tag section instead of inflating a new
     * one.
     */
    private AutoViewHolder tagViewHolder;
    /**
     * Source of the index data, reward, ad and first comment position; it stays null until
     * setArticleData receives a non-null article.
     */
    private Article mArticle;

    /**
     * A null article is ignored, so the previous data stays on screen. The photo cache is cleared
     * before setNewData so photo URLs and positions are rebuilt against the new items.
     */
    public void setArticleData(Article article) {
        if (article != null) {
            mArticle = article;
            mPhotos = null;
            setNewData(mArticle.getArticleData());
        }
    }

    public void setTagViewHolder(AutoViewHolder tagViewHolder) {
        this.tagViewHolder = tagViewHolder;
    }

    /**
     * Builds the photo list once per article and caches it, so later calls return the same list.
     * If the article has a cover picture it goes first and every body photo's position shifts by one. For
     * example, a cover plus three TYPE_PHOTO items gives four URLs, with photo positions 1, 2 and 3.
     * The scan stops at the first tag item, so photos in the comment area after the tag section
     * are never included.
     */
    public ArrayList<String> getPhotos() {
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();

            int offset = 0;
            if (mArticle != null && mArticle.getIndex() != null && !TextUtils.isEmpty(mArticle.getIndex().getPic())) {
                mPhotos.add(mArticle.getIndex().getPic());
                offset++;
            }

            // position counts photos found so far, not list indices; the loop index i starts from
            // it only because both are 0 at this point.
            int position = 0, size = mData.size();
            ArticleItemEntity item = null;
            for (int i = position; i < size; i++) {
                item = mData.get(i);
                if (((item instanceof Article.Content) && (item.getItemType() == ArticleItemEntity.TYPE_PHOTO))) {
                    Article.Content photoBean = (Article.Content) item;
                    // The photo stores its index within mPhotos so its click handler can open the
                    // viewer on that page.
                    photoBean.setPhotoPosition(position + offset);
                    mPhotos.add(photoBean.getData().getUrl());
                    position++;
                } else if (item instanceof Article.TagData.Tag) {
                    break;
                }
            }
        }

        return mPhotos;
    }

    /**
     * The form of the older detail screen, ArticleDetailActivity.
     */
    public ArticleDetailAdapter() {
        this(ArticleDetailActivity.class);
    }

    /**
     * clazz identifies the hosting screen and is later compared against the circle, comment-detail
     * and normal detail screen classes. Each item type handled in convert is mapped to its layout
     * here.
     */
    public ArticleDetailAdapter(Class clazz) {
        super(clazz);

        addItemType(ArticleItemEntity.TYPE_TEXT, R.layout.item_article_content_text);
        addItemType(ArticleItemEntity.TYPE_PHOTO, R.layout.item_article_photo);
        addItemType(ArticleItemEntity.TYPE_GOODS, R.layout.item_article_content_goods);
        addItemType(ArticleItemEntity.TYPE_TAG, R.layout.item_article_content_tag);
        addItemType(ArticleItemEntity.TYPE_VIDEO, R.layout.item_article_video);
        addItemType(ArticleItemEntity.TYPE_RECOMMEND, R.layout.item_article_recommend);
    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The tag section uses one holder supplied from outside, so TYPE_TAG is never inflated here
        // while that holder is set.
        if (viewType == ArticleItemEntity.TYPE_TAG && tagViewHolder != null) {
            return tagViewHolder;
        }

        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(AutoViewHolder holder, ArticleItemEntity item) {
        super.convert(holder, item);

        // The switch is on the holder's view type, so each cast relies on items of that type being
        // the matching class. Types not listed get nothing beyond super.convert.
        switch (holder.getItemViewType()) {
            case ArticleItemEntity.TYPE_TEXT:
                convertText(((Article.Content) item), holder);
                // Text, photo and video items can also be part of a comment's body, so each one
                // goes through convertCircleComment after its content is bound.
                convertCircleComment(holder);
                break;
            case ArticleItemEntity.TYPE_PHOTO:
                convertPhoto((Article.Content) item, holder);
                convertCircleComment(holder);
                break;
            case ArticleItemEntity.TYPE_GOODS:
                convertGoods((Article.Content) item, holder);
                break;
            case ArticleItemEntity.TYPE_TAG:
                convertTag((Article.TagData) item, holder);
                break;
            case ArticleItemEntity.TYPE_VIDEO:
                convertVideo((Article.Content) item, holder);
                convertCircleComment(holder);
                break;
            case ArticleItemEntity.TYPE_RECOMMEND:
                convertRecommend((Article.RecommendBean) item, holder);
                break;
        }
    }

    @Override
    public void convertComment(ArticleComment item, AutoViewHolder holder) {
        super.convertComment(item, holder);
        // The second argument of setGone means visible here. The content text and bottom bar show
        // only on the circle and comment-detail screens, and only when the comment's body list is
        // non-empty.
        if ((mClazz == CircleArticleDetailActivity.class || mClazz == ArticleCommentDetailActivity.class)
                && item.getBody() != null && item.getBody().size() > 0) {
            holder.setGone(R.id.tv_content, false)
                    .setGone(R.id.bottom_layout, false);
        } else {
            holder.setGone(R.id.tv_content, true)
                    .setGone(R.id.bottom_layout, true);
        }

        // An empty floor hides the floor label and its divider; a floor of "3" is shown as "第3楼".
        if (TextUtils.isEmpty(item.getFloor())) {
            holder.setGone(R.id.tv_floor, false)
                    .setGone(R.id.tv_floor_divider, false);
        } else {
            holder.setGone(R.id.tv_floor, true)
                    .setText(R.id.tv_floor, "第" + item.getFloor() + "楼")
                    .setGone(R.id.tv_floor_divider, true);
        }
    }

    /**
     * 是否是文章回复的最后一个item
     */
    public boolean isLastCircleCommentItem(AutoViewHolder holder) {
        // Converts the adapter position to a data index by removing header rows. The item is last
        // when nothing follows it, or when the next item is a new comment or a reply. Example: a
        // comment at 10, body items at 11 and 12, and a comment at 13 give false for 11 and true
        // for 12.
        int postion = holder.getLayoutPosition() - getHeaderLayoutCount();

        //当前是最后一个
        if (postion + 1 >= mData.size()) {
            return true;
        }

        return (mData.get(postion + 1) instanceof ArticleComment) || (mData.get(postion + 1) instanceof ArticleComment.Reply);
    }

    /**
     * 根据回复身体区域找到对应的主评论的索引
     */
    public int getCommentPositionByCommentBodyItem(AutoViewHolder holder) {
        // Walks backwards from the item just before this one to the nearest ArticleComment and
        // returns its data index, or -1 when no comment comes before it.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        for (int currentPosition = position - 1; currentPosition >= 0; currentPosition--) {
            if (mData.get(currentPosition) instanceof ArticleComment) {
                return currentPosition;
            }
        }

        return -1;
    }

    /**
     * 根据回复身体区域找到对应的主评论
     */
    public ArticleComment getCommentByCommentBodyItem(AutoViewHolder holder) {
        // Same backward walk as getCommentPositionByCommentBodyItem, but returns the comment
        // itself, or null when none comes before it.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        for (int currentPosition = position - 1; currentPosition >= 0; currentPosition--) {
            if (mData.get(currentPosition) instanceof ArticleComment) {
                return (ArticleComment) mData.get(currentPosition);
            }
        }

        return null;
    }

    /**
     * 第一条评论数据的索引
     */
    public int getFirstCommentPosition() {
        // With no article, 0 is returned, so convertCircleComment treats every item after the
        // first as part of the comment area.
        if (mArticle == null) {
            return 0;
        }

        return mArticle.getFirstCommentPosition();
    }

    /**
     * 文章回复的UI的适配
     */
    private void convertCircleComment(final AutoViewHolder helper) {
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();

        // Only items after the first comment position are reply bodies. Article body items get
        // equal 20-unit side margins and a hidden bottom bar.
        if (position > getFirstCommentPosition()) {
            // The reply and delete bar appears only on the final body item of a comment, so each
            // comment shows a single action row.
            if (isLastCircleCommentItem(helper)) {
                helper.setGone(R.id.bottom_layout, true);
            } else {
                helper.setGone(R.id.bottom_layout, false);
            }

            helper.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The owning comment is looked up at click time from the holder's current
                    // position, not captured at bind time.
                    int commentPosition = getCommentPositionByCommentBodyItem(helper);

                    Log.i(TAG, "onClick: " + commentPosition);
                    if (mCommentListener != null && commentPosition >= 0) {
                        ArticleComment comment = (ArticleComment) mData.get(commentPosition);
                        // The position reported is the clicked item's data index plus the
                        // comment's reply count. For example, a body item at 12 whose comment has
                        // 3 replies gives 15.
                        int offset = 0;
                        if (comment.getReplyList() != null) {
                            offset = comment.getReplyList().size();
                        }

                        mCommentListener.onReply(comment, (helper.getLayoutPosition() - getHeaderLayoutCount()) + offset);
                    }
                }
            });

            // Delete shows only when the owning comment's uid belongs to the signed-in user.
            helper.setGone(R.id.tv_delete, UserDataUtils.isMySelf(getCommentByCommentBodyItem(helper).getUid()));
            helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.create().setCanceledOnTouchOutside(true);
                    dialog.setMessage("确定删除这条评论吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Removal reports the owning comment and that comment's own
                                    // data index, not the index of the body item that was tapped.
                                    int commentPosition = getCommentPositionByCommentBodyItem(helper);
                                    if (mCommentListener != null && commentPosition >= 0) {
                                        mCommentListener.onCommentRemove((ArticleComment) mData.get(commentPosition), commentPosition);
                                    }
                                }
                            })
                            .show();
                }
            });

            // Reply bodies are indented 95 units on the left, compared with 20 for article body
            // items; AutoUtils scales these units to the screen width.
            params.leftMargin = AutoUtils.getPercentWidthSize(95);
            params.rightMargin = AutoUtils.getPercentWidthSize(20);
        } else {
            params.leftMargin = AutoUtils.getPercentWidthSize(20);
            params.rightMargin = AutoUtils.getPercentWidthSize(20);
            helper.setGone(R.id.bottom_layout, false);
        }
    }

    /**
     * The first recommendation shows the author-recommend heading. The last one gets a 20-unit
     * separator line, and all others get 2 units.
     */
    private void convertRecommend(final Article.RecommendBean item, AutoViewHolder helper) {
        if (item.isFirstItem()) {
            helper.setGone(R.id.tv_author_recommend, true);
        } else {
            helper.setGone(R.id.tv_author_recommend, false);
        }

        if (item.isLastItem()) {
            helper.getView(R.id.line)
                    .getLayoutParams().height = AutoUtils.getPercentHeightSize(20);
        } else {
            helper.getView(R.id.line)
                    .getLayoutParams().height = AutoUtils.getPercentHeightSize(2);
        }

        // A price of "99" is shown as "￥99元起/人".
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_price, "￥" + item.getPrice() + "元起/人")
                .setText(R.id.tv_buy_num, item.getBuy_count())
                .setText(R.id.tv_like_num, item.getLikes());
        ImageLoader.load(mContext, item.getPic(), (ImageView) helper.getView(R.id.iv_pic));

        // A tap opens the product detail screen with the recommendation's id.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TravelProductDetailActivity.class);
                intent.putExtra("id", item.getId());

                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Text is shown in a disabled EditText. The item's tag picks the size and boldness and strips
     * the matching wrapper tags; for example, tag "h1" with "<h1>Hi</h1>" shows "Hi" at the big
     * title size.
     */
    private void convertText(Article.Content item, AutoViewHolder helper) {
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        Article.Content.ContentData contentData = item.getData();

        String text = null;

        EditText editText = helper.getView(R.id.et_text);
        text = contentData.getText();
        // Empty text resets the size and clears the field, then returns before setEnabled and the
        // padding logic. Those keep whatever state the recycled view last had.
        if (TextUtils.isEmpty(text)) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Text.SIZE_CONTENT);
            editText.setText("");
            return;
        }

        if (TextUtils.equals(item.getTag(), "h1")) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Text.SIZE_BIG_TITLE);
            // Boldness is set in every branch because the Paint belongs to a recycled view and
            // would otherwise keep a bold flag left by a previous strong item.
            editText.getPaint().setFakeBoldText(false);
            text = contentData.getText().replaceAll("<h1>", "").replaceAll("</h1>", "");
        } else if (TextUtils.equals(item.getTag(), "h3")) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Text.SIZE_SMALL_TITLE);
            editText.getPaint().setFakeBoldText(false);
            text = contentData.getText().replaceAll("<h3>", "").replaceAll("</h3>", "");
        } else if (TextUtils.equals(item.getTag(), "strong")) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Text.SIZE_CONTENT);
            editText.getPaint().setFakeBoldText(true);
            text = contentData.getText().replaceAll("<strong>", "").replaceAll("</strong>", "");
        } else {
            // Any other tag shows the raw text, with any markup it contains left in place.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Text.SIZE_CONTENT);
            editText.getPaint().setFakeBoldText(false);
        }

        editText.setText(text);
        editText.setEnabled(false);

        // When the previous item is not text, an 8dp top padding separates the two. Items at
        // positions 0 and 1 always take the else branch, which gives 0dp below Lollipop and 8dp
        // from Lollipop up.
        if (position > 1 && getData().get(position - 1).getItemType() != ArticleItemEntity.TYPE_TEXT) {
            editText.setPadding(editText.getPaddingLeft(), UiUtils.dp2px(mContext, 8), editText.getPaddingRight(), editText.getPaddingBottom());
        } else {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                editText.setPadding(editText.getPaddingLeft(), UiUtils.dp2px(mContext, 0), editText.getPaddingRight(), editText.getPaddingBottom());
            } else {
                editText.setPadding(editText.getPaddingLeft(), UiUtils.dp2px(mContext, 8), editText.getPaddingRight(), editText.getPaddingBottom());
            }
        }
    }

    private void convertPhoto(final Article.Content bean, AutoViewHolder helper) {
        Article.Content.ContentData contentData = bean.getData();
        // Null data returns before anything is bound, so the recycled view keeps its previous
        // image and click handler.
        if (contentData == null) {
            return;
        }

        final ImageView imageView = helper.getView(R.id.image_view);
        // The placeholder is set first so a recycled view does not show the previous image while
        // the new one loads.
        imageView.setImageResource(R.drawable.place_holder_bg);
        final String url = Urls.getImageUrl(contentData.getUrl());
        // The URL tag lets the async callbacks check that the view still belongs to this item. If
        // the view has been rebound to another URL, the loaded result is dropped.
        imageView.setTag(url);

        // The extra minus one makes this the previous item's index. A plain Text item before the
        // photo gets a 10-unit top margin; a Title, any other type, or index 0 gets 20.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount() - 1;
        if (position > 0 && mData.get(position) instanceof Text && !(mData.get(position) instanceof Title)) {
            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(10);
        } else {
            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(20);
        }

        // Until the image arrives the view takes a 16:9 box of its parent's width; for example,
        // 1080 gives a height of 607 by integer division.
        int width = ((ViewGroup) imageView.getParent()).getWidth();
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = width * 9 / 16;
        ImageLoader.load(mContext, url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                // When the image loads, the height follows its aspect ratio: a parent 1080 wide
                // and an 800×600 image give 1080 × 600 / 800 = 810.
                if (TextUtils.equals(url, (CharSequence) imageView.getTag())) {
                    int imageWidth = resource.getIntrinsicWidth();
                    int imageHeight = resource.getIntrinsicHeight();

                    int width = ((ViewGroup) imageView.getParent()).getWidth();
                    imageView.getLayoutParams().width = width;
                    imageView.getLayoutParams().height = width * imageHeight / imageWidth;
                    imageView.setImageDrawable(resource);

                    // A GIF drawable only animates once it is started.
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).start();
                    }
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (TextUtils.equals(url, (CharSequence) imageView.getTag())) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看大图
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // getPhotos runs before getPhotoPosition is read, so photo positions have been
                // assigned by the time the intent is built.
                intent.putStringArrayListExtra("photos", getPhotos());
                intent.putExtra("position", bean.getPhotoPosition());
                mContext.startActivity(intent);
            }
        });
    }

    private void convertGoods(final Article.Content bean, AutoViewHolder helper) {
        final Article.Content.ContentData data = bean.getData();

        // The card's background colour is set again on every bind.
        helper.setBackgroundColor(R.id.goods_frame, mContext.getResources().getColor(R.color.gray_f7f7f7));

        final ImageView imageView = (ImageView) helper.getView(R.id.image_view);

        imageView.setImageResource(R.drawable.place_holder_bg);
        ImageLoader.load(mContext, data.getPic(), imageView);

        // The delete icon in the goods layout is always hidden on this screen.
        helper.setGone(R.id.img_delete, false);

        helper.setText(R.id.tv_title, data.getName())
                .setText(R.id.tv_num_want_to_buy, data.getGood())
                .setText(R.id.tv_num_not_want_to_buy, data.getBad());

        // A tap opens the goods address in the web view with redirect handling on, then posts a
        // click statistic for the goods id. The response is ignored.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", data.getAddress());
                intent.putExtra("needRedirect", true);
                mContext.startActivity(intent);

                OkGo.<String>post(Urls.GOODS_CLICK_STATISTICS)
                        .params("goods_id", bean.getData().getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                            }
                        });
            }
        });

        // Both vote buttons pass the goods data to mGoodsListener and do nothing when it is unset.
        helper.getView(R.id.tv_want_to_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoodsListener != null) {
                    mGoodsListener.onGoodWantToBuyClick(data);
                }
            }
        });

        helper.getView(R.id.tv_not_want_to_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoodsListener != null) {
                    mGoodsListener.onGoodNotWantToBuyClick(data);
                }
            }
        });
    }

    /**
     * Null data returns without touching the player, leaving a recycled view as it was.
     */
    private void convertVideo(final Article.Content item, AutoViewHolder helper) {
        if (item.getData() == null) {
            return;
        }

        MyJCVideoPlayer videoPlayer = helper.getView(R.id.video_view);
        String videoUrl;
        // The video URL and cover URL each prefer their dedicated field only when it is non-empty
        // and contains "http"; otherwise they fall back to url and cover_image.
        if (!TextUtils.isEmpty(item.getData().getVideoUrl()) && item.getData().getVideoUrl().contains("http")) {
            videoUrl = item.getData().getVideoUrl();
        } else {
            videoUrl = item.getData().getUrl();
        }
        String url;
        if (!TextUtils.isEmpty(item.getData().getVideoCover()) && item.getData().getVideoCover().contains("http")) {
            url = item.getData().getVideoCover();
        } else {
            url = item.getData().getCover_image();
        }

        // The player is set up in list-screen mode with an empty title, and the cover image is
        // cropped to fill the thumbnail.
        videoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(mContext, url, videoPlayer.thumbImageView);
    }

    /**
     * Without an article or index, only a count of "0" is written. The ad, reward and circle parts
     * are left as the holder last had them.
     */
    private void convertTag(Article.TagData item, AutoViewHolder helper) {
        if (mArticle == null || mArticle.getIndex() == null) {
            setupCommentCount(helper, "0");
            return;
        }

        Article.IndexBean indexBean = mArticle.getIndex();
        setupCommentCount(helper, indexBean.getComment());
        setupAd(helper, mArticle.getAd_info());
        setupReward(helper, indexBean.getTitle(), indexBean.getId(), indexBean.getUid());
        setupCircle(helper, indexBean);
    }

    /**
     * The circle screen labels the count as replies ("回复") and every other screen as comments
     * ("评论"); a count of "12" becomes "评论(12)".
     */
    private void setupCommentCount(AutoViewHolder helper, String count) {
        if (mClazz == CircleArticleDetailActivity.class) {
            helper.setText(R.id.tv_comment_number, "回复(" + count + ")");
        } else {
            helper.setText(R.id.tv_comment_number, "评论(" + count + ")");
        }
    }

    /**
     * With no material the ad area is hidden. Otherwise only the first material is shown, and a
     * tap opens its page and sends an ad statistic with "1".
     */
    private void setupAd(AutoViewHolder helper, AdvertisementResponse ad_info) {
        if (ad_info == null || ad_info.getMaterial() == null || ad_info.getMaterial().size() == 0) {
            helper.setGone(R.id.advertisement_layout, false);
        } else {
            helper.setGone(R.id.advertisement_layout, true);
            final AdMaterial adMaterial = ad_info.getMaterial().get(0);
            helper.setText(R.id.tv_ad_title, ad_info.getAd_name());
            ImageView imgAdPic = helper.getView(R.id.iv_ad_pic);

            ImageLoader.load(mContext, adMaterial.getMaterial_url(), imgAdPic);
            imgAdPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertisementUtils.startAdPage(mContext, adMaterial);
                    AdvertisementUtils.adStatistic(adMaterial.getAd_id(), "1");
                }
            });
        }
    }

    /**
     * 设置图圈相关的信息
     */
    private void setupCircle(final AutoViewHolder helper, final Article.IndexBean indexBean) {
        // The circle screen shows page views, the circle name and the tv_reward button, and hides
        // layout_reward; every other screen does the opposite.
        if (mClazz == CircleArticleDetailActivity.class) {
            helper.setGone(R.id.pv_layout, true)
                    .setGone(R.id.tv_circle_name, true)
                    .setGone(R.id.tv_reward, true)
                    .setGone(R.id.layout_reward, false)
                    .setText(R.id.tv_circle_name, indexBean.getCircle_name())
                    .setText(R.id.tv_like_num, indexBean.getLikes())
                    .setText(R.id.tv_watch_num, indexBean.getPv());

            final SuperTextView tvLikeNum = helper.getView(R.id.tv_like_num);
            // The like icon is red when is_like is "1" and gray otherwise.
            if (TextUtils.equals(indexBean.getIs_like(), "1")) {
                tvLikeNum.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_like_red), null, null, null);
            } else {
                tvLikeNum.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_like_gray), null, null, null);
            }
            tvLikeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postLikeCircle(mArticle, tvLikeNum);
                }
            });

            // Tapping the circle name opens that circle's centre page with its circle id.
            helper.getView(R.id.tv_circle_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CircleCenterActvity.class);
                    intent.putExtra("id", indexBean.getCircle_id());
                    mContext.startActivity(intent);
                }
            });
        } else {
            helper.setGone(R.id.pv_layout, false)
                    .setGone(R.id.tv_circle_name, false)
                    .setGone(R.id.tv_reward, false)
                    .setGone(R.id.layout_reward, true);
        }
    }

    /**
     * 初始化打赏按钮
     */
    private void setupReward(final AutoViewHolder helper, final String title, final String id, final String uid) {
        // Both reward buttons share one listener that opens the reward dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardDialog(title, id, uid);
            }
        };
        helper.getView(R.id.layout_reward).setOnClickListener(onClickListener);
        helper.getView(R.id.tv_reward).setOnClickListener(onClickListener);

        final AutoLinearLayout rewardLayout = helper.getView(R.id.reward_head_layout);
        // mArticle is non-null here because convertTag checks it first. A missing reward bean
        // returns before the count and avatars are set.
        RewardBean rewardBean = mArticle.getReward();
        if (rewardBean == null) {
            return;
        }

        helper.setText(R.id.tv_reward_count, "已有" + rewardBean.getReward_nums() + "人打赏");

        // The avatar row is hidden when the reward user list is null or empty.
        if (rewardBean.getReward_user_list() == null || rewardBean.getReward_user_list().size() <= 0) {
            helper.getView(R.id.reward_people_layout).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.reward_people_layout).setVisibility(View.VISIBLE);
            //设置打赏用户的头像
            setupRewardHeadLayout(rewardLayout, rewardBean.getReward_user_list());
        }

        // Only users who have already rewarded, or the author, can open the reward list; everyone
        // else gets a prompt offering to reward first.
        if (TextUtils.equals(rewardBean.getHas_reward(), "1") || UserDataUtils.isMySelf(uid)) {
            rewardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserDataUtils.isLogin()) {
                        //未登录, 跳转登录页面
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        //已经登录, 跳转赞赏列表
                        Intent intent = new Intent(mContext, RewardRecordActivity.class);
                        // The list type is "2" for circle articles and "1" for normal articles;
                        // other screens send no type.
                        if (mClazz == CircleArticleDetailActivity.class) {
                            intent.putExtra("type", "2");
                        } else if (mClazz == NormalArticleDetailActivity.class) {
                            intent.putExtra("type", "1");
                        }
                        intent.putExtra("id", id);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            rewardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new android.support.v7.app.AlertDialog.Builder(mContext)
                            .setMessage("你需要打赏后才能查看")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("打赏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showRewardDialog(title, id, uid);
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Liking requires sign-in, and otherwise the login screen opens. The request is keyed by the
     * main body id, not the index id.
     */
    private void postLikeCircle(final Article article, final SuperTextView tvLikeNum) {
        if (!UserDataUtils.isLogin()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }

        final Article.IndexBean indexBean = article.getIndex();
        OkGo.<String>post(Urls.CIRCLE_ARTICLE_LIKE).params("body_id", article.getMain().getId())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        ToastUtil.show(mContext, "操作失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The server reply is stored as the new like state. "1" adds one to the
                        // displayed count and anything else subtracts one. A non-numeric count
                        // leaves likes unchanged while is_like is still updated.
                        indexBean.setIs_like(s);

                        try {
                            if (TextUtils.equals(s, "1")) {
                                indexBean.setLikes(String.valueOf(Integer.parseInt(tvLikeNum.getText().toString()) + 1));
                            } else {
                                indexBean.setLikes(String.valueOf(Integer.parseInt(tvLikeNum.getText().toString()) - 1));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Rebinding the whole list lets setupCircle redraw the like count and icon
                        // from the updated index data.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Without sign-in the login screen opens instead of the dialog. m_type follows the same
     * mapping as the reward list: "2" for circle, "1" for normal, unset otherwise.
     */
    private void showRewardDialog(String title, String id, String uid) {
        if (!UserDataUtils.isLogin()) {
            //未登录, 跳转登录页面
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            //已经登录, 弹出打赏Dialog
            RewardDialog rewardDialog = new RewardDialog(mContext);
            RewardDataBean rewardDataBean = new RewardDataBean();
            rewardDataBean.setTitle(title);
            rewardDataBean.setMid(id);
            rewardDataBean.setTouid(uid);
            if (mClazz == CircleArticleDetailActivity.class) {
                rewardDataBean.setM_type("2");
            } else if (mClazz == NormalArticleDetailActivity.class) {
                rewardDataBean.setM_type("1");
            }
            rewardDialog.setRewardData(rewardDataBean);
            rewardDialog.show();
        }
    }

    /**
     * 设置打赏用户的头像(只显示5个, 不足5个动态显示)
     */
    private void setupRewardHeadLayout(ViewGroup rewardLayout, List<RewardBean.RewardUserListBean> rewardUserList) {
        // Children 1 to 5 of the layout are avatar slots and child 0 is skipped, so the layout
        // needs at least six children. With 3 users, children 1 to 3 show avatars and 4 to 5 are
        // hidden.
        int count = rewardUserList.size();

        for (int i = 1; i < 6; i++) {
            if (i - 1 < count) {
                rewardLayout.getChildAt(i).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) rewardLayout.getChildAt(i);
                ImageLoader.load(mContext, rewardUserList.get(i - 1).getLogo(), imageView);
            } else {
                rewardLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The older detail screen's callbacks in one: replies and more comments, and the goods clicks. Its comments take
     * no like or removal.
     */
    public void setListener(Listener listener) {
        // Listener implements both interfaces, so one object serves as the goods listener and the
        // comment listener.
        setGoodsListener(listener);
        setCommentListener(listener);
    }

    public void setGoodsListener(GoodsListener goodsListener) {
        mGoodsListener = goodsListener;
    }

    public interface GoodsListener {
        void onGoodWantToBuyClick(Article.Content.ContentData data);

        void onGoodNotWantToBuyClick(Article.Content.ContentData data);
    }

    /**
     * The default methods make comment likes and removals no-ops and send requests for more
     * replies to onMoreComment with the same comment and position.
     */
    public interface Listener extends GoodsListener, CommentListener {
        void onMoreComment(ArticleComment comment, int position);

        @Override
        default void onCommentLike(ArticleComment comment, int position) {
        }

        @Override
        default void onCommentRemove(ArticleComment comment, int position) {
        }

        @Override
        default void onGetMoreReply(ArticleComment comment, int position) {
            onMoreComment(comment, position);
        }
    }
}
