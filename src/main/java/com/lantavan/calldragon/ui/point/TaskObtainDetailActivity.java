/*
 * Lists task reward records with name, time and points, using the list and refresh handling of
 * BaseRefreshListActivity. initView sets a vertical layout, the TaskObtainDetailAdapter and a
 * divider, then calls requestData. The overrides getDataRequest and onConvertData supply a POST to
 * POINT_TASK_DETAIL and a parser that turns the response string into TaskObtainDetail items.
 */
package com.lantavan.calldragon.ui.point;

import android.support.v7.widget.LinearLayoutManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.TaskObtainDetail;
import com.lantavan.calldragon.ui.point.adapter.TaskObtainDetailAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TaskObtainDetailActivity extends BaseRefreshListActivity<TaskObtainDetail, TaskObtainDetailAdapter> {


    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("获得明细");
    }

    @Override
    protected void initView() {
        // recyclerView is inherited from the base class, and super.initView runs before it is
        // configured here.
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setAdapter(new TaskObtainDetailAdapter());
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(UiUtils.getColor(mContext, R.color.gray_eeeeee))
                .size(AutoUtils.getPercentHeightSize(2))
                .build());
        requestData();
    }


    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.POINT_TASK_DETAIL);
    }

    @Override
    public List<TaskObtainDetail> onConvertData(String responseData) {
        return JsonConvertUtil.parseArray(responseData, TaskObtainDetail.class);
    }
}
