/*
 * Wires the list, refresh layout, bottom text and divider views of a BaseRefreshListActivity into
 * its fields, and clears them again on unbind. The one-argument constructor looks the views up in
 * the activity's window, and the two-argument one in any given root view. Each lookup is required,
 * so a layout missing one of the four ids fails in the constructor. unbind nulls the fields and
 * may run only once.
 */
package com.lantavan.calldragon.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the list, refresh layout and bottom bar of BaseRefreshListActivity; unbind clears them.
 */
public class BaseRefreshListActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private BaseRefreshListActivity target;

  @UiThread
  public BaseRefreshListActivity_ViewBinding(BaseRefreshListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRefreshListActivity_ViewBinding(BaseRefreshListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvFocusComplete = Utils.findRequiredViewAsType(source, R.id.tv_focus_complete, "field 'tvFocusComplete'", TextView.class);
    target.baseLine = Utils.findRequiredViewAsType(source, R.id.base_line, "field 'baseLine'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRefreshListActivity target = this.target;
    // A second unbind throws instead of clearing an activity that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvFocusComplete = null;
    target.baseLine = null;
  }
}
