/*
 * Binds the cover image and the recycler view of SetVideoCoverImageActivity; there are no click
 * bindings, so unbind only nulls the two fields. The one-argument constructor searches the decor
 * view, so the content view has to be set first.
 */
package com.lantavan.calldragon.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * Assigns each bound field of the activity from its layout id, and clears them again on unbind.
 */
public class SetVideoCoverImageActivity_ViewBinding implements Unbinder {
  private SetVideoCoverImageActivity target;

  @UiThread
  public SetVideoCoverImageActivity_ViewBinding(SetVideoCoverImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetVideoCoverImageActivity_ViewBinding(SetVideoCoverImageActivity target, View source) {
    this.target = target;

    // Throws right away if img_cover is missing or is not an ImageView.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetVideoCoverImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds null here and throws.
    this.target = null;

    target.imgCover = null;
    target.recyclerView = null;
  }
}
