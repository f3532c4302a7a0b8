/*
 * Lets the user search for places near the device's current location and pick one to hand back to
 * the calling screen. On creation it builds the views and the list, registers a location listener
 * that shows the current city, asks for permission and a location fix, and creates a POI search
 * client whose results arrive through mOnGetPoiSearchResultListener. The confirm button starts a
 * fresh search from page 0, and scrolling to the end of the list asks for the next page. Results
 * replace or extend the adapter's data depending on mPage, and tapping a result finishes the
 * activity with that place's coordinates and address.
 */
package com.lantavan.calldragon.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 附近地址搜索页面
 */

public class SearchPoiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero-based page index sent with each search: the confirm button resets it to 0 and each
     * load-more raises it by one. It is read again when results arrive to choose between replacing
     * and appending.
     */
    private int mPage = 0;
    private AddressListAdapter mAdapter;


    /**
     * Registered in initMap and removed in onDestroy; it only fills in the city name, since
     * searches read MapHelper.getLocation directly.
     */
    MapHelper.LocationListener mLocationListener = new MapHelper.LocationListener() {
        @Override
        public void onReceiveLocationSuccess(BDLocation location) {
            mTvLocatedCity.setText(location.getCity());//所在城市名称

        }

        @Override
        public void onReceiveLocationFailed() {

        }
    };


    private ImageView mIvSearch;
    private EditText mEtAddress;
    private ImageView mIvClear;
    private TextView mTvConfirmCancel;
    private AutoRelativeLayout mSearchLayout;
    private TextView mTvLocatedCity;
    private TextView mTvNoResult;
    private RoundedImageView mWhiteBg;
    private RecyclerView mRvPoiList;
    private PoiSearch mPoiSearch;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPoiSearch is assigned in initMap, which onCreate runs, so it is set by the time the
        // activity is destroyed.
        MapHelper.removeLocationListener(mLocationListener);
        mPoiSearch.destroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi_list);
        initView();
        // initView runs first because the location listener and the search callbacks write into
        // views that it looks up.
        initMap();
    }

    private void initMap() {
        MapHelper.addLocationListener(mLocationListener);

        MapHelper.requestPermissionAndLocation(this);

        mPoiSearch = PoiSearch.newInstance();

        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);

    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("所在位置");
    }

    private void initView() {
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mTvConfirmCancel = (TextView) findViewById(R.id.tv_confirm_cancel);
        mSearchLayout = (AutoRelativeLayout) findViewById(R.id.search_layout);
        mTvLocatedCity = (TextView) findViewById(R.id.tv_located_city);
        mTvNoResult = (TextView) findViewById(R.id.tv_no_result);
        mWhiteBg = (RoundedImageView) findViewById(R.id.white_bg);
        mRvPoiList = (RecyclerView) findViewById(R.id.rv_poi_list);
        mIvSearch.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mTvConfirmCancel.setOnClickListener(this);

        mEtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the clear icon appears only while the field holds text.
                if (s.length() == 0) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // A one-column grid, which lays the items out as a plain vertical list.
        mRvPoiList.setLayoutManager(new GridLayoutManager(mContext, 1));

        // The dividers between rows use a height that AutoUtils scales from the value 2, in a
        // light gray colour.
        mRvPoiList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(2)).color(UiUtils.getColor(mContext, R.color.gray_eeeeee)).build());

        mAdapter = new AddressListAdapter();
        mRvPoiList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is bumped before searching, so the result handler sees mPage above 0
                // and appends instead of replacing.
                mPage++;
                search();
            }
        }, mRvPoiList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns the tapped place's coordinates under "location" and its address under
                // "address", with RESULT_OK.
                Intent intent = new Intent();
                PoiInfo info = mAdapter.getData().get(position);
                intent.putExtra("location", info.location);
                intent.putExtra("address", info.address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                mEtAddress.setText("");
                break;
            case R.id.tv_confirm_cancel:
                // The search is centred on the last known location, so without one the user gets a
                // message and no search is sent.
                if (MapHelper.getLocation() == null) {
                    showMessage("无法获取附近地址信息");
                    return;
                }
                // A new search starts again at the first page so that its results replace the
                // current list.
                mPage = 0;
                search();
                break;
        }
    }

    private void search() {
        showProgress();
        // Asks for up to 20 places matching the trimmed text within a radius of 2000 around the
        // current location, nearest first; for example, mPage 1 asks for the second block of 20
        // results.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(mEtAddress.getText().toString().trim())
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(new LatLng(MapHelper.getLocation().getLatitude(), MapHelper.getLocation().getLongitude()))
                .radius(2000)
                .pageNum(mPage)
                .pageCapacity(20));
    }

    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Runs on every result, matching the showProgress call in search.
            hideProgress();
            // A null result, a null list and an empty list all count as no results. On page 0 the
            // no-result text is shown and the list is emptied. On later pages load-more is
            // ended, so no further pages are requested.
            if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
                if (mPage == 0) {
                    mAdapter.setNewData(new ArrayList<PoiInfo>());
                    mTvNoResult.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.loadMoreEnd();
                    mTvNoResult.setVisibility(View.GONE);
                }
                return;
            }
            mTvNoResult.setVisibility(View.GONE);
            // Page 0 replaces the list and later pages append; loadMoreComplete then lets the
            // adapter request the next page again.
            if (mPage == 0) {
                mAdapter.setNewData(poiResult.getAllPoi());
            } else {
                mAdapter.addData(poiResult.getAllPoi());
            }
            mAdapter.loadMoreComplete();

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    public static class AddressListAdapter extends AutoQuickAdapter<PoiInfo, AutoViewHolder> {

        /**
         * Starts with an empty list; each row shows a place's name above its address.
         */
        public AddressListAdapter() {
            super(R.layout.item_poi_address_list, new ArrayList());
        }

        @Override
        protected void convert(AutoViewHolder helper, PoiInfo item) {
            helper.setText(R.id.tv_address, item.name)
                    .setText(R.id.tv_description, item.address);
        }

    }

}
