/*
 * Binds the activity's three views by id, wires the exchange view's click to the activity's
 * onClick, and undoes both in unbind. The one-argument constructor looks views up under the
 * window's decor view, so it needs setContentView to have run first. The exchange view is kept in
 * a field so unbind can detach its listener, and a second unbind throws IllegalStateException.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;

public class PointWithdrawActivity_ViewBinding implements Unbinder {
  private PointWithdrawActivity target;

  private View tvExchangeView;

  @UiThread
  public PointWithdrawActivity_ViewBinding(PointWithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointWithdrawActivity_ViewBinding(final PointWithdrawActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type, naming the quoted field in the
    // message.
    target.stvIntegral = Utils.findRequiredViewAsType(source, R.id.stv_integral, "field 'stvIntegral'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onClick'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    // Butter Knife's debouncing listener filters rapid repeated clicks before calling
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tv_how_content = Utils.findRequiredViewAsType(source, R.id.tv_how_content, "field 'tv_how_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointWithdrawActivity target = this.target;
    // The nulled target marks the binding as spent, so a repeat call fails instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stvIntegral = null;
    target.tvExchange = null;
    target.tv_how_content = null;

    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
  }
}
