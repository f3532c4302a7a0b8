/*
 * Shows a paged list inside a fragment, with the same request and state flow as the activity
 * version: a subclass builds the request and parses it, and requestData feeds the callback hooks
 * into onLoadBefore, onLoadSuccess, onLoadAfter and the failure handlers. mPage, isFirstLoad and
 * addHeadData are shared by these handlers and change how each answer lands in the adapter.
 * Pull-to-refresh is wired in onFinishInitView through the overridable onRefresh, and paging goes
 * through the overridable nextPage. An observer registered in setAdapter switches the empty view
 * whenever the whole data set changes. releaseVideo optionally adds scroll tracking that stops a
 * video when its item scrolls away, and a ListUpdateEvent patches MyFollowAdapter items in place.
 */
package com.lantavan.calldragon.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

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
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.MyJCVideoPlayer;
import com.lantavan.calldragon.widget.RefreshHeaderView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the item type and A is the adapter holding T items. Results are shown only after a subclass
 * has called setAdapter.
 */
public abstract class BaseRefreshListFragment<T, A extends BaseQuickAdapter<T, ? extends BaseViewHolder>> extends
        BaseFragment {

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.refreshHeaderView)
    protected RefreshHeaderView refreshHeaderView;
    protected A mAdapter;
    /**
     * Next page to request. It is reset to 1 by onRefresh and advanced through nextPage after each
     * non-empty page.
     */
    protected int mPage = 1;
    protected int mPageSize = 20;

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    private boolean isFirstLoad = true;
    private boolean needShowRefreshCount = false;
    /**
     * When true, pages after the first are put at the top of the list instead of at the end.
     */
    private boolean addHeadData = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered in onCreate and unregistered in onDestroy, so the subscription lasts as long
        // as the fragment, not just its view.
        super.onCreate(savedInstanceState);
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
    }

    @Override
    protected void initView(View view) {
        recyclerView.setHasFixedSize(true);
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetErrorView();
                // Setting the flag again makes onLoadBefore show the loading view and makes a
                // failed retry show the full-screen error view.
                isFirstLoad = true;   // 点击重试要重新加载数据
                requestData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //正在滚动
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoader.pauseRequests(mContext);
                } else {
                    ImageLoader.resumeRequests(mContext);
                }
            }
        });
    }

    @Override
    protected void onFinishInitView() {
        super.onFinishInitView();
        // The listener calls the overridable onRefresh, so a subclass can change what a pull does
        // without replacing this wiring.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                BaseRefreshListFragment.this.onRefresh();
            }
        });
    }

    public void onRefresh() {
        // Restarting at page 1 makes onLoadSuccess replace the list instead of appending to it.
        mPage = 1;
        requestData();
    }

    /**
     * Adds another scroll listener that also pauses image loads, tracks the visible range and
     * stops a video whose item leaves the screen. It works only with a LinearLayoutManager, and
     * each call adds one more listener.
     */
    protected void releaseVideo() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at -1, so the first scroll with any visible item takes the first branch and
            // records the edge views; fistView is still null then, so nothing is released.
            private int _firstItemPosition = -1;
            private int _lastItemPosition;
            private View fistView;
            private View lastView;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //正在滚动
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoader.pauseRequests(mContext);
                } else {
                    ImageLoader.resumeRequests(mContext);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    // getChildCount and getChildAt count only the attached children, so index
                    // childCount - 1 is the bottom child on screen.
                    int childCount = linearManager.getChildCount();
                    // Example: when the first visible position goes from 3 to 4 while scrolling
                    // down, the top view recorded earlier is released, and the new top and bottom
                    // children are recorded. When the last visible position drops from 9 to 8
                    // while scrolling up, the old bottom view is released instead.
                    if (_firstItemPosition < firstItemPosition) {
                        _firstItemPosition = firstItemPosition;
                        _lastItemPosition = lastItemPosition;
                        GCView(fistView);
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount - 1);
                    } else if (_lastItemPosition > lastItemPosition) {
                        _firstItemPosition = firstItemPosition;
                        _lastItemPosition = lastItemPosition;
                        GCView(lastView);
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount - 1);
                    }
                }
            }

            // Releases the player of an item scrolled out of view while playing or in error
            public void GCView(View item) {
                if (item == null) return;
                // Items without a player view are skipped.
                if (item.findViewById(R.id.videoplayer) != null) {
                    MyJCVideoPlayer myJCVideoPlayer = (MyJCVideoPlayer) item.findViewById(R.id.videoplayer);
                    if (myJCVideoPlayer != null) {
                        int currentState = myJCVideoPlayer.currentState;
                        // Only a playing or failed player is reset. It is put into the
                        // auto-complete UI state with its time label shown, and then the static
                        // release call, which takes no item, stops every video.
                        if (currentState == JCVideoPlayer.CURRENT_STATE_PLAYING || currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                            myJCVideoPlayer.setUiWitStateAndScreen(JCVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
                            myJCVideoPlayer.tv_vedio_time.setVisibility(View.VISIBLE);
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    public void requestData() {
        requestData(mPage, mPageSize);
    }

    public void requestData(final int page, int pageSize) {
        // The request is built fresh by getDataRequest on each call. A null request skips loading
        // without any callback.
        BaseRequest dataRequest = getDataRequest();
        if (dataRequest == null) {
            return;
        }
        // Tagging with this lets onDestroy cancel the request through OkGo.cancelTag.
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
                        return onConvertData(content);
                    }

                    @Override
                    public void onSuccess(List<T> list, Call call, Response response) {
                        // The answer is of the page asked for, also when a refresh asked again meanwhile
                        mPage = page;
                        onLoadSuccess(list);
                    }

                    @Override
                    public void onCacheSuccess(List<T> list, Call call) {
                        super.onCacheSuccess(list, call);
                        // Cached results go through onLoadSuccess without setting mPage first, so
                        // they land on whatever page is current.
                        onLoadSuccess(list);
                    }

                    @Override
                    public void onAfter(List<T> list, Exception e) {
                        super.onAfter(list, e);
                        // finishRefresh is skipped once the fragment is detached or the layout is
                        // unbound; onLoadAfter runs in either case.
                        if (!isDetached() && refreshLayout != null) {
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
        // The observer reacts only to whole-set changes such as notifyDataSetChanged. An empty
        // refresh that clears the list, or an event that removes the last item, therefore brings
        // up the empty view, and any non-empty change hides it.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mAdapter.getData().size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });
        if (recyclerView != null) {
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more asks for the current mPage, which nextPage has already moved past
                    // the last page shown.
                    requestData();
                }
            }, recyclerView);
        }
    }

    protected void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    protected void setNeedShowRefreshCount(boolean needShowRefreshCount) {
        this.needShowRefreshCount = needShowRefreshCount;
    }

    protected void onLoadBefore() {
        // The loading view is tied to the flag rather than to the list contents, so a retry shows
        // it again and a refresh or load-more does not.
        if (isFirstLoad)
            showLoadingView();
    }

    protected void onLoadAfter() {
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        // Connectivity at the end of the request decides the view, so being offline shows the
        // network-error view even after a cached success.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showNetErrorView();
        } else {
            hideLoadingView();
        }
    }

    protected void onLoadMoreFailed(String message) {
        // Before anything has loaded, the full-screen error view with its retry click is shown;
        // after that, the adapter's footer is marked failed instead.
        if (isFirstLoad) {
            showNetErrorView();
        } else {
            if (mAdapter != null) {
                mAdapter.loadMoreFail();
            }
        }
    }

    protected void onLoadMoreError(Exception e) {
        if (isFirstLoad) {
            showNetErrorView();
        } else {
            if (mAdapter != null) {
                mAdapter.loadMoreFail();
            }
        }
    }

    public void setAddHeadData(boolean addHeadData) {
        this.addHeadData = addHeadData;
    }

    /**
     * Example: mPage 1 with items replaces the list and moves to page 2. mPage 2 with an empty
     * answer calls loadMoreEnd(true). An empty answer on a first load with no load-more running
     * shows the empty view.
     */
    protected void onLoadSuccess(List<T> data) {
        if (mAdapter == null) {
            return;
        }
        if (data == null || data.size() == 0) {
            if (isFirstLoad && !mAdapter.isLoading()) {
                showEmptyView();
                // The flag is cleared here as well, so the next empty answer clears the list or
                // ends paging instead of showing the empty view again.
                isFirstLoad = false;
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
                if (addHeadData) {
                    // Example: with [a, b] shown and page 2 bringing [c, d], addHeadData gives [c,
                    // d, a, b]; otherwise the list becomes [a, b, c, d].
                    mAdapter.addData(0, data);
                } else {
                    mAdapter.addData(data);
                }
                mAdapter.notifyDataSetChanged();
            }
            // Advancing goes through the overridable nextPage, so a subclass can page by something
            // other than plus one.
            nextPage();
        }
        mAdapter.loadMoreComplete();
    }

    protected void nextPage() {
        mPage++;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps pending callbacks from touching the views of a destroyed
        // fragment.
        OkGo.getInstance().cancelTag(this);
        //解除订阅
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the ids bound above, recycler_view, refresh_layout and
        // refreshHeaderView, for binding to succeed.
        return R.layout.fragment_base_refresh_list;
    }

    /**
     * Runs on the main thread and edits the adapter's list in place. It acts only for a
     * MyFollowAdapter, and items must match on both id and mold. For each other action, a field is
     * only overwritten when the item already has a value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdateEvent(ListUpdateEvent event) {
        if (mAdapter == null || !(mAdapter instanceof MyFollowAdapter)) {
            return;
        }
        // Iterator.remove drops matched articles while walking the adapter's own list.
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
        // The notify runs after the loop even when nothing matched. Through the observer from
        // setAdapter, it brings up the empty view when the last item was removed.
        updateList();
    }

    private void updateLikes(ListUpdateEvent event, MyFollow follow) {
        try {
            // Example: likes "7" with value "1" becomes "8", and any other value gives "6". A
            // count that is not an integer throws, and the item keeps its old value.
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
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

    }
}
