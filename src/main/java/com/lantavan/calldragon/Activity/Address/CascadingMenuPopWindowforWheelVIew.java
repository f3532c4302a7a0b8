/*
 * Wraps the three-wheel area picker in a full-screen PopupWindow, passes the chosen text on to the
 * outer listener, and then closes itself.
 */
package com.lantavan.calldragon.Activity.Address;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lantavan.calldragon.Activity.Address.interfaces.CascadingMenuViewOnSelectListener;
import com.lantavan.calldragon.Model.Area;

import java.util.ArrayList;

/**
 * @描述：菜单弹窗
 */
public class CascadingMenuPopWindowforWheelVIew extends PopupWindow {
    private CascadingMenuViewforwheelView cascadingMenuView;
    private ArrayList<Area> areas = null;
    private Context context;
    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

    public CascadingMenuPopWindowforWheelVIew(Context context, ArrayList<Area> areas) {
        super(context);
        this.context = context;
        this.areas = areas;
        // init builds the content view from the areas passed in here, so the list has to be ready
        // before construction.
        init();
    }

    /**
     * Replaces only the stored field; the content view made in init keeps the list it was built
     * with.
     */
    public void setMenuItems(ArrayList<Area> areas) {
        this.areas = areas;
    }

    /**
     * 设置menu滚动的监听器
     *
     * @param menuViewOnSelectListener 选中监听器
     */
    public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
        this.menuViewOnSelectListener = menuViewOnSelectListener;
    }

    public void init() {
        setOutsideTouchable(true);
        cascadingMenuView = new CascadingMenuViewforwheelView(context, areas);
        setContentView(cascadingMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
    }

    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        @Override
        public void getValue(String menuItem) {
            // Without an outer listener the choice is dropped and the popup stays open; with one,
            // the value is handed over first and the popup is dismissed afterwards.
            if (menuViewOnSelectListener != null) {
                menuViewOnSelectListener.getValue(menuItem);
                dismiss();
            }
        }
    }
}
