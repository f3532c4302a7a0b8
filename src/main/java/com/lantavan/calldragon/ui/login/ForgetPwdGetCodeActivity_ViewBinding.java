/*
 * Looks up ForgetPwdGetCodeActivity's back, get-code and next views plus its phone and code
 * inputs, and stores each in the activity. The three clickable views forward taps through
 * debounced listeners to one onClick, which receives the view and must branch on it. These views
 * are also kept here for unbind, which nulls the activity fields, removes the listeners and
 * refuses a second call.
 */
package com.lantavan.calldragon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.LoginEditTextView;

/**
 * Binds the views and click handlers of ForgetPwdGetCodeActivity; unbind reverses every step.
 */
public class ForgetPwdGetCodeActivity_ViewBinding implements Unbinder {
  private ForgetPwdGetCodeActivity target;

  private View ivBackView;

  private View tvNextView;

  private View tvGetCodeView;

  @UiThread
  public ForgetPwdGetCodeActivity_ViewBinding(ForgetPwdGetCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdGetCodeActivity_ViewBinding(final ForgetPwdGetCodeActivity target, View source) {
    this.target = target;

    View view;
    // The view is cast right after lookup, so a wrong type raises an error that names the ivBack
    // field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // et_phone is both the activity field written here and the name reported if the view is
    // missing.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", LoginEditTextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_getCode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // Debounced listeners drop taps that arrive before the previous click is released on a later
    // main-thread pass, so a quick double tap on next reaches onClick once.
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
    ForgetPwdGetCodeActivity target = this.target;
    // Throws if unbind already ran, because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.et_phone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvNext = null;

    // Each listener is removed through the view saved here, since the activity's own fields were
    // nulled just above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
  }
}
