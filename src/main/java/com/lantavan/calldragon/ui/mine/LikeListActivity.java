/*
 * Shows a paged list of like notifications. getDataRequest posts to the shared message-list
 * endpoint with action 3, onConvertData parses the response text into NotificationBean items, and
 * the inherited list machinery feeds them to LikeListAdapter. initView builds the list, installs a
 * pull-to-refresh that restarts from page 1, and fires the first request. After each load an
 * UpdateUserInfoEvent is posted, which MyMomentsFragment answers by reloading its first page.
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
import com.lantavan.calldragon.ui.mine.adapter.LikeListAdapter;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe : 点赞列表
 */
public class LikeListActivity extends BaseRefreshListActivity<NotificationBean, LikeListAdapter> {

    private LikeListAdapter adapter;

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.MESSAGE_LIST).tag(this)
            .params("action", 3);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider height is 20 AutoUtils percentage units, so its pixel size scales with screen
        // height.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
            .size(AutoUtils.getPercentHeightSize(20))
            .colorResId(R.color.gray_f7f7f7).build());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                setIsFirstLoad(true);
                requestData();
            }
        });
        adapter = new LikeListAdapter();
        // The adapter is attached before the first requestData call so loaded items have somewhere
        // to go.
        setAdapter(adapter);
        requestData();
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // Posted with true after every load, including refreshes.
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
    }

    @Override
    public List<NotificationBean> onConvertData(String responseData) {
        return JSON.parseArray(responseData, NotificationBean.class);
    }

    @Override
    protected void initTopBar(TopBarView topbar) {
        super.initTopBar(topbar);
        topbar.setLeftDrawable(R.drawable.icon_back_black);
        topbar.setTitle("赞");
        statusLayout.setEmptyText("还没有人赞过你");
        statusLayout.setEmptyDrawableId(R.drawable.pic_dianzan);
    }
}
