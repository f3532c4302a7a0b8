/*
 * Binds the fragment's required recycler view from the view passed in and stores it in the
 * fragment's field; unbind nulls that field and can run only once.
 */
package com.lantavan.calldragon.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * Binds the list of CircleSubCategoryFragment; unbind clears it.
 */
public class CircleSubCategoryFragment_ViewBinding implements Unbinder {
  private CircleSubCategoryFragment target;

  @UiThread
  public CircleSubCategoryFragment_ViewBinding(CircleSubCategoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or it is not a RecyclerView; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSubCategoryFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
