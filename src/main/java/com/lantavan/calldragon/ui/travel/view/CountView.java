/*
 * A counter widget with a name label, a count label and add and reduce buttons. It finds those
 * child views in onFinishInflate, so it works only when inflated from a layout containing those
 * ids. reduce never takes the count below zero. Each button tap reports the new count to the
 * listener, but calling setCount, add or reduce from code does not.
 */
package com.lantavan.calldragon.ui.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.AutoLinearLayout;

public class CountView extends AutoLinearLayout{

    private TextView mTvName;
    private TextView mTvCount;
    private SuperTextView mStvAdd;
    private SuperTextView mStvReduce;

    private int mCount = 0;
    private OnCountChangedListener mOnCountChangedListener;

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child lookups happen here. setName, setCount, add and reduce must not be called before
     * inflation finishes, while these fields are still null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTvName = (TextView) findViewById(R.id.tv_name);
        mStvReduce = (SuperTextView) findViewById(R.id.stv_reduce);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mStvAdd = (SuperTextView) findViewById(R.id.stv_add);

        mStvReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reduce();
                // Fires even when reduce left the count at zero, so the listener can receive the
                // same value twice in a row.
                if (mOnCountChangedListener != null){
                    mOnCountChangedListener.onCountChanged(mCount);
                }
            }
        });
        mStvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
                if (mOnCountChangedListener != null){
                    mOnCountChangedListener.onCountChanged(mCount);
                }
            }
        });
    }

    public int getCount(){
        return mCount;
    }

    public void setName(String text){
        mTvName.setText(text);
    }

    public void setCount(int count){
        // Stores the value and displays it in one expression. Negative values are accepted as
        // given.
        mTvCount.setText(String.valueOf(mCount = count));
    }

    public void add(){
        mTvCount.setText(String.valueOf(++mCount));
    }

    public void reduce(){
        // Example: 2 becomes 1 and 1 becomes 0, while 0 stays 0. A negative count set through
        // setCount is reset to 0.
        mTvCount.setText(String.valueOf(mCount > 0 ? --mCount : (mCount = 0)));
    }

    public void setOnCountChangedListener(OnCountChangedListener listener){
        this.mOnCountChangedListener = listener;
    }

    public interface OnCountChangedListener{
        void onCountChanged(int count);
    }
}
