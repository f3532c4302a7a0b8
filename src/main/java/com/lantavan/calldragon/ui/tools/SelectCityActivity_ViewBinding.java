/*
 * Binds the drawer, the province and city lists and the side letter bar of SelectCityActivity
 * under one root view. No listeners are set, so unbind only has to null the four fields.
 */
package com.lantavan.calldragon.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SideLetterBar;

/**
 * Assigns each bound field of the activity from its layout id, and clears them again on unbind.
 */
public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // The window's decor view is the root, and it holds these ids only once the activity has set
    // its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.provinceListView = Utils.findRequiredViewAsType(source, R.id.province_list_view, "field 'provinceListView'", ListView.class);
    target.cityListView = Utils.findRequiredViewAsType(source, R.id.city_list_view, "field 'cityListView'", ListView.class);
    // SideLetterBar is cast like the platform widgets, so the layout must declare that exact class
    // or a subclass.
    target.sideLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'sideLetterBar'", SideLetterBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    // A second unbind fails here with a clear message instead of with a null dereference further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.provinceListView = null;
    target.cityListView = null;
    target.sideLetterBar = null;
  }
}
