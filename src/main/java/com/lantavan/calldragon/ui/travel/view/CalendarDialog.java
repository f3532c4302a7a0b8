/*
 * A dialog that shows two month pages of date grids in a tabbed ViewPager, built entirely in the
 * constructor from per-month date lists and tab titles. Each page has its own CalendarAdapter in a
 * seven-column grid. Tapping a date that has goods marks it selected in that page's adapter and
 * passes the TravelDate to the registered listener. setSelectedDate sends one date string to both
 * page adapters. The window is transparent, centered, full width and as tall as its content.
 */
package com.lantavan.calldragon.ui.travel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.adapter.CommonViewPagerAdapter;
import com.lantavan.calldragon.ui.travel.adapter.CalendarAdapter;
import com.lantavan.calldragon.ui.travel.bean.TravelDate;
import com.lantavan.calldragon.widget.autolayout.AutoTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarDialog extends Dialog{

    AutoTabLayout tabLayout;
    private ViewPager viewPager;
    private CommonViewPagerAdapter pagerAdapter;
    private ArrayList<View> views;
    private ArrayList<CalendarAdapter> calendarAdapterAdapters;
    private OnItemClickListener mOnItemClickListener;

    public CalendarDialog(Context context, List<List<TravelDate>> listsData, List<String> monthTitles) {
        super(context);
        setContentView(R.layout.view_travel_calendar_dialog);

        tabLayout = (AutoTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        views = new ArrayList<>();
        calendarAdapterAdapters = new ArrayList<>();
        // There are always exactly two pages. Extra lists in listsData are ignored, and a null or
        // missing list leaves that page's grid empty.
        for (int i = 0; i < 2; i++){
            View view = LayoutInflater.from(context).inflate(R.layout.view_calendar_month, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
            // Final so that each page's click listener reads its own adapter rather than the other
            // month's.
            final CalendarAdapter calendarAdapter = new CalendarAdapter(new ArrayList<TravelDate>());
            if (listsData != null && i < listsData.size()){
                calendarAdapter.setNewData(listsData.get(i));
            }
            recyclerView.setAdapter(calendarAdapter);
            calendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Subtracting the header count turns the adapter position into an index into
                    // the data list. With no headers the two are equal.
                    TravelDate item = calendarAdapter.getData().get(position - calendarAdapter.getHeaderLayoutCount());
                    // Dates without goods are ignored: the selection does not change and no
                    // callback fires.
                    if (item.getGoods() == null){
                        return;
                    }

                    // Selection is keyed by the goods date and applied only to this page's
                    // adapter; the other month is not touched here.
                    calendarAdapter.setSelectedData(item.getGoods().getDate());

                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(item);
                    }
                }
            });

            views.add(view);
            calendarAdapterAdapters.add(calendarAdapter);
        }

        // setupWithViewPager builds the tabs from the pager adapter, so the tab labels come from
        // monthTitles in page order.
        pagerAdapter = new CommonViewPagerAdapter(views, monthTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        Window window = getWindow();
        if (window != null){
            // The transparent background removes the default dialog window background, so only the
            // inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().gravity = Gravity.CENTER;
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * The same value goes to both page adapters, where it is matched against the goods dates used
     * when a cell is tapped. The size checks keep this working if fewer adapters exist.
     */
    public void setSelectedDate(String formatYyyyMmDd){
        if (calendarAdapterAdapters == null){
            return;
        }
        if (calendarAdapterAdapters.size() > 0){
            calendarAdapterAdapters.get(0).setSelectedData(formatYyyyMmDd);
        }
        if (calendarAdapterAdapters.size() > 1){
            calendarAdapterAdapters.get(1).setSelectedData(formatYyyyMmDd);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(TravelDate item);
    }
}
