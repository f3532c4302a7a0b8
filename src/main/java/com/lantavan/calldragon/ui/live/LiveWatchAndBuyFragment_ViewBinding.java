/*
 * Looks up LiveWatchAndBuyFragment's recycler view inside the given view and assigns it to the
 * fragment. unbind reverses this and refuses a second call.
 */
package com.lantavan.calldragon.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class LiveWatchAndBuyFragment_ViewBinding implements Unbinder {
  private LiveWatchAndBuyFragment target;

  @UiThread
  public LiveWatchAndBuyFragment_ViewBinding(LiveWatchAndBuyFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, rather than leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveWatchAndBuyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind throw.
    this.target = null;

    target.recyclerView = null;
  }
}
