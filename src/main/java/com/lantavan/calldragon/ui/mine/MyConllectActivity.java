/*
 * Shows the user's favorites in a refreshable list, fetched with a POST and parsed into
 * MyCollectBean items through the base class's request hooks. initView sets the layout, divider
 * and adapter, shows the loading view and starts the first request. onLoadAfter hides the loading
 * view again.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.v7.widget.LinearLayoutManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.MyCollectBean;
import com.lantavan.calldragon.ui.mine.adapter.MyCollectAdapter;
import com.lantavan.calldragon.utils.JsonConvert;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class MyConllectActivity extends BaseRefreshListActivity<MyCollectBean, MyCollectAdapter> {

    private MyCollectAdapter mCollectAdapter;

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        mCollectAdapter = new MyCollectAdapter();
        setAdapter(mCollectAdapter);
        showLoadingView();
        requestData();
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // Hides the loading view that initView showed before its first request.
        hideLoadingView();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("我的收藏");
    }


    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.DOMAIN + "400/user/favorite");
    }

    @Override
    public List<MyCollectBean> onConvertData(String s) {
        // Parses the raw response body as a JSON array of MyCollectBean.
        return JsonConvert.parseArray(s, MyCollectBean.class);
    }
}
