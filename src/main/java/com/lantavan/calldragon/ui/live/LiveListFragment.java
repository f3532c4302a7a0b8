/*
 * Shows the live list screen: a stack of header views (an auto-turning banner, a gray divider and
 * a horizontal strip of top users) above a paged list of live items run by the base refresh-list
 * fragment. The first page and all headers come from one index request in getIndexData, which also
 * runs on every pull-to-refresh. Later pages come from the load-more request returned by
 * getDataRequest and parsed by onConvertData. initView must build the adapter before any header is
 * added, and the banner turns only while the fragment is visible. An event-bus subscription lets a
 * go-top event refresh the list and scroll it back up.
 */
package com.lantavan.calldragon.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.LiveListData;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.live.adapter.LiveListAdapter;
import com.lantavan.calldragon.ui.live.adapter.UserListAdapter;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.banner.BannerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends BaseRefreshListFragment<MyFollow, LiveListAdapter> {

    private RecyclerView mUserHeaderView;
    private UserListAdapter mUserListAdapter;
    /**
     * Also handed to the base class through setAdapter, and it holds the three header views.
     */
    private LiveListAdapter mLiveListAdapter;
    private BannerView<LiveListData.PrevListBean> liveBanner;
    private View bannerDivider;
    private View view;
    /**
     * Recomputed in setBanner each time a non-empty banner list arrives.
     */
    private int mScreenWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnalyticsPageName("直播列表");
        // The guard stops a second registration on the same instance, and onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = View.inflate(getActivity(), R.layout.item_live_head_banner, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // liveBanner exists only after initView, so it is still null if the view was never built.
        if (liveBanner != null)
            liveBanner.stopTurning();
    }

    @Override
    public BaseRequest getDataRequest() {
        // Serves only the pages after the first one, because the first page arrives through
        // getIndexData.
        return OkGo.get(Urls.LIVE_LOAD_MORE);
    }

    @Override
    public List<MyFollow> onConvertData(String data) {
        // Only live_list is kept, so any banner or top-user data in a load-more response is
        // ignored.
        return JsonConvertUtil.parseObject(data, LiveListData.class).getLive_list();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        // Only the fragment the user can see reacts, and only to index 0, so hidden instances
        // ignore the same event.
        if (getUserVisibleHint() && event.getIndex() == 0) {
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Order matters. initRecyclerView creates mLiveListAdapter, and initBanner and
        // initUserList then add headers to it. initUserList also creates bannerDivider, which
        // setBanner needs once getIndexData answers. The headers stack in call order: banner,
        // divider, user strip.
        initRecyclerView();
        initBanner();
        initUserList();
        getIndexData();

        // The loading view stays until onAfter hides it, whether the request succeeds or fails.
        showLoadingView();
        setIsFirstLoad(false);
        refreshHeaderView.setBgVisibility(View.VISIBLE);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before initView, while liveBanner is still null. 4000 is the time in
        // milliseconds per banner page.
        if (isVisibleToUser) {
            if (liveBanner != null)
                liveBanner.startTurning(4000);
        } else {
            if (liveBanner != null)
                liveBanner.stopTurning();
        }
    }

    private void getIndexData() {
        OkGo.get(Urls.LIVE_INDEX)
                .execute(new JsonCallback<LiveListData>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(LiveListData data, Call call, Response response) {

                        // A null body leaves the headers and the list as they were, though onAfter
                        // still hides the loading view and ends the refresh.
                        if (data == null) {
                            return;
                        }
                        //设置轮播
                        setBanner(data.getPrev_list());

                        // A null or empty top-user list keeps whatever users were shown before.
                        if (data.getTopuser_list() != null && data.getTopuser_list().size() > 0) {
                            mUserListAdapter.setNewData(data.getTopuser_list());
                        }

                        if (data.getLive_list() != null) {
                            // The timestamp is set before onLoadSuccess so the adapter already has
                            // it when the new rows bind.
                            mAdapter.setTimestamp(data.getTimestamp());
                            onLoadSuccess(data.getLive_list());
                        }
                    }

                    @Override
                    public void onAfter(LiveListData data, Exception e) {
                        super.onAfter(data, e);
                        hideLoadingView();
                        // Checked because the response can arrive after the view is gone.
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh();
                    }
                });
    }


    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull resets paging to page 1 and reloads the whole index, not the load-more
                // request, so the banner and the users refresh too.
                mPage = 1;
                getIndexData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(20))
                .colorResId(R.color.gray_f7f7f7)
                .build());
        List<MyFollow> list = new ArrayList<>();
        mLiveListAdapter = new LiveListAdapter(list);
        setAdapter(mLiveListAdapter);
        // Keeps the header views showing even when the live list is empty.
        mLiveListAdapter.setHeaderFooterEmpty(true, true);
        recyclerView.setAdapter(mLiveListAdapter);

    }

    private void initBanner() {
        liveBanner = new BannerView<>(mContext);
        mLiveListAdapter.addHeaderView(liveBanner);
    }

    /**
     * 设置轮播图
     */
    private void setBanner(List<LiveListData.PrevListBean> data) {
        // With no banners, both the banner and its divider are hidden, so the user strip sits at
        // the top.
        if (data == null || data.size() == 0) {
            liveBanner.setVisibility(View.GONE);
            bannerDivider.setVisibility(View.GONE);
        } else {
            liveBanner.setVisibility(View.VISIBLE);
            bannerDivider.setVisibility(View.VISIBLE);
            // Every index response rebuilds the pages from scratch.
            liveBanner.setPages(new CBViewHolderCreator<BannerHolderView>() {
                @Override
                public BannerHolderView createHolder() {
                    return new BannerHolderView();
                }
            }, data).setPageIndicator(new int[]{R.drawable.icon_oval_gray, R.drawable.icon_oval_black})

                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .startTurning(4000);
            mScreenWidth = UiUtils.getScreenWidth(mContext);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) liveBanner.getLayoutParams();
            layoutParams.width = mScreenWidth;
            // The banner keeps a 600:190 aspect ratio. For a 1080 px width, 1080 * 190 / 600 =
            // 342. Multiplying first matters: dividing first would give 1080 / 600 = 1, then 190.
            layoutParams.height = (mScreenWidth * 190) / 600;
            liveBanner.setLayoutParams(layoutParams);
        }
    }

    private void initUserList() {
        // A horizontal RecyclerView used as a header inside the vertical list.
        mUserHeaderView = new RecyclerView(mContext);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 20 design units, scaled by AutoUtils to the screen height, matching the divider
        // thickness.
        layoutParams.topMargin = AutoUtils.getPercentHeightSize(20);
        layoutParams.bottomMargin = AutoUtils.getPercentHeightSize(20);
        mUserHeaderView.setLayoutParams(layoutParams);
        mUserHeaderView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
        mUserListAdapter = new UserListAdapter();
        mUserHeaderView.setAdapter(mUserListAdapter);

        bannerDivider = new View(mContext);
        bannerDivider.setBackgroundColor(getResources().getColor(R.color.gray_f7f7f7));
        bannerDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils
                .getPercentHeightSize(20)));
        mLiveListAdapter.addHeaderView(bannerDivider);
        mLiveListAdapter.addHeaderView(mUserHeaderView);
    }

    /**
     * The banner calls createHolder once per page. createView inflates the views once, and
     * UpdateUI binds each bean to them.
     */
    public static class BannerHolderView implements Holder<LiveListData.PrevListBean> {

        ImageView mImgBanner;

        TextView mTvTitle;

        TextView mMaster;
        TextView mTvMaster;
        TextView mTvTime;

        SuperTextView mTvLiveStatus;
        View view;

        private Context mContext;

        @Override
        public View createView(Context context) {
            mContext = context;
            view = LayoutInflater.from(context).inflate(R.layout.item_live_head_banner, null);
            mImgBanner = (ImageView) view.findViewById(R.id.img_banner);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mMaster = (TextView) view.findViewById(R.id.master);
            mTvMaster = (TextView) view.findViewById(R.id.tv_master);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvLiveStatus = (SuperTextView) view.findViewById(R.id.tv_live_status);
            return view;
        }

        @Override
        public void UpdateUI(final Context context, int position, final LiveListData.PrevListBean bean) {
            // "0" gets a blue badge with no icon. Any other value, null included since
            // TextUtils.equals(null, "0") is false, gets a white video icon and a yellow fill.
            if (TextUtils.equals(bean.getPrevfile_type(), "0")) {
                mTvLiveStatus.setCompoundDrawables(null, null, null, null);
                mTvLiveStatus.setSolid(UiUtils.getColor(context, R.color.blue_4c8ee2));
            } else {
                mTvLiveStatus.setCompoundDrawablesWithIntrinsicBounds(UiUtils.getDrawable(context, R.drawable
                        .icon_video_white), null, null, null);
                mTvLiveStatus.setSolid(UiUtils.getColor(context, R.color.yellow_ffbf00));
            }

            ImageLoader.load(context, bean.getCover_image(), mImgBanner);
            // The listener is replaced on every bind, so a click always opens the bean currently
            // shown, as a preview.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the activity with the context stored in createView, not the one
                    // passed to UpdateUI.
                    Intent intent = new Intent(mContext, LiveDetailActivity.class);
                    intent.putExtra("type", "preview");
                    intent.putExtra("id", bean.getId());
                    mContext.startActivity(intent);
                }
            });
        }

    }


}
