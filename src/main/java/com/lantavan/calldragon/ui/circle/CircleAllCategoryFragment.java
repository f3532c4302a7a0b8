/*
 * Screen that lists circle categories in a vertical list above a container holding one child
 * fragment per category. initView seeds the list with a local "recommend" entry and then fetches
 * the server's categories. A successful fetch appends them and calls changeFragment, which hides
 * every child fragment and then shows the one tagged with cateId, creating it on first use.
 * Tapping a category moves the selection mark from lastIndex to the tapped row, cancels pending
 * OkGo requests and switches the child fragment the same way. A failed fetch shows the error view,
 * whose retry repeats the fetch; the search bar opens CircleSearchActivity.
 */
package com.lantavan.calldragon.ui.circle;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleCategory;
import com.lantavan.calldragon.ui.circle.adapter.CircleCateAdapter;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CircleAllCategoryFragment extends BaseFragment {

    @BindView(R.id.rlSearchLayout)
    ViewGroup rlSearchLayout;
    @BindView(R.id.momentContaner)
    ViewGroup momentContaner;
    @BindView(R.id.rvMomentCate)
    RecyclerView mRvMomentCate;
    private CircleCateAdapter cateAdapter = new CircleCateAdapter();
    /**
     * Position of the row currently marked as chosen; it starts at 0, which is the recommend entry
     * added in initView.
     */
    private int lastIndex = 0;
    /**
     * Id of the category whose child fragment is shown; it also serves as that fragment's tag in
     * the child fragment manager.
     */
    private String cateId;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_cate_moments;
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // The shared top bar is hidden because this screen shows its own search layout instead.
        topBarView.setVisibility(View.GONE);
        statusLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void initView(View rootView) {
        mRvMomentCate.setLayoutManager(new LinearLayoutManager(mContext));
        cateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the previous row and the tapped row change their mark. For example, tapping
                // row 3 while lastIndex is 0 unmarks row 0, marks row 3 and stores 3; tapping the
                // row that is already chosen unmarks it and then marks it again.
                cateAdapter.getData().get(lastIndex).setCurrentChoose(false);
                cateAdapter.getData().get(position).setCurrentChoose(true);
                lastIndex = position;
                cateAdapter.notifyDataSetChanged();

                // Cancels all pending OkGo requests before the tapped category's fragment is
                // shown.
                OkGo.getInstance().cancelAll();
                cateId = cateAdapter.getData().get(position).getId();
                changeFragment();
            }
        });

        mRvMomentCate.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(15))
                .colorResId(R.color.white)
                .build());

        //添加默认分类
        CircleCategory cateRecommend = new CircleCategory();
        // This local entry stays at index 0 ahead of any fetched categories, and its id
        // "recommend" becomes the tag and cate_id of its child fragment.
        cateRecommend.setId("recommend");
        cateRecommend.setCurrentChoose(true);
        cateRecommend.setName("推荐");
        cateAdapter.addData(cateRecommend);
        mRvMomentCate.setAdapter(cateAdapter);

        // The error view's retry shows the loading view again and repeats the same fetch.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getCircleCateData();
            }
        });

        showLoadingView();
        getCircleCateData();
    }

    private void getCircleCateData() {
        OkGo.post(Urls.CIRCLE_CATEGORY)
                .tag(this).execute(new JsonCallback<List<CircleCategory>>() {
            @Override
            public void onSuccess(List<CircleCategory> data, Call call, Response response) {
                // A fragment that has left its screen takes no answer.
                if (isAdded() && data != null && data.size() >= 0) {
                    // Fetched categories are appended after the recommend entry, so index 0 still
                    // holds that entry.
                    cateAdapter.addData(data);

                    // Because index 0 is the recommend entry, the child fragment shown after
                    // loading is the recommend one.
                    cateId = cateAdapter.getData().get(0).getId();
                    changeFragment();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the fetch adds no child fragment, so the container holds only
                // fragments opened by tapping a row.
                showNetErrorView();
            }

            @Override
            public void onAfter(List<CircleCategory> data, Exception e) {
                super.onAfter(data, e);
                // Runs after success or error, so the loading view is cleared either way.
                hideLoadingView();
            }
        });
    }

    private void changeFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        // Hiding every existing child first leaves at most one category fragment visible.
        // Fragments are hidden rather than removed, so returning to a category reuses its
        // fragment.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                transaction.hide(fragments.get(i));
            }
        }

        // The cast expects every fragment tagged with a category id to be a
        // CircleSubCategoryFragment.
        CircleSubCategoryFragment fragment = (CircleSubCategoryFragment) fm
                .findFragmentByTag(String.valueOf(cateId));
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = new CircleSubCategoryFragment();
            Bundle args = new Bundle();
            // The category id is passed to the new fragment under the "cate_id" key.
            args.putString("cate_id", cateId);
            fragment.setArguments(args);
            transaction.add(R.id.momentContaner, fragment, String.valueOf(cateId));
        }
        // commitAllowingStateLoss lets this run from the network callback even after the
        // fragment's state has been saved; the change can then be lost when that state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.rlSearchLayout)
    @Override
    public void onClick(View view) {
        // Only the search layout is bound to this handler, so every click it receives passes this
        // id check.
        if (view.getId() == R.id.rlSearchLayout) {
            nextActivity(CircleSearchActivity.class);
        }
    }
}
