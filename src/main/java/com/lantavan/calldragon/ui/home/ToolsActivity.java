/*
 * Shows a fixed set of four tools, each an icon with a label, in a four-column grid under the
 * title set in initTopBar. The entries are built in onCreate as ToolsBean objects and bound by
 * ToolsAdapter, which fills one view_tool item per entry; no tap handling is set up.
 */
package com.lantavan.calldragon.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.model.response.ToolsBean;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolsActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        // Binding must follow setContentView so that the annotated recycler_view field can be
        // found in the inflated layout.
        ButterKnife.bind(this);
        // Four columns, so the four entries fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        List<ToolsBean> list = new ArrayList<>();
        list.add(new ToolsBean(R.drawable.icon_recharge,"油卡充值"));
        list.add(new ToolsBean(R.drawable.icon_parking,"实时停车"));
        list.add(new ToolsBean(R.drawable.icon_weizhang,"违章查询"));
        list.add(new ToolsBean(R.drawable.icon_jiuyuan,"救援"));
        // White horizontal dividers, with a height from AutoUtils.getPercentHeightSize(50), leave
        // space between grid rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.WHITE)
                .size(AutoUtils.getPercentHeightSize(50))
                .build());
        recyclerView.setAdapter(new ToolsAdapter(R.layout.view_tool,list));
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("工具");
    }


    /**
     * Binds each ToolsBean to one view_tool item, putting its name into tv_tool and its drawable
     * into iv_pic.
     */
    static class ToolsAdapter extends AutoQuickAdapter<ToolsBean, AutoViewHolder> {

        public ToolsAdapter(@LayoutRes int layoutId, @Nullable List<ToolsBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(AutoViewHolder helper, ToolsBean item) {
            helper.setText(R.id.tv_tool,item.getToolName())
                    .setImageResource(R.id.iv_pic,item.getImgRes());
        }
    }
}
