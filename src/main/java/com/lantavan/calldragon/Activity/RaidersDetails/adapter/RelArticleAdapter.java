/*
 * Adapter for a list of related articles in which each row shows a picture and a title. Tapping a
 * row opens RaidersDetailsActivity for that article's id.
 */
package com.lantavan.calldragon.Activity.RaidersDetails.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ViewHolder;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.Model.ArtInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.List;

/***
 * 相关文章adapter
 */

public class RelArticleAdapter extends ArrayAdapter<ArtInfoBean.RelArticleEntity> {
    private Context mContext;
    /**
     * The constructor replaces this with the same list given to super, so getCount and the
     * positions used in getView refer to one list.
     */
    private List<ArtInfoBean.RelArticleEntity> beans = new ArrayList<>();

    public RelArticleAdapter(Context context, List<ArtInfoBean.RelArticleEntity> objects) {
        super(context, 0, objects);
        mContext = context;
        beans = objects;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.rel_art_adapter, parent, false);
        }
        // Child views are looked up through the library's ViewHolder helper on every call.
        LinearLayout layout_items = ViewHolder.get(convertView, R.id.layout_items);
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        // The image URL is picDomain followed by img_pic, and mContext is cast to Activity, so the
        // adapter must be built with an Activity context.
        ImageTool.displayWithLoadingImage((Activity) mContext, iv_pic, UrlManager.picDomain+beans.get(position).getImg_pic(), R.drawable.logo_default2);
        tv_content.setText(beans.get(position).getTitle());

        // The listener is rebound on each call so the captured position matches the row currently
        // shown.
        layout_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RaidersDetailsActivity.class);
                intent.putExtra("typeID", beans.get(position).getArticle_id());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


}
