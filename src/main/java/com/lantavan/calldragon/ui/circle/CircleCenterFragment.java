/*
 * Shows a refreshable list of MyFollow posts, using the loading, paging and status views of
 * BaseRefreshListFragment. initView reads "type" and "id" from the arguments. With a type it lists
 * one circle's "new" or "hot" posts; without one it lists the user's own posts. The base class
 * builds each request from getDataRequest and turns the response into items with onConvertData.
 * This class sets the empty texts, handles failures and hides the loading view. An EventBus
 * subscription refreshes the list when the user info changes.
 */
package com.lantavan.calldragon.ui.circle;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleCenterFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {
    /**
     * "new" or "hot" for a circle tab; null or empty for the user's own posts.
     */
    private String type;
    private String mId;
    private MyFollowAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The isRegistered check prevents a second registration if initView runs again, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            type = getArguments().getString("type");
            mId = getArguments().getString("id");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(2))
                .colorResId(R.color.gray_f7f7f7)
                .build());
        // Makes the list fill its parent, whatever size the base layout gives it.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        adapter = new MyFollowAdapter(new ArrayList<MyFollow>());
        // Circle lists start without the make-top option and with categories shown; only the "new"
        // tab turns make-top back on below.
        if (!TextUtils.isEmpty(type)) {
            adapter.setShowMakeTop(false);
            adapter.setShowMomentCate(true);
        }
        setAdapter(adapter);

        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestData();
            }
        });

        // Marks the first load, so onLoadMoreFailed and onLoadMoreError show the empty view
        // instead of a paging error.
        setIsFirstLoad(true);
        showLoadingView();
        requestData();
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "hot")) {
                statusLayout.setEmptyText("圈子还没有热门帖子");
            } else if (TextUtils.equals(type, "new")) {
                statusLayout.setEmptyText("圈子还没有任何帖子");
                // The "hot" tab keeps make-top off from above and never enables make-hot.
                adapter.setShowMakeTop(true);
                adapter.setShowMakeHot(true);
            }
        } else {
            // No type means the user's own post list, with its own empty text and picture.
            statusLayout.setEmptyText("你还没有发布任何帖子");
            statusLayout.setEmptyDrawableId(R.drawable.pic_wodetiezi);
        }
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
    }

    /**
     * Refreshes the list when the user info changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        // Null check keeps an event that arrives before the refresh layout exists from crashing.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    protected void onLoadMoreFailed(String message) {
        // A failure on the first load shows the empty view; a failure on a later page marks only
        // that page as failed, so earlier items stay.
        if (isFirstLoad()) {
            showEmptyView();
        } else {
            if (mAdapter != null) {
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    protected void onLoadMoreError(Exception e) {
        // Exceptions are handled like server failures: the empty view on the first load, a failed
        // page after that.
        if (isFirstLoad()) {
            showEmptyView();
        } else {
            if (mAdapter != null) {
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        hideLoadingView();
    }

    @Override
    public BaseRequest getDataRequest() {
        // With a type the circle's posts are listed, otherwise the user's own posts
        if (!TextUtils.isEmpty(type)) {
            return OkGo.<String>post(Urls.CIRCLE_LIST).params("circle_id", mId).params("type", type)
                    .tag(this);
        }
        return OkGo.<String>post(Urls.CIRCLE_MY_ARTICLE).tag(this);
    }

    @Override
    public List<MyFollow> onConvertData(String data) {
        // Parses the raw response text into MyFollow items for the adapter.
        return JsonConvertUtil.parseArray(data, MyFollow.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded like the register in initView, so it is skipped if this fragment was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
