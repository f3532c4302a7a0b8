/*
 * Shows and edits one delivery address. On creation it reads the province list from DBhelper and
 * posts a request for the saved address, which onSuccess copies into the four fields. Tapping the
 * area field opens a wheel popup built from that province list, and the chosen text comes back
 * through NMCascadingMenuViewOnSelectListener into tv_areas. Submitting checks that each field is
 * filled, posts them all with the token, and closes the screen once the server reports success.
 * Request ids 1 (load) and 2 (save) route each response to its branch in onSuccess.
 */
package com.lantavan.calldragon.Activity.Address;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Address.interfaces.CascadingMenuViewOnSelectListener;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.AddressBean;
import com.lantavan.calldragon.Model.Area;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述： 我的住址activity
 */
public class AddressActivity extends BaseUIActivity {
    private Context mContext;
    ArrayList<Area> provinceList;
    private DBhelper dBhelper;
    private CascadingMenuPopWindowforWheelVIew cascadingMenuPopWindow = null;
    private AddressBean addressBean;
    @ViewInject(R.id.tv_areas)
    TextView tv_areas;
    @ViewInject(R.id.layout_ui)
    LinearLayout layout_ui;
    @ViewInject(R.id.btn_submit)
    Button btn_submit;
    @ViewInject(R.id.tv_name)
    EditText tv_name;
    @ViewInject(R.id.tv_phone)
    EditText tv_phone;
    @ViewInject(R.id.tv_address)
    EditText tv_address;
    /**
     * Looked up by hand rather than injected; onClick uses it only to pull focus away from the
     * other fields before the area picker opens.
     */
    private EditText tv_gb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaddress_activity);
        mContext = this;
        ViewUtils.inject(this);
        setHeadView(R.drawable.btn_back, "", "编辑收货信息", 0, "", this, null);
        ListenerHelper.bindOnCLickListener(this, this,
                R.id.btn_submit, R.id.tv_areas);
        // The province list must be read here because showPopMenu later builds the popup from
        // provinceList.
        initPopWindow();
        getLocal();
        tv_gb = (EditText) findViewById(R.id.tv_gb);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch lies outside its rectangle, taken from its
     * window position plus width and height. A view at left 100 with width 200 spans 100..300, so
     * x 350 returns true, and a touch exactly on an edge also counts as outside because the tests
     * are strict. Null or any other view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /* 读取省份列表 */
    private void initPopWindow() {
        dBhelper = new DBhelper(this);
        provinceList = dBhelper.getProvince();
    }

    /* 显示菜单 */
    private void showPopMenu() {
        if (cascadingMenuPopWindow == null) {
            cascadingMenuPopWindow = new CascadingMenuPopWindowforWheelVIew(getApplicationContext(), provinceList);
            cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            cascadingMenuPopWindow.showAsDropDown(btn_submit, 5, 30);
            cascadingMenuPopWindow.showAtLocation(layout_ui, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()) {
            cascadingMenuPopWindow.dismiss();
        } else {
            cascadingMenuPopWindow.showAsDropDown(btn_submit, 5, 30);
            cascadingMenuPopWindow.showAtLocation(layout_ui, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        @Override
        public void getValue(String area) {
            // Concatenating with "" turns a null selection into the text "null" instead of
            // failing.
            tv_areas.setText("" + area);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_areas:
                // 隐藏键盘
                tv_gb.requestFocus();
                tv_gb.clearFocus();
                tv_gb.setCursorVisible(false);
                showPopMenu();
                break;
            case R.id.btn_submit:
                // Each failed check shows a message and breaks out of the switch, so savelocal
                // runs only when all four fields are non-empty. Only the first empty field, in
                // field order, is reported.
                if (tv_name.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入收件人姓名");
                    break;
                } else if (tv_phone.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入手机号码");
                    break;
                } else if (tv_areas.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入省市区");
                    break;
                } else if (tv_address.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入街道地址");
                    break;
                }
                //保存地址信息
                savelocal();
                break;
            default:
                break;
        }
    }

    void getLocal() {
        // The response arrives in onSuccess under request id 1.
        this.isShowDialog = true;
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(1, UrlManager.getLocal, obj);
    }

    // 保存地址到服务器
    void savelocal() {
        Map<String, Object> obj = new HashMap<String, Object>();
        // local_id is sent only when an earlier load returned an address carrying one, which links
        // this save to that stored record.
        if (addressBean != null && addressBean.getLocal_id() != null) {
            obj.put("local_id", addressBean.getLocal_id());
        }
        obj.put("name", tv_name.getText().toString());
        obj.put("phone", tv_phone.getText().toString());
        obj.put("local", tv_areas.getText().toString());
        obj.put("street", tv_address.getText().toString());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(2, UrlManager.savelocal, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    // Kept so that a later savelocal can include its local_id; when no bean comes
                    // back, the fields keep their current text.
                    addressBean = result.getBeanWithDataName("data", AddressBean.class);
                    if (addressBean != null) {
                        tv_name.setText(addressBean.getName());
                        tv_phone.setText(addressBean.getPhone());
                        tv_areas.setText(addressBean.getLocal());
                        tv_address.setText(addressBean.getStreet());
                    }
                    break;
                case 2:
                    ToastUtil.show(mContext, "地址保存成功");
                    // The screen closes only after a successful save; a failed result falls to the
                    // else branch and leaves the form open.
                    finish();
                    break;
            }
        } else {
            ToastUtil.show(context, result.getErrorMessage());
        }
    }
}
