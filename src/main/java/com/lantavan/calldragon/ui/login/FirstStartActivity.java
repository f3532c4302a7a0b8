/*
 * Shows a full-screen pager of four start images. Only the last image is clickable. Tapping it
 * records in the "first" preferences that the first start is over, opens MainActivity and closes
 * this screen.
 */
package com.lantavan.calldragon.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.CommonViewPagerAdapter;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class FirstStartActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private int[] IDs = {R.drawable.start_1, R.drawable.start_2,
            R.drawable.start_3, R.drawable.start_4};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeFullScreen();
        setContentView(R.layout.activity_first_start);
        ButterKnife.bind(this);
        List<View> views = new ArrayList<>();
        // Each page inflates view_advertisement and shows one drawable from IDs, in array order.
        int length = IDs.length;
        for (int i = 0; i < length; i++) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_advertisement, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
            imageView.setImageResource(IDs[i]);
            imageView.setFocusable(true);
            imageView.requestFocus();
            views.add(v);
            // Only the final page gets the listener, so the earlier images can only be swiped
            // past.
            if (i == length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_first is stored as false with apply(), which writes asynchronously,
                        // before the screen is left.
                        getSharedPreferences("first", MODE_PRIVATE).edit().putBoolean("is_first", false).apply();
                        nextActivity(MainActivity.class);
                        finish();
                    }
                });
            }
        }
        viewPager.setAdapter(new CommonViewPagerAdapter(views));
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        makeFullScreen();
    }
}
