/*
 * Shows the raiders list of travel articles through MyFollowAdapter, with two header views: a tab
 * strip that switches to the route list, and a horizontal strip of selected raiders. Loading,
 * paging and refresh run through BaseRefreshListFragment, which calls getDataRequest and
 * onConvertData; onConvertData also feeds the selected strip and stores the paging tokens for the
 * next page. A destination tag event narrows the list to a region and refreshes it. A
 * QuickGoTopEvent with index 0 refreshes and scrolls to the top while this fragment is visible.
 */
package com.lantavan.calldragon.ui.travel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.event.TravelDestinationTagClickEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.model.response.TravelRaiders;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelRaidersFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {

    private SuperTextView mStvMoreDestination;
    private SuperTextView mStvRaiders;
    private SuperTextView mStvRoute;
    private AutoQuickAdapter<TravelRaiders.SelectedBean, AutoViewHolder> mSelectedRaidersAdapter;
    /**
     * Paging tokens copied from each response and sent back only with pages after the first.
     */
    private String mReload;
    private String mCount;
    /**
     * Region filter taken from a destination tag event; null until one arrives.
     */
    private String mRegionId;
    private String mProvince;

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshHeaderView.setBgVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(20))
                .color(UiUtils.getColor(mContext, R.color.gray_f7f7f7))
                .build());

        // The adapter is set before initHeadView, which adds headers to mAdapter.
        setAdapter(new MyFollowAdapter(new ArrayList<MyFollow>()));

        mAdapter.setShowMakeTravelTop(true);

        initHeadView();

        // 刷新数据
        requestData();
    }

    private void initHeadView() {
        final View headView = LayoutInflater.from(mContext).inflate(R.layout.view_travel_index_head, null);
        mStvRaiders = (SuperTextView) headView.findViewById(R.id.stv_raiders);
        mStvRoute = (SuperTextView) headView.findViewById(R.id.stv_route);
        mStvMoreDestination = (SuperTextView) headView.findViewById(R.id.stv_more_destination);

        mStvRaiders.setSolid(UiUtils.getColor(mContext, R.color.orange_f9c775));
        mStvRoute.setSolid(UiUtils.getColor(mContext, R.color.gray_d3d3d3));

        mStvMoreDestination.setVisibility(View.GONE);

        // The route button's listener set here is replaced below, because a view keeps only one
        // click listener. The raiders button keeps the fragment-level listener.
        mStvRaiders.setOnClickListener(this);
        mStvRoute.setOnClickListener(this);
        mStvMoreDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(TravelDestinationActivity.class);
            }
        });

        // Switching tabs is delegated to the parent, which must be a TravelIndexFragment for the
        // cast to succeed.
        mStvRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TravelIndexFragment) getParentFragment()).showRoute();
            }
        });

        mAdapter.addHeaderView(headView);

        View recommendHeadView = LayoutInflater.from(mContext).inflate(R.layout.view_travel_raiders_head, null);
        RecyclerView rvSelectedRaiders = (RecyclerView) recommendHeadView.findViewById(R.id.rv_selected_raiders);
        rvSelectedRaiders.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSelectedRaidersAdapter = new AutoQuickAdapter<TravelRaiders.SelectedBean, AutoViewHolder>(R.layout.item_selected_travel_raiders, new ArrayList<TravelRaiders.SelectedBean>()) {
            @Override
            protected void convert(AutoViewHolder helper, final TravelRaiders.SelectedBean item) {
                // Each card is the screen width minus 120 auto-layout width units, and the picture
                // is 16:9 of that. For a card 960 px wide, the picture is 960 * 9 / 16 = 540 px
                // high.
                int width = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(2 * 20 + 40 + 40);
                helper.itemView.getLayoutParams().width = width;
                ImageView ivPic = helper.getView(R.id.iv_pic);
                ivPic.getLayoutParams().height = width * 9 / 16;
                ImageLoader.load(mContext, item.getPic(), ivPic);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the article detail, passing the item's id as the "id" extra.
                        nextActivity(new Intent().putExtra("id", item.getId()), NormalArticleDetailActivity.class);
                    }
                });
            }
        };
        rvSelectedRaiders.setAdapter(mSelectedRaidersAdapter);
        mAdapter.addHeaderView(recommendHeadView);

        // After the first layout the listener removes itself and pushes the status layout down by
        // the header's measured height. Empty, error and loading views then appear below the tab
        // strip rather than over it.
        headView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) statusLayout.getLayoutParams();
                layoutParams.topMargin = headView.getHeight();
            }
        });

    }

    /**
     * Each of the three status overrides keeps contentLayout visible after the base class changes
     * it, so the headers stay on screen beside the offset status view.
     */
    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // 让正文保持显示
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        // 让正文保持显示
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public BaseRequest getDataRequest() {
        // The first page sends only the filters; later pages add reload and count from the
        // previous response.
        if (mPage == 1) {
            return OkGo.post(Urls.TRAVEL_INDEX_RAIDERS)
                    .params("region_id", mRegionId)
                    .params("province", mProvince);
        } else {
            return OkGo.post(Urls.TRAVEL_INDEX_RAIDERS)
                    .params("reload", mReload)
                    .params("count", mCount)
                    .params("region_id", mRegionId)
                    .params("province", mProvince);
        }
    }

    @Override
    public List<MyFollow> onConvertData(String s) {
        // Returns null when the body can't be parsed. The selected strip is replaced only when the
        // response has a non-empty selected list, so an empty one keeps the previous cards.
        final TravelRaiders data = JsonConvertUtil.parseObject(s, TravelRaiders.class);
        if (data == null) {
            return null;
        }
        if (data.getSelected() != null && data.getSelected().size() != 0) {
            // Posted to the UI thread because the adapter is changed from a conversion step that
            // may not run there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSelectedRaidersAdapter.setNewData(data.getSelected());
                }
            });
        }
        mCount = data.getCount();
        mReload = data.getReload();
        return data.getList();
    }

    @Subscribe
    public void onTagClick(TravelDestinationTagClickEvent event) {
        // Only region_id is updated and province stays as it was; autoRefresh then starts a
        // pull-to-refresh with the new filter.
        mRegionId = event.getTravelDestination().getRegion_id();
        refreshLayout.autoRefresh();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        // getUserVisibleHint limits the reaction to the visible fragment, and the null check
        // covers events that arrive before initView.
        if (getUserVisibleHint() && event.getIndex() == 0 && refreshLayout != null) {
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }
}
