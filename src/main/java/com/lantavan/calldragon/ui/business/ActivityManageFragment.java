/*
 * Business screen that lists activities on top of the shared refresh-list base. initView sets up
 * the list, shows the loading view and fires the first request. getDataRequest names the endpoint
 * and onConvertData parses a response body into rows. Two EventBus handlers keep the list current:
 * one reloads from page one, and the other patches the start and end times of a matching row in
 * place.
 */
package com.lantavan.calldragon.ui.business;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.BusinessActivityBean;
import com.lantavan.calldragon.ui.business.adapter.ActivityListAdapter;
import com.lantavan.calldragon.ui.business.event.UpdateActivityListEvent;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述:活动管理
 */
public class ActivityManageFragment extends BaseRefreshListFragment<BusinessActivityBean, ActivityListAdapter> {

    @Override
    protected void initTopBar(TopBarView topbar) {
        topbar.setTitle("活动管理");
        topbar.setRightText("创建");
        topbar.setRightTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        topbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(CreateActivityActivity.class);
            }
        });
    }


    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setAdapter(new ActivityListAdapter());
        showLoadingView();
        requestData();
        // Retry resets to page one before reloading, so the reload always starts from the first
        // page whatever page had been reached.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage = 1;
                showLoadingView();
                requestData();
            }
        });

    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.BUSINESS_ACTIVITY_LIST);
    }

    @Override
    public List<BusinessActivityBean> onConvertData(String body) {
        // The body is parsed as a JSON array of BusinessActivityBean.
        return JsonConvertUtil.parseArray(body, BusinessActivityBean.class);
    }


    @Subscribe
    public void onUpdateActivityList(UpdateActivityListEvent event) {
        // Does a full refresh: back to page one and first-load state, behind the loading view.
        mPage = 1;
        setIsFirstLoad(true);
        showLoadingView();
        requestData();
    }


    @Subscribe
    public void onUpdateActivityList(BusinessActivityBean bean) {
        // A null event is ignored. A row matches only when both id and type are equal, so beans of
        // another type that share the id are left alone. Only the two time fields are copied, and
        // the whole list is redrawn afterwards.
        if (bean != null) {
            for (BusinessActivityBean data:mAdapter.getData()){
                if (TextUtils.equals(bean.getId(), data.getId())
                        && TextUtils.equals(bean.getType(), data.getType())) {
                    data.setStart_time(bean.getStart_time());
                    data.setEnd_time(bean.getEnd_time());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


}
