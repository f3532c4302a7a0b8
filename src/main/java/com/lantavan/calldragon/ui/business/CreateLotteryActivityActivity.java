/*
 * Runs the screen for creating a lottery activity whose prizes sit in a 3x3 grid: the centre cell
 * (index 4) stays empty and each of the other eight is filled from SetPrizeActivity's result.
 * Pressing create checks the form and that all eight prizes are set, then uploads the cover and
 * every prize image in one batch. The upload results are keyed by local path. postCreateActivity
 * uses these keys to swap each local path for its uploaded URL and sends the prizes as a JSON
 * array in ring order around the grid. Success broadcasts a list update and closes this screen and
 * CreateActivityActivity, and dismissing the progress dialog cancels the uploads and the tagged
 * request.
 */
package com.lantavan.calldragon.ui.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.app.SampleApplicationLike;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.http.upload.IUploadTask;
import com.lantavan.calldragon.http.upload.UploadHelper;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.ui.business.adapter.LotteryPriceAdapter;
import com.lantavan.calldragon.ui.business.bean.LotteryPrize;
import com.lantavan.calldragon.ui.business.event.UpdateActivityListEvent;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.TimePickerBuilder;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Form screen that builds on PickPhotoActivity for the cover image and opens SetPrizeActivity for
 * each prize cell.
 */
public class CreateLotteryActivityActivity extends PickPhotoActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private AutoLinearLayout mCreateLayout;
    private SuperTextView mStvAddImage;
    private SuperTextView mStvStartTime;
    private SuperTextView mStvEndTime;
    private SuperTextView mStvCreate;
    private SuperTextView mStvCancel;
    private ImageView mIvActivityImage;
    private EditText mEtActivityName;
    private RadioButton mRbOn;
    private RadioButton mRbOff;

    /**
     * Adapter holding nine slots; a null slot is a prize not yet set, and slot 4 is always null.
     */
    private LotteryPriceAdapter mPriceAdapter;

    private String mImagePath;

    private Date mStartDate;

    private Date mEndDate;

    /**
     * Index of the grid cell that opened SetPrizeActivity; it is -1 until a cell is tapped, and
     * onActivityResult ignores results while it is -1.
     */
    private int mCurrentClickPosition = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setup_lottery_activity);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("抽奖活动");
    }

    private void initView() {

        mIvActivityImage = findViewById(R.id.iv_activity_image);
        mIvActivityImage.setOnClickListener(this);

        mEtActivityName = findViewById(R.id.et_activity_name);
        mStvAddImage = findViewById(R.id.stv_add_image);
        mStvAddImage.setOnClickListener(this);

        mStvStartTime = findViewById(R.id.stv_start_time);
        mStvStartTime.setOnClickListener(this);

        mStvEndTime = findViewById(R.id.stv_end_time);
        mStvEndTime.setOnClickListener(this);

        mRbOn = findViewById(R.id.rb_on);
        mRbOff = findViewById(R.id.rb_off);


        mRecyclerView = findViewById(R.id.recycler_view);

        mStvCreate = findViewById(R.id.stv_create);
        mStvCreate.setOnClickListener(this);

        mStvCancel = findViewById(R.id.stv_cancel);
        mStvCancel.setOnClickListener(this);

        mCreateLayout = findViewById(R.id.create_layout);

        // Three columns turn the nine items into a 3x3 grid, so index 4 is the centre cell.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mPriceAdapter = new LotteryPriceAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mPriceAdapter);

        List<LotteryPrize> data = mPriceAdapter.getData();

        // Nine null placeholders are added directly to the adapter's list, which is why
        // notifyDataSetChanged is needed afterwards.
        for (int i = 0; i < 9; i++) {
            data.add(null);
        }

        mPriceAdapter.notifyDataSetChanged();

        mPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The centre cell opens nothing; every other cell records its index so the
                // returned prize lands in the right slot.
                if (position != 4) {
                    mCurrentClickPosition = position;
                    nextActivityForResult(SetPrizeActivity.class, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_add_image:
                pickPhoto(0, 1);
                break;
            case R.id.iv_activity_image:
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
            case R.id.stv_create:
                onCreateButtonClick();
                break;
            case R.id.stv_cancel:
                finish();
                break;
        }
    }

    private void onCreateButtonClick() {

        if (TextUtils.isEmpty(mEtActivityName.getText().toString().trim())) {
            showMessage("请输入活动名称");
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

        if (!mRbOff.isChecked() && !mRbOn.isChecked()) {
            showMessage("请设置活动状态");
            return;
        }

        if (TextUtils.isEmpty(mImagePath)) {
            showMessage("请添加活动图片");
            return;
        }

        // Runs last, after the cheaper field checks.
        if (!isSetAllPrize()) {
            showMessage("请设置奖品");
            return;
        }

        // The cover image is queued first, then one image task for each non-null prize slot.
        final UploadHelper uploadHelper = UploadHelper.newInstance();
        uploadHelper.addImageTask(mImagePath);

        for (LotteryPrize prize : mPriceAdapter.getData()) {
            if (prize == null) {
                continue; // 中间的抽奖项
            }
            // 提交上传任务
            uploadHelper.addImageTask(prize.getImage_url());
        }


        // The result map is keyed by the paths given to addImageTask; postCreateActivity and
        // getPrizeJsonObject read URLs back using those same local paths.
        uploadHelper.uploadAll(new IUploadTask.Callback<Map<Object, UploadResponse>>() {
            @Override
            public void onSuccess(Map<Object, UploadResponse> data) {
                // The create request is sent only once the whole batch succeeds; a failure only
                // hides the dialog.
                postCreateActivity(data);
            }

            @Override
            public void onFailed() {
                hideProgress();
            }

            @Override
            public void onProgress(int progress) {

            }
        });

        // 取消时候需要把这些任务全部取消
        showProgress(new DialogInterface.OnDismissListener() {
            // cancelTag reaches the create request because postCreateActivity tags it with this
            // activity.
            @Override
            public void onDismiss(DialogInterface dialog) {
                uploadHelper.cancelAll();
                OkGo.getInstance().cancelTag(CreateLotteryActivityActivity.this);
            }
        });
    }

    /**
     * Walks every slot except index 4 and returns false at the first null, e.g. nine slots with
     * slot 7 null gives false.
     */
    private boolean isSetAllPrize() {

        List<LotteryPrize> data = mPriceAdapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (i == 4) {
                continue;
            }
            if (data.get(i) == null) {
                return false;
            }
        }
        return true;
    }

    private void postCreateActivity(Map<Object, UploadResponse> data) {

        JSONArray joData = new JSONArray();
        List<LotteryPrize> prizeList = mPriceAdapter.getData();

        // 0, 1, 2, 5, 8, 7, 6, 3
        joData.add(getPrizeJsonObject(data, prizeList.get(0)));
        joData.add(getPrizeJsonObject(data, prizeList.get(1)));
        joData.add(getPrizeJsonObject(data, prizeList.get(2)));
        joData.add(getPrizeJsonObject(data, prizeList.get(5)));
        joData.add(getPrizeJsonObject(data, prizeList.get(8)));
        joData.add(getPrizeJsonObject(data, prizeList.get(7)));
        joData.add(getPrizeJsonObject(data, prizeList.get(6)));
        joData.add(getPrizeJsonObject(data, prizeList.get(3)));

        // The cover URL is found by the local cover path. Times are in seconds, status follows the
        // same off/on rule as the coupon screen, and the prize array goes as a JSON string.
        OkGo.<String>post(Urls.BUSINESS_CREATE_ACTIVITY)
                .tag(this)
                .params("name", mEtActivityName.getText().toString())
                .params("cover_image", data.get(mImagePath).getUrl())
                .params("type", "prize")
                .params("start_time", mStartDate.getTime() / 1000)
                .params("end_time", mEndDate.getTime() / 1000)
                .params("status", mRbOff.isChecked() ? "0" : "1")
                .params("data", joData.toJSONString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("创建失败");
                    }

                    @Override
                    public void onSuccess(String mag, Call call, Response response) {
                        // 通知列表刷新数据
                        EventBus.getDefault().post(new UpdateActivityListEvent());
                        // 自己也关闭
                        SampleApplicationLike.getAppManager().killActivity(CreateActivityActivity.class);
                        finish();
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        // Runs after both success and error, so the progress dialog closes either
                        // way.
                        super.onAfter(s, e);
                        hideProgress();
                    }
                });
    }

    @NonNull
    private JSONObject getPrizeJsonObject(Map<Object, UploadResponse> data, LotteryPrize prize) {
        JSONObject joPrize = new JSONObject();
        joPrize.put("name", prize.getName());
        joPrize.put("type", prize.getType());
        joPrize.put("percent", prize.getPercent());
        joPrize.put("count", prize.getCount());
        joPrize.put("image_url", data.get(prize.getImage_url()).getUrl());
        return joPrize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves the slot unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            if (mCurrentClickPosition >= 0) {
                // The returned prize is read from the "data" extra and replaces the slot at the
                // remembered position.
                mPriceAdapter.setData(mCurrentClickPosition, (LotteryPrize) data.getSerializableExtra("data"));
            }
        }
    }

    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> selectFiles) {
        super.onPhotoResult(requestCode, selectFiles);

        // An empty selection keeps any cover already chosen.
        if (selectFiles == null || selectFiles.size() == 0) {
            return;
        }

        // Only request code 0, the cover image, is handled here.
        switch (requestCode) {
            case 0:
                mImagePath = selectFiles.get(0);
                ImageLoader.load(mContext, mImagePath, mIvActivityImage);
                break;
        }
    }

    private void showStartTimePickerView() {

        // 弹出选择器
        TimePickerView timePickerView = new TimePickerBuilder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mStartDate = date;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mStvStartTime.setText(simpleDateFormat.format(date));
            }
        }).setTitleText("开始时间")
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        // Each picker opens at the current time; the selection is kept at minute precision.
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
