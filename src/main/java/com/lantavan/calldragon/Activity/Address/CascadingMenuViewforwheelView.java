/*
 * Builds a three-level picker of province, city and district wheels backed by DBhelper, along with
 * a one-shot location lookup shown as a suggested area. Each wheel reports scrolls to onChanged,
 * which records the current index and reloads the lower levels from the database. A province
 * change rebuilds the city list and, through updateCities, the districts of its first city. The
 * finish button joins the three selected names, while the confirm button sends the located text
 * and is visible only after a fix with an address. Both buttons hand a single string to
 * mOnSelectListener.
 */
package com.lantavan.calldragon.Activity.Address;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lantavan.calldragon.Activity.Address.interfaces.CascadingMenuViewOnSelectListener;
import com.lantavan.calldragon.Model.Area;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.View.wheelview.AbstractWheelTextAdapter;
import com.lantavan.calldragon.View.wheelview.OnWheelChangedListener;
import com.lantavan.calldragon.View.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：菜单布局
 */
public class CascadingMenuViewforwheelView extends LinearLayout implements
        OnWheelChangedListener {
    private static final String TAG = CascadingMenuViewforwheelView.class.getSimpleName();
    private Context context;
    private DBhelper dBhelper;
    private CascadingMenuViewOnSelectListener mOnSelectListener;
    /**
     * The province list is either supplied by the caller or read from DBhelper in the
     * attribute-set constructor. Each city list and district list is fetched by the code of its
     * parent entry.
     */
    private ArrayList<Area> menuItem;
    private ArrayList<Area> thirdItem = new ArrayList<Area>();
    private ArrayList<Area> secondItem = new ArrayList<Area>();

    /**
     * All of these start at 0, so the wheels first show the first province, its first city and
     * that city's districts.
     */
    private int firstPosition = 0;
    private int secondPosition = 0;
    private int thirdPosition = 0;
    private AreaArrayAdapter firstMenuListViewAdapter;
    private AreaArrayAdapter secondMenuListViewAdapter;
    private AreaArrayAdapter thirdMenuListViewAdapter;
    private WheelView mProvinceWheel, mCityWheel, mDistrictWheel;
    /**
     * These are the indices last reported by onChanged; the finish button reads the names at these
     * positions.
     */
    private int mCurrentProvince = 0, mCurrentCity = 0, mCurrentDistrict = 0;
    Button btn_cofim, btn_finish;
    TextView tv_loc;

    public CascadingMenuViewforwheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dBhelper = new DBhelper(context);
        this.menuItem = dBhelper.getProvince();
        init(context);
    }

    public CascadingMenuViewforwheelView(Context context, ArrayList<Area> menuList) {
        super(context);
        this.menuItem = menuList;
        this.context = context;
        dBhelper = new DBhelper(context);
        init(context);
    }

    private void initData() {
        mProvinceWheel.setVisibleItems(5);
        mCityWheel.setVisibleItems(5);
        mDistrictWheel.setVisibleItems(4);
    }

    /**
     * The order matters: initView creates the buttons and the text view that the location callback
     * and the click listeners use.
     */
    private void init(Context context) {
        initView();
        initLocsdk();
        initEvent();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region_wheelview, this, true);
        btn_cofim = (Button) findViewById(R.id.btn_cofim);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        tv_loc = (TextView) findViewById(R.id.tv_loc);
        mProvinceWheel = (WheelView) findViewById(R.id.id_date);
        mCityWheel = (WheelView) findViewById(R.id.id_hours);
        mDistrictWheel = (WheelView) findViewById(R.id.id_minutes);

        // 市、区列表
        secondItem = getSecondItem(menuItem.get(firstPosition).getCode());
        thirdItem = getThirdItem(secondItem.get(secondPosition).getCode());

        firstMenuListViewAdapter = new AreaArrayAdapter(context, menuItem, mProvinceWheel);
        secondMenuListViewAdapter = new AreaArrayAdapter(context, secondItem, mCityWheel);
        thirdMenuListViewAdapter = new AreaArrayAdapter(context, thirdItem, mDistrictWheel);
        // 省
        mProvinceWheel.setViewAdapter(firstMenuListViewAdapter);

        // 市
        mCityWheel.setViewAdapter(secondMenuListViewAdapter);

        // 区
        mDistrictWheel.setViewAdapter(thirdMenuListViewAdapter);

    }

    private void initEvent() {
        mProvinceWheel.addChangingListener(this);
        mCityWheel.addChangingListener(this);
        mDistrictWheel.addChangingListener(this);
        btn_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null) {
                    // The names are joined with no separator, so province A, city B and district C
                    // give "ABC". Both the city list and the district list must hold an entry at
                    // the recorded indices.
                    String value = menuItem.get(mCurrentProvince).getName()
                            + secondItem.get(mCurrentCity).getName()
                            + thirdItem.get(mCurrentDistrict).getName();
                    mOnSelectListener.getValue(value);
                }
            }
        });
        btn_cofim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null) {
                    // Sends whatever the location callback wrote into tv_loc. The callback hides
                    // this button whenever it writes the failure text.
                    String value = tv_loc.getText().toString();
                    mOnSelectListener.getValue(value);
                }
            }
        });
    }

    private void initLocsdk() {
        // 初始化定位
        mLocationClient = new LocationClient(context.getApplicationContext()); // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        initLocation();
        // Starts a single lookup configured by initLocation; MyLocationListener stops the client
        // after its first result.
        mLocationClient.start();
    }

    /**
     * Fetches the cities of the province at position. A null result is replaced by empty city and
     * district lists, so the wheels show nothing rather than old entries. On success the city
     * wheel goes back to its first entry and the districts are reloaded for that city.
     */
    private void updateCities(int position) {
        secondItem.clear();
        secondItem = getSecondItem(menuItem.get(position).getCode());
        if (secondItem != null) {
            Log.i("wer", secondItem.size() + "");
            mCityWheel.setViewAdapter(new AreaArrayAdapter(context, secondItem, mCityWheel));
            mCityWheel.setCurrentItem(0);
            updateDistricts(0);
        } else {
            secondItem = new ArrayList<Area>();
            mCityWheel.setViewAdapter(new AreaArrayAdapter(context, secondItem, mCityWheel));
            thirdItem = new ArrayList<Area>();
            mDistrictWheel.setViewAdapter(new AreaArrayAdapter(context, thirdItem, mDistrictWheel));
        }
    }

    /**
     * Same pattern one level down: it loads the districts of the city at position, or an empty
     * list when DBhelper returns null.
     */
    private void updateDistricts(int position) {
        thirdItem.clear();
        thirdItem = getThirdItem(secondItem.get(position).getCode());
        if (thirdItem != null) {
            Log.i("wer", secondItem.size() + "");
            mDistrictWheel.setViewAdapter(new AreaArrayAdapter(context, thirdItem, mDistrictWheel));
            mDistrictWheel.setCurrentItem(0);
        } else {
            thirdItem = new ArrayList<Area>();
            mDistrictWheel.setViewAdapter(new AreaArrayAdapter(context, thirdItem, mDistrictWheel));
        }
    }

    /**
     * @描述：查询二级
     */
    public ArrayList<Area> getSecondItem(String pcode) {
        return dBhelper.getCity(pcode);
    }

    /**
     * @描述：查询三级
     */
    public ArrayList<Area> getThirdItem(String pcode) {
        return dBhelper.getDistrict(pcode);
    }


    public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Identity comparison routes each wheel to its level; only province and city changes
        // cascade, while a district change just records the index.
        if (wheel == mProvinceWheel) {
            mCurrentProvince = newValue;
            updateCities(newValue);
        } else if (wheel == mCityWheel) {
            mCurrentCity = newValue;
            updateDistricts(newValue);
        } else if (wheel == mDistrictWheel) {
            mCurrentDistrict = newValue;
        }
    }

    /**
     * 适配器
     *
     * @ClassName AreaArrayAdapter
     */
    private class AreaArrayAdapter extends AbstractWheelTextAdapter {
        private Context mContext;
        private WheelView weelView;
        private List<Area> listData;

        public AreaArrayAdapter(Context context, List<Area> listData, WheelView wheelView) {
            super(context, R.layout.timedialog_item, 0);
            setItemTextResource(R.id.country_name);
            this.weelView = wheelView;
            this.mContext = context;
            this.listData = listData;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView view1 = (TextView) view.findViewById(R.id.country_name);
            return view;
        }

        @Override
        public int getItemsCount() {
            // The row count comes from the list this adapter was built with, which is why the
            // update methods install a new adapter for each new list.
            return listData.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Each wheel row shows the area name at that index.
            return listData.get(index).getName();
        }

        @Override
        public String getItem(int index) {
            return null;
        }


    }

    /*************************** 百度地图api *******************************/
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // location 中的 string 解析
            StringBuffer sb = new StringBuffer(256);
            // Only GPS and network fixes are used. Any other result type, or a fix without an
            // address, shows the failure text and hides the confirm button.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                if (location.getAddress() != null) {
                    sb.append(location.getAddress().province);
                    sb.append(location.getAddress().city);
                    sb.append(location.getAddress().district);
                    btn_cofim.setVisibility(View.VISIBLE);
                } else {
                    btn_cofim.setVisibility(View.GONE);
                    sb.append("定位失败");
                }
            } else {
                sb.append("定位失败");
                btn_cofim.setVisibility(View.GONE);
            }
            tv_loc.setText(sb.toString());
            // Stopping here keeps each start of the client to a single delivered result.
            mLocationClient.stop();
        }

    }

    /*************************** 百度地图api *******************************/
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setScanSpan(0);// 仅定位一次
        // Required because onReceiveLocation reads province, city and district from getAddress.
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);// gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 需要POI结果
        option.setIgnoreKillProcess(false);// stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);// 收集CRASH信息
        option.setEnableSimulateGps(false);// 过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }
}
