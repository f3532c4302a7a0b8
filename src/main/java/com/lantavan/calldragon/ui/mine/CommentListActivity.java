/*
 * Shows the notifications for comments on the current user, on top of BaseRefreshListActivity.
 * getDataRequest supplies a MESSAGE_LIST post with action 1, onConvertData parses the response
 * string into NotificationBean objects with fastjson, and the base class displays them.
 * Pull-to-refresh restarts from page 1, and an Event_Message_CommentReply triggers that same
 * refresh automatically. After each load an UpdateUserInfoEvent is posted.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.event.Event_Message_CommentReply;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.NotificationBean;
import com.lantavan.calldragon.ui.mine.adapter.CommentListAdapter;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @packName: com.lantavan.calldragon.ui.mine
 * @className: CommentListActivity
 * @description: 评论我的list页面
 */

public class CommentListActivity extends BaseRefreshListActivity<NotificationBean, CommentListAdapter> {
    private CommentListAdapter adapter;

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.MESSAGE_LIST)
                .tag(this)
                .params("action", 1);
    }

    @Override
    protected void initView() {
        super.initView();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting mPage back to 1 and flagging a first load before requestData makes the
                // refresh start over from the first page.
                mPage = 1;
                setIsFirstLoad(true);
                requestData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider height is scaled by AutoUtils from 20 design units, and the divider is drawn
        // in gray_f7f7f7.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(20))
                .colorResId(R.color.gray_f7f7f7)
                .build());

        adapter = new CommentListAdapter();
        setAdapter(adapter);

        // The first load is started only after the adapter is set, so the results have somewhere
        // to go.
        requestData();
    }

    /**
     * 收到回复，页面刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event_Message_CommentReply event) {
        // autoRefresh plays the refresh animation and fires the listener set in initView, so the
        // list reloads from page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // This is posted after every load, so subscribers can refresh the user info once the
        // notifications have been fetched.
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
    }

    @Override
    public List<NotificationBean> onConvertData(String response) {
        return JSON.parseArray(response, NotificationBean.class);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setLeftDrawable(R.drawable.icon_back_black);

        topBarView.setTitle("评论我的");

        // This text and image are shown when the parsed list is empty.
        statusLayout.setEmptyText("还没有人评论过你");
        statusLayout.setEmptyDrawableId(R.drawable.pic_wodepinglun);
    }
}
