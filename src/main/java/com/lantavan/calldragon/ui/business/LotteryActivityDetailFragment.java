/*
 * Shows the prize statistics of one business activity as a list. The activity bean arrives in the
 * "data" argument. initView shows the loading view and posts the bean's id with type "prize". The
 * returned ActivityDetail rows are bound to the recycler view, one row each with name, percent,
 * obtained count and user count. An error swaps in the network-error view, whose retry runs the
 * same load again.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ActivityDetail;
import com.lantavan.calldragon.model.response.BusinessActivityBean;
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LotteryActivityDetailFragment extends BaseFragment {

    private View view;
    private CommonTextView mCtvJoinCount;
    private RecyclerView mRecyclerView;
    private BusinessActivityBean mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mData stays null without arguments, yet getData calls mData.getId(), so the "data"
        // argument has to be supplied.
        if (getArguments() != null) {
            mData = (BusinessActivityBean) getArguments().getSerializable("data");
        }
    }

    @Override
    protected void initView(View view) {
        mCtvJoinCount = (CommonTextView) view.findViewById(R.id.ctv_join_count);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The loading view appears before the request, and onAfter hides it after both success and
        // error.
        showLoadingView();
        getData();
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getData();
            }
        });
    }

    private void getData() {
        OkGo.post(Urls.BUSINESS_ACTIVITY_DETAIL)
                .params("id", mData.getId())
                .params("type", "prize")
                .execute(new JsonCallback<List<ActivityDetail>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(List<ActivityDetail> activityDetails, Call call, Response response) {
                        showData(activityDetails);
                    }

                    @Override
                    public void onAfter(@Nullable List<ActivityDetail> detailList, @Nullable Exception e) {
                        super.onAfter(detailList, e);
                        hideLoadingView();
                    }
                });
    }

    private void showData(List<ActivityDetail> data) {
        // A null or empty list returns without setting an adapter or showing an empty view, so the
        // list area stays blank once loading is hidden.
        if (data == null || data.size() == 0) {
            return;
        }
        // Each successful load creates a new adapter, so a retry replaces the rows instead of
        // appending to them.
        mRecyclerView.setAdapter(new AutoQuickAdapter<ActivityDetail, AutoViewHolder>(R.layout.item_lottery_detail, data) {
            @Override
            protected void convert(AutoViewHolder helper, ActivityDetail item) {
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_rate, item.getPercent())
                        .setText(R.id.tv_people, item.getGet_count())
                        .setText(R.id.tv_use, item.getUser_count());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout resource to the base class; initView finds ctv_join_count and
        // recycler_view in it.
        return R.layout.fragment_lottery_detail;
    }
}
