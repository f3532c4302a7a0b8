/*
 * Adapter for related goods in which each row shows a large picture, the name, a price, a 1-based
 * rank and a like count. The picture width is fitted to the screen width read once in the
 * constructor, minus a 34dp side margin. The "more" button opens GoodsDetailsActivity with the
 * goods id.
 */
package com.lantavan.calldragon.Activity.RaidersDetails.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.Model.ArtInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.List;

/***
 * 相关商品adapter
 */

public class RelGoodsAdapter extends ArrayAdapter<ArtInfoBean.RelGoodsEntity> {
    private Context mContext;
    private List<ArtInfoBean.RelGoodsEntity> beans = new ArrayList<>();
    /**
     * Width of the default display in pixels, read once in the constructor.
     */
    private int screenWidth = 0;

    public RelGoodsAdapter(Context context, List<ArtInfoBean.RelGoodsEntity> objects) {
        super(context, 0, objects);
        mContext = context;
        beans = objects;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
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
        ViewHolder holder;
        // Holder pattern: views are found once per newly inflated row, stored as the tag, and read
        // back when the row is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.rel_goods_items, null, false);

            holder.layout_items = (LinearLayout) convertView
                    .findViewById(R.id.layout_items);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.btn_more = (Button) convertView.findViewById(R.id.btn_more);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_likenum = (TextView) convertView.findViewById(R.id.tv_likenum);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
     // Declared final so the button's click listener can capture it.
     final    ArtInfoBean.RelGoodsEntity bean = beans.get(position);

        // The image width is the screen width minus 34dp; for example, 1080px at density 3 gives
        // 1080 − 102 = 978px, and WRAP_CONTENT with adjustViewBounds keeps the aspect ratio.
        int sideMargin = dp2px(34, mContext);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.iv_pic
                .getLayoutParams();
        lp.width = screenWidth - sideMargin;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.iv_pic.setLayoutParams(lp);
        holder.iv_pic.setAdjustViewBounds(true);
        ImageTool.displayWithLoadingImage((Activity) mContext,
                holder.iv_pic, UrlManager.picDomain+bean.getBig_pic(),
                R.drawable.img_loading_bg);

        holder.tv_title.setText(bean.getName());
        // The price is shown with a yuan sign in front.
        holder.tv_price.setText("￥"+bean.getPrice());
        // The rank is position + 1, so the first row shows "1".
        holder.tv_num.setText(position+1+"");

        // A null or empty count is shown as zero likes.
        if (bean.getCount()!=null&&bean.getCount().length()>0) {
            holder.tv_likenum.setText(bean.getCount()+"人喜欢");
        } else {
            holder.tv_likenum.setText("0人喜欢");
        }
        holder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("typeID",bean.getGoods_id());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }



    /**
     * Per-row view cache that is filled once when a row is inflated and attached as the row's tag.
     */
    private class ViewHolder {
        TextView  tv_price,tv_likenum,tv_title,tv_num,tv_js;
        Button btn_more;

        LinearLayout layout_items;
        ImageView iv_pic;
    }


    /**
     * Converts dp to pixels with the display density, and the int cast drops any fraction.
     */
    private int dp2px(int dp, Context cxt) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                cxt.getResources().getDisplayMetrics());
    }
}
