package com.lantavan.calldragon.Activity.MainPage.Adapter;

import android.content.Context;

import com.lantavan.calldragon.Model.MenuListBean;
import com.lantavan.calldragon.R;

import java.util.List;

/**
 * The opened home menu: the same entries as the menu strip, as framed cells of a grid.
 */
public class MenuShowAdapter extends TitleListAdapter {

    public MenuShowAdapter(Context context, List<MenuListBean> list) {
        super(context, list, R.layout.menu_show_items);
    }
}
