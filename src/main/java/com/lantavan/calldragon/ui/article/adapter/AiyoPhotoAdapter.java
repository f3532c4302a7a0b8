/*
 * Binds a list of image URLs, one image per item, and can force each item to a fixed width and
 * height. Tapping an item opens PhotoViewActivity with the whole URL list, the tapped index
 * counted without header rows, and the delete flag. The size setters, remove and addData all
 * change state and then refresh every item.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.content.Intent;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;
import java.util.Collection;

public class AiyoPhotoAdapter extends AutoQuickAdapter<String, AutoViewHolder> {

    /**
     * A width or height of zero or less leaves the layout's own size for that item.
     */
    private int photoWidth = -1;
    private int photoHeight = -1;
    private int limitCount = -1;
    private boolean isShade = true;
    private boolean canDelete = false;

    public AiyoPhotoAdapter() {
        super(R.layout.item_post_aiyo_article_photo);
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @Override
    protected void convert(final AutoViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        int count = getHeaderLayoutCount();

        View shadeFrame = helper.getView(R.id.shade_frame);
        ImageView imageView = helper.getView(R.id.image_view);
        TextView textView = helper.getView(R.id.text_view);

        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Only positive values override the layout. For example, setPhotoSize(200) makes every
        // item 200 by 200.
        if(photoWidth > 0) layoutParams.width = photoWidth;
        if(photoHeight > 0) layoutParams.height = photoHeight;

        ImageLoader.load(mContext, item, imageView);

        // The shade frame is hidden on every bind.
        shadeFrame.setVisibility(View.GONE);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // The list goes into the intent as an ArrayList extra, so mData must be an
                // ArrayList for this cast to succeed.
                intent.putExtra("photos", (ArrayList<String>) mData);
                // The position is read at tap time and header rows are subtracted. With one
                // header, tapping layout position 3 opens photo index 2.
                intent.putExtra("position", helper.getLayoutPosition() - getHeaderLayoutCount());
                intent.putExtra("can_delete", canDelete);
                mContext.startActivity(intent);
            }
        });
    }

    public void setLimit(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setPhotoSize(int width, int height) {
        photoWidth = width;
        photoHeight = height;
        // notifyDataSetChanged makes items already on screen rebind with the new size.
        notifyDataSetChanged();
    }

    public void setPhotoSize(int size) {
        photoWidth = size;
        photoHeight = size;
        notifyDataSetChanged();
    }

    public void showShade(boolean isShade) {
        this.isShade = isShade;
    }


    @Override
    public void remove(@IntRange(from = 0) int position) {
        // Out-of-range positions are ignored. For example, remove(5) on a list of 5 does nothing.
        if (position < 0 || position >= getDataSize()) return;
        mData.remove(position);
        // The whole list is refreshed rather than a single item.
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull String newData) {
        mData.add(newData);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull Collection<? extends String> newData) {
        // The base class appends the items, and then every item is refreshed.
        super.addData(newData);
        notifyDataSetChanged();
    }


}
