/*
 * Looks up the username EditText, the delete ImageView and the hint TextView of a
 * PersonalEditNameActivity and stores them in its fields; none gets a listener, so unbind only
 * nulls the three fields.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

/**
 * Binds the name field, its clear button and the hint of PersonalEditNameActivity; unbind clears
 * them.
 */
public class PersonalEditNameActivity_ViewBinding implements Unbinder {
  private PersonalEditNameActivity target;

  @UiThread
  public PersonalEditNameActivity_ViewBinding(PersonalEditNameActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalEditNameActivity_ViewBinding(PersonalEditNameActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is of another
    // type.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.ivDeleted = Utils.findRequiredViewAsType(source, R.id.iv_deleted, "field 'ivDeleted'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalEditNameActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.ivDeleted = null;
    target.tvHint = null;
  }
}
