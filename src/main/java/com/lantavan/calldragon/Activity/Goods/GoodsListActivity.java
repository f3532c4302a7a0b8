/*
 * Lists the goods of one category, whose id arrives as the "typeID" extra and is formatted into
 * the request URL, in a pull-to-refresh grid paged 20 at a time. Loading works as on the
 * liked-goods screen: the refresh listeners set page, request 1 fetches it, and onSuccess replaces
 * or appends the shared list and also sets the title to the category name. Items open the details
 * screen with request code 2002. When it returns, the like state left in
 * GoodsDetailsActivity.hmtype is copied onto the matching rows, so the grid reflects changes
 * without a reload.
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

public class GoodsListActivity extends BaseUIActivity {

    /**
     * Used as the Intent source inside the anonymous click listener.
     */
    private Context mContext;

    @ViewInject(R.id.hot_gridview)
    PullToRefreshGridView hot_gridview;
    CarGridViewAdapter adapter;
    /**
     * Shared in place with the adapter; every change is followed by notifyDataSetChanged.
     */
    List<GoodsBean> dataList=new ArrayList<>();

    @ViewInject(R.id.centerTitle)
    TextView centerTitle;

    private String typeID;
    private int limit = 20;
    /**
     * One-based page number; pulls change it and failed loads undo the change.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_fragment);
        ViewUtils.inject(this);
        mContext = this;
        setHeadView(R.drawable.btn_back, "", "列表", 0, "", this, null);
        // Read before the first request because getListDate formats it into the goodsList URL.
        typeID=getIntent().getStringExtra("typeID");
        getListDate();
        init();
    }

    private void init(){
        adapter=new CarGridViewAdapter(GoodsListActivity.this,dataList);
        hot_gridview.setAdapter(adapter);
        hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean obj = (GoodsBean)parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("typeID",obj.getGoods_id());
                // Request code 2002 is what setonActivityResult checks to refresh that item's like
                // state.
                startActivityForResult(intent,2002);
            }
        });

        // BOTH allows pull-down to reload and pull-up to fetch the next page.
        hot_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        hot_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isShowDialog = false;
                // Restores pull-up after onSuccess switched to PULL_FROM_START at the last page.
                hot_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                page = 1;
                getListDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isShowDialog = false;
                // Moves forward before the request; failure paths step it back so the same page is
                // asked for next time.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Kept in a separate public method so the like-state update can be run apart from the
        // framework callback.
        setonActivityResult(requestCode, resultCode, data);
    }

    public void setonActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; the details screen's static map is read whenever the
        // 2002 request returns.
        if(requestCode==2002){
            // Once "typeID" is present, the map must also hold a Boolean "Is_like" and an Integer
            // "like_count", because the unboxing casts below need both.
            Object typeIDObject=GoodsDetailsActivity.hmtype.get("typeID");
            if(typeIDObject!=null){
                String typeID=(String)GoodsDetailsActivity.hmtype.get("typeID");
                boolean  Is_like=(boolean)GoodsDetailsActivity.hmtype.get("Is_like");
                int like_count=(int)GoodsDetailsActivity.hmtype.get("like_count");
                if(dataList!=null){
                    // Every row with that goods id is updated, so duplicates across pages stay
                    // consistent; the count is stored as text, for example 12 becomes "12".
                    for (int i=0;i<dataList.size();i++){
                        if(dataList.get(i).getGoods_id().equals(typeID)){
                            dataList.get(i).setIs_like(Is_like);
                            dataList.get(i).setLike_count(""+like_count);
                        }
                    }
                    // Notified even when no row matched, which only redraws the grid.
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
                    GoodsListBean listBean=result.getBeanWithDataName("data", GoodsListBean.class);
                    if(listBean.getGoods_list()!=null){
                        // Page 1 is a refresh, so the old rows are dropped before the new page is
                        // added.
                        if(page==1){
                            dataList.clear();
                        }
                        dataList.addAll(listBean.getGoods_list());
                        adapter.notifyDataSetChanged();
                        // The title comes from the category name on each page that holds goods,
                        // replacing the "列表" placeholder set in onCreate.
                        centerTitle.setText(""+listBean.getCat_name());
                    }
                    // At the end of the list only pull-down stays enabled, so no page past the
                    // last is requested.
                    if(listBean.getEnd()){
                        hot_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show(context, result.getErrorMessage());
            // The guard keeps page at 1 or more; an unsuccessful page 3 sets it back to 2.
            if (requestId == 1 && page > 1) {
                page--;
            }
        }
        // Stops the spinner for both outcomes.
        hot_gridview.onRefreshComplete();
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        // The error screen's retry asks for the same page again, so the page goes back only when
        // that screen does not open.
        boolean retried = flag();
        super.onFailure(requestId, result);
        if (requestId == 1 && page > 1 && !retried) {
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
        // The category id fills the URL's format slot; apptoken is added only when user info was
        // loaded at start-up.
        doGetRequest(1, String.format(UrlManager.goodsList,typeID), obj);
    }
}
