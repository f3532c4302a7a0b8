package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.model.response.IndexTool;
import com.lantavan.calldragon.model.response.PopupAdvertisement;
import com.lantavan.calldragon.ui.home.adapter.ToolsAdapter;
import com.lantavan.calldragon.ui.home.dialog.AdvertisementPopupWindow;
import com.lantavan.calldragon.ui.live.LiveListFragment;
import com.lantavan.calldragon.ui.travel.TravelIndexFragment;
import com.lantavan.calldragon.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页: the tools bar, the home pages under tabs, in the order and with the names of the server's
 * navigation, the search in the top bar, and the floating advertisement, shown only while this tab is.
 */
public class HomeFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPageAdapter mPagerAdapter;
    private ToolsAdapter mToolsAdapter;
    private AdvertisementPopupWindow mPopupWindow;
    /**
     * The floating advertisement, null until the advertisements arrive or when there is none.
     */
    private AdvertisementResponse mBuoy;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnalyticsPageName("首页");
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        topBarView.setTitle("首页");
        topBarView.hideLeft();
        topBarView.setRightDrawable(R.drawable.icon_search);
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(MainSearchActivity.class);
                MobclickAgent.onEvent(mContext, "搜索");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        topBarView.updateUnreadMessage();
    }

    @Override
    protected void initView(View view) {
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        // The pages are children of this tab, so they live and die with it.
        mPagerAdapter = new FragmentPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        RecyclerView tools = view.findViewById(R.id.rv_tools);
        tools.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mToolsAdapter = new ToolsAdapter();
        tools.setAdapter(mToolsAdapter);
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getNavigation();
            }
        });
        showLoadingView();
        getNavigation();
        getTools();
        getAdvertisement();
    }

    private void getTools() {
        OkGo.get(Urls.TOOLS_INDEX).tag(this).execute(new JsonCallback<List<IndexTool>>() {
            @Override
            public void onSuccess(List<IndexTool> tools, Call call, Response response) {
                mToolsAdapter.setNewData(tools);
            }
        });
    }

    /**
     * The tabs: one page for each entry of the navigation whose type this version has a page for.
     */
    private void getNavigation() {
        OkGo.get(Urls.HOME_NAVIGATION).tag(this).execute(new JsonCallback<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> navigation, Call call, Response response) {
                hideLoadingView();
                List<Fragment> pages = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                if (navigation != null) {
                    for (JSONObject item : navigation) {
                        Fragment page = createPage(item.getString("type"), item.getString("name"));
                        if (page != null) {
                            pages.add(page);
                            titles.add(item.getString("name"));
                        }
                    }
                }
                mPagerAdapter.setData(pages, titles);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showNetErrorView();
            }
        });
    }

    private Fragment createPage(String type, String name) {
        Fragment page;
        Bundle bundle = new Bundle();
        if (TextUtils.equals(type, "dynamic")) {
            page = new DynamicFragment();
            bundle.putBoolean("isNavigation", true);
        } else if (TextUtils.equals(type, "raiders")) {
            page = new CarRaidersFragment();
        } else if (TextUtils.equals(type, "master")) {
            page = new GrilTogetherFragment();
        } else if (TextUtils.equals(type, "upkeep")) {
            // All upkeep articles with the banner; the navigation header of UpkeepFragment opens
            // each category.
            page = new UpkeepFragment();
            bundle.putString("api", Urls.HOME_UP_KEEP_LIST);
            bundle.putString("name", name);
            bundle.putBoolean("has_banner", true);
        } else if (TextUtils.equals(type, "live")) {
            page = new LiveListFragment();
        } else if (TextUtils.equals(type, "travel")) {
            page = new TravelIndexFragment();
        } else {
            return null;
        }
        page.setArguments(bundle);
        return page;
    }

    /**
     * The popups go to MainActivity, which shows them on the circle and follow tabs; the first
     * floating one stays here.
     */
    private void getAdvertisement() {
        OkGo.get(Urls.HOME_POP_ADVERTISEMENT).tag(this).execute(new JsonCallback<PopupAdvertisement>() {
            @Override
            public void onSuccess(PopupAdvertisement advertisement, Call call, Response response) {
                if (advertisement == null) {
                    return;
                }
                EventBus.getDefault().post(advertisement);
                if (advertisement.getBuoy() != null && !advertisement.getBuoy().isEmpty()) {
                    mBuoy = advertisement.getBuoy().get(0);
                    // Another tab may be shown by now; MainActivity shows it on coming back.
                    if (getUserVisibleHint()) {
                        showAdvertisement();
                    }
                }
            }
        });
    }

    /**
     * Shows the floating advertisement, if there is one; MainActivity calls it when the home tab is
     * selected.
     */
    public void showAdvertisement() {
        if (mBuoy == null) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new AdvertisementPopupWindow(mContext);
        }
        mPopupWindow.showAdvertisement(mBuoy);
    }

    /**
     * MainActivity calls it when another tab is selected.
     */
    public void hideAdvertisementPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideAdvertisementPopupWindow();
        OkGo.getInstance().cancelTag(this);
    }
}
