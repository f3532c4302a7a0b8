/*
 * Wires AddAccountActivity's account and password fields and its three text buttons, looking them
 * up in the activity's decor view or in a given view. All three buttons call the same method,
 * click, with the tapped view, so the activity tells them apart by that view's id. Each button's
 * view is also kept here, so that unbind can detach its listener as well as null the activity's
 * field.
 */
package com.lantavan.calldragon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * Binds the fields and buttons of AddAccountActivity, whose clicks go to click; unbind reverses every
 * step.
 */
public class AddAccountActivity_ViewBinding implements Unbinder {
  private AddAccountActivity target;

  private View tvLoginView;

  private View tvForgetPwdView;

  private View tvRegistView;

  @UiThread
  public AddAccountActivity_ViewBinding(AddAccountActivity target) {
    // Looks views up in the whole window, so it must run after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAccountActivity_ViewBinding(final AddAccountActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'click'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // Kept apart from target.tvLogin because unbind nulls that field first and still needs the
    // view to remove its listener.
    tvLoginView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread's queue moves
    // on, so a quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetPwd, "field 'tvForgetPwd' and method 'click'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forgetPwd, "field 'tvForgetPwd'", TextView.class);
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'click'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    tvRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw above.
    this.target = null;

    target.etAccount = null;
    target.etPwd = null;
    target.tvLogin = null;
    target.tvForgetPwd = null;
    target.tvRegist = null;

    // Removing the listeners drops the views' references to the activity that the anonymous
    // listeners hold.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    tvRegistView.setOnClickListener(null);
    tvRegistView = null;
  }
}
