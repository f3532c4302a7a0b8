/*
 * Shows goods search results in a pull-to-refresh grid without fetching anything itself. Pull
 * gestures go to the host through UpdateDataLisenter. The host then calls addData with the
 * response and page, followed by notifyData to redraw. Tapping a goods item opens
 * GoodsDetailsActivity with request code 2002. On return, the like state is read from that
 * activity's static hmtype map and copied onto matching items in dataList.
 */
package com.lantavan.calldragon.Activity.Search;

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
import com.lantavan.calldragon.Model.SearchInfoBean;
import com.lantavan.calldragon.R;

import java.util.ArrayList;
import java.util.List;

public class SearchforCarFragment extends BaseUIFragment {
    @ViewInject(R.id.gridview)     PullToRefreshGridView gridview;

    /**
     * Wraps dataList and is created in init, so it is null until onCreateView has run.
     */
    CarGridViewAdapter adapter;
    private String skey;
    List<GoodsBean> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.gridview_layout, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void init() {
        adapter = new CarGridViewAdapter(getActivity(), dataList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The item comes from the grid's own adapter. Its goods id becomes the "typeID"
                // extra, and request code 2002 routes the return to setonActivityResult.
                GoodsBean bean = (GoodsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(),
                        GoodsDetailsActivity.class);
                intent.putExtra("typeID", bean.getGoods_id());
                startActivityForResult(intent, 2002);
            }
        });
        // BOTH enables pull-down, which the host treats as a reload from page 1, and pull-up,
        // which it treats as the next page.
        gridview.setMode(PullToRefreshBase.Mode.BOTH);
        gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The mode is reset to BOTH on each pull-down, so both gestures stay enabled after
                // a reload.
                gridview.setMode(PullToRefreshBase.Mode.BOTH);
                // Without a host listener, the gesture loads nothing.
                if (updateDataLisenter != null) {
                    updateDataLisenter.downToRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (updateDataLisenter != null) {
                    updateDataLisenter.upToRefresh();
                }
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append. For example, 20 goods on page 1 and then 20
     * on page 2 leave 40 items. A null goods list changes nothing, even on page 1. The grid only
     * redraws when notifyData is called.
     */
    public void addData(SearchInfoBean dataBean, int page) {
        if (dataBean.getGoods() != null) {
            if (page == 1) {
                dataList.clear();
            }
            dataList.addAll(dataBean.getGoods());
        }
    }

    /**
     * Requires onCreateView to have run, since gridview and adapter are set there. It ends any
     * running refresh animation before redrawing.
     */
    public void notifyData() {
        gridview.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }

    /**
     * Host callback for pull gestures. It stays null until setUpdateDataLisenter is called.
     */
    UpdateDataLisenter updateDataLisenter;

    public void setUpdateDataLisenter(UpdateDataLisenter updateDataLisenter) {
        this.updateDataLisenter = updateDataLisenter;
    }

    public interface UpdateDataLisenter {
        void downToRefresh();

        void upToRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not used. The changed state is read from the static hmtype map
        // on GoodsDetailsActivity.
        setonActivityResult(requestCode, resultCode, data);
    }

    // Copies the like state changed on the goods detail screen back into the list.
    public void setonActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2002:
                Object object = GoodsDetailsActivity.hmtype
                        .get("typeID");
                // With nothing stored under typeID there is nothing to copy, so the list is left
                // as is.
                if (object == null) {
                    return;
                } else {
                    String typeID = (String) GoodsDetailsActivity.hmtype
                            .get("typeID");
                    boolean Is_like = (Boolean) GoodsDetailsActivity.hmtype
                            .get("Is_like");
                    int like_count = (Integer) GoodsDetailsActivity.hmtype
                            .get("like_count");
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            // Every item with a matching goods id is updated, and the count is
                            // stored as text, so 12 becomes "12".
                            if (dataList.get(i).getGoods_id().equals(typeID)) {
                                dataList.get(i).setIs_like(Is_like);
                                dataList.get(i).setLike_count(like_count + "");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
        }
    }
}
