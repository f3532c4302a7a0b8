/*
 * Looks up five views of MyCircleActivity's layout by id and assigns them to its fields. No click
 * listeners are set, because the activity attaches its own in onCreate. unbind nulls the fields
 * and throws on a second call.
 */
package com.lantavan.calldragon.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class MyCircleActivity_ViewBinding implements Unbinder {
  private MyCircleActivity target;

  @UiThread
  public MyCircleActivity_ViewBinding(MyCircleActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCircleActivity_ViewBinding(MyCircleActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvAddMoment = Utils.findRequiredViewAsType(source, R.id.tvAddMoment, "field 'tvAddMoment'", TextView.class);
    // The divider is bound as a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail fast.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivBack = null;
    target.tvAddMoment = null;
    target.line = null;
  }
}
