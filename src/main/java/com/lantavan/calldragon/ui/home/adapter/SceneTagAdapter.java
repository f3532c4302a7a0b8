/*
 * Supplies child scene tags to a flow layout. While collapsed it shows at most four tags;
 * expanded, it shows all of them. Each tag is a new rounded text view sized so that four fit per
 * row, and tapping one opens SceneArticleActivity with the tag's id and name.
 */
package com.lantavan.calldragon.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lantavan.calldragon.base.adapter.BaseTagAdapter;
import com.lantavan.calldragon.model.response.CarRaidersBean;
import com.lantavan.calldragon.ui.home.SceneArticleActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class SceneTagAdapter extends BaseTagAdapter<CarRaidersBean.ChildBean> {

    public SceneTagAdapter(Context context, List<CarRaidersBean.ChildBean> datas) {
        super(context, datas);
        // mData holds the caller's list itself, so setChildData clears and refills that same list
        // object.
        mData = datas;
    }

    private boolean mIsOpen = false;

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setIsOpen(boolean isOpen) {
        mIsOpen = isOpen;
        // The tag count depends on the open state, so the layout is told to rebuild.
        notifyDataChanged();
    }

    public void setChildData(List<CarRaidersBean.ChildBean> childData) {
        mData.clear();
        mData.addAll(childData);
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        if (mIsOpen) {
            return mData.size();
        } else {
            // For example, 7 children show 4 while collapsed and 7 when open; 3 children show 3
            // either way.
            return mData.size() < 5 ? mData.size() : 4;
        }
    }

    @Override
    public View getView(FlowLayout parent, int position, final CarRaidersBean.ChildBean childBean) {
        SuperTextView superTextView = new SuperTextView(mContext);
        // Four tags and five gaps fill the width. If the gap scales to 20 px on a 1080 px screen,
        // each tag is (1080 - 100) / 4 = 245 px, and four left margins plus four tags leave 20 px
        // at the right.
        int tagWidth = (UiUtils.getScreenWidth(UiUtils.getContext()) - (AutoUtils.getPercentWidthSize(20) * 5)) / 4;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = tagWidth;
        params.setMargins(AutoUtils.getPercentWidthSize(20), 0, 0, AutoUtils.getPercentHeightSize(20));
        superTextView.setPadding(AutoUtils.getPercentWidthSize(0), AutoUtils.getPercentHeightSize(10), AutoUtils.getPercentWidthSize(0), AutoUtils.getPercentHeightSize(10));
        superTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        superTextView.setCorner(AutoUtils.getPercentHeightSize(10));
        superTextView.setSolid(0xfff3f4f5);
        superTextView.setTextColor(0xff666666);
        superTextView.setLayoutParams(params);
        // The text size is given in pixels because it is already scaled by AutoUtils.
        superTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(28));
        superTextView.setText(childBean.getName());
        superTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SceneArticleActivity.class);
                intent.putExtra("id", childBean.getId());
                intent.putExtra("name", childBean.getName());
                mContext.startActivity(intent);
            }
        });
        return superTextView;
    }

}
