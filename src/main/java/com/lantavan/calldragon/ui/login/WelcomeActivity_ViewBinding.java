/*
 * Stores WelcomeActivity's advertisement image, skip label, bottom launch image and root layout
 * from its window, and clears them on unbind. No listeners are attached, so unbind only nulls
 * fields.
 */
package com.lantavan.calldragon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;

import com.zhy.autolayout.AutoLinearLayout;

/**
 * Binds the advertisement, skip button, bottom picture and root view of WelcomeActivity; unbind clears them.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches the whole window from its decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.imgAdvertisement = Utils.findRequiredViewAsType(source, R.id.img_advertisement, "field 'imgAdvertisement'", ImageView.class);
    target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", SuperTextView.class);
    target.imgLaunchBottom = Utils.findRequiredViewAsType(source, R.id.img_launch_bottom, "field 'imgLaunchBottom'", ImageView.class);
    // The root must be an AutoLinearLayout from the autolayout library; any other container type
    // fails the cast with an IllegalStateException.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAdvertisement = null;
    target.tvJump = null;
    target.imgLaunchBottom = null;
    target.rootView = null;
  }
}
