/*
 * Builds a horizontally scrolling row of radio-button tabs above a ViewPager of child pages, both
 * made from the top_node list that the home-page request returns. onCreateView injects the views,
 * registers with EventBus and sends request 1. onSuccess then runs setMenuView (buttons and
 * click-to-page wiring) before initview (pages and the page-change listener). That order matters
 * because the listener looks up radioGroup children by page position. titleList, the radioGroup
 * children and mListFragment line up index for index, and EventBus messages show or hide the tab
 * strip.
 */
package com.lantavan.calldragon.Activity.MainPage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.MainPage.Adapter.FragmentViewPagerAdapter;
import com.lantavan.calldragon.Activity.Search.SearchActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Eventbus_model.MessageEvent;
import com.lantavan.calldragon.Model.HomeDataBean;
import com.lantavan.calldragon.Model.MenuListBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;
import com.lantavan.calldragon.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeHomeFragment extends BaseUIFragment {
    protected static final String TAG = "HomePageAcvtivity";
    /**
     * One page per titleList entry, in the same order: index 0 holds a HomeHFragment and every
     * later index holds a HomeOFragment.
     */
    private List<android.support.v4.app.Fragment> mListFragment;
    private MainActivity mContext;
    float density;
    /**
     * Left margin in pixels given to the indicator, recomputed in onPageScrolled each time a page
     * settles.
     */
    private float mCurrentCheckedRadioLeft = 0;
    @ViewInject(R.id.indicator)
    TextView indicator;
    /**
     * Layout params object taken from the indicator once, then changed in place and applied again
     * to move and resize the underline.
     */
    private LinearLayout.LayoutParams indicatorParams;
    @ViewInject(R.id.viewpPager_fragment)
    ViewPager viewpager;
    @ViewInject(R.id.menu_ScrollView)
    HorizontalScrollView menu_ScrollView;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    List<MenuListBean> titleList;
    @ViewInject(R.id.search_btn)
    RelativeLayout search_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance, but the injection, EventBus
        // registration and home request below run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
        }
        // This cast requires the host to be MainActivity. Any other host throws
        // ClassCastException here.
        mContext = (MainActivity) getActivity();
        ViewUtils.inject(this, rootView);
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        // Registration is paired with unregister in onDestroyView; a second register without that
        // unregister would make EventBus throw.
        EventBus.getDefault().register(this);
        indicatorParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        // A fresh list each time the view is created, so pages from an earlier view are not
        // carried into the new adapter.
        mListFragment = new ArrayList<android.support.v4.app.Fragment>();
        getHomeDate();
        ListenerHelper.bindOnCLickListener(rootView, this, R.id.search_btn);
        return rootView;

    }

    /**
     * 视图是否可见状态发生变化
     *
     * @param isVisible
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests page 1 with a limit of 10 under request id 1, whose result is handled in the
     * matching case of onSuccess.
     */
    void getHomeDate() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("limit", 10);
        obj.put("page", 1);
        doGetRequest(1, UrlManager.homePageData, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    // 获取首页数据
                    HomeDataBean dataBean = result.getBeanWithDataName("data", HomeDataBean.class);
                    // With a null or empty top_node, neither tabs nor pages are built, so the
                    // strip and pager stay empty.
                    if (dataBean.getTop_node() != null && dataBean.getTop_node().size() != 0) {
                        titleList = dataBean.getTop_node();
                        setMenuView();
                        initview();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // An unsuccessful result only shows its error text; the tabs and pages are left as
            // they were.
            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_btn:
                nextActivity(SearchActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Each tab is as wide as its measured text plus 15dp and is 46dp tall. For example, a 60px
     * title at density 2 gives 60 + 30 = 90px. The first tab gets the selected colour, and the
     * indicator takes its text width.
     */
    private void setMenuView() {
        // Clearing first keeps a repeated response from appending a second set of tabs.
        radioGroup.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setText(titleList.get(i).getNode_name());
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setTextSize(15);
            int measureText = (int) rb.getPaint().measureText(titleList.get(i).getNode_name());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.width = measureText + ViewTools.dip2px(mContext, 15);
            params.height = ViewTools.dip2px(mContext, 46);
            if (i == 0) {
                rb.setTextColor(this.getResources().getColor(R.color.tab_sel_txt_bg));
                indicatorParams.width = measureText;
            } else {
                rb.setTextColor(this.getResources().getColor(R.color.tab_unsel_txt_bg));
            }
            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(params);
            rb.setTag(i);
            radioGroup.addView(rb);

        }
        initModelEvent();
    }

    /**
     * A tap on a tab only moves the pager; the page-change listener in initview then recolours the
     * tabs and recentres the strip.
     */
    private void initModelEvent() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            rb.setTag(i);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    viewpager.setCurrentItem(position);
                }
            });
        }
    }

    private void selectModel(int position) {

    }

    /**
     * Page 0 gets no arguments. Each later page receives its node id under "id", which
     * HomeOFragment reads in init. No "type" is passed, so fragmentType is null there.
     */
    private void initview() {
        for (int i = 0; i < titleList.size(); i++) {
            android.support.v4.app.Fragment mf = null;
            if (i == 0) {
                mf = new HomeHFragment();
                mListFragment.add(mf);
            } else {
                mf = new HomeOFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", titleList.get(i).getNode_id());
                mf.setArguments(bundle);
                mListFragment.add(mf);
            }
        }
        viewpager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mListFragment));
        viewpager.setCurrentItem(0);
        // This keeps every page alive, so switching tabs does not destroy page state. With a
        // single tab the value is 0, which ViewPager raises to its minimum of 1.
        viewpager.setOffscreenPageLimit(mListFragment.size() - 1);
        // Removing older listeners stops a repeated home response from stacking duplicate
        // callbacks.
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (viewpager.getCurrentItem() != position) {
                    viewpager.setCurrentItem(position);
                }
                RadioButton modelTv = (RadioButton) radioGroup.getChildAt(position);
                // 当切换界面的时候，让选项的位置保持在屏幕的中间
                int sw = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
                // Scrolls so the tab's centre sits at the screen centre. For example, left 300,
                // right 400 and width 1080 give 300 − 540 + 50 = −190. The scroll view clamps
                // this, leaving the strip at its start.
                int offest = modelTv.getLeft() - sw / 2 + (modelTv.getRight() - modelTv.getLeft()) / 2;
                menu_ScrollView.smoothScrollTo(offest, 0);
                // 选择某一个，遍历出所有的RadioButton
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton rbColor = (RadioButton) radioGroup.getChildAt(i);
                    rbColor.setTextColor(getResources().getColor(R.color.tab_unsel_txt_bg));
                    if (i == position) {
                        rbColor.setTextColor(getResources().getColor(R.color.tab_sel_txt_bg));

                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float offest, int offestPixes) {

                RadioButton rb = (RadioButton) radioGroup.getChildAt(position);// 选项卡
                int measureText = (int) rb.getPaint().measureText(

                        titleList.get(position).getNode_name());
                // 当偏移量为0时区刷新
                if (offest == 0) {
                    indicatorParams.width = measureText;
                    mCurrentCheckedRadioLeft = rb.getLeft() + ((rb.getRight() - rb.getLeft() - measureText) / 2);
                    indicatorParams.setMargins((int) mCurrentCheckedRadioLeft, 0, 0, 0);
                }
                // The params are applied again on every scroll callback, even when nothing above
                // changed them.
                indicator.setLayoutParams(indicatorParams);// 重新布局
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 接收广播
     *
     * @param event 获取待EvenbBus发布消息事件
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Only these two message strings change the strip's visibility; any other message is
        // ignored.
        if (event.message.equals("action_home_title_show")) {
            menu_ScrollView.setVisibility(View.VISIBLE);

        } else {
            if (event.message.equals("action_home_title_hide")) {
                menu_ScrollView.setVisibility(View.GONE);

            }

        }
    }
}
