/*
 * Lists a live session's content items. setLiveData stores the detail and, once initView has made
 * the adapter, passes getContentData() to it. initView replays any detail stored earlier, so
 * either call can come first.
 */
package com.lantavan.calldragon.ui.live;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.model.response.LiveDetail;
import com.lantavan.calldragon.ui.live.adapter.LiveWatchAndBuyAdapter;

public class LiveWatchAndBuyFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private LiveWatchAndBuyAdapter mAdapter;
    private LiveDetail mLiveDetail;

    public void setLiveData(LiveDetail liveDetail) {
        mLiveDetail = liveDetail;
        // A null detail or null content leaves the current list unchanged.
        if (mAdapter != null && liveDetail != null && liveDetail.getContent() != null) {
            mAdapter.setNewData(liveDetail.getContentData());
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LiveWatchAndBuyAdapter();
        recyclerView.setAdapter(mAdapter);
        setLiveData(mLiveDetail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }
}
