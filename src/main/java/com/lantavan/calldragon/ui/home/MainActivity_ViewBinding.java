/*
 * Looks up four required views in the activity's window and assigns them to its fields. The pager
 * and bottom tab bar are typed as the project's own widgets, and the message dot as a plain View.
 * unbind nulls all four and fails if run a second time.
 */
package com.lantavan.calldragon.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.BottomTabView;
import com.lantavan.calldragon.widget.MyViewPager;

/**
 * Binds the pager, tab bar, publish button and message dot of MainActivity; unbind clears them.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The layout must declare MyViewPager itself; a plain ViewPager would fail the type check.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
    target.bottomTabView = Utils.findRequiredViewAsType(source, R.id.bottom_tab_view, "field 'bottomTabView'", BottomTabView.class);
    target.imgPublish = Utils.findRequiredViewAsType(source, R.id.img_publish, "field 'imgPublish'", ImageView.class);
    // No cast here because the field is a plain View; a missing id still throws.
    target.notificView = Utils.findRequiredView(source, R.id.notificView, "field 'notificView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomTabView = null;
    target.imgPublish = null;
    target.notificView = null;
  }
}
