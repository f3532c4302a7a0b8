/*
 * Shows an existing lottery activity passed as a BusinessActivityBean, loads its prizes into a 3x3
 * grid, and lets the user edit only its start and end times. onCreate reads the bean. initView
 * locks the name and status fields and seeds nine empty grid cells; when a bean is present it
 * requests the prize list through getData. showPrize places up to eight prizes on the grid's outer
 * ring through setPrize. The time pickers fill mStartDate and mEndDate, and onSave sends only the
 * picked times as Unix seconds, then updates the bean and posts it on the default EventBus.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.ActivityInfo;
import com.lantavan.calldragon.model.response.BusinessActivityBean;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.ui.business.adapter.LotteryPriceAdapter;
import com.lantavan.calldragon.ui.business.bean.LotteryPrize;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SetupLotteryActivityFragment extends BaseFragment {


    private SuperTextView mStvAddImage;
    private EditText mEtActivityName;
    private ImageView mIvActivityImage;
    private SuperTextView mStvStartTime;
    private SuperTextView mStvEndTime;
    private RecyclerView mRecyclerView;
    private RadioButton mRbOn;
    private RadioButton mRbOff;
    private SuperTextView mStvCreate;
    private SuperTextView mStvCancel;
    /**
     * Grid adapter; initView seeds its list with nine entries, one per cell, and a null entry is a
     * cell without a prize.
     */
    private LotteryPriceAdapter mPriceAdapter;
    private AutoLinearLayout mCreateLayout;

    /**
     * Null until the start picker is used; onSave sends a start time only when this is set.
     */
    private Date mStartDate;
    /**
     * Null until the end picker is used; onSave sends an end time only when this is set.
     */
    private Date mEndDate;
    /**
     * Activity from the "data" argument; its id drives both the prize request and the save
     * request.
     */
    private BusinessActivityBean mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments mData stays null, and initView then neither fills the fields nor
            // loads prizes.
            mData = (BusinessActivityBean) getArguments().getSerializable("data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setup_lottery_activity;
    }


    @Override
    protected void initView(View rootView) {
        mIvActivityImage = (ImageView) rootView.findViewById(R.id.iv_activity_image);
        mIvActivityImage.setOnClickListener(this);
        mEtActivityName = (EditText) rootView.findViewById(R.id.et_activity_name);
        mStvAddImage = (SuperTextView) rootView.findViewById(R.id.stv_add_image);
        mStvAddImage.setOnClickListener(this);
        mStvStartTime = (SuperTextView) rootView.findViewById(R.id.stv_start_time);
        mStvStartTime.setOnClickListener(this);
        mStvEndTime = (SuperTextView) rootView.findViewById(R.id.stv_end_time);
        mStvEndTime.setOnClickListener(this);
        mRbOn = (RadioButton) rootView.findViewById(R.id.rb_on);
        mRbOff = (RadioButton) rootView.findViewById(R.id.rb_off);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        mStvCreate = (SuperTextView) rootView.findViewById(R.id.stv_create);
        mStvCreate.setOnClickListener(this);
        mStvCancel = (SuperTextView) rootView.findViewById(R.id.stv_cancel);
        mStvCancel.setOnClickListener(this);
        mCreateLayout = (AutoLinearLayout) rootView.findViewById(R.id.create_layout);

        // Three columns over nine entries give a 3x3 grid numbered row by row: 0 1 2, then 3 4 5,
        // then 6 7 8.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mPriceAdapter = new LotteryPriceAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mPriceAdapter);
        // Nine null placeholders create every cell up front, so setPrize can address cells by
        // index before prizes arrive, and unfilled cells stay empty.
        List<LotteryPrize> data = mPriceAdapter.getData();
        for (int i = 0; i < 9; i++) {
            data.add(null);
        }
        mPriceAdapter.notifyDataSetChanged();

        // Edit mode: no cancel or add-image button, and the create button becomes a save button.
        mStvCancel.setVisibility(View.GONE);
        mStvCreate.setText("保存");
        mStvAddImage.setVisibility(View.GONE);

        // Name and on/off status are read-only; only the start and end rows react to clicks.
        mEtActivityName.setEnabled(false);
        mEtActivityName.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
        mRbOn.setEnabled(false);
        mRbOff.setEnabled(false);

        if (mData != null) {
            mEtActivityName.setText(mData.getName());
            mStvStartTime.setText(TimeUtil.timeStamp2Date(mData.getStart_time(), "yyyy-MM-dd HH:mm"));
            mStvEndTime.setText(TimeUtil.timeStamp2Date(mData.getEnd_time(), "yyyy-MM-dd HH:mm"));
            ImageLoader.load(mContext, mData.getCover_image(), mIvActivityImage, 0);
            // Status "1" checks on and "0" checks off; any other value leaves both unchecked.
            if (TextUtils.equals(mData.getStatus(), "1")) {
                mRbOn.setChecked(true);
            } else if (TextUtils.equals(mData.getStatus(), "0")) {
                mRbOff.setChecked(true);
            }

            // The prize request runs only when a bean exists, because it needs the activity id; it
            // runs after the fields are filled.
            getData();
        }
    }

    private void getData() {
        // Asks the activity info endpoint for this id with type "prize"; on failure only a
        // load-failed message is shown and the grid keeps its placeholders.
        OkGo.<ActivityInfo>post(Urls.BUSINESS_ACTIVITY_INFO)
                .params("id", mData.getId())
                .params("type", "prize")
                .execute(new DialogCallback<ActivityInfo>() {
                    @Override
                    public void onSuccess(ActivityInfo body, Call call, Response response) {
                        showPrize(body);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showMessage("加载失败");
                    }
                });
    }

    // Maps prize list entries onto the 3x3 grid clockwise around the center cell
    private void showPrize(ActivityInfo info) {
        // List index to grid cell: 0 to 0, 1 to 1, 2 to 2, 3 to 5, 4 to 8, 5 to 7, 6 to 6, 7 to 3.
        // Cell 4 is never filled, and entries past index 7 are ignored.
        List<LotteryPrize> prize = info.getInfo();
        setPrize(prize, 0, 0);
        setPrize(prize, 1, 1);
        setPrize(prize, 2, 2);
        setPrize(prize, 5, 3);
        setPrize(prize, 8, 4);
        setPrize(prize, 7, 5);
        setPrize(prize, 6, 6);
        setPrize(prize, 3, 7);
    }

    /**
     * Passes the entry at dataPosition to the adapter for grid cell position only when the list
     * exists and is long enough. With five prizes, cells 0, 1, 2, 5 and 8 are filled and cells 7,
     * 6 and 3 keep their placeholders.
     */
    private void setPrize(List<LotteryPrize> prize, int position, int dataPosition) {
        if (prize != null && dataPosition < prize.size()) {
            mPriceAdapter.setData(position, prize.get(dataPosition));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_image:
                // No bean means no cover image URL to open.
                if (mData == null) {
                    return;
                }
                ArrayList<String> photos = new ArrayList<>();
                photos.add(mData.getCover_image());
                // The photo viewer gets a one-element "photos" list holding the cover image URL.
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
        // Picking nothing counts as an unchanged save, so success is shown and no request is sent.
        if (mStartDate == null && mEndDate == null) {
            showMessage("保存成功");
            return;
        }
        // The edit goes to the bean's id; the prize grid is not sent, only the times.
        PostRequest request = OkGo.<String>post(Urls.BUSINESS_EDIT_ACTIVITY_INFO)
                .params("id", mData.getId());
        if (mStartDate != null) {
            // Milliseconds become whole seconds, e.g. 1,700,000,000,999 ms is sent as
            // 1,700,000,000; unpicked times are omitted.
            request.params("start_time", mStartDate.getTime() / 1000);
        }
        if (mEndDate != null) {
            request.params("end_time", mEndDate.getTime() / 1000);
        }
        request.execute(new DialogCallback<String>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                // A failed save leaves mData with its previous times.
                showMessage("保存失败");
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                // The bean takes the new times only after success, as seconds strings, before it
                // is broadcast.
                if (mStartDate != null) {
                    mData.setStart_time(String.valueOf(mStartDate.getTime() / 1000));
                }
                if (mEndDate != null) {
                    mData.setEnd_time(String.valueOf(mEndDate.getTime() / 1000));
                }
                // EventBus subscribers for BusinessActivityBean receive this same updated
                // instance.
                EventBus.getDefault().post(mData);
                showMessage("保存成功");
            }
        });
    }

    /**
     * Shows a start-time picker that opens at the current moment, not the stored time. It has five
     * fields enabled and the last one off, matching the minute-level text; the choice goes to
     * mStartDate and the start row.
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
     * Same as the start picker, but fills mEndDate and the end-time row.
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
