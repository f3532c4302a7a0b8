/*
 * Keeps one shared Baidu location client that asks for a single high-accuracy fix, remembers the
 * last fix with non-zero coordinates, uploads it to the server and passes the outcome to
 * registered LocationListener objects. The client is built and started the first time getInstance
 * is reached, and onReceiveLocation is its only callback. Static helpers request the two location
 * permissions at runtime and, once they are granted, call requestLocation to trigger another fix.
 * getLocation and getLocationParamsMap read the same stored fix, so callers get null until a valid
 * one has arrived.
 */
package com.lantavan.calldragon.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 地图辅助类
 */
public class MapHelper implements BDLocationListener {

    /**
     * Callback pair fired from onReceiveLocation on each fix attempt; onReceiveLocationFailed is
     * also fired when the permission is denied in requestPermissionAndLocation.
     */
    public interface LocationListener {
        void onReceiveLocationSuccess(BDLocation bdLocation);

        void onReceiveLocationFailed();
    }

    /**
     * Reports the outcome of requestLocationPermission; onSuccess runs only after requestLocation
     * has already been called.
     */
    public interface LocationPermissionListener {
        void onSuccess();

        void onFailed();
    }

    private LocationClient mLocationClient;
    /**
     * Last fix whose latitude and longitude were both non-zero. It is null until such a fix
     * arrives and is never reset afterwards, so a later bad fix leaves the older one in place.
     */
    private BDLocation mDBLocation;

    /**
     * Registered receivers. Callbacks iterate over a copy, so a listener may remove itself while
     * it is being notified without causing a ConcurrentModificationException.
     */
    private List<LocationListener> mLocationListeners;

    /**
     * Holder idiom: the JVM creates the instance when InstanceHolder is first loaded, which
     * happens on the first getInstance call, so the client starts lazily and only once.
     */
    private static class InstanceHolder {
        private static MapHelper instance = new MapHelper();
    }

    public static MapHelper getInstance() {
        return InstanceHolder.instance;
    }

    private MapHelper() {

        mLocationClient = new LocationClient(UiUtils.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高精度定位模式
        option.setCoorType("bd09ll"); //返回百度经纬度坐标系
        option.setScanSpan(0); //仅定位一次
        option.setIsNeedAddress(true); //需要地址信息
        option.setOpenGps(true); //使用gps
        option.setLocationNotify(true); //GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true); //需要位置语义化结果
        option.setIsNeedLocationPoiList(true); //需要POI结果
        option.setIgnoreKillProcess(false); //stop时杀死定位进程
        option.SetIgnoreCacheException(false); //收集CRASH信息
        option.setEnableSimulateGps(false); //过滤GPS仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
        // After the first fix, further fixes come only through requestLocation, which reuses this
        // started client.
        mLocationClient.start();
        mLocationListeners = new ArrayList<>();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // 有效的经纬度值
            if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                mDBLocation = location;
            }
        }

        // Success is judged on the stored fix, not on this callback's fix. If an earlier fix was
        // valid and this one has zero coordinates, listeners still get success with the older
        // location, and that location is uploaded again.
        if (mDBLocation != null) {
            uploadLocation();
            for (LocationListener locationListener : new ArrayList<>(mLocationListeners)) {
                locationListener.onReceiveLocationSuccess(mDBLocation);
            }
        } else {
            for (LocationListener locationListener : new ArrayList<>(mLocationListeners)) {
                locationListener.onReceiveLocationFailed();
            }
        }
    }

    /**
     * 上传自己的位置 to server
     */
    private void uploadLocation() {
        // Both callbacks are empty, so the server's reply and any error are dropped. The
        // parameters come from the stored fix, which onReceiveLocation has just checked is not
        // null.
        OkGo.post(Urls.UPLOAD_LOCATION).params(getLocationParamsMap()).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }

    public static BDLocation getLocation() {
        return getInstance().mDBLocation;
    }

    /**
     * Builds form fields for the server from the stored fix, or returns null when no valid fix
     * exists yet. String.valueOf turns a missing address part into the text "null".
     */
    public static Map<String, String> getLocationParamsMap() {
        Map<String, String> map = null;
        BDLocation location = getLocation();
        if (location == null) {
            return null;
        }
        map = new HashMap<>();
        map.put("longitude", String.valueOf(location.getLongitude()));
        map.put("latitude", String.valueOf(location.getLatitude()));
        map.put("location_name", String.valueOf(location.getAddrStr()));
        map.put("province", String.valueOf(location.getProvince()));
        map.put("city", String.valueOf(location.getCity()));
        map.put("area", String.valueOf(location.getDistrict()));
        return map;
    }

    /**
     * 申请用户定位权限
     */
    public static void requestLocationPermission(Activity activity, final LocationPermissionListener locationPermissionListener) {
        // Shares request code 100 and the same rationale dialog with requestPermissionAndLocation.
        // On grant it triggers a new fix before telling the caller, so the fix itself arrives
        // later through LocationListener, not through this listener.
        AndPermission.with(activity)
                .requestCode(100)
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).setTitle("开启小车哎哟之旅")
                                .setMessage("为了您能正常使用我们提供的服务，我们需要获取您的位置信息。")
                                .setPositiveButton("下一步").show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        requestLocation();
                        locationPermissionListener.onSuccess();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        locationPermissionListener.onFailed();
                    }
                }).start();
    }

    /**
     * 申请用户定位权限,进行定位
     */
    public static void requestPermissionAndLocation(Activity activity) {
        AndPermission.with(activity)
                .requestCode(100)
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).setTitle("开启小车哎哟之旅")
                                .setMessage("为了您能正常使用我们提供的服务，我们需要获取您的位置信息。")
                                .setPositiveButton("下一步").show();


                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        requestLocation();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // On denial the user is offered the system settings screen, and every
                        // registered LocationListener is told the fix failed, since no location
                        // request follows.
                        AndPermission.defaultSettingDialog(activity, 100).setTitle("权限申请失败")
                                .setMessage("您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！")
                                .setPositiveButton("好，去设置").show();
                        for (LocationListener locationListener : new ArrayList<>(getInstance().mLocationListeners)) {
                            locationListener.onReceiveLocationFailed();
                        }
                    }
                }).start();
    }

    /**
     * 请求定位
     */
    public static void requestLocation() {
        // Asks the already started client for one more fix; the result arrives asynchronously in
        // onReceiveLocation.
        getInstance().mLocationClient.requestLocation();
    }

    /**
     * The singleton keeps a strong reference to each listener until removeLocationListener is
     * called.
     */
    public static void addLocationListener(LocationListener listener) {
        getInstance().mLocationListeners.add(listener);
    }

    public static void removeLocationListener(LocationListener listener) {
        getInstance().mLocationListeners.remove(listener);
    }
}
