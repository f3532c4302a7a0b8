/*
 * Shows search results for one keyword in two pager tabs, each backed by a fragment that is fed
 * from the same response. The keyword comes from the "skey" extra or from the search box.
 * getDateList sends it with the shared page and limit as request 1. Pull gestures in either
 * fragment call back here to reset or advance page. onSuccess hands the parsed result and page to
 * both fragments and refreshes only the visible one, chosen by pagePosstion. Failed loads go
 * through onLoadFailed, which steps page back and stops the refresh indicator.
 */
package com.lantavan.calldragon.Activity.Search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.custom.vg.list.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.adapter.FragmentAdapter;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Search.adapter.SexangleAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.SearchInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.KYViewPagerTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchInfoActivity extends BaseUIActivity
{
    private CustomListView sexangleView;
    private List<String> list = new ArrayList<>();
    @ViewInject(R.id.viewpager_titlebar) KYViewPagerTitleBar viewpager_titlebar;
    @ViewInject(R.id.viewpager)          ViewPager viewpager;
    SearchforCarFragment searchforCarFragment=new SearchforCarFragment();
    SearchforRaidersFragment searchforRaidersFragment=new SearchforRaidersFragment();
    private List<Fragment> mListFragment;

    @ViewInject(R.id.et_search)
    EditText et_search;
    SexangleAdapter adapter;
    private String skey;


    /**
     * Page size sent with every search request.
     */
    private int limit=20;
    /**
     * 1-based page number shared by both tabs. A pull-down resets it to 1, a pull-up increments
     * it, and onLoadFailed rolls it back.
     */
    private int page = 1;
    /**
     * Index of the visible tab: 0 means searchforCarFragment, and any other value means
     * searchforRaidersFragment. It decides which fragment gets notifyData.
     */
    private int pagePosstion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search__info_fragment);
        context = this;
        ViewUtils.inject(this);
        sexangleView = (CustomListView) findViewById(R.id.sexangleView);
        skey=getIntent().getStringExtra("skey");
        et_search.setText(""+skey);
        ListenerHelper.bindOnCLickListener(this, this, R.id.leftImagebg,R.id.rightImage);
        init();
        initListener();
        // The first load uses page 1, so both fragments replace rather than append.
        getDateList(skey);
    }

    private void init()
    {
        viewpager_titlebar.setMtab("车品","攻略","");
        viewpager_titlebar.setCurrentPos(0);
        mListFragment = new ArrayList<>();
        mListFragment.add(searchforCarFragment);
        mListFragment.add(searchforRaidersFragment);
        // The list order fixes pager index 0 to searchforCarFragment and index 1 to
        // searchforRaidersFragment, which every pagePosstion check relies on.
        viewpager.setAdapter(new FragmentAdapter(this.getSupportFragmentManager(), mListFragment));
        // Both fragments share the same paging callbacks. A pull in either tab moves the single
        // page counter and reloads results for both tabs.
        searchforCarFragment.setUpdateDataLisenter(new SearchforCarFragment.UpdateDataLisenter() {
            @Override
            public void downToRefresh() {
                isShowDialog = false;
                page=1;
                getDateList(skey);
            }

            @Override
            public void upToRefresh() {
                isShowDialog = false;
                page++;
                getDateList(skey);
            }
        });
        searchforRaidersFragment.setUpdateDataLisenter(new SearchforRaidersFragment.UpdateDataLisenter() {
            @Override
            public void downToRefresh() {
                isShowDialog = false;
                page=1;
                getDateList(skey);
            }

            @Override
            public void upToRefresh() {
                isShowDialog = false;
                page++;
                getDateList(skey);
            }
        });

    }

    private void initListener()
    {
        viewpager_titlebar.setOnBarChangedListener(new KYViewPagerTitleBar.OnBarChangedListener() {
            @Override
            public void onChangedPos(int pos) {
                pagePosstion = pos;
                // Tapping a title moves the pager, and swiping the pager updates the title bar in
                // onPageSelected, so both stay in step with pagePosstion.
                viewpager.setCurrentItem(pos);
                if(pagePosstion==0){
                    searchforCarFragment.notifyData();
                }
                else{
                    searchforRaidersFragment.notifyData();
                }
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewpager_titlebar.setCurrentPos(position);
                pagePosstion=position;
                if(pagePosstion==0){
                    searchforCarFragment.notifyData();
                }
                else{
                    searchforRaidersFragment.notifyData();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.leftImagebg:
                finish();
                break;
            case R.id.rightImage:
                if (et_search.getText().toString().equals(""))
                {
                    ToastUtil.show(context, "请输入搜索关键字");
                } else
                {
                    skey=et_search.getText().toString();
                    // a new keyword starts again from the first page
                    page = 1;
                    getDateList(skey);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request parameters are the keyword, page size and current page. trace is added only
     * while MyApplication.userInfoBean is set.
     */
    void getDateList(String skey)
    {
        Map<String, Object> obj = new HashMap<>();
        obj.put("skey", skey);
        obj.put("limit", limit);
        obj.put("page", page);
        if (MyApplication.userInfoBean != null) {
            obj.put("trace", MyApplication.getTrace());
        }
        doGetRequest(1, UrlManager.getSearch, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result)
    {
        super.onSuccess(requestId, result);
        if(result.isSuccess())
        {
            switch (requestId)
            {
                case 1:
                    // The response's "data" object is parsed once. Each fragment takes its own
                    // part of it, and both receive the current page to decide between replacing
                    // and appending.
                    SearchInfoBean dataBean = result.getBeanWithDataName("data", SearchInfoBean.class);
                    if(dataBean != null)
                    {
                        searchforCarFragment.addData(dataBean, page);
                        searchforRaidersFragment.addData(dataBean, page);
                        // Only the visible fragment is redrawn here. The hidden one is redrawn
                        // when its tab is selected.
                        if (pagePosstion == 0)
                        {
                            searchforCarFragment.notifyData();

                        } else
                        {
                            searchforRaidersFragment.notifyData();

                        }
                    }
                    else
                    {
                        onLoadFailed();
                    }
                    break;
                // A response with id 13 triggers a fresh search for the current keyword at the
                // current page.
                case 13:
                    getDateList(skey);
                    break;
            }
        }else
        {
            ToastUtil.show(context, result.getErrorMessage());
            // Only failures of the search request roll back paging.
            if (requestId == 1)
            {
                onLoadFailed();
            }
        }
    }

    private void onLoadFailed()
    {
        // Example: a pull-up moved page from 2 to 3 and the load failed. Page goes back to 2, so
        // the next pull-up asks for page 3 again. Page 1 is never lowered.
        if (page > 1)
        {
            page--;
        }
        // notifyData ends the visible tab's pull-to-refresh indicator even though no data changed.
        if (pagePosstion == 0)
        {
            searchforCarFragment.notifyData();
        } else
        {
            searchforRaidersFragment.notifyData();
        }
    }

}
