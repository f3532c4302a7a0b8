/*
 * Shows a user's combined published items in a refreshable list built on BaseRefreshListFragment.
 * initView sets up the divider, the adapter and the first request, and getDataRequest builds the
 * POST from the fragment arguments "type" and "uid". onConvertData turns the JSON response into
 * MyFollow rows, and onLoadAfter picks the network-error, empty or content view once each load
 * ends.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.netease.neliveplayer.util.sys.NetworkUtil;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心全部
 */
public class PersonalCenterAllFragment extends BaseRefreshListFragment<MyFollow,MyFollowAdapter> {
    /**
     * Kept here so onLoadAfter can count the loaded rows; it stays null until initView runs, which
     * is why onLoadAfter checks it.
     */
    private MyFollowAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(20)).colorResId(R.color.gray_f7f7f7).build());
        // The list starts empty; rows arrive later through requestData and onConvertData.
        List<MyFollow> list = new ArrayList<>();
        adapter = new MyFollowAdapter(list);
        setAdapter(adapter);
        // The loading view goes up before the first request, and onLoadAfter replaces it when the
        // load finishes.
        showLoadingView();
        requestData();
        releaseVideo();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        // showEmptyView uses this text and image when a load leaves the adapter with no rows.
        statusLayout.setEmptyText("你还没有发布任何东西哦");
        statusLayout.setEmptyDrawableId(R.drawable.pic_quanbu);
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // Connectivity is checked first, so an offline load shows the network-error view even if
        // earlier rows are still in the adapter.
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
        //0表示自己
        String type = getArguments().getString("type");
        String uid = getArguments().getString("uid");

        // Type "0" means the viewer's own profile, and the request then goes out with no uid or
        // type parameters. Any other value, null included, since TextUtils.equals("0", null) is
        // false, sends both.
        if(TextUtils.equals("0",type)){ //自己
            return OkGo.post(Urls.PERSONAL_ALL_LIST)
                    .tag(this);

        }else{ //他人
            return OkGo.post(Urls.PERSONAL_ALL_LIST)
                    .tag(this)
                    .params("uid",uid)
                    .params("type",type);
        }

    }

    @Override
    public List<MyFollow> onConvertData(String json) {
        // The response body is a JSON array that maps straight onto the row list.
        return JsonConvertUtil.parseArray(json, MyFollow.class);
    }
}
