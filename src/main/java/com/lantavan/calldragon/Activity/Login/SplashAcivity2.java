/*
 * Shows a full-screen four-page image guide in a ViewPager, then opens MainActivity with the push
 * bean and flag read from the launching intent. onCreate reads the extras, builds one ImageView
 * per drawable, installs the gesture detector and the adapter, and switches the two buttons as
 * pages change. Every touch passes through dispatchTouchEvent into a GestureDetector, whose fling
 * handler waits two seconds and then does the same hand-off as the buttons. The leaving flag and
 * isFastClick keep repeated input from starting several transitions.
 */
package com.lantavan.calldragon.Activity.Login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.PushBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.ViewTools;

import java.util.ArrayList;

/**
 * Guide screen with four image pages. It leaves for MainActivity, passing on the incoming "pb"
 * and "flag" extras, in one of three ways: the jump button on page 0, the click button on the last
 * page, or a left fling on the last page.
 */
public class SplashAcivity2 extends BaseUIActivity {

    // 引导页图片资源
    private static int[] imagesId;
    static {
        // Four drawables give pages 0 to 3, and the literal 3 used for the last page in
        // onPageSelected and onFling depends on this count.
        imagesId = new int[] { R.drawable.index_page1, R.drawable.index_page2, R.drawable.index_page3,
                R.drawable.index_page4};
    }
    // 引导页图片容器
    private ArrayList<ImageView> imageViewList;

    /**
     * 当前页面索引
     */
    private int currIndex = -1;
    /**
     * 当前页，用于判断是否为最后一页
     */
    private int currentItem = 0;
    /**
     * Filled by ViewUtils.inject in onCreate, so these views are null before that call.
     */
    @ViewInject(R.id.vp_guide)
    ViewPager vpGuide;
    @ViewInject(R.id.splash_jump_button)
    ImageButton splash_jump_button;
    @ViewInject(R.id.splash_click_button)
    ImageButton splash_click_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        ViewUtils.inject(this);
        // These flags are added after setContentView, so the guide images draw full screen under
        // translucent status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A fling must cover at least a fifth of the screen width to count; on a 1080-pixel-wide
        // screen that is 216 pixels.
        flaggingWidth = dm.widthPixels / 5;
        // Missing extras give flag 0 and pb null, and both are forwarded unchanged to
        // MainActivity.
        flag = getIntent().getIntExtra("flag", 0);
        pb = (PushBean) getIntent().getSerializableExtra("pb");

        initData();
        // Must run before any touch arrives, because dispatchTouchEvent dereferences
        // mGestureDetector without a null check.
        slipToMain();
        currIndex = 0;
        // The page listener is attached only after setCurrentItem, so it never fires for the
        // starting page and the page-0 button state is set here by hand.
        splash_jump_button.setVisibility(View.VISIBLE);
        splash_click_button.setVisibility(View.GONE);

        vpGuide.setAdapter(new myGuideAdapter());
        vpGuide.setCurrentItem(currIndex);
        vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The fling handler reads currentItem to tell whether the user is on the last
                // page.
                currentItem = position;
                currIndex = position;

                // Only page 0 shows the jump button and only page 3 shows the click button; the
                // middle pages show neither.
                if(currentItem ==0){
                    splash_jump_button.setVisibility(View.VISIBLE);
                    splash_click_button.setVisibility(View.GONE);
                }else if(currentItem ==3){
                    splash_jump_button.setVisibility(View.GONE);
                    splash_click_button.setVisibility(View.VISIBLE);
                }else{
                    splash_jump_button.setVisibility(View.GONE);
                    splash_click_button.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Writes false under the "splash" preference key every time this screen is created.
        MyApplication.getInstance().preferencesHelper.setBoolean("splash", false);

        // Sends clicks on both buttons to this activity's onClick.
        ListenerHelper.bindOnCLickListener(this, this, R.id.splash_jump_button, R.id.splash_click_button);

    }

    /**
     * 初始化引导图片
     */
    private void initData() {

        // One ImageView per page is built up front and the adapter hands out these same instances,
        // so the list must be filled before setAdapter.
        imageViewList = new ArrayList<ImageView>();

        new MyLayoutParams(10, 10);

        // 初始化引导图片列表
        for (int i = 0; i < imagesId.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(imagesId[i]);
            imageViewList.add(iv);

        }

    }

    class MyLayoutParams extends LinearLayout.LayoutParams {
        public MyLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * 数据适配器
     */
    private class myGuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagesId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewGroup viewGroup = (ViewGroup) container;
            // A view can have only one parent, so re-adding a page when it is revisited works only
            // because destroyItem removed it when it left the pager's range.
            viewGroup.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
    }

    private int flaggingWidth;

    private PushBean pb = null;
    private int flag = 0;
    private boolean leaving = false;

    public GestureDetector mGestureDetector;// 手势识别器实例

    private void slipToMain() {// 创建手势识别器
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {// 通过重写onFling，根据手势的移动方向，进行检测对应的页面切换

                // Subtracting e2 from e1 in raw X gives a positive value when the finger moves
                // left. With flaggingWidth 216, a swipe from x=800 to x=500 gives 300 and passes,
                // while one from 500 to 800 gives -300 and does not.
                Log.e("ytn","currentItem="+currentItem);
                if (!leaving && currentItem == 3 && e1.getRawX() - e2.getRawX() >= flaggingWidth) {
                    // Set before the task starts, so further flings during the two-second wait
                    // can't start a second task or a second MainActivity.
                    leaving = true;
                    // 最后一页向左滑动，延时后进入首页
                    new AsyncTask<Void, Void, Integer>() {


                        @Override
                        protected Integer doInBackground(Void... params) {
                            int result = 0;


                            // 记录加载前时间
                            long startTime = System.currentTimeMillis();
                            // loadingTime is taken right after startTime, so it is close to 0 and
                            // the sleep lasts about the full 2000 ms.
                            long loadingTime = System.currentTimeMillis() - startTime;
                            if (loadingTime < (2000)) {
                                try {
                                    Thread.sleep((2000) - loadingTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            return result;
                        }


                        @Override
                        protected void onPostExecute(Integer result) {
                            // onPostExecute runs on the main thread, so the activity can be
                            // started here. finish removes the guide, so pressing Back in
                            // MainActivity doesn't return to it.
                            Intent mIntent = new Intent(SplashAcivity2.this, MainActivity.class);
                            Bundle args = new Bundle();
                            args.putSerializable("pb", pb);
                            args.putInt("flag", flag);
                            mIntent.putExtras(args);
                            startActivity(mIntent);

                            finish();
                            super.onPostExecute(result);
                        }
                    }.execute();
                    // Returning true makes dispatchTouchEvent turn this event into ACTION_CANCEL.
                    return true;
                }
                return false;
            }
        });

    }

    /***
     * 使手势生效
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {// 让GestureDetector响应触碰事件
        // Feeds the detector the events that reach the activity itself; its result is ignored and
        // normal handling goes on.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /*
         * 手势识别器处理了该事件时，取消后续的事件分发
         */
        if (mGestureDetector.onTouchEvent(ev)) {
            // Once the detector reports a handled fling, the event goes on to the ViewPager as a
            // cancel, so the pager drops the gesture and doesn't settle a page scroll.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){

            case R.id.splash_jump_button:
                // isFastClick guards against a double tap launching MainActivity twice.
                if(!ViewTools.isFastClick())
                {
                    Intent mIntent = new Intent(SplashAcivity2.this, MainActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("pb", pb);
                    args.putInt("flag", flag);
                    mIntent.putExtras(args);
                    startActivity(mIntent);

                    finish();
                }
                break;
            // Same hand-off as the jump button, but this button is visible only on the last page.
            case R.id.splash_click_button:
                if(!ViewTools.isFastClick())
                {
                    Intent mIntent = new Intent(SplashAcivity2.this, MainActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("pb", pb);
                    args.putInt("flag", flag);
                    mIntent.putExtras(args);
                    startActivity(mIntent);

                    finish();
                }
                break;
        }


    }
}
