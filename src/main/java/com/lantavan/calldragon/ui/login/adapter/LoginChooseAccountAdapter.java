/*
 * Binds each stored LoginBean to one row of a saved-account picker. The phone goes into
 * et_edittext, the logo URL is loaded into icon_head through ImageLoader, and taps on icon_right
 * are passed to the adapter's child-click listener.
 */
package com.lantavan.calldragon.ui.login.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.List;

public class LoginChooseAccountAdapter extends AutoQuickAdapter<LoginBean, AutoViewHolder> {


    public LoginChooseAccountAdapter(@LayoutRes int layoutResId, @Nullable List<LoginBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(AutoViewHolder holder, LoginBean item) {
        // Prefixing with an empty string turns a null phone into the text "null" instead of
        // passing null to setText.
        holder.setText(R.id.et_edittext, "" + item.getPhone()).addOnClickListener(R.id.icon_right);
        ImageLoader.load(mContext,item.getLogo(), (ImageView) holder.getView(R.id.icon_head));
    }
}
