/*
 * Shows a garage total in a pull-to-refresh list backed by goodsBeans, which holds one summary
 * item. The view starts in an empty state, and each onResume shows the list if a user is logged in
 * and the empty state otherwise. Pulling down calls goodsUrl, which posts request 1. onSuccess
 * replaces the list contents with the returned bean, or, on an error result, with a placeholder
 * whose total is "0". onFailure only stops the refresh animation, keeping the current data, and
 * tapping any row opens GoodsLikeActivity.
 */
package com.lantavan.calldragon.Activity.MyInformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantavan.calldragon.Activity.Goods.GoodsLikeActivity;
import com.lantavan.calldragon.Activity.MyInformation.adapter.CarAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.GoodsTotalBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarFragment extends BaseUIFragment {
    CarAdapter carAdapter;
    @ViewInject(R.id.nodata_logo)
    ImageView nodata_logo;
    @ViewInject(R.id.nodata_title)
    TextView nodata_title;
    @ViewInject(R.id.nodata_layout)
    LinearLayout nodata_layout;
    
    @ViewInject(R.id.lv_list)
    PullToRefreshListView lv_list;
    @ViewInject(R.id.nodata_logo2)
    ImageView nodata_logo2;
    /**
     * The adapter holds this same list object, so it must be cleared and refilled in place and
     * then followed by notifyDataSetChanged; assigning a new list would leave the adapter showing
     * the old one.
     */
    List<GoodsTotalBean> goodsBeans = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.car_fragment, container,false);
        // Injection must come before init and initListener, since both use the annotated view
        // fields, which stay null until it runs.
        ViewUtils.inject(this, view); // 注入view和事件
        init();
        initListener();
        return view;
    }
    private void init(){
        nodata_title.setText(context.getString(R.string.nodata_title));
        nodata_layout.setVisibility(View.VISIBLE);
        nodata_logo.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.GONE);

        carAdapter = new CarAdapter(context,goodsBeans);
        lv_list.setAdapter(carAdapter);
        // Only pull-down is enabled, and onPullUpToRefresh is left empty.
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    private void initListener(){
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same screen, whatever its position or id.
                Intent intent = new Intent(context, GoodsLikeActivity.class);
                startActivity(intent);
            }
        });
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isShowDialog = false;
                goodsUrl();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checking on each resume means a login or logout done on another screen is reflected when
        // the user comes back.
        if(MyApplication.userInfoBean==null){
            isShowList(false);
        }else{
            isShowList(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    public void isShowList(boolean isShow){
        if(isShow){
            nodata_layout.setVisibility(View.GONE);
            nodata_logo.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
        }else{
            nodata_layout.setVisibility(View.VISIBLE);
            nodata_logo.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        }

    }
    // 车库统计
    void goodsUrl(){
        Map<String,Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(1, UrlManager.goodsTotal, obj);
    }
    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()){
            switch (requestId) {
                case 1:
                    // The refresh animation is stopped on every path, whether success, error
                    // result or failure, so the spinner never stays up after a response.
                    lv_list.onRefreshComplete();
                    GoodsTotalBean newbean = result.getBeanWithDataName("data", GoodsTotalBean.class);
                    // Clearing and then adding keeps exactly one summary item in the list.
                    goodsBeans.clear();
                    goodsBeans.add(newbean);
                    isShowList(true);
                    if (goodsBeans.size()<=0){
                        GoodsTotalBean bean = new GoodsTotalBean();
                        bean.setTotal("0");
                        bean.setImg("");
                        goodsBeans.add(bean);
                    }
                    carAdapter.notifyDataSetChanged();
                    break;
            }
        }else{
            // On an error result the message is shown as a toast and the list falls back to a
            // single zero-total item with an empty image; list visibility is left as it was.
            Toast.makeText(context,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
            lv_list.onRefreshComplete();
            goodsBeans.clear();
            GoodsTotalBean bean = new GoodsTotalBean();
            bean.setTotal("0");
            bean.setImg("");
            goodsBeans.add(bean);
            carAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // The data from the last good response is kept; only the pull indicator is reset.
        lv_list.onRefreshComplete();
    }

}
