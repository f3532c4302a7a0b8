/*
 * Searches circles by keyword and shows the results in a paged list. The commit button acts as
 * "cancel" while the trimmed input is empty and as "search" otherwise; the clear icon is shown to
 * match. Starting a search clears the old results, resets page to 1 and calls doSearch. doSearch
 * posts the page and keyword, replaces or appends results, and advances page after each success.
 * The retry button runs doSearch again.
 */
package com.lantavan.calldragon.ui.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.ui.circle.adapter.RecommendCircleAdapter;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 圈子搜索页面
 */

public class CircleSearchActivity extends BaseActivity {

    @BindView(R.id.ivSearch)
    ImageView mIvSearch;
    @BindView(R.id.etSearch)
    EditText mEtSearch;
    @BindView(R.id.ivClear)
    ImageView mIvClear;
    @BindView(R.id.rlSearchLayout)
    AutoRelativeLayout mRlSearchLayout;
    @BindView(R.id.tvCommit)
    TextView mTvCommit;
    @BindView(R.id.rvSearch)
    RecyclerView mRvSearch;

    private RecommendCircleAdapter momentsAdapter;
    /**
     * Next page to request. It is reset to 1 for each new search and incremented after every
     * successful response, even an empty one.
     */
    private int page = 1;


    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // Hides the shared top bar; the activity's own layout supplies the search controls.
        topBarView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_search);
        ButterKnife.bind(this);
        // Retry runs doSearch again with the current page and input text, so it repeats the
        // request that failed.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        mRvSearch.setLayoutManager(new LinearLayoutManager(mContext));
        // Leaves a right padding of 7 scaled width units beside the list.
        mRvSearch.setPadding(0, 0, AutoUtils.getPercentWidthSize(7), 0);

        // The shared circle adapter's SEARCH mode is used for search results.
        momentsAdapter = new RecommendCircleAdapter(RecommendCircleAdapter.SEARCH);

        // The empty view is made visible here so that a search with no results shows it instead of
        // a blank list.
        View emptyView = View.inflate(mContext, R.layout.view_search_empty, null);
        emptyView.findViewById(R.id.view_search_empty_layout).setVisibility(View.VISIBLE);
        momentsAdapter.setEmptyView(emptyView);

        // Dividers are 2 units high, indented 25 units on the left and drawn after the last row as
        // well.
        mRvSearch.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(2)).margin(AutoUtils.getPercentWidthSize(25), 0).showLastDivider().colorResId(R.color.gray_eeeeee).build());
        mRvSearch.setAdapter(momentsAdapter);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, so input made only of spaces counts as empty: the button
                // becomes "cancel" and the clear icon is hidden.
                if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    mTvCommit.setText("取消");
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mTvCommit.setText("搜索");
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @OnClick({R.id.ivClear, R.id.tvCommit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClear:
                // Clearing the text triggers afterTextChanged, which turns the button back into
                // "cancel" and hides the clear icon.
                mEtSearch.setText("");
                break;

            case R.id.tvCommit:
                // With empty input the button closes the screen. Otherwise old results are cleared
                // before page returns to 1, so a new search never mixes with the old list.
                if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    finish();
                } else {
                    if (momentsAdapter != null) {
                        momentsAdapter.getData().clear();
                        momentsAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                    doSearch();
                }
                break;
        }
    }

    private void doSearch() {
        showProgress("数据检索中...");
        // The keyword is sent as typed, without the trimming used for the empty check.
        OkGo.post(Urls.CIRCLE_SEARCH).tag(this).params("page", page).params("keyword", mEtSearch.getText().toString()).execute(new JsonCallback<List<CircleInfo>>() {

            @Override
            public void onAfter(List<CircleInfo> t, Exception e) {
                super.onAfter(t, e);
                hideProgress();
                // onAfter runs after both success and error; it always removes the progress dialog
                // and reveals the list.
                mRvSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<CircleInfo> data, Call call, Response response) {
                hideNetErrorView();
                if (data != null && data.size() > 0) {
                    // Page 1 replaces the list and later pages append to it. An empty or null
                    // result ends load-more.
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
                // The load-more failure state is set only while the device is connected, but the
                // network error view is shown in either case.
                if (DeviceUtils.netIsConnected(mContext)) {
                    momentsAdapter.loadMoreFail();
                }
                showNetErrorView();
            }
        });
    }
}
