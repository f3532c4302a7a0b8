/*
 * Binds CreateCircleSuccessActivity's layout views to its fields. It routes taps on the invite and
 * join views to the activity's onClick through debouncing listeners. It must be created after the
 * layout is set, because every lookup is required and fails when the id is missing. unbind
 * reverses all of this and may run only once.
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
import com.lantavan.calldragon.widget.SuperTextView;

public class CreateCircleSuccessActivity_ViewBinding implements Unbinder {
  private CreateCircleSuccessActivity target;

  private View stvInvitaJoinView;

  private View stvJoinView;

  @UiThread
  public CreateCircleSuccessActivity_ViewBinding(CreateCircleSuccessActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCircleSuccessActivity_ViewBinding(final CreateCircleSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvMomentName = Utils.findRequiredViewAsType(source, R.id.tvMomentName, "field 'mTvMomentName'", TextView.class);
    target.mTvMomentID = Utils.findRequiredViewAsType(source, R.id.tvMomentID, "field 'mTvMomentID'", TextView.class);
    // The description string is used only in the exception thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.stvInvitaJoin, "field 'mStvInvitaJoin' and method 'onClick'");
    target.mStvInvitaJoin = Utils.castView(view, R.id.stvInvitaJoin, "field 'mStvInvitaJoin'", SuperTextView.class);
    // The view is kept so that unbind can detach its listener. The join view has no activity
    // field, so this binding holds the only reference to it.
    stvInvitaJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.stvJoin, "method 'onClick'");
    stvJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCircleSuccessActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMomentName = null;
    target.mTvMomentID = null;
    target.mStvInvitaJoin = null;

    stvInvitaJoinView.setOnClickListener(null);
    stvInvitaJoinView = null;
    stvJoinView.setOnClickListener(null);
    stvJoinView = null;
  }
}
