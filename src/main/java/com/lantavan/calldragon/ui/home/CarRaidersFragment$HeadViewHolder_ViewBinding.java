/*
 * Looks up the five header views of CarRaidersFragment.HeadViewHolder by resource id in the given
 * source view, checks each against its expected type and stores it in the holder's matching field.
 * unbind later clears those same fields so the holder stops referencing the views.
 */
package com.lantavan.calldragon.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CarRaidersFragment$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; set to null by unbind, so a null value means the bindings are
   * already cleared.
   */
  private CarRaidersFragment.HeadViewHolder target;

  @UiThread
  public CarRaidersFragment$HeadViewHolder_ViewBinding(CarRaidersFragment.HeadViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type,
    // so the layout must contain all five ids.
    target.tvSelectScene = Utils.findRequiredViewAsType(source, R.id.tv_select_scene, "field 'tvSelectScene'", TextView.class);
    target.rvSelectScene = Utils.findRequiredViewAsType(source, R.id.rv_select_scene, "field 'rvSelectScene'", RecyclerView.class);
    target.tvMyPurpose = Utils.findRequiredViewAsType(source, R.id.tv_my_purpose, "field 'tvMyPurpose'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout_my_purpose, "field 'tagLayout'", TagFlowLayout.class);
    target.tvToggleTag = Utils.findRequiredViewAsType(source, R.id.tv_toggle_tag, "field 'tvToggleTag'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarRaidersFragment.HeadViewHolder target = this.target;
    // Only the first unbind can succeed; any later call throws, because the target reference was
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectScene = null;
    target.rvSelectScene = null;
    target.tvMyPurpose = null;
    target.tagLayout = null;
    target.tvToggleTag = null;
  }
}
