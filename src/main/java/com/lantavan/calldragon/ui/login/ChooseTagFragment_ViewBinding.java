/*
 * Connects ChooseTagFragment's tagFlowLayout to the view with id tag_flow_layout, failing at bind
 * time if that view is missing or of another type, and clears the field again on unbind.
 */
package com.lantavan.calldragon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.zhy.view.flowlayout.FlowLayout;

public class ChooseTagFragment_ViewBinding implements Unbinder {
  private ChooseTagFragment target;

  @UiThread
  public ChooseTagFragment_ViewBinding(ChooseTagFragment target, View source) {
    this.target = target;

    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'tagFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTagFragment target = this.target;
    // unbind works once; a second call throws because target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlowLayout = null;
  }
}
