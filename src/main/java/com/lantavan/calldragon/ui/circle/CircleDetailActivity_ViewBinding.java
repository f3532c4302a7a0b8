/*
 * Binds CircleDetailActivity's view fields to the views with matching IDs under a root view. It
 * also routes clicks on the edit and join views to the activity's onClick through ButterKnife's
 * DebouncingOnClickListener. unbind() reverses this by clearing the fields and listeners. Calling
 * unbind() twice throws an exception.
 */
package com.lantavan.calldragon.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null in unbind(), which is how a repeated unbind is detected.
   */
  private CircleDetailActivity target;

  /**
   * Kept so unbind() can remove the click listener from the edit view.
   */
  private View tvEditClickView;

  private View tvJoinClickView;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView, as onCreate
   * calls ButterKnife.bind.
   */
  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the ID is absent under the root or the view is not of the
    // declared type.
    target.mIvMoment = Utils.findRequiredViewAsType(source, R.id.ivMoment, "field 'mIvMoment'", RoundedImageView.class);
    target.mTvMomentName = Utils.findRequiredViewAsType(source, R.id.tvMomentName, "field 'mTvMomentName'", TextView.class);
    target.mTvMomentID = Utils.findRequiredViewAsType(source, R.id.tvMomentID, "field 'mTvMomentID'", TextView.class);
    // The edit view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    tvEditClickView = view;
    // Debouncing drops rapid repeat taps, so a double tap starts the edit screen or a join request
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvMomentCate = Utils.findRequiredViewAsType(source, R.id.tvMomentCate, "field 'mTvMomentCate'", TextView.class);
    target.mTvMomentTag = Utils.findRequiredViewAsType(source, R.id.tv_momentTag, "field 'mTvMomentTag'", TextView.class);
    target.tvMomentRemark = Utils.findRequiredViewAsType(source, R.id.tvMomentRemark, "field 'tvMomentRemark'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mIvMomentOwner = Utils.findRequiredViewAsType(source, R.id.ivMomentOwner, "field 'mIvMomentOwner'", ImageView.class);
    target.mTvMomentOwner = Utils.findRequiredViewAsType(source, R.id.tvMomentOwner, "field 'mTvMomentOwner'", TextView.class);
    target.mTvMomentRedMan = Utils.findRequiredViewAsType(source, R.id.tv_momentRedMan, "field 'mTvMomentRedMan'", TextView.class);
    target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mRvRedPepole = Utils.findRequiredViewAsType(source, R.id.rvRedPepole, "field 'mRvRedPepole'", RecyclerView.class);
    // The join view is bound the same way as the edit view, with the same shared onClick.
    view = Utils.findRequiredView(source, R.id.tvJoin, "field 'mTvJoin' and method 'onClick'");
    target.mTvJoin = Utils.castView(view, R.id.tvJoin, "field 'mTvJoin'", SuperTextView.class);
    tvJoinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the target first, so a second call hits the exception instead of touching
    // cleared fields.
    CircleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMoment = null;
    target.mTvMomentName = null;
    target.mTvMomentID = null;
    target.tvEdit = null;
    target.mTvMomentCate = null;
    target.mTvMomentTag = null;
    target.tvMomentRemark = null;
    target.mLine = null;
    target.mIvMomentOwner = null;
    target.mTvMomentOwner = null;
    target.mTvMomentRedMan = null;
    target.mLine2 = null;
    target.mRvRedPepole = null;
    target.mTvJoin = null;

    // Removing the listeners drops their references to the target activity along with the view
    // references.
    tvEditClickView.setOnClickListener(null);
    tvEditClickView = null;
    tvJoinClickView.setOnClickListener(null);
    tvJoinClickView = null;
  }
}
