/*
 * Shows the user's favorites as a paged list. getDataRequest posts to the favorite-users endpoint
 * with no tag or params, onConvertData turns the response into MyCollectBean items through
 * JsonConvertUtil, and the inherited list code hands them to MyCollectAdapter. initView wires
 * pull-to-refresh, the layout manager and a thin divider, then attaches the adapter and starts the
 * first load. Unlike the like and notification screens it posts no event after loading.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.v7.widget.LinearLayoutManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.MyCollectBean;
import com.lantavan.calldragon.ui.mine.adapter.MyCollectAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * describe : 我的收藏
 */
public class MyCollectActivity extends BaseRefreshListActivity<MyCollectBean, MyCollectAdapter> {

    private MyCollectAdapter mCollectAdapter;

    @Override
    protected void initView() {
        super.initView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // A pull resets to page 1 and marks a first load, so the list is rebuilt from the
            // start.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                setIsFirstLoad(true);
                requestData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider is only 2 percentage units high, far thinner than the 20-unit gaps in the
        // notification lists; its colour is resolved through UiUtils rather than by resource id.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
            .size(AutoUtils.getPercentHeightSize(2))
            .color(UiUtils.getColor(mContext, R.color.gray_f7f7f7)).build());
        mCollectAdapter = new MyCollectAdapter();
        // Set before requestData so the first response has an adapter to fill.
        setAdapter(mCollectAdapter);
        requestData();
    }

    @Override
    protected void initTopBar(TopBarView topbar) {
        super.initTopBar(topbar);
        topbar.setTitle("我的收藏");
        statusLayout.setEmptyText("你还没有收藏任何东西");
        statusLayout.setEmptyDrawableId(R.drawable.pic_wodeshoucang);
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.FAVORITE_USERS);
    }

    @Override
    public List<MyCollectBean> onConvertData(String responseData) {
        return JsonConvertUtil.parseArray(responseData, MyCollectBean.class);
    }
}
