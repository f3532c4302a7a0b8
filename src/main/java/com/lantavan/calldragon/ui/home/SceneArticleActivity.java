/*
 * Shows the article list for one scene, named by the "id" and "name" intent extras. The
 * refresh-list base class drives loading: getDataRequest supplies the request and onConvertData
 * turns its response body into rows.
 */
package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.CarRaidersBean;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景
 */
public class SceneArticleActivity extends BaseRefreshListActivity<MyFollow, MyFollowAdapter> {

    private String mID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent, and then it is sent as the childid parameter unchanged.
        mID = getIntent().getStringExtra("id");
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(4))
                .colorResId(R.color.gray_f7f7f7)
                .build());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list starts empty and is filled by the load that requestData starts.
        List<MyFollow> carRaidersBeanList = new ArrayList<>();
        MyFollowAdapter carRaidersAdapter = new MyFollowAdapter(carRaidersBeanList);
        setAdapter(carRaidersAdapter);
        topBarView.setTitle(getIntent().getStringExtra("name"));
        requestData();
        // The loading view stays up until onLoadAfter hides it after the load finishes.
        showLoadingView();
    }

    @Override
    public BaseRequest getDataRequest() {
        // The scene id is posted as childid to the home scene endpoint.
        return OkGo.post(Urls.HOME_SCENE)
                .params("childid",mID);
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        hideLoadingView();
    }

    @Override
    public List<MyFollow> onConvertData(String data) {
        CarRaidersBean childResponse = JsonConvertUtil.parseObject(data, CarRaidersBean.class);
        // Rows come from the parsed object's index list, and null is returned when parsing yields
        // no object.
        if (childResponse != null) {
            return childResponse.getIndex();
        }
        return null;
    }
}
