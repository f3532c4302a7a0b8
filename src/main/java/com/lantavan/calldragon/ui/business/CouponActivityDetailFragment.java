/*
 * Shows the participation and usage counts for a coupon activity. The activity bean comes from the
 * "data" argument. initView shows the loading view and POSTs the bean's id with type "coupon" to
 * the activity detail endpoint, and the retry listener repeats those two steps. On success, the
 * counts go into the right-hand text of two rows. A null body shows the empty view, a failure
 * shows the error view, and onAfter hides the loading view after either outcome.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ActivityDetail;
import com.lantavan.calldragon.model.response.BusinessActivityBean;
import com.lantavan.calldragon.widget.CommonTextView;

import okhttp3.Call;
import okhttp3.Response;

public class CouponActivityDetailFragment extends BaseFragment {

    private View view;
    /**
     * Null when no arguments were passed, in which case getData sends nothing.
     */
    private BusinessActivityBean mData;
    private CommonTextView mCtvUseCount;
    private CommonTextView mCtvJoinCount;
    private CommonTextView mCtvOutDateCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mData = (BusinessActivityBean) getArguments().getSerializable("data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_detail;
    }

    @Override
    protected void initView(View view) {
        mCtvJoinCount = (CommonTextView) view.findViewById(R.id.ctv_join_count);
        mCtvUseCount = (CommonTextView) view.findViewById(R.id.ctv_use_count);
        mCtvOutDateCount = (CommonTextView) view.findViewById(R.id.ctv_out_date_count);
        showLoadingView();
        getData();
        // The listener given to retryQuest repeats the initial load: it shows loading again, then
        // refetches.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
    }

    private void getData() {
        // Without a bean there is no id to send, so no request is made.
        if (mData == null) {
            return;
        }
        OkGo.<ActivityDetail>post(Urls.BUSINESS_ACTIVITY_DETAIL)
                .params("id", mData.getId())
                .params("type", "coupon")
                .execute(new JsonCallback<ActivityDetail>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(ActivityDetail data, Call call, Response response) {
                        if (data == null) {
                            showEmptyView();
                            return;
                        }
                        // The response's count fills the join row and its use value fills the use
                        // row.
                        mCtvJoinCount.setRightTextString(data.getCount());
                        mCtvUseCount.setRightTextString(data.getUse());
                    }

                    @Override
                    public void onAfter(ActivityDetail data, Exception e) {
                        super.onAfter(data, e);
                        hideLoadingView();
                    }
                });
    }
}
