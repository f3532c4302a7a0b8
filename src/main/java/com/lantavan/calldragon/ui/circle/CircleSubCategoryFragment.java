/*
 * Lists the circles of one category given by the "cate_id" argument, loading them page by page as
 * the user scrolls. initView builds the list and its empty state, then triggers the first request.
 * requestData reuses one callback that replaces the list on page 1, appends on later pages and
 * advances page after each success. The "recommend" category is special: its first page comes from
 * the recommend URL.
 */
package com.lantavan.calldragon.ui.circle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.base.view.StatusLayout;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.ui.circle.adapter.RecommendCircleAdapter;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CircleSubCategoryFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private RecommendCircleAdapter momentsAdapter;

    /**
     * Category id read from the arguments. It stays null when no arguments are given and is then
     * sent as the cate_id parameter.
     */
    private String cate_id;
    /**
     * Next page to fetch. It starts at 1 and is incremented after every successful response,
     * including an empty one.
     */
    private int page = 1;

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            cate_id = arguments.getString("cate_id");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(20)).colorResId(R.color.gray_f7f7f7).build());

        // The shared circle adapter's ALL mode is used for category lists.
        momentsAdapter = new RecommendCircleAdapter(RecommendCircleAdapter.ALL);
        // A status layout fixed in its empty state serves as the adapter's empty view.
        StatusLayout statusLayout = (StatusLayout) View.inflate(mContext, R.layout.view_status_layout, null);
        statusLayout.showEmpty();
        momentsAdapter.setEmptyView(statusLayout);
        // Scrolling near the end calls requestData, which fetches whatever page the counter holds.
        momentsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData();
            }
        }, recyclerView);

        // Retry shows the loading view again before repeating the request at the current page.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestData();
            }
        });
        // The inherited top bar is hidden because the fragment sits inside another screen's
        // layout.
        topBarView.setVisibility(View.GONE);
        recyclerView.setAdapter(momentsAdapter);
        showLoadingView();
        requestData();
    }

    private void requestData() {
        // One callback is shared by both request branches below, so paging behaves the same for
        // either URL.
        JsonCallback jsonCallback = new JsonCallback<List<CircleInfo>>() {

            @Override
            public void onAfter(List<CircleInfo> t, Exception e) {
                super.onAfter(t, e);
                hideLoadingView();
            }

            @Override
            public void onSuccess(List<CircleInfo> data, Call call, Response response) {
                hideNetErrorView();
                if (data != null && data.size() > 0) {
                    if (page == 1) {
                        momentsAdapter.setNewData(data);
                    } else {
                        momentsAdapter.addData(data);
                    }
                    momentsAdapter.loadMoreComplete();
                } else {
                    momentsAdapter.loadMoreEnd();
                }
                page++;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // While connected, only the load-more footer shows a failure. When offline, the
                // full network error view is shown instead.
                if (DeviceUtils.netIsConnected(mContext)) {
                    momentsAdapter.loadMoreFail();
                } else {
                    showNetErrorView();
                }
            }
        };

        // 推荐分类的第一页取推荐圈子，其余按分类分页加载
        if (TextUtils.equals("recommend", cate_id) && page == 1) {
            // Example: for cate_id "recommend", page 1 posts to the recommend URL with no
            // parameters and page becomes 2. The next load-more posts to the sub-category URL with
            // cate_id "recommend", page 2 and limit 20.
            OkGo.post(Urls.CIRCLE_RECOMMEND)
                    .execute(jsonCallback);
        } else {
            OkGo.post(Urls.CIRCLE_SUB_CATEGORY)
                    .params("cate_id", cate_id)
                    .params("page", page)
                    .params("limit", 20)
                    .execute(jsonCallback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }
}
