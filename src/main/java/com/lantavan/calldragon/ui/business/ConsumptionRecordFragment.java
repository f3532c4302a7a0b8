/*
 * Lists a customer's consumption records, fetched by a POST keyed on the customer id from the
 * fragment arguments. Loading starts only after the add button has been laid out, so the status
 * layout (loading, empty or error) can be pushed below the button. The add button opens
 * AddConsumptionRecordActivity for a result, and a RESULT_OK return fetches again. Tapping a row
 * opens ConsumptionDetailActivity with the customer id and the record id. Each response goes
 * through showData, which either shows the empty state or replaces the adapter's list.
 */
package com.lantavan.calldragon.ui.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ConsumptionRecord;
import com.lantavan.calldragon.model.response.Customer;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ConsumptionRecordFragment extends BaseFragment {
    private SuperTextView mStvAddRecord;
    private RecyclerView mRecyclerView;
    /**
     * Read from the "id" argument. It is sent as customer_id in getData and passed on to the
     * detail screen, and it stays null when no arguments were given.
     */
    private String mCustomerId;
    /**
     * Serialized customer from the "customer" argument, handed on as the "customer" extra to the
     * add-record screen.
     */
    private Customer mCustomer;
    private Adapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCustomerId = bundle.getString("id");
            mCustomer = (Customer) bundle.getSerializable("customer");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consumption_record;
    }

    @Override
    protected void initView(View view) {
        mStvAddRecord = (SuperTextView) view.findViewById(R.id.stv_add_record);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);

        mStvAddRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("customer", mCustomer);
                // Request code 0. onActivityResult does not check the code and reloads on any
                // RESULT_OK.
                nextActivityForResult(intent, AddConsumptionRecordActivity.class, 0);
            }
        });

        // Once the add button is measured, push the status layout below it and start loading
        mStvAddRecord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the margin change below, which triggers another layout
                // pass, does not rerun this callback and start a second request.
                mStvAddRecord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ((ViewGroup.MarginLayoutParams) statusLayout.getLayoutParams()).topMargin = mStvAddRecord.getHeight();
                showLoadingView();
                getData();
            }
        });
    }

    /**
     * Each of the three status overrides makes contentLayout visible again after the base class
     * shows its status view, so the add button stays on screen during loading, empty and error
     * states.
     */
    @Override
    public void showEmptyView() {
        super.showEmptyView();
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void getData() {
        OkGo.<List<ConsumptionRecord>>post(Urls.BUSINESS_CONSUMPTION_RECORD)
                .params("customer_id", mCustomerId)
                .execute(new JsonCallback<List<ConsumptionRecord>>() {
                    @Override
                    public void onSuccess(List<ConsumptionRecord> data, Call call, Response response) {
                        showData(data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mAdapter.loadMoreFail();
                        hideLoadingView();
                    }

                    @Override
                    public void onAfter(List<ConsumptionRecord> data, Exception e) {
                        super.onAfter(data, e);
                        hideLoadingView();
                    }
                });
    }

    private void showData(List<ConsumptionRecord> data) {
        // Null and an empty list are handled the same way: the empty view is shown and the adapter
        // keeps whatever list it already had.
        if (data == null || data.size() == 0) {
            showEmptyView();
            return;
        }
        hideEmptyView();
        // setNewData replaces the whole list rather than appending to it, so a reload after adding
        // a record shows the full fresh list.
        mAdapter.setNewData(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    private class Adapter extends AutoQuickAdapter<ConsumptionRecord, AutoViewHolder> {

        Adapter() {
            super(R.layout.item_consumption_record, new ArrayList<ConsumptionRecord>());
        }

        @Override
        protected void convert(final AutoViewHolder holder, final ConsumptionRecord item) {
            // Subtracting the header count turns the layout position into an index into getData().
            // With no headers, layout position 3 maps to record 3.
            final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            if (position == getData().size() - 1) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(4);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(4);
            }
            // The mark is rendered as HTML, and the price goes through NumberUtils.formatMoney
            // with a ￥ prefix.
            holder
                    .setText(R.id.tv_title, Html.fromHtml(item.getMark()))
                    .setText(R.id.tv_time, item.getMinuteDate())
                    .setText(R.id.tv_money, "￥" + NumberUtils.formatMoney(item.getPrice()));
            // The listener is set again on every bind, so a recycled row opens the record now
            // bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("customer_id", mCustomerId);
                    intent.putExtra("id", item.getId());
                    nextActivity(intent, ConsumptionDetailActivity.class);
                }
            });
            // Show the month header only when the month changes from the previous record
            if (position == 0 || !TextUtils.equals(mData.get(position - 1).getMonthDate(), item.getMonthDate())) {
                // For records whose months are A, A, B, positions 0 and 2 take this branch and
                // position 1 takes the else branch.
                holder.setGone(R.id.tv_month, true);
            } else {
                holder.setGone(R.id.tv_month, false);
            }
        }
    }
}
