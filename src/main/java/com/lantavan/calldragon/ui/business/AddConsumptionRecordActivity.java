/*
 * Form for recording a customer's consumption. The intent supplies the customer list for the
 * picker under "data" and a preselected customer under "customer". The user picks a time and types
 * a total, and adds service and goods rows through AddServiceConsumptionActivity and
 * AddGoodsConsumptionActivity; those results are appended to the two list adapters. The top bar's
 * save button validates the form, packs goods and services into JSON and posts it, returning
 * RESULT_OK and closing when the request succeeds.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.Customer;
import com.lantavan.calldragon.model.response.ShopGoodsListBean;
import com.lantavan.calldragon.model.response.ShopServiceListBean;
import com.lantavan.calldragon.ui.business.adapter.GoodsConsumptionAdapter;
import com.lantavan.calldragon.ui.business.adapter.ServiceConsumptionAdapter;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;
import com.lantavan.calldragon.widget.optionpickerview.TimePickerBuilder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能描述:添加消费记录
 */
public class AddConsumptionRecordActivity extends BaseActivity implements View.OnClickListener {

    private SuperTextView mStvCustomerName;
    private SuperTextView mStvTime;
    private SuperTextView mStvAddService;
    private RecyclerView mRvService;
    private SuperTextView mStvAddGoods;
    private RecyclerView mRvGoods;
    private EditText mEtMoney;
    private GoodsConsumptionAdapter mGoodsAdapter;
    /**
     * Choices for the customer picker, taken from the intent; when this is null the picker does
     * not open.
     */
    private ArrayList<Customer> mCustomers;
    private ServiceConsumptionAdapter mServiceAdapter;
    /**
     * Customer the record is for: preset from the intent or picked later, and required before
     * saving.
     */
    private Customer mCustomer;
    /**
     * Set only by the time picker, so saving is refused until a time has been chosen.
     */
    private Date mDate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_consumption_record);
        // Both extras are cast straight from Serializable, and either is null when the caller did
        // not send it.
        mCustomers = (ArrayList<Customer>) getIntent().getSerializableExtra("data");
        mCustomer = (Customer) getIntent().getSerializableExtra("customer");
        // Runs after the extras are read because it prints mCustomer's name.
        initView();
    }


    @Override
    protected void initTopBar(TopBarView topbar) {
        super.initTopBar(topbar);
        topbar.setTitle("消费记录");
        topbar.setRightText("保存");
        topbar.setRightTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        topbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAddConsumptionRecord();
            }
        });
    }

    /**
     * Checks run in a fixed order: customer, then amount, then time. The first failure shows a
     * prompt and returns before any request is built.
     */
    private void postAddConsumptionRecord() {
        if (mCustomer == null) {
            showMessage("请选择客户");
            return;
        }
        String amount = mEtMoney.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showMessage("请输入消费总额");
            return;
        }
        BigDecimal amountValue;
        // The input pattern still lets a lone "." through; BigDecimal rejects it and the same
        // prompt is shown. By contrast, "12." parses to 12 and is sent as "12".
        try {
            amountValue = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            showMessage("请输入消费总额");
            return;
        }
        if (mDate == null) {
            showMessage("请选择消费时间");
            return;
        }

        JSONObject data = new JSONObject();
        JSONArray goods = new JSONArray();
        JSONArray service = new JSONArray();
        // The arrays are attached before they are filled; the object keeps references, so rows
        // added below still reach condata. With no rows, both are sent as empty arrays.
        data.put("goods", goods);
        data.put("service", service);
        //组装商品数据
        List<ShopGoodsListBean> dataGoods = mGoodsAdapter.getData();
        for (ShopGoodsListBean goodslistbean : dataGoods) {
            // Rows without a goods id are skipped rather than sent.
            if (TextUtils.isEmpty(goodslistbean.getGoods_id())) {
                continue;
            }
            JSONObject goodsMsg = new JSONObject();
            goodsMsg.put("goods_id", goodslistbean.getGoods_id());
            goodsMsg.put("goods_name", goodslistbean.getName());
            goodsMsg.put("price", goodslistbean.getPrice());
            goods.add(goodsMsg);
        }

        //组装服务数据
        List<ShopServiceListBean> dataService = mServiceAdapter.getData();
        for (ShopServiceListBean shopservicelistbean : dataService) {
            // Rows without a service id are skipped as well.
            if (TextUtils.isEmpty(shopservicelistbean.getId())) {
                continue;
            }
            JSONObject serviceMsg = new JSONObject();
            serviceMsg.put("id", shopservicelistbean.getId());
            serviceMsg.put("name", shopservicelistbean.getName());
            // Passed through Float.valueOf so each service price is written as a JSON number,
            // while goods prices above go out as getPrice returns them.
            serviceMsg.put("price", Float.valueOf(shopservicelistbean.getPrice()));
            service.add(serviceMsg);
        }

        // 消费时间以秒级时间戳提交
        PostRequest postRequest = OkGo.post(Urls.BUSINESS_ADD_CONSUMPTION_RECORD)
                .params("date", mDate.getTime() / 1000)
                .params("amount", amountValue.toPlainString())
                .params("customer_id", mCustomer.getId())
                .params("condata", data.toJSONString());

        // The date param is milliseconds divided by 1000 with integer truncation, so 90500 ms
        // becomes 90, and the amount is sent in plain notation. Only onSuccess is overridden here;
        // it returns RESULT_OK to the caller and closes the screen.
        postRequest.execute(new DialogCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                setResult(RESULT_OK);
                finish();
            }
        });


    }

    /**
     * Finds the views, routes their clicks to onClick, restricts the amount input and gives the
     * goods list and the services list a vertical layout and an adapter each.
     */
    private void initView() {
        mStvCustomerName = (SuperTextView) findViewById(R.id.stv_customer_name);
        mStvCustomerName.setOnClickListener(this);
        mStvTime = (SuperTextView) findViewById(R.id.stv_time);
        mStvTime.setOnClickListener(this);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mStvAddService = (SuperTextView) findViewById(R.id.stv_add_service);
        mStvAddService.setOnClickListener(this);
        mRvService = (RecyclerView) findViewById(R.id.rv_service);
        mStvAddGoods = (SuperTextView) findViewById(R.id.stv_add_goods);
        mStvAddGoods.setOnClickListener(this);
        mRvGoods = (RecyclerView) findViewById(R.id.rv_goods);

        //输入金额限制
        UiUtils.setEditTextInputType(mEtMoney, "^\\d{0,8}\\.?\\d{0,2}$");

        mRvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        mGoodsAdapter = new GoodsConsumptionAdapter();
        mRvGoods.setAdapter(mGoodsAdapter);

        mRvService.setLayoutManager(new LinearLayoutManager(mContext));
        mServiceAdapter = new ServiceConsumptionAdapter();
        mRvService.setAdapter(mServiceAdapter);

        // Shows the preset customer's name when one was passed in.
        if (mCustomer != null) {
            mStvCustomerName.setText(mCustomer.getName());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_customer_name:
                showCustomerPickerView();
                break;
            case R.id.stv_time:
                showTimePickerView();
                break;
            case R.id.stv_add_service:
                // Request codes 0 for services and 1 for goods are what onActivityResult uses to
                // route the returned row.
                nextActivityForResult(AddServiceConsumptionActivity.class, 0);
                break;
            case R.id.stv_add_goods:
                nextActivityForResult(AddGoodsConsumptionActivity.class, 1);
                break;
        }
    }

    /**
     * The picker shows year, month, day, hour and minute but no seconds, and starts at the current
     * time. The chosen Date is kept whole, while the label shows it as yyyy-MM-dd HH:mm.
     */
    private void showTimePickerView() {
        TimePickerView pvTime = new TimePickerBuilder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mDate = date;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mStvTime.setText(format.format(date));
            }
        }).setTitleText("消费时间").setType(new boolean[]{true, true, true, true, true, false}).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * 选择客户
     */
    private void showCustomerPickerView() {
        // With no customer list there is nothing to pick, so the tap is ignored.
        if (mCustomers == null) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes mCustomers directly because the same list is handed to
                // setPicker below.
                mCustomer = mCustomers.get(options1);
                mStvCustomerName.setText(mCustomer.getName());
            }
        }).setTitleText("选择客户").build();

        pvOptions.setPicker(mCustomers);//一级选择器
        pvOptions.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored. Otherwise the "data" extra is cast to the row
        // type that matches the request code and appended to that adapter.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                mGoodsAdapter.addData((ShopGoodsListBean) data.getSerializableExtra("data"));
            } else if (requestCode == 0) {
                mServiceAdapter.addData((ShopServiceListBean) data.getSerializableExtra("data"));
            }
        }
    }
}
