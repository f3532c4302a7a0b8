/*
 * Shows a paged list on screen. Pull-to-refresh reloads page 1, and the adapter's load-more
 * listener asks for page mPage. A subclass supplies the request through getDataRequest and the
 * parsing through onConvertData. requestData sends the request and routes the callback hooks into
 * onLoadBefore, onLoadSuccess, onLoadAfter and the two failure handlers, which switch between the
 * loading, empty and network-error views and the adapter's footer states. mPage and isFirstLoad
 * are shared by all of these. A ListUpdateEvent from EventBus patches items in place when the
 * adapter is a MyFollowAdapter.
 */
package com.lantavan.calldragon.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.netease.neliveplayer.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.ListUpdateEvent;
import com.lantavan.calldragon.http.callback.BaseJsonCallback;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the item type and A is the adapter that holds T items; a subclass must call setAdapter, or
 * onLoadSuccess drops every page.
 */
public abstract class BaseRefreshListActivity<T, A extends BaseQuickAdapter<T, ? extends BaseViewHolder>> extends
        BaseActivity {

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_focus_complete)
    protected TextView tvFocusComplete;       //已关注全部用户
    @BindView(R.id.base_line)
    protected View baseLine;                  //底部分割线
    /**
     * Stays null until setAdapter. While it is null, results are ignored, and a failure after the
     * first load changes nothing on screen.
     */
    protected A mAdapter;
    /**
     * Next page to request. It starts at 1, a refresh resets it to 1, and onLoadSuccess moves it
     * up by one after each non-empty page, so after a first page of 20 items a load-more asks for
     * page 2.
     */
    protected int mPage = 1;
    protected int mPageSize = 20;

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    /**
     * While this is true, failures show the full-screen network-error view instead of a failed
     * load-more footer. onLoadAfter clears it, and the retry click sets it again.
     */
    private volatile boolean isFirstLoad = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound views exist, and initView
        // runs after binding because it uses refreshLayout and recyclerView.
        setContentView(R.layout.activity_base_refresh_list);
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
    }

    public void showButtomView() {
        baseLine.setVisibility(View.VISIBLE);
        tvFocusComplete.setVisibility(View.VISIBLE);
    }

    protected void initView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, so onLoadSuccess replaces the list
                // instead of appending to it.
                mPage = 1;
                requestData();
            }
        });
        // Paging comes from the adapter's load-more listener set in setAdapter, not from the
        // refresh layout's footer.
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setHasFixedSize(true);
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetErrorView();
                isFirstLoad = true;   // 点击重试要重新加载数据
                requestData();
            }
        });
    }

    public void requestData() {
        requestData(mPage, mPageSize);
    }

    /**
     * The request is built fresh by getDataRequest on each call, and the page is added as the
     * "page" parameter. A null request skips loading without any callback, so the views stay as
     * they are.
     */
    public void requestData(final int page, int pageSize) {
        BaseRequest dataRequest = getDataRequest();
        if (dataRequest == null) {
            return;
        }
        // The tag lets onDestroy cancel this request through OkGo.cancelTag.
        dataRequest.params("page", page)
                .tag(this)
                .execute(new BaseJsonCallback<List<T>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        onLoadBefore();
                    }

                    @Override
                    public List<T> convertData(String content) {
                        // Parsing is left to the subclass; the list it returns is what onSuccess
                        // hands to onLoadSuccess.
                        return onConvertData(content);
                    }

                    @Override
                    public void onSuccess(List<T> list, Call call, Response response) {
                        onLoadSuccess(list);
                    }

                    @Override
                    public void onCacheSuccess(List<T> list, Call call) {
                        super.onCacheSuccess(list, call);
                        onLoadSuccess(list);
                    }

                    @Override
                    public void onAfter(List<T> list, Exception e) {
                        super.onAfter(list, e);
                        // The refresh spinner is stopped only while the activity is not finishing
                        // and the layout is bound; onLoadAfter runs in either case.
                        if (!isFinishing() && refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        onLoadAfter();
                    }

                    @Override
                    public void onFailed(String message) {
                        onLoadMoreFailed(message);
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        onLoadMoreError(e);
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        super.onCacheError(call, e);
                        onLoadMoreError(e);
                    }
                });
    }

    public abstract BaseRequest getDataRequest();

    public abstract List<T> onConvertData(String content);

    public void setAdapter(A adapter) {
        if (adapter == null || mAdapter == adapter) {
            return;
        }
        mAdapter = adapter;
        // Before binding, recyclerView is null, so the adapter is stored but neither attached nor
        // given a load-more listener.
        if (recyclerView != null) {
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more reuses the current mPage, which onLoadSuccess has already moved
                    // past the last page shown.
                    requestData();
                }
            }, recyclerView);
        }
    }

    protected void onLoadBefore() {
        // The loading view covers the screen only when nothing is shown yet, so a refresh or
        // load-more over an existing list keeps the list visible.
        if (mAdapter == null || mAdapter.getData().size() == 0)
            showLoadingView();
    }

    protected void onLoadAfter() {
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        // The view chosen depends on connectivity when the request ends, not on its result. If the
        // device is offline, the network-error view appears even after a cached success.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showNetErrorView();
        } else {
            hideLoadingView();
        }
    }

    protected void onLoadMoreFailed(String message) {
        // The first load has nothing to fall back on, so it gets the full-screen error view with
        // its retry click; later loads mark the adapter's footer as failed instead.
        if (isFirstLoad) {
            showNetErrorView();
        } else {
            if (mAdapter != null)
                mAdapter.loadMoreFail();
        }
    }

    protected void onLoadMoreError(Exception e) {
        if (isFirstLoad) {
            showNetErrorView();
        } else {
            if (mAdapter != null)
                mAdapter.loadMoreFail();
        }
    }

    /**
     * Example: mPage 1 and 20 items call setNewData and make mPage 2. mPage 2 and 20 items append
     * them and make mPage 3. mPage 3 and an empty list call loadMoreEnd(true), which ends paging.
     */
    protected void onLoadSuccess(List<T> data) {
        if (mAdapter == null)
            return;
        if (data == null || data.size() == 0) {
            // An empty first answer with no load-more running shows the empty view. An empty
            // answer after a refresh clears the list instead.
            if (isFirstLoad && !mAdapter.isLoading()) {
                showEmptyView();
            } else {
                if (mPage == 1) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (mPage > 1) {
                    mAdapter.loadMoreEnd(true);
                }
            }
            return;
        }
        if (data.size() > 0) {
            if (mPage == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
                mAdapter.notifyDataSetChanged();
            }
            // mPage moves only on a non-empty page, so an empty or failed page is asked for again
            // next time.
            mPage++;
        }
        mAdapter.loadMoreComplete();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps the callbacks above from reaching the views of a destroyed
        // activity.
        OkGo.getInstance().cancelTag(this);
        //解除订阅
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the UI thread and edits the adapter's list in place, then notifies the adapter.
     * It acts only for a MyFollowAdapter, and items must match on both id and
     * mold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdateEvent(ListUpdateEvent event) {
        if (mAdapter == null || !(mAdapter instanceof MyFollowAdapter)) {
            return;
        }
        // Iterator.remove is used so items can be dropped while walking the adapter's own list.
        Iterator<MyFollow> iterator = ((MyFollowAdapter) mAdapter).getData().iterator();
        while (iterator.hasNext()) {
            MyFollow follow = iterator.next();
            if (TextUtils.equals(follow.getId(), event.getId())
                    && TextUtils.equals(follow.getMold(), event.getType())) {
                if (TextUtils.equals(event.getAction(), "delete_article")) {
                    iterator.remove();
                } else if (TextUtils.equals(event.getAction(), "comment")) {
                    if (!TextUtils.isEmpty(follow.getComment())) {
                        follow.setComment(event.getValue());
                    }
                } else if (TextUtils.equals(event.getAction(), "like")) {
                    if (!TextUtils.isEmpty(follow.getLikes())) {
                        updateLikes(event, follow);
                    }
                } else if (TextUtils.equals(event.getAction(), "views")) {
                    if (!TextUtils.isEmpty(follow.getPv())) {
                        follow.setPv(event.getValue());
                    }
                }
            }
        }
        // The adapter is notified once, after the loop, even if nothing matched.
        updateList();
    }

    private void updateLikes(ListUpdateEvent event, MyFollow follow) {
        try {
            // Example: likes "12" with value "1" becomes "13", and any other value gives "11". A
            // count that is not an integer, such as "1.2k", throws, and the item keeps its old
            // value.
            int likes = Integer.valueOf(follow.getLikes());
            if (TextUtils.equals(event.getValue(), "1")) {
                ++likes;
                follow.setLikes(String.valueOf(likes));
            } else {
                --likes;
                follow.setLikes(String.valueOf(likes));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void updateList() {
        if (mAdapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

    }
}
