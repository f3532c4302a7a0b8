/*
 * Shows a list of reward records in a vertical RecyclerView with thin gray dividers. The screen
 * sets up the list and its adapter, then calls requestData. The two overrides supply a POST
 * request built from the launching intent's "type" and "id" extras, and a parser that turns the
 * response string into a list of RewardRecord.
 */
package com.lantavan.calldragon.ui.wallet;

import android.support.v7.widget.LinearLayoutManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.RewardRecord;
import com.lantavan.calldragon.ui.wallet.adapter.RewardRecordAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class RewardRecordActivity extends BaseRefreshListActivity<RewardRecord, RewardRecordAdapter> {
    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider height is 2 units scaled by AutoUtils to the screen height, drawn in a light
        // gray.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(2)).color(UiUtils.getColor(mContext, R.color.gray_f3f3f3)).build());
        setAdapter(new RewardRecordAdapter());
        requestData();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("打赏记录");
    }

    @Override
    public BaseRequest getDataRequest() {
        // Both parameters are read as String extras, so the caller must put "type" and "id" as
        // strings. getStringExtra returns null for a value stored under another type.
        return OkGo.<String>post(Urls.REWARD_RECORD)
                .params("m_type", getIntent().getStringExtra("type"))
                .params("mid", getIntent().getStringExtra("id"));
    }

    @Override
    public List<RewardRecord> onConvertData(String s) {
        // Parses the raw response body as a JSON array of RewardRecord.
        return JsonConvertUtil.parseArray(s, RewardRecord.class);
    }
}
