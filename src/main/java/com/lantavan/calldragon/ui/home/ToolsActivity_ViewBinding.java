/*
 * Assigns the activity's required recycler view from its window when constructed, and sets it back
 * to null on unbind, which throws if the binding was already cleared.
 */
package com.lantavan.calldragon.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class ToolsActivity_ViewBinding implements Unbinder {
  private ToolsActivity target;

  @UiThread
  public ToolsActivity_ViewBinding(ToolsActivity target) {
    // Searches from the decor view, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolsActivity_ViewBinding(ToolsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
