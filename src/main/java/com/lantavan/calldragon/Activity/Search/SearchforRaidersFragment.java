/*
 * Shows article search results in a vertical list that grows page by page. onCreateView reads skey
 * from the host activity's intent and calls getDateList, which sends request 1 with skey, limit
 * and page. onSuccess then fills the shared raiderslist, creating the adapter on the first data
 * and notifying it after that. Reaching the end of the list fires the load-more listener, which
 * moves to the next page and requests again. Tapping a row opens a web page or a detail screen,
 * and setonActivityResult copies like state back from RaidersDetailsActivity's static map into the
 * list.
 */
package com.lantavan.calldragon.Activity.Search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.MainPage.Adapter.ArtListAdapter;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.ArtListBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.SearchInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.LoadMoreRecyclerView;
import com.lantavan.calldragon.View.RecycleViewDivider;
import com.lantavan.calldragon.listens.MyItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索Raiders
 */

public class SearchforRaidersFragment extends BaseUIFragment {

    /**
     * Auto load-more starts off and is switched on only once a response brings back enough items.
     */
    @ViewInject(R.id.lv_raiders)
    LoadMoreRecyclerView lv_raiders;
    UpdateDataLisenter updateDataLisenter;
    LinearLayoutManager linearLayoutManager;
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @ViewInject(R.id.null_view)
    RelativeLayout null_view;
    /**
     * Sent as the page size. page starts at 1: a page 1 response replaces the list, and any later
     * page is appended to it.
     */
    private int limit = 20;
    private int page = 1;
    ArtListAdapter adapter;
    /**
     * The adapter gets this same list object, so clearing or appending here and then notifying the
     * adapter is what changes the rows.
     */
    List<ArtListBean> raiderslist;
    private String skey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        View view = inflater.inflate(R.layout.listview_layout, container, false);
        ViewUtils.inject(this, view);
        linearLayoutManager = new LinearLayoutManager(lv_raiders.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_raiders.setLayoutManager(linearLayoutManager);
        lv_raiders.setHasFixedSize(true);
        ((SimpleItemAnimator) lv_raiders.getItemAnimator()).setSupportsChangeAnimations(false);
        lv_raiders.setAutoLoadMoreEnable(false);
        // The spinner shows until the first response arrives; onSuccess and onFailure turn it off
        // for request 1.
        refresh_layout.setRefreshing(true);
        refresh_layout.setColorSchemeResources(R.color.tab_sel_txt_bg);
        raiderslist = new ArrayList<ArtListBean>();
        //获取传过来的参数
        skey = getActivity().getIntent().getStringExtra("skey");
        init();
        getDateList();
        return view;
    }

    private void init() {
        // The pull gesture is disabled, so the spinner only marks the first load. Later pages come
        // from load-more.
        refresh_layout.setEnabled(false);

        lv_raiders.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Waits 1000 ms before moving to the next page. For example, after the first
                // batch, page goes from 1 to 2 and the request asks for page=2 with limit=20.
                lv_raiders.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getDateList();
                    }
                }, 1000);

            }
        });

    }


    /**
     * Runs again on every response and replaces the listener. The listener reads raiderslist when
     * a row is tapped, so the position indexes the current list.
     */
    private void initRaiderslist() {

        if (adapter != null) {
            adapter.setOnItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArtListBean bean = raiderslist.get(postion);
                    // A non-empty jump URL opens the web view. Otherwise the detail screen gets
                    // the article id, the node name and the row position.
                    if (!TextUtils.isEmpty(bean.getJump_url()) ) {
                        //跳转外面的网页
                        Intent intent = new Intent(context, WebViewTitleActivity.class);
                        intent.putExtra("url", bean.getJump_url());
                        startActivity(intent);

                    } else {

                        Intent intent = new Intent(context, RaidersDetailsActivity.class);
                        intent.putExtra("typeID", bean.getArticle_id());
                        //传递当前的类型名称
                        intent.putExtra("typeName", bean.getNode_name());
                        intent.putExtra("item_index", postion);
                        startActivity(intent);
                    }
                }
            });
        }


    }

    /**
     * Handles the data the same way as onSuccess's request 1, with two differences: the page comes
     * from the argument and the load-more threshold is 20 items. It does not stop the spinner.
     */
    public void addData(SearchInfoBean dataBean, int page) {

        // A null article list counts as no results: the empty view is shown and the refresh layout
        // is hidden.
        if (dataBean.getArticle() != null) {
            if (page == 1) {
                raiderslist.clear();
            }
            raiderslist.addAll(dataBean.getArticle());
            if (adapter == null) {
                adapter = new ArtListAdapter(context, raiderslist, this);
                lv_raiders.setAdapter(adapter);
                lv_raiders.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));
            } else {
                adapter.notifyDataSetChanged();
            }

            lv_raiders.notifyMoreFinish(false);
            // Load-more is enabled only when a batch has at least 20 items. A smaller batch leaves
            // the setting as it was.
            if (dataBean.getArticle().size() >= 20) {
                lv_raiders.setAutoLoadMoreEnable(true);
            }
            initRaiderslist();
        } else {
            null_view.setVisibility(View.VISIBLE);
            refresh_layout.setVisibility(View.GONE);

        }

    }


    /**
     * Redraws every row. Does nothing until the first data has created the adapter.
     */
    public void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }


    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // notifyMoreFinish(false) ends the load-more state so the list can trigger another load.
        if (requestId == 1) {
            lv_raiders.notifyMoreFinish(false);
            refresh_layout.setRefreshing(false);

        }

    }


    public void setUpdateDataLisenter(UpdateDataLisenter updateDataLisenter) {
        this.updateDataLisenter = updateDataLisenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setonActivityResult(requestCode, resultCode, data);
    }

    public void setonActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2001 is handled here.
        if (requestCode == 2001) {

            // The detail screen fills this static map. A missing typeID means there is nothing to
            // apply.
            Object typeIDObject = RaidersDetailsActivity.hmtype.get(
                    "typeID");
            if (typeIDObject != null) {
                String typeID = (String) RaidersDetailsActivity.hmtype.get(
                        "typeID");
                // These casts unbox the values, so whenever typeID is present the map must also
                // hold Is_like, like_count and item_position, or a NullPointerException is thrown.
                boolean Is_like = (boolean) RaidersDetailsActivity.hmtype.get(
                        "Is_like");
                int like_count = (int) RaidersDetailsActivity.hmtype.get(
                        "like_count");
                int index = (int) RaidersDetailsActivity.hmtype.get(
                        "item_position");
                if (raiderslist != null) {
                    // Updates every row whose article id matches, not just the first one.
                    for (int i = 0; i < raiderslist.size(); i++) {

                        if (raiderslist.get(i).getArticle_id().equals(typeID)) {
                            raiderslist.get(i).setIs_like(Is_like);
                            raiderslist.get(i).setInit_like_count(like_count);
                        }
                    }

                    // Only the row at the stored position is redrawn, even if the loop changed
                    // other rows.
                    lv_raiders.notifyRerfreshIndex(index);
                }
            }
        }
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1: {
                    refresh_layout.setRefreshing(false);

                    // Parses the response's "data" field into a SearchInfoBean.
                    SearchInfoBean dataBean = result.getBeanWithDataName("data", SearchInfoBean.class);

                    if (dataBean.getArticle() != null) {
                        if (page == 1) {
                            raiderslist.clear();
                        }
                        raiderslist.addAll(dataBean.getArticle());
                        if (adapter == null) {
                            adapter = new ArtListAdapter(context, raiderslist, this);
                            lv_raiders.setAdapter(adapter);
                            lv_raiders.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        lv_raiders.notifyMoreFinish(false);
                        // The threshold here is 10. For example, a batch of 12 items enables
                        // load-more, while a batch of 9 leaves it as it was.
                        if (dataBean.getArticle().size() >= 10) {
                            lv_raiders.setAutoLoadMoreEnable(true);
                        }

                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        initRaiderslist();

                    } else {
                        null_view.setVisibility(View.VISIBLE);
                        refresh_layout.setVisibility(View.GONE);

                    }

                }
                break;
            }

        } else {
            // A failed result also stops the spinner and ends load-more for request 1. The toast
            // is shown for any request id.
            if (requestId == 1) {
                lv_raiders.notifyMoreFinish(false);
                refresh_layout.setRefreshing(false);

            }
            ToastUtil.show(context, result.getErrorMessage());

        }
    }

    /**
     * Request id 1 ties this call to the case 1 handling in onSuccess and onFailure.
     */
    void getDateList() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("skey", skey);
        obj.put("limit", limit);
        obj.put("page", page);
        // trace is added only while a user is signed in, that is, while userInfoBean is non-null.
        if (MyApplication.userInfoBean != null) {
            obj.put("trace", MyApplication.getTrace());
        }
        doGetRequest(1, UrlManager.getSearch, obj);
    }

    public interface UpdateDataLisenter {
        void upToRefresh();

        void downToRefresh();
    }
}
