package com.lantavan.calldragon.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.CircularProgressBar;
import com.lantavan.calldragon.widget.SuperTextView;

public class ImageWatchActivity_ViewBinding implements Unbinder {
  private ImageWatchActivity target;

  private View btnWatchOrigImageView;

  private View imgBackView;

  @UiThread
  public ImageWatchActivity_ViewBinding(ImageWatchActivity target) {
    // Binds against the window's decor view, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageWatchActivity_ViewBinding(final ImageWatchActivity target, View source) {
    this.target = target;

    View view;
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRlRoot'", RelativeLayout.class);
    // The required lookups fail at bind time if an id is missing from the layout or its view has
    // another type.
    view = Utils.findRequiredView(source, R.id.btnWatchOrigImage, "field 'mBtnWatchOrigImage' and method 'click'");
    target.mBtnWatchOrigImage = Utils.castView(view, R.id.btnWatchOrigImage, "field 'mBtnWatchOrigImage'", SuperTextView.class);
    // The raw view is kept so that unbind can detach its listener after the target fields are
    // cleared.
    btnWatchOrigImageView = view;
    // Both buttons route to the same target.click, so the handler has to tell them apart by the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mVpImage = Utils.findRequiredViewAsType(source, R.id.vpImage, "field 'mVpImage'", ViewPager.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'mPbLoading'", CircularProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'click'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageWatchActivity target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlRoot = null;
    target.mBtnWatchOrigImage = null;
    target.mVpImage = null;
    target.mPbLoading = null;
    target.imgBack = null;

    btnWatchOrigImageView.setOnClickListener(null);
    btnWatchOrigImageView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
