/*
 * Shows one tab of live broadcasts, chosen by the "id" argument, as a paged vertical list. The
 * list loads only the first time the fragment becomes visible. getDateList sends a GET for the
 * current page under request id 1. onSuccess reads the live list out of a LiveHData, marks heading
 * items with getLiveTitleTag, and replaces or extends livelist depending on page; it creates the
 * adapter on the first successful response. onFailure and rejected results both stop the spinner
 * and end the load-more state.
 */
package com.lantavan.calldragon.Activity.live;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.live.Adapter.LiveHListAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.LiveHData;
import com.lantavan.calldragon.Model.LiveListData;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;
import com.lantavan.calldragon.View.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveOFragment extends BaseUIFragment {
    LinearLayoutManager linearLayoutManager;

    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @ViewInject(R.id.lv_live)
    LoadMoreRecyclerView lv_live;

    @ViewInject(R.id.null_view)
    RelativeLayout null_view;

    private Activity mContext;
    private int limit = 10;
    private int page = 1;
    ArrayList<LiveListData> livelist;
    String typeID;

    private int screenWidth;


    LiveHListAdapter adapter = null;
    /**
     * Set false after the first visible load so later visibility changes don't refetch; refresh
     * and load-more fetch on their own.
     */
    private boolean isFirstLoad = true; // 是否第一次加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only while rootView is still null, so a later call reuses the
        // earlier layout; injection and setup still run each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_o_fragment, container, false);
        }
        ViewUtils.inject(this, rootView);
        mContext = getActivity();
        screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() - -ViewTools.dip2px(mContext, 20.0F);

        typeID = getArguments().getString("id");
        refresh_layout.setColorSchemeResources(R.color.tab_sel_txt_bg);
        initView();
        // The page is reset after initView; no request has run yet, since loading waits for
        // visibility.
        page = 1;
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible && isFirstLoad) { // 当对用户可见并且是第一次加载，加载数据
            isFirstLoad = false;
            getDateList(typeID);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView() {

        linearLayoutManager = new LinearLayoutManager(lv_live.getContext());
//LinearLayoutManager的方向，默认为 VERTICAL，可不进行设置。有：VERTICAL、HORIZONTAL俩方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
//设置为true，就可以自动计算滑动的距离
        linearLayoutManager.setSmoothScrollbarEnabled(true);

//给RecyclerView设置设置LayoutManager，这里为线性布局LinearLayoutManager
        lv_live.setLayoutManager(linearLayoutManager);
        lv_live.setHasFixedSize(true);
        ((SimpleItemAnimator) lv_live.getItemAnimator()).setSupportsChangeAnimations(false);//关闭item变化动画

        // Load-more stays off until a response brings 10 or more items.
        lv_live.setAutoLoadMoreEnable(false);
        // The spinner shows from the start and is stopped by the first response or failure.
        refresh_layout.setRefreshing(true);

        // Creates the list once per fragment instance; later onCreateView calls keep its contents.
        if (livelist == null) {
            livelist = new ArrayList<>();
        }

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getDateList(typeID);
            }
        });

        lv_live.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                //延时1s加载下一页
                lv_live.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getDateList(typeID);
                    }
                }, 1000);//等时间过了后执行run里的方法
            }
        });

    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // Only request id 1 feeds the list, so only its failure ends the load-more state and the
        // refresh spinner.
        if (requestId == 1) {
            lv_live.notifyMoreFinish(false);
            refresh_layout.setRefreshing(false);
        }
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:

                    // Here the "data" field is an object whose live member holds the page's items.
                    LiveHData dataBean = result.getBeanWithDataName("data", LiveHData.class);

                    if (dataBean != null) {
                        if (page == 1) {
                            livelist.clear();//内存中有作废对象就清除
                        }

                        ArrayList<LiveListData> live = getLiveTitleTag(dataBean.live);

                        livelist.addAll(live);

                        // The adapter is built on the first successful response, taking this
                        // fragment as its third argument; later responses only notify it.
                        if (adapter == null) {
                            adapter = new LiveHListAdapter(mContext, livelist, this);
                            lv_live.setAdapter(adapter);
                        } else if (page == 1) {
                            lv_live.notifyRerfresh();
                        } else {
                            // The insert position is the old size, for example 20 rows after
                            // adding 10 means rows 10 to 19.
                            adapter.notifyItemRangeInserted(livelist.size() - live.size(), live.size());//根据执行下标换数据

                        }
                        lv_live.notifyMoreFinish(false);//更新列表显示方式

                        // Ten or more items enable load-more; a shorter page leaves it as it was.
                        if (dataBean.live.size() >= 10) {
                            lv_live.setAutoLoadMoreEnable(true);

                        }
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }

                    } else {
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);//停止刷新
                        }
                        // Null data hides the whole refresh layout and shows null_view instead.
                        null_view.setVisibility(View.VISIBLE);
                        refresh_layout.setVisibility(View.GONE);
                    }

                    break;
            }
        } else {
            // A rejected result is handled like a failure before the error message is shown.
            if (requestId == 1) {
                lv_live.notifyMoreFinish(false);//更新列表显示方式
                refresh_layout.setRefreshing(false);
            }
            ToastUtil.show(context, result.getErrorMessage());
        }
    }

    void getDateList(String type_id) {

        Map<String, Object> obj = new HashMap<String, Object>();
        if (MyApplication.userInfoBean != null) {
            obj.put("apptoken", MyApplication.getTrace());
        }
        // The tab key carries typeID, and page selects which page the server returns.
        obj.put("tab", type_id);
        obj.put("page", page);

        setShowDialog(false);//不显示弹窗进度条

        doGetRequest(1, UrlManager.LiveTabList, obj);
    }

    /**
     * Same marking as in the activity: the first status "2" item and the first status "3" item
     * with empty haveFirst get "1", counted within this page's list only.
     */
    private ArrayList<LiveListData> getLiveTitleTag(ArrayList<LiveListData> lives) {//当前进行中，最近直播，最近回放 标题tag切换

        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).status.equals("2") && lives.get(i).haveFirst.equals("")) {
                lives.get(i).haveFirst = "1";
                break;
            }
        }

        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).status.equals("3") && lives.get(i).haveFirst.equals("")) {
                lives.get(i).haveFirst = "1";
                break;
            }
        }

        return lives;
    }

}
