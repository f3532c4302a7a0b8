/*
 * Shows a full-screen, self-advancing advertisement carousel built from the serializable "data"
 * list in the intent. The banner is created in code and turns every 4000 ms. The screen closes
 * when the skip view is tapped or when scrolling reaches the last advert. The top bar is hidden
 * and full-screen mode is reapplied whenever window focus changes.
 */
package com.lantavan.calldragon.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.banner.AdvertisementBannerHolder;
import com.lantavan.calldragon.widget.banner.BannerView;

import java.util.ArrayList;

public class AdvertisementActivity extends BaseActivity {

	@BindView(R.id.frame_layout)
	FrameLayout frame_layout;
	@BindView(R.id.tv_jump)
	SuperTextView tvJump;
	BannerView<AdvertisementResponse> banner;
	private ArrayList<AdvertisementResponse> data;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		ButterKnife.bind(this);
		data = (ArrayList<AdvertisementResponse>) getIntent().getSerializableExtra("data");
		// With a missing or empty list the method returns early. No banner is built and the skip
		// view gets no listener, and the banner field stays null, which onDestroy checks for.
		if (data == null || data.size() == 0) {
			return;
		}
		addBanner();
		tvJump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void addBanner() {
		banner = new BannerView<>(mContext);
		// Index 0 places the banner beneath the views already in the frame layout, so those stay
		// drawn on top of it.
		frame_layout.addView(banner, 0);
		banner.setPages(new CBViewHolderCreator<AdvertisementBannerHolder>() {
			@Override
			public AdvertisementBannerHolder createHolder() {
				return new AdvertisementBannerHolder();
			}
		}, data)
				.setPageIndicator(new int[]{
						R.drawable.icon_oval_gray,
						R.drawable.icon_oval_black})
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
				.startTurning(4000);
		banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 滑到最后一页时关闭广告
				if (data.size() > 1 && position % data.size() == data.size() - 1) {
					finish();
				}
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void initTopBar(TopBarView mTopBar) {
		super.initTopBar(mTopBar);
		mTopBar.setVisibility(View.GONE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Full-screen mode is applied again each time focus changes, so it is restored after the
		// window regains focus.
		makeFullScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner is null when onCreate returned early for an empty list.
		if (banner != null) {
			banner.stopTurning();
		}
	}
}
