/*
 * Finds the back button, tab strip, pager and two badge views of RemindAndNotificationActvity
 * under a root view and stores them in its fields. A tap on the back button calls the activity's
 * onClick. Everything is bound in the constructor, and unbind undoes it once.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * Binds the back button, tabs, pager and badge anchors of RemindAndNotificationActvity; unbind
 * reverses every step.
 */
public class RemindAndNotificationActvity_ViewBinding implements Unbinder {
  private RemindAndNotificationActvity target;

  /**
   * Kept only so that unbind can remove the click listener again.
   */
  private View ivBackView;

  @UiThread
  public RemindAndNotificationActvity_ViewBinding(RemindAndNotificationActvity target) {
    // The window's decor view is the root searched for every id, so the activity must have set its
    // content before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindAndNotificationActvity_ViewBinding(final RemindAndNotificationActvity target, View source) {
    this.target = target;

    View view;
    // A layout without iv_back makes this throw, naming the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.remindNumberView = Utils.findRequiredViewAsType(source, R.id.remindNumberView, "field 'remindNumberView'", View.class);
    target.notifiNumberView = Utils.findRequiredViewAsType(source, R.id.notifiNumberView, "field 'notifiNumberView'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindAndNotificationActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.remindNumberView = null;
    target.notifiNumberView = null;

    // The listener holds the activity, so it is removed here; otherwise the back view would still
    // reach the activity after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
