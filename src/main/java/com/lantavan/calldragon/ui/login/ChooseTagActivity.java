/*
 * Shows a two-page pager of selectable tags with two indicator dots. onCreate builds 30 strings,
 * each one character repeated 2 to 5 times, since 2 + nextInt(4) spans 2..5. The adapter hands the
 * whole list plus the page index to each ChooseTagFragment, which picks its own slice: page 0
 * takes the first 15 and page 1 the rest. The dots are hidden below 15 tags and recolored on page
 * change above 15.
 */
package com.lantavan.calldragon.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChooseTagActivity extends BaseActivity {
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.dot1)
    SuperTextView dot1;
    @BindView(R.id.dot2)
    SuperTextView dot2;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ArrayList<String> datas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag);
        ButterKnife.bind(this);
        datas = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < 30; i++) {
            StringBuilder sb = new StringBuilder();
            int length = 2+new Random().nextInt(4);
            for (int j = 0; j < length; j++) {
                sb.append("啊");
            }
            datas.add(sb.toString());
        }
        // With fewer than 15 tags everything fits on page 0, so the dots would mean nothing.
        if (datas.size()<15){
            dot1.setVisibility(View.GONE);
            dot2.setVisibility(View.GONE);
        }
        fragments.add(new ChooseTagFragment());
        fragments.add(new ChooseTagFragment());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // The selected page's dot turns red and the other gray.
                if (datas.size()>15){
                    if (position ==0){
                        dot1.setSolid(getResources().getColor(R.color.red_f86343));
                        dot2.setSolid(getResources().getColor(R.color.gray_eeeeee));
                    }else {
                        dot1.setSolid(getResources().getColor(R.color.gray_eeeeee));
                        dot2.setSolid(getResources().getColor(R.color.red_f86343));
                    }
                }
            }
        });
        viewPager.setAdapter(new ChooseTagFragmentAdapter(getSupportFragmentManager(),fragments,datas));
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_complete)
    public void onClick() {

    }

    /**
     * Holds a fixed list of prebuilt fragments instead of creating them in getItem; getItem
     * attaches arguments to the stored instance at that position.
     */
    static class ChooseTagFragmentAdapter extends FragmentPagerAdapter{

        private List<Fragment> fragments;
        private ArrayList<String> datas;
        public ChooseTagFragmentAdapter(FragmentManager fm,List<Fragment> fragments,ArrayList<String> datas) {
            super(fm);
            this.fragments = fragments;
            this.datas = datas;
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets the full list; the position tells the fragment which slice to show.
            ChooseTagFragment fragment = (ChooseTagFragment) fragments.get(position);
            Bundle data = new Bundle();
            data.putSerializable("data",datas);
            data.putInt("position",position);
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list (two here), not the number of tags.
            return fragments.size();
        }
    }

}
