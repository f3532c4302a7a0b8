/*
 * Feeds a RecyclerView with live chat-room messages and picks one of two row layouts for each.
 * Messages whose sender nickname equals the logged-in user's name use the "my" layout, and all
 * others use the "other" layout. getItemViewType decides the type, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder dispatches to the bind method for that holder. Callers own
 * the backing list: addData and refreshList append to it in place. Row clicks reach the listener
 * given to setOnItemClickListener together with the row position.
 */
package com.lantavan.calldragon.Activity.live.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.listens.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播聊天室消息列表
 */
public class LiveChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>

        implements View.OnClickListener {

    /**
     * Backing list assigned by reference in the constructor; addData and refreshList mutate it
     * directly, so the caller's list changes too.
     */
    List<ChatRoomMessage> list ;
    Context context;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder: 1 marks the
     * current user's own messages and 2 everyone else's.
     */
    public final static int TYPE_MY = 1;
    public final static int TYPE_OTHER = 2;
    private BaseUIFragment buf = null;
    private int point = 0;
    private MyItemClickListener mOnItemClickListener = null;
    public LiveChatAdapter(Context _context, List<ChatRoomMessage> _list) {
        this.list = _list;
        this.context=_context;
    }

    public LiveChatAdapter(Context _context, List<ChatRoomMessage> _list, BaseUIFragment buf) {
        this.list = _list;
        this.context=_context;
        this.buf = buf;
    }

    /**
     * Appends one message without notifying the RecyclerView, so the caller must call a notify
     * method afterwards for the row to appear.
     */
    public void addData(ChatRoomMessage _data) {
        this.list.add(_data);
    }

    /**
     * Appends the given messages after the existing ones rather than replacing them; a null
     * argument becomes an empty list, so nothing is added, and no notify call is made.
     */
    public void refreshList(List<ChatRoomMessage> _list) {
        if (_list == null) {
            _list = new ArrayList<>();
        }
        this.list.addAll(_list);
    }

    // 创建viewholder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder =null;
        View view =null;
        // getItemViewType returns TYPE_MY or TYPE_OTHER on every path, so the default branch is
        // not reached from that method.
        switch (viewType) {

            case TYPE_OTHER://别人的发布信息
                view = LayoutInflater.from(context).inflate(R.layout.chat_rcy_item_other, parent, false);
                viewHolder = new ChatOtherHolder(view);
                // The adapter itself handles row clicks; onClick reads back the position that
                // onBindViewHolder stores in the row's tag.
                view.setOnClickListener(this);
                break;
            case TYPE_MY://自己的发布信息
                view = LayoutInflater.from(context).inflate(R.layout.chat_rcy_item_my, parent, false);
                viewHolder = new ChatMyHolder(view);
                view.setOnClickListener(this);
                break;

            default:
                Log.d("error","viewholder is null");
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    // 将数据绑定到视图上
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatMyHolder) {
            // The position is stored as an Integer tag and overwritten on every rebind, so a
            // recycled row reports the position it was last bound to.
            holder.itemView.setTag(position);
            bindTypeMyChatList((ChatMyHolder) holder, position);
        }else if (holder instanceof ChatOtherHolder) {
            holder.itemView.setTag(position);
            bindTypeOtherChatList((ChatOtherHolder) holder, position);
        }
    }

    /**
     *聊天 列表样式
     */
    private void bindTypeMyChatList(ChatMyHolder holder, int position) {
        if(list.size()!=0){
            ChatRoomMessage data= list.get(position);
            // Own messages never show a time.
            holder.chat_my_time_tv.setVisibility(View.GONE);
            // Null or empty content is written back into the message as an empty string, so
            // setText gets no null and the stored message object is changed as well.
            if(data.getContent()==null ||data.getContent().length()==0){
                data.setContent("");
            }
            holder.chat_my_tv.setText(data.getContent());
            // Own messages are labelled with the fixed text 我 instead of a nickname.
            holder.chat_my_name.setText("我");
        }
    }

    private void bindTypeOtherChatList(ChatOtherHolder holder, int position) {
        if(list.size()!=0){
            ChatRoomMessage data= list.get(position);
            holder.chat_other_time_tv.setVisibility(View.GONE);
            if(data.getContent()==null ||data.getContent().length()==0){
                data.setContent("");
            }
            holder.chat_other_tv.setText(data.getContent());
            // Stays empty when the message has an extension whose sender nickname is null, because
            // the fromNick fallback below is only taken when there is no extension at all.
            String name = "";
            if(data.getChatRoomMessageExtension()!=null){
                if(data.getChatRoomMessageExtension().getSenderNick()!=null){
                    // When MyContants.checkCellPhone accepts the nickname, the label becomes
                    // MyContants.getChangePwStr(nick, 3, 6) instead of the raw nickname; the same
                    // rule applies to fromNick below.
                    if(MyContants.checkCellPhone(data.getChatRoomMessageExtension().getSenderNick())) {
                        name = (MyContants.getChangePwStr(data.getChatRoomMessageExtension().getSenderNick(), 3, 6));
                    }else{
                        name = data.getChatRoomMessageExtension().getSenderNick();
                    }
                }
            }else{
                if(MyContants.checkCellPhone(data.getFromNick())) {
                    name = (MyContants.getChangePwStr(data.getFromNick(), 3, 6));
                }else{
                    name = data.getFromNick();
                }
            }
            holder.chat_other_name.setText(name);
        }
    }

    /***
     * 区分viewholder的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The extension's sender nickname is compared first, and fromNick is used when the
        // extension is missing or its sender nickname is null. For example, a sender nick equal to
        // MyApplication.userInfoBean.getName() gives TYPE_MY, while a null extension with a null
        // fromNick gives TYPE_OTHER.
        int type=0;
            if(list.get(position).getChatRoomMessageExtension()!=null){
                if(list.get(position).getChatRoomMessageExtension().getSenderNick()!=null) {
                    if(list.get(position).getChatRoomMessageExtension().getSenderNick().equals(MyApplication.userInfoBean.getName())) {
                        type=TYPE_MY;
                    }else{
                        type=TYPE_OTHER;
                    }
                }else{
                    if(list.get(position).getFromNick()!=null && list.get(position).getFromNick().equals(MyApplication.userInfoBean.getName())) {
                        type=TYPE_MY;
                    }else{
                        type=TYPE_OTHER;
                    }
                }
            }else{
                if(list.get(position).getFromNick()!=null && list.get(position).getFromNick().equals(MyApplication.userInfoBean.getName())) {
                    type=TYPE_MY;
                }else{
                    type=TYPE_OTHER;
                }
            }
        return type;
    }

    // 列表长度
    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so RecyclerView requests no rows.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when rows are inserted above it.
        return position;
    }



    /**
     * 自己的
     */
    public class ChatMyHolder extends RecyclerView.ViewHolder{
        public TextView chat_my_time_tv;
        public TextView chat_my_tv;
        public TextView chat_my_name;
        public ChatMyHolder(View itemView) {
            super(itemView);
            // Looks up the three text views once per inflated row, so binding does not repeat
            // findViewById.
            chat_my_time_tv= (TextView) itemView.findViewById(R.id.chat_my_time_tv);
            chat_my_tv= (TextView) itemView.findViewById(R.id.chat_my_tv);
            chat_my_name= (TextView) itemView.findViewById(R.id.chat_my_name);
        }
    }

    public class ChatOtherHolder extends RecyclerView.ViewHolder{
        public TextView chat_other_time_tv;
        public TextView chat_other_tv;
        public TextView chat_other_name;
        public ChatOtherHolder(View itemView) {
            super(itemView);
            chat_other_time_tv= (TextView) itemView.findViewById(R.id.chat_other_time_tv);
            chat_other_tv= (TextView) itemView.findViewById(R.id.chat_other_tv);
            chat_other_name= (TextView) itemView.findViewById(R.id.chat_other_name);
        }
    }

    public int getPoint() {
        return point;
    }

    @Override
    public void onClick(View v) {
        // Casts the Integer tag set in onBindViewHolder back to the row position.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
