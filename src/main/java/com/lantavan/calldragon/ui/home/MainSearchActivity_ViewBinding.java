/*
 * Binds five views of the search activity and routes clicks on back and search to its onClick. It
 * keeps both clickable views so unbind can detach their listeners. Clicks pass through
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind nulls the fields first, then
 * removes the two listeners.
 */
package com.lantavan.calldragon.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * Binds the keyword field, the search button, the tabs and the pager of MainSearchActivity, and its
 * clicks; unbind reverses every step.
 */
public class MainSearchActivity_ViewBinding implements Unbinder {
  private MainSearchActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View ivBackView;

  /**
   * Same role as ivBackView, for the search button.
   */
  private View tvSearchView;

  @UiThread
  public MainSearchActivity_ViewBinding(MainSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can call its onClick.
   */
  @UiThread
  public MainSearchActivity_ViewBinding(final MainSearchActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and held in view, so the cast, the listener and ivBackView all refer to the
    // same object.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view on, so onClick must tell back and search apart by id.
        target.onClick(clicked);
      }
    });
    // Has no listener, so it needs no extra reference for unbind.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etKeyword = null;
    target.tvSearch = null;
    target.tabLayout = null;
    target.viewPager = null;

    // ivBackView is never null here, because the constructor either set it or threw, and the
    // target check above stops a second pass.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
