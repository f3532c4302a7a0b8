/*
 * Fragment listing the user's own circle posts through RecommendCircleAdapter in RECOMMEND mode.
 * It is registered on EventBus from onCreate until onDestroy, guarded by isRegistered so it is
 * never registered or unregistered twice. An UpdateUserInfoEvent, posted by LikeListActivity and
 * NotificationActivity after their loads, reloads page 1, and a QuickGoTopEvent with index 1
 * refreshes and scrolls to the top. Responses are parsed as one MyCircle object whose inner list
 * becomes the page data.
 */
package com.lantavan.calldragon.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.model.response.MyCircle;
import com.lantavan.calldragon.ui.circle.adapter.RecommendCircleAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe :我的 动态
 */
public class MyMomentsFragment extends BaseRefreshListFragment<CircleInfo, RecommendCircleAdapter> {

    private RecommendCircleAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than in a view callback keeps events arriving while the
        // fragment exists even without a view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The cast assumes the RecyclerView sits directly inside a SmartRefreshLayout; margins are
        // 24 width units on each side and 10 height units on top.
        SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
        params.leftMargin = AutoUtils.getPercentWidthSize(24);
        params.rightMargin = AutoUtils.getPercentWidthSize(24);
        params.topMargin = AutoUtils.getPercentHeightSize(10);

        // Setting the params again applies the changed margins.
        recyclerView.setLayoutParams(params);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
            .size(AutoUtils.getPercentHeightSize(26))
            .colorResId(R.color.gray_f7f7f7).build());
        adapter = new RecommendCircleAdapter(RecommendCircleAdapter.RECOMMEND);
        setAdapter(adapter);
        requestData();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataUserInfo(UpdateUserInfoEvent event){//用户信息更新后重新加载第一页
        // Only mPage is reset here; unlike the refresh listeners in the activities, setIsFirstLoad
        // is not called.
        mPage = 1;
        requestData();
    }

    /**
     * 回到列表顶部并刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        // Events with any other index are ignored.
        if (event.getIndex() == 1) {
            // autoRefresh starts the refresh, and scrollToPosition jumps straight to the first
            // item without animation.
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }


    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // The loading view is hidden after every load, whether first load or reload.
        hideLoadingView();
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.CIRCLE_MY_CIRCLE).tag(this);
    }

    @Override
    public List<CircleInfo> onConvertData(String responseData) {
        // If parsing yields no MyCircle, null is returned instead of an empty list.
        MyCircle myCircle = JsonConvertUtil.parseObject(responseData, MyCircle.class);
        if (myCircle != null) {
            return myCircle.getList();
        } else {
            return null;
        }
    }
}
