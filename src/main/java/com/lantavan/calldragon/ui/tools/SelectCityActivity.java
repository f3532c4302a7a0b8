/*
 * Lets the user pick a city in two steps: provinces fill the main list, either from the "data"
 * intent extra or fetched from the server, and tapping a province opens a right-side drawer
 * listing that province's cities. Tapping a city returns it under the "city" extra with RESULT_OK
 * and finishes the screen. A side letter bar scrolls the province list to the first province for
 * the touched letter. A successful fetch also posts the province list in a CheckPeccancyCityEvent
 * on the default EventBus. The back key and the top-bar right button both close the drawer first
 * if it is open, and only otherwise leave the screen.
 */
package com.lantavan.calldragon.ui.tools;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.CheckPeccancyCityEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ProvinceListBean;
import com.lantavan.calldragon.ui.valueAdded.adapter.CityListAdapter;
import com.lantavan.calldragon.ui.valueAdded.adapter.ProvinceListAdapter;
import com.lantavan.calldragon.widget.SideLetterBar;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.province_list_view)
    ListView provinceListView;
    @BindView(R.id.city_list_view)
    ListView cityListView;
    @BindView(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;

    private ProvinceListAdapter mProvinceAdapter;
    private CityListAdapter mCityAdpater;

    /**
     * Province list shared by the intent, the fetch and the adapter; null until one of them fills
     * it, and replaced wholesale by each successful fetch.
     */
    private ArrayList<ProvinceListBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);

        // Null when the extra is absent, which makes initListView fetch the list from the server
        // instead.
        mData = (ArrayList<ProvinceListBean>) getIntent().getSerializableExtra("data");

        // initListView runs first because it creates mProvinceAdapter, which the letter bar
        // listener reads.
        initListView();
        initLetterSideBar();
        initDrawerLayout();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("查询地区");
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    finish();
                }
            }
        });
        // The listener given to retryQuest simply runs the same fetch again.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    private void initListView() {

        mProvinceAdapter = new ProvinceListAdapter(mContext);
        provinceListView.setAdapter(mProvinceAdapter);

        // Intent data is shown as is and never refetched; only a missing list goes to the network.
        if (mData != null) {
            mProvinceAdapter.setData(mData);
        } else {
            getData();
        }

        // mCityAdpater is assigned a few lines below, but taps only arrive after this method has
        // returned, so it is set by the time this listener runs.
        mProvinceAdapter.setOnItemClickListener(new ProvinceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                drawerLayout.openDrawer(Gravity.RIGHT);
                // The drawer's city list is replaced by the tapped province's cities each time, so
                // it never mixes cities from two provinces.
                mCityAdpater.setData(mProvinceAdapter.getItem(position).getCitys());
            }
        });

        mCityAdpater = new CityListAdapter(mContext);
        cityListView.setAdapter(mCityAdpater);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("city", mCityAdpater.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Shows the loading view, then posts to the city endpoint. A null body shows the empty view
     * and leaves mData unchanged; a failure shows the network error view; OkGo calls onAfter after
     * either outcome, so the loading view is always hidden.
     */
    private void getData() {
        showLoadingView();
        OkGo.post(Urls.DOMAIN + "400/tool/wz/city").execute(new JsonCallback<ArrayList<ProvinceListBean>>() {
            @Override
            public void onSuccess(ArrayList<ProvinceListBean> data, Call call, Response response) {
                if (data == null) {
                    showEmptyView();
                    return;
                }
                mData = data;
                mProvinceAdapter.setData(mData);
                // Only fetched lists are broadcast; a list that came in through the intent is
                // never posted.
                EventBus.getDefault().post(new CheckPeccancyCityEvent(mData));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showNetErrorView();
            }

            @Override
            public void onAfter(ArrayList<ProvinceListBean> provinceListBean, Exception e) {
                super.onAfter(provinceListBean, e);
                hideLoadingView();
            }
        });
    }

    private void initLetterSideBar() {
        TextView overlay = findViewById(R.id.tv_letter_overlay);
        // Re-reads the view with the same id that ButterKnife has already bound into this field.
        sideLetterBar = findViewById(R.id.side_letter_bar);
        sideLetterBar.setOverlay(overlay);
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // A negative position means no province starts with that letter, so the list stays
                // where it is.
                if (mProvinceAdapter.getLetterPosition(letter) >= 0) {
                    provinceListView.setSelection(mProvinceAdapter.getLetterPosition(letter));
                }
            }
        });
    }

    /**
     * The drawer starts locked closed, so a province tap is the only way to open it. It is
     * unlocked while open so the user can swipe it shut. Closing it clears the province selection
     * and locks it again.
     */
    private void initDrawerLayout() {
        //关闭掉fadeoutColor
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // 禁止手势侧滑
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mProvinceAdapter.clearSelectedItem();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result for request code 1000 reloads the province list from the server.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so an open drawer is closed instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                onBackPressed();
            }
            return true;
        }

        // Only back is treated as handled here; every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
