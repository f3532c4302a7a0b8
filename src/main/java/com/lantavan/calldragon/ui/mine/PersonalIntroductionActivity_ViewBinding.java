/*
 * Connects the annotated fields of PersonalIntroductionActivity to their views. The constructors
 * look up the text field and the counter label by id, and unbind sets both fields back to null.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class PersonalIntroductionActivity_ViewBinding implements Unbinder {
  private PersonalIntroductionActivity target;

  @UiThread
  public PersonalIntroductionActivity_ViewBinding(PersonalIntroductionActivity target) {
    // Uses the window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalIntroductionActivity_ViewBinding(PersonalIntroductionActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and its
    // message names the field.
    target.etIntroduction = Utils.findRequiredViewAsType(source, R.id.et_introduction, "field 'etIntroduction'", EditText.class);
    target.tvTextNubmer = Utils.findRequiredViewAsType(source, R.id.tv_textNubmer, "field 'tvTextNubmer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalIntroductionActivity target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIntroduction = null;
    target.tvTextNubmer = null;
  }
}
