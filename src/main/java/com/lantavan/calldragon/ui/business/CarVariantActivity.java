/*
 * Shows the car variant layout with only the base activity's behavior; nothing is loaded or bound
 * here.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;

public class CarVariantActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_variant);
    }
}
