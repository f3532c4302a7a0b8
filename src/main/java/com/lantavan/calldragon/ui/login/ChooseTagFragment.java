/*
 * Renders one page's slice of tags as toggleable chips in a FlowLayout, each chip wrapped in an
 * item_find_tag layout. The slice and the starting colors depend on the "position" and "data"
 * arguments supplied by the pager adapter.
 */
package com.lantavan.calldragon.ui.login;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;
import java.util.Random;

public class ChooseTagFragment extends BaseFragment {
    @BindView(R.id.tag_flow_layout)
    FlowLayout tagFlowLayout;

    @Override
    protected void initView(View rootView) {
        int position = getArguments().getInt("position");
        List<String> tagList = (List<String>) getArguments().getSerializable("data");
        int startCount;
        int endCount = 15;
        // Page 0 covers index 0 up to 15, or the whole list if it has at most 15 items; page 1
        // covers 15 to the end. For example, 30 tags give [0,15) and [15,30), while 10 tags give
        // [0,10) and an empty page 1, because start 15 exceeds end 10.
        if (position ==0){
            startCount = 0;
            if (tagList.size()<=15){
                endCount = tagList.size();
            }
        }else {
            startCount = 15;
            endCount = tagList.size();
        }
        // Margin ranges are scaled from design units to the screen and used to scatter the chips.
        int dy = AutoUtils.getPercentHeightSize(55);
        int dx = AutoUtils.getPercentWidthSize(80);
        for (int i = startCount; i < endCount; i++) {
            ViewGroup v = (ViewGroup) View.inflate(mContext, R.layout.item_find_tag, null);
            SuperTextView tag = (SuperTextView) v.getChildAt(0);
            tag.setText(tagList.get(i));
            // Chips alternate: even indexes start filled red with white text, and odd ones start
            // white with a red outline and red text.
            if (i%2==0){
                tag.setSolid(getResources().getColor(R.color.red_f86343))
                        .setStrokeWidth(1)
                        .setStrokeColor(getResources().getColor(R.color.red_f86343))
                        .setTextColor(Color.WHITE);
            }else{
                tag.setSolid(Color.WHITE)
                        .setStrokeWidth(1)
                        .setStrokeColor(getResources().getColor(R.color.red_f86343))
                        .setTextColor(getResources().getColor(R.color.red_f86343));
            }
            final int finalI = i;
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.setSelected(!tag.isSelected());
                    // Selection inverts the starting style. An odd chip becomes filled when
                    // selected and an even chip becomes filled when unselected, so a second tap
                    // restores the original look.
                    if ((finalI%2!=0) == tag.isSelected()){
                        tag.setSolid(getResources().getColor(R.color.red_f86343))
                                .setStrokeWidth(1)
                                .setStrokeColor(getResources().getColor(R.color.red_f86343))
                                .setTextColor(Color.WHITE);
                    }else{
                        tag.setSolid(Color.WHITE)
                                .setStrokeWidth(1)
                                .setStrokeColor(getResources().getColor(R.color.red_f86343))
                                .setTextColor(getResources().getColor(R.color.red_f86343));
                    }
                }
            });
            AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) tag.getLayoutParams();
            // Each side gets an independent random margin in [0, dx) or [0, dy), giving an
            // irregular layout that differs every time the view is built.
            layoutParams.setMargins(new Random().nextInt(dx), new Random().nextInt(dy),new Random().nextInt(dx), new Random().nextInt(dy));
            tag.setLayoutParams(layoutParams);
            tagFlowLayout.addView(v);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chose_tag;
    }
}
