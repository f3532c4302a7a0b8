/*
 * Shows a paged grid of hot goods with pull-down refresh and pull-up paging, and keeps each item's
 * like state in step with the details screen. getDateList sends GET request id 1 with limit and
 * page. The base fragment's onSuccess or onFailure callbacks then stop the refresh indicator. On
 * success, page 1 replaces the list and later pages are appended; on failure, page is rolled back.
 * Tapping an item starts GoodsDetailsActivity for result 2002, and on return the static
 * GoodsDetailsActivity.hmtype map updates the matching goods.
 */
package com.lantavan.calldragon.Activity.hot;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.Activity.hot.adapter.CarGridViewAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.GoodsBean;
import com.lantavan.calldragon.Model.HotGoodsBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotFragment extends BaseUIFragment {
    CarGridViewAdapter adapter;
    @ViewInject(R.id.hot_gridview)
    PullToRefreshGridView hot_gridview;
    /**
     * Page size and 1-based page number sent with each request; page is reset to 1 on pull-down
     * and advanced before a pull-up load.
     */
    private int limit = 8;
    private int page = 1;


    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    List<GoodsBean> dataList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hot_fragment, null);
        ViewUtils.inject(this, view);
        setHeadView(view, 0, "", "热门", 0, "", this, null);
        // init attaches the adapter and listeners before the first page is requested.
        init();
        getDateList();
        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    private void init( ) {


        adapter = new CarGridViewAdapter(this.getActivity(),dataList);

        hot_gridview.setAdapter(adapter);
        hot_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean bean = (GoodsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(HotFragment.this.getActivity(),GoodsDetailsActivity.class);
                intent.putExtra("typeID", bean.getGoods_id());
                // Request code 2002 is what setonActivityResult matches to sync like state on
                // return.
                HotFragment.this.startActivityForResult(intent, 2002);
            }
        });

        hot_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        hot_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isShowDialog = false;//下拉刷新时，数据请求结束后不显示进度条
                // Mode is reset to BOTH because reaching the last page switches the grid to
                // pull-from-start only; page 1 makes onSuccess clear the list before adding.
                hot_gridview.setMode(PullToRefreshBase.Mode.BOTH);  //设置可以上拉加载更多
                page = 1;
                getDateList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isShowDialog = false;//上拉加载时，数据请求结束后不显示进度条
                // page is raised before the request, and onFailure lowers it again, so after a
                // failed load of page 3, page is back at 2 and the next pull-up asks for 3 again.
                page++;
                getDateList();
            }
        });

    }
    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // The page > 1 check keeps a failed first-page refresh at page 1.
        if (requestId == 1) {
            hot_gridview.onRefreshComplete();
            if (page > 1) {
                page--;
            }
        }


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setonActivityResult(requestCode, resultCode, data);
    }
    public void setonActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2002) {
            // hmtype is a static map filled by the details screen; with no "typeID" entry there is
            // nothing to sync.
            Object typeIDObject = GoodsDetailsActivity.hmtype.get("typeID");
            if (typeIDObject != null) {
                String typeID = (String) GoodsDetailsActivity.hmtype.get("typeID");
                boolean Is_like = (Boolean) GoodsDetailsActivity.hmtype.get("Is_like");
                int like_count = (Integer) GoodsDetailsActivity.hmtype.get("like_count");
                if (dataList != null) {
                    // Every entry whose goods id matches gets the new like flag and the count as a
                    // string; the grid is redrawn once after the loop.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getGoods_id().equals(typeID)) {
                            dataList.get(i).setIs_like(Is_like);
                            dataList.get(i).setLike_count(like_count + "");
                        }

                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    hot_gridview.onRefreshComplete();
                    // The response's "data" field is parsed into HotGoodsBean; clearing on page 1
                    // means a refresh after loading three pages leaves only the 8 fresh items.
                    HotGoodsBean hotGoodsBean = result.getBeanWithDataName("data",HotGoodsBean.class);

                    if (hotGoodsBean.getHot_list()!= null){
                        if (page ==1){
                            dataList.clear();
                        }
                        dataList.addAll(hotGoodsBean.getHot_list());
                        adapter.notifyDataSetChanged();
                    }
                    // On the last page, pull-up is turned off by switching to pull-from-start
                    // only, until a pull-down sets BOTH again.
                    if (hotGoodsBean.getEnd()){
                        hot_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                default:
                    break;
            }
        } else {
            //请求失败
            hot_gridview.onRefreshComplete();
            // An unsuccessful result stops the refresh indicator and shows the server's error
            // message.
            ToastUtil.show(context, result.getErrorMessage());
        }

    }

    /**
     * 请求热门商品列表
     */
    void getDateList() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("limit", limit);
        obj.put("page", page);
        // trace is sent only when MyApplication.userInfoBean is set.
        if (MyApplication.userInfoBean != null) {
            obj.put("trace", MyApplication.getTrace());
        }
        // Request id 1 is the id that onSuccess and onFailure match on.
        doGetRequest(1, UrlManager.hotGoodsList, obj);
    }



}
