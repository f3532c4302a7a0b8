package com.lantavan.calldragon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavan.calldragon.R;

/**
 * A row with a label on the left and a value on the right. Both texts can be given in the layout
 * (ctv_leftTextString, ctv_rightTextString) and changed later.
 */
public class CommonTextView extends RelativeLayout {

    private TextView mTvLeft;
    private TextView mTvRight;

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_text, this, true);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTextView);
        mTvLeft.setText(ta.getString(R.styleable.CommonTextView_ctv_leftTextString));
        mTvRight.setText(ta.getString(R.styleable.CommonTextView_ctv_rightTextString));
        ta.recycle();
    }

    public void setLeftTextString(String text) {
        mTvLeft.setText(text);
    }

    public CommonTextView setRightTextString(String text) {
        mTvRight.setText(text);
        return this;
    }

    public void setRightTextColor(int color) {
        mTvRight.setTextColor(color);
    }
}
