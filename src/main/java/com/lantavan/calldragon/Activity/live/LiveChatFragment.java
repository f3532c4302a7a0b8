/*
 * Shows the chat room of a live. Its messages list backs the RecyclerView adapter and is filled by
 * event-bus events: history is put in front, new messages are added at the end. The submit button
 * sends the typed text through ChatRoomHelper. The room is entered only when a user is logged in;
 * if nobody is logged in when the view is first made, each onResume tries again until someone is.
 * The fragment listens on the bus from its first onCreateView until onDestroy.
 */
package com.lantavan.calldragon.Activity.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.live.Adapter.LiveChatAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.LoadFromLocalEvent;
import com.lantavan.calldragon.event.OnIncomingChatMessageEvent;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.nimChat.ChatRoomHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 撩一聊: the chat room of a live on the air (argument "room_id"), which a logged-in user enters to
 * read its messages and send their own.
 */
public class LiveChatFragment extends BaseUIFragment {

    @ViewInject(R.id.lv_chat)
    RecyclerView lv_chat;
    @ViewInject(R.id.et_info)
    EditText et_info;

    private final List<ChatRoomMessage> messages = new ArrayList<>();
    private LiveChatAdapter adapter;
    private boolean roomEntered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so the setup, the bus registration and entering the
        // room run only once; registering the same subscriber twice makes EventBus throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_chat_fragment, container, false);
            ViewUtils.inject(this, rootView);
            lv_chat.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new LiveChatAdapter(getActivity(), messages, this);
            lv_chat.setAdapter(adapter);
            EventBus.getDefault().register(this);
            if (MyApplication.userInfoBean != null) {
                ChatRoomHelper.getInstance().enterRoom(getArguments().getString("room_id"));
                // Marks the entry so that onResume does not enter the room a second time.
                roomEntered = true;
            }
        }
        // Runs on every call, so a returned cached view still has its click handler.
        ListenerHelper.bindOnCLickListener(rootView, this, R.id.tv_submit);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a user who logs in from the screen opened by submit and then comes back here.
        if (!roomEntered && MyApplication.userInfoBean != null) {
            ChatRoomHelper.getInstance().enterRoom(getArguments().getString("room_id"));
            roomEntered = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            if (MyApplication.userInfoBean == null) {
                nextActivity(LoginActivity.class);
            } else if (et_info.getText().toString().trim().equals("")) {
                ToastUtil.show(getActivity(), "请输入聊天内容");
            } else {
                ChatRoomHelper.getInstance().sendMessage(et_info.getText().toString().trim());
                et_info.setText("");
            }
        }
    }

    /** The room's earlier messages, oldest first. */
    @Subscribe
    public void onLoadFromLocal(LoadFromLocalEvent event) {
        // History goes in front so the order is kept: with 3 messages shown and 5 loaded, the old
        // ones take positions 0 to 4 and the shown ones move to 5 to 7. Every position shifts, so
        // the whole list is redrawn.
        messages.addAll(0, event.messages);
        adapter.notifyDataSetChanged();
        lv_chat.scrollToPosition(messages.size() - 1);
    }

    @Subscribe
    public void onIncomingMessage(OnIncomingChatMessageEvent event) {
        messages.add(event.message);
        // The message is appended, so only that last row is inserted, and the list scrolls to it.
        adapter.notifyItemInserted(messages.size() - 1);
        lv_chat.scrollToPosition(messages.size() - 1);
    }

    /** Leaves the chat room. */
    public void logoutChatRoom() {
        // onDestroy does not leave the room; this method is the only way out here.
        ChatRoomHelper.getInstance().logoutChatRoom();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
