/*
 * Shows records passed in the starting intent as swipeable pages with a dot indicator. The header
 * shows the text from the number_plates extra and a count of records. onCreate inflates one
 * peccancy_record_page_item view per PeccancyRecordBean, filling in time, place, action, code,
 * points, penalty and whether the record is handled. It then hands the views to MyImgScroll,
 * starting at the first page.
 */
package com.lantavan.calldragon.Activity.MainPage;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.PeccancyRecordBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.View.imgscroll.MyImgScroll;

import java.util.ArrayList;
import java.util.List;

public class PeccancyRecordActivity extends BaseUIActivity {
    @ViewInject(R.id.headLayout)
    RelativeLayout headLayout;
    @ViewInject(R.id.leftImagebg)
    TextView leftImagebg;
    @ViewInject(R.id.centerTitle)
    TextView centerTitle;
    @ViewInject(R.id.rightImage)
    TextView rightImage;
    @ViewInject(R.id.view_pager)
    MyImgScroll viewPager;
    @ViewInject(R.id.indicator_layout)
    LinearLayout indicatorLayout;
    @ViewInject(R.id.tv_count)
    TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peccancy_record_acitivity);
        ViewUtils.inject(this);

        // The text from the number_plates extra becomes the header title.
        String platesNumber = getIntent().getStringExtra("number_plates");
        centerTitle.setText(platesNumber);
        // Registers this activity as the click listener of the left header view.
        leftImagebg.setOnClickListener(this);


        @SuppressWarnings("unchecked")
        ArrayList<PeccancyRecordBean> data = (ArrayList<PeccancyRecordBean>) getIntent().getSerializableExtra("data");

        // Shows the list size, or 0 when the extra is absent.
        tvCount.setText(""+(data==null?"0":data.size()));


        List<PeccancyRecordBean> beans = data;

        int selectPostion = 0;

        // size is 0 for a null or empty list, so the loop builds no pages and the indicator row is
        // hidden.
        int size = beans == null ? 0 : beans.size();
        if (beans == null || beans.size() == 0) {
            indicatorLayout.setVisibility(View.GONE);
        }
        ArrayList<View> views = new ArrayList<View>();

        for (int i = 0; i <size ; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.peccancy_record_page_item, null, false);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_place = (TextView) view.findViewById(R.id.tv_place);
            TextView tv_action = (TextView) view.findViewById(R.id.tv_action);
            TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
            TextView tv_point = (TextView) view.findViewById(R.id.tv_point);
            TextView tv_punish = (TextView) view.findViewById(R.id.tv_punish);
            TextView tv_handle = (TextView) view.findViewById(R.id.tv_handle);

            PeccancyRecordBean bean = beans.get(i);
            tv_action.setText(bean.getAct());
            tv_code.setText(bean.getCode());
            // Shows 是 only when the value equals "1". A null or any other value shows 否, because
            // TextUtils.equals accepts nulls.
            tv_handle.setText(TextUtils.equals(bean.getHandled(),"1") ? "是" : "否");
            tv_place.setText(bean.getArea());
            tv_point.setText(bean.getFen());
            tv_punish.setText(bean.getMoney());
            tv_time.setText(bean.getDate());

            views.add(view);
        }

        //小红点
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager.setIndicator(getDrawable(R.drawable.peccancy_record_indicator_bg_focused), getDrawable(R.drawable.peccancy_record_indicator_bg_unfocused));
        }
        else {
            viewPager.setIndicator(getResources().getDrawable(R.drawable.peccancy_record_indicator_bg_focused), getResources().getDrawable(R.drawable.peccancy_record_indicator_bg_unfocused));
        }
        // The indicator dot size is DensityUtil.dip2px of 10, and the margins on both sides are
        // dip2px of 5.
        viewPager.setIndicatorSize(DensityUtil.dip2px(context,10));
        viewPager.setIndicatorMargin(DensityUtil.dip2px(context,5), DensityUtil.dip2px(context,5));

        // Starts the pager at position 0 with the built views and draws its dots into
        // indicatorLayout.
        viewPager.start(this,views,selectPostion,indicatorLayout);
    }
}
