/*
 * Binds each @BindView field of CheckPeccancyActivity to its view looked up by id under a root
 * view, and unbind() clears those fields again. The activity obtains this binding through
 * ButterKnife.bind(this) in onCreate.
 */
package com.lantavan.calldragon.ui.valueAdded;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;

public class CheckPeccancyActivity_ViewBinding implements Unbinder {
  private CheckPeccancyActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView, as it does in
   * onCreate.
   */
  @UiThread
  public CheckPeccancyActivity_ViewBinding(CheckPeccancyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPeccancyActivity_ViewBinding(CheckPeccancyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvSelectCity = Utils.findRequiredViewAsType(source, R.id.tv_select_city, "field 'tvSelectCity'", TextView.class);
    target.tvSelectAbbreviation = Utils.findRequiredViewAsType(source, R.id.tv_select_abbreviation, "field 'tvSelectAbbreviation'", TextView.class);
    target.etNumberPlates = Utils.findRequiredViewAsType(source, R.id.et_number_plates, "field 'etNumberPlates'", TextView.class);
    target.imgHelp1 = Utils.findRequiredViewAsType(source, R.id.img_help_1, "field 'imgHelp1'", ImageView.class);
    target.etEngineNumber = Utils.findRequiredViewAsType(source, R.id.et_engine_number, "field 'etEngineNumber'", TextView.class);
    target.imgHelp2 = Utils.findRequiredViewAsType(source, R.id.img_help_2, "field 'imgHelp2'", ImageView.class);
    target.etFrameNumber = Utils.findRequiredViewAsType(source, R.id.et_frame_number, "field 'etFrameNumber'", TextView.class);
    target.imgClearNumberPlates = Utils.findRequiredViewAsType(source, R.id.img_clear_number_plates, "field 'imgClearNumberPlates'", ImageView.class);
    target.imgClearEngineNumber = Utils.findRequiredViewAsType(source, R.id.img_clear_engine_number, "field 'imgClearEngineNumber'", ImageView.class);
    target.imgClearFrameNumber = Utils.findRequiredViewAsType(source, R.id.img_clear_frame_number, "field 'imgClearFrameNumber'", ImageView.class);
    target.layoutFrameNumber = Utils.findRequiredViewAsType(source, R.id.layout_frame_number, "field 'layoutFrameNumber'", RelativeLayout.class);
    target.layoutEngineNumber = Utils.findRequiredViewAsType(source, R.id.layout_engine_number, "field 'layoutEngineNumber'", RelativeLayout.class);
  }

  /**
   * Clears the target reference and every bound field, so the activity no longer holds its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheckPeccancyActivity target = this.target;
    // A second unbind fails here, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tvTitle1 = null;
    target.tvSelectCity = null;
    target.tvSelectAbbreviation = null;
    target.etNumberPlates = null;
    target.imgHelp1 = null;
    target.etEngineNumber = null;
    target.imgHelp2 = null;
    target.etFrameNumber = null;
    target.imgClearNumberPlates = null;
    target.imgClearEngineNumber = null;
    target.imgClearFrameNumber = null;
    target.layoutFrameNumber = null;
    target.layoutEngineNumber = null;
  }
}
