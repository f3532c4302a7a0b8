/*
 * Binds ForgetPwdActivity's back button, two password fields and complete button. Both button
 * clicks go to the activity's onClick with the tapped view. The two clickable views are also held
 * here so unbind can detach their listeners after the activity fields are nulled.
 */
package com.lantavan.calldragon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.LoginEditTextView;

/**
 * Binds the views and click handlers of ForgetPwdActivity; unbind reverses every step.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View ivBackView;

  private View tvCompleteView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the handler; it is the text of the exception thrown if
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", LoginEditTextView.class);
    // Both password inputs must be LoginEditTextView; any other view type fails the cast with an
    // IllegalStateException.
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", LoginEditTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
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
    ForgetPwdActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw rather than repeat the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etPwd = null;
    target.etConfirmPwd = null;
    target.tvComplete = null;

    // The debounced listeners capture target, so they are removed to let the activity be released.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
