/*
 * Lists a user's short videos through the refresh-list base class. The request takes "uid" and
 * "type" from the fragment arguments, and each reply is parsed as an array of MyFollow. After each
 * load, onLoadAfter shows a network-error, empty or normal view. While the fragment exists it
 * listens for DeleteVideoArticleEvent, and each event removes the matching rows.
 */
package com.lantavan.calldragon.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.netease.neliveplayer.util.sys.NetworkUtil;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.DeleteVideoArticleEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人短视频
 */

public class PersonalShortVedioFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {

    /**
     * Kept so the load and delete handlers can check the rows on screen; it starts with an empty
     * list in initView.
     */
    private MyFollowAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        statusLayout.setEmptyText("你木有发表过短视频！ ~T__T~");
        statusLayout.setEmptyDrawableId(R.drawable.pic_duanshiping);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a gray_f7f7f7 divider whose height comes from AutoUtils.getPercentHeightSize(20).
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(20)) .colorResId(R.color.gray_f7f7f7).build());
        ArrayList<MyFollow> list = new ArrayList<>();
        adapter = new MyFollowAdapter(list);
        setAdapter(adapter);
        // Shows the loading state, then starts the first request.
        showLoadingView();
        requestData();
        releaseVideo();
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // With no network, the error view takes precedence even when rows are already shown.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showNetErrorView();
        } else {
            if (adapter != null && adapter.getData().size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    @Override
    public BaseRequest getDataRequest() {
        // Both arguments must be set when the fragment is created, since getArguments returns null
        // if no bundle was given.
        String type = getArguments().getString("type");
        String uid = getArguments().getString("uid");
        return OkGo.<String>get(Urls.PERSONAL_VIDEO_LIST).tag(this).params("uid",uid).params("type", type);
    }

    @Override
    public List<MyFollow> onConvertData(String response) {
        return JsonConvertUtil.parseArray(response, MyFollow.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleDelete(DeleteVideoArticleEvent deleteVideoArticleEvent) {
        if (deleteVideoArticleEvent != null) {
            if (adapter != null) {
                // Removal goes through the iterator so rows can be dropped while looping. Every
                // row whose id equals the event id is removed, not just the first one.
                Iterator<MyFollow> iterator = adapter.getData().iterator();
                while (iterator.hasNext()) {
                    MyFollow next = iterator.next();
                    if (TextUtils.equals(next.getId(), deleteVideoArticleEvent.id)) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
                // When the last row is deleted, the empty view appears without a new request.
                if (adapter.getData().size() == 0) {
                    showEmptyView();
                }
            }
        }
    }
}
