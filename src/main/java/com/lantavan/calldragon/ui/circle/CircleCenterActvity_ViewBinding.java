/*
 * Connects CircleCenterActvity's layout to its fields and click handler. The constructor looks up
 * every required view under source, casts it and stores it in the activity's field. It also
 * attaches a debouncing click listener to the six clickable views, each forwarding to
 * target.onClick. Those six views are kept in this object, so unbind can remove their listeners
 * after the activity's fields have been cleared. It must be built after the activity's content
 * view is set, which is why onCreate calls ButterKnife.bind after setContentView.
 */
package com.lantavan.calldragon.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.autolayout.AutoAppBarLayout;
import com.lantavan.calldragon.widget.autolayout.AutoToolbar;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

public class CircleCenterActvity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and a second unbind then throws.
   */
  private CircleCenterActvity target;

  private View ivBackView;
  private View tvJoinView;
  private View ivTltleBackView;
  private View titleJoinView;
  private View rlMomentLayoutView;
  private View ivFabuView;

  @UiThread
  public CircleCenterActvity_ViewBinding(CircleCenterActvity target) {
    // Searches from the window's decor view, so views set by setContentView are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleCenterActvity_ViewBinding(final CircleCenterActvity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters out rapid repeated taps, so one tap does not finish the
    // activity or start a join twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and cast in one step and are not kept here.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", RoundedImageView.class);
    target.mTvMomentname = Utils.findRequiredViewAsType(source, R.id.tv_momentname, "field 'mTvMomentname'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'mTvJoin' and method 'onClick'");
    target.mTvJoin = Utils.castView(view, R.id.tv_join, "field 'mTvJoin'", SuperTextView.class);
    tvJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tltle_back, "field 'mIvTltleBack' and method 'onClick'");
    target.mIvTltleBack = Utils.castView(view, R.id.iv_tltle_back, "field 'mIvTltleBack'", ImageView.class);
    ivTltleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvTitleHead = Utils.findRequiredViewAsType(source, R.id.iv_title_head, "field 'mIvTitleHead'", RoundedImageView.class);
    target.mTitleMomentname = Utils.findRequiredViewAsType(source, R.id.title_momentname, "field 'mTitleMomentname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_join, "field 'mTitleJoin' and method 'onClick'");
    target.mTitleJoin = Utils.castView(view, R.id.title_join, "field 'mTitleJoin'", SuperTextView.class);
    titleJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", AutoToolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AutoAppBarLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rlMomentLayout, "field 'rlMomentLayout' and method 'onClick'");
    target.rlMomentLayout = Utils.castView(view, R.id.rlMomentLayout, "field 'rlMomentLayout'", ViewGroup.class);
    rlMomentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivFabu has no field in the activity, only a click handler, so only this binding holds a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.ivFabu, "method 'onClick'");
    ivFabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears target first and then the fields and listeners. Calling it twice throws
   * IllegalStateException rather than failing silently.
   */
  @Override
  @CallSuper
  public void unbind() {
    CircleCenterActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mHeader = null;
    target.mTvMomentname = null;
    target.mTvTag = null;
    target.mTvJoin = null;
    target.mIvTltleBack = null;
    target.mIvTitleHead = null;
    target.mTitleMomentname = null;
    target.mTitleJoin = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mAppBarLayout = null;
    target.mViewpager = null;
    target.rlMomentLayout = null;

    // Listeners are removed through the saved views, because the activity's fields were nulled
    // above and ivFabu never had one.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;
    ivTltleBackView.setOnClickListener(null);
    ivTltleBackView = null;
    titleJoinView.setOnClickListener(null);
    titleJoinView = null;
    rlMomentLayoutView.setOnClickListener(null);
    rlMomentLayoutView = null;
    ivFabuView.setOnClickListener(null);
    ivFabuView = null;
  }
}
