/*
 * Lists the orders of one type in a vertical list, taking the type from the "type" argument set by
 * MyOrderActivity. initView installs the layout manager and adapter, then starts the first load.
 * Each load posts the type to the order-list URL and parses the response text as a JSON array of
 * Order.
 */
package com.lantavan.calldragon.ui.travel;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.Order;
import com.lantavan.calldragon.ui.travel.adapter.OrderListAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;

import java.util.List;

public class OrderListFragment extends BaseRefreshListFragment<Order, OrderListAdapter> {
    @Override
    protected void initView(View view) {
        super.initView(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setAdapter(new OrderListAdapter());

        requestData();
    }

    @Override
    public BaseRequest getDataRequest() {
        // Requires arguments holding a "type" string, as MyOrderActivity supplies to every
        // fragment it creates.
        return OkGo.post(Urls.TRAVEL_ORDER_LIST).params("type", getArguments().getString("type"));
    }

    @Override
    public List<Order> onConvertData(String response) {
        return JsonConvertUtil.parseArray(response, Order.class);
    }
}
