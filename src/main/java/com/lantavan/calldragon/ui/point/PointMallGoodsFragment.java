/*
 * Shows one page of point-mall goods as a two-column grid with thin gray lines between rows and
 * columns. It supplies its request and response conversion as overrides of
 * BaseRefreshListFragment.
 */
package com.lantavan.calldragon.ui.point;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.ui.point.adapter.PointGoodsAdapter;
import com.lantavan.calldragon.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class PointMallGoodsFragment extends BaseRefreshListFragment<String, PointGoodsAdapter>{
    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The horizontal and vertical decorations together draw the grid lines. Each is 2 units
        // thick, scaled to screen height and width respectively.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(2))
                .color(UiUtils.getColor(mContext, R.color.gray_eeeeee))
                .build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentWidthSize(2))
                .color(UiUtils.getColor(mContext, R.color.gray_eeeeee))
                .build());

        setAdapter(new PointGoodsAdapter());
        // The first load is requested once the adapter is attached.
        requestData();
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.get(Urls.HOME_RECOMMEND_LIST);
    }

    /**
     * The response text s is not read. Each load yields twenty empty strings, which fill ten rows
     * of two cells.
     */
    @Override
    public List<String> onConvertData(String s) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            strings.add("");
        }
        return strings;
    }
}
