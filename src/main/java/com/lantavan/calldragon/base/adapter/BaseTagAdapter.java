/*
 * Base for tag adapters that keeps the list given to the constructor as its backing data. Its
 * replace and append helpers change that list and then call notifyDataChanged so the tag layout
 * redraws.
 */
package com.lantavan.calldragon.base.adapter;

import android.content.Context;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * desc：TagAdapter基类，抽离公用方法
 */

public abstract class BaseTagAdapter<T> extends TagAdapter<T> {

    protected Context mContext;

    protected List<T> mData;

    /**
     * mData holds the caller's list itself, so the clear and add calls below need that list to be
     * mutable.
     */
    public BaseTagAdapter(Context context, List<T> list) {
        super(list);
        mData = list;
        mContext = context;
    }

    public void setData(List<T> list) {
        if (null == list) {
            return;
        }
        // A null list returns early and leaves the old tags in place. Otherwise the data is
        // emptied and refilled through addData, which sends the single notification.
        mData.clear();
        addData(list);
    }

    public void addData(List<T> list) {
        if (null == list) {
            return;
        }
        mData.addAll(list);

        notifyDataChanged();
    }

    public void addData(T t) {
        if (null == t) {
            return;
        }
        mData.add(t);

        notifyDataChanged();
    }
}
