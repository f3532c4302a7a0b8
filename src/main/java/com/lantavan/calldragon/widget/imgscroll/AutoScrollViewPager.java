/*
 * Implements an image carousel pager that maps an effectively endless page count onto a list of
 * views with modulo, so it can keep advancing right. setViews is the entry point: it stores the
 * views, builds the dot indicator row, installs the adapter and, for two or more views, starts
 * auto-scrolling and pauses it on touch. A java.util.Timer fires every mScrollTime ms off the UI
 * thread and posts the page advance through the activity. The indicator setters only take effect
 * if called before setViews, since setOvalLayout reads them once.
 */
package com.lantavan.calldragon.widget.imgscroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class AutoScrollViewPager extends ViewPager {
	/**
	 * Milliseconds before the first advance and between later ones; only read when start()
	 * schedules a timer.
	 */
	protected int mScrollTime = 3000;
	/**
	 * Index of the dot currently highlighted, so the next page change knows which dot to reset.
	 */
	int oldIndex = 0;
	int curIndex = 0;

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	List<View> mViews;
	Activity mActivity;

	/**
	 * Null or empty views return after being stored, leaving no adapter set; a single view gets
	 * one page with no timer or touch listener.
	 */
	public void setViews(Activity mainActivity, List<View> views,LinearLayout ovalLayout) {
		mActivity = mainActivity;
		mViews = views;
		if(mViews==null||mViews.size()==0){
			return ;
		}
		
		setOvalLayout(ovalLayout);
		setAdapter(new MyViewPagerAdapter());
		if(views.size()>1){
			FixedSpeedScroller scroller = new FixedSpeedScroller(mActivity);
			scroller.setDuration(this, 700);
			start();
			setOnTouchListener(new android.view.View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch other than a release or cancel pauses scrolling, and either one restarts
					// the full 3000 ms wait. Returning false still lets the pager handle the swipe.
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL)
						start();
					else
						stop();
					return false;
				}
			});
		}

		// Item 0 maps to list index 0, matching the first dot highlighted in setOvalLayout.
		if (mViews.size() > 1)
			setCurrentItem(0);
	}
	
	/* 圆点显示需要的属性*/
	private Drawable focusedDrawable;
	private Drawable unfocusedDrawable;

	/* 设置指示点用的drawable, 必须在setViews之前运行这个才有效 */
	public void setIndicator(Drawable focused, Drawable unfocused) {
		this.focusedDrawable = focused;
		this.unfocusedDrawable = unfocused;
	}
	/* 设置指示点的尺寸 */
	private int mIndicatorSize = 15;
	public void setIndicatorSize(int size) {
		this.mIndicatorSize = size;
	}
	/* 设置指示点的左右间距 */
	private int mIndicatorMarinLeft = 5;
	private int mIndicatorMarinRight = 5;
	public void setIndicatorMargin(int left, int right){
		this.mIndicatorMarinLeft = left;
		this.mIndicatorMarinRight = right;
	}

	/**
	 * When no drawables were set, dots default to rounded rectangles of radius 5, white for
	 * focused and grey otherwise. One dot is added per view, and tapping dot i jumps to raw page
	 * i.
	 */
	private void setOvalLayout(LinearLayout ovalLayout) {
		
		
		
		Drawable focusedGD;
		if (focusedDrawable != null) {
			focusedGD = focusedDrawable;
		} else {
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(5);
			gd.setColor(0xFFFFFFFF);
			focusedGD = gd;
		}

		Drawable normalGD;
		if (unfocusedDrawable != null) {
			normalGD = unfocusedDrawable;
		} else {
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(5);
			gd.setColor(0xFF888888);
			normalGD = gd;
		}

		if (ovalLayout != null) {
			
			ovalLayout.removeAllViews();
			
			for (int i = 0; i < mViews.size(); i++) {
				// 设置圆点的属性
				LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(mIndicatorSize, mIndicatorSize);
				LP_WW.leftMargin = mIndicatorMarinLeft;
				LP_WW.rightMargin = mIndicatorMarinRight;

				View view = new View(mActivity);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackground(normalGD);
				} else {
					view.setBackgroundDrawable(normalGD);
				}
				final int finalI = i;
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						setCurrentItem(finalI);
					}
				});
				view.setLayoutParams(LP_WW);
				ovalLayout.addView(view);
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ovalLayout.getChildAt(0).setBackground(focusedGD);
			} else {
				ovalLayout.getChildAt(0).setBackgroundDrawable(focusedGD);
			}
			// Reset so the first onPageSelected clears dot 0, the one just highlighted.
			oldIndex = 0;
			
			final Drawable normalBackground = normalGD;
			final Drawable focusedBackground = focusedGD;
			
			addOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					// Example: with 3 views and page 7, 7 % 3 = 1, so dot 1 is highlighted and the
					// old dot goes back to normal.
					curIndex = position % mViews.size();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						ovalLayout.getChildAt(oldIndex).setBackground(normalBackground);
						ovalLayout.getChildAt(curIndex).setBackground(focusedBackground);
					} else {
						ovalLayout.getChildAt(oldIndex).setBackgroundDrawable(normalBackground);
						ovalLayout.getChildAt(curIndex).setBackgroundDrawable(focusedBackground);
					}
					oldIndex = curIndex;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

	}

	public class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// More than one view reports Integer.MAX_VALUE pages so swiping and the timer can keep
			// moving right; each page reuses a list view through getPosition.
			return mViews == null ? 0 : (mViews.size() == 1 ? 1 : Integer.MAX_VALUE);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews.get(getPosition(position));
			// Pages share the same View objects, so a view may still be attached for another
			// position; it is detached before being added. destroyItem does nothing, so views stay
			// attached until reused here.
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}
	}

	/**
	 * Example: with 4 views, position 10 gives 10 % 4 = 2.
	 */
	private int getPosition(int position) {
		return mViews == null ? 0 : position % mViews.size();
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void stop() {
		// Set before cancelling so a tick already running sees it and skips the advance.
		isStop = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private boolean isStop = true;

	/**
	 * Calls stop() first so at most one timer exists; fewer than two views schedules nothing.
	 */
	public void start() {
		if (mViews == null || mViews.size() <= 1)
			return;
		stop();
		isStop = false;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread; a finishing activity or a stop since scheduling drops
				// this tick.
				if (isStop || mActivity == null || mActivity.isFinishing())
					return;
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						// Moves one raw position forward; modulo in the adapter wraps from the
						// last view back to the first.
						setCurrentItem(getCurrentItem() + 1);
					}
				});

			}
		}, mScrollTime, mScrollTime);
	}

	Timer timer;
	
	
}
