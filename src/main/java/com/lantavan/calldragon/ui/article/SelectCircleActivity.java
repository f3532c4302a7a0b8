/*
 * Loads the circles the user belongs to from the server and lets the user pick one to publish
 * into. onCreate builds the list and then calls getData. getData also serves as the retry action,
 * so a network error can be retried from the status view. The request reports its result through
 * showNetErrorView, showEmptyView or the adapter, and onAfter always hides the loading view.
 * Tapping a row returns that CircleInfo to the caller with RESULT_OK.
 */
package com.lantavan.calldragon.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.model.response.MyCircle;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCircleActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private Adapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle);
        initView();
        // Registers getData as the retry action before the first call, so the error view set up in
        // onError already has something to run.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("选择发布到圈子");
        // Set here in initTopBar instead of onCreate; it is shown when the request succeeds but
        // returns no circles.
        statusLayout.setEmptyText("暂无加入的圈子\n到\"发现\"中关注感兴趣的圈子");
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // This activity listens for clicks on the list view itself, but its onClick has no cases,
        // so those clicks do nothing.
        mRecyclerView.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.gray_eeeeee).size(AutoUtils.getPercentHeightSize(2)).build());
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
        // The selected CircleInfo goes straight into the intent as an extra, so CircleInfo must be
        // a type Intent.putExtra accepts, such as Serializable or Parcelable.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent();
                // The caller reads it under "CircleData".
                intent.putExtra("CircleData", mAdapter.getData().get(i));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Requests page 1 with a limit of 100000, so all of the user's circles come back in one page
     * and no paging is done.
     */
    private void getData() {
        showLoadingView();
        OkGo.post(Urls.CIRCLE_MY_CIRCLE).tag(this)
                .params("page", 1)
                .params("limit", "100000")
                .execute(new JsonCallback<MyCircle>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(MyCircle myCircle, Call call, Response response) {
                        // A null body, a null list and an empty list are all shown as the empty
                        // view; only a non-empty list replaces the adapter data.
                        if (myCircle == null || myCircle.getList() == null || myCircle.getList().size() == 0) {
                            showEmptyView();
                        } else {
                            mAdapter.setNewData(myCircle.getList());
                        }
                    }

                    @Override
                    public void onAfter(MyCircle myCircle, Exception e) {
                        super.onAfter(myCircle, e);
                        hideLoadingView();
                    }
                });
    }

    private static class Adapter extends AutoQuickAdapter<CircleInfo, AutoViewHolder> {

        private Adapter() {
            // Starts with an empty list so getData has a list to replace and item clicks index
            // into real data.
            super(R.layout.item_select_circle_list, new ArrayList<CircleInfo>());
        }

        @Override
        protected void convert(AutoViewHolder viewHolder, CircleInfo item) {
            viewHolder.setText(R.id.tv_name, item.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
