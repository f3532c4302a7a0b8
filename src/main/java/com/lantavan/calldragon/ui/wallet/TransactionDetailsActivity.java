/*
 * Shows the wallet's income totals in a sized header card, with a paged list of bills below it.
 * onCreate binds the views, sizes the card from the screen width and attaches a load-more
 * listener. It then runs getData, which fills the three totals and replaces the list with the
 * first batch of bills. Scrolling to the end calls getTransactionDetails, which fetches the page
 * held in mPage and appends it. mPage is shared state: each successful load advances it, so the
 * first load-more asks for page 2.
 */
package com.lantavan.calldragon.ui.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.TransactionDetail;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class TransactionDetailsActivity extends BaseActivity {
    private TextView mTvRevenueExpenditure;
    private TextView mTvDayIncome;
    private TextView mTvMonthIncome;
    private TextView mTvTotalIncome;
    private AutoRelativeLayout mLayoutRevenueExpenditure;
    private RecyclerView mRecyclerView;
    /**
     * This is the next page to request on load-more. It starts at 1 and becomes 2 once getData has
     * loaded the first batch.
     */
    private int mPage = 1;
    private Adapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transation_details);
        initView();
        // getData must run after initView, because its callback writes to the text views and to
        // mAdapter created there.
        getData();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("交易明细");
    }

    private void initView() {
        mTvRevenueExpenditure = (TextView) findViewById(R.id.tv_revenue_expenditure);
        mTvDayIncome = (TextView) findViewById(R.id.tv_day_income);
        mTvMonthIncome = (TextView) findViewById(R.id.tv_month_income);
        mTvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        mLayoutRevenueExpenditure = (AutoRelativeLayout) findViewById(R.id.layout_revenue_expenditure);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        // The card width is the screen width less 60 scaled units. The height keeps a 351:127
        // ratio, so w = 1020 gives h = 1020 * 127 / 351 = 369 after integer division.
        int w = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(60);
        int h = w * 127 / 351;
        // The heading's top margin is half of (130/510 of the card height minus 34 scaled units).
        // With h = 369 the first part is 47970 / 510 = 94. If the scaled 34 came out as 30, the
        // margin would be (94 - 30) / 2 = 32.
        int margin = h * 130 / 510 - AutoUtils.getPercentHeightSize(34);
        margin /= 2;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTvRevenueExpenditure.getLayoutParams();
        params.topMargin = margin;
        mLayoutRevenueExpenditure.getLayoutParams().width = w;
        mLayoutRevenueExpenditure.getLayoutParams().height = h;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
        // Fires when the list reaches its end. The next page is requested with the current mPage.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getTransactionDetails();
            }
        }, mRecyclerView);
    }

    private void getTransactionDetails() {
        GetRequest request = OkGo.<TransactionDetail>get(Urls.WALLET_TRANSACTION_DETAIL)
                .params("page", mPage);
        request.execute(new JsonCallback<TransactionDetail>() {
            @Override
            public void onSuccess(TransactionDetail transactionDetail, Call call, Response response) {
                // A null response, a null bill list or an empty bill list calls loadMoreEnd(true),
                // which ends paging.
                if (transactionDetail != null && transactionDetail.getBill() != null && transactionDetail.getBill().size() != 0) {
                    if (transactionDetail.getBill().size() > 0) {
                        mAdapter.addData(transactionDetail.getBill());
                        // The page advances only after bills were appended.
                        ++mPage;
                    }
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // mPage is left unchanged, so the next load-more attempt requests the same page
                // again.
                mAdapter.loadMoreFail();
            }
        });
    }

    private void getData() {
        // The progress indicator is hidden in onAfter, which runs whether the request succeeds or
        // fails.
        showProgress();
        OkGo.<TransactionDetail>get(Urls.WALLET_TRANSACTION_DETAIL).execute(new JsonCallback<TransactionDetail>() {
            @Override
            public void onSuccess(TransactionDetail transactionDetail, Call call, Response response) {
                // A null body leaves the totals and the list as they are in the layout. onAfter
                // still hides the progress.
                if (transactionDetail == null) {
                    return;
                }
                mTvDayIncome.setText(NumberUtils.formatMoney(transactionDetail.getTodayAmonat()));
                mTvMonthIncome.setText(NumberUtils.formatMoney(transactionDetail.getMonthAmount()));
                mTvTotalIncome.setText(NumberUtils.formatMoney(transactionDetail.getTotalAmonat()));

                // setNewData replaces whatever the list held. The increment then makes the first
                // load-more request page 2.
                mAdapter.setNewData(transactionDetail.getBill());
                ++mPage;
            }

            @Override
            public void onAfter(TransactionDetail transactionDetail, Exception e) {
                super.onAfter(transactionDetail, e);
                hideProgress();
            }
        });


    }

    /**
     * Binds one bill per row. It starts with an empty ArrayList, which getData replaces and
     * getTransactionDetails appends to.
     */
    private class Adapter extends AutoQuickAdapter<TransactionDetail.BillBean, AutoViewHolder> {

        Adapter() {
            super(R.layout.item_transation_details_list, new ArrayList<>());
        }

        @Override
        protected void convert(AutoViewHolder helper, TransactionDetail.BillBean item) {
            if (helper.getLayoutPosition() - getHeaderLayoutCount() == getData().size() - 1) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
                params.bottomMargin = AutoUtils.getPercentHeightSize(4);
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
                params.bottomMargin = AutoUtils.getPercentHeightSize(4);
            }

            // The message is rendered from HTML and the Unix timestamp is shown to the second. The
            // amount goes through formatMoney, and its sign is set separately in tv_sign.
            helper.setText(R.id.tv_content, Html.fromHtml(item.getMessage()))
                    .setText(R.id.tv_time, TimeUtil.timeStamp2Date(item.getTime(), "yyyy-MM-dd HH:mm:ss"))
                    .setText(R.id.tv_money, NumberUtils.formatMoney(item.getAmount()));

            ImageLoader.load(mContext, item.getIcon_url(), (ImageView) helper.getView(R.id.iv_icon));
            // A bill_type of "1" shows "+". Any other value, including null, shows "-", because
            // TextUtils.equals accepts null.
            if (TextUtils.equals(item.getBill_type(), "1")) {
                helper.setText(R.id.tv_sign, "+");
            } else {
                helper.setText(R.id.tv_sign, "-");
            }
        }
    }

}
