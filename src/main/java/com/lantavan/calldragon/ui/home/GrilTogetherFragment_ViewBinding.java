/*
 * Connects GrilTogetherFragment's annotated fields to the views of its inflated layout and wires
 * its three change buttons to the fragment's onClick, then undoes all of this in unbind. The
 * constructor must run with the fragment's root view before any bound field is used. unbind may
 * run only once, because a second call throws.
 */
package com.lantavan.calldragon.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.RefreshHeaderView;
import com.zhy.autolayout.AutoFrameLayout;

public class GrilTogetherFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, which sets it to null and treats null as the already-unbound marker.
   */
  private GrilTogetherFragment target;

  /**
   * The three change buttons are kept in fields so unbind can remove the click listeners set on
   * them.
   */
  private View view2131690259;

  private View view2131690263;

  private View view2131690268;

  @UiThread
  public GrilTogetherFragment_ViewBinding(final GrilTogetherFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing from the layout or the
    // view has a different type, so the layout and the field declarations must stay in step.
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.refreshHeaderView, "field 'refreshHeaderView'", RefreshHeaderView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.mIvAdPlace1 = Utils.findRequiredViewAsType(source, R.id.ivAdPlace1, "field 'mIvAdPlace1'", ImageView.class);
    target.mRvRedPepole = Utils.findRequiredViewAsType(source, R.id.rvRedPepole, "field 'mRvRedPepole'", RecyclerView.class);
    target.mRvPicShow = Utils.findRequiredViewAsType(source, R.id.rvPicShow, "field 'mRvPicShow'", RecyclerView.class);
    // The button is found first as a plain View, then cast into the fragment's field, and also
    // kept in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.tvPicChange, "field 'mTvPicChange' and method 'onClick'");
    target.mTvPicChange = Utils.castView(view, R.id.tvPicChange, "field 'mTvPicChange'", TextView.class);
    view2131690259 = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after another one, so a quick
    // double tap on a change button leads to one onClick instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAdPlace2 = Utils.findRequiredViewAsType(source, R.id.ivAdPlace2, "field 'mIvAdPlace2'", ImageView.class);
    target.mFlAdLayoutPlace2 = Utils.findRequiredViewAsType(source, R.id.flAdLayoutPlace2, "field 'mFlAdLayoutPlace2'", AutoFrameLayout.class);
    target.mRvVideoShow = Utils.findRequiredViewAsType(source, R.id.rvVideoShow, "field 'mRvVideoShow'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvVideoChange, "field 'mTvVideoChange' and method 'onClick'");
    target.mTvVideoChange = Utils.castView(view, R.id.tvVideoChange, "field 'mTvVideoChange'", TextView.class);
    view2131690263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAdPlace3 = Utils.findRequiredViewAsType(source, R.id.ivAdPlace3, "field 'mIvAdPlace3'", ImageView.class);
    target.mFlAdLayoutPlace3 = Utils.findRequiredViewAsType(source, R.id.flAdLayoutPlace3, "field 'mFlAdLayoutPlace3'", AutoFrameLayout.class);
    target.mRvCarLifeShow = Utils.findRequiredViewAsType(source, R.id.rvCarLifeShow, "field 'mRvCarLifeShow'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvCarLifeChange, "field 'mTvCarLifeChange' and method 'onClick'");
    target.mTvCarLifeChange = Utils.castView(view, R.id.tvCarLifeChange, "field 'mTvCarLifeChange'", TextView.class);
    view2131690268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCarLifeTag = Utils.findRequiredViewAsType(source, R.id.tvCarLifeTag, "field 'tvCarLifeTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrilTogetherFragment target = this.target;
    // Rejects a second unbind. target is set to null before the fields are cleared, so the next
    // call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment from keeping views of a layout that is gone;
    // any later use of them in the fragment finds null.
    target.refreshHeaderView = null;
    target.smartRefreshLayout = null;
    target.nestedScrollView = null;
    target.mIvAdPlace1 = null;
    target.mRvRedPepole = null;
    target.mRvPicShow = null;
    target.mTvPicChange = null;
    target.mIvAdPlace2 = null;
    target.mFlAdLayoutPlace2 = null;
    target.mRvVideoShow = null;
    target.mTvVideoChange = null;
    target.mIvAdPlace3 = null;
    target.mFlAdLayoutPlace3 = null;
    target.mRvCarLifeShow = null;
    target.mTvCarLifeChange = null;
    target.tvCarLifeTag = null;

    // Listeners are removed from the buttons themselves, so those views no longer hold callbacks
    // that point back at the fragment.
    view2131690259.setOnClickListener(null);
    view2131690259 = null;
    view2131690263.setOnClickListener(null);
    view2131690263 = null;
    view2131690268.setOnClickListener(null);
    view2131690268 = null;
  }
}
