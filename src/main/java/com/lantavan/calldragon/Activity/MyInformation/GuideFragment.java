/*
 * Shows a pull-to-refresh list of guide articles with an empty-state placeholder. The list starts
 * hidden; data loads only when the user pulls down, which posts request 1, and the reply replaces
 * the contents of artsBeans, the list the adapter was built on, before notifyDataSetChanged.
 * onResume switches between list and placeholder by whether MyApplication.userInfoBean is set, and
 * tapping a row opens RaidersDetailsActivity for that article.
 */
package com.lantavan.calldragon.Activity.MyInformation;

import android.content.Context;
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
import com.lantavan.calldragon.Activity.MyInformation.adapter.GuideAdapter;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.ArtsBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//攻略
public class GuideFragment extends BaseUIFragment {

    Context mContext;
    @ViewInject(R.id.lv_list)
    PullToRefreshListView lv_list;
    @ViewInject(R.id.nodata_layout)
    LinearLayout nodata_layout;
    @ViewInject(R.id.nodata_logo)
    ImageView nodata_logo;
    @ViewInject(R.id.nodata_logo2)
    ImageView nodata_logo2;
    @ViewInject(R.id.nodata_title)
    TextView nodata_title;

    GuideAdapter guideAdapter;

    /**
     * Shared with guideAdapter; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the same list.
     */
    List<ArtsBean> artsBeans = new ArrayList<ArtsBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.car_fragment, container, false);
        mContext = getActivity();
        // Fields come from the inflated view, so init() and initListener() must run after this
        // call.
        ViewUtils.inject(this, view);
        init();
        initListener();
        return view;
    }

    private void init() {
        nodata_title.setText(context.getString(R.string.nodata_title_guide));
        nodata_layout.setVisibility(View.VISIBLE);
        nodata_logo.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.GONE);
        guideAdapter = new GuideAdapter(context, artsBeans);
        lv_list.setAdapter(guideAdapter);
        // Only pulling from the top is enabled, so the pull-up callback below does not fire.
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArtsBean bean = (ArtsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(context, RaidersDetailsActivity.class);
                // The tapped article's id is passed under the key typeID.
                intent.putExtra("typeID", bean.getArticle_id());
                startActivity(intent);
            }
        });
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns off isShowDialog, a base-class flag, before posting the request.
                isShowDialog = false;
                artsUrl();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no profile the placeholder is shown; with one, the list is made visible whatever it
        // currently holds.
        if (MyApplication.userInfoBean == null) {
            isShowList(false);
        } else {
            isShowList(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    //控制页面的显示
    public void isShowList(boolean isShow) {
        // true shows the list and hides the placeholder and its logo; false does the reverse.
        // nodata_logo2 is left as it is.
        if (isShow) {
            nodata_layout.setVisibility(View.GONE);
            nodata_logo.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
            nodata_logo.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        }
    }

    void artsUrl(){
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(1, UrlManager.artsUrl, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1://攻略列表
                    // Every outcome (success, error response or failure) calls onRefreshComplete,
                    // so the pull header stops spinning.
                    lv_list.onRefreshComplete();
                    List<ArtsBean> beans = result.getListBean("data", ArtsBean.class);
                    artsBeans.clear();
                    artsBeans.addAll(beans);
                    isShowList(true);
                    // An empty reply, e.g. zero articles, switches back to the placeholder right
                    // after the list was shown.
                    if (artsBeans.size() <= 0) {
                        isShowList(false);
                    }
                    guideAdapter.notifyDataSetChanged();
                    break;
            }
        }else {
            // An error response also switches to the placeholder, while artsBeans keeps the
            // previous articles.
            lv_list.onRefreshComplete();
            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            isShowList(false);
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // A failure only ends the refresh; the current list and visibility stay as they were.
        lv_list.onRefreshComplete();
    }
}
