/*
 * Shows a looping banner of images, each loaded from UrlManager.picDomain plus a list entry, in an
 * AutoPlayViewPager with one dot per image. initView inflates the layout and finds the pager and
 * dot container. refreshUI computes the image size from the screen width and type, installs a new
 * BannerAdapter, starts or stops autoplay by image count, and adds a page listener that enables
 * the dot for the current image. The adapter reports an effectively endless page count and maps
 * each page to an image by remainder, and taps are mapped the same way before reaching
 * OnItemClickListener. initType must be called before refreshUI to affect the size.
 */
package com.lantavan.calldragon.View.autoViewPager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.text.DecimalFormat;
import java.util.List;

public class HomeAutoSwitchPicHolder extends BaseHolder<List<String>> {
    private AutoPlayViewPager mAutoPlayViewPage;
    private LinearLayout mPointContainer;
    private OnItemClickListener mOnItemClickListener;
    private List<String> resIds;
    /**
     * 0 makes banner images 16/37 of the screen width tall; any other value makes them square.
     */
    private int type = 0;


    public HomeAutoSwitchPicHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.home_autoswitchpic, null);
        mAutoPlayViewPage = (AutoPlayViewPager) view.findViewById(R.id.item_home_viewPager);
        mPointContainer = (LinearLayout) view.findViewById(R.id.item_home_point_container);
        return view;
    }

    public void initType(int type) {
        this.type = type;
    }
    private int screenWidth;
    private   int bitmapH;
    @Override
    protected void refreshUI(List<String> data) {
        this.resIds = data;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        if (type == 0) {
            // Integer division runs before the multiplication: a 1080 px screen gives 1080 / 37 =
            // 29, then 29 * 16 = 464, and the "0" format turns 464.0 into "464" for parsing.
            double result = (screenWidth / 37) * 16;
            DecimalFormat df4 = new DecimalFormat("0");
            bitmapH = Integer.parseInt(df4.format(result));
        } else {
            bitmapH = screenWidth;
        }
        BannerAdapter bannerAdapter = new BannerAdapter(mContext);
        bannerAdapter.update(data);
        mAutoPlayViewPage.setAdapter(bannerAdapter);
        // A null or empty list leaves the adapter empty, hides the dots and stops autoplay. A
        // single image hides the dots and stops autoplay.
        if (data != null && data.size() > 0) {
            if (data.size() == 1) {
                if(mPointContainer!=null) {
                    mPointContainer.setVisibility(View.GONE);
                }
                mAutoPlayViewPage.stop();
            } else {
                if(mPointContainer!=null) {
                    mPointContainer.setVisibility(View.VISIBLE);
                }
                mAutoPlayViewPage.setDirection(AutoPlayViewPager.Direction.LEFT);
                mAutoPlayViewPage.setCurrentItem(0);
                mAutoPlayViewPage.start();

                addPointToContainer(data);
            }
        } else {
            if(mPointContainer!=null) {
                mPointContainer.setVisibility(View.GONE);
            }
            mAutoPlayViewPage.stop();
        }
        mAutoPlayViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (resIds == null || resIds.size() <= 1)
                    return;

                // Maps the endless page index back to an image: page 7 with three images enables
                // dot 1.
                int newPosition = position % resIds.size();

                // 获取轮播点的个数
                int childCount = mPointContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View point = mPointContainer.getChildAt(i);
                    point.setBackgroundResource(R.drawable.selector_bgabanner_point);

                    if (i == newPosition) {
                        point.setEnabled(true);
                    } else {
                        point.setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    public class BannerAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> resIds;

        public BannerAdapter(Context context) {
            this.mContext = context;
        }

        public void update(List<String> data) {
            if (resIds != null) {
                // The earlier list is emptied before replacement; a null argument keeps that
                // emptied list, so getCount then returns 0.
                resIds.clear();
            }
            if (data != null) {
                this.resIds = data;
            }
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages let swiping and autoplay keep going past the last image, and
            // positions are mapped back by remainder; a null or empty list gives no pages.
            return resIds == null || resIds.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps report the image index, not the page index: page 5 with two images
                    // reports 1.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position % resIds.size()); // 通过回调，将点击事件传递给调用者
                    }
                }
            });
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 获取容器布局的参数
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();

            layoutParams.width = screenWidth;
            layoutParams.height = bitmapH;
            imageView.setLayoutParams(layoutParams);
            // The holder's context must be an Activity, or this cast throws ClassCastException.
            ImageTool.displayWithLoadingImage((Activity)mContext, imageView, UrlManager.picDomain+resIds.get(position % resIds.size()), R.drawable.home_top_bg);
            container.addView(imageView);
            return imageView;
        }
    }

    /**
     * 添加轮播点
     *
     * @param resIds
     */
    protected void addPointToContainer(List<String> resIds) {
        // Dots are rebuilt on every call, one 6 dp square per image, and only the first starts
        // enabled to match page 0 chosen in refreshUI.
        mPointContainer.removeAllViews();
        for (int i = 0; i < resIds.size(); i++) {
            View point = new View(mContext);
            point.setBackgroundResource(R.drawable.selector_bgabanner_point);
            point.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(6), dip2px(6));

            if (i != 0) {
                // Each dot after the first gets an 8 dp left margin and an 8 dp bottom margin; the
                // first dot gets neither.
                params.leftMargin = dip2px(8);
                params.bottomMargin = dip2px(8);
            } else {
                point.setEnabled(true);
            }
            mPointContainer.addView(point, params);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public int dip2px(int dip) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5
        // + 0.5 = 17 px.
        float px = dip * density + 0.5f;

        return (int) px;
    }

}
