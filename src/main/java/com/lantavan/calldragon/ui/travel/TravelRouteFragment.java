/*
 * Shows the route list with TravelIndexAdapter, using the raiders fragment's structure: one header
 * tab strip, paging through getDataRequest and onConvertData, and the same refresh triggers from
 * destination tag and QuickGoTopEvent events. Here the route tab is highlighted, the header
 * divider is hidden and the more-destinations button is visible. That button opens
 * TravelDestinationActivity, where choosing a tag posts the event that refreshes this list.
 */
package com.lantavan.calldragon.ui.travel;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.event.TravelDestinationTagClickEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.model.response.TravelRoute;
import com.lantavan.calldragon.ui.travel.adapter.TravelIndexAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelRouteFragment extends BaseRefreshListFragment<MyFollow, TravelIndexAdapter> {

    private SuperTextView mStvMoreDestination;
    private SuperTextView mStvRaiders;
    private SuperTextView mStvRoute;
    /**
     * Kept as a field because the one-shot layout listener reads its height after inflation.
     */
    private View mHeadView;
    /**
     * Paging tokens from the last response, sent only for pages after the first.
     */
    private String mReload;
    private String mCount;
    private String mRegionId;
    private String mProvince;

    @Override
    public BaseRequest getDataRequest() {
        // Page 1 carries only region_id and province; later pages also echo reload and count from
        // the previous response.
        if (mPage == 1) {
            return OkGo.post(Urls.TRAVEL_INDEX_ROUTE)
                    .params("region_id", mRegionId)
                    .params("province", mProvince);
        } else {
            return OkGo.post(Urls.TRAVEL_INDEX_ROUTE)
                    .params("reload", mReload)
                    .params("count", mCount)
                    .params("region_id", mRegionId)
                    .params("province", mProvince);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshHeaderView.setBgVisibility(View.VISIBLE);


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(20))
                .color(UiUtils.getColor(mContext, R.color.gray_f7f7f7))
                .build());

        // Must come before initHeadView, which attaches the header to mAdapter.
        setAdapter(new TravelIndexAdapter());

        initHeadView();

        // 刷新数据
        requestData();
    }

    private void initHeadView() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.view_travel_index_head, null);
        mStvRaiders = (SuperTextView) mHeadView.findViewById(R.id.stv_raiders);
        mStvRoute = (SuperTextView) mHeadView.findViewById(R.id.stv_route);
        mStvMoreDestination = (SuperTextView) mHeadView.findViewById(R.id.stv_more_destination);

        mHeadView.findViewById(R.id.divider).setVisibility(View.GONE);

        mStvRaiders.setSolid(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
        mStvRoute.setSolid(UiUtils.getColor(mContext, R.color.orange_f9c775));

        mStvMoreDestination.setVisibility(View.VISIBLE);

        mStvRaiders.setOnClickListener(this);
        mStvRoute.setOnClickListener(this);
        mStvMoreDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(TravelDestinationActivity.class);
            }
        });

        // Replaces the fragment-level listener set on the raiders button just above. A tap asks
        // the parent TravelIndexFragment to show raiders, and the cast fails under any other
        // parent.
        mStvRaiders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TravelIndexFragment)getParentFragment()).showRaiders();
            }
        });

        mAdapter.addHeaderView(mHeadView);

        // Runs once after the first layout, offsetting the status layout by the header height so
        // status views sit under the tab strip.
        mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) statusLayout.getLayoutParams();
                layoutParams.topMargin = mHeadView.getHeight();
            }
        });
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // 让正文保持显示
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        // 让正文保持显示
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Like the empty and error overrides, keeps contentLayout visible so the header remains on
     * screen while loading.
     */
    @Override
    public void showLoadingView() {
        super.showLoadingView();
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public List<MyFollow> onConvertData(String s) {
        // A null parse result yields null. Otherwise the paging tokens are saved before the list
        // is handled, and the raw route list is copied into a new ArrayList typed as MyFollow; the
        // copy does no check on the elements.
        TravelRoute data = JsonConvertUtil.parseObject(s, TravelRoute.class);
        if (data == null) {
            return null;
        }
        mCount = data.getCount();
        mReload = data.getReload();
        List routes = data.getList();
        if (routes != null) {
            return new ArrayList<MyFollow>(routes);
        }
        return null;
    }

    @Subscribe
    public void onTagClick(TravelDestinationTagClickEvent event) {
        // Narrows the list to the chosen region and starts a refresh; the province filter is left
        // unchanged.
        mRegionId = event.getTravelDestination().getRegion_id();
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        // Reacts only while visible and once initView has created refreshLayout; index 0 is the
        // same value the raiders fragment checks.
        if (getUserVisibleHint() && event.getIndex() == 0 && refreshLayout != null) {
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }
}
