/*
 * Lists one user's posts in a refreshable recycler list, using the uid and type arguments that
 * PersonalCenterActivity supplies. getDataRequest builds the POST for that list, and onConvertData
 * parses the reply into MyFollow rows. onLoadAfter then shows the network-error, empty or content
 * state. A DeleteAiyoArticleEvent removes the matching rows from the adapter without reloading.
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
import com.lantavan.calldragon.event.DeleteAiyoArticleEvent;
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

public class PersonalCenterAiyoFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {

    /**
     * Kept as a field so the delete handler and onLoadAfter can inspect and edit its data list.
     */
    private MyFollowAdapter adapter;

    /**
     * Registration spans onCreate to onDestroy, so deletion events are also handled while the view
     * is off screen.
     */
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

    /**
     * Sets the text and image shown when the list has no items.
     */
    @Override
    protected void initTopBar(TopBarView mTopBar) {
        super.initTopBar(mTopBar);
        statusLayout.setEmptyText("你连动态都没有发哦 ~T__T~");
        statusLayout.setEmptyDrawableId(R.drawable.pic_dongtai);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are separated by a gray divider whose height is 20 scaled by AutoUtils.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(20))
                .colorResId(R.color.gray_f7f7f7)
                .build());

        // Starts empty with the loading view; the first request is issued at once.
        ArrayList<MyFollow> list = new ArrayList<>();
        adapter = new MyFollowAdapter(list);
        setAdapter(adapter);
        showLoadingView();
        requestData();
        releaseVideo();

    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // Connectivity is checked first, so being offline shows the error view even when older
        // rows are loaded. Online, zero rows shows the empty view.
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

        // Requires the arguments Bundle with "uid" and "type"; without arguments getArguments()
        // returns null. type "1" asks for another user's list.
        String type = getArguments().getString("type");
        String uid = getArguments().getString("uid");
        return OkGo.post(Urls.PERSONAL_AIYO_LIST)
                .tag(this)
                .params("uid", uid)
                .params("type", type);
    }

    @Override
    public List<MyFollow> onConvertData(String data) {
        return JsonConvertUtil.parseArray(data, MyFollow.class);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleDelete(DeleteAiyoArticleEvent event) {

        if (event == null) return;

        if (adapter != null) {
            for (Iterator<MyFollow> iterator = adapter.getData().iterator(); iterator.hasNext(); ) {
                MyFollow next = iterator.next();
                if (TextUtils.equals(next.getId(), event.id)) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() == 0) {
                showEmptyView();
            }
        }
    }
}
