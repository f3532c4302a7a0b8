/*
 * Shows the circle tab: a refreshable list of followed entries (MyFollow) loaded by the base class
 * through getDataRequest and onConvertData, topped by a header that summarises the user's own
 * circles, which getMyCircleData fetches separately. initView builds the list and the header, then
 * fires both requests. onRefresh, the retry listener and the EventBus subscribers all re-run both
 * requests. The header's data is kept in mMyCircleData and redrawn by setupMyMomentData after
 * every circle request, whether it succeeds or fails. EventBus registration in initView is undone
 * in onDestroy.
 */
package com.lantavan.calldragon.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.base.view.StatusLayout;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.model.response.MyCircle;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.CirclesAdapter;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.ui.home.MainSearchActivity;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.FullyGridLayoutManager;
import com.lantavan.calldragon.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {
    private View mMomentHeaderView;
    private TextView tvMomentsCount;
    private TextView tvAddMoment;
    private RecyclerView rvMoments;
    private TextView tvReadAllMoments;
    private CirclesAdapter mCirclesAdapter;
    /**
     * Last circle response, set to null on error; setupMyMomentData and the expand/collapse
     * listener both read it.
     */
    private MyCircle mMyCircleData;
    /**
     * Created only when there are more than four circles; kept so the next redraw can detach it
     * from the grid adapter.
     */
    private View footView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAnalyticsPageName("圈子");
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        topBarView.setTopBarBackgroundColor(UiUtils.getColor(mContext, R.color.white_96));
        topBarView.setTitle("圈子");
        topBarView.hideLeft();
        topBarView.setRightDrawable(R.drawable.icon_search);
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(MainSearchActivity.class);
                MobclickAgent.onEvent(mContext, "搜索");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        topBarView.updateUnreadMessage();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(2))
                .colorResId(R.color.gray_f7f7f7)
                .build());
        // Forces the list to fill its parent whatever sizes the layout gave it.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The adapter starts empty. initHeadView attaches the header to mAdapter, so it must run
        // after setAdapter.
        List<MyFollow> datas = new ArrayList<>();
        setAdapter(new MyFollowAdapter(datas));

        // The loading view stays up until the circle request succeeds; a failed circle request
        // never hides it here.
        showLoadingView();
        initHeadView();
        requestData();
        getMyCircleData();

        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry marks the load as a first load again and then repeats both requests,
                // just as initView does.
                setIsFirstLoad(true);
                requestData();
                getMyCircleData();
            }
        });


    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        hideEmptyView();
    }

    @Override
    public void onRefresh() {
        // Resetting the page to 1 restarts the followed list from its first page; the header
        // request always asks for page 1 anyway.
        mPage = 1;
        requestData();
        getMyCircleData();
    }

    private void initHeadView() {
        // Both decorations use the same white spacing, so the two-column grid gets equal gaps
        // between columns and between rows, including after the last item.
        VerticalDividerItemDecoration dividerItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.white)
                .size(AutoUtils.getPercentHeightSize(27))
                .showLastDivider()
                .build();
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.white)
                .size(AutoUtils.getPercentHeightSize(27))
                .showLastDivider()
                .build();

        mMomentHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_moments_head, null);
        tvMomentsCount = (TextView) mMomentHeaderView.findViewById(R.id.tvMomentsCount);
        tvAddMoment = (TextView) mMomentHeaderView.findViewById(R.id.tvAddMoment);
        rvMoments = (RecyclerView) mMomentHeaderView.findViewById(R.id.rvMoments);
        tvReadAllMoments = (TextView) mMomentHeaderView.findViewById(R.id.tvReadAllMoments);
        rvMoments.addItemDecoration(dividerItemDecoration);
        rvMoments.addItemDecoration(itemDecoration);
        rvMoments.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        mCirclesAdapter = new CirclesAdapter();
        rvMoments.setAdapter(mCirclesAdapter);
        // The circles header belongs to the main list adapter, so it scrolls together with the
        // followed entries.
        mAdapter.addHeaderView(mMomentHeaderView);
        tvAddMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("fromType", "discover");
                nextActivity(intent, MyCircleActivity.class);
            }
        });
        // setHeaderAndEmpty(true) lets this empty-state view appear below the header, so the
        // circles summary stays visible while the followed list is empty.
        StatusLayout statusLayout = (StatusLayout) LayoutInflater.from(mContext).inflate(R.layout.view_status_layout, null);
        statusLayout.showEmpty();

        mAdapter.setEmptyView(statusLayout);
        mAdapter.setHeaderAndEmpty(true);
    }

    private void getMyCircleData() {
        OkGo.get(Urls.CIRCLE_MY_CIRCLE)
                .tag(this)
                .params("page", "1")
                .params("pagenum", "1000")
                .execute(new JsonCallback<MyCircle>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Clearing the data makes setupMyMomentData fall back to the zero state.
                        mMyCircleData = null;
                    }

                    @Override
                    public void onSuccess(MyCircle myCircle, Call call, Response response) {
                        hideLoadingView();
                        mMyCircleData = myCircle;
                    }

                    // onAfter follows both success and error, so the header is redrawn after every
                    // request.
                    @Override
                    public void onAfter(@Nullable MyCircle myCircle, @Nullable Exception e) {
                        super.onAfter(myCircle, e);
                        setupMyMomentData();
                    }
                });
    }

    private void setupMyMomentData() {
        // A null response, a null list and an empty list all show a count of 0 and hide both
        // lines, the grid and the toggle.
        if (mMyCircleData == null || mMyCircleData.getList() == null || mMyCircleData.getList().size() == 0) {
            tvMomentsCount.setText("我的圈子（0）");
            mMomentHeaderView.findViewById(R.id.line).setVisibility(View.GONE);
            mMomentHeaderView.findViewById(R.id.line2).setVisibility(View.GONE);
            rvMoments.setVisibility(View.GONE);
            tvReadAllMoments.setVisibility(View.GONE);
            return;
        }
        mMomentHeaderView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        mMomentHeaderView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        rvMoments.setVisibility(View.VISIBLE);
        tvReadAllMoments.setVisibility(View.VISIBLE);

        // The title shows the server's count, not the size of the returned list.
        tvMomentsCount.setText("我的圈子（" + mMyCircleData.getCount() + "）");
        // Any footer left from the previous render is detached first, so the grid never keeps a
        // stale or doubled footer.
        if (footView != null) {
            mCirclesAdapter.removeFooterView(footView);
        }
        // Up to four circles are shown as they are. With six circles, only subList(0, 4) is shown,
        // the toggle reads the expand text and a fresh footView is built; that footer is attached
        // only once the user expands the list.
        if (mMyCircleData.getList().size() <= 4) {
            tvReadAllMoments.setVisibility(View.GONE);
            mCirclesAdapter.setNewData(mMyCircleData.getList());
        } else {
            tvReadAllMoments.setVisibility(View.VISIBLE);
            tvReadAllMoments.setText("展开加入的圈子");
            mCirclesAdapter.setNewData(mMyCircleData.getList().subList(0, 4));
            footView = LayoutInflater.from(mContext).inflate(R.layout.item_moment_footer, null);
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("fromType", "discover");
                    nextActivity(intent, MyCircleActivity.class);
                }
            });
            tvReadAllMoments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle's own text records its state. When expanded, the grid shows the
                    // full list plus the footer that opens MyCircleActivity. When collapsed, it
                    // goes back to the first four circles and the footer is removed.
                    if (TextUtils.equals(tvReadAllMoments.getText(), "展开加入的圈子")) {
                        mCirclesAdapter.setNewData(mMyCircleData.getList());
                        tvReadAllMoments.setText("收起加入的圈子");
                        mCirclesAdapter.setFooterViewAsFlow(true);
                        mCirclesAdapter.setFooterView(footView);
                    } else {
                        mCirclesAdapter.setNewData(mMyCircleData.getList().subList(0, 4));
                        tvReadAllMoments.setText("展开加入的圈子");
                        mCirclesAdapter.removeFooterView(footView);
                    }
                }
            });
        }
    }


    @Override
    public BaseRequest getDataRequest() {
        // The base class turns the response body into list rows through onConvertData.
        return OkGo.post(Urls.CIRCLE_INDEX).tag(this);
    }

    @Override
    public List<MyFollow> onConvertData(String s) {
        // The whole response body is parsed as a JSON array of MyFollow.
        return JsonConvertUtil.parseArray(s, MyFollow.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        // Events are ignored while this fragment is not the visible page.
        if (!getUserVisibleHint()) {
            return;
        }
        // Only an event carrying index 1 applies here. It starts a pull-to-refresh and jumps to
        // the top of the list.
        if (event.getIndex() == 1) {
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * A user-info update reloads both the list and the header, and refreshes the unread badge if
     * the top bar exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataUserInfo(UpdateUserInfoEvent event) {
        updateMomentsInfo();
        if (topBarView != null) {
            topBarView.updateUnreadMessage();
        }
    }

    /**
     * Any CircleInfo posted on EventBus triggers a full reload; CircleMemberActivity posts one
     * after a manager change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataMomentsInfo(CircleInfo momentsinfo) {
        updateMomentsInfo();
    }

    private void updateMomentsInfo() {
        // Delegates to onRefresh, so the followed list and the circle header are both reloaded.
        onRefresh();
    }
}
