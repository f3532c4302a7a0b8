/*
 * Builds a search screen that shows a fixed set of text entries in a CustomListView through
 * SexangleAdapter. onCreateView inflates the layout, injects views, finds the list view, then
 * calls init to fill the list field and bind the adapter before returning the view. The list field
 * is shared between getData, which appends to it, and the adapter, which receives it.
 */
package com.lantavan.calldragon.Activity.Search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lantavan.calldragon.Activity.Search.adapter.SexangleAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseUIFragment {
    private CustomListView sexangleView;
    SexangleAdapter adapter;
    private List<String> list=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is set before init runs, because the adapter is built with it.
        context=getActivity();
        View view=inflater.inflate(R.layout.search_fragment,container,false);
        ViewUtils.inject(this, view);
        // The view must be found here, before init, which calls setters on it.
        sexangleView=(CustomListView)view.findViewById(R.id.sexangleView);
        init();
        initListener();
        return view;
    }

    private void init() {
        // getData runs first, so the adapter receives all 24 entries when it is built.
        getData();
        adapter=new SexangleAdapter(context,list);
        // Sets equal gaps between items in both directions.
        sexangleView.setDividerHeight(10);
        sexangleView.setDividerWidth(10);
        sexangleView.setAdapter(adapter);
        sexangleView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                
            }
        });
    }

    private void initListener() {
    }

    /**
     * Clicks are only passed on to BaseUIFragment's handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    // Fixed sample entries for the hexagon grid; the same set is added twice.
    private void getData() {
        list.add("宇宙");
        list.add("宙即我心");
        list.add("心我心即宇");
        list.add("宇宙即我心我心即");
        list.add("心即宇宙细");
        list.add("即");
        list.add("宇宙细微");
        list.add("祥渊源");
        list.add("之发祥渊源实为");
        list.add("文明之");
        list.add("发祥");
        list.add("源实为诸人种");
        list.add("宇宙");
        list.add("宙即我心");
        list.add("心我心即宇");
        list.add("宇宙即我心我心即");
        list.add("心即宇宙细");
        list.add("即");
        list.add("宇宙细微");
        list.add("祥渊源");
        list.add("之发祥渊源实为");
        list.add("文明之");
        list.add("发祥");
        list.add("源实为诸人种");
    }
}
