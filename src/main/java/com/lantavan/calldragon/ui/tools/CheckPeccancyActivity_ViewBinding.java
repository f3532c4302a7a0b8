/*
 * Binds views to a CheckPeccancyActivity: the constructor finds each field's view under a source
 * view by id, checks its type and assigns it, and unbind releases them. The one-argument form
 * searches the window's decor view, so it must run after setContentView, which is the order
 * CheckPeccancyActivity uses with ButterKnife.bind. A binder can be unbound once only; a second
 * call throws, because target is cleared on the first call.
 */
package com.lantavan.calldragon.ui.tools;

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

  @UiThread
  public CheckPeccancyActivity_ViewBinding(CheckPeccancyActivity target) {
    // The decor view is the root of the whole window, so every view in the content layout is found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPeccancyActivity_ViewBinding(CheckPeccancyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class.
    // The quoted field name appears in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvSelectCity = Utils.findRequiredViewAsType(source, R.id.tv_select_city, "field 'tvSelectCity'", TextView.class);
    target.tvSelectAbbreviation = Utils.findRequiredViewAsType(source, R.id.tv_select_abbreviation, "field 'tvSelectAbbreviation'", TextView.class);
    // The class checked is TextView, so any TextView subclass with this id is accepted.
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

  @Override
  @CallSuper
  public void unbind() {
    CheckPeccancyActivity target = this.target;
    // Clearing target before nulling the fields makes any later unbind hit this exception instead
    // of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, which keeps the views from
    // being reached through it after unbinding.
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
