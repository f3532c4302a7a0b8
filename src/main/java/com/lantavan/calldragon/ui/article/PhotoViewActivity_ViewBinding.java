/*
 * Binds PhotoViewActivity's back button, save label, pager, page label and delete button from its
 * layout, and sends clicks on back and delete to the activity's onClick(View). tvSave is bound
 * without a listener. unbind nulls the fields, detaches both listeners and may run only once.
 */
package com.lantavan.calldragon.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.MyViewPager;

/**
 * Binds the viewer's views and routes the back and delete buttons to onClick.
 */
public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  /**
   * Held apart from the activity fields so unbind can still reach the views to remove their
   * listeners.
   */
  private View imgBackView;
  private View imgDeleteView;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    // Binds against the decor view, so it has to run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Debounced: once one debounced click is handled, others are ignored until the main thread
    // re-enables them, so back and delete cannot both fire from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws above.
    this.target = null;

    target.imgBack = null;
    target.tvSave = null;
    target.viewPager = null;
    target.tvPage = null;
    target.imgDelete = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
  }
}
