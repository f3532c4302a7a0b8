/*
 * Lets the user type a keyword, posts it to the destination search endpoint and shows the returned
 * cities as tags in a flow layout. The activity is subscribed to EventBus from onCreate to
 * onDestroy, and any TravelDestinationTagClickEvent closes it, so choosing a result returns to the
 * previous screen while other subscribers react to the same event.
 */
package com.lantavan.calldragon.ui.travel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.TravelDestinationTagClickEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.TravelDestination;
import com.lantavan.calldragon.ui.travel.adapter.CityTagAdapter;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchTravelDestinationActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtKeyword;
    private TagFlowLayout mTflResult;
    private CityTagAdapter mAdapter;
    private TextView mTvSearch;
    private ImageView mIvBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_destination_search);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the shared top bar because this layout supplies its own back and search controls.
     */
    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setVisibility(View.GONE);
    }

    /**
     * Sends the current text as the "name" parameter, even when it is empty. On success every tag
     * is replaced with the returned children list; on failure the adapter is untouched, so earlier
     * results stay on screen.
     */
    private void search() {
        OkGo.post(Urls.TRAVEL_SEARCH_DESTINATION)
                .params("name", mEtKeyword.getText().toString())
                .execute(new DialogCallback<List<TravelDestination.ProviceBean.ChildrenBean>>() {

                    @Override
                    public void onSuccess(List<TravelDestination.ProviceBean.ChildrenBean> childrenBeen, Call call, Response response) {
                        mAdapter.setData(childrenBeen);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mTflResult = (TagFlowLayout) findViewById(R.id.tfl_result);

        // Starts with an empty list so the flow layout has an adapter before the first search;
        // search() later swaps data into this same adapter.
        mAdapter = new CityTagAdapter(mContext, new ArrayList<TravelDestination.ProviceBean.ChildrenBean>());
        mTflResult.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    /**
     * A tag click event closes the search screen, wherever it was posted.
     */
    @Subscribe
    public void onTagClick(TravelDestinationTagClickEvent event) {
        finish();
    }
}
