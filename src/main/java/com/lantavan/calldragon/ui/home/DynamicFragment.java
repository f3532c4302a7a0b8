/*
 * Shows a refreshable list of MyFollow items with an advertisement banner and a gray divider as
 * header rows. initView builds the list and the header, then starts both the list request and the
 * banner request. Pull-to-refresh resets to page 1 and repeats both. The banner turns every 4000
 * ms while the fragment is visible and stops when it is hidden or destroyed. The raw list response
 * is stored in mACache under "MyFollowData", and EventBus registration runs from initView to
 * onDestroy.
 */
package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoAppBarLayout;
import com.lantavan.calldragon.widget.banner.AdvertisementBannerHolder;
import com.lantavan.calldragon.widget.banner.BannerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {
    /**
     * Null until initHeadView runs; setUserVisibleHint can be called before that, which is why it
     * checks for null.
     */
    private BannerView<AdvertisementResponse> bannerView;
    private View bannerDivider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnalyticsPageName("发现-动态");
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // The registration happens in initView, and the check keeps a rebuilt view from
        // registering the fragment a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        // Only an "isNavigation" argument set to true shows the refresh header's background.
        if (arguments != null)
            if (arguments.getBoolean("isNavigation", false))
                refreshHeaderView.setBgVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(2))
                        .colorResId(R.color.gray_f7f7f7).build());
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        List<MyFollow> datas = new ArrayList<>();
        setAdapter(new MyFollowAdapter(datas));
        showLoadingView();
        // Must follow setAdapter, because initHeadView adds its headers to mAdapter.
        initHeadView();
        requestData();
        requestBannerData();
    }

    @Override
    protected void onFinishInitView() {
        super.onFinishInitView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resetting mPage makes the refresh reload the first page, and the banner is
                // fetched again with it.
                mPage = 1;
                requestData();
                requestBannerData();
            }
        });
    }

    private void initHeadView() {
        bannerView = new BannerView<>(mContext);
        int screenWidth = UiUtils.getScreenWidth(mContext);
        // Banner height is 7/16 of the screen width using integer division; for example, a width
        // of 1080 gives 7560 / 16 = 472.
        AutoAppBarLayout.LayoutParams bannerParams = new AutoAppBarLayout.LayoutParams(screenWidth, screenWidth * 7 / 16);
        bannerView.setLayoutParams(bannerParams);
        bannerDivider = new View(mContext);
        bannerDivider.setBackgroundColor(super.getResources().getColor(R.color.gray_f7f7f7));
        bannerDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(20)));
        mAdapter.addHeaderView(bannerView);
        mAdapter.addHeaderView(bannerDivider);
    }

    private void requestBannerData() {
        // Only success is handled; a failed request leaves the banner as it was.
        OkGo.get(Urls.HOME_AIYO_BANNER).tag(this).execute(new JsonCallback<List<AdvertisementResponse>>() {
            @Override
            public void onSuccess(List<AdvertisementResponse> data, Call call, Response response) {
                setBanner(data);
            }

        });
    }

    private void setBanner(List<AdvertisementResponse> bannerResponses) {
        // A null or empty list hides both the banner and its divider, so the list rows start at
        // the top.
        if (bannerResponses == null || bannerResponses.size() == 0) {
            bannerView.setVisibility(View.GONE);
            bannerDivider.setVisibility(View.GONE);
        } else {
            // A non-empty banner clears the empty and network-error views, since the header now
            // has content to show.
            hideEmptyView();
            hideNetErrorView();
            bannerView.setVisibility(View.VISIBLE);
            bannerDivider.setVisibility(View.VISIBLE);
            bannerView.setPages(new CBViewHolderCreator<AdvertisementBannerHolder>() {
                        @Override
                        public AdvertisementBannerHolder createHolder() {
                            return new AdvertisementBannerHolder();
                        }
                    }, bannerResponses).setPageIndicator(new int[]{R.drawable.icon_oval_gray,
                            R.drawable.icon_oval_black}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).
                            startTurning(4000);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Turning follows visibility, so a hidden page stops cycling and resumes when shown again.
        if (isVisibleToUser) {
            if (bannerView != null)
                bannerView.startTurning(4000);
        } else {
            if (bannerView != null)
                bannerView.stopTurning();
        }
    }


    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.HOME_AIYO_LIST).tag(this);
    }

    @Override
    public List<MyFollow> onConvertData(String result) {
        List<MyFollow> data = JsonConvertUtil.parseArray(result, MyFollow.class);
        // The raw response is cached even when parseArray returns null.
        mACache.put("MyFollowData", result);
        return data;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (bannerView != null) {
            bannerView.stopTurning();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent even) {
        // Handles index 1 as well as 0; it scrolls to the top first and then starts the auto
        // refresh.
        if (getUserVisibleHint() && (even.getIndex() == 1 || even.getIndex() == 0)) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }
}
