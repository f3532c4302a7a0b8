/*
 * Shows a store's goods as tabbed pages, one tab per category. onCreate reads the store id from
 * the "id" extra, builds the tab and pager views, then requests the category data. A successful
 * response becomes one GoodsListFragment per category, each given the store id and its own
 * category id, and these are handed with the category names to the page adapter. Loading, empty
 * and network-error views surround the request, and the retry listener repeats the same
 * show-loading-then-fetch sequence.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.GoodsNavCategoryBean;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsListActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private FragmentPageAdapter mPageAdapter;

    private GoodsNavCategoryBean mData;

    private String mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout_viewpager);
        // May be null when the extra is absent; getData then shows the empty view without sending
        // any request.
        mId = getIntent().getStringExtra("id");
        // Must run before getData, because showData writes into the mPageAdapter created here.
        initView();
        showLoadingView();
        getData();
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getData();
            }
        });
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("店铺商品");
    }

    private void getData() {
        if (TextUtils.isEmpty(mId)) {
            showEmptyView();
            return;
        }
        // Sent with only the store id and read for its category list; each page fragment later
        // repeats this request with a category id added.
        OkGo.post(Urls.BUSINESS_GOODS_LIST)
                .params("store_id", mId)
                .execute(new JsonCallback<GoodsNavCategoryBean>() {
                    @Override
                    public void onSuccess(GoodsNavCategoryBean goodsNavCategoryBean, Call call, Response response) {
                        showData(goodsNavCategoryBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView();
                    }

                    @Override
                    public void onAfter(@Nullable GoodsNavCategoryBean navCategoryBean, @Nullable Exception e) {
                        super.onAfter(navCategoryBean, e);
                        // onAfter runs after both success and error, so the loading view is
                        // cleared either way.
                        hideLoadingView();
                    }
                });
    }

    private void showData(GoodsNavCategoryBean data) {
        // A null body, a null category list or zero categories all end on the empty view and leave
        // any earlier pages untouched.
        if (data == null || data.getCat() == null || data.getCat().size() == 0) {
            showEmptyView();
            return;
        }
        mData = data;
        hideEmptyView();
        List<GoodsNavCategoryBean.CatBean> list = data.getCat();
        if (list != null) {
            ArrayList<Fragment> fragments = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            for (GoodsNavCategoryBean.CatBean bean : list) {
                fragments.add(getFragment(bean));
                titles.add(bean.getCat_name());
            }
            // Fragments and titles are filled in the same loop, so index i of each list describes
            // the same category; categories A and B give two tabs titled A and B.
            mPageAdapter.setData(fragments, titles);
        }
    }

    private Fragment getFragment(GoodsNavCategoryBean.CatBean bean) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        // Every page gets the same store id and its own category id, which GoodsListFragment reads
        // back under these keys.
        bundle.putString("store_id", mId);
        bundle.putString("cat_id", bean.getCat_id());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        ViewGroup.MarginLayoutParams tabParams = (ViewGroup.MarginLayoutParams) mTabLayout.getLayoutParams();
        // The bottom margin is two design units, scaled by AutoUtils to the screen height.
        tabParams.bottomMargin = AutoUtils.getPercentHeightSize(2);
        mPageAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        // Linking after setAdapter lets the tabs take their titles from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
