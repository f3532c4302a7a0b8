/*
 * A horizontal tab bar with up to three clickable title slots above an indicator image that slides
 * under the selected slot. setMtab or setTotalTitle decides how many slots show and sizes the
 * indicator to the screen width divided by the title count. That width is the step setCurrentPos
 * uses to animate the indicator from the previous index to the new one. Tapping a slot goes
 * through setCurrentPos, which then tells the registered OnBarChangedListener. Titles must be set
 * before a tab is selected, because the step stays 0 until then and the indicator cannot move.
 */
package com.lantavan.calldragon.View;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.KYAnimationUtil;
import com.lantavan.calldragon.Utils.WindowManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class KYViewPagerTitleBar extends LinearLayout{

    public TextView tv_name1;
    public TextView tv_name2;
    public TextView tv_name3;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private View mView;
    public ImageView iv_img;
    /**
     * Indicator width in pixels, which is also the distance between neighbouring slot offsets;
     * only setTotalTitle sets it.
     */
    private int moveImgWidth;
    private KYAnimationUtil animationUtil;
    /**
     * Index the indicator was last animated to, used as the start point of the next animation.
     */
    private int mCurrPos = 0;
    public LinearLayout layout_name1;
    public LinearLayout layout_name2;
    public LinearLayout layout_name3;
    public OnBarChangedListener barChangedListener;
    private List<String> mtitleNames;

    public void setOnBarChangedListener(OnBarChangedListener listener) {
        this.barChangedListener = listener;
    }

    public KYViewPagerTitleBar(Context context) {
        super(context);
        mContext = context;
        initView();
        initListener();
    }

    public KYViewPagerTitleBar(Context context , AttributeSet attrs) {
        super(context ,attrs);
        mContext = context;
        // In the layout editor's preview nothing is inflated and no listeners are attached, so the
        // public view fields stay null there.
        if(!isInEditMode()) {
            initView();
            initListener();
        }
    }

    /**
     * 设置标签
     *
     * @param name1
     * @param name2
     * @param name3
     */
    public void setMtab(String name1, String name2, String name3) {
        // Null or empty names are dropped and the rest close up: ("A", "", "C") shows two slots,
        // "A" and "C", each half the screen wide.
        mtitleNames = new ArrayList<String>();
        if (!TextUtils.isEmpty(name1)) {
            mtitleNames.add(name1);
        }
        if (!TextUtils.isEmpty(name2)) {
            mtitleNames.add(name2);
        }
        if (!TextUtils.isEmpty(name3)) {
            mtitleNames.add(name3);
        }
        this.setTotalTitle(mtitleNames);
        // Only the index is reset and the indicator is not animated back, so the next
        // setCurrentPos starts its animation from slot 0's offset.
        mCurrPos = 0;
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(mContext);
        mView = layoutInflater.inflate(R.layout.kyviewpagertitlebar_view, this, false);
        tv_name1 = (TextView) mView.findViewById(R.id.tv_name1);
        tv_name2 = (TextView) mView.findViewById(R.id.tv_name2);
        tv_name3 = (TextView) mView.findViewById(R.id.tv_name3);
        layout_name1 = (LinearLayout) mView.findViewById(R.id.layout_name1);
        layout_name2 = (LinearLayout) mView.findViewById(R.id.layout_name2);
        layout_name3 = (LinearLayout) mView.findViewById(R.id.layout_name3);
        iv_img = (ImageView) mView.findViewById(R.id.iv_img);
        addView(mView);

        animationUtil = new KYAnimationUtil();
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);
        iv_img.setImageMatrix(matrix);
    }

    private void initListener() {
        layout_name1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPos(0);
            }
        });

        layout_name2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPos(1);
            }
        });
        layout_name3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentPos(2);
            }
        });
    }

    /**
     * 设置总共有几个title
     *
     * @param titleNames 数据
     */
    public void setTotalTitle(List<String> titleNames) {
        int barTotalNum = titleNames.size();
        ViewGroup.LayoutParams param = iv_img.getLayoutParams();
        // Example: a 1080 px screen with three titles gives 1080 / 3 = 360 px. An empty list
        // divides by zero and throws ArithmeticException.
        param.width = WindowManagerUtil.getScreenWidth(mContext) / barTotalNum;
        moveImgWidth = WindowManagerUtil.getScreenWidth(mContext) / barTotalNum;
        iv_img.setLayoutParams(param);

        // All slots are hidden first, so going from three titles to two leaves no earlier third
        // slot visible.
        layout_name1.setVisibility(GONE);
        layout_name2.setVisibility(GONE);
        layout_name3.setVisibility(GONE);

        if (barTotalNum == 1) {
            layout_name1.setVisibility(VISIBLE);
            tv_name1.setText(titleNames.get(0));
        } else if (barTotalNum == 2) {
            layout_name1.setVisibility(VISIBLE);
            layout_name2.setVisibility(VISIBLE);

            tv_name1.setText(titleNames.get(0));
            tv_name2.setText(titleNames.get(1));
        } else if (barTotalNum == 3) {
            layout_name1.setVisibility(VISIBLE);
            layout_name2.setVisibility(VISIBLE);
            layout_name3.setVisibility(VISIBLE);

            tv_name1.setText(titleNames.get(0));
            tv_name2.setText(titleNames.get(1));
            tv_name3.setText(titleNames.get(2));
        } else if (barTotalNum == 4) {
            layout_name1.setVisibility(VISIBLE);
            layout_name2.setVisibility(VISIBLE);
            layout_name3.setVisibility(VISIBLE);

            tv_name1.setText(titleNames.get(0));
            tv_name2.setText(titleNames.get(1));
            tv_name3.setText(titleNames.get(2));
        }
    }

    // 设置当前title
    public void setCurrentPos(int currPos) {
        // Example: moving from slot 0 to slot 2 with 360 px steps passes 0 and 720 as the start
        // and end offsets. An index outside 0 to 2 leaves the indicator and mCurrPos unchanged,
        // but the listener below is still told.
        if (currPos == 0) {
            iv_img.startAnimation(animationUtil.setTranslate(mCurrPos * moveImgWidth, currPos * moveImgWidth, 0, 0, 200, 0));
            mCurrPos = currPos;
        } else if (currPos == 1) {
            iv_img.startAnimation(animationUtil.setTranslate(mCurrPos * moveImgWidth, currPos * moveImgWidth, 0, 0, 200, 0));
            mCurrPos = currPos;
        } else if (currPos == 2) {
            iv_img.startAnimation(animationUtil.setTranslate(mCurrPos * moveImgWidth, currPos * moveImgWidth, 0, 0, 200, 0));
            mCurrPos = currPos;
        }
        if(barChangedListener!=null) {
            barChangedListener.onChangedPos(currPos);
        }
    }

    public interface OnBarChangedListener {
        public void onChangedPos(int position);
    }

}
