/*
 * Feeds a ListView with subject banners, each made of a background image and a title. Tapping a
 * banner chooses its destination by jump type. An "outline" type opens a web page whose address
 * comes from the item's ad_href. Any other type goes to intentForType, which maps the type string
 * to a list or detail screen for articles or goods and passes the item's jump_id as "typeID".
 */
package com.lantavan.calldragon.Activity.MainPage.Adapter;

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
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.Activity.Goods.GoodsListActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersListActivity;
import com.lantavan.calldragon.Model.AdSubjectBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.List;

public class SpecialListAdapter extends BaseAdapter {
    List<AdSubjectBean> list;
    Context context;
    /**
     * The list is kept by reference, so changes the caller makes to it appear only after
     * notifyDataSetChanged.
     */
    public SpecialListAdapter(Context _context, List<AdSubjectBean> _list) {
        this.list = _list;
        this.context = _context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On the first bind of a row the layout is inflated and its views are cached in a holder
        // stored as the tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_special_items, null, false);
            holder.layout_bg = (RelativeLayout)convertView.findViewById(R.id.layout_bg);
            holder.iv_bg = (ImageView)convertView.findViewById(R.id.iv_bg);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final AdSubjectBean bean = list.get(position);
        // The image URL is picDomain followed by ad_url, with home_atr shown while loading; the
        // cast requires context to be an Activity.
        ImageTool.displayWithLoadingImage((Activity) context, holder.iv_bg, UrlManager.picDomain+bean.getAd_url(),R.drawable.home_atr);
       // 专题title
        holder.tv_title.setText(bean.getAd_name());
        //专题点击
        holder.layout_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "outline", the web page address is taken from ad_href and passed as "url",
                // unlike the other types, which pass jump_id.
                if (bean.getJump_type().equals("outline")) {
                    Intent intent = new Intent(context, WebViewTitleActivity.class);
                    intent.putExtra("url", bean.getAd_href());
                    context.startActivity(intent);
                }else{
                    // Every type other than "outline" is handed on here with the item's jump id.
                    intentForType(bean.getJump_type(),bean.getJump_id());
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout layout_bg;
        ImageView iv_bg;
        TextView tv_title;//专题名
    }



    // 按跳转类型打开对应页面
    private void intentForType(String jump_type,String jump_id){
        if (jump_type!=null){
            if (jump_type.equals("articlelist")){
                Intent intent = new Intent(context, RaidersListActivity.class);
                intent.putExtra("typeID", jump_id);
                intent.putExtra("typeName","");
                context.startActivity(intent);
            }else if (jump_type.equals("articleshow")){
                Intent intent = new Intent(context, RaidersDetailsActivity.class);
                intent.putExtra("typeID", jump_id);
                context.startActivity(intent);
            }else if (jump_type.equals("goodslist")){
                Intent intent = new Intent(context, GoodsListActivity.class);
                intent.putExtra("typeID", jump_id);
                context.startActivity(intent);
            }else if (jump_type.equals("goodsshow")){
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("typeID", jump_id);
                context.startActivity(intent);
            }else if (jump_type.equals("outline")){
                Intent intent = new Intent(context, WebViewTitleActivity.class);
                intent.putExtra("typeID",jump_id);
                context.startActivity(intent);
            }

        }
    }
}
