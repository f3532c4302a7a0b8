/*
 * Loads a list of provinces, each with its cities, from the travel city endpoint. The provinces
 * appear in a list grouped under first-letter headers, with a side letter bar that jumps to each
 * group. Clicking a province highlights it and opens a right-side drawer listing its cities. The
 * city list has headers derived from the pinyin initial of each name. The drawer is locked closed
 * except while open, and closing it clears the province highlight. Both the Back key and the top
 * bar's right button close an open drawer first, and only leave the screen when it is already
 * closed.
 */
package com.lantavan.calldragon.ui.business;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CityListBean;
import com.lantavan.calldragon.model.response.ProvinceListBean;
import com.lantavan.calldragon.utils.HanziToPinyin;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SideLetterBar;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class CarBrandListActivity extends BaseActivity {

    private RecyclerView mRvMain;
    private MainAdapter mMainAdapter;
    private LinearLayoutManager mMainLayoutManger;
    private TextView mTvLetterOverlay;
    private SideLetterBar mSideLetterBar;
    private RecyclerView mRvSide;
    private DrawerLayout mDrawerLayout;
    private SideAdapter mSideAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand_list);

        initView();

        showLoadingView();
        // onSuccess replaces the province list and onError shows the network error view after the
        // base handling. onAfter hides the loading view for either outcome.
        OkGo.<ArrayList<ProvinceListBean>>post(Urls.TRAVEL_CITY_LIST).execute(new JsonCallback<ArrayList<ProvinceListBean>>() {
            @Override
            public void onSuccess(ArrayList<ProvinceListBean> data, Call call, Response response) {
                mMainAdapter.setNewData(data);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showNetErrorView();
            }

            @Override
            public void onAfter(@Nullable ArrayList<ProvinceListBean> data, @Nullable Exception e) {
                super.onAfter(data, e);
                hideLoadingView();
            }
        });
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("在线4S");
        // With the drawer open this button only closes it; with it closed the activity finishes.
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    finish();
                }
            }
        });
    }

    private void initView() {
        mRvMain = (RecyclerView) findViewById(R.id.rv_main);
        mTvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mSideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mRvSide = (RecyclerView) findViewById(R.id.rv_side);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A transparent scrim leaves the province list undimmed behind the drawer. Locking it
        // closed stops edge swipes, so only openDrawer from a province click can open it.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so the user can swipe the drawer shut.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing drops the province highlight and relocks, returning to the state set up
                // in initView.
                mMainAdapter.clearSelectedItem();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mMainLayoutManger = new LinearLayoutManager(mContext);
        mRvMain.setLayoutManager(mMainLayoutManger);
        mMainAdapter = new MainAdapter();
        mRvMain.setAdapter(mMainAdapter);
        mMainAdapter.setOnItemClickListener(new MainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position received here is already a data index, because convert subtracts
                // the header count, so it indexes getData() directly.
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                mSideAdapter.setNewData(mMainAdapter.getData().get(position).getCitys());
            }
        });

        // Twenty-six letters plus "#"; each must match a province's getFirstLetter value for a
        // jump to happen.
        mSideLetterBar.setSideLetter(new String[]{"A", "B", "C", "D", "E", "F", "G", "H"
                , "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"});
        mSideLetterBar.setLetterTextColor(UiUtils.getColor(mContext, R.color.gray_666666), UiUtils.getColor(mContext, R.color.black_0a0a0a));
        mSideLetterBar.setOverlay(mTvLetterOverlay);
        mSideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // getLetterPosition returns -1 when no province starts with the letter, and the
                // tap is then ignored. Otherwise an offset of 0 puts that group's first row at the
                // top of the list.
                if (mMainAdapter.getLetterPosition(letter) >= 0) {
                    mMainLayoutManger.scrollToPositionWithOffset(mMainAdapter.getLetterPosition(letter), 0);
                }
            }
        });

        mRvSide.setLayoutManager(new LinearLayoutManager(mContext));
        mSideAdapter = new SideAdapter();
        mRvSide.setAdapter(mSideAdapter);
        mSideAdapter.setOnItemClickListener(new SideAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    /**
     * Back closes an open drawer before leaving. Every other key code goes on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                onBackPressed();
            }
            // Returning true consumes Back in both branches, so the system does not also handle it
            // after onBackPressed has run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Province adapter that keeps one highlighted row by remembering the last clicked bean. It
     * also reports clicks by data index.
     */
    public static class MainAdapter extends AutoQuickAdapter<ProvinceListBean, AutoViewHolder> {
        private MainAdapter.OnItemClickListener mOnItemClickListener;
        private ProvinceListBean mLastSelectedItem;

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public MainAdapter() {
            super(R.layout.item_car_brand_list, new ArrayList<ProvinceListBean>());
        }

        @Override
        protected void convert(AutoViewHolder helper, final ProvinceListBean item) {
            // Layout position minus header rows gives the data index. It is used both to look at
            // the previous bean and as the value passed to the click listener.
            final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            helper.setText(R.id.tv_name, item.getProvince());
            helper.setGone(R.id.riv_icon, true);

            // The first row of each first-letter run shows the letter header, and later rows in
            // the run show the divider line instead. Example: letters A, A, B give "A" on row 0, a
            // line on row 1 and "B" on row 2.
            if (position != 0 && TextUtils.equals(item.getFirstLetter(), mData.get(position - 1).getFirstLetter())) {
                helper.setGone(R.id.tv_letter, false)
                        .setGone(R.id.line, true);
            } else {
                helper.setGone(R.id.tv_letter, true)
                        .setGone(R.id.line, false)
                        .setText(R.id.tv_letter, item.getFirstLetter());
            }

            // The selected province gets the red text and red indicator bar; every other row is
            // reset to black text and a transparent bar, since rows are recycled.
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_name, UiUtils.getColor(mContext, R.color.red_f86343))
                        .setBackgroundColor(R.id.indicator_view, UiUtils.getColor(mContext, R.color.red_f86343));
            } else {
                helper.setTextColor(R.id.tv_name, UiUtils.getColor(mContext, R.color.black_0a0a0a))
                        .setBackgroundColor(R.id.indicator_view, Color.TRANSPARENT);
            }

            helper.getView(R.id.list_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked bean is set before the previous one is cleared. Clicking the
                    // already-selected row keeps it selected, because the inequality check skips
                    // unselecting it.
                    item.setSelected(true);
                    if (mLastSelectedItem != null && mLastSelectedItem != item) {
                        mLastSelectedItem.setSelected(false);
                    }
                    mLastSelectedItem = item;
                    notifyDataSetChanged();

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        public void setOnItemClickListener(MainAdapter.OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * Linear scan returning the first province whose first letter matches, plus the header
         * count, so the result is a layout position. Example: with no headers and letters A, A, B,
         * the letter "B" gives 2; an absent letter gives -1.
         */
        public int getLetterPosition(String letter) {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(letter, mData.get(i).getFirstLetter())) {
                    return i + getHeaderLayoutCount();
                }
            }
            return -1;
        }

        /**
         * Clears every province flag and redraws. This is called when the drawer closes so no
         * province stays highlighted.
         */
        public void clearSelectedItem() {
            for (ProvinceListBean bean : mData) {
                bean.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * City list shown in the drawer, reusing the province row layout. Its letter headers come from
     * the pinyin initial of each city name rather than from a stored field.
     */
    public static class SideAdapter extends AutoQuickAdapter<CityListBean, AutoViewHolder> {

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        private OnItemClickListener mOnItemClickListener;

        public SideAdapter() {
            super(R.layout.item_car_brand_list, new ArrayList<CityListBean>());
        }

        @Override
        protected void convert(AutoViewHolder helper, CityListBean item) {
            final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            helper.setText(R.id.tv_name, item.getName());
            helper.setGone(R.id.riv_icon, false);

            // Same run rule as the province list, but both letters are computed with HanziToPinyin
            // on each bind. A city starts a new group when its initial differs from the previous
            // city's.
            if (position != 0 && TextUtils.equals(HanziToPinyin.getFirstPinYinLetter(item.getName())
                    , HanziToPinyin.getFirstPinYinLetter(mData.get(position - 1).getName()))) {
                helper.setGone(R.id.tv_letter, false)
                        .setGone(R.id.line, true);
            } else {
                helper.setGone(R.id.tv_letter, true)
                        .setGone(R.id.line, false)
                        .setText(R.id.tv_letter, HanziToPinyin.getFirstPinYinLetter(item.getName()));
            }

            // Forwards the data index, with the header rows already subtracted, to the registered
            // listener, if there is one.
            helper.getView(R.id.list_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }
    }
}
