package com.lantavan.calldragon.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位辅助类: one fix with its address per start(), handed to the listeners only when it has a
 * position (GPS or network).
 */
public class LocationHelper implements BDLocationListener {

    public interface LocationListener {
        void onReceiveLocation(BDLocation bdLocation);
    }

    private final LocationClient mLocationClient;
    private final List<LocationListener> mLocationListeners = new ArrayList<>();

    private static class InstanceHolder {
        private static final LocationHelper instance = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.instance;
    }

    private LocationHelper() {
        mLocationClient = new LocationClient(UiUtils.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); //返回百度经纬度坐标系
        option.setScanSpan(0); //仅定位一次
        option.setIsNeedAddress(true); //需要地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
    }

    public void addLocationListener(LocationListener listener) {
        mLocationListeners.add(listener);
    }

    public void start() {
        mLocationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation) {
            return;
        }
        for (LocationListener listener : mLocationListeners) {
            listener.onReceiveLocation(location);
        }
    }
}
