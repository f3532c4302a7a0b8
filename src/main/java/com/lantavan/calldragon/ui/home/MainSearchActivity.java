/*
 * Search screen with a keyword box and three tabs, each a SearchFragment given its page index. It
 * runs no query itself. Instead it posts SearchEvent with a refresh flag, the current page index
 * and the trimmed keyword, and the pages act on that. keyWord holds the last keyword searched. The
 * three flags record which pages have not yet been sent that keyword. Pressing search, or changing
 * page after the box text has changed, marks the current page as served and the other two as
 * pending, so each page searches a keyword at most once until it changes.
 */
package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.SearchEvent;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.TopBarView;

import org.greenrobot.eventbus.EventBus;

public class MainSearchActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    /**
     * Its length sets the page count of 3 and supplies the tab labels. Each index matches the
     * "index" argument of the page at that position.
     */
    private static String titile[] = {"文章","达人","直播"};

    //keywort 关键词
    private String keyWord;
    //b标识当前选中的position是否是第一次进入
    private boolean isPosition0 = true,isPosition1 = true,isPosition2 = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        ButterKnife.bind(this);
        setAnalyticsPageName("首页搜索");
        viewPager.setAdapter(new TitleAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
               //大前提是选择的关键词与改变关键词是一致的
                if(TextUtils.equals(keyWord,etKeyword.getText().toString().trim())){
                    if(position == 0){
                        if(isPosition0){
                            postEvent(true);
                            isPosition0 = false;
                        }
                    }else if(1 == position){
                        if(isPosition1){
                            postEvent(true);
                            isPosition1 = false;
                        }
                    }else if(2 == position){
                        if(isPosition2){
                            postEvent(true);
                            isPosition2 = false;
                        }
                    }else {
                        postEvent(false);
                    }

                }else {
                    //重置进入第page
                    switch (viewPager.getCurrentItem()){
                        case 0:
                            isPosition0 = false;
                            isPosition1 = true;
                            isPosition2 = true;
                            break;
                        case 1:
                            isPosition0 = true;
                            isPosition1 = false;
                            isPosition2 = true;
                            break;
                        case 2:
                            isPosition0 = true;
                            isPosition1 = true;
                            isPosition2 = false;
                            break;
                    }
                    keyWord = etKeyword.getText().toString().trim();
                    postEvent(true);
                }





            }
        });
    }


    //发事件给fragment
    private void postEvent(boolean isRefresh){
        // An empty keyword posts nothing, yet callers have already updated the flags and keyWord
        // by then.
        if(!TextUtils.isEmpty(etKeyword.getText().toString().trim())){
            EventBus.getDefault().post(new SearchEvent(isRefresh,viewPager.getCurrentItem(),etKeyword.getText().toString().trim()));
        }
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // An empty keyword only shows a toast and leaves the flags and keyWord unchanged.
                if(TextUtils.isEmpty(etKeyword.getText().toString().trim())){
                    ToastUtil.show(mContext,"请输入关键词");
                    return;
                }
                // The current page is searched right away, and the other two are marked to search
                // when first selected.
                switch (viewPager.getCurrentItem()){
                    //当前选中的position与其他position的标识互斥
                    case 0:
                        isPosition0 = false;
                        isPosition1 = true;
                        isPosition2 = true;
                        break;
                    case 1:
                        isPosition0 = true;
                        isPosition1 = false;
                        isPosition2 = true;
                        break;
                    case 2:
                        isPosition0 = true;
                        isPosition1 = true;
                        isPosition2 = false;
                        break;
                }
                keyWord = etKeyword.getText().toString().trim();
                postEvent(true);
                break;
        }
    }
    /**
     * Declared static so it holds no reference to the activity, reading the static titile array
     * instead.
     */
    static class TitleAdapter extends FragmentPagerAdapter {

        public TitleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // and the "index" argument lets each page match SearchEvent positions.
            SearchFragment fragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return titile.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titile[position];
        }

    }

}
