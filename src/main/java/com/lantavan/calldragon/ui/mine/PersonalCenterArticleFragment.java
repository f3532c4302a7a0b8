/*
 * Lists the articles a user has published, using the same BaseRefreshListFragment flow. initView
 * builds the list and starts the first request, getDataRequest posts uid and type from the
 * fragment arguments, onConvertData parses the JSON array, and onLoadAfter picks the error, empty
 * or content view. Between onCreate and onDestroy the fragment is registered on the default
 * EventBus. There, a DeleteArticleEvent removes matching rows from the adapter without a new
 * request.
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
import com.lantavan.calldragon.event.DeleteArticleEvent;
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
 * 个人中心文章
 */
public class PersonalCenterArticleFragment extends BaseRefreshListFragment<MyFollow,MyFollowAdapter> {

    /**
     * Kept for onLoadAfter and onArticleDelete; both check it for null because it is only set in
     * initView.
     */
    private MyFollowAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard stops a repeated onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        // Shown by showEmptyView after a load or a deletion leaves no rows.
        statusLayout.setEmptyText("你木有发表过文章 ~T__T~");
        statusLayout.setEmptyDrawableId(R.drawable.pic_wenzhang);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops holding and calling this
        // fragment once it is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(20)).colorResId(R.color.gray_f7f7f7).build());
        List<MyFollow> list = new ArrayList<>();
        adapter = new MyFollowAdapter(list);
        setAdapter(adapter);
        showLoadingView();
        requestData();
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // Connectivity wins over row count, so an offline load shows the error view even when old
        // rows remain.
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
        String type = getArguments().getString("type");
        String uid = getArguments().getString("uid");
        // Unlike the combined tab, uid and type are sent for every type value, including the
        // viewer's own.
        return OkGo.post(Urls.PERSONAL_CONTENT_LIST)
                .tag(this)
                .params("uid",uid)
                .params("type",type);
    }

    @Override
    public List<MyFollow> onConvertData(String json) {
        return JsonConvertUtil.parseArray(json, MyFollow.class);
    }

    /**
     * Delivered on the main thread because the handler edits adapter data and notifies the
     * RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleDelete(DeleteArticleEvent event){
        if(event != null && adapter != null){
            // Iterator.remove drops rows during the walk without a
            // ConcurrentModificationException. Every row whose id equals event.id goes, so ids [a,
            // b, a] with event id a leave [b].
            Iterator<MyFollow> iterator = adapter.getData().iterator();
            while (iterator.hasNext()){
                MyFollow next = iterator.next();
                if (TextUtils.equals(next.getId(), event.id)) {
                    iterator.remove();
                }
            }
            // Rebinds the whole list once after the loop, even when nothing matched.
            adapter.notifyDataSetChanged();
            // Only the empty state is switched on here; a list that still has rows keeps its
            // current view.
            if(adapter.getData().size() == 0){
                showEmptyView();
            }
        }
    }
}
