/*
 * Fills each row of the recent-contacts list from a RecentContact and the user info the IM service
 * returns, and turns a tap on a row into a ChatActivity launch for that contact. The adapter
 * starts with an empty list, and convert runs each time a row is bound.
 */
package com.lantavan.calldragon.ui.im.adapter;

import android.content.Intent;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.im.ChatActivity;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;

/**
 * 最近联系人: the contact's name and avatar from the IM's user info (the account when it has none), the latest
 * message, its time and the unread count; a tap opens the chat with the contact.
 */
public class ContactListAdapter extends AutoQuickAdapter<RecentContact, AutoViewHolder> {

    public ContactListAdapter() {
        super(R.layout.item_recent_contact, new ArrayList<RecentContact>());
    }

    @Override
    protected void convert(AutoViewHolder helper, final RecentContact item) {
        // This may be null, so every use below checks it: the avatar then loads with null and the
        // name falls back to the contact id.
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(item.getContactId());
        UserHeadImageView head = helper.getView(R.id.img_user_head);
        head.loadHeadImage(userInfo != null ? userInfo.getAvatar() : null);
        helper.setText(R.id.tv_name, userInfo != null ? userInfo.getName() : item.getContactId())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, TimeUtil.getMsgFormatTime(item.getTime()))
                .setText(R.id.tv_unread, String.valueOf(item.getUnreadCount()))
                .setGone(R.id.tv_unread, item.getUnreadCount() > 0);
        // The listener is set again on every bind because rows are reused. It captures this item,
        // so a reused row opens the chat of the contact it now shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The contact id travels under the "account" key, and the chat screen must read
                // that same key.
                intent.putExtra("account", item.getContactId());
                mContext.startActivity(intent);
            }
        });
    }
}
