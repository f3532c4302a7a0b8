/*
 * Shows a paged, pull-to-refresh list of articles for the category id passed in the starting
 * Intent, and opens either a web page or a detail screen when a row is tapped. getListDate sends
 * request id 1 with node_id, limit and page; onSuccess for id 1 clears the list on page 1 or
 * appends to it, and creates the adapter lazily on the first non-empty page. Pull-to-refresh
 * resets page to 1, while load-more bumps page after a one-second delay. When a detail screen
 * returns with request code 2001, like state is copied back from RaidersDetailsActivity.hmtype,
 * and request id 13 toggles the favourite on the adapter's current row.
 */
package com.lantavan.calldragon.Activity.RaidersDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.MainPage.Adapter.ArtListAdapter;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.ArtListBean;
import com.lantavan.calldragon.Model.LikeStuteBean;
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

/***
 * 攻略列表
 */
public class RaidersListActivity extends BaseUIActivity {

    /**
     * Holds the activity itself and is used for the layout manager, adapter, intents and most
     * toasts.
     */
    private Context mContext;


    /**
     * These views are filled by ViewUtils.inject in onCreate.
     */
    @ViewInject(R.id.lv_raiders)
    LoadMoreRecyclerView lv_raiders;
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @ViewInject(R.id.centerTitle)
    TextView centerTitle;
    /**
     * Backing list handed to the adapter, so clearing or appending here followed by a notify call
     * is what the list displays.
     */
    List<ArtListBean> raiderslist;
    /**
     * Stays null until the first list response with at least one item arrives.
     */
    ArtListAdapter adapter = null;
    private String typeID, typeName;
    private int limit = 20;
    /**
     * Pages are 1-based, and page is sent with limit as the page size on every list request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raiderslist_activity);
        // Must run after setContentView, because injection looks the annotated ids up in the
        // inflated layout.
        ViewUtils.inject(this);
        mContext = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_raiders.setLayoutManager(linearLayoutManager);
        lv_raiders.setHasFixedSize(true);
        // Auto load-more stays off until a response brings at least 10 items.
        lv_raiders.setAutoLoadMoreEnable(false);
        refresh_layout.setColorSchemeResources(R.color.tab_sel_txt_bg);
        // The spinner is shown up front because the first load starts in onCreate, and the
        // response handlers clear it.
        refresh_layout.setRefreshing(true);
        raiderslist = new ArrayList<>();
        setHeadView(R.drawable.btn_back, "", "列表", 0, "", this, null);
        // typeID becomes node_id in every request and typeName becomes the centre title; either is
        // null if the extra is absent.
        typeID = getIntent().getStringExtra("typeID");
        typeName = getIntent().getStringExtra("typeName");
        getListDate();
        init();
    }

    /**
     * 界面初始化
     */
    private void init() {
        centerTitle.setText(typeName);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
                page = 1;
                getListDate();

            }
        });

        lv_raiders.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is only incremented inside the delayed task, 1000 ms after load-more fires,
                // and then the next page is requested.
                lv_raiders.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getListDate();
                    }
                }, 1000);
            }
        });
    }


    /**
     * 监听
     */
    private void initRaiderslist() {
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // The click position indexes raiderslist directly, because the adapter was built
                // on this same list.
                ArtListBean bean = raiderslist.get(postion);
                // A non-empty jump_url opens it in a web view; otherwise the article id goes to
                // the detail screen under the "typeID" key.
                if (!TextUtils.isEmpty(bean.getJump_url())) {
                    Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                    intent.putExtra("url", bean.getJump_url());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, RaidersDetailsActivity.class);
                    intent.putExtra("typeID", bean.getArticle_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setonActivityResult(requestCode, resultCode, data);
    }

    /**
     * For request code 2001 it reads the static hmtype map filled by the detail screen, using the
     * keys typeID, Is_like and like_count.
     */
    public void setonActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2001) {
            Object typeIDObject = RaidersDetailsActivity.hmtype.get("typeID");
            // Only typeID is null-checked; Is_like and like_count are cast and unboxed directly.
            if (typeIDObject != null) {
                String typeID = (String) RaidersDetailsActivity.hmtype.get("typeID");
                boolean Is_like = (boolean) RaidersDetailsActivity.hmtype.get("Is_like");
                int like_count = (int) RaidersDetailsActivity.hmtype.get("like_count");
                if (raiderslist != null) {
                    for (int i = 0; i < raiderslist.size(); i++) {
                        // Every row with the matching article id gets the new like flag and count,
                        // then the whole list is redrawn.
                        if (raiderslist.get(i).getArticle_id().equals(typeID)) {
                            raiderslist.get(i).setIs_like(Is_like);
                            raiderslist.get(i).setInit_like_count(like_count);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The rightImage header view closes the activity.
            case R.id.rightImage:
                finish();
                break;
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // Only the list request stops the load-more and refresh indicators, but the toast appears
        // for any failed request id.
        if (requestId == 1) {
            lv_raiders.notifyMoreFinish(false);
            refresh_layout.setRefreshing(false);
        }
        ToastUtil.show(context, "内容贪玩跑丢，先去别处逛逛吧~");
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);

        if (result.isSuccess()) {
            switch (requestId) {
                // Favourite toggle: data equal to 1 means the item is now favourited and calls
                // setPoint(true); any other value calls setPoint(false).
                case 13:
                    Gson gson = new Gson();
                    LikeStuteBean bean = gson.fromJson(result.getResultString(),
                            LikeStuteBean.class);
                    if (bean.getData() == 1) {
                        ToastUtil.show(mContext, "收藏成功");
                        setPoint(true);
                    } else {
                        ToastUtil.show(mContext, "取消收藏成功");
                        setPoint(false);
                    }
                    break;
                case 1:
                    List<ArtListBean> dataBean = result.getListBean("data", ArtListBean.class);
                    // A null or empty page stops the indicators and returns before the list or
                    // adapter is touched.
                    if (dataBean == null || dataBean.size() == 0) {
                        lv_raiders.notifyMoreFinish(false);
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        return;
                    }
                    // Page 1 replaces the contents and later pages append; for example, refreshing
                    // after three pages clears everything and then shows only the new first page.
                    if (page == 1) {
                        raiderslist.clear();
                    }
                    raiderslist.addAll(dataBean);
                    if (adapter == null) {
                        adapter = new ArtListAdapter(mContext, raiderslist);
                        lv_raiders.setAdapter(adapter);
                        lv_raiders.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lv_raiders.notifyMoreFinish(false);
                    // Ten or more items turn auto load-more on; a shorter page does not turn it
                    // back off.
                    if (dataBean.size() >= 10) {
                        lv_raiders.setAutoLoadMoreEnable(true);
                    }

                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    // The item click listener is set again on every successful list response.
                    initRaiderslist();

                    break;
                default:
                    break;
            }

        } else {
            if (requestId == 1) {
                lv_raiders.notifyMoreFinish(false);
                refresh_layout.setRefreshing(false);
            }
            ToastUtil.show(context, "内容贪玩跑丢，先去别处逛逛吧~");
        }
    }

    /**
     * Request id 1 routes the reply to case 1 in onSuccess and to the list branch of onFailure.
     */
    void getListDate() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("node_id", typeID);
        obj.put("limit", limit);
        obj.put("page", page);
        doGetRequest(1, UrlManager.menuList, obj);
    }


    /**
     * Changes the row at adapter.getPoint(): it sets the like flag and moves the count by one (5
     * becomes 6 on like, 4 on unlike), then redraws only that row; any exception is printed and
     * otherwise ignored.
     */
    public void setPoint(boolean like) {
        try {
            ((ArtListBean) adapter.getItem(adapter.getPoint())).setIs_like(like);
            int count = ((ArtListBean) adapter.getItem(adapter.getPoint())).getInit_like_count();
            if (like) {
                ((ArtListBean) adapter.getItem(adapter.getPoint())).setInit_like_count(++count);
            } else {
                ((ArtListBean) adapter.getItem(adapter.getPoint())).setInit_like_count(--count);
            }
            Log.e("appdev", "收藏操作");
            adapter.notifyItemChanged(adapter.getPoint());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
