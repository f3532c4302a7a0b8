/*
 * Connects CreateCircleStep1Activity's two TextViews to its fields and routes their clicks to
 * target.onClick through debouncing listeners. The views are looked up under the given source
 * view, or under the activity's decor view when only the target is passed. unbind clears the
 * fields and listeners once and throws on a second call.
 */
package com.lantavan.calldragon.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class CreateCircleStep1Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the already-cleared marker.
   */
  private CreateCircleStep1Activity target;

  /**
   * Kept so unbind can detach the tvGoAuth listener; viewSource1 does the same for tvNext.
   */
  private View viewSource;
  private View viewSource1;

  @UiThread
  public CreateCircleStep1Activity_ViewBinding(CreateCircleStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCircleStep1Activity_ViewBinding(final CreateCircleStep1Activity target,
      View source) {
    this.target = target;

    View view;
    // The description string is what the error names if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvGoAuth, "field 'tvGoAuth' and method 'onClick'");
    target.tvGoAuth = Utils.castView(view, R.id.tvGoAuth, "field 'tvGoAuth'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = Utils.castView(view, R.id.tvNext, "field 'mTvNext'", TextView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCircleStep1Activity target = this.target;
    // Throwing here stops a second unbind from calling setOnClickListener on references already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoAuth = null;
    target.mTvNext = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
