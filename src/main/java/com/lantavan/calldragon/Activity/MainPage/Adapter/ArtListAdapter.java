/*
 * Each bind fills the row and sets two click listeners. A tap on the like area stores the row's
 * current adapter position in point and calls postLike, which opens LoginActivity when no user is
 * logged in and otherwise sends the like request. A tap elsewhere on the row passes its adapter
 * position to the item listener, if one is set. The context must be an Activity for the picture
 * loader's cast, and a BaseUIActivity when no fragment is given.
 */
package com.lantavan.calldragon.Activity.MainPage.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.ArtListBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.RoundImageView;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.listens.MyItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of a raiders list: picture, title and like count, with a like button. A like goes out as request 13 through
 * the fragment if one was given, else through the BaseUIActivity passed as context; getPoint is the row whose like
 * was tapped last.
 */
public class ArtListAdapter extends RecyclerView.Adapter<ArtListAdapter.ViewHolder> {
    /**
     * Used for inflating rows, for the picture loader's Activity cast and for starting
     * LoginActivity.
     */
    private Context context;
    private List<ArtListBean> list;
    private BaseUIFragment buf = null;
    private MyItemClickListener listener;
    /**
     * Stays 0 until the first like tap, so before any tap getPoint names the first row.
     */
    private int point = 0;

    public ArtListAdapter(Context _context, List<ArtListBean> _list) {
        context = _context;
        list = _list;
    }

    public ArtListAdapter(Context _context, List<ArtListBean> _list, BaseUIFragment buf) {
        this(_context, _list);
        this.buf = buf;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    public int getPoint() {
        return point;
    }

    /**
     * Returned as Object, so callers must cast it to ArtListBean.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raiderslist_items, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the listeners below can capture it; both listeners are set again on every bind,
        // so a recycled holder always acts on its current bean.
        final ArtListBean bean = list.get(position);
        ImageTool.displayWithLoadingImage((Activity) context, holder.iv_pic, UrlManager.picDomain + bean.getImg_pic(),
                R.drawable.home_atrlist);
        holder.img_like.setImageResource(bean.is_like() ? R.drawable.red_like : R.drawable.red_like_n);
        holder.tv_title.setText(bean.getTitle());
        // Appending "" gives a String, so setText shows the count as text instead of reading a
        // number as a string resource id.
        holder.tv_listmub.setText(bean.getInit_like_count() + "");
        holder.img_like_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than taken from the bind's position, which goes stale if
                // rows move without being rebound.
                point = holder.getAdapterPosition();
                postLike(bean.getArticle_id());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    void postLike(String article_id) {
        if (MyApplication.userInfoBean == null) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            // The request parameters are the app token from MyApplication.getTrace() and the
            // article's id.
            Map<String, Object> obj = new HashMap<>();
            obj.put("apptoken", MyApplication.getTrace());
            obj.put("article_id", article_id);
            // A given fragment sends the request; otherwise the context is cast to BaseUIActivity,
            // which throws ClassCastException for any other kind of activity.
            if (buf != null) {
                buf.doGetRequest(13, UrlManager.postArtLike, obj);
            } else {
                ((BaseUIActivity) context).doGetRequest(13, UrlManager.postArtLike, obj);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv_pic;
        LinearLayout img_like_l;
        ImageView img_like;
        TextView tv_listmub;
        TextView tv_title;

        ViewHolder(View view) {
            super(view);
            iv_pic = (RoundImageView) view.findViewById(R.id.iv_pic);
            img_like_l = (LinearLayout) view.findViewById(R.id.img_like_l);
            img_like = (ImageView) view.findViewById(R.id.img_like);
            tv_listmub = (TextView) view.findViewById(R.id.tv_listmub);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
