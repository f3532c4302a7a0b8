/*
 * Shows the signed-in user's liked goods in a pull-to-refresh grid, fetched 20 at a time.
 * getListDate sends request 1 for the current page. onSuccess clears the shared list on page 1 and
 * appends on later pages, then notifies the adapter; a failed or unsuccessful load steps page
 * back. Each refresh listener sets page before it calls getListDate, and the server's end flag
 * limits the grid to pull-down until the next refresh. Tapping an item opens the details screen
 * for that goods id.
 */
package com.lantavan.calldragon.Activity.Goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lantavan.calldragon.Activity.hot.adapter.CarGridViewAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.GoodsBean;
import com.lantavan.calldragon.Model.GoodsListBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品喜欢列表
 */
public class GoodsLikeActivity extends BaseUIActivity {

    /**
     * Used as the Intent source inside the anonymous click listener, where this would be the
     * listener.
     */
    private Context mContext;

    @ViewInject(R.id.hot_gridview)
    PullToRefreshGridView hot_gridview;
    CarGridViewAdapter adapter;
    /**
     * The same list instance is handed to the adapter in init, so loads change it in place and
     * then call notifyDataSetChanged; reassigning the field would detach it from the grid.
     */
    List<GoodsBean> dataList=new ArrayList<>();

    @ViewInject(R.id.centerTitle)
    TextView centerTitle;

    private String typeID;
    private int limit = 20;
    /**
     * One-based page number sent with every request; the pull listeners change it and the result
     * callbacks may undo the change.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_fragment);
        ViewUtils.inject(this);
        mContext = this;
        setHeadView(R.drawable.btn_back, "", "我喜欢的车品", 0, "", this, null);
        // Asks for page 1 of the first load as soon as the views are injected.
        getListDate();
        init();
    }

    private void init(){
        adapter=new CarGridViewAdapter(GoodsLikeActivity.this,dataList);
        hot_gridview.setAdapter(adapter);
        hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid yields the adapter's GoodsBean, and its goods id is passed to the
                // details screen under the "typeID" key.
                GoodsBean obj = (GoodsBean)parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("typeID",obj.getGoods_id());
                startActivity(intent);
            }
        });

        // BOTH allows pull-down to reload and pull-up to fetch the next page.
        hot_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        hot_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isShowDialog = false;
                // Restores pull-up, because onSuccess switches the grid to PULL_FROM_START once
                // the last page arrives.
                hot_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                page = 1;
                getListDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isShowDialog = false;
                // The page moves forward before the request is sent; if it fails, page goes back,
                // so from page 3 a failure returns it to 2 and the next pull asks for 3 again.
                page++;
                getListDate();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightImage:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    GoodsListBean listBean=result.getBeanWithDataName("data", GoodsListBean.class);
                    // A null goods list leaves the shown items unchanged, but the end flag below
                    // is still checked.
                    if(listBean.getGoods_list()!=null){
                        // Page 1 is a refresh, so old items are dropped; for example, a reload
                        // after three pages shows only the 20 new items rather than 80.
                        if(page==1){
                            dataList.clear();
                        }
                        dataList.addAll(listBean.getGoods_list());
                        adapter.notifyDataSetChanged();
                    }
                    // Once the server reports the end, only pull-down stays available, so no page
                    // past the last is requested.
                    if(listBean.getEnd()){
                        hot_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show(context, result.getErrorMessage());
            // The page > 1 guard keeps page at 1 or more, since page 1 was never advanced.
            if (requestId == 1 && page > 1) {
                page--;
            }
        }

        // Runs for both outcomes so the refresh spinner always stops.
        hot_gridview.onRefreshComplete();
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        if (requestId == 1 && page > 1) {
            page--;
        }
        hot_gridview.onRefreshComplete();
    }

    void getListDate(){
        Map<String,Object> obj=new HashMap<>();
        obj.put("limit",limit);
        obj.put("page",page);
        if(MyApplication.userInfoBean!=null) {
            obj.put("apptoken", MyApplication.getTrace());
        }
        // Request id 1 is the one onSuccess and onFailure match; apptoken is sent only when user
        // info was loaded at start-up.
        doGetRequest(1, UrlManager.usergoods, obj);
    }
}
