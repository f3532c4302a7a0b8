/*
 * Builds the 车品 page as two linked lists: a left bar of section titles and a right list of their
 * contents. Request 1 returns a map of goods entities. Its values feed both adapters from the same
 * list, so position i means the same entity in each list. Tapping a title jumps the right list to
 * that section. When the right list stops scrolling, the left bar's highlight and position follow
 * the section at its top.
 */
package com.lantavan.calldragon.Activity.classification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Search.SearchActivity;
import com.lantavan.calldragon.Activity.classification.adapter.CFGoodsTitleAdapter;
import com.lantavan.calldragon.Activity.classification.adapter.ClassificationListAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.CF_Goods;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CFforCarFragment extends BaseUIFragment {
    @ViewInject(R.id.listview_leftbar)
    ListView listview_leftbar;

    @ViewInject(R.id.classificationListView)
    ListView classificationListView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cf_car_fragment, null);
        ViewUtils.inject(this, view);
        setHeadView(view, 0, "", "车品", R.drawable.seach, "", this, null);
        getListDate();
        ListenerHelper.bindOnCLickListener(view, this, R.id.rightImage);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }




    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        switch (requestId){
            case 1:
                Gson gson = new Gson();
                // Parses the whole raw response string with Gson, not a named data field, so
                // CF_Goods must mirror the full response body.
                CF_Goods goods = gson.fromJson(result.getResultString(), CF_Goods.class);
                // Without data, no adapters are set and both lists stay empty.
                if (goods.getData() != null) {
                    List<CF_Goods.CF_goodsEntity> mlist = new ArrayList<>();
                    // Entity order in both lists is the map's iteration order, so titles and
                    // sections line up because they come from the one mlist.
                    for (Map.Entry<String, CF_Goods.CF_goodsEntity> entry :
                            goods.getData().entrySet()) {
                        mlist.add(entry.getValue());
                    }
                    init(mlist);
                }
                break;
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }

    /**
     * Held as a field because both listeners set up in init update its highlight after init
     * returns.
     */
    CFGoodsTitleAdapter leftadapter;
    private void init(List<CF_Goods.CF_goodsEntity> mlist){
        leftadapter = new CFGoodsTitleAdapter(getActivity(),mlist);
        listview_leftbar.setAdapter(leftadapter);
        listview_leftbar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the left row's position directly as the right list's position. This works
                // only while neither list has header views and both adapters have one row per
                // entity.
                classificationListView.setSelection(position);
                leftadapter.setSelectInt(position);
            }
        });
        ClassificationListAdapter classificationListViewAdapter= new ClassificationListAdapter(mlist,getActivity());
        classificationListView.setAdapter(classificationListViewAdapter);
        classificationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Syncing only when scrolling settles avoids updating the highlight during a
                // fling. For example, if the right list comes to rest with section 3 at the top,
                // the left bar highlights row 3 and scrolls it to the top.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    leftadapter.setSelectInt(classificationListView.getFirstVisiblePosition());
                    listview_leftbar.setSelection(classificationListView.getFirstVisiblePosition());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Request id 1 must match the single case handled in onSuccess.
     */
    public void getListDate() {
        doGetRequest(1, UrlManager.getCF_goods, null); //获取分类
    }

    /**
     * Called for the head bar's rightImage, bound in onCreateView, and opens search.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightImage:
                nextActivity(SearchActivity.class);
                break;
        }
    }
}
