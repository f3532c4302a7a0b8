/*
 * Binds CircleAllCategoryFragment's views. The constructor looks up three required views in the
 * source view, stores them in the fragment's fields, and routes clicks on the search layout to the
 * fragment's onClick through a debouncing listener. unbind clears those fields and the click
 * listener, and throws if it is called a second time.
 */
package com.lantavan.calldragon.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * 朋友圈全部
 */

public class CircleAllCategoryFragment_ViewBinding implements Unbinder {
  private CircleAllCategoryFragment target;

  /**
   * Kept so that unbind can still remove the click listener after the fragment's own field has
   * been cleared.
   */
  private View rlSearchLayoutView;

  @UiThread
  public CircleAllCategoryFragment_ViewBinding(final CircleAllCategoryFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.rlSearchLayout, "field 'rlSearchLayout' and method 'onClick'");
    target.rlSearchLayout = Utils.castView(view, R.id.rlSearchLayout, "field 'rlSearchLayout'", ViewGroup.class);
    rlSearchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.momentContaner = Utils.findRequiredViewAsType(source, R.id.momentContaner, "field 'momentContaner'", ViewGroup.class);
    target.mRvMomentCate = Utils.findRequiredViewAsType(source, R.id.rvMomentCate, "field 'mRvMomentCate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAllCategoryFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSearchLayout = null;
    target.momentContaner = null;
    target.mRvMomentCate = null;

    rlSearchLayoutView.setOnClickListener(null);
    rlSearchLayoutView = null;
  }
}
