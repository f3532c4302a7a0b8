/*
 * Builds a home page that shows up to three ad slots, a horizontal user strip, a two-column
 * staggered picture grid, a two-column video grid and a vertical list, all inside one
 * NestedScrollView under a pull-to-refresh layout. initView sets up the lists and calls getData,
 * whose single response fills every section at once. Pull-to-refresh, the retry handler and the
 * go-top event all run that same request. Each section's change button scrolls the page and loads
 * another page from that section's own endpoint, using a per-section page counter that the
 * response can reset.
 */
package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.netease.neliveplayer.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.Master;
import com.lantavan.calldragon.model.response.MasterNextPage;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.ui.home.adapter.GrilVideoAdapter;
import com.lantavan.calldragon.ui.home.adapter.RedPepoleAdapter;
import com.lantavan.calldragon.ui.home.adapter.StaggeredPicAdapter;
import com.lantavan.calldragon.utils.AdvertisementUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.RefreshHeaderView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页-女神一起玩
 */
public class GrilTogetherFragment extends BaseFragment {
    /**
     * The view fields below are filled by GrilTogetherFragment_ViewBinding from the fragment
     * layout; they are null before binding and again after unbind.
     */
    @BindView(R.id.refreshHeaderView)
    RefreshHeaderView refreshHeaderView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.ivAdPlace1)
    ImageView mIvAdPlace1;
    @BindView(R.id.rvRedPepole)
    RecyclerView mRvRedPepole;
    @BindView(R.id.rvPicShow)
    RecyclerView mRvPicShow;
    @BindView(R.id.tvPicChange)
    TextView mTvPicChange;
    @BindView(R.id.ivAdPlace2)
    ImageView mIvAdPlace2;
    @BindView(R.id.flAdLayoutPlace2)
    AutoFrameLayout mFlAdLayoutPlace2;
    @BindView(R.id.rvVideoShow)
    RecyclerView mRvVideoShow;
    @BindView(R.id.tvVideoChange)
    TextView mTvVideoChange;
    @BindView(R.id.ivAdPlace3)
    ImageView mIvAdPlace3;
    @BindView(R.id.flAdLayoutPlace3)
    AutoFrameLayout mFlAdLayoutPlace3;
    @BindView(R.id.rvCarLifeShow)
    RecyclerView mRvCarLifeShow;
    @BindView(R.id.tvCarLifeChange)
    TextView mTvCarLifeChange;
    @BindView(R.id.tvCarLifeTag)
    TextView tvCarLifeTag;

    private RedPepoleAdapter redPepoleAdapter;
    private StaggeredPicAdapter staggeredPicAdapter;//底部内容部分
    private GrilVideoAdapter grilVideoAdapter;//女神视频
    private MyFollowAdapter carLifeAdapter;
    /**
     * Nothing in this class writes to this list after the constructor call; the vertical list gets
     * its data through setNewData.
     */
    private List<MyFollow> datas = new ArrayList<>();
    //各页次
    private int mContentPage = 2, mVideoPage = 2, mLifePage = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gril_together;
    }

    /**
     * Registers this fragment with EventBus once. The isRegistered guard matters because EventBus
     * throws when the same subscriber registers twice, and onDestroy undoes the registration so a
     * destroyed fragment receives no more events.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnalyticsPageName("\u5973\u4e3b");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Acts only when the fragment is
     * visible to the user and the event index is 0: autoRefresh shows the refresh header and fires
     * the onRefresh listener, which calls getData, and scrollTo returns the page to its top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        if (getUserVisibleHint() && event.getIndex() == 0) {
            smartRefreshLayout.autoRefresh();
            nestedScrollView.scrollTo(0, 0);
        }
    }

    @Override
    protected void initView(View view) {
        refreshHeaderView.setBgVisibility(View.VISIBLE);
        // Pull-to-refresh re-runs the full combined request; getData's success and error callbacks
        // stop the refresh animation.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });

        // Both decorations draw white gaps 20 design units high, scaled by AutoUtils and drawn
        // after the last item too; these same two instances are shared by several lists below.
        RecyclerView.ItemDecoration verticaldividerItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.white)
                .size(AutoUtils.getPercentHeightSize(20))
                .showLastDivider()
                .build();
        RecyclerView.ItemDecoration horizontaldividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.white)
                .size(AutoUtils.getPercentHeightSize(20))
                .showLastDivider()
                .build();
        //红人模块
        mRvRedPepole.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvRedPepole.setHasFixedSize(true);
        // Nested scrolling is turned off on each inner list so that the outer NestedScrollView
        // handles the scrolling.
        mRvRedPepole.setNestedScrollingEnabled(false);
        redPepoleAdapter = new RedPepoleAdapter();
        mRvRedPepole.setAdapter(redPepoleAdapter);

        //女神图片部分
        mRvPicShow.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRvPicShow.setHasFixedSize(true);
        mRvPicShow.setNestedScrollingEnabled(false);
        // The staggered grid gets both the vertical and the horizontal gap, so its items are
        // spaced on every side.
        mRvPicShow.addItemDecoration(verticaldividerItemDecoration);
        mRvPicShow.addItemDecoration(horizontaldividerItemDecoration);
        staggeredPicAdapter = new StaggeredPicAdapter();
        mRvPicShow.setAdapter(staggeredPicAdapter);

        //女神视频
        mRvVideoShow.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvVideoShow.setHasFixedSize(true);
        mRvVideoShow.setNestedScrollingEnabled(false);
        mRvVideoShow.addItemDecoration(verticaldividerItemDecoration);
        mRvVideoShow.addItemDecoration(horizontaldividerItemDecoration);
        grilVideoAdapter = new GrilVideoAdapter();
        mRvVideoShow.setAdapter(grilVideoAdapter);

        //爱车生活
        mRvCarLifeShow.setLayoutManager(new LinearLayoutManager(mContext));
        mRvCarLifeShow.setHasFixedSize(true);
        mRvCarLifeShow.addItemDecoration(horizontaldividerItemDecoration);
        mRvCarLifeShow.setNestedScrollingEnabled(false);
        // Only this adapter is given a list at construction; the other three are built without
        // one.
        carLifeAdapter = new MyFollowAdapter(datas);
        mRvCarLifeShow.setAdapter(carLifeAdapter);

        // On the first load the loading view stays up until getData's callbacks hide it or replace
        // it with the network error view. The retry handler repeats the same two steps.
        showLoadingView();
        getData();
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
    }

    /**
     * Fetches Urls.MASTER and fills every section from one Master response. A section whose list
     * is null or empty keeps what it showed before, so a refresh never clears it. Only the ads
     * branch hides views when there is nothing to show.
     */
    private void getData() {
        OkGo.<Master>get(Urls.MASTER)
                .execute(new JsonCallback<Master>() {
                    @Override
                    public void onAfter(Master master, Exception e) {
                        super.onAfter(master, e);
                        if (NetworkUtil.isNetworkConnected(mContext)) {
                            hideLoadingView();
                        } else {
                            showNetErrorView();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Stops the pull-to-refresh header when this request came from a pull, so
                        // a failed request does not leave the header spinning.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(Master master, Call call, Response response) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }

                        hideLoadingView();
                        // A null body stops here after the loading view has been hidden, and every
                        // section stays as it was.
                        if (master == null) {
                            return;
                        }

                        // Only ads at indices 0 to 2 are placed. Index 0 fills the top image and
                        // hides both lower frames, index 1 shows the second frame and hides the
                        // third, and index 2 shows both frames. Later indices override earlier
                        // visibility: ads at 0 and 1 leave place 1 and place 2 visible and place 3
                        // gone. An ad with no material is skipped and changes no view.
                        if (master.getAdList() != null && master.getAdList().size() > 0) {
                            for (int i = 0; i < master.getAdList().size(); i++) {
                                if (master.getAdList().get(i).getMaterial() != null && master.getAdList().get(i).getMaterial().size() > 0) {
                                    // finalI copies the loop index so the click listener can
                                    // capture it. The listener also captures this response, so a
                                    // tap uses the response that set the listener until a later
                                    // response replaces it.
                                    final int finalI = i;
                                    if (i == 0) {
                                        mIvAdPlace1.setVisibility(View.VISIBLE);
                                        // Only the first material of each ad is displayed; startAd
                                        // reads that same material.
                                        ImageLoader.load(mContext, master.getAdList().get(i).getMaterial().get(0).getMaterial_url(), mIvAdPlace1);
                                        mFlAdLayoutPlace2.setVisibility(View.GONE);
                                        mFlAdLayoutPlace3.setVisibility(View.GONE);
                                        mIvAdPlace1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startAd(master, finalI);
                                            }
                                        });
                                    } else if (i == 1) {
                                        mFlAdLayoutPlace2.setVisibility(View.VISIBLE);
                                        mFlAdLayoutPlace3.setVisibility(View.GONE);
                                        ImageLoader.load(mContext, master.getAdList().get(i).getMaterial().get(0).getMaterial_url(), mIvAdPlace2);

                                        mIvAdPlace2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startAd(master, finalI);
                                            }
                                        });
                                    } else if (i == 2) {
                                        mFlAdLayoutPlace2.setVisibility(View.VISIBLE);
                                        mFlAdLayoutPlace3.setVisibility(View.VISIBLE);
                                        ImageLoader.load(mContext, master.getAdList().get(i).getMaterial().get(0).getMaterial_url(), mIvAdPlace3);

                                        mIvAdPlace3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startAd(master, finalI);
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // A missing or empty ad list hides all three ad places.
                            mIvAdPlace1.setVisibility(View.GONE);
                            mFlAdLayoutPlace2.setVisibility(View.GONE);
                            mFlAdLayoutPlace3.setVisibility(View.GONE);
                        }

                        if (master.getUserList() != null && master.getUserList().size() > 0) {
                            // The four list sections below follow one rule: replace the data only
                            // when the new list is non-empty.
                            redPepoleAdapter.setNewData(master.getUserList());
                        }

                        if (master.getContentList() != null && master.getContentList().size() > 0) {
                            staggeredPicAdapter.setNewData(master.getContentList());
                        }

                        if (master.getVideoList() != null && master.getVideoList().size() > 0) {
                            grilVideoAdapter.setNewData(master.getVideoList());
                        }

                        if (master.getLifeList() != null && master.getLifeList().size() > 0) {
                            carLifeAdapter.setNewData(master.getLifeList());
                        }
                    }
                });
    }

    /**
     * 广告--跳转
     *
     * @param successBean
     * @param adindex
     */
    private void startAd(Master successBean, int adindex) {
        // Reads material 0 of the ad at adindex, the same material its image shows. It opens that
        // material through AdvertisementUtils.startAdPage, then passes the ad id and the fixed
        // argument "1" to adStatistic. adindex must still be valid in successBean, which holds as
        // long as it is the response that set the listener.
        AdMaterial adMaterial = successBean.getAdList().get(adindex).getMaterial().get(0);
        AdvertisementUtils.startAdPage(mContext, adMaterial);
        AdvertisementUtils.adStatistic(adMaterial.getAd_id(), "1");
    }

    @Override
    @OnClick({R.id.tvPicChange, R.id.tvVideoChange, R.id.tvCarLifeChange})
    public void onClick(View view) {
        // Receives the tapped button's window x and y; only y (index 1) is used.
        int[] location = new int[2];
        switch (view.getId()) {
            case R.id.tvPicChange:
                mTvPicChange.getLocationInWindow(location);
                // Scrolls by the button's window y, minus 350 design units scaled by AutoUtils,
                // minus the list's measured height. For example, a 1200 px list with its button at
                // y 1500, where 350 scales to 350 px, gives -1200 + (1500 - 350) = -50, a 50 px
                // scroll upward. The same formula is used for all three sections.
                nestedScrollView.scrollBy(0, -mRvPicShow.getMeasuredHeight() + (location[1] - AutoUtils.getPercentHeightSize(350)));
                getContentNextpageData();
                break;
            case R.id.tvVideoChange:
                mTvVideoChange.getLocationInWindow(location);
                nestedScrollView.scrollBy(0, -mRvVideoShow.getMeasuredHeight() + (location[1] - AutoUtils.getPercentHeightSize(350)));
                getVideoNextpageData();
                break;
            case R.id.tvCarLifeChange:
                mTvCarLifeChange.getLocationInWindow(location);
                nestedScrollView.scrollBy(0, -mRvCarLifeShow.getMeasuredHeight() + (location[1] - AutoUtils.getPercentHeightSize(350)));
                getLifeNextpageData();
                break;
        }
    }

    /**
     * 下一页数据,底部爱车生活
     */
    private void getLifeNextpageData() {
        // Requests the page held in mLifePage from Urls.MASTER_NEW_CAR behind a progress indicator
        // that both callbacks hide. A non-empty page replaces the vertical list's items and
        // advances the counter, so 2 becomes 3. An empty or null page leaves both the list and the
        // counter unchanged, so the next tap asks for the same page again.
        showProgress();
        OkGo.<MasterNextPage<MyFollow>>get(Urls.MASTER_NEW_CAR)
                .params("page", mLifePage)
                .execute(new JsonCallback<MasterNextPage<MyFollow>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(MasterNextPage<MyFollow> successBean, Call call, Response response) {
                        if (successBean != null && successBean.getList() != null && successBean.getList().size() > 0) {
                            // The increment runs before the isReset check, so a reset response
                            // always leaves the counter at 1 and the next tap starts from page 1.
                            mLifePage++;
                            if (successBean.isReset()) {
                                mLifePage = 1;//下一页
                            }
                            carLifeAdapter.setNewData(successBean.getList());
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * 下一页数据,底部视频部分
     */
    private void getVideoNextpageData() {
        // Same paging flow as getLifeNextpageData, using mVideoPage and Urls.MASTER_NEW_VIDEO and
        // replacing the video grid's items.
        showProgress();
        OkGo.<MasterNextPage<Master.VideoListBean>>get(Urls.MASTER_NEW_VIDEO)
                .params("page", mVideoPage)
                .execute(new JsonCallback<MasterNextPage<Master.VideoListBean>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(MasterNextPage<Master.VideoListBean> successBean, Call call, Response response) {
                        if (successBean != null && successBean.getList() != null && successBean.getList().size() > 0) {
                            mVideoPage++;
                            if (successBean.isReset()) {
                                mVideoPage = 1;//下一页
                            }
                            grilVideoAdapter.setNewData(successBean.getList());
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * 下一页数据,底部内容部分
     */
    private void getContentNextpageData() {
        // Same paging flow for the staggered picture grid. mContentPage starts at 2, so the first
        // tap requests page 2 from Urls.MASTER_NEW_PHOTO.
        showProgress();
        OkGo.<MasterNextPage<Master.ContentListBean>>get(Urls.MASTER_NEW_PHOTO)
                .params("page", mContentPage)
                .execute(new JsonCallback<MasterNextPage<Master.ContentListBean>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(MasterNextPage<Master.ContentListBean> successBean, Call call, Response response) {
                        if (successBean != null && successBean.getList() != null && successBean.getList().size() > 0) {
                            mContentPage++;
                            if (successBean.isReset()) {
                                mContentPage = 1;//下一页
                            }
                            staggeredPicAdapter.setNewData(successBean.getList());
                        }
                        hideProgress();
                    }
                });
    }
}
