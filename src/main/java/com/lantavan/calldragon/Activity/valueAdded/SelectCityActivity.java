/*
 * Lets the user pick a city from a province list and returns it to the caller. Provinces come from
 * the intent's "data" extra or, when that is absent, from request 0, whose reply fills the list
 * and is posted on the default EventBus. Tapping a province opens the right drawer with that
 * province's cities; tapping a city puts it in the "city" extra, sets RESULT_OK and finishes. The
 * letter bar scrolls the province list, and the drawer stays locked closed except while opened
 * from code.
 */
package com.lantavan.calldragon.Activity.valueAdded;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.valueAdded.adapter.CityListAdapter;
import com.lantavan.calldragon.Activity.valueAdded.adapter.ProvinceListAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Eventbus_model.CheckPeccancyCityEvent;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.ProvinceListBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.SideLetterBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @备注：查询违章城市列表
 */

public class SelectCityActivity extends BaseUIActivity {
    @ViewInject(R.id.centerTitle)
    TextView centerTitle;
    @ViewInject(R.id.leftImagebg)
    TextView leftImagebg;
    @ViewInject(R.id.rightImage)
    TextView rightImage;
    @ViewInject(R.id.province_list_view)
    ListView provinceListView;
    @ViewInject(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;
    @ViewInject(R.id.city_list_view)
    ListView cityListView;
    @ViewInject(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @ViewInject(R.id.btn_re)
    Button btn_re;
    @ViewInject(R.id.errorLayout)
    LinearLayout errorLayout;
    @ViewInject(R.id.headLayout)
    RelativeLayout headLayout;
    private ProvinceListAdapter mProvinceAdapter;
    private CityListAdapter mCityAdpater;
    /**
     * Province list from the intent or from the last successful request 0; null until one of them
     * supplies it.
     */
    private ArrayList<ProvinceListBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_activity);
        ViewUtils.inject(this);
        centerTitle.setText("查询地区");
        leftImagebg.setOnClickListener(this);

        // The extra is cast without a check; a missing extra leaves mData null, and initListView
        // then fetches from the server instead.
        mData = (ArrayList<ProvinceListBean>) getIntent().getSerializableExtra("data");
        btn_re.setOnClickListener(this);
        initListView();
        initLetterSideBar();
        initDrawerLayout();
    }

    private void initListView() {
        mProvinceAdapter = new ProvinceListAdapter(context);
        provinceListView.setAdapter(mProvinceAdapter);

        if (mData != null) {
            mProvinceAdapter.setData(mData);
        } else {
            getData();
        }

        mProvinceAdapter.setOnItemClickListener(new ProvinceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //打开抽屉，并显示城市信息
                drawerLayout.openDrawer(Gravity.RIGHT);
                // Fills the drawer with the clicked province's cities. The city adapter is created
                // below this listener, but clicks can only arrive after onCreate has finished.
                mCityAdpater.setData(mProvinceAdapter.getItem(position).getCitys());
            }
        });
        mCityAdpater = new CityListAdapter(context);
        cityListView.setAdapter(mCityAdpater);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen city item goes back to the caller in the "city" extra with RESULT_OK.
                Intent data = new Intent();
                data.putExtra("city", mCityAdpater.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void getData() {
        // Logged out, it opens login with code 1000 and onActivityResult refetches after a
        // RESULT_OK return; otherwise it posts request 0 carrying only the app token.
        if (MyApplication.userInfoBean == null) {
            ToastUtil.show(context, "无法获取城市信息，请登录账号");
            nextActivityForResult(LoginActivity.class, 1000);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("apptoken", MyApplication.getTrace());
            doPostRequest(0, UrlManager.provinceList, params);
        }
    }

    /**
     * 初始化字母索引条
     */
    private void initLetterSideBar() {
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        // The side bar is looked up again by id, replacing the injected reference with the view
        // for the same id, and given the overlay text view.
        sideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        sideLetterBar.setOverlay(overlay);
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Only positions of 0 or above scroll the list. A letter whose position is below 0
                // leaves the list where it is.
                if (mProvinceAdapter.getLetterPosition(letter) >= 0)
                    provinceListView.setSelection(mProvinceAdapter.getLetterPosition(letter));
            }
        });
    }

    /**
     * 初始化抽屉
     */
    private void initDrawerLayout() {
        // Locked closed, the drawer cannot be swiped open; it opens only through openDrawer on a
        // province tap. Once open it is unlocked so it can be swiped shut, and on closing the
        // province selection is cleared and the lock restored. The transparent scrim leaves the
        // province list undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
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
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            getData();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The title's back button closes an open drawer first and leaves the screen only when the
        // drawer is already closed.
        if (v == leftImagebg) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                finish();
            }
        }
        if (v == btn_re) {
            // The retry button refetches and hides the error layout at once; a new transport
            // failure shows it again through onFailure.
            getData();
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 0:
                    // The reply replaces mData and the adapter contents, and the same list is
                    // posted as a CheckPeccancyCityEvent. A server-reported failure only shows a
                    // toast and leaves the error layout hidden.
                    mData = (ArrayList<ProvinceListBean>) result.getListBean("data", ProvinceListBean.class);
                    mProvinceAdapter.setData(mData);
                    EventBus.getDefault().post(new CheckPeccancyCityEvent(mData));
                    break;
            }
        } else {
            ToastUtil.show(context, result.getErrorMessage());
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // Any transport failure, whatever the request id, shows the error layout with its retry
        // button.
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true; other keys go to the default handling. Back
        // closes an open drawer before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
