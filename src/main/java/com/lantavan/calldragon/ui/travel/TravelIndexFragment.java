/*
 * Hosts the raiders and route list fragments in one container and switches between them by hiding
 * one and showing the other. Both children cast getParentFragment() to this class to call
 * showRoute and showRaiders. mCurrentFragment records which child is shown, so asking for the
 * visible one again commits no transaction.
 */
package com.lantavan.calldragon.ui.travel;

import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.base.BaseRefreshListFragment;

public class TravelIndexFragment extends BaseFragment implements View.OnClickListener {

    private TravelRaidersFragment mRaidersFragment;
    private BaseRefreshListFragment mCurrentFragment;
    private TravelRouteFragment mRouteFragment;

    @Override
    protected void initView(View view) {
        // Children are looked up by tag first, so that after the fragment manager restores them
        // the existing instances are reused instead of stacking duplicates in the container.
        mRaidersFragment = (TravelRaidersFragment) getChildFragmentManager().findFragmentByTag("raiders");
        mRouteFragment = (TravelRouteFragment) getChildFragmentManager().findFragmentByTag("route");
        if (mRaidersFragment == null) {
            mRaidersFragment = new TravelRaidersFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mRaidersFragment, "raiders")
                    .commit();
        }
        if (mRouteFragment == null) {
            mRouteFragment = new TravelRouteFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mRouteFragment, "route")
                    .commit();
        }

        // mCurrentFragment starts null, so this first call always commits, hiding route and
        // showing raiders.
        showRaiders();
    }

    public void showRoute() {
        if (mCurrentFragment != mRouteFragment) {
            getChildFragmentManager().beginTransaction()
                    .hide(mRaidersFragment)
                    .show(mRouteFragment)
                    .commit();
        }
        mCurrentFragment = mRouteFragment;
    }

    public void showRaiders() {
        if (mCurrentFragment != mRaidersFragment) {
            getChildFragmentManager().beginTransaction()
                    .hide(mRouteFragment)
                    .show(mRaidersFragment)
                    .commit();
        }
        mCurrentFragment = mRaidersFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

}
