/*
 * Looks up the image, title and time views by id in the source view and assigns them to
 * RecommendArticleItemView's fields. It fails if any of them is missing or of the wrong type.
 * unbind nulls those fields and forgets the target, and a repeated unbind throws
 * IllegalStateException.
 */
package com.lantavan.calldragon.ui.travel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class RecommendArticleItemView_ViewBinding implements Unbinder {
  private RecommendArticleItemView target;

  @UiThread
  public RecommendArticleItemView_ViewBinding(RecommendArticleItemView target) {
    // Searches for the child views inside the target view itself.
    this(target, target);
  }

  @UiThread
  public RecommendArticleItemView_ViewBinding(RecommendArticleItemView target, View source) {
    this.target = target;

    // The quoted field label is used only in the error message when this lookup fails.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendArticleItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvTime = null;
  }
}
