/*
 * Shows a two-pane destination picker: regions on the left, the selected region's provinces and
 * cities on the right, and a search bar that opens SearchTravelDestinationActivity. Data flows
 * through setupRight. A first request without an id fills the region list and the first region's
 * provinces. Each later region tap requests by id, unless that region is already cached in
 * mDestMap. The screen is registered with EventBus for its lifetime and closes when a destination
 * tag is clicked.
 */
package com.lantavan.calldragon.ui.travel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.TravelDestinationTagClickEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.TravelDestination;
import com.lantavan.calldragon.ui.travel.adapter.AreaAdapter;
import com.lantavan.calldragon.ui.travel.adapter.ProvinceCityAdapter;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TravelDestinationActivity extends BaseActivity implements View.OnClickListener {

    private SuperTextView mStvSearch;
    private AutoFrameLayout mSearchLayout;
    private RecyclerView mRvLeft;
    private RecyclerView mRvRight;
    private AreaAdapter mAreaAdapter;
    private ProvinceCityAdapter mProvinceCityAdapter;

    /**
     * Cache from region id to its province list. Entries are added on each successful response and
     * never removed, so revisiting a region skips the network.
     */
    private Map<String, List<TravelDestination.ProviceBean>> mDestMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_destination);
        EventBus.getDefault().register(this);
        initView();
        initRecyclerView();
        // The full-screen loading view covers the first request, which has no id; onAfter hides it
        // again.
        showLoadingView();
        setupRight(null);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("目的地大全");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {

    }

    /**
     * With a non-empty id that is already cached, the right list is filled at once and nothing is
     * requested. Otherwise a post is made with the id, which is null on the first call.
     */
    private void setupRight(final String id) {
        if (!TextUtils.isEmpty(id) && mDestMap.get(id) != null) {
            mProvinceCityAdapter.setNewData(mDestMap.get(id));
            return;
        }
        OkGo.post(Urls.TRAVEL_DESTINATION)
                .params("id", id)
                .execute(new JsonCallback<TravelDestination>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Only region switches show the progress dialog; the initial load relies
                        // on the loading view shown in onCreate.
                        if (!TextUtils.isEmpty(id)) {
                            showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(TravelDestination travelDestination, Call call, Response response) {
                        // 不带 id 请求时才更新左侧地区列表
                        if (travelDestination.getRegion() != null && travelDestination.getRegion().size() > 0 && TextUtils.isEmpty(id)) {
                            // 选中第一个地区, 并缓存它的数据
                            mAreaAdapter.setNewData(travelDestination.getRegion());
                            mAreaAdapter.setSelectItem(travelDestination.getRegion().get(0));
                            mDestMap.put(travelDestination.getRegion().get(0).getId(), travelDestination.getProvice());
                        }
                        // Example: tapping region "5" requests id 5, caches its provinces here,
                        // then updateRight finds "5" selected and hits the cache. If another
                        // region was tapped meanwhile, updateRight requests that one instead, so
                        // the right pane follows the current selection.
                        if (!TextUtils.isEmpty(id)) {
                            mDestMap.put(id, travelDestination.getProvice());
                        }
                        // Display always goes through setupRight for the selected region, so the
                        // first response is shown via the cache entry put above. With no selected
                        // region, nothing is displayed.
                        updateRight();
                    }

                    @Override
                    public void onAfter(TravelDestination travelDestination, Exception e) {
                        super.onAfter(travelDestination, e);
                        // Runs after success or failure, so both loading indicators are cleared
                        // either way.
                        hideProgress();
                        hideLoadingView();
                    }
                });
    }

    private void updateRight() {
        if (mAreaAdapter.getSelectedItem() != null) {
            setupRight(mAreaAdapter.getSelectedItem().getId());
        }
    }

    private void initView() {
        mStvSearch = (SuperTextView) findViewById(R.id.stv_search);
        mSearchLayout = (AutoFrameLayout) findViewById(R.id.search_layout);
        mRvLeft = (RecyclerView) findViewById(R.id.rv_left);
        mRvRight = (RecyclerView) findViewById(R.id.rv_right);

        mSearchLayout.setOnClickListener(this);

        mRvLeft.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRight.setLayoutManager(new LinearLayoutManager(mContext));

        mRvLeft.setAdapter(mAreaAdapter = new AreaAdapter());
        mRvRight.setAdapter(mProvinceCityAdapter = new ProvinceCityAdapter());

        mProvinceCityAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_status_layout, null));

        mAreaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is set before the request so that updateRight, run when the
                // response arrives, reads this region.
                TravelDestination.RegionBean regionBean = mAreaAdapter.getData().get(position);
                mAreaAdapter.setSelectItem(regionBean);
                setupRight(regionBean.getId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                nextActivity(SearchTravelDestinationActivity.class);
                break;
        }
    }

    @Subscribe
    public void onTagClick(TravelDestinationTagClickEvent event) {
        finish();
    }
}
