/*
 * Shows a paged list of notifications for the user. getDataRequest posts to the message-list
 * endpoint with action "2", onConvertData parses the response into NotificationBean items, and the
 * inherited list code fills a NotificationAdapter created inline. initView sets up the list and
 * pull-to-refresh, shows the loading view, then makes the first request. Each finished load posts
 * an UpdateUserInfoEvent, so MyMomentsFragment reloads its first page.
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
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.NotificationBean;
import com.lantavan.calldragon.ui.mine.adapter.NotificationAdapter;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe : 通知列表
 */
public class NotificationActivity extends BaseRefreshListActivity<NotificationBean, NotificationAdapter> {

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
            .size(AutoUtils.getPercentHeightSize(20))
            .colorResId(R.color.gray_f7f7f7).build());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling resets the page to 1 and flags a first load before requesting again.
                mPage = 1;
                setIsFirstLoad(true);
                requestData();
            }
        });
        // The adapter is not kept in a field, so this class only reaches it through the base
        // class.
        setAdapter(new NotificationAdapter());
        // Unlike LikeListActivity, the loading view is shown explicitly before the first request.
        showLoadingView();
        requestData();
    }

    @Override
    protected void initTopBar(TopBarView topbar) {
        super.initTopBar(topbar);
        topbar.setTitle("通知");
        statusLayout.setEmptyText("还没有收到任何通知");
        statusLayout.setEmptyDrawableId(R.drawable.pic_wodetongzhi);
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // Sent after every load, refreshes included.
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
    }

    @Override
    public BaseRequest getDataRequest() {
        // Action is sent as the string "2", while LikeListActivity sends the integer 3 to the same
        // URL.
        return OkGo.post(Urls.MESSAGE_LIST).tag(this).params("action", "2");
    }

    @Override
    public List<NotificationBean> onConvertData(String responseData) {
        return JSON.parseArray(responseData, NotificationBean.class);
    }

}
