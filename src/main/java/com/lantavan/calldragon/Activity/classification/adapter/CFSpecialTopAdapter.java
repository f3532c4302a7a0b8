/*
 * Binds a list of AdSubjectBean entries to rows that each show a background image and open a
 * screen when tapped. getView reuses recycled rows through a ViewHolder stored as the view tag. It
 * loads each entry's image from UrlManager.picDomain joined with the entry's ad URL, and attaches
 * a click listener that passes the entry's jump type and id to intentForType. The context must be
 * an Activity, because it is cast to one for image loading.
 */
package com.lantavan.calldragon.Activity.classification.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersListActivity;
import com.lantavan.calldragon.Model.AdSubjectBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.List;

public class CFSpecialTopAdapter extends BaseAdapter{



    /**
     * The caller's list is kept by reference, so its changes appear after notifyDataSetChanged.
     */
    List<AdSubjectBean> list;
    Context context;

    public CFSpecialTopAdapter(Context context, List<AdSubjectBean> _list) {
        list = _list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are looked up once and cached in the holder; otherwise the holder is read back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.cf_special_top_items, null, false);
            holder.layout_bg= (RelativeLayout) convertView.findViewById(R.id.layout_bg);
            holder.iv_bg = (ImageView) convertView
                    .findViewById(R.id.iv_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // bean is final so the anonymous listener can capture it, and each rebind sets a new
        // listener, so a recycled row's clicks go to its current entry.
        final AdSubjectBean bean = list.get(position);
        ImageTool.displayWithLoadingImage(((Activity)context), holder.iv_bg , UrlManager.picDomain+ bean.getAd_url(),
                R.drawable.cf_art_top);

        holder.layout_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentForType(bean.getJump_type(),bean.getJump_id());
            }
        });

        return convertView;
    }

    /**
     * "articlelist" opens RaidersListActivity and "articleshow" opens RaidersDetailsActivity, each
     * receiving jump_id as the "typeID" extra; a null type opens nothing.
     */
    private void intentForType(String jump_type,String jump_id){
        if(jump_type!=null) {
            if (jump_type.equals("articlelist")) {
                Intent intent = new Intent(context, RaidersListActivity.class);
                intent.putExtra("typeID", jump_id);
                intent.putExtra("typeName","");
                context.startActivity(intent);
            } else if (jump_type.equals("articleshow")) {
                Intent intent = new Intent(context, RaidersDetailsActivity.class);
                intent.putExtra("typeID", jump_id);
                context.startActivity(intent);
            } else if(jump_type.equals("goodslist")){


            }else if(jump_type.equals("goodsshow")) {


            }
        }

    }





    private class ViewHolder {
        RelativeLayout layout_bg;
        ImageView iv_bg;
        TextView tv_title;
    }
}
