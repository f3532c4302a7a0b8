/*
 * Shows a live stream's chat messages in a RecyclerView and covers them with a login prompt until
 * the user is marked as logged in. Callers can hand in the adapter and the login flag before the
 * views are bound or after. Both are kept in fields and applied again in initView. When the first
 * item becomes visible through scrolling, or through the adapter's load listener, a
 * LoadChatMessageEvent is posted on the default EventBus so a subscriber can fetch more messages.
 */
package com.lantavan.calldragon.ui.live;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.event.LoadChatMessageEvent;
import com.lantavan.calldragon.ui.live.adapter.ChatListAdapter;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.zhy.autolayout.AutoFrameLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播聊天
 */

public class LiveChatFragment extends BaseFragment {

    @BindView(R.id.rv_chat_list)
    RecyclerView rvChatList;
    @BindView(R.id.layout_login)
    AutoFrameLayout layoutLogin;
    @BindView(R.id.btn_login)
    Button btnLogin;

    ChatListAdapter mAdapter;
    LinearLayoutManager linearLayoutManager;

    private boolean mIsLogin = false;
    /**
     * Request code passed to nextActivityForResult when starting LoginActivity, so the result of
     * the login screen can be told apart.
     */
    public static final int CODE_LOGIN = 0; // 登录

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_chat;
    }

    @Override
    protected void initView(View view) {
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        rvChatList.setLayoutManager(linearLayoutManager);
        rvChatList.setHasFixedSize(true);
        ((SimpleItemAnimator) rvChatList.getItemAnimator()).setSupportsChangeAnimations(false);

        // setAdapter may have run before the views existed and stored only the field; attach that
        // adapter now.
        if (mAdapter != null) {
            rvChatList.setAdapter(mAdapter);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivityForResult(LoginActivity.class, CODE_LOGIN);
            }
        });

        rvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // This runs on every scroll callback while item 0 is on screen, so one gesture
                // near the top can post several events.
                if (firstPosition == 0) {
                    EventBus.getDefault().post(new LoadChatMessageEvent());
                }
            }
        });

        // Applies a login flag that may have been set before the layout was bound.
        setIsLogin(mIsLogin);
    }

    /**
     * 设置数据源
     * @param adapter
     */
    public void setAdapter(ChatListAdapter adapter) {
        mAdapter = adapter;
        // Before initView has bound the list, only the field is stored; the load listener is
        // registered only on this branch.
        if (rvChatList != null) {
            mAdapter.addLoadListener(new ChatListAdapter.LoadListener() {
                @Override
                public void onLoad() {
                    EventBus.getDefault().post(new LoadChatMessageEvent());
                }
            }, rvChatList);
            rvChatList.setAdapter(mAdapter);
        }
    }

    /**
     * 聊天消息跳转到指定位置
     * @param position
     */
    public void scrollToPosition(int position) {
        if (rvChatList != null) {
            rvChatList.scrollToPosition(position);
        }
    }

    /**
     * 设置是否登录
     * @param isLogin
     */
    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
        // When detached, the flag is still stored in mIsLogin, so the next initView shows the
        // right state.
        if (isDetached()) {
            return;
        }
        if (layoutLogin != null) {
            if (isLogin) {
                layoutLogin.setVisibility(View.GONE);
            } else {
                layoutLogin.setVisibility(View.VISIBLE);
            }
        }
    }
}
