/*
 * Binds seven required views of the fragment from the view the caller passes in. There is no
 * window-based constructor, so the fragment's inflated view must be supplied. unbind nulls all
 * seven and throws if repeated.
 */
package com.lantavan.calldragon.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * Binds the result list, the hot and history tags and the empty view of SearchFragment; unbind
 * clears them.
 */
public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // FlowLayout comes from the flowlayout library, so the layout must use that class or the type
    // check throws; the same holds for flGuessYou.
    target.flHot = Utils.findRequiredViewAsType(source, R.id.fl_hot, "field 'flHot'", FlowLayout.class);
    target.flGuessYou = Utils.findRequiredViewAsType(source, R.id.fl_guess_you, "field 'flGuessYou'", FlowLayout.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tvHistory, "field 'tvHistory'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvClear'", TextView.class);
    // Typed as plain View, so any kind of view with this id passes.
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.view_search_empty_layout, "field 'empty_layout'", View.class);
    // AutoLinearLayout comes from the autolayout library and must match the layout's tag exactly.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.flHot = null;
    target.flGuessYou = null;
    target.tvHistory = null;
    target.tvClear = null;
    target.empty_layout = null;
    target.llSearch = null;
  }
}
