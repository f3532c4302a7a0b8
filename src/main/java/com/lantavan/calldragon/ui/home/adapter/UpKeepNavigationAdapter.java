/*
 * Binds the maintenance navigation entries into the same cell layout as the home tools, five per
 * row. Each entry shows a bundled icon resource. A tap opens `UpKeepActivity` with the entry's
 * api, pid and name.
 */
package com.lantavan.calldragon.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.home.UpKeepActivity;
import com.lantavan.calldragon.ui.home.bean.UpKeepNavigationBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

/**
 * 保养界面导航
 */
public class UpKeepNavigationAdapter extends AutoQuickAdapter<UpKeepNavigationBean, AutoViewHolder> {

    public UpKeepNavigationAdapter() {
        super(R.layout.item_home_head_tools);
    }

    @Override
    protected void convert(AutoViewHolder helper, final UpKeepNavigationBean item) {
        helper.itemView.getLayoutParams().width = UiUtils.getScreenWidth(mContext) / 5;
        helper.setText(R.id.tv_name, item.getName());
        final ImageView iv = (ImageView) helper.getView(R.id.image_view);
        // Wrap-content width with `CENTER_INSIDE` keeps the local icon at its own size inside the
        // cell. The icon is never stretched to the full cell width.
        iv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.load(mContext, item.getIconResId(), iv);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the item captured at bind time. A recycled cell
                // therefore sends the values of whichever item was bound to it last.
                final Intent intent = new Intent(mContext, UpKeepActivity.class);
                intent.putExtra("api", item.getApi());
                intent.putExtra("pid", item.getPid());
                intent.putExtra("name", item.getName());
                mContext.startActivity(intent);
            }
        });

    }

}
