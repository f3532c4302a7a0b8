/*
 * Binds AccountManagerActivity's account list and add-account view, and sends taps on the latter
 * through a debounced listener to the activity's onClick. The view is also held here so unbind can
 * remove that listener after nulling both activity fields. Unbind may run only once.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * Binds the account list and the add-account button of AccountManagerActivity, whose click goes to
 * onClick; unbind reverses it.
 */
public class AccountManagerActivity_ViewBinding implements Unbinder {
  private AccountManagerActivity target;

  private View tvAddAccountView;

  @UiThread
  public AccountManagerActivity_ViewBinding(AccountManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Looked up as View first, so the same reference is cast into the field, saved for unbind and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_account, "field 'tvAddAccount' and method 'onClick'");
    target.tvAddAccount = Utils.castView(view, R.id.tv_add_account, "field 'tvAddAccount'", TextView.class);
    tvAddAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is discarded, since onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAddAccount = null;

    tvAddAccountView.setOnClickListener(null);
    // Removing the listener drops its captured reference to the activity.
    tvAddAccountView = null;
  }
}
