/*
 * Connects the holder's annotated fields to the row's views. The constructor looks up each id
 * under the source view, checks its class and stores it directly in the holder's package-visible
 * fields; unbind drops those references again. ButterKnife.bind in the holder finds this class by
 * the TargetClass_ViewBinding naming convention and calls the constructor. unbind is the only call
 * allowed afterwards and may run just once. The list here has to match the holder's @BindView
 * fields, with one assignment and one clearing per field.
 */
package com.lantavan.calldragon.ui.home.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ArticleItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled; unbind sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  private ArticleItemViewHolder target;

  /**
   * Runs on the UI thread, as annotated. Each lookup below throws IllegalStateException if the id
   * is absent under source or the view is not the stated class, and the quoted field text goes
   * into that message.
   */
  @UiThread
  public ArticleItemViewHolder_ViewBinding(ArticleItemViewHolder target, View source) {
    this.target = target;

    target.imgTopUserHead = Utils.findRequiredViewAsType(source, R.id.img_top_user_head, "field 'imgTopUserHead'", UserHeadImageView.class);
    target.tvTopUserName = Utils.findRequiredViewAsType(source, R.id.tv_top_user_name, "field 'tvTopUserName'", TextView.class);
    target.tvTopPostTime = Utils.findRequiredViewAsType(source, R.id.tv_top_post_time, "field 'tvTopPostTime'", TextView.class);
    target.imgTopRight = Utils.findRequiredViewAsType(source, R.id.img_top_right, "field 'imgTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.topUserLayout = Utils.findRequiredViewAsType(source, R.id.top_user_layout, "field 'topUserLayout'", AutoLinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", ImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", AutoLinearLayout.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", SuperTextView.class);
    target.tvLiveJoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_live_join_number, "field 'tvLiveJoinNumber'", SuperTextView.class);
    target.stvArticlePicTotal = Utils.findRequiredViewAsType(source, R.id.stv_article_pic_total, "field 'stvArticlePicTotal'", SuperTextView.class);
    target.stvAiyoPicTotal = Utils.findRequiredViewAsType(source, R.id.stv_aiyo_pic_total, "field 'stvAiyoPicTotal'", SuperTextView.class);
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPic1'", ImageView.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPic2'", ImageView.class);
    target.ivPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPic3'", ImageView.class);
    target.imgStart = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'imgStart'", ImageView.class);
    target.tvLiveStartTime = Utils.findRequiredViewAsType(source, R.id.tv_live_start_time, "field 'tvLiveStartTime'", SuperTextView.class);
    target.tvAdvertisement = Utils.findRequiredViewAsType(source, R.id.tv_advertisement, "field 'tvAdvertisement'", SuperTextView.class);
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'photoLayout'", AutoRelativeLayout.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'imgGoods'", ImageView.class);
    target.tvGoodsDescription = Utils.findRequiredViewAsType(source, R.id.tv_goods_description, "field 'tvGoodsDescription'", TextView.class);
    target.tvNumWantToBuy = Utils.findRequiredViewAsType(source, R.id.tv_num_want_to_buy, "field 'tvNumWantToBuy'", TextView.class);
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.goods_layout, "field 'goodsLayout'", AutoLinearLayout.class);
    target.imgBottomUserHead = Utils.findRequiredViewAsType(source, R.id.img_bottom_user_head, "field 'imgBottomUserHead'", UserHeadImageView.class);
    target.tvBottomUserName = Utils.findRequiredViewAsType(source, R.id.tv_bottom_user_name, "field 'tvBottomUserName'", TextView.class);
    target.imgBottom1 = Utils.findRequiredViewAsType(source, R.id.img_bottom_1, "field 'imgBottom1'", ImageView.class);
    target.tvBottom1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_1, "field 'tvBottom1'", TextView.class);
    target.imgBottom2 = Utils.findRequiredViewAsType(source, R.id.img_bottom_2, "field 'imgBottom2'", ImageView.class);
    target.tvBottom2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_2, "field 'tvBottom2'", TextView.class);
    target.bottomExtra = Utils.findRequiredViewAsType(source, R.id.bottom_extra, "field 'bottomExtra'", AutoLinearLayout.class);
    target.tvMakeTop = Utils.findRequiredViewAsType(source, R.id.tv_make_top, "field 'tvMakeTop'", SuperTextView.class);
    target.tvBottom3 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_3, "field 'tvBottom3'", TextView.class);
    // The tv_bottom_4 view lands in tvBottomTime; the description string names the Java field
    // rather than the id, so error messages point at the field.
    target.tvBottomTime = Utils.findRequiredViewAsType(source, R.id.tv_bottom_4, "field 'tvBottomTime'", TextView.class);
    target.bottomUserLayout = Utils.findRequiredViewAsType(source, R.id.bottom_user_layout, "field 'bottomUserLayout'", AutoLinearLayout.class);
    // ll_pic is looked up last although the holder declares it among the content fields; each
    // lookup is independent, so their order has no effect.
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleItemViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's fields, and the local copy is what the assignments
    // below work on.
    this.target = null;

    // After these assignments every bound field in the holder is null, so a later convert call on
    // the same holder would throw NullPointerException at the first view it touches.
    target.imgTopUserHead = null;
    target.tvTopUserName = null;
    target.tvTopPostTime = null;
    target.imgTopRight = null;
    target.tvTopRight = null;
    target.topUserLayout = null;
    target.tvContent = null;
    target.imgContent = null;
    target.contentLayout = null;
    target.tvLive = null;
    target.tvLiveJoinNumber = null;
    target.stvArticlePicTotal = null;
    target.stvAiyoPicTotal = null;
    target.ivPic1 = null;
    target.ivPic2 = null;
    target.ivPic3 = null;
    target.imgStart = null;
    target.tvLiveStartTime = null;
    target.tvAdvertisement = null;
    target.photoLayout = null;
    target.imgGoods = null;
    target.tvGoodsDescription = null;
    target.tvNumWantToBuy = null;
    target.goodsLayout = null;
    target.imgBottomUserHead = null;
    target.tvBottomUserName = null;
    target.imgBottom1 = null;
    target.tvBottom1 = null;
    target.imgBottom2 = null;
    target.tvBottom2 = null;
    target.bottomExtra = null;
    target.tvMakeTop = null;
    target.tvBottom3 = null;
    target.tvBottomTime = null;
    target.bottomUserLayout = null;
    target.ll_pic = null;
  }
}
