package com.lantavan.calldragon.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.lantavan.calldragon.R;

import java.io.IOException;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.District;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

/**
 * Province, city and district wheels at the bottom of the screen, filled from the asset
 * "city.json" (provinces, each with "city", each with "district") when first shown. Turning a
 * wheel refills the wheels right of it. Confirm hands the picked places to the callback (a city
 * without districts gives null), which closes the picker.
 */
public class AddressPickView extends Dialog {

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, District district);
    }

    private final NumberPicker mProvinceWheel;
    private final NumberPicker mCityWheel;
    private final NumberPicker mDistrictWheel;
    private Callback mCallback;
    private List<Province> mProvinces;

    public AddressPickView(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_address_pick);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProvinceWheel = findViewById(R.id.np_province);
        mCityWheel = findViewById(R.id.np_city);
        mDistrictWheel = findViewById(R.id.np_district);
        mProvinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities());
        mCityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillDistricts());
        findViewById(R.id.tv_address_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_address_confirm).setOnClickListener(v -> {
            Province province = mProvinces.get(mProvinceWheel.getValue());
            City city = at(province.getCity(), mCityWheel.getValue());
            mCallback.onAddressPicked(province, city,
                    city == null ? null : at(city.getDistrict(), mDistrictWheel.getValue()));
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Reads the places on the first call; if they cannot be read, tells the callback and stays hidden. */
    @Override
    public void show() {
        if (mProvinces == null) {
            try {
                mProvinces = JSON.parseArray(ConvertUtils.toString(getContext().getAssets().open("city.json")),
                        Province.class);
            } catch (IOException e) {
                mCallback.onAddressInitFailed();
                return;
            }
            fill(mProvinceWheel, mProvinces);
            fillCities();
        }
        super.show();
    }

    private void fillCities() {
        fill(mCityWheel, mProvinces.get(mProvinceWheel.getValue()).getCity());
        fillDistricts();
    }

    private void fillDistricts() {
        City city = at(mProvinces.get(mProvinceWheel.getValue()).getCity(), mCityWheel.getValue());
        fill(mDistrictWheel, city == null ? null : city.getDistrict());
    }

    /** Shows the names of areas on wheel, at the first one; no areas show as one empty row. */
    private static void fill(NumberPicker wheel, List<? extends Area> areas) {
        String[] names = new String[areas == null || areas.isEmpty() ? 1 : areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas == null || areas.isEmpty() ? "" : areas.get(i).getName();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }
}
