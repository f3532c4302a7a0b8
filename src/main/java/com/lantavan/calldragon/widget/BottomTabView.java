package com.lantavan.calldragon.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavan.calldragon.utils.UiUtils;

import java.util.List;

/**
 * The bottom tab bar of the main screen: tabs of an icon over a title, of equal width, with an
 * optional view in the middle. A tap on a tab shows its page; a tap on the tab already shown is
 * reported to the OnSecondSelectListener.
 */
public class BottomTabView extends LinearLayout {

    private List<TabItemView> mTabItemViews;
    private ViewPager mViewPager;
    private OnSecondSelectListener mOnSecondSelectListener;
    private int mSelectedPosition;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The centre view, if not null, goes between the first and the second half of the tabs.
     */
    public void setTabItemViews(List<TabItemView> tabItemViews, View centerView) {
        mTabItemViews = tabItemViews;
        removeAllViews();
        for (int i = 0; i < tabItemViews.size(); i++) {
            if (centerView != null && i == tabItemViews.size() / 2) {
                addView(centerView);
            }
            final int position = i;
            TabItemView tab = tabItemViews.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectTab(mSelectedPosition);
    }

    /**
     * Tabs show the pager's pages, and the pager's page is the selected tab.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    public void setOnSecondSelectListener(OnSecondSelectListener listener) {
        mOnSecondSelectListener = listener;
    }

    private void onTabClick(int position) {
        if (position == mSelectedPosition) {
            if (mOnSecondSelectListener != null) {
                mOnSecondSelectListener.onSecondSelect(position);
            }
        } else if (mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        } else {
            selectTab(position);
        }
    }

    private void selectTab(int position) {
        mSelectedPosition = position;
        if (mTabItemViews == null) {
            return;
        }
        for (int i = 0; i < mTabItemViews.size(); i++) {
            mTabItemViews.get(i).setStatus(i == position);
        }
    }

    public interface OnSecondSelectListener {
        void onSecondSelect(int position);
    }

    /**
     * One tab: an icon over a title, each with a normal and a selected look (colour and drawable
     * resource ids).
     */
    public static class TabItemView extends LinearLayout {

        private final String mTitle;
        private final int mColorNormal;
        private final int mColorSelected;
        private final int mIconNormal;
        private final int mIconSelected;
        private final ImageView mIvIcon;
        private final TextView mTvTitle;

        public TabItemView(Context context, String title, int colorNormal, int colorSelected, int iconNormal, int iconSelected) {
            super(context);
            mTitle = title;
            mColorNormal = colorNormal;
            mColorSelected = colorSelected;
            mIconNormal = iconNormal;
            mIconSelected = iconSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int padding = UiUtils.dp2px(context, 4);
            setPadding(0, padding, 0, padding);
            mIvIcon = new ImageView(context);
            int iconSize = UiUtils.dp2px(context, 24);
            addView(mIvIcon, new LayoutParams(iconSize, iconSize));
            mTvTitle = new TextView(context);
            mTvTitle.setText(title);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            addView(mTvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setStatus(false);
        }

        public String getTitle() {
            return mTitle;
        }

        private void setStatus(boolean selected) {
            mIvIcon.setImageResource(selected ? mIconSelected : mIconNormal);
            mTvTitle.setTextColor(UiUtils.getColor(getContext(), selected ? mColorSelected : mColorNormal));
        }
    }
}
