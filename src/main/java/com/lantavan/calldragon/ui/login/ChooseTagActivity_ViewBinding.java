/*
 * Fills ChooseTagActivity's count label, two dot indicators and pager from its layout, and
 * attaches a debounced click on the complete view. Unbind clears those four fields and detaches
 * the listener, and may be called only once.
 */
package com.lantavan.calldragon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;

public class ChooseTagActivity_ViewBinding implements Unbinder {
  private ChooseTagActivity target;

  private View tvCompleteView;

  @UiThread
  public ChooseTagActivity_ViewBinding(ChooseTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTagActivity_ViewBinding(final ChooseTagActivity target, View source) {
    this.target = target;

    View view;
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dot1'", SuperTextView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", SuperTextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The complete view is needed only for its click, so it is not stored on the activity; this
    // binding keeps the sole reference so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is ignored, and the activity's no-argument onClick runs.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.dot1 = null;
    target.dot2 = null;
    target.viewPager = null;

    // Without this, the view would keep the activity reachable through the captured target.
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
