/*
 * Runs the screen for creating a coupon-type activity: the user enters a name, picks a cover
 * image, chooses start and end times, picks a coupon from a server list and sets an on/off status.
 * The coupon list is fetched on the first tap of the coupon field and kept for later taps.
 * Pressing create checks each field, uploads the image, then posts the activity with the uploaded
 * URL. A successful post broadcasts an update event and closes this screen and
 * CreateActivityActivity. Dismissing the progress dialog cancels both the upload and any request
 * tagged with this activity.
 */
package com.lantavan.calldragon.ui.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.app.SampleApplicationLike;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.http.upload.IUploadTask;
import com.lantavan.calldragon.http.upload.UploadHelper;
import com.lantavan.calldragon.model.response.CouponBean;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.ui.business.event.UpdateActivityListEvent;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;
import com.lantavan.calldragon.widget.optionpickerview.TimePickerBuilder;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Form screen that builds on PickPhotoActivity for image picking and handles every click in the
 * one onClick switch.
 */
public class CreateCouponActivityActivity extends PickPhotoActivity implements View.OnClickListener {

    private AutoLinearLayout mCreateLayout;
    private TextView mTvCouponId;
    private SuperTextView mStvAddImage;
    private SuperTextView mStvStartTime;
    private SuperTextView mStvEndTime;
    private SuperTextView mStvCouponName;
    private SuperTextView mStvCancel;
    private SuperTextView mStvCreate;
    private ImageView mIvActivityImage;
    private EditText mEtActivityName;
    private RadioButton mRbOn;
    private RadioButton mRbOff;

    /**
     * Null until a fetch returns a non-empty list; while null, a tap on the coupon field fetches
     * instead of opening the picker.
     */
    private List<CouponBean> mCouponList;

    /**
     * Local path of the chosen cover image; it is required before create and is the file that gets
     * uploaded.
     */
    private String mImagePath;
    /**
     * Both dates are set only by the time pickers and are sent to the server as whole seconds.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Coupon chosen in the picker; only its id is sent, as the "data" parameter.
     */
    private CouponBean mCoupon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_create_coupon_activity);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("优惠券活动");
    }

    private void initView() {

        mEtActivityName = findViewById(R.id.et_activity_name);
        mStvAddImage = findViewById(R.id.stv_add_image);
        mStvAddImage.setOnClickListener(this);

        mIvActivityImage = findViewById(R.id.iv_activity_image);
        mIvActivityImage.setOnClickListener(this);

        mStvStartTime = findViewById(R.id.stv_start_time);
        mStvStartTime.setOnClickListener(this);

        mStvEndTime = findViewById(R.id.stv_end_time);
        mStvEndTime.setOnClickListener(this);


        mTvCouponId = findViewById(R.id.tv_coupon_id);
        mStvCouponName = findViewById(R.id.stv_coupon_name);
        mStvCouponName.setOnClickListener(this);

        mRbOn = findViewById(R.id.rb_on);
        mRbOff = findViewById(R.id.rb_off);
        mStvCreate = findViewById(R.id.stv_create);
        mStvCreate.setOnClickListener(this);

        mStvCancel = findViewById(R.id.stv_cancel);
        mStvCancel.setOnClickListener(this);

        mCreateLayout = findViewById(R.id.create_layout);
    }

    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> selectFiles) {
        super.onPhotoResult(requestCode, selectFiles);
        // An empty or missing selection returns early and keeps any image already chosen.
        if (selectFiles == null || selectFiles.size() == 0) {
            return;
        }

        // Only the first selected path is used, and it is also drawn into the preview image.
        mImagePath = selectFiles.get(0);
        ImageLoader.load(mContext, mImagePath, mIvActivityImage);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.stv_add_image:
                // The selected file comes back through onPhotoResult.
                pickPhoto(0, 1);
                break;
            case R.id.iv_activity_image:
                // The preview screen receives a one-item list holding the current path under the
                // "photos" extra.
                ArrayList<String> photos = new ArrayList<>();
                photos.add(mImagePath);
                nextActivity(new Intent().putExtra("photos", photos), PhotoViewActivity.class);
                break;
            case R.id.stv_start_time:
                showStartTimePickerView();
                break;
            case R.id.stv_end_time:
                showEndTimePickerView();
                break;
            case R.id.stv_coupon_name:
                // Fetches lazily; getCouponList opens the picker itself once data arrives.
                if (mCouponList == null) {
                    getCouponList();
                } else {
                    showCouponPickerView();
                }
                break;
            case R.id.stv_create:
                onCreateButtonClick();
                break;
            case R.id.stv_cancel:
                finish();
                break;
        }
    }


    private void onCreateButtonClick() {

        // The checks run in a fixed order and the first failure shows its message and returns, so
        // the user sees one prompt at a time.
        if (TextUtils.isEmpty(mEtActivityName.getText().toString().trim())) {
            showMessage("请输入活动名称");
            return;
        }

        if (mCoupon == null) {
            showMessage("请选择优惠券");
            return;
        }

        if (mStartDate == null) {
            showMessage("请选择开始时间");
            return;
        }

        if (mEndDate == null) {
            showMessage("请选择结束时间");
            return;
        }

        // One of the two radio buttons must be checked; postCreateActivity relies on this and
        // reads the status from mRbOff alone.
        if (!mRbOff.isChecked() && !mRbOn.isChecked()) {
            showMessage("请设置活动状态");
            return;
        }


        if (TextUtils.isEmpty(mImagePath)) {
            showMessage("请添加活动图片");
            return;
        }

        // The upload starts before the progress dialog is shown; the dismiss listener below
        // captures this same task so it can cancel it.
        final IUploadTask task = UploadHelper.newImageTask(mImagePath);
        task.upload(new IUploadTask.Callback<UploadResponse>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(UploadResponse response) {
                // The create request is sent only after the upload succeeds, because it needs the
                // uploaded image URL.
                postCreateActivity(response.getUrl());
            }

            @Override
            public void onFailed() {
                // An upload failure only hides the progress dialog and shows no message here.
                hideProgress();
            }
        });
        // 取消时候需要把这些任务全部取消
        showProgress(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                task.cancel();
                OkGo.getInstance().cancelTag(CreateCouponActivityActivity.this);
            }
        });
    }

    private void postCreateActivity(String coverImageUrl) {

        // Times are milliseconds divided by 1000, e.g. 90,500 ms becomes 90. Status is "0" when
        // off is checked and "1" otherwise, which means on after validation.
        OkGo.<String>post(Urls.BUSINESS_CREATE_ACTIVITY)
                .tag(this)
                .params("name", mEtActivityName.getText().toString())
                .params("cover_image", coverImageUrl)
                .params("type", "coupon")
                .params("start_time", mStartDate.getTime() / 1000)
                .params("end_time", mEndDate.getTime() / 1000)
                .params("status", mRbOff.isChecked() ? "0" : "1")
                .params("data", mCoupon.getId())
                .execute(new JsonCallback<String>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                showMessage("创建失败");
            }

            @Override
            public void onSuccess(String mag, Call call, Response response) {
                // 通知活动列表刷新数据
                EventBus.getDefault().post(new UpdateActivityListEvent());
                // 关闭页面
                SampleApplicationLike.getAppManager().killActivity(CreateActivityActivity.class);
                finish();
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                // onAfter runs after both success and error, so the progress dialog is hidden once
                // either way.
                super.onAfter(s, e);
                hideProgress();
            }
        });
    }

    private void getCouponList() {

        // This request has no tag, so the progress dialog's cancelTag does not stop it.
        OkGo.<List<CouponBean>>post(Urls.BUSINESS_COUPON_LIST).execute(new DialogCallback<List<CouponBean>>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                showMessage("网络错误");
            }

            @Override
            public void onSuccess(List<CouponBean> data, Call call, Response response) {
                // An empty result leaves mCouponList null, so the next tap fetches again.
                if (data == null || data.size() == 0) {
                    showMessage("没有优惠券");
                    return;
                }
                mCouponList = data;
                showCouponPickerView();
            }
        });
    }

    private void showCouponPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 indexes mCouponList directly because setPicker was given that same list
                // in the same order.
                mCoupon = mCouponList.get(options1);
                mStvCouponName.setText(mCoupon.getName());
            }
        }).setTitleText("选择优惠券").build();
        pvOptions.setPicker(mCouponList);
        pvOptions.show();
    }

    private void showStartTimePickerView() {

        // 弹出选择器
        TimePickerView timePickerView = new TimePickerBuilder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mStartDate = date;
                // Minute precision matches the picker, whose last setType flag hides the seconds
                // column.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mStvStartTime.setText(simpleDateFormat.format(date));
            }
        }).setTitleText("开始时间")
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        // The picker always opens at the current time, not at the value chosen before.
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }


    /**
     * Mirrors showStartTimePickerView but writes mEndDate and the end-time label.
     */
    private void showEndTimePickerView() {

        // 弹出选择器
        TimePickerView timePickerView = new TimePickerBuilder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mEndDate = date;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mStvEndTime.setText(simpleDateFormat.format(date));
            }
        }).setTitleText("结束时间")
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }
}
