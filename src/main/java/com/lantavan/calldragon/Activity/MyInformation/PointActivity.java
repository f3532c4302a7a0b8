/*
 * Shows the user's points page: the header is first filled from the cached
 * MyApplication.userInfoBean, then sum_point fetches the current total and overwrites the points
 * label on success. A failed response shows the server's error message.
 */
package com.lantavan.calldragon.Activity.MyInformation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.RoundImageView;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * PointActivity -- 我的积分
 * 
 */
public class PointActivity extends BaseUIActivity {

    @ViewInject(R.id.iv_head)
    RoundImageView iv_head;
    @ViewInject(R.id.tv_point)
    TextView tv_point;
    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_activity);
        ViewUtils.inject(this);
        setHeadView(R.drawable.btn_back, "", "积分", 0, "", this, null);
        init();
        initListener();
        sum_point();
    }

    private void init() {
        // With no cached user, the views keep their layout defaults until the sum_point response
        // arrives.
        if (MyApplication.userInfoBean != null) {
            tv_point.setText(MyApplication.userInfoBean.getPoint());
            tv_name.setText("" + MyApplication.userInfoBean.getName());
            String url = MyApplication.userInfoBean.getMember_pic();
            if (url != null && !url.startsWith("http")) {
                url = "http:" + url;
            }
            ImageTool.displayWithLoadingImage((Activity) context, iv_head, url, R.drawable.icon_img);
        }
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    
    /**
     * Request id 1 matches the single case in onSuccess; the request runs without the loading
     * dialog.
     */
    void sum_point() {
        isShowDialog = false;
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(1, UrlManager.sum_point, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
            case 1:
                // data is cast to Integer and concatenated with "" so that setText gets text;
                // setText(int) would treat the number as a string resource id.
                tv_point.setText(""+ ((Integer)result.getDataMap().get("data")).intValue());
                break;
            }
        } else {
            ToastUtil.show(context, result.getErrorMessage());
        }
    }
}
