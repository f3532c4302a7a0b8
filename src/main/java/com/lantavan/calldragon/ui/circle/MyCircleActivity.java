/*
 * Hosts a pager of circle fragments whose tabs depend on the "fromType" extra. It also has a
 * create-circle entry that checks login, certification level and whether the user already owns a
 * circle. mUserData is reloaded from UserDataUtils on every resume, so these checks see changes
 * made elsewhere, such as the success screen setting has_circle. The two dialog builders are
 * created on first need and then reused.
 */
package com.lantavan.calldragon.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.adapter.CommonFragmentAdapter;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子<br>
 * 全部圈子
 */
public class MyCircleActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvAddMoment)
    TextView tvAddMoment;
    @BindView(R.id.line)
    View line;

    /**
     * Assigned in onResume, which runs before any tap can reach createCircle or goToAuth.
     */
    private UserData mUserData;

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("全部圈子");
        topBar.setRightTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        topBar.setRightText("创建圈子");
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createCircle();
            }
        });
        // The top bar starts hidden. Only the "discover" branch of onCreate shows it, and
        // otherwise the layout's own back and add views serve instead.
        topBar.setVisibility(View.GONE);
    }

    private AlertDialog.Builder hasCircleDialog;
    private AlertDialog.Builder authDailog;

    /**
     * The checks run in order: login first, because mUserData is read afterwards. An auth_level
     * other than "1" or "2", for example "0" or null, shows the certification dialog. A has_circle
     * of "1" shows the notice, and anything else opens CreateCircleStep2Activity.
     */
    private void createCircle() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        if (!TextUtils.equals("1", mUserData.getAuth_level())
                && !TextUtils.equals("2", mUserData.getAuth_level())) {
            //是不是小车认证会员
            if (authDailog == null) {
                // AlertDialog.Builder.show creates a new dialog from the cached builder on each
                // call.
                authDailog = new AlertDialog.Builder(mContext);
                authDailog.setMessage("你还不是小车认证会员，需要认证后才能建立车友圈");
                authDailog.setNegativeButton("取消", null);
                authDailog.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToAuth();
                    }
                });
            }
            authDailog.show();

        } else {
            //是不是已经建立了圈子
            if (TextUtils.equals("1", mUserData.getHas_circle())) {
                if (hasCircleDialog == null) {
                    hasCircleDialog = new AlertDialog.Builder(mContext);
                    hasCircleDialog.setMessage("你已建立了一个圈子，先把这个圈子经营好吧");
                    hasCircleDialog.setNegativeButton("", null);
                    hasCircleDialog.setPositiveButton("确定", null);
                }
                hasCircleDialog.show();
            } else {
                nextActivity(CreateCircleStep2Activity.class);
            }
        }
    }

    private void goToAuth() {
        // With no certification URL, nothing happens and no analytics event is sent.
        if (!TextUtils.isEmpty(mUserData.getAuth_url())) {
            Intent intent = new Intent();
            intent.putExtra("url", mUserData.getAuth_url());
            intent.putExtra("isAuth", true);
            nextActivity(intent, CommonWebViewActivity.class);

            MobclickAgent.onEvent(mContext, "认证");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the login and circle state current after returning from login,
        // certification or circle creation.
        mUserData = UserDataUtils.getUser();
    }

    private List<String> titles;
    private List<Fragment> fragments;

    private String mFromType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This value picks the page set below. Any value other than "personCenter" or "discover",
        // including a missing extra, leaves both lists empty and the pager without pages.
        mFromType = getIntent().getStringExtra("fromType");

        setContentView(R.layout.activity_recomment_moments);
        ButterKnife.bind(this);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        CircleRecommendFragment circleRecommendFragment = new CircleRecommendFragment();
        Bundle bundle = new Bundle();
        // From the personal center there are two tabs: the recommend fragment in "myMoments" mode
        // and CircleCenterFragment.
        if (TextUtils.equals("personCenter", mFromType)) {
            titles.add("我的圈子");
            titles.add("我的帖子");
            bundle.putString("fromType", "myMoments");
            circleRecommendFragment.setArguments(bundle);
            fragments.add(circleRecommendFragment);
            fragments.add(new CircleCenterFragment());
        } else if (TextUtils.equals("discover", mFromType)) {
            topBarView.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            tvAddMoment.setVisibility(View.GONE);
            titles.add("全部");
            bundle.putString("fromType", "recommend");
            circleRecommendFragment.setArguments(bundle);
            fragments.add(new CircleAllCategoryFragment());
        }
        CommonFragmentAdapter commonFragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(commonFragmentAdapter);
        // Links the tab strip to the pager so each page gets a tab.
        tabLayout.setupWithViewPager(viewPager);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvAddMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createCircle();
            }
        });
    }
}
