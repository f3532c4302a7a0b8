/*
 * Shows a live stream's comments in a RecyclerView, with one row per comment holding the
 * commenter's avatar, name, formatted time and text. onCreateViewHolder inflates each row and
 * makes the adapter its click handler. onBindViewHolder tags the row with its position and fills
 * it from the list, and onClick passes that position to the listener set through
 * setOnItemClickListener. refreshList swaps in a new list instead of appending.
 */
package com.lantavan.calldragon.Activity.live.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.LiveListCommentsData;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.Utils.RoundImageView;
import com.lantavan.calldragon.listens.MyItemClickListener;

import java.util.List;

/**
 * 直播评论列表
 */
public class LiveCommentsListAdapter extends RecyclerView.Adapter<LiveCommentsListAdapter.CommentsListHolder>
        implements View.OnClickListener {

    List<LiveListCommentsData> list ;
    Context  mContext;
    private BaseUIFragment buf = null;
    private int point = 0;
    private MyItemClickListener mOnItemClickListener = null;

    public LiveCommentsListAdapter(Context _context, List<LiveListCommentsData> _list) {
        this.list = _list;
        this.mContext=_context;
    }

    public LiveCommentsListAdapter(Context _context, List<LiveListCommentsData> _list, BaseUIFragment buf) {
        this.list = _list;
        this.mContext=_context;
        this.buf = buf;
    }

    // 创建viewholder
    @Override
    public LiveCommentsListAdapter.CommentsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_comment_items, parent, false);
        LiveCommentsListAdapter.CommentsListHolder viewHolder = new LiveCommentsListAdapter.CommentsListHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    // 将数据绑定到视图上
    @Override
    public void onBindViewHolder(LiveCommentsListAdapter.CommentsListHolder holder, int position) {
        holder.itemView.setTag(position);
        bindTypeList(holder, position);
    }

    /**
     * Replaces the list reference instead of appending. No notify call is made, so the caller must
     * trigger one, and a null argument makes getItemCount return 0.
     */
    public void refreshList(List<LiveListCommentsData> _list) {
        list = _list;
    }

    private void bindTypeList(LiveCommentsListAdapter.CommentsListHolder holder, int position) {
        LiveListCommentsData bean = list.get(position);
        // The cast requires the constructor's context to be an Activity. The image address is
        // http: prefixed to member_pic, so member_pic must already begin with // and the host;
        // edit_head is shown while the image loads.
        ImageTool.displayWithLoadingImage((Activity) mContext, holder.iv_head, "http:" + bean.member_pic, R.drawable.edit_head);
        holder.tv_name.setText(bean.name);
        // time is turned into a string by concatenation before DensityUtil.getStandardDate formats
        // it.
        holder.tv_time.setText(DensityUtil.getStandardDate(bean.time+""));
        holder.tv_comment.setText(bean.comment);
    }

    // 列表长度
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the avatar and the three text views, looked up once per inflated row so binding does
     * not repeat findViewById.
     */
    public class CommentsListHolder extends RecyclerView.ViewHolder {
        public RoundImageView iv_head;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_comment;

        public CommentsListHolder(View itemView) {
            super(itemView);
            iv_head = (RoundImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    public int getPoint() {
        return point;
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer position tagged in onBindViewHolder and passes it to the
        // listener, if one is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
