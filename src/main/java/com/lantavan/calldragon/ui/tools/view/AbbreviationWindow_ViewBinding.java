/*
 * Looks up the dialog's cancel text, confirm text and flow layout by id under a source view and
 * assigns them to the dialog's package-private fields; unbind sets those three fields back to
 * null. The one-argument constructor searches the dialog window's decor view, while the
 * two-argument form lets the dialog bind against a freshly inflated view before setContentView. A
 * second call to unbind throws IllegalStateException, because the first call clears the target
 * reference.
 */
package com.lantavan.calldragon.ui.tools.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.zhy.view.flowlayout.FlowLayout;

public class AbbreviationWindow_ViewBinding implements Unbinder {
  private AbbreviationWindow target;

  @UiThread
  public AbbreviationWindow_ViewBinding(AbbreviationWindow target) {
    this(target, target.getWindow().getDecorView());
  }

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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTvCancel = null;
    target.dialogTvConfirm = null;
    target.dialogFlowLayout = null;
  }
}
