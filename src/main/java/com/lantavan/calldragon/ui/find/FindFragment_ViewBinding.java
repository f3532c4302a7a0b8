/*
 * Connects FindFragment's annotated fields to views in an inflated layout and routes clicks on the
 * add, edit and go views to its onClick. The constructor looks up every view by id, and each
 * lookup fails with the quoted field name if the view is missing or has the wrong type. unbind
 * later clears the same fields and listeners, and it may run only once per binding.
 */
package com.lantavan.calldragon.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.AutoRelativeLayout;

public class FindFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are being filled. It becomes null after unbind, which is how a
   * second unbind is detected.
   */
  private FindFragment target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View ivAddView;
  private View ivEditView;
  private View tvGoView;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rl_no_car = Utils.findRequiredViewAsType(source, R.id.rl_no_car, "field 'rl_no_car'", ViewGroup.class);
    target.rl_has_car = Utils.findRequiredViewAsType(source, R.id.rl_has_car, "field 'rl_has_car'", ViewGroup.class);
    target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'iv_car'", RoundedImageView.class);
    target.rv_you = Utils.findRequiredViewAsType(source, R.id.rv_you, "field 'rv_you'", RecyclerView.class);
    target.rv_everyone = Utils.findRequiredViewAsType(source, R.id.rv_everyone, "field 'rv_everyone'", RecyclerView.class);
    // Looked up as a plain View first, so one reference serves both the field cast and the
    // listener setup.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvFindSize = Utils.findRequiredViewAsType(source, R.id.tv_find_size, "field 'tvFindSize'", TextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onClick'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'onClick'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", SuperTextView.class);
    tvGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first unbind nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, FindFragment's view fields are null, which is why doFind's onAfter checks
    // refreshLayout before using it.
    target.refreshLayout = null;
    target.rl_no_car = null;
    target.rl_has_car = null;
    target.iv_car = null;
    target.rv_you = null;
    target.rv_everyone = null;
    target.ivAdd = null;
    target.tvFindSize = null;
    target.tvCar = null;
    target.ivEdit = null;
    target.tvGo = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.root = null;

    // The listeners are removed so these views no longer hold the anonymous classes that reference
    // the fragment.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    tvGoView.setOnClickListener(null);
    tvGoView = null;
  }
}
