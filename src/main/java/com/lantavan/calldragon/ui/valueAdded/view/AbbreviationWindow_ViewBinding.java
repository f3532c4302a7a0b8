/*
 * Fills in the three view fields of an AbbreviationWindow from its inflated layout by resource id,
 * and clears them again on unbind. ButterKnife's findRequiredViewAsType throws if an id is missing
 * or the view has the wrong type, so a layout mismatch fails at construction.
 */
package com.lantavan.calldragon.ui.valueAdded.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.zhy.view.flowlayout.FlowLayout;

@SuppressWarnings("unchecked")
public class AbbreviationWindow_ViewBinding implements Unbinder {
  private AbbreviationWindow target;

  @UiThread
  public AbbreviationWindow_ViewBinding(AbbreviationWindow target, View source) {
    this.target = target;

    target.dialogTvCancel = Utils.findRequiredViewAsType(source, R.id.dialog_tv_cancel, "field 'dialogTvCancel'", TextView.class);
    target.dialogTvConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_tv_confirm, "field 'dialogTvConfirm'", TextView.class);
    target.dialogFlowLayout = Utils.findRequiredViewAsType(source, R.id.dialog_flow_layout, "field 'dialogFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbbreviationWindow target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTvCancel = null;
    target.dialogTvConfirm = null;
    target.dialogFlowLayout = null;
  }
}
