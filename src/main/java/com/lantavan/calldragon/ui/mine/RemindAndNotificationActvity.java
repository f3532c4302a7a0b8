/*
 * Builds a two-tab pager screen, one tab for reminders and one for notifications, each backed by
 * its own RemindAdnNotificationFragment. onCreate fills two parallel lists, tab titles and
 * fragments, and hands both to one adapter, so the title at index i labels fragment i. Each
 * fragment gets a "type" argument from its index. A BadgeView is attached to each of the two
 * number views. The shared top bar is hidden because this layout has its own back button.
 */
package com.lantavan.calldragon.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.ui.mine.adapter.CommonFragmentAdapter;
import com.lantavan.calldragon.widget.BadgeView;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class RemindAndNotificationActvity extends BaseActivity{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<String> mTitleDataList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private static final String TAG = "main";

    /**
     * Badges are created and positioned here, but their counts are not set anywhere in this class.
     */
    private BadgeView mRemindDotView;
    private BadgeView mNotifDotView;

    @BindView(R.id.remindNumberView)
    View remindNumberView; // 提醒消息 badgeView
    @BindView(R.id.notifiNumberView)
    View notifiNumberView; // 通知消息 badgeView

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_fans);
        ButterKnife.bind(this);
        mTitleDataList.add("提醒");
        mTitleDataList.add("通知");
        // The type is index plus one: "提醒" gets type 1 and "通知" gets type 2, so changing the order
        // of the titles changes which type each tab loads.
        for (int i = 0; i < mTitleDataList.size(); i++) {
            Bundle args = new Bundle();
            args.putInt("type", i + 1);
            mFragmentList.add(new RemindAdnNotificationFragment());
            // Arguments are set right after construction, before the adapter can attach the
            // fragment.
            mFragmentList.get(i).setArguments(args);
        }


        // 初始化该页面 消息 提示设备
        mRemindDotView = new BadgeView(this);
        mRemindDotView.setTargetView(remindNumberView);
        mRemindDotView.setBadgeMargin(0, 10, 20, 0); // 设置红点边距

        mNotifDotView = new BadgeView(this);
        mNotifDotView.setTargetView(notifiNumberView);
        mNotifDotView.setBadgeMargin(0, 10, 20, 0);

        viewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), mFragmentList, mTitleDataList));
        // This runs after the adapter is set, so the tabs are created from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        // The top bar is hidden because ivBack in the layout provides navigation instead.
        topBar.setVisibility(View.GONE);
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
