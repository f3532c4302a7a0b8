/*
 * Shows scene categories as a single-selection list. The selected row's image gets a border 2
 * units wide and every other row gets width 0. Tapping a different row stores its data index,
 * calls the listener, and rebinds every row to move the border. The first item starts selected.
 */
package com.lantavan.calldragon.ui.home.adapter;

import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.CarRaidersBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;

public class SceneListAdapter extends AutoQuickAdapter<CarRaidersBean.CateBean, AutoViewHolder> {
    /**
     * This is a data index, which is the layout position minus the header count, so headers never
     * shift the selection.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * When false, taps are ignored and the selection stays where it is.
     */
    private boolean isEnable = true;
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, CarRaidersBean.CateBean entity);
    }

    private OnItemSelectedListener mOnItemSelectedListener;

    public SceneListAdapter() {
        super(R.layout.item_select_scene);
    }

    @Override
    protected void convert(AutoViewHolder helper, final CarRaidersBean.CateBean item) {
        RoundedImageView view = (RoundedImageView) helper.getView(R.id.image_view);
        helper.setText(R.id.tv_name, item.getName());
        ImageLoader.load(mContext, item.getLogo(), view);
        // For example, with one header, the row at layout position 1 is data index 0 and is drawn
        // as selected at start.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == mCurrentSelectedPosition) {
            view.setBorderWidth(AutoUtils.getPercentWidthSize(2));
        } else {
            view.setBorderWidth(AutoUtils.getPercentWidthSize(0));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                // Tapping the row that is already selected, or any row while disabled, changes
                // nothing and does not call the listener.
                if (position == mCurrentSelectedPosition || !isEnable) return;
                mCurrentSelectedPosition = position;
                if (mOnItemSelectedListener != null) {
                    // The listener runs before the rebind, with the new index and the tapped item.
                    mOnItemSelectedListener.onItemSelected(mCurrentSelectedPosition, item);
                }
                // Rebinding every row is what removes the border from the old selection and draws
                // it on the new one.
                notifyDataSetChanged();
            }
        });

    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }
}
