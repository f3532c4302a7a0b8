/*
 * Shows the exchange records as a vertical list with thin gray dividers, supplying the data
 * request and the response conversion as overrides of BaseRefreshListActivity.
 */
package com.lantavan.calldragon.ui.point;

import android.support.v7.widget.LinearLayoutManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.ui.point.adapter.ExchangeRecordAdapter;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordActivity extends BaseRefreshListActivity<String, ExchangeRecordAdapter> {

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider thickness is 2 units, scaled to screen height by AutoUtils.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(2))
                .color(UiUtils.getColor(mContext, R.color.gray_eeeeee))
                .build());

        setAdapter(new ExchangeRecordAdapter());
        // The first load is requested once the adapter is attached.
        requestData();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("兑换记录");
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.get(Urls.HOME_RECOMMEND_LIST);
    }

    /**
     * The response text s is not read. Each call returns twenty empty strings, so every load
     * yields twenty rows whatever the server replies.
     */
    @Override
    public List<String> onConvertData(String s) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            strings.add("");
        }
        return strings;
    }
}
