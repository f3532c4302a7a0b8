/*
 * Wires the list, refresh layout and refresh header of a BaseRefreshListFragment from the given
 * root view into its fields, and clears them on unbind. Each id is required, so a root lacking one
 * fails in the constructor rather than later, when the field is used. There is no window-based
 * constructor: the views are always looked up under the root view that is passed in.
 */
package com.lantavan.calldragon.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the list, the refresh layout and its header of BaseRefreshListFragment, for each list
 * fragment without a binding of its own; unbind clears them.
 */
public class BaseRefreshListFragment_ViewBinding implements Unbinder {
  private BaseRefreshListFragment target;

  @UiThread
  public BaseRefreshListFragment_ViewBinding(BaseRefreshListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.refreshHeaderView, "field 'refreshHeaderView'", RefreshHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRefreshListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind throw at the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.refreshHeaderView = null;
  }
}
