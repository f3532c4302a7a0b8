/*
 * Binds and unbinds the four annotated views of InsuranceListItemView. The constructor looks up
 * each id in the source view and assigns the typed result to the target's field, failing if a view
 * is missing or of another type. The single-argument constructor uses the target itself as the
 * source. unbind clears those fields and the stored target, so a second call throws.
 */
package com.lantavan.calldragon.ui.travel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class InsuranceListItemView_ViewBinding implements Unbinder {
  private InsuranceListItemView target;

  @UiThread
  public InsuranceListItemView_ViewBinding(InsuranceListItemView target) {
    this(target, target);
  }

  @UiThread
  public InsuranceListItemView_ViewBinding(InsuranceListItemView target, View source) {
    this.target = target;

    // The quoted field name appears only in the error message when a lookup fails.
    target.tvInsuranceName = Utils.findRequiredViewAsType(source, R.id.tv_insurance_name, "field 'tvInsuranceName'", TextView.class);
    target.tvInsuranceDetail = Utils.findRequiredViewAsType(source, R.id.tv_insurance_detail, "field 'tvInsuranceDetail'", TextView.class);
    target.tvInsurancePrice = Utils.findRequiredViewAsType(source, R.id.tv_insurance_price, "field 'tvInsurancePrice'", TextView.class);
    target.ivSelectInsurance = Utils.findRequiredViewAsType(source, R.id.iv_select_insurance, "field 'ivSelectInsurance'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceListItemView target = this.target;
    // A repeated unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInsuranceName = null;
    target.tvInsuranceDetail = null;
    target.tvInsurancePrice = null;
    target.ivSelectInsurance = null;
  }
}
