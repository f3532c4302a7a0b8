/*
 * Lists the user's saved delivery addresses in one of two modes, chosen by the "is_select_address"
 * intent extra. In select mode, tapping an address returns it to the caller as a JSON string and
 * closes the screen; otherwise tapping marks it as the default through the adapter. A floating
 * button opens EditAddressActivity with request code 0, and a RESULT_OK reply reloads the list
 * from page one.
 */
package com.lantavan.calldragon.ui.point;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.AddressBean;
import com.lantavan.calldragon.ui.point.adapter.ReceivingAddressAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyReceivingAddressActivity extends BaseRefreshListActivity<AddressBean, ReceivingAddressAdapter> {
    private SuperTextView mStvAddNewAddress;
    /**
     * Read once in onCreate from the extra. It defaults to false, so callers that pass nothing get
     * the default-address behavior.
     */
    private boolean isSelectAddressMode; //是否为选择地址模式,即点击地址返回

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is set before any setup that call runs.
        isSelectAddressMode = getIntent().getBooleanExtra("is_select_address", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("我的收货地址");
    }

    @Override
    protected void initView() {
        super.initView();
        // A MATCH_PARENT height lets the list fill the screen behind the floating add button.
        recyclerView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(20))
                .color(UiUtils.getColor(mContext, R.color.gray_f7f7f7)).build());
        setAdapter(new ReceivingAddressAdapter());
        //设置默认地址
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data, so this bean is the tapped row.
                AddressBean addressBean = mAdapter.getData().get(position);
                if (isSelectAddressMode) {
                    // The caller reads these fixed keys. The district name travels as "region",
                    // and the JSON text is put under the "json" extra.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", addressBean.getName());
                    jsonObject.put("mobile", addressBean.getMobile());
                    jsonObject.put("province",addressBean.getProvince_name());
                    jsonObject.put("city",addressBean.getCity_name());
                    jsonObject.put("region",addressBean.getDistrict_name());
                    jsonObject.put("address", addressBean.getAddress());
                    setResult(RESULT_OK, new Intent().putExtra("json",jsonObject.toJSONString()));
                    finish();
                } else {
                    mAdapter.setDefault(addressBean);
                }
            }
        });

        addButton();

        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row each time the screen returns, such as after EditAddressActivity
        // finishes, so row views reflect the current state of their AddressBean objects.
        mAdapter.notifyDataSetChanged();
    }

    private void addButton() {
        mStvAddNewAddress = new SuperTextView(mContext);
        mStvAddNewAddress.setText("新增地址");
        mStvAddNewAddress.setTextColor(Color.WHITE);
        mStvAddNewAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(36));
        mStvAddNewAddress.setCorner(AutoUtils.getPercentHeightSize(8));
        mStvAddNewAddress.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
        mStvAddNewAddress.setGravity(Gravity.CENTER);
        mStvAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivityForResult(EditAddressActivity.class, 0);
            }
        });
        // The button is added to the window's decor view rather than the layout, so it floats at
        // the bottom above the list. It is 80 scaled units tall, with 50-unit margins on every
        // side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(80));
        params.setMargins(AutoUtils.getPercentWidthSize(50), AutoUtils.getPercentHeightSize(50), AutoUtils.getPercentWidthSize(50), AutoUtils.getPercentHeightSize(50));
        params.gravity = Gravity.BOTTOM;
       ((ViewGroup)getWindow().getDecorView()).addView(mStvAddNewAddress, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the one the add button uses, combined with RESULT_OK triggers a
        // reload; a cancelled edit leaves the list as it is. Resetting mPage to 1 makes
        // requestData fetch the first page again.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            mPage = 1;
            requestData();
        }
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.<String>post(Urls.MINE_ADDRESS_LIST);
    }

    @Override
    public List<AddressBean> onConvertData(String s) {
        // The response is parsed as a JSON array of AddressBean.
        return JsonConvertUtil.parseArray(s, AddressBean.class);
    }

}
