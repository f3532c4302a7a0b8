/*
 * Binds FocusBean user rows in a mode fixed by the type string given to the constructor. In
 * "focus" mode the focus button is shown as laid out. Any other mode restyles the button from the
 * item's status. Each row's chat button sends signed-out users to LoginActivity and everyone else
 * to ChatActivity with the row's uid. Focus-button taps are registered with addOnClickListener and
 * so go to the adapter's item-child click callback rather than being handled here.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.FocusBean;
import com.lantavan.calldragon.ui.im.ChatActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class MineFocusAdapter extends AutoQuickAdapter<FocusBean, AutoViewHolder> {
    /**
     * Set once at construction and compared with "focus" on every bind.
     */
    private String type;
    public MineFocusAdapter(String type) {
        super(R.layout.item_remind_focus);
        this.type=type;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void convert(AutoViewHolder holder, FocusBean item) {
        holder.addOnClickListener(R.id.stv_focus);
        if(TextUtils.equals("focus",type)){
            UserHeadImageView logoView=holder.getView(R.id.iv_fan_head);
            logoView.loadHeadImage(item.getLogo());
            logoView.loadLevelImage(item.getIcon());
            logoView.setLevel(item.getAuth_level());
            holder.setText(R.id.tv_user_name,item.getName())
                    .setText(R.id.tv_describe,TextUtils.isEmpty(item.getRemark())?"这家伙很懒，什么都没留下":item.getRemark());
            holder.setGone(R.id.stv_focus,true);
        }else{
            UserHeadImageView logoView=holder.getView(R.id.iv_fan_head);
            logoView.loadHeadImage(item.getLogo());
            logoView.setLevel(item.getAuth_level());
            logoView.loadLevelImage(item.getIcon());
            holder.setText(R.id.tv_user_name,item.getName())
                    .setText(R.id.tv_describe,TextUtils.isEmpty(item.getRemark())?"这家伙很懒，什么都没留下":item.getRemark());

            SuperTextView superTextView=(SuperTextView)holder.getView(R.id.stv_focus);
            superTextView.setVisibility(View.VISIBLE);
            // Status "2" gets the gray mutual-follow label; any other status gets the red follow
            // label. Text, text colour and stroke colour are set in both branches, so a reused
            // holder never keeps the other style.
            if(TextUtils.equals("2",item.getStatus())){
                superTextView.setText("互相关注");
                superTextView.setTextColor(mContext.getResources().getColor(R.color.gray_a0a0a0));
                superTextView.setStrokeColor(mContext.getResources().getColor(R.color.gray_a0a0a0));
            }else {
                superTextView.setText("+ 关注");
                superTextView.setTextColor(mContext.getResources().getColor(R.color.red_f86343));
                superTextView.setStrokeColor(mContext.getResources().getColor(R.color.red_f86343));
            }
        }
        holder.getView(R.id.stv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the tap happens, not at bind time.
                if (!UserDataUtils.isLogin()){
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                mContext.startActivity(new Intent(mContext, ChatActivity.class).putExtra("uid",item.getUid()));
            }
        });
    }
}
