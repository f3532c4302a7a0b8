/*
 * Binds each account entry into a list row: loads its logo into the head image, shows its phone
 * number as the user name and toggles the tick mark from the entry's login flag.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.List;

public class AccountManagerAdapter extends AutoQuickAdapter<LoginBean, AutoViewHolder> {

    public AccountManagerAdapter(@LayoutRes int layoutResId, @Nullable List<LoginBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(AutoViewHolder helper, LoginBean item) {
        ImageLoader.load(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_account_head));
        helper.setText(R.id.tv_user_name, item.getPhone());
        // The tick is passed true only when isLogin() returns exactly 1; any other value passes
        // false.
        helper.setGone(R.id.iv_tick, item.isLogin() == 1);
    }
}
