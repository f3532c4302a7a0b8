/*
 * Shows a paged, pull-to-refresh list of car service stores and lets the user filter it with three
 * drop-down menus: type, area and sort order. On create it waits for one location result, success
 * or failure, before the first getData call. getData posts the current filter values and mPage,
 * and showData either replaces the list (page 1) or appends to it, then advances mPage. Picking a
 * menu item resets paging to 1, sets that filter, clears the other two and reloads. The type and
 * area menus are fetched from the server on first open; all three menus share one popup window,
 * whose adapter is swapped on each show.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CarService;
import com.lantavan.calldragon.model.response.SimpleBean;
import com.lantavan.calldragon.ui.business.adapter.CarServiceAdapter;
import com.lantavan.calldragon.ui.business.adapter.CarServiceMenuAdapter;
import com.lantavan.calldragon.ui.business.view.CarServiceMenuPopupWindow;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.RefreshHeaderView;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CarServiceActivity extends BaseActivity implements View.OnClickListener, MapHelper.LocationListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CarServiceAdapter mAdapter;
    private RefreshHeaderView mRefreshHeaderView;
    private SuperTextView mStvType;
    private SuperTextView mStvArea;
    private SuperTextView mStvOrder;
    /**
     * Page number sent with the next list request. It starts at 1 and goes back to 1 on
     * pull-to-refresh or a menu pick, and showData increments it only after a non-empty page is
     * shown.
     */
    private int mPage = 1;
    // Incremented on every list request; only the response of the latest request is handled.
    private int mRequestSeq;
    /**
     * Filter label whose menu item was picked last; it is drawn red, and the popup callbacks
     * compare against it to pick red or gray arrows.
     */
    private SuperTextView mSelectedView;
    private Drawable mDrawableUpRed;
    private Drawable mDrawableDownRed;
    private Drawable mDrawableUpGray;
    private Drawable mDrawableDownGray;
    /**
     * Single popup reused by all three menus; showPopupMenu creates it on first use along with the
     * four arrow drawables.
     */
    private CarServiceMenuPopupWindow mPopupMenu;
    private CarServiceMenuAdapter mTypeAdapter;
    private CarServiceMenuAdapter mAreaAdapter;
    private CarServiceMenuAdapter mOrderAdapter;
    private AutoRelativeLayout mSortLayout;
    /**
     * The three filter values sent with each list request; every menu pick sets one of them and
     * nulls the other two, so filters never combine.
     */
    private String mTypeId;
    private String mAreaId;
    private String mOrderType;
    private View line;
    private ImageView mIvRegisterBusiness;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_service);
        initView();
        // contentLayout is the base class's content field, pointed here at this screen's list
        // container so the base status views toggle it.
        contentLayout = (AutoFrameLayout) findViewById(R.id.list_container);
        // move the status layout into this screen's own container
        ((ViewGroup) statusLayout.getParent()).removeView(statusLayout);
        final ViewGroup viewGroup = findViewById(R.id.status_container);
        viewGroup.addView(statusLayout);
        // The listener is registered before location is requested so the result is not missed; the
        // first list load is started from the location callbacks, not from here.
        MapHelper.addLocationListener(this);
        showLoadingView();
        MapHelper.requestPermissionAndLocation(this);
        // The retry action on the error view reloads with whatever filters and page are currently
        // set.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getData();
            }
        });
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("汽车服务");
        // The back arrow first closes an open filter menu and only finishes the activity when no
        // menu is showing, matching onBackPressed.
        topBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupMenu != null && mPopupMenu.isShowing()) {
                    mPopupMenu.dismiss();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops a late location result from calling getData after the activity
        // is destroyed; an open popup is dismissed so it does not outlive the activity.
        MapHelper.removeLocationListener(this);
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onReceiveLocationSuccess(BDLocation location) {
        // The listener removes itself on the first result, so only one callback, success or
        // failure, triggers the initial load; the location value is not read here.
        MapHelper.removeLocationListener(this);
        getData();
    }

    @Override
    public void onReceiveLocationFailed() {
        MapHelper.removeLocationListener(this);
        getData();
    }

    /**
     * Builds a POST with area_id, tag, order and page from the current fields; null filters are
     * passed as they are.
     */
    private void getData() {
        // Called on every load; the returned value is not used in this method.
        MapHelper.getLocation();
        PostRequest request = OkGo.post(Urls.BUSINESS_STORE_INDEX)
                .params("area_id", mAreaId)
                .params("tag", mTypeId)
                .params("order", mOrderType)
                .params("page", mPage);
        // Example: the user picks a type (seq 3), then an area (seq 4) before the first reply
        // arrives; when reply 3 comes, seq 3 differs from mRequestSeq 4, so all three callbacks
        // return early and cannot overwrite the list or stop the spinner for request 4.
        final int seq = ++mRequestSeq;
        request.execute(new JsonCallback<List<CarService>>() {
            @Override
            public void onSuccess(List<CarService> carServices, Call call, Response response) {
                if (seq != mRequestSeq) return;
                showData(carServices);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (seq != mRequestSeq) return;
                // A failed first page clears the list and shows the error view with retry; a
                // failed later page keeps the loaded items and marks load-more as failed.
                if (mPage == 1) {
                    mAdapter.setNewData(null);
                    showNetErrorView();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onAfter(List<CarService> carServices, Exception e) {
                super.onAfter(carServices, e);
                if (seq != mRequestSeq) return;
                // onAfter runs after either success or error, so the loading view and the
                // pull-to-refresh spinner are always stopped for the latest request.
                hideLoadingView();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void showData(List<CarService> carServices) {
        // An empty first page shows the empty view; an empty later page tells the adapter there
        // are no more pages, so load-more stops firing.
        if (carServices == null || carServices.size() == 0) {
            if (mPage == 1) {
                mAdapter.setNewData(null);
                showEmptyView();
            } else {
                mAdapter.loadMoreEnd(true);
            }
            return;
        }
        // These three calls undo a previous empty or error state before items are shown.
        hideEmptyView();
        statusLayout.resetStatus();
        contentLayout.setVisibility(View.VISIBLE);
        if (mPage == 1) {
            mAdapter.setNewData(carServices);
        } else {
            mAdapter.addData(carServices);
            mAdapter.notifyDataSetChanged();
        }
        // Advanced only after a non-empty page, e.g. after page 1 is shown mPage becomes 2, which
        // the next load-more request sends.
        mPage++;
        mAdapter.loadMoreComplete();
    }

    private void initView() {
        mStvType = findViewById(R.id.stv_type);
        mStvArea = findViewById(R.id.stv_area);
        mStvOrder = findViewById(R.id.stv_order);
        mSortLayout = findViewById(R.id.sort_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mIvRegisterBusiness = findViewById(R.id.iv_register_business);
        line = findViewById(R.id.line);
        mStvType.setOnClickListener(this);
        mStvArea.setOnClickListener(this);
        mStvOrder.setOnClickListener(this);
        mIvRegisterBusiness.setOnClickListener(this);
        mRefreshHeaderView = findViewById(R.id.refreshHeaderView);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshHeaderView.setBgVisibility(View.GONE);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the response replace the list rather than append to
                // it.
                mPage = 1;
                getData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider one scaled unit high, inset 20 scaled units on left and right.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(1))
                .margin(AutoUtils.getPercentWidthSize(20), 0)
                .color(UiUtils.getColor(mContext, R.color.gray_d3d3d3))
                .build());
        mRecyclerView.setAdapter(mAdapter = new CarServiceAdapter());
        // Load-more requests the page already advanced by showData, with the same filters as the
        // list on screen.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, mRecyclerView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_type:
                showTypePop();
                break;
            case R.id.stv_area:
                showAreaPop();
                break;
            case R.id.stv_order:
                showOrderPop();
                break;
            case R.id.iv_register_business:
                registerBusiness();
                break;
        }
    }

    private void registerBusiness() {
        Intent intent = new Intent();
        // The web view screen receives its address under the "url" extra.
        intent.putExtra("url", Urls.MINE_AD_AUTH);
        nextActivity(intent, CommonWebViewActivity.class);
    }

    private void showTypePop() {
        // A null adapter means the type items have not been fetched yet; getTypeData fetches them
        // and calls back into this method, which then shows the menu. If the fetch fails the
        // adapter stays null, so the next tap retries.
        if (mTypeAdapter == null) {
            getTypeData();
        } else {
            showPopupMenu(mStvType, mTypeAdapter);
        }
    }

    private void getTypeData() {
        OkGo.<List<SimpleBean>>post(Urls.BUSINESS_STORE_TYPE).execute(new DialogCallback<List<SimpleBean>>() {
            @Override
            public void onSuccess(List<SimpleBean> simpleBeans, Call call, Response response) {
                initTypeAdapter(simpleBeans);
                showTypePop();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showMessage("网络异常");
            }
        });
    }

    private void initTypeAdapter(List<SimpleBean> simpleBeans) {
        mTypeAdapter = new CarServiceMenuAdapter(simpleBeans);
        mTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // onClickMenuItem runs first so the label turns red and the popup closes before
                // the reload starts.
                onClickMenuItem(mStvType);
                mPage = 1;
                mTypeId = mTypeAdapter.getData().get(position).getId();
                mOrderType = null;
                mAreaId = null;
                getData();
            }
        });
    }

    private void showAreaPop() {
        // Same lazy pattern as the type menu: fetch once, then show; a failed fetch leaves the
        // adapter null for the next tap to retry.
        if (mAreaAdapter == null) {
            getAreaData();
        } else {
            showPopupMenu(mStvArea, mAreaAdapter);
        }
    }

    private void getAreaData() {
        OkGo.<List<SimpleBean>>post(Urls.BUSINESS_STORE_AREA).execute(new DialogCallback<List<SimpleBean>>() {
            @Override
            public void onSuccess(List<SimpleBean> simpleBeans, Call call, Response response) {
                initAreaAdapter(simpleBeans);
                showAreaPop();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showMessage("网络异常");
            }
        });
    }

    private void initAreaAdapter(List<SimpleBean> simpleBeans) {
        mAreaAdapter = new CarServiceMenuAdapter(simpleBeans);
        mAreaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClickMenuItem(mStvArea);
                mPage = 1;
                mAreaId = mAreaAdapter.getData().get(position).getId();
                mOrderType = null;
                mTypeId = null;
                getData();
            }
        });
    }

    private void showOrderPop() {
        // The order menu is built locally once, with two fixed items and no server call.
        if (mOrderAdapter == null) {
            ArrayList<SimpleBean> simpleBeans = new ArrayList<>();
            simpleBeans.add(new SimpleBean("附近优先", null));
            simpleBeans.add(new SimpleBean("评分最高", null));
            mOrderAdapter = new CarServiceMenuAdapter(simpleBeans);
            mOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onClickMenuItem(mStvOrder);
                    mPage = 1;
                    mAreaId = null;
                    // Position 0 ("附近优先") sends "geohash" and position 1 ("评分最高") sends "score" as
                    // the order parameter.
                    mOrderType = position == 0 ? "geohash" : "score";
                    mTypeId = null;
                    getData();
                }
            });
        }
        showPopupMenu(mStvOrder, mOrderAdapter);
    }

    public void showPopupMenu(final SuperTextView textView, RecyclerView.Adapter adapter) {
        // The arrow drawables are loaded here, and onClickMenuItem also uses them; it can only run
        // from a menu item, so by then this block has always run.
        if (mPopupMenu == null) {
            mPopupMenu = new CarServiceMenuPopupWindow(mContext);
            mDrawableUpRed = UiUtils.getDrawable(mContext, R.drawable.ic_up_triangle_red);
            mDrawableDownRed = UiUtils.getDrawable(mContext, R.drawable.ic_down_triangle_red);
            mDrawableUpGray = UiUtils.getDrawable(mContext, R.drawable.ic_up_triangle_gray);
            mDrawableDownGray = UiUtils.getDrawable(mContext, R.drawable.ic_down_triangle_gray);
        }
        // The listener is replaced on every show so its callbacks style the label the popup is
        // currently anchored to.
        mPopupMenu.setOnListener(new CarServiceMenuPopupWindow.OnListener() {
            @Override
            public void onDismiss() {
                line.setVisibility(View.GONE);
                mSortLayout.setBackgroundColor(Color.TRANSPARENT);
                if (textView == mSelectedView) {
                    textView.setCompoundDrawables(null, null, mDrawableDownRed, null);
                } else {
                    textView.setCompoundDrawables(null, null, mDrawableDownGray, null);
                }
            }

            @Override
            public void onShow() {
                line.setVisibility(View.VISIBLE);
                mSortLayout.setBackgroundColor(Color.WHITE);
                // An open menu shows an up arrow, red if its label is the active filter and gray
                // otherwise; onDismiss above shows the matching down arrow.
                if (textView == mSelectedView) {
                    textView.setCompoundDrawables(null, null, mDrawableUpRed, null);
                } else {
                    textView.setCompoundDrawables(null, null, mDrawableUpGray, null);
                }
            }
        });
        // Swapping the adapter is what turns the shared popup into the type, area or order menu.
        mPopupMenu.setAdapter(adapter);
        mPopupMenu.showAsDropDown(textView);
    }

    private void onClickMenuItem(SuperTextView textView) {
        // The previous filter label is reset to gray, so at most one label is highlighted at a
        // time.
        if (mSelectedView != null) {
            mSelectedView.setTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
            mSelectedView.setCompoundDrawables(null, null, mDrawableDownGray, null);
        }
        textView.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        textView.setCompoundDrawables(null, null, mDrawableDownRed, null);
        // mSelectedView must be set before dismiss, because dismiss triggers onDismiss, which
        // compares the anchor with mSelectedView to choose the red down arrow.
        mSelectedView = textView;
        mPopupMenu.dismiss();
    }
}
