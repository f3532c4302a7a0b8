/*
 * ButterKnife binding for EmergencyRescueActivity. The constructor looks up each of its 24 views
 * by id under a source view and writes it into the matching field of the activity. unbind then
 * nulls those same fields and releases the activity, and it may be called only once.
 */
package com.lantavan.calldragon.ui.valueAdded;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class EmergencyRescueActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private EmergencyRescueActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this runs,
   * or every lookup fails.
   */
  @UiThread
  public EmergencyRescueActivity_ViewBinding(EmergencyRescueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmergencyRescueActivity_ViewBinding(EmergencyRescueActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the hierarchy or the view has another type. The
    // quoted field description names the field in that error, so one missing view aborts the whole
    // binding.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.layoutSelectCity = Utils.findRequiredViewAsType(source, R.id.layout_select_city, "field 'layoutSelectCity'", RelativeLayout.class);
    target.tvSelectCity = Utils.findRequiredViewAsType(source, R.id.tv_select_city, "field 'tvSelectCity'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOverPrice = Utils.findRequiredViewAsType(source, R.id.tv_over_price, "field 'tvOverPrice'", TextView.class);
    target.radioTailer = Utils.findRequiredViewAsType(source, R.id.radio_tailer, "field 'radioTailer'", RadioButton.class);
    target.radioCharge = Utils.findRequiredViewAsType(source, R.id.radio_charge, "field 'radioCharge'", RadioButton.class);
    target.radioRenewedTyre = Utils.findRequiredViewAsType(source, R.id.radio_renewed_tyre, "field 'radioRenewedTyre'", RadioButton.class);
    target.radioUnlock = Utils.findRequiredViewAsType(source, R.id.radio_unlock, "field 'radioUnlock'", RadioButton.class);
    // The group and its four buttons are bound separately, so the activity can read either the
    // group's checked id or a single button's state.
    target.radioTypeGroup = Utils.findRequiredViewAsType(source, R.id.radio_type_group, "field 'radioTypeGroup'", RadioGroup.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etNumberPlates = Utils.findRequiredViewAsType(source, R.id.et_number_plates, "field 'etNumberPlates'", EditText.class);
    target.radioNotHighWay = Utils.findRequiredViewAsType(source, R.id.radio_not_high_way, "field 'radioNotHighWay'", RadioButton.class);
    target.radioHighWay = Utils.findRequiredViewAsType(source, R.id.radio_high_way, "field 'radioHighWay'", RadioButton.class);
    // The group is bound alongside both of its buttons, like the rescue-type group above.
    target.radioHighWayGroup = Utils.findRequiredViewAsType(source, R.id.radio_high_way_group, "field 'radioHighWayGroup'", RadioGroup.class);
    target.tvSelectAbbreviation = Utils.findRequiredViewAsType(source, R.id.tv_select_abbreviation, "field 'tvSelectAbbreviation'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.imgClearAddress = Utils.findRequiredViewAsType(source, R.id.img_clear_address, "field 'imgClearAddress'", ImageView.class);
    target.imgClearName = Utils.findRequiredViewAsType(source, R.id.img_clear_name, "field 'imgClearName'", ImageView.class);
    target.imgClearPhone = Utils.findRequiredViewAsType(source, R.id.img_clear_phone, "field 'imgClearPhone'", ImageView.class);
    target.imgClearNumberPlates = Utils.findRequiredViewAsType(source, R.id.img_clear_number_plates, "field 'imgClearNumberPlates'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyRescueActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding drops its reference to the activity
    // even if a later step throws.
    this.target = null;

    // Clearing each field stops the activity from holding on to views after unbinding, and any
    // later use of these fields throws a NullPointerException.
    target.rootView = null;
    target.scrollView = null;
    target.etAddress = null;
    target.layoutSelectCity = null;
    target.tvSelectCity = null;
    target.tvPrice = null;
    target.tvOverPrice = null;
    target.radioTailer = null;
    target.radioCharge = null;
    target.radioRenewedTyre = null;
    target.radioUnlock = null;
    target.radioTypeGroup = null;
    target.etName = null;
    target.etPhone = null;
    target.etNumberPlates = null;
    target.radioNotHighWay = null;
    target.radioHighWay = null;
    target.radioHighWayGroup = null;
    target.tvSelectAbbreviation = null;
    target.tvCommit = null;
    target.imgClearAddress = null;
    target.imgClearName = null;
    target.imgClearPhone = null;
    target.imgClearNumberPlates = null;
  }
}
