/*
 * Each tap on the search button sends a GET with the trimmed keyword, tagged with this activity.
 * The reply replaces the two-column grid's data, or clears the grid when the result is null.
 * Requests still pending at destruction are cancelled by that same tag.
 */
package com.lantavan.calldragon.ui.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.FindSearchResultBean;
import com.lantavan.calldragon.widget.FullyGridLayoutManager;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 找货关键字搜索: the goods whose names hold the keyword, in the grid of the find page.
 */
public class FindSearchActivity extends BaseActivity {

    private EditText etKeyword;
    private FindAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_search);
        setAnalyticsPageName("找货关键字搜索");
        etKeyword = findViewById(R.id.et_keyword);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Two columns per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        mAdapter = new FindAdapter();
        recyclerView.setAdapter(mAdapter);
        // Only the search button gets this listener, so onClick starts a search without checking
        // which view was clicked.
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("关键字搜索");
    }

    @Override
    public void onClick(View v) {
        // The keyword is read and trimmed at tap time; an empty string is still sent, since
        // nothing here stops it.
        OkGo.get(Urls.FIND_GOODS_SEARCH).tag(this)
                .params("keyword", etKeyword.getText().toString().trim())
                .execute(new DialogCallback<FindSearchResultBean>() {
                    @Override
                    public void onSuccess(FindSearchResultBean result, Call call, Response response) {
                        // No result at all comes as empty data, which leaves result null.
                        mAdapter.setNewData(result == null ? null : result.getData());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the tag set in onClick, so responses still pending for this screen are dropped
        // instead of reaching a finished activity's adapter.
        OkGo.getInstance().cancelTag(this);
    }
}
