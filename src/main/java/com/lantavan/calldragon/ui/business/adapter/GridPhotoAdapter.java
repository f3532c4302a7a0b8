/*
 * Shows a grid of photos, each loaded from a string source by ImageLoader, with a delete button on
 * each cell. A cell can be given a fixed width and height that replace the layout's size. Delete
 * buttons are hidden once the photo count falls to the set minimum. remove and addData redraw
 * every cell, so the buttons' visibility and sizes are checked again on every change.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.Collection;

public class GridPhotoAdapter extends AutoQuickAdapter<String, AutoViewHolder> {
    /**
     * -1, or any non-positive value, means the layout's own cell size is kept. convert applies
     * only positive sizes.
     */
    private int photoWidth = -1;
    private int photoHeight = -1;
    /**
     * When the photo count is at or below this value, every delete button is hidden. With a
     * minimum of 1, a single photo has no delete button, while two photos both show one.
     */
    private int minPhotoSize = 0;

    public GridPhotoAdapter() {
        super(R.layout.item_set_shop_cover_photo);
    }

    @Override
    protected void convert(final AutoViewHolder helper, String item) {
        ImageView ivPic = ((ImageView) helper.getView(R.id.iv_pic));
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        if (photoWidth>0)
        layoutParams.width = photoWidth;
        if (photoHeight>0)
        layoutParams.height = photoHeight;
        ImageLoader.load(mContext,item,ivPic);
        if (mData.size()<=minPhotoSize){
            helper.setGone(R.id.iv_delete,false);
        } else {
            helper.setGone(R.id.iv_delete,true);
        }
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is used as the data index with no header subtraction.
                // Out-of-range values are ignored by the remove override.
                remove(helper.getLayoutPosition());
            }
        });
    }


    public void setMinPhotoSize(int minPhotoSize) {
        this.minPhotoSize = minPhotoSize;
    }

    /**
     * Redraws all cells so existing rows take the new size. Passing non-positive values leaves the
     * layout's size in place.
     */
    public void setPhotoSize(int width,int height){
        photoWidth = width;
        photoHeight = height;
        notifyDataSetChanged();
    }

    public void setPhotoSize(int lenth){
        photoWidth = lenth;
        photoHeight = lenth;
        notifyDataSetChanged();
    }


    @Override
    public void remove(@IntRange(from = 0) int position) {
        // An out-of-range position is ignored silently instead of throwing.
        if (position < 0 || position >= getDataSize())return;
        mData.remove(position);
        // A full refresh, not a single-item removal, so the remaining cells can show or hide their
        // delete buttons against the new count.
        notifyDataSetChanged();
    }


    @Override
    public void addData(@NonNull String data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull Collection<? extends String> newData) {
        super.addData(newData);
        // The extra full refresh makes every cell check its delete button against the new, larger
        // count.
        notifyDataSetChanged();
    }
}
