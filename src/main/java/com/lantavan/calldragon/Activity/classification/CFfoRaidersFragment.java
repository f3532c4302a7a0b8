/*
 * Builds the 攻略 page: a list of article categories under a header row, plus a 专题 strip filled with
 * ad subjects. onCreateView adds the list header, sets the head bar and sends request 1. onSuccess
 * handles request 1 by parsing the result into CF_Category and building both adapters from it. The
 * search icon in the head bar opens SearchActivity through onClick.
 */
package com.lantavan.calldragon.Activity.classification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Search.SearchActivity;
import com.lantavan.calldragon.Activity.classification.adapter.CFSpecialTopAdapter;
import com.lantavan.calldragon.Activity.classification.adapter.CFforRaidersListAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.AdSubjectBean;
import com.lantavan.calldragon.Model.CF_Category;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.MovieLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CFfoRaidersFragment extends BaseUIFragment {
    @ViewInject(R.id.carListView)
    ListView carListView;
    private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList;

    /**
     * Gets an adapter only when the response has at least one ad subject; until then it has none.
     */
    MovieLayout special_layout; //专题
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cf_raiders_fragment, null);
        ViewUtils.inject(this, view);
        // The header is added before initGridView sets an adapter, because older platform versions
        // of ListView reject headers added after setAdapter.
        carListView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.cf_raiders_top,null,false ));
        special_layout = (MovieLayout) view.findViewById(R.id.special_layout);
        setHeadView(view, 0, "", "攻略", R.drawable.seach, "", this, null);
        // Runs on every onCreateView, so each time the view is rebuilt the categories are fetched
        // again.
        getListDate();
        // Routes taps on the head bar's rightImage to this fragment's onClick, which opens search.
        ListenerHelper.bindOnCLickListener(view, this, R.id.rightImage);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void getListDate() {
        // Request id 1 is the only case onSuccess handles, so the two must keep matching.
        doGetRequest(1, UrlManager.getCF_category, null); //获取分类
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        switch (requestId) {
            case 1:
                // Reads the object under the "data" key of the response as a CF_Category.
                CF_Category cfCategory = result.getBeanWithDataName("data", CF_Category.class);
                // Categories whose list is null or empty are dropped. For example, three map
                // entries with one empty list give the adapter two rows, in the map's iteration
                // order.
                if (cfCategory.getArticle_node() != null){
                    List<CF_Category.CateaoryBean> mList =new ArrayList<>();
                    for (Map.Entry<String, CF_Category.CateaoryBean> entry :
                            cfCategory.getArticle_node().entrySet()) {
                        if (entry.getValue().getList() != null&& entry.getValue().getList().size() != 0){
                            mList.add(entry.getValue());
                        }
                    }
                    initGridView(mList);
                }
                // A null or empty ad subject list leaves the 专题 layout without an adapter.
                if (cfCategory.getAd_subject() != null&& cfCategory.getAd_subject().size() != 0){
                    setGridViewforspecial(cfCategory.getAd_subject());
                }
                break;
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }


    /**
     * Builds a new adapter on each call, replacing any earlier one, so a repeated response redraws
     * the whole list.
     */
    private void initGridView(List<CF_Category.CateaoryBean> mList) {
        CFforRaidersListAdapter classificationListViewAdapter=
                new CFforRaidersListAdapter(mList,getActivity());
        carListView.setAdapter(classificationListViewAdapter);
    }

    /*
      专题
   */
    private void setGridViewforspecial( List<AdSubjectBean> list) {
        CFSpecialTopAdapter adapter= new  CFSpecialTopAdapter(getActivity(),list);
        special_layout.setAdapter(adapter);
    }

    /**
     * Reached from both setHeadView and bindOnCLickListener, which pass this fragment as the click
     * listener.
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
