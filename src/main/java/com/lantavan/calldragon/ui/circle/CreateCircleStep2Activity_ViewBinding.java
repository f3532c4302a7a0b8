/*
 * Connects CreateCircleStep2Activity's eight view fields to views found by id under a source view.
 * Clicks from seven of them go to target.onClick, each through a debouncing listener.
 * mIvMomentHead is bound only as a field and gets no listener. The single-argument constructor
 * uses the activity window's decor view as the source. unbind reverses the constructor: it clears
 * the target, sets every bound field to null, and detaches and drops each stored listener view,
 * throwing if bindings were already cleared.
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
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

public class CreateCircleStep2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a second unbind finds it null and throws.
   */
  private CreateCircleStep2Activity target;

  /**
   * viewSource through viewSource6 hold, in order, the name row, cover row, category row, intro
   * row, member row, intro text and create button, so unbind can remove their listeners.
   */
  private View viewSource;
  private View viewSource1;
  private View viewSource2;
  private View viewSource3;
  private View viewSource4;
  private View viewSource5;
  private View viewSource6;

  @UiThread
  public CreateCircleStep2Activity_ViewBinding(CreateCircleStep2Activity target) {
    // The decor view is the root of the activity's window, so every id in its content layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCircleStep2Activity_ViewBinding(final CreateCircleStep2Activity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ctv_momentAccount, "field 'mCtvMomentAccount' and method 'onClick'");
    target.mCtvMomentAccount = Utils.castView(view, R.id.ctv_momentAccount, "field 'mCtvMomentAccount'", CommonTextView.class);
    viewSource = view;
    // Debouncing guards against repeated rapid clicks, so a quick double tap on a row such as
    // create does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_moment_head, "field 'mCtvMomentHead' and method 'onClick'");
    target.mCtvMomentHead = Utils.castView(view, R.id.ctv_moment_head, "field 'mCtvMomentHead'", CommonTextView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; no listener is attached because the
    // onClick annotation does not list iv_moment_head.
    target.mIvMomentHead = Utils.findRequiredViewAsType(source, R.id.iv_moment_head, "field 'mIvMomentHead'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.ctv_momentCate, "field 'mCtvMomentCate' and method 'onClick'");
    target.mCtvMomentCate = Utils.castView(view, R.id.ctv_momentCate, "field 'mCtvMomentCate'", CommonTextView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_momentRemark, "field 'ctv_momentRemark' and method 'onClick'");
    target.ctv_momentRemark = Utils.castView(view, R.id.ctv_momentRemark, "field 'ctv_momentRemark'", CommonTextView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_moment_user, "field 'ctvMoment_user' and method 'onClick'");
    target.ctvMoment_user = Utils.castView(view, R.id.ctv_moment_user, "field 'ctvMoment_user'", CommonTextView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMomentRemark, "field 'tvMomentRemark' and method 'onClick'");
    target.tvMomentRemark = Utils.castView(view, R.id.tvMomentRemark, "field 'tvMomentRemark'", TextView.class);
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCreate, "field 'tvCreate' and method 'onClick'");
    target.tvCreate = Utils.castView(view, R.id.tvCreate, "field 'tvCreate'", TextView.class);
    viewSource6 = view;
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
    CreateCircleStep2Activity target = this.target;
    // Throwing here stops a double unbind from calling setOnClickListener on references already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null so the activity holds no view references after unbinding.
    target.mCtvMomentAccount = null;
    target.mCtvMomentHead = null;
    target.mIvMomentHead = null;
    target.mCtvMomentCate = null;
    target.ctv_momentRemark = null;
    target.ctvMoment_user = null;
    target.tvMomentRemark = null;
    target.tvCreate = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the unbound activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
  }
}
