/*
 * Fills the six head fields of ArticleDetailActivity.HeadViewHolder from a view the caller passes
 * in, and empties them again in unbind. All lookups happen in the constructor, so a layout without
 * one of these ids fails as soon as the holder is bound. Only the target is kept here; no click
 * listeners are attached, so unbind just nulls fields.
 */
package com.lantavan.calldragon.ui.article;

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

/**
 * Binds the older detail screen's head views by id. A view that is missing or has the wrong type throws, naming the
 * field in the message.
 */
public class ArticleDetailActivity$HeadViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailActivity.HeadViewHolder target;

  @UiThread
  public ArticleDetailActivity$HeadViewHolder_ViewBinding(ArticleDetailActivity.HeadViewHolder target,
      View source) {
    this.target = target;

    // There is no constructor taking the window, so source must already contain these ids.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", UserHeadImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailActivity.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind call hit the check above and
    // throw.
    this.target = null;

    target.imgCover = null;
    target.tvTitle = null;
    target.imgUserHead = null;
    target.tvUserName = null;
    target.tvPostTime = null;
    target.tvFollow = null;
  }
}
