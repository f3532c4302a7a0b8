/*
 * Shows a list of circles in one of two modes chosen by the "fromType" argument: recommended
 * circles, or the user's own circles with a floating button for joining new ones. initView reads
 * the arguments, styles the list, builds the adapter for the mode and starts the first request.
 * getDataRequest picks the URL and onConvertData picks the parser, both by the same mode string.
 * EventBus events reset paging and reload the list, or scroll it to the top. After a load, a
 * recommend list holding exactly one circle is redrawn as a single-item card.
 */
package com.lantavan.calldragon.ui.circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.model.response.MyCircle;
import com.lantavan.calldragon.ui.circle.adapter.RecommendCircleAdapter;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:圈子推荐
 **/
public class CircleRecommendFragment extends BaseRefreshListFragment<CircleInfo, RecommendCircleAdapter> {

    /**
     * Built in initView from mFromType: mode RECOMMEND for "recommend", MYMOMENTS for "myMoments".
     */
    private RecommendCircleAdapter adapter;
    /**
     * 来源类型：recommend 为推荐，myMoments 为我的圈子
     */
    private String mFromType;

    /**
     * 是否来自导航页
     */
    private boolean isNavigation;

    //单条推荐时图片底部间距按屏幕高度的 1/maxSize 计算
    private int maxSize = 6;

    /**
     * Registers with the default EventBus only once, because EventBus throws when the same
     * subscriber is registered twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Unregisters to match onCreate so that bus events stop reaching a destroyed fragment; the
     * guard skips the call if registration never happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The empty text and picture are set in both modes, although the wording fits the my-circles
     * list.
     */
    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        statusLayout.setEmptyText("你还没有建立任何圈子");
        statusLayout.setEmptyDrawableId(R.drawable.pic_wodequanzi);
    }

    /**
     * The arguments must be read before the adapter is chosen below, because mFromType decides
     * both the adapter mode and the floating button.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFromType = arguments.getString("fromType");
            isNavigation = arguments.getBoolean("isNavigation",false);
            if (isNavigation){
                refreshHeaderView.setBgVisibility(View.VISIBLE);
                // From the navigation page, maxSize goes from 6 to 12, which halves the bottom
                // margin that onLoadAfter gives the single-recommendation picture.
                maxSize = 12;
            } 
        }
        // AutoUtils scales the design value 24 to the current screen width, so the side and top
        // margins keep the same proportion on every device.
        SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.leftMargin = AutoUtils.getPercentWidthSize(24);
        layoutParams.rightMargin = AutoUtils.getPercentWidthSize(24);
        layoutParams.topMargin = AutoUtils.getPercentWidthSize(24);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(40)).colorResId(R.color.gray_f7f7f7).build());

        // Any other fromType, including a missing arguments bundle, leaves adapter unassigned
        // before setAdapter is called.
        if (TextUtils.equals("recommend", mFromType)) {
            adapter = new RecommendCircleAdapter(RecommendCircleAdapter.RECOMMEND);
        } else if (TextUtils.equals("myMoments", mFromType)) {
            adapter = new RecommendCircleAdapter(RecommendCircleAdapter.MYMOMENTS);

            // The "join a new circle" button is built in code, and only in the my-circles mode.
            SuperTextView mTextViewTip = new SuperTextView(mContext);
            mTextViewTip.setSolid(UiUtils.getColor(mContext,R.color.red_f86343));
            mTextViewTip.setCorner(AutoUtils.getPercentHeightSize(8));
            mTextViewTip.setTextColor(Color.WHITE);
            mTextViewTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F);
            mTextViewTip.setText("+  加入新的圈子");
            mTextViewTip.setGravity(Gravity.CENTER);

            // The button fills the width and is 80 design units tall. It is pinned to the bottom,
            // with side margins of 30 and a bottom margin of 40.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(80));
            params.leftMargin = AutoUtils.getPercentWidthSize(30);
            params.rightMargin = AutoUtils.getPercentWidthSize(30);
            params.bottomMargin = AutoUtils.getPercentWidthSize(40);
            params.gravity = Gravity.BOTTOM;
            mTextViewTip.setLayoutParams(params);
            mTextViewTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("fromType", "discover");
                    // Opens MyCircleActivity with fromType "discover", so the user can find
                    // circles to join.
                    nextActivity(intent, MyCircleActivity.class);
                }
            });
            contentLayout.addView(mTextViewTip);

        }
        // The adapter is installed before requestData so that the first response has a list to
        // fill.
        setAdapter(adapter);
        requestData();
    }

    /**
     * 刷新我的圈子
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataUserInfo(UpdateUserInfoEvent event) {
        // Setting page 1 and the first-load flag makes requestData reload the list from the start
        // instead of appending a page.
        mPage = 1;
        setIsFirstLoad(true);
        requestData();
    }

    /**
     * 刷新我的圈子
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataMomentsInfo(CircleInfo info) {
        // Any CircleInfo posted on the bus causes the same full reload as a user-info update.
        mPage = 1;
        setIsFirstLoad(true);
        requestData();
    }

    /**
     * fragment双击事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        // Reacts only while this fragment is visible to the user and the event targets index 0; it
        // refreshes and jumps back to the first row.
        if (getUserVisibleHint() && event.getIndex() == 0) {
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        hideLoadingView();
        // 推荐只有一条时，改用单条推荐的空布局展示
        if (TextUtils.equals("recommend", mFromType) && mPage == 2 && mAdapter.getData().size() == 1) {
            // Fires only for the recommend mode when mPage is 2 and exactly one item is present.
            // The item is removed first, so the adapter's data becomes empty and the adapter shows
            // the empty view set below. The circle is kept in a final variable for the join
            // handler.
            final CircleInfo circleInfo = mAdapter.getData().remove(0);
            View emptyView = View.inflate(mContext, R.layout.view_one_recomment, null);
            ImageView ivPic = (ImageView) emptyView.findViewById(R.id.iv_pic);
            ImageView iconJoin = (ImageView) emptyView.findViewById(R.id.icon_join);
            AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) ivPic.getLayoutParams();
            // Bottom margin is the screen height divided by maxSize; for example, 1920 px / 6 =
            // 320 px, or 1920 / 12 = 160 px when opened from navigation.
            layoutParams.bottomMargin = DeviceUtils.getScreenHeight(mContext) / maxSize;
            ivPic.setLayoutParams(layoutParams);

            iconJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Join opens CircleCenterActvity for the circle that was removed from the
                    // list.
                    intent.putExtra("id",circleInfo.getId());
                    nextActivity(intent,CircleCenterActvity.class);
                }
            });
            mAdapter.setEmptyView(emptyView);
            // Notifying redraws the now-empty list so that the new empty view replaces the removed
            // row.
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public BaseRequest getDataRequest() {
        // Every mode other than "recommend", including a null mode, posts to the my-circles URL.
        // Tagging with this fragment lets OkGo cancel the request by tag.
        if (TextUtils.equals("recommend", mFromType)) {
            return OkGo.post(Urls.CIRCLE_RECOMMEND).tag(this);
        } else {
            return OkGo.post(Urls.CIRCLE_MY_CIRCLE).tag(this);
        }

    }

    @Override
    public List<CircleInfo> onConvertData(String json) {
        // The my-circles response wraps its list in a MyCircle object, and null is returned if
        // that parse yields null. All other modes parse the body as a bare CircleInfo array.
        if (TextUtils.equals("myMoments", mFromType)) {
            MyCircle myCircle = JsonConvertUtil.parseObject(json, MyCircle.class);
            if (myCircle != null)
                return myCircle.getList();
            return null;
        } else {
            return JsonConvertUtil.parseArray(json, CircleInfo.class);
        }
    }
}
