package com.lantavan.calldragon.Activity.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.MainPage.Adapter.FragmentViewPagerAdapter;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Eventbus_model.LiveHDataEvent;
import com.lantavan.calldragon.Model.LiveHData;
import com.lantavan.calldragon.Model.LiveMenuData;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间
 */

public class LiveFragment extends BaseUIFragment {


    @ViewInject(R.id.viewpPager_fragment)
    ViewPager viewpager;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.indicator)
    TextView indicator;
    @ViewInject(R.id.menu_ScrollView)
    HorizontalScrollView menu_ScrollView;

    private MainActivity mContext;
    List<LiveMenuData> titleList;
    private List<Fragment> mListFragment;
    private int screenWidth;
    private float mCurrentCheckedRadioLeft = 0;
    private LinearLayout.LayoutParams indicatorParams;
    private int limit = 10;
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other live fragments, this one inflates a new view on every call, with no
        // parent.
        View view = inflater.inflate(R.layout.live_fragment, null);
        ViewUtils.inject(this, view);
        mContext = (MainActivity) getActivity();
        // The screen width is split equally between the tabs in setMenuView.
        screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        initView();
        // The category request is sent as soon as the view is created, not gated on visibility.
        // The tabs and pages are built only when its response arrives.
        getDateList();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView() {
        // The indicator's layout params are kept and changed in place, then re-applied in
        // onPageScrolled to move and resize the indicator.
        indicatorParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
    }

    private void init(ArrayList<LiveMenuData> menu) {
        titleList = menu;
        if (titleList == null)
            titleList = new ArrayList<>();
        mListFragment = new ArrayList<>();
        setMenuView();
        initViewPager();
    }

    private void setMenuView() {
        for (int i = 0; i < titleList.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setText(titleList.get(i).name);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setTextSize(16);
            int measureText = (int) rb.getPaint().measureText(titleList.get(i).name);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Each tab gets an equal share of the screen; for example, 1080 px across 4 titles
            // gives 270 px per tab, each 38 dp high.
            params.width = screenWidth / titleList.size();
            params.height = ViewTools.dip2px(mContext, 38);
            if (i == 0) {
                rb.setTextColor(getResources().getColor(R.color.tab_sel_txt_bg));
                // The indicator starts as wide as the first tab's text, matching the first tab's
                // selected colour.
                indicatorParams.width = measureText;
            } else {
                rb.setTextColor(getResources().getColor(R.color.tab_unsel_txt_bg));
            }
            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(params);
            rb.setTag(i);
            radioGroup.addView(rb);

        }
        initModelEvent();
    }

    private void initModelEvent() {


        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            final RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            // The tag holds the tab index, and the click listener reads it back to select the
            // matching page.
            rb.setTag(i);
            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    viewpager.setCurrentItem(position);
                }
            });
        }

    }

    private void initViewPager() {
        for (int i = 0; i < titleList.size(); i++) {
            // The first category always gets a LiveHFragment with no arguments. Every later
            // category gets a LiveOFragment carrying that category's id.
            if (i == 0){
                LiveHFragment liveHFragment = new LiveHFragment();
                mListFragment.add(liveHFragment);
            }else {
                LiveOFragment liveOFragment = new LiveOFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id",titleList.get(i).id);
                liveOFragment.setArguments(bundle);
                mListFragment.add(liveOFragment);
            }
        }

        viewpager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mListFragment));
        viewpager.setCurrentItem(0);
        // The offscreen limit is the page count minus one, so all pages stay alive once created;
        // for example, 4 pages gives 3.
        viewpager.setOffscreenPageLimit(mListFragment.size() - 1);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                if (viewpager.getCurrentItem() != position) {
                    viewpager.setCurrentItem(position);
                }
                RadioButton modelTv = (RadioButton) radioGroup.getChildAt(position);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // This centres the selected tab in the scroll view. For example, with the tab's
                // left edge at 540, a width of 270 and a 1080 px screen, the offset is 540 - 540 +
                // 135 = 135.
                int offest = modelTv.getLeft() - screenWidth / 2
                        + ((modelTv.getRight() - modelTv.getLeft()) / 2);
                menu_ScrollView.smoothScrollTo(offest, 0);
//                清除所有选中文字颜色，再设置当前选中项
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
                RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
                int measureText = (int) rb.getPaint().measureText(titleList.get(position).name);
                // The indicator is moved only when the scroll offset is 0, that is, once a page
                // has settled, so it jumps rather than sliding while dragging.
                if (offest == 0) {
                    indicatorParams.width = measureText;
                    mCurrentCheckedRadioLeft = rb.getLeft();
                    // This centres the indicator under the tab text. For example, with the tab's
                    // left edge at 270, a width of 270 and text 100 px wide, the margin is 270 +
                    // 85 = 355.
                    int d = ((int) mCurrentCheckedRadioLeft + ((rb.getRight() - rb.getLeft() - measureText) / 2));
//                     左、上、右、下
                    indicatorParams.setMargins(d, 0, 0, 0);
                }
                indicator.setLayoutParams(indicatorParams);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    LiveHData dataBean = result.getBeanWithDataName("data", LiveHData.class);
                    if (dataBean != null) {
                        // Any live_code other than "true" is saved to preferences. getDateList
                        // sends the saved value back with the next request, defaulting to "".
                        if (!dataBean.live_code.equals("true"))
                            MyApplication.getInstance().preferencesHelper.setString("livecode", dataBean.live_code);
                        // Tabs and pages are built only for a non-empty nav. Under the same
                        // condition, the preview and live data are posted on EventBus for the
                        // pages to receive.
                        if (dataBean.nav != null && dataBean.nav.size() > 0)
                            init(dataBean.nav);
                        if (dataBean.nav!=null&&dataBean.nav.size()>0)
                            EventBus.getDefault().post(new LiveHDataEvent(dataBean.livepreview,dataBean.live));
                    }
                    break;
            }
        } else {
            // Only a response with isSuccess false shows a toast; onFailure adds nothing beyond
            // the base class.
            ToastUtil.show(context, result.getErrorMessage());
        }
    }


    //获取直播分类列表
    void getDateList() {
        Map<String, Object> obj = new HashMap<>();
        // apptoken is sent only when user info is present, so the list can also load without a
        // login.
        if (MyApplication.userInfoBean != null) {
            obj.put("apptoken", MyApplication.getTrace());
        }
        obj.put("live_code", MyApplication.getInstance().preferencesHelper.getString("livecode", ""));
        obj.put("tab", "1");
        obj.put("page",page);
        setShowDialog(false);
        // Request id 1 is the only id this fragment's onSuccess handles.
        doGetRequest(1, UrlManager.LiveTabList, obj);
    }
}
