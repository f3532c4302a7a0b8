/*
 * Stores AuthenticationResultDetailActivity's list from the layout and nulls it on unbind; no
 * listeners are involved.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * Binds the result list of AuthenticationResultDetailActivity; unbind clears it.
 */
public class AuthenticationResultDetailActivity_ViewBinding implements Unbinder {
  private AuthenticationResultDetailActivity target;

  @UiThread
  public AuthenticationResultDetailActivity_ViewBinding(AuthenticationResultDetailActivity target) {
    // The decor view is the search root, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationResultDetailActivity_ViewBinding(AuthenticationResultDetailActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationResultDetailActivity target = this.target;
    // Throws if unbind already ran, since target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
