/*
 * Feeds a ListView with article rows, each showing a cover image, title, like count, like icon and
 * a "new" badge. A date header and divider appear on a row only when its formatted date differs
 * from the row above, so it relies on the list being ordered by date. Tapping a row's like area
 * stores that row's index in point and sends a like request through the fragment if one was given,
 * otherwise through the hosting activity. setPoint later applies a like or unlike to the item at
 * point, so it must follow a tap.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.IndexArticleListBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.Utils.RoundImageView;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaidersListAdapter extends BaseAdapter {
    List<IndexArticleListBean> list;
    Context context;
    /**
     * When non-null, like requests are sent through this fragment; when null, context must be a
     * BaseUIActivity or postLike's cast fails.
     */
    private BaseUIFragment buf = null;

    public RaidersListAdapter(Context _context, List<IndexArticleListBean> _list) {
        this.list = _list;
        this.context = _context;
    }

    public RaidersListAdapter(Context _context, List<IndexArticleListBean> _list,BaseUIFragment buf) {
        this.list = _list;
        this.context = _context;
        this.buf = buf;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Index of the most recently tapped row, written by the click listener and read by setPoint;
     * it starts at 0, so calling setPoint before any tap changes the first item.
     */
    private int point = 0;
    /**
     * Sets the like flag on the item at point and moves its count by one, for example 5 becomes 6
     * when isLike is true and 4 when false, then redraws the list; any exception, such as point
     * being past the end of a shrunken list, is printed and swallowed.
     */
    public void setPoint(boolean isLike){
        try {
            ((IndexArticleListBean)getItem(point)).setIs_like(isLike);
            int like_count = ((IndexArticleListBean)getItem(point)).getLike_count();
            if (isLike){
                ((IndexArticleListBean)getItem(point)).setLike_count(like_count+1);
            }else {
                ((IndexArticleListBean)getItem(point)).setLike_count(like_count-1);
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.raiderslist_items, null, false);
            holder.iv_pic = (RoundImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
            holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
            holder.tv_listmub = (TextView) convertView.findViewById(R.id.tv_listmub);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.img_like_l = (LinearLayout) convertView.findViewById(R.id.img_like_l);
            holder.line = convertView.findViewById(R.id.line);

            // The holder is stored as the tag so a recycled row reuses its looked-up views instead
            // of calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IndexArticleListBean bean = list.get(position);
        // The image URL is picDomain followed by the item's ad_url, with home_atrlist shown while
        // loading; the cast requires context to be an Activity.
        ImageTool.displayWithLoadingImage((Activity) context, holder.iv_pic, UrlManager.picDomain + bean.getAd_url(), R.drawable.home_atrlist);
        // Both branches set state explicitly because a recycled row still carries the icon and
        // visibility from the item it showed before.
        if (bean.is_like()) {
            holder.img_like.setImageResource(R.drawable.red_like);
        } else {
            holder.img_like.setImageResource(R.drawable.red_like_n);
        }
        if (bean.is_new()) {
            holder.iv_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_new.setVisibility(View.GONE);
        }
        holder.tv_title.setText(bean.getAd_name());
        // Example: if rows 3 and 4 both format to the same date, row 4 hides its date and divider,
        // while row 0 always shows them.
        if (position != 0) {
            if (DensityUtil.timeStamp2Date(bean.getStime()).equals(DensityUtil.timeStamp2Date(list.get(position - 1).getStime()))) {
                holder.tv_time.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.tv_time.setText(DensityUtil.timeStamp2Date(bean.getStime()));
        // Prefixing an empty string turns the int into text; passing the int directly would make
        // setText treat it as a resource id.
        holder.tv_listmub.setText("" + bean.getLike_count());
        holder.img_like_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so a recycled row always reports its
                // current position and jump id.
                point = position;
                postLike(bean.getJump_id());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RoundImageView iv_pic;
        ImageView iv_new;
        TextView tv_listmub;//喜爱数
        ImageView img_like;
        TextView tv_title;
        TextView tv_time;//发布时间
        LinearLayout img_like_l;
        View line;
    }

    /**
     * With no logged-in user it opens LoginActivity and sends nothing; otherwise it sends apptoken
     * and article_id to postArtLike under request id 14.
     */
    void postLike(String article_id) {
        if (MyApplication.userInfoBean == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            Map<String, Object> obj = new HashMap<>();
            obj.put("apptoken", MyApplication.getTrace());
            obj.put("article_id", article_id);
            if (buf !=null){
                buf.doGetRequest(14, UrlManager.postArtLike, obj);
            }else {
                ((BaseUIActivity)context).doGetRequest(14, UrlManager.postArtLike, obj);
            }
        }
    }

}
