/*
 * Shows one circle's page: a header with its name, remark, picture and join button, mirrored in a
 * compact toolbar, above two tabbed post lists. onCreate binds views, registers with EventBus,
 * builds the "new" and "hot" CircleCenterFragment tabs from the intent's id, then getData loads a
 * CircleDetail into mData, which setupMomentData draws. Joining runs through joinCircle, or
 * through login and then onActivityResult. A successful join posts a CircleInfo event that this
 * activity also receives, so it reloads itself. Click handlers that need mData return early until
 * the first load has succeeded.
 */
package com.lantavan.calldragon.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.LoginEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleDetail;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.ui.article.PostCircleArticleActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.adapter.CommonFragmentAdapter;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoAppBarLayout;
import com.lantavan.calldragon.widget.autolayout.AutoToolbar;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleCenterActvity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.header)
    RoundedImageView mHeader;
    @BindView(R.id.tv_momentname)
    TextView mTvMomentname;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.tv_join)
    SuperTextView mTvJoin;

    @BindView(R.id.iv_tltle_back)
    ImageView mIvTltleBack;
    @BindView(R.id.iv_title_head)
    RoundedImageView mIvTitleHead;
    @BindView(R.id.title_momentname)
    TextView mTitleMomentname;
    @BindView(R.id.title_join)
    SuperTextView mTitleJoin;
    @BindView(R.id.toolbar)
    AutoToolbar mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.appBarLayout)
    AutoAppBarLayout mAppBarLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.rlMomentLayout)
    ViewGroup rlMomentLayout;
    /**
     * fragments and titles are parallel lists: titles.get(i) labels the tab that shows
     * fragments.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Circle id from the intent extra "id"; it is sent as "circle_id" when loading the details and
     * as "circleid" when joining.
     */
    private String mID;
    /**
     * Null until getData succeeds or the detail screen returns a CircleDetail; it is replaced
     * whole each time.
     */
    private CircleDetail mData;

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        // The layout brings its own header and collapsing toolbar, so the base class's shared top
        // bar is hidden.
        topBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_center);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; it is done before getData so join and login
        // events that arrive during the first load are not missed.
        EventBus.getDefault().register(this);
        // mID must be read before addFragment, because each fragment copies it into its arguments.
        mID = getIntent().getStringExtra("id");
        addFragment("new");
        addFragment("hot");
        titles.add("最新");
        titles.add("热门");
        // Titles are added in the same order as addFragment was called, so tab 0 is the "new" list
        // and tab 1 the "hot" list.
        mViewpager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        mTabLayout.setupWithViewPager(mViewpager);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stops any video still playing in the page just left when the user switches tabs.
                JCVideoPlayer.releaseAllVideos();
            }
        });
        // Show the compact toolbar once the header has mostly scrolled away
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses, so distance is the still visible height. Example: height 900 and
                // offset -700 give 200, and the toolbar shows if 200 is at or below the threshold,
                // which is 300 scaled by AutoUtils to the screen height.
                int distance = appBarLayout.getHeight() + verticalOffset;
                if (distance <= AutoUtils.getPercentHeightSize(300)) {
                    mToolbar.setVisibility(View.VISIBLE);
                } else {
                    mToolbar.setVisibility(View.INVISIBLE);
                }

            }
        });
        getData();
    }

    /**
     * Builds one tab's fragment; CircleCenterFragment reads "type" and "id" back from these
     * arguments in initView.
     */
    private void addFragment(String type) {
        CircleCenterFragment newFragment = new CircleCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", mID);
        newFragment.setArguments(bundle);
        fragments.add(newFragment);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_join, R.id.iv_tltle_back, R.id.title_join, R.id.rlMomentLayout, R.id.ivFabu})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_tltle_back:
                finish();
                break;
            case R.id.tv_join:
            case R.id.title_join:
                // Not logged in: login opens with request code 0, and onActivityResult resumes the
                // join when it returns RESULT_OK.
                if (!UserDataUtils.isLogin()) {
                    nextActivityForResult(LoginActivity.class, 0);
                    return;
                }
                joinCircle();
                break;
            // Opens the circle detail with the loaded data; request code 1 brings back a possibly
            // changed CircleDetail.
            case R.id.rlMomentLayout: {
                if (mData == null)
                    return;
                Intent intent = new Intent();
                intent.putExtra("id", mID);
                intent.putExtra("data", mData);
                nextActivityForResult(intent, CircleDetailActivity.class, 1);
                break;
            }

            case R.id.ivFabu:
                // Here login is opened without a result code, so after logging in the user has to
                // tap the post button again.
                if (!UserDataUtils.isLogin()) {
                    nextActivity(LoginActivity.class);
                    return;
                }
                if (mData == null || mData.getBase() == null)
                    return;
                // Only "1" counts as joined; any other is_join value, null included, sends a join
                // request before the post editor opens.
                if (!TextUtils.equals(mData.getBase().getIs_join(), "1")) {
                    // Join the circle first, then open the post editor either way
                    OkGo.<String>post(Urls.CIRCLE_JOIN).params("circleid", mID).execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Repeats joinCircle's success steps without its dialog or toast; the
                            // event it posts comes back to onUpdateMomentEvent, which stores the
                            // new join state in mData and reloads.
                            setJoinButton("1");
                            CircleInfo event = new CircleInfo();
                            event.setId(mID);
                            event.setIs_join("1");
                            EventBus.getDefault().post(event);
                            Intent intent = new Intent();
                            intent.putExtra("id", mData.getBase().getId());
                            intent.putExtra("name", mData.getBase().getName());
                            nextActivity(intent, PostCircleArticleActivity.class);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // On failure the button and mData are left unchanged, but the editor
                            // still opens.
                            Intent intent = new Intent();
                            intent.putExtra("id", mData.getBase().getId());
                            intent.putExtra("name", mData.getBase().getName());
                            nextActivity(intent, PostCircleArticleActivity.class);
                        }
                    });
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("id", mData.getBase().getId());
                    intent.putExtra("name", mData.getBase().getName());
                    nextActivity(intent, PostCircleArticleActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the join buttons' login step.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            joinCircle();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("data") != null) {
            mData = (CircleDetail) data.getSerializableExtra("data");
            setupMomentData();
        }
    }


    /**
     * Takes over the join state from an event for this circle and reloads the circle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMomentEvent(CircleInfo event) {
        // An empty id keeps mID. An event for a different circle is ignored, so this screen
        // keeps showing its own circle.
        if (!TextUtils.isEmpty(event.getId()) && !TextUtils.equals(event.getId(), mID)) {
            return;
        }
        if (!TextUtils.isEmpty(event.getIs_join()) && mData != null && mData.getBase() != null) {
            mData.getBase().setIs_join(event.getIs_join());
        }
        // Reloads on every CircleInfo event for this circle or without an id, including the ones
        // this activity posts after joining.
        getData();
    }

    /**
     * Reloads the circle after a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        getData();
    }

    /**
     * Loads the circle details. Only onSuccess is overridden, so a failed or empty response leaves
     * mData and the header as they were.
     */
    private void getData() {
        OkGo.<CircleDetail>get(Urls.CIRCLE_INFO_DETAIL).params("circle_id", mID).execute(new JsonCallback<CircleDetail>() {
            @Override
            public void onSuccess(CircleDetail circleDetail, Call call, Response response) {
                if (circleDetail == null)
                    return;
                mData = circleDetail;
                setupMomentData();
            }
        });

    }

    /**
     * Fills the header and its toolbar copy from mData's base. When can_edit is "1" both join
     * buttons are hidden; otherwise their state follows is_join.
     */
    private void setupMomentData() {
        if (mData == null)
            return;
        CircleDetail.BaseBean data = mData.getBase();
        if (data != null) {
            mTvMomentname.setText(data.getName());
            mTitleMomentname.setText(data.getName());
            mTvTag.setText(data.getRemark());
            ImageLoader.load(mContext, data.getPic(), mHeader);
            ImageLoader.load(mContext, data.getPic(), mIvTitleHead);
            if (TextUtils.equals("1", data.getCan_edit())) {
                mTvJoin.setVisibility(View.GONE);
                mTitleJoin.setVisibility(View.GONE);
            } else {
                setJoinButton(data.getIs_join());
            }
        }
    }

    /**
     * Sets both join buttons together. "0" gives the red, clickable "join" state; any other value,
     * null included, gives the gray, non-clickable "joined" state, so a joined user cannot tap
     * join again.
     */
    private void setJoinButton(String isJoin) {
        if (TextUtils.equals("0", isJoin)) {
            mTvJoin.setVisibility(View.VISIBLE);
            mTitleJoin.setVisibility(View.VISIBLE);
            mTvJoin.setText("+加入");
            mTitleJoin.setText("加入");
            mTvJoin.setTextColor(ContextCompat.getColor(mContext, R.color.red_f86343));
            mTitleJoin.setTextColor(ContextCompat.getColor(mContext, R.color.red_f86343));

            mTvJoin.setStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));
            mTitleJoin.setStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));
            mTvJoin.setClickable(true);
            mTitleJoin.setClickable(true);
        } else {
            mTvJoin.setText("已加入");
            mTitleJoin.setText("已加入");
            mTvJoin.setClickable(false);
            mTitleJoin.setClickable(false);
            mTvJoin.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            mTitleJoin.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            mTvJoin.setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            mTitleJoin.setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            mTvJoin.setVisibility(View.VISIBLE);
            mTitleJoin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the join request under a DialogCallback; a failure only shows a message and changes
     * nothing.
     */
    private void joinCircle() {
        OkGo.<String>post(Urls.CIRCLE_JOIN).params("circleid", mID).execute(new DialogCallback<String>() {

            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("服务器异常");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                setJoinButton("1");
                CircleInfo event = new CircleInfo();
                event.setId(mID);
                event.setIs_join("1");
                // Other screens learn the new join state from this event, and since the id is mID,
                // this activity's onUpdateMomentEvent also reloads the circle.
                EventBus.getDefault().post(event);
                //直接显示加入成功
                if (mData == null || mData.getBase() == null) {
                    ToastUtil.show(mContext, "你成为圈子的一员啦~~");
                    return;
                } else {
                    ToastUtil.show(mContext, "你已加入" + mData.getBase().getName());
                }
                // Keeps mData in step with the buttons, so a later post tap does not join again.
                if (mData != null && mData.getBase() != null) {
                    mData.getBase().setIs_join("1");
                    setJoinButton(mData.getBase().getIs_join());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus holds no reference to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
