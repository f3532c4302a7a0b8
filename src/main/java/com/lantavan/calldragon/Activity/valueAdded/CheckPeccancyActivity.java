/*
 * Collects a vehicle's query city, plate prefix, plate number, engine number and frame number, and
 * posts them to look up traffic violations. The province list in mData comes either from a
 * CheckPeccancyCityEvent or from a provinceList request (request code 1). That list feeds both the
 * city picker, opened for result with code 1000, and a popup of plate-prefix tags. A successful
 * check request (code 0) passes the returned records and the full plate to PeccancyRecordActivity.
 * onCreate must register with EventBus and inject views before initView wires listeners, and
 * onDestroy unregisters.
 */
package com.lantavan.calldragon.Activity.valueAdded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.MainPage.PeccancyRecordActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Eventbus_model.CheckPeccancyCityEvent;
import com.lantavan.calldragon.Model.CityListBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.PeccancyRecordBean;
import com.lantavan.calldragon.Model.ProvinceListBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.Utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;
import com.lantavan.calldragon.View.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckPeccancyActivity extends BaseUIActivity {
    @ViewInject(R.id.headLayout)
    RelativeLayout headLayout;
    @ViewInject(R.id.leftImagebg)
    TextView leftImagebg;
    @ViewInject(R.id.centerTitle)
    TextView centerTitle;
    @ViewInject(R.id.rightImage)
    TextView rightImage;
    @ViewInject(R.id.dialog_tv_cancel)
    TextView dialogTvCancel;
    @ViewInject(R.id.dialog_tv_confirm)
    TextView dialogTvConfirm;
    @ViewInject(R.id.tv_title_1)
    TextView tvTitle1;
    @ViewInject(R.id.tv_select_city)
    TextView tvSelectCity;
    @ViewInject(R.id.tv_select_abbreviation)
    TextView tvSelectAbbreviation;
    @ViewInject(R.id.et_number_plates)
    TextView etNumberPlates;
    @ViewInject(R.id.et_engine_number)
    TextView etEngineNumber;
    @ViewInject(R.id.et_frame_number)
    TextView etFrameNumber;
    @ViewInject(R.id.img_help_1)
    ImageView imgHelp1;
    @ViewInject(R.id.img_help_2)
    ImageView imgHelp2;
    @ViewInject(R.id.tv_check)
    TextView tvCheck;
    @ViewInject(R.id.root_layout)
    LinearLayout rootLayout;
    @ViewInject(R.id.dialog_flow_layout)
    FlowLayout dialogFlowLayout;
    /**
     * Province list shared by the city picker and the prefix popup. It stays null until an event
     * or request 1 fills it, and while it is null a tap on the prefix field loads it instead of
     * opening the popup.
     */
    private ArrayList<ProvinceListBean> mData;
    /**
     * Set only from the city picker's result; check() refuses to send a query while it is null.
     */
    private CityListBean mCity;
    /**
     * Built once by initAbbreviationWindow and reused on later taps, so the tag views are added to
     * the flow layout only once.
     */
    private PopupWindow mAbbreviationWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_peccancy_activity);
        // Registering here lets onGetCityData receive events from this point on; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Injection must run before initView, because initView calls methods on the injected
        // views, which are null until this runs.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        setHeadView(R.drawable.btn_back, "", "违章查询", 0, "", this, this);
        imgHelp1.setOnClickListener(this);
        imgHelp2.setOnClickListener(this);

        tvSelectCity.setOnClickListener(this);
        tvSelectAbbreviation.setOnClickListener(this);
        tvCheck.setOnClickListener(this);

        // View widths are zero until layout has run, so the margin alignment waits for the first
        // global layout pass.
        tvTitle1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the margins are applied only once; otherwise each
                // setLayoutParams would request another layout and fire this listener again.
                tvTitle1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // If tvTitle1 is 80px wide and DensityUtil.dip2px(context, 10) returns 30, width
                // is 110. The city, engine and frame fields then get a left margin of 110 and the
                // prefix field gets 80.
                int width = tvTitle1.getWidth() + DensityUtil.dip2px(context, 10);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvSelectCity.getLayoutParams();
                layoutParams.leftMargin = width;
                tvSelectCity.setLayoutParams(layoutParams);

                layoutParams = (ViewGroup.MarginLayoutParams) tvSelectAbbreviation.getLayoutParams();
                layoutParams.leftMargin = width - DensityUtil.dip2px(context, 10);
                tvSelectAbbreviation.setLayoutParams(layoutParams);

                layoutParams = (ViewGroup.MarginLayoutParams) etEngineNumber.getLayoutParams();
                layoutParams.leftMargin = width;
                etEngineNumber.setLayoutParams(layoutParams);

                layoutParams = (ViewGroup.MarginLayoutParams) etFrameNumber.getLayoutParams();
                layoutParams.leftMargin = width;
                etFrameNumber.setLayoutParams(layoutParams);

            }
        });
    }

    /**
     * When no user is logged in, this shows a toast and opens the login screen. Otherwise it posts
     * the provinceList request with code 1, whose reply is handled in onSuccess.
     */
    private void getData() {
        if (MyApplication.userInfoBean == null) {
            ToastUtil.show(context, "城市信息，请登录账号");
            nextActivity(LoginActivity.class);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("apptoken", MyApplication.getTrace());
            doPostRequest(1, UrlManager.provinceList, params);
        }
    }

    /**
     * The checks run in order and the first one that fails shows its message and stops the query;
     * a missing login opens the login screen without a toast.
     */
    private void check() {
        if (MyApplication.userInfoBean == null) {
            nextActivity(LoginActivity.class);
        } else if (mCity == null) {
            ToastUtil.show(context, "请选择查询城市");
        } else if (TextUtils.isEmpty(etNumberPlates.getText().toString()) || TextUtils.isEmpty(tvSelectAbbreviation.getText().toString())) {
            ToastUtil.show(context, "请填写完整车牌号");
        } else if (TextUtils.isEmpty(etEngineNumber.getText().toString())) {
            ToastUtil.show(context, "请填写发动机号");
        } else if (TextUtils.isEmpty(etFrameNumber.getText().toString())) {
            ToastUtil.show(context, "请填写车架号");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("member_id", MyApplication.userInfoBean.getMember_id());
            params.put("city_code", mCity.getCity_code());
            // The plate is the prefix tag text followed by the typed number, so a prefix plus
            // "A12345" is sent as one string.
            params.put("carno", tvSelectAbbreviation.getText().toString() + etNumberPlates.getText().toString());
            params.put("engineno", etEngineNumber.getText().toString());
            params.put("classno", etFrameNumber.getText().toString());
            params.put("apptoken", MyApplication.getTrace());
            // Request code 0 routes the reply to the first case in onSuccess.
            doPostRequest(0, UrlManager.checkPeccancy, params);
        }

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped here, before the base class or any branch below sees them.
        if (ViewTools.isFastClick()) {
            return;
        }

        super.onClick(v);
        if (v == imgHelp1 || v == imgHelp2) {
            // Both help icons show the same dialog, and its transparent window background leaves
            // only the layout content visible.
            Dialog dialog = new Dialog(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00ffffff));
            dialog.setContentView(R.layout.dialog_driving_license);
            dialog.show();
        }
        if (v == tvSelectCity) {
            Intent intent = new Intent();//该intent传值到下个activity，不是返回上一个activity.
            // mData is passed as it stands, so it may be null if no province list has arrived yet.
            intent.putExtra("data", mData);
            // Code 1000 is the one onActivityResult matches for the chosen city.
            nextActivityForResult(intent, SelectCityActivity.class, 1000);
        }
        if (v == tvCheck) {
            check();
        }

        if (v == tvSelectAbbreviation) {
            // On the first tap the popup is not shown here; onSuccess case 1 opens it once the
            // list arrives.
            if (mData == null) {
                getData();
            } else {
                initAbbreviationWindow();
                mAbbreviationWindow.showAsDropDown(tvCheck, 0, DensityUtil.dip2px(context, 10));
            }
        }
    }

    private void initAbbreviationWindow() {
        // Because setTagViews appends views, rebuilding the window would duplicate the tags, so
        // inflation, injection and tag creation happen only on the first call.
        if (mAbbreviationWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_abbreviation, null);//加载布局文件
            // dialogTvCancel, dialogTvConfirm and dialogFlowLayout live in the popup layout, not
            // the activity layout. They are bound only by this injection against the inflated
            // view.
            ViewUtils.inject(this, view);
            mAbbreviationWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mAbbreviationWindow.setOutsideTouchable(true);
            dialogTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAbbreviationWindow.isShowing()) {
                        mAbbreviationWindow.dismiss();
                    }
                }
            });
            // Confirm is hidden because tapping a tag applies the choice and closes the popup at
            // once.
            dialogTvConfirm.setVisibility(View.GONE);
            // Tags are built from mData as it is at first build; later changes to mData do not
            // change the popup.
            setTagViews(mData);
        }

    }


    /**
     * Adds one tag per province, labelled with the abbreviation of its first city. A province with
     * no cities still gets a blank, clickable tag.
     */
    private void setTagViews(List<ProvinceListBean> tagDatas) {
        int size = tagDatas.size();
        for (int i = 0; i < size; i++) {
            ProvinceListBean tag = tagDatas.get(i);
            TextView tagView = new TextView(context);
            tagView.setTextColor(getResources().getColor(R.color.black_2e2e2e));
            List<CityListBean> citys = tag.getCitys();
            if (citys != null && citys.size() > 0) {
                tagView.setText(citys.get(0).getAbbr());
            }
            tagView.setTextSize(16);
            tagView.setGravity(Gravity.CENTER);
            tagView.setBackgroundResource(R.drawable.btn_follow_bg);
            tagView.setPadding(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 5));
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.rightMargin = DensityUtil.dip2px(context, 10);
            // Only the last tag gets a bottom margin, which leaves space below the final row.
            if (i == size - 1) {
                lp.bottomMargin = DensityUtil.dip2px(context, 10);
            }
            lp.topMargin = DensityUtil.dip2px(context, 10);

            dialogFlowLayout.addView(tagView, lp);

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank tag would set an empty prefix, which check() then rejects with the
                    // incomplete plate message.
                    tvSelectAbbreviation.setText(tagView.getText().toString());
                    mAbbreviationWindow.dismiss();
                }
            });
        }
    }


    @Override
    protected void onSuccess(int requestCode, ResultObject object) {
        super.onSuccess(requestCode, object);
        // Any failed reply, whatever its request code, shows the server's error message.
        if (object.isSuccess()) {
            switch (requestCode) {
                case 0:
                    // The violation records go to the results screen along with the same combined
                    // plate string that was queried.
                    ArrayList<PeccancyRecordBean> data = (ArrayList<PeccancyRecordBean>) object.getListBean("data", PeccancyRecordBean.class);
                    Intent intent1 = new Intent();//该intent传值到下个activity，不是返回上一个activity.
                    intent1.putExtra("data", data);
                    intent1.putExtra("number_plates", tvSelectAbbreviation.getText().toString() + etNumberPlates.getText().toString());
                    nextActivity(intent1, PeccancyRecordActivity.class);
                    break;
                case 1:
                    mData = (ArrayList<ProvinceListBean>) object.getListBean("data", ProvinceListBean.class);
                    // If the popup is already open, the new list is kept but not shown. If the
                    // window exists but is hidden, initAbbreviationWindow keeps the tags built
                    // from the earlier list.
                    if (mAbbreviationWindow != null && mAbbreviationWindow.isShowing()) {
                        return;
                    }
                    initAbbreviationWindow();
                    mAbbreviationWindow.showAsDropDown(tvCheck, 0, DensityUtil.dip2px(context, 10));
                    break;
            }

        } else {
            ToastUtil.show(context, object.getErrorMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves mCity and both fields as they were.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            mCity = (CityListBean) data.getSerializableExtra("city");
            if (mCity != null) {
                tvSelectCity.setText(mCity.getCity_name());
                // Picking a city overwrites the prefix with that city's abbreviation; the popup
                // can still change it afterwards.
                tvSelectAbbreviation.setText(mCity.getAbbr());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open prefix popup, and the key is consumed in both branches.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAbbreviationWindow != null && mAbbreviationWindow.isShowing()) {
                mAbbreviationWindow.dismiss();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onGetCityData(CheckPeccancyCityEvent checkPeccancyCityBean) {
        // An event fills mData only while it is empty, and a null list is ignored, so the first
        // list that arrives is the one kept.
        if (mData == null && checkPeccancyCityBean.checkPeccancyCityList != null)
            mData = checkPeccancyCityBean.checkPeccancyCityList;

    }
}
