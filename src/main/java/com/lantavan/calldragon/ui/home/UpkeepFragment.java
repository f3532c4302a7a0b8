/*
 * Shows a pull-to-refresh list of MyFollow items loaded by a GET to the "api" argument, with the
 * "pid" argument as a query value. Depending on the arguments, it can place headers above the
 * list: a five-icon navigation grid, an advertisement banner, and a divider under them. When a
 * banner is requested, the response is read as an object that holds both the ad list and the item
 * list; otherwise it is read as a plain array. The banner's auto-turning is started and stopped
 * with resume, pause, visibility and destroy. An EventBus event can refresh the list and scroll it
 * back to the top.
 */
package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.model.response.UpKeepBean;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.ui.home.adapter.UpKeepNavigationAdapter;
import com.lantavan.calldragon.ui.home.bean.UpKeepNavigationBean;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoAppBarLayout;
import com.lantavan.calldragon.widget.banner.AdvertisementBannerHolder;
import com.lantavan.calldragon.widget.banner.BannerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpkeepFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {
    private View mBannerDivider;
    private RecyclerView mRvNavigation;
    private UpKeepNavigationAdapter mNavigationAdapter;
    /**
     * This is the instance passed to setAdapter, and every header view is added to it.
     */
    private MyFollowAdapter adapter;
    /**
     * Both values are read from the arguments in initView, and getDataRequest uses them, so a
     * request built before initView would have null values.
     */
    private String api;
    private String pid;
    private BannerView<AdvertisementResponse> mBanner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; its "name" value becomes the analytics page name.
        setAnalyticsPageName(getArguments().getString("name"));
        // The guard keeps the fragment from registering twice, because EventBus throws when a
        // subscriber that is already registered registers again.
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
        // Stopping auto-turning keeps the banner from paging after the fragment is gone.
        if(mBanner!=null) {
            mBanner.stopTurning();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(
                AutoUtils.getPercentHeightSize(4)).colorResId(R.color.gray_f7f7f7).build());
        adapter = new MyFollowAdapter(new ArrayList<>());
        setAdapter(adapter);
        Bundle bundle = getArguments();
        api = bundle.getString("api");
        pid = bundle.getString("pid");
        String name = bundle.getString("name");
        // A name equal to this fixed label adds the navigation grid as the first header.
        if (TextUtils.equals(name, "导购")) {
            refreshHeaderView.setBgVisibility(View.VISIBLE);
            initNavigationHeaderView();
        }
        //需要广告条
        if (hasBanner()) {
            // The banner is created here so that the headers come out in order: navigation, then
            // banner, then divider.
            refreshHeaderView.setBgVisibility(View.VISIBLE);
            initBannerHeaderView();
        }
        //有header的情况下
        if(mAdapter.getHeaderLayout()!=null){
            // The divider is added last, so it sits between the headers and the first list row.
            initDivider();
        }
        // The first load starts as soon as the view is built.
        requestData();
    }

    private void initNavigationHeaderView() {
        mRvNavigation = new RecyclerView(mContext);
        // Five columns for five entries lay the grid out as one row.
        mRvNavigation.setLayoutManager(new GridLayoutManager(mContext, 5));
        mNavigationAdapter = new UpKeepNavigationAdapter();
        mRvNavigation.setAdapter(mNavigationAdapter);
        adapter.addHeaderView(mRvNavigation);

        int[] iconResArr = new int[]{R.drawable.icon_weixiu, R.drawable.icon_qiche, R.drawable.icon_dianqi, R
                .drawable.ic_anquan, R.drawable
                .ic_meirong};
        String[] nameArr = new String[]{"维修保养", "汽车装饰", "车载电器", "安全自驾", "美容清洗"};
        String[] pidArr = new String[]{"1", "3", "2", "4", "5"};
        List<UpKeepNavigationBean> navigationList = new ArrayList<>();
        // The name and pid arrays run parallel to the icon array and must be at least as long.
        // Each index pairs its values, so the second icon goes with the second name and pid "3".
        for (int i = 0; i < iconResArr.length; i++) {
            UpKeepNavigationBean upKeepNavigationBean = new UpKeepNavigationBean();
            upKeepNavigationBean.setIconResId(iconResArr[i]);
            upKeepNavigationBean.setPid(pidArr[i]);
            upKeepNavigationBean.setName(nameArr[i]);
            // Every entry carries this fragment's api, so the navigation targets query the same
            // endpoint with their own pid.
            upKeepNavigationBean.setApi(api);
            navigationList.add(upKeepNavigationBean);
        }
        mNavigationAdapter.setNewData(navigationList);
    }

    private void initBannerHeaderView() {
        mBanner = new BannerView<>(mContext);
        int screenWidth = UiUtils.getScreenWidth(mContext);
        // The height is 190/600 of the screen width in integer math; for example, 1080 px gives
        // 1080*190/600 = 342 px.
        AutoAppBarLayout.LayoutParams params = new AutoAppBarLayout.LayoutParams(screenWidth, screenWidth * 190 / 600);
        mBanner.setLayoutParams(params);
        adapter.addHeaderView(mBanner);
    }

    private void initDivider() {
        mBannerDivider = new View(mContext);
        mBannerDivider.setBackgroundColor(getResources().getColor(R.color.gray_f7f7f7));
        mBannerDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils
                .getPercentHeightSize(20)));
        adapter.addHeaderView(mBannerDivider);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        // The event acts only when this page is visible to the user and the event index is 0.
        if (getUserVisibleHint() && event.getIndex() == 0) {
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.get(api).params("pid", pid);
    }

    @Override
    public List<MyFollow> onConvertData(String data) {
        // With a banner, one response holds both the ad list and the item list; without one, the
        // whole body is the item array.
        if (hasBanner()) {
            final UpKeepBean upKeepBean = JsonConvertUtil.parseObject(data, UpKeepBean.class);
            // setBanner changes views, so it goes through runOnUiThread, which runs it at once on
            // the UI thread and posts it otherwise. The item list is returned without waiting for
            // it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setBanner(upKeepBean.getAd());
                }
            });
            return upKeepBean.getList();
        }
        return JsonConvertUtil.parseArray(data, MyFollow.class);
    }

    private boolean hasBanner() {
        // Missing arguments or a missing key both count as no banner.
        return getArguments() != null && getArguments().getBoolean("has_banner", false);
    }

    private void setBanner(List<AdvertisementResponse> bannerList) {
        // The banner and divider are created lazily in case initView did not create them.
        if (mBanner == null) {
            initBannerHeaderView();
        }
        if(mBannerDivider==null){
            initDivider();
        }
        // A null or empty ad list hides both the banner and the divider, then returns before the
        // empty and error views are touched.
        if (bannerList == null || bannerList.size() == 0) {
            mBanner.setVisibility(View.GONE);
            mBannerDivider.setVisibility(View.GONE);
            return;
        }else{
            // A non-empty ad list counts as content, so the empty and network-error views are
            // hidden.
            hideEmptyView();
            hideNetErrorView();
        }
        mBanner.setVisibility(View.VISIBLE);
        mBannerDivider.setVisibility(View.VISIBLE);
        // The holder creator builds one AdvertisementBannerHolder per page. The banner then pages
        // automatically every 4000 ms.
        mBanner.setPages(new CBViewHolderCreator<AdvertisementBannerHolder>() {
            @Override
            public AdvertisementBannerHolder createHolder() {
                return new AdvertisementBannerHolder();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.icon_oval_gray, R.drawable.icon_oval_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBanner!=null) {
            mBanner.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning resumes with the same 4000 ms interval used in setBanner.
        if(mBanner!=null) {
            mBanner.startTurning(4000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, so mBanner is null-checked on both branches.
        if(isVisibleToUser) {
            if (mBanner != null) {
                mBanner.startTurning(4000);
            }
        }else{
            if (mBanner != null) {
                mBanner.stopTurning();
            }
        }
    }
}
