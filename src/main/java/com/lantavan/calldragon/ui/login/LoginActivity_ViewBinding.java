/*
 * Connects LoginActivity to its layout. Three input fields, nine clickable views, and a set of
 * rows, separators and picture-code views are found by id and written into the activity's fields.
 * All nine clickable views forward to a single onClick with the tapped view, so that method tells
 * them apart by the view it receives. Each clickable view is also kept in a field here. After
 * nulling the activity's fields, unbind uses those saved views to detach every listener, and it
 * may run once.
 */
package com.lantavan.calldragon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.LoginEditTextView;

/**
 * Binds the views and click handlers of LoginActivity; unbind reverses every step.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvForgetPwdView;

  private View tvLoginView;

  private View tvRegistView;

  private View ivBackView;

  private View tvShareWxView;

  private View tvShareWeiboView;

  private View tvShareQqView;

  private View tvGetCodeView;

  private View tvQuickLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view covers the whole window, so the content layout must already be in place, or
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in order and stop at the first failure, so a missing or mistyped input here
    // throws before any listener is attached.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", LoginEditTextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", LoginEditTextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    // Clickable views are fetched as View first, cast for the activity field, and saved in this
    // binding so unbind can reach them after the activity field is cleared.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The listener captures the final target parameter, which keeps the activity reachable from
    // the view until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    tvRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'tvShareQq' and method 'onClick'");
    target.tvShareQq = Utils.castView(view, R.id.tv_share_qq, "field 'tvShareQq'", TextView.class);
    tvShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx' and method 'onClick'");
    target.tvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'tvShareWx'", TextView.class);
    tvShareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "field 'tvShareWeibo' and method 'onClick'");
    target.tvShareWeibo = Utils.castView(view, R.id.tv_share_weibo, "field 'tvShareWeibo'", TextView.class);
    tvShareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetPwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forgetPwd, "field 'tvForgetPwd'", TextView.class);
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Stored on the activity as tv_getCode but held here as tvGetCodeView, the handle unbind uses.
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    target.tv_getCode = Utils.castView(view, R.id.tv_getCode, "field 'tv_getCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvRuickLogin is the activity field written here and the name in the error text; the id is
    // tv_quick_login.
    view = Utils.findRequiredView(source, R.id.tv_quick_login, "field 'tvRuickLogin' and method 'onClick'");
    target.tvRuickLogin = Utils.castView(view, R.id.tv_quick_login, "field 'tvRuickLogin'", TextView.class);
    tvQuickLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These three rows are typed only as ViewGroup, so any container type in the layout passes the
    // cast.
    target.rl_getCode = Utils.findRequiredViewAsType(source, R.id.rl_getCode, "field 'rl_getCode'", ViewGroup.class);
    target.rl_thridLogin = Utils.findRequiredViewAsType(source, R.id.rl_thridLogin, "field 'rl_thridLogin'", ViewGroup.class);
    target.rl_forgetPwd = Utils.findRequiredViewAsType(source, R.id.rl_forgetPwd, "field 'rl_forgetPwd'", ViewGroup.class);
    // The line field is bound to the view with id line4, while line5 keeps its own id.
    target.line = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line'", View.class);
    target.line5 = Utils.findRequiredViewAsType(source, R.id.line5, "field 'line5'", View.class);
    // The picture-code input, refresh image, row and image are stored only; no listener is
    // attached to any of them here.
    target.etPicCode = Utils.findRequiredViewAsType(source, R.id.et_pic_code, "field 'etPicCode'", EditText.class);
    target.ivRefreshPicCode = Utils.findRequiredViewAsType(source, R.id.iv_refresh_code, "field 'ivRefreshPicCode'", ImageView.class);
    target.llPicCode = Utils.findRequiredViewAsType(source, R.id.ll_pic_code, "field 'llPicCode'", View.class);
    target.ivPicCode = Utils.findRequiredViewAsType(source, R.id.iv_pic_code, "field 'ivPicCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 21 fields set in the constructor are nulled here, including the clickable ones.
    target.etPhone = null;
    target.etPwd = null;
    target.et_code = null;
    target.ivBack = null;
    target.tvLogin = null;
    target.tvRegist = null;
    target.tvShareQq = null;
    target.tvShareWx = null;
    target.tvShareWeibo = null;
    target.tvForgetPwd = null;
    target.tv_getCode = null;
    target.tvRuickLogin = null;
    target.rl_getCode = null;
    target.rl_thridLogin = null;
    target.rl_forgetPwd = null;
    target.line = null;
    target.line5 = null;
    target.etPicCode = null;
    target.ivRefreshPicCode = null;
    target.llPicCode = null;
    target.ivPicCode = null;

    // The nine saved views are the only remaining handles for detaching listeners, since the
    // matching activity fields were just nulled; each handle is cleared once its listener is
    // removed.
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegistView.setOnClickListener(null);
    tvRegistView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvShareWxView.setOnClickListener(null);
    tvShareWxView = null;
    tvShareWeiboView.setOnClickListener(null);
    tvShareWeiboView = null;
    tvShareQqView.setOnClickListener(null);
    tvShareQqView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvQuickLoginView.setOnClickListener(null);
    tvQuickLoginView = null;
  }
}
