/*
 * Lists notifications of one type in a refreshable list inside a fragment. The type comes from the
 * fragment's arguments and is sent as the type parameter of each POST. initView sets up the list
 * and registers a retry action that shows the loading view and requests again. It then makes the
 * first request, and onLoadAfter hides the loading view.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.NotificationBean;
import com.lantavan.calldragon.ui.mine.adapter.NotificationAdapter;
import com.lantavan.calldragon.utils.JsonConvert;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class RemindAdnNotificationFragment extends BaseRefreshListFragment<NotificationBean, NotificationAdapter> {

    /**
     * Falls back to 1 when the arguments have no type key. The arguments themselves must be set,
     * or getArguments returns null and initView fails.
     */
    private int type = 1;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        //获取type
        type = getArguments().getInt("type", 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider is one unit tall, scaled to the screen by AutoUtils.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(1)).colorResId(R.color.divider).build());
        NotificationAdapter notificationAdapter = new NotificationAdapter();
        setAdapter(notificationAdapter);
        showLoadingView();
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestData();
            }
        });
        requestData();
    }


    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        hideLoadingView();
    }

    @Override
    public BaseRequest getDataRequest() {
        // Tagged with the fragment. The type is read on each call, so every request uses the value
        // taken from the arguments.
        return OkGo.post(Urls.DOMAIN + "400/user/message/list")
                .tag(this)
                .params("type", type);
    }

    @Override
    public List<NotificationBean> onConvertData(String s) {
        return JsonConvert.parseArray(s, NotificationBean.class);
    }
}
