/*
 * Connects a PersonalInfoActivity's layout to its fields and routes taps on six rows to the
 * activity's single onClick. Each clickable row is stored in the activity, copied into a private
 * field and given a debounced listener; the head image is only stored. unbind nulls the seven
 * activity fields, then removes the six listeners through the private copies, and throws if called
 * twice.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

/**
 * Binds the rows of PersonalInfoActivity and routes their clicks to onClick; unbind reverses every
 * step.
 */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; null means the binding is already released.
   */
  private PersonalInfoActivity target;

  /**
   * Copies of the six clickable rows, needed because unbind nulls the activity's fields before
   * removing listeners.
   */
  private View ctvUsernameView;

  private View ctvSexView;

  private View ctvPersonalCenterView;

  private View ctvChooseHeadView;

  private View ctv_aiyoaccoutView;

  private View ctv_company_introduceView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // The decor view is the lookup root, so this needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent, and castView throws if
    // the view is not a CommonTextView or subclass.
    view = Utils.findRequiredView(source, R.id.ctv_username, "field 'ctvUsername' and method 'onClick'");
    target.ctvUsername = Utils.castView(view, R.id.ctv_username, "field 'ctvUsername'", CommonTextView.class);
    ctvUsernameView = view;
    // The debounced listener drops a tap that follows any debounced tap before a task posted to
    // the view re-enables the shared flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClick receives the tapped row and must tell the six apart.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_sex, "field 'ctvSex' and method 'onClick'");
    target.ctvSex = Utils.castView(view, R.id.ctv_sex, "field 'ctvSex'", CommonTextView.class);
    ctvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_personal_center, "field 'ctvPersonalCenter' and method 'onClick'");
    target.ctvPersonalCenter = Utils.castView(view, R.id.ctv_personal_center, "field 'ctvPersonalCenter'", CommonTextView.class);
    ctvPersonalCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // ivPersonalHead has no listener; taps on it never reach onClick, only taps on ctv_choose_head
    // do.
    target.ivPersonalHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_head, "field 'ivPersonalHead'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.ctv_choose_head, "field 'ctvChooseHead' and method 'onClick'");
    target.ctvChooseHead = Utils.castView(view, R.id.ctv_choose_head, "field 'ctvChooseHead'", CommonTextView.class);
    ctvChooseHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_aiyoaccout, "field 'ctv_aiyoaccout' and method 'onClick'");
    target.ctv_aiyoaccout = Utils.castView(view, R.id.ctv_aiyoaccout, "field 'ctv_aiyoaccout'", CommonTextView.class);
    ctv_aiyoaccoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_company_introduce, "field 'ctv_company_introduce' and method 'onClick'");
    target.ctv_company_introduce = Utils.castView(view, R.id.ctv_company_introduce, "field 'ctv_company_introduce'", CommonTextView.class);
    ctv_company_introduceView = view;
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
    PersonalInfoActivity target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first; afterwards any code in the activity using them meets
    // NullPointerException.
    target.ctvUsername = null;
    target.ctvSex = null;
    target.ctvPersonalCenter = null;
    target.ivPersonalHead = null;
    target.ctvChooseHead = null;
    target.ctv_aiyoaccout = null;
    target.ctv_company_introduce = null;

    // Each listener captures the activity, so it is removed before the copy is dropped; these six
    // pairs must match the six listeners above.
    ctvUsernameView.setOnClickListener(null);
    ctvUsernameView = null;
    ctvSexView.setOnClickListener(null);
    ctvSexView = null;
    ctvPersonalCenterView.setOnClickListener(null);
    ctvPersonalCenterView = null;
    ctvChooseHeadView.setOnClickListener(null);
    ctvChooseHeadView = null;
    ctv_aiyoaccoutView.setOnClickListener(null);
    ctv_aiyoaccoutView = null;
    ctv_company_introduceView.setOnClickListener(null);
    ctv_company_introduceView = null;
  }
}
