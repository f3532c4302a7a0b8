/*
 * Acts as a container page whose ViewPager shows two child pages: the raiders fragment at index 0
 * and the car fragment at index 1. A RadioGroup and the pager are kept in step both ways, so
 * tapping a tab switches the page and swiping checks the matching tab. The child fragments are
 * created lazily by getters and cached in fields, so this fragment object reuses the same
 * instances. It sends no requests itself, and onSuccess has no cases.
 */
package com.lantavan.calldragon.Activity.classification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.adapter.FragmentAdapter;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.Search.SearchActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.R;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFragment extends BaseUIFragment {
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    @ViewInject(R.id.btn_raiders)
    RadioButton btn_raiders;

    @ViewInject(R.id.btn_car)
    RadioButton btn_car;

    @ViewInject(R.id.btn_search)
    ImageButton btn_saerch;

    @ViewInject(R.id.rgHome)
    RadioGroup rgCompany;

    private Context mContext;
    private List<Fragment> mListFragment;

    CFfoRaidersFragment cFfoRaidersFragment;

    /**
     * Creates the page on first call only; later calls, including those after the view is rebuilt,
     * return the same instance.
     */
    private CFfoRaidersFragment getCFfoRaidersFragment(){
        if (cFfoRaidersFragment==null){
            cFfoRaidersFragment = new CFfoRaidersFragment();
        }
        return cFfoRaidersFragment;
    }

    CFforCarFragment cFforCarFragment;
    private CFforCarFragment getCFforCarFragment(){
        if (cFforCarFragment==null){
            cFforCarFragment =new CFforCarFragment();
        }
        return cFforCarFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classification_fragment, null);
        // Injection must come before init and initListener, because both use the injected views.
        ViewUtils.inject(this, view);
        mContext = getActivity();
        init();
        initListener();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        switch (requestId) {

        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }

    /**
     * The order in which pages are added fixes their indices. The radio listener and the page
     * listener both hard-code 0 for raiders and 1 for car.
     */
    private void init() {
        viewpager.setVisibility(View.VISIBLE);


        mListFragment = new ArrayList<Fragment>();
        mListFragment.add(getCFfoRaidersFragment());
        mListFragment.add(getCFforCarFragment());

        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        viewpager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mListFragment));

        btn_saerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(SearchActivity.class);
            }
        });
        // Starts on the raiders page; which radio button is checked at start is not set here.
        viewpager.setCurrentItem(0);

    }

    private void initListener() {
        // Replaces the search listener set in init with one that does the same thing.
        btn_saerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(SearchActivity.class);
            }
        });
        // setOnPageChangeListener holds only one listener, so the one set below replaces this one
        // and its onPageSelected is never called.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                viewpager.setCurrentItem(pos);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Maps each checked tab id to its page index; other ids are ignored.
        rgCompany.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.btn_raiders:
                        viewpager.setCurrentItem(0);
                        break;
                    case R.id.btn_car:
                        viewpager.setCurrentItem(1);
                        break;
                }
            }
        });


        // Checking a button here fires the group listener, which calls setCurrentItem on the page
        // already shown. That does not select a new page, so the two listeners do not keep
        // triggering each other.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, matching the two fragments added in init.
                if (position == 0) {
                    btn_raiders.setChecked(true);
                } else if (position == 1) {
                    btn_car.setChecked(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
