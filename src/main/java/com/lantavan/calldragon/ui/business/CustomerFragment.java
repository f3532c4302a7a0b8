/*
 * Shows the customer list: it fetches customers by POST, sorts them, shows them in a RecyclerView,
 * and adds an A–Z/# side index that jumps to each letter's first customer. The first fetch waits
 * for the first layout pass, because only then can the status area's top margin be worked out from
 * the header views' measured heights. The fragment joins the default EventBus from onCreate to
 * onDestroy, and any UpdateCustomerListEvent, such as those posted by CustomerInformationFragment
 * after an add or edit, triggers a fresh fetch. The loaded list is also what gets passed on when
 * the user opens the screen for adding a consumption record.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.Customer;
import com.lantavan.calldragon.ui.business.adapter.CustomerAdapter;
import com.lantavan.calldragon.ui.business.event.UpdateCustomerListEvent;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SideLetterBar;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SideLetterBar sideLetterBar;

    private SuperTextView mStvSearch;
    private AutoFrameLayout mSearchLayout;
    private TextView mTvAddContact;
    private TextView mTvAddConsumptionRecord;
    private CustomerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void initTopBar(TopBarView view) {
        view.setTitle("客户");
        // The retry action on the error view shows the loading state again and repeats the same
        // fetch that the first layout pass starts.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getData();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for every UpdateCustomerListEvent while registered, so the list is refetched after a
     * customer is added or edited elsewhere.
     */
    @Subscribe
    public void onCustomerChanged(UpdateCustomerListEvent event) {
        getData();
    }

    private void getData() {
        // A null or empty result goes through showData to the empty view, and a failed request
        // shows the network error view. In both cases onAfter clears the loading view.
        OkGo.<List<Customer>>post(Urls.BUSINESS_CUSTOMER_LIST)
                .execute(new JsonCallback<List<Customer>>() {
                    @Override
                    public List<Customer> convertData(String data) throws Exception {
                        List<Customer> list = super.convertData(data);
                        if (list == null) return null;
                        // Sorting uses Customer's own natural ordering. It happens in convertData,
                        // so onSuccess already receives the ordered list the side index relies on.
                        Collections.sort(list);
                        return list;
                    }

                    @Override
                    public void onSuccess(List<Customer> response, Call call, Response raw) {
                        showData(response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showNetErrorView();
                    }

                    @Override
                    public void onAfter(@Nullable List<Customer> customers, @Nullable Exception e) {
                        super.onAfter(customers, e);
                        hideLoadingView();
                    }
                });
    }

    private void showData(List<Customer> data) {
        if (data == null || data.size() == 0) {
            showEmptyView();
            return;
        }
        // The adapter's data is replaced wholesale, so a refetch after an event never duplicates
        // rows.
        mAdapter.setNewData(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        TextView tvOverlay = (TextView) rootView.findViewById(R.id.tv_letter_overlay);
        sideLetterBar = ((SideLetterBar) rootView.findViewById(R.id.side_letter_bar));
        mStvSearch = rootView.findViewById(R.id.stv_search);
        mSearchLayout = rootView.findViewById(R.id.search_layout);
        mTvAddContact = rootView.findViewById(R.id.tv_add_customer);
        mTvAddConsumptionRecord = rootView.findViewById(R.id.tv_add_consumption_record);

        mSearchLayout.setOnClickListener(this);
        mTvAddContact.setOnClickListener(this);
        mTvAddConsumptionRecord.setOnClickListener(this);

        mAdapter = new CustomerAdapter();
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        sideLetterBar.setOverlay(tvOverlay);
        // There are 27 index entries, and "#" comes last for names that start outside A–Z.
        sideLetterBar.setSideLetter(new String[]{
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
        });
        sideLetterBar.setLetterTextColor(UiUtils.getColor(mContext, R.color.gray_666666), UiUtils.getColor(mContext, R.color.black_0a0a0a));
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = mAdapter.getLetterPosition(letter);
                // A negative position is ignored, so touching a letter with no customers leaves
                // the scroll where it is.
                if (position >= 0) {
                    // An offset of 0 puts the letter's first customer at the very top of the list,
                    // not just somewhere on screen.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        mTvAddConsumptionRecord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that margin setup and the first fetch run
                // once. Without this, every later layout pass would reload the list.
                mTvAddConsumptionRecord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) statusLayout.getLayoutParams();
                // The status views start below the search bar and both add buttons. For example,
                // with heights of 100, 80 and 80 px, topMargin is 260 plus the scaled 2-unit gap.
                params.topMargin = mSearchLayout.getHeight() + mTvAddConsumptionRecord.getHeight() + mTvAddContact.getHeight() + AutoUtils.getPercentHeightSize(2);
                statusLayout.setLayoutParams(params);

                showLoadingView();
                getData();
            }
        });
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // The content layout is made visible again after each base status view, so the header and
        // buttons stay on screen during loading, error and empty states.
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_customer:
                nextActivity(AddCustomerActivity.class);
                break;
            case R.id.tv_add_consumption_record:
                onAddConsumptionRecord();
                break;
            case R.id.search_layout:
                break;
        }
    }

    private void onAddConsumptionRecord() {
        // With no customers loaded, the tap does nothing, because the next screen needs a list to
        // choose from.
        if (mAdapter.getData().size() == 0) return;
        Intent intent = new Intent();
        // The cast lets the list travel as a Serializable extra under "data". It relies on the
        // adapter holding an ArrayList.
        intent.putExtra("data", (ArrayList<Customer>) mAdapter.getData());
        nextActivity(intent, AddConsumptionRecordActivity.class);
    }
}
