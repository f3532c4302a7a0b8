/*
 * Shows a fixed list of live-room goods that the caller passes in as the Serializable "listdata"
 * argument, with no network request. onCreateView sets up the RecyclerView. The first time the
 * fragment becomes visible, it fills the list or shows the empty view.
 */
package com.lantavan.calldragon.Activity.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantavan.calldragon.Activity.live.Adapter.LiveGoodsListAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.LiveListGoodsData;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.View.LoadMoreRecyclerView;
import com.lantavan.calldragon.View.RecycleViewDivider;

import java.util.ArrayList;

public class LiveDetail_Goods_Fragment extends BaseUIFragment {


    @ViewInject(R.id.lv_live)
    LoadMoreRecyclerView lv_live;
    @ViewInject(R.id.null_view)
    RelativeLayout null_view;

    private Context mContext;
    private boolean isFirstLoad = true;
    ArrayList<LiveListGoodsData> liveGoodslist;
    LinearLayoutManager linearLayoutManager;
    LiveGoodsListAdapter adapter=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused, so the layout is inflated once per fragment instance even if the
        // view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_detail_goods_fragment, container, false);
        }
        ViewUtils.inject(this, rootView);
        mContext = getActivity();
        initView();
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // init runs only on the first visible change, so the goods are added and the divider is
        // attached once per fragment instance.
        if (isVisible && isFirstLoad) {
            isFirstLoad = false;
            init();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView() {
        linearLayoutManager = new LinearLayoutManager(lv_live.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        lv_live.setLayoutManager(linearLayoutManager);
        lv_live.setHasFixedSize(true);
        ((SimpleItemAnimator) lv_live.getItemAnimator()).setSupportsChangeAnimations(false);
        lv_live.setAutoLoadMoreEnable(false);
    }

    private void init() {
        // A missing "listdata" argument gives null and switches to the empty view. The cast
        // assumes the caller stored an ArrayList of LiveListGoodsData.
        ArrayList<LiveListGoodsData> goods = (ArrayList<LiveListGoodsData>) getArguments().getSerializable("listdata");
        if (goods != null) {
            // The list is created lazily and shared with the adapter, so items added to it are the
            // ones the adapter shows.
            if (liveGoodslist == null) liveGoodslist = new ArrayList<>();
            liveGoodslist.addAll(goods);
            // The adapter is created and attached only once. A second pass would only append to
            // the same list.
            if (adapter==null){
                adapter = new LiveGoodsListAdapter(mContext, liveGoodslist,this);
                lv_live.setAdapter(adapter);
            }
            lv_live.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        } else {
            null_view.setVisibility(View.VISIBLE);
            lv_live.setVisibility(View.GONE);
        }
    }

}
