/*
 * Binds CircleSearchActivity's annotated fields to views found in a root view, and routes clicks
 * on the clear icon and commit button to the activity's onClick. unbind reverses this: it nulls
 * the bound fields and removes the two click listeners. It may be called only once per binding.
 */
package com.lantavan.calldragon.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class CircleSearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private CircleSearchActivity target;

  /**
   * Keeps the clear icon so that unbind can detach its listener after the activity field has been
   * nulled.
   */
  private View view2131690042;

  /**
   * Keeps the commit button so that unbind can detach its listener.
   */
  private View view2131690044;

  @UiThread
  public CircleSearchActivity_ViewBinding(CircleSearchActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleSearchActivity_ViewBinding(final CircleSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'mIvSearch'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.ivClear, "field 'mIvClear'", ImageView.class);
    view2131690042 = view;
    // The debouncing listener forwards each accepted click to the activity's shared onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlSearchLayout = Utils.findRequiredViewAsType(source, R.id.rlSearchLayout, "field 'mRlSearchLayout'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'mTvCommit' and method 'onClick'");
    target.mTvCommit = Utils.castView(view, R.id.tvCommit, "field 'mTvCommit'", TextView.class);
    view2131690044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'mRvSearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSearchActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSearch = null;
    target.mEtSearch = null;
    target.mIvClear = null;
    target.mRlSearchLayout = null;
    target.mTvCommit = null;
    target.mRvSearch = null;

    // Listeners are removed so that the views no longer reference the activity through the
    // anonymous listeners.
    view2131690042.setOnClickListener(null);
    view2131690042 = null;
    view2131690044.setOnClickListener(null);
    view2131690044 = null;
  }
}
