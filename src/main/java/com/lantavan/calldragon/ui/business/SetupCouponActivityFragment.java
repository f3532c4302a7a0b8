/*
 * Shows an existing coupon activity passed in as a BusinessActivityBean and lets the user change
 * only its start and end times. onCreate reads the bean from the arguments. initView fills the
 * shared creation layout and locks the name and status fields. The two time pickers store the
 * chosen dates in mStartDate and mEndDate. onSave sends just the picked times, as Unix seconds, to
 * the edit endpoint; on success it copies them into the bean and posts that bean on the default
 * EventBus so subscribers see the change.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.ActivityInfo;
import com.lantavan.calldragon.model.response.BusinessActivityBean;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.ui.common.PickPhotoFragment;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.optionpickerview.TimePickerBuilder;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SetupCouponActivityFragment extends PickPhotoFragment {
    private AutoLinearLayout mCreateLayout;
    private SuperTextView mStvAddImage;
    private ImageView mIvActivityImage;
    private EditText mEtActivityName;
    private SuperTextView mStvStartTime;
    private SuperTextView mStvEndTime;
    private TextView mTvCouponId;
    private SuperTextView mStvCouponName;
    private RadioButton mRbOn;
    private RadioButton mRbOff;
    private SuperTextView mStvCreate;
    private SuperTextView mStvCancel;

    /**
     * Set only by the start picker; null means no start time was picked, so onSave leaves it out
     * of the request.
     */
    private Date mStartDate;
    /**
     * Set only by the end picker; null means the end time is left as stored and is not sent.
     */
    private Date mEndDate;
    /**
     * Activity read from the "data" argument; after a successful save its times are overwritten
     * and the same instance is posted on EventBus.
     */
    private BusinessActivityBean mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "data" key must hold a Serializable BusinessActivityBean; with no arguments
            // mData stays null and initView leaves every field empty.
            mData = (BusinessActivityBean) getArguments().getSerializable("data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_coupon_activity;
    }


    @Override
    protected void initView(View rootView) {
        mEtActivityName = (EditText) rootView.findViewById(R.id.et_activity_name);
        mStvAddImage = (SuperTextView) rootView.findViewById(R.id.stv_add_image);
        mStvAddImage.setOnClickListener(this);
        mIvActivityImage = (ImageView) rootView.findViewById(R.id.iv_activity_image);
        mIvActivityImage.setOnClickListener(this);
        mStvStartTime = (SuperTextView) rootView.findViewById(R.id.stv_start_time);
        mStvStartTime.setOnClickListener(this);
        mStvEndTime = (SuperTextView) rootView.findViewById(R.id.stv_end_time);
        mStvEndTime.setOnClickListener(this);
        mTvCouponId = (TextView) rootView.findViewById(R.id.tv_coupon_id);
        mStvCouponName = (SuperTextView) rootView.findViewById(R.id.stv_coupon_name);
        mStvCouponName.setOnClickListener(this);
        mRbOn = (RadioButton) rootView.findViewById(R.id.rb_on);
        mRbOff = (RadioButton) rootView.findViewById(R.id.rb_off);
        mStvCreate = (SuperTextView) rootView.findViewById(R.id.stv_create);
        mStvCreate.setOnClickListener(this);
        mStvCancel = (SuperTextView) rootView.findViewById(R.id.stv_cancel);
        mStvCancel.setOnClickListener(this);
        mCreateLayout = (AutoLinearLayout) rootView.findViewById(R.id.create_layout);

        // The layout is shared with activity creation, so this relabels the row as a coupon ID and
        // strips the row's drawables and fill so it shows the id as plain grey text.
        mTvCouponId.setText("优惠券ID");
        mStvCouponName.setSolid(Color.WHITE);
        mStvCouponName.setCompoundDrawables(null, null, null, null);
        mStvCouponName.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));

        // Edit mode: the cancel and add-image buttons are hidden and the create button is
        // relabelled as save.
        mStvCancel.setVisibility(View.GONE);
        mStvCreate.setText("保存");
        mStvAddImage.setVisibility(View.GONE);

        // Name and on/off status are read-only here; only the two time rows stay editable through
        // onClick.
        mEtActivityName.setEnabled(false);
        mEtActivityName.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
        mRbOn.setEnabled(false);
        mRbOff.setEnabled(false);

        if (mData != null) {
            mStvCouponName.setText(mData.getId());
            mEtActivityName.setText(mData.getName());
            // Stored times go through TimeUtil.timeStamp2Date with the same minute-level pattern
            // the pickers use, so stored and picked times look alike.
            mStvStartTime.setText(TimeUtil.timeStamp2Date(mData.getStart_time(), "yyyy-MM-dd HH:mm"));
            mStvEndTime.setText(TimeUtil.timeStamp2Date(mData.getEnd_time(), "yyyy-MM-dd HH:mm"));
            ImageLoader.load(mContext, mData.getCover_image(), mIvActivityImage, 0);
            // Status "1" checks the on button and "0" checks the off button; any other value
            // leaves both unchecked.
            if (TextUtils.equals(mData.getStatus(), "1")) {
                mRbOn.setChecked(true);
            } else if (TextUtils.equals(mData.getStatus(), "0")) {
                mRbOff.setChecked(true);
            }
        }

    }

    private void getData() {
        OkGo.<ActivityInfo>post(Urls.BUSINESS_ACTIVITY_INFO)
                .params("id", mData.getId())
                .params("type", "coupon")
                .execute(new DialogCallback<ActivityInfo>() {
                    @Override
                    public void onSuccess(ActivityInfo body, Call call, Response response) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_image:
                // Without a bean there is no cover image URL to show.
                if (mData == null) {
                    return;
                }
                ArrayList<String> photos = new ArrayList<>();
                photos.add(mData.getCover_image());
                // PhotoViewActivity receives a one-element list under "photos" holding only the
                // cover image URL.
                nextActivity(new Intent().putExtra("photos", photos), PhotoViewActivity.class);
                break;
            case R.id.stv_start_time:
                showStartTimePickerView();
                break;
            case R.id.stv_end_time:
                showEndTimePickerView();
                break;
            case R.id.stv_create:
                onSave();
                break;
        }
    }

    private void onSave() {
        // If neither time was picked nothing changed, so success is reported without any request.
        if (mStartDate == null && mEndDate == null) {
            showMessage("保存成功");
            return;
        }
        // The bean's id tells the edit endpoint which activity to update.
        PostRequest request = OkGo.<String>post(Urls.BUSINESS_EDIT_ACTIVITY_INFO)
                .params("id", mData.getId());
        // getTime() is in milliseconds, so dividing by 1000 sends whole seconds: 1,700,000,000,123
        // ms becomes 1,700,000,000. Each unpicked time is left out of the parameters.
        if (mStartDate != null) {
            request.params("start_time", mStartDate.getTime() / 1000);
        }
        if (mEndDate != null) {
            request.params("end_time", mEndDate.getTime() / 1000);
        }
        request.execute(new DialogCallback<String>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                // On failure mData keeps its old times, so the screen and the bean can differ
                // until the next save.
                showMessage("保存失败");
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                // Times are copied into mData only after the server accepts the edit, stored as
                // seconds strings.
                if (mStartDate != null) {
                    mData.setStart_time(String.valueOf(mStartDate.getTime() / 1000));
                }
                if (mEndDate != null) {
                    mData.setEnd_time(String.valueOf(mEndDate.getTime() / 1000));
                }
                // Posting the same bean instance lets EventBus subscribers for
                // BusinessActivityBean pick up the new times.
                EventBus.getDefault().post(mData);
                showMessage("保存成功");
            }
        });
    }

    /**
     * Opens a picker titled start time that opens at the current moment rather than the stored
     * time. Its type flags enable the first five fields and disable the last, matching the
     * minute-level text. A selection is kept in mStartDate and written into the start row.
     */
    private void showStartTimePickerView() {
        TimePickerView pvTime = new TimePickerBuilder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mStartDate = date;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mStvStartTime.setText(simpleDateFormat.format(date));
            }
        }).setTitleText("开始时间")
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Works like the start picker but writes mEndDate and the end-time row.
     */
    private void showEndTimePickerView() {
        TimePickerView pvTime = new TimePickerBuilder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mEndDate = date;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mStvEndTime.setText(simpleDateFormat.format(date));
            }
        }).setTitleText("结束时间")
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
}
