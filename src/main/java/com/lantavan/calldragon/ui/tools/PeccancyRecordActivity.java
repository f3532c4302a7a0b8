/*
 * Shows the list of records passed to it under the "data" intent extra, with the record count in a
 * text view and the top-bar title taken from the "number_plates" extra. When the list is missing
 * or empty, only the empty view is made visible and no adapter is ever created.
 */
package com.lantavan.calldragon.ui.tools;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.model.response.PeccancyRecordBean;
import com.lantavan.calldragon.ui.valueAdded.adapter.PeccancyRecordAdapter;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;

public class PeccancyRecordActivity extends BaseActivity {
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Stays null when the screen shows the empty view, because onCreate returns before assigning
     * it.
     */
    private PeccancyRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_peccancy_record);
        ButterKnife.bind(this);

        // Unchecked cast: the extra must be an ArrayList of PeccancyRecordBean or absent; any
        // other serializable type fails here with a ClassCastException.
        ArrayList<PeccancyRecordBean> data = (ArrayList<PeccancyRecordBean>) getIntent().getSerializableExtra("data");

        if (data == null || data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Appending "" makes the count a string, so setText shows it as text; passing the int
        // alone would pick the setText overload that takes a string resource id, e.g. 3 would be
        // looked up as resource 3.
        tvCount.setText(data.size() + "");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PeccancyRecordAdapter(mContext);

        recyclerView.setAdapter(adapter);
        adapter.setData(data);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle(getIntent().getStringExtra("number_plates"));
    }
}
