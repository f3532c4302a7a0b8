/*
 * Lists goods entries as rows, each showing an image loaded from the entry's image path and its
 * total count. The list is shared with the ArrayAdapter parent, which counts rows, while getView
 * reads the same list directly. getCount caps the rows at one, so only the first entry is ever
 * shown.
 */
package com.lantavan.calldragon.Activity.MyInformation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ViewHolder;
import com.lantavan.calldragon.Model.GoodsTotalBean;
import com.lantavan.calldragon.R;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends ArrayAdapter<GoodsTotalBean> {

    private Context mContext;

    private List<GoodsTotalBean> beans = new ArrayList<GoodsTotalBean>();

    @SuppressWarnings("unchecked")
    public CarAdapter(Context context, List<GoodsTotalBean> goodsTotalList) {
        super(context, 0, goodsTotalList);
        mContext = context;
        this.beans = goodsTotalList;
    }

    // Shows at most one item
    @Override
    public int getCount() {
        // With three entries this returns 1, with one entry 1, and with none 0, so getView is only
        // asked for position 0.
        return super.getCount() <= 1 ? super.getCount() : 1;
    }


    @Override
    public int getPosition(GoodsTotalBean item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled row is reused as is, and only new rows are inflated.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.car_adapter, parent, false);
        }

        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_number = ViewHolder.get(convertView, R.id.tv_number);

        // The context must be an Activity, because it is cast for the image loader. The stored
        // path gets "http:" put in front of it, and the default drawable shows while the image
        // loads.
        ImageTool.displayWithLoadingImage((Activity) mContext, iv_pic, "http:"+beans.get(position).getImg(), R.drawable.logo_default);
        // The counter text is the total with "个" appended, so a total of 5 shows as "5个".
        tv_number.setText(beans.get(position).getTotal() + "个");
        

        return convertView;
    }

}
