/*
 * Connects ChooseSexActivity to its layout. The back and complete views get debounced listeners
 * that pass the tapped view to the activity's click method. The name field, two radio buttons and
 * their group are stored for the activity to read. Unbind nulls every stored field and removes
 * both listeners, and may run only once.
 */
package com.lantavan.calldragon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.autolayout.AutoRadioGroup;

/**
 * Binds the views and click handlers of ChooseSexActivity; unbind reverses every step.
 */
public class ChooseSexActivity_ViewBinding implements Unbinder {
  private ChooseSexActivity target;

  private View ivBackView;

  private View tvCompleteView;

  @UiThread
  public ChooseSexActivity_ViewBinding(ChooseSexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSexActivity_ViewBinding(final ChooseSexActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View so one reference serves the cast field, the saved handle and the
    // listener; both clickable views share click, which must tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'click'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // Lookups run in order and stop at the first failure, so a missing group id is reported only
    // after both radio buttons were found.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", AutoRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSexActivity target = this.target;
    // Throws on a second call because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etUsername = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.tvComplete = null;
    target.radioGroup = null;

    // Removing the listeners drops the activity they captured; the saved views are used because
    // the activity fields are already null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
