/*
 * Binds the layout views of EmergencyRescueActivity to its annotated fields and releases them
 * again. The constructor looks up each view by resource id under a source view and casts it to the
 * field's type; the one-argument form takes the activity window's decor view as that source.
 * unbind() first clears the stored target and then sets every bound field back to null, so a
 * second call finds no target and throws. The activity's code relies on these fields being set
 * before initView runs.
 */
package com.lantavan.calldragon.ui.tools;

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

/**
 * Holds the activity between binding and unbind; a null target marks the bindings as already
 * cleared.
 */
public class EmergencyRescueActivity_ViewBinding implements Unbinder {
  private EmergencyRescueActivity target;

  @UiThread
  public EmergencyRescueActivity_ViewBinding(EmergencyRescueActivity target) {
    // Searching from the decor view requires setContentView to have run first, as it does in
    // EmergencyRescueActivity.onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmergencyRescueActivity_ViewBinding(EmergencyRescueActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has another view type; the quoted
    // field name appears in that error.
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
    target.radioTypeGroup = Utils.findRequiredViewAsType(source, R.id.radio_type_group, "field 'radioTypeGroup'", RadioGroup.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etNumberPlates = Utils.findRequiredViewAsType(source, R.id.et_number_plates, "field 'etNumberPlates'", EditText.class);
    target.radioNotHighWay = Utils.findRequiredViewAsType(source, R.id.radio_not_high_way, "field 'radioNotHighWay'", RadioButton.class);
    target.radioHighWay = Utils.findRequiredViewAsType(source, R.id.radio_high_way, "field 'radioHighWay'", RadioButton.class);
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
    // Clearing the target before nulling the fields makes any second unbind throw instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference leaves the activity holding none of its bound views.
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
