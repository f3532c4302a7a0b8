/*
 * Collects one lottery prize from the user and returns it to the caller as a result. The user
 * picks a prize type from a fixed four-entry list, enters a name, a count and a rate, and picks
 * one image through the inherited photo picker. The rate field is held to at most 100 as it is
 * typed. onConfirm checks the inputs in order, builds a LotteryPrize from them and finishes with
 * RESULT_OK and the prize under the "data" extra.
 */
package com.lantavan.calldragon.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.SimpleBean;
import com.lantavan.calldragon.ui.article.PhotoViewActivity;
import com.lantavan.calldragon.ui.business.bean.LotteryPrize;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SetPrizeActivity extends PickPhotoActivity implements View.OnClickListener {


    private SuperTextView mStvPrizeType;
    private ImageView mIvImage;
    private EditText mEtPrizeName;
    private SuperTextView mStvAddImage;
    private EditText mEtRate;
    private SuperTextView mStvConfirm;
    private SuperTextView mStvCancel;
    private AutoLinearLayout mCreateLayout;
    /**
     * The selected type entry; it stays null until the picker reports a choice, and onConfirm
     * checks it first.
     */
    private SimpleBean mType;
    /**
     * The path of the image picked with request code 0; it stays null until a photo arrives.
     */
    private String mImagePath;
    private EditText mEtCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_prize);
        initView();
    }

    private void initView() {
        mStvPrizeType = (SuperTextView) findViewById(R.id.stv_prize_type);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mIvImage.setOnClickListener(this);
        mStvPrizeType.setOnClickListener(this);
        mEtPrizeName = (EditText) findViewById(R.id.et_prize_name);
        mStvAddImage = (SuperTextView) findViewById(R.id.stv_add_image);
        mStvAddImage.setOnClickListener(this);
        mEtRate = (EditText) findViewById(R.id.et_rate);
        mStvConfirm = (SuperTextView) findViewById(R.id.stv_confirm);
        mStvConfirm.setOnClickListener(this);
        mStvCancel = (SuperTextView) findViewById(R.id.stv_cancel);
        mStvCancel.setOnClickListener(this);
        mCreateLayout = (AutoLinearLayout) findViewById(R.id.create_layout);
        mEtCount = (EditText) findViewById(R.id.et_count);

        // Caps the entered rate at 100
        mEtRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only text whose value exceeds 100 is rewritten. For "15" followed by a typed 5,
                // "155" is over 100, so the text becomes "100" with the cursor at position 3, the
                // end of those three characters.
                int start = mEtRate.getSelectionStart();
                int end = mEtRate.getSelectionEnd();
                if (editable.length() > 0) {
                    if (Integer.valueOf(editable.toString()) > 100) {
                        // The listener is detached during the edit because setText would otherwise
                        // call afterTextChanged again from inside itself.
                        mEtRate.removeTextChangedListener(this);
                        editable.delete(start - 1, end);
                        mEtRate.setText("100");
                        mEtRate.setSelection(3);
                        mEtRate.addTextChangedListener(this);
                    }
                }
            }
        });
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("设置奖品");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_prize_type:
                // The type list is built on the first tap, and getTypeList shows the picker itself
                // once the list is built, so both branches end with the picker on screen.
                if (mTypeList == null) {
                    getTypeList();
                } else {
                    showTypePickerView();
                }
                break;
            case R.id.stv_add_image:
                // Request code 0 is the only code onPhotoResult acts on.
                pickPhoto(0, 1);
                break;
            case R.id.iv_image:
                ArrayList<String> photos = new ArrayList<>();
                // The preview gets the current image path as a one-element list under "photos".
                photos.add(mImagePath);
                nextActivity(new Intent().putExtra("photos", photos), PhotoViewActivity.class);
                break;
            case R.id.stv_confirm:
                onConfirm();
                break;
            case R.id.stv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> photos) {
        super.onPhotoResult(requestCode, photos);
        // A null or empty result leaves the previously chosen image in place.
        if (photos == null || photos.size() == 0) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Only the first returned path is kept and shown in the image view.
                mImagePath = photos.get(0);
                ImageLoader.load(mContext, mImagePath, mIvImage);
                break;
        }
    }

    private void getTypeList() {
        // Each entry carries a display name and an id from "0" to "3"; the id of the chosen entry
        // becomes the prize type.
        if (mTypeList == null) {
            mTypeList = new ArrayList<>();
            mTypeList.add(new SimpleBean("谢谢参与等", "0"));
            mTypeList.add(new SimpleBean("积分", "1"));
            mTypeList.add(new SimpleBean("虚拟", "2"));
            mTypeList.add(new SimpleBean("实物", "3"));
            showTypePickerView();
        }
    }

    private List<SimpleBean> mTypeList;

    private void showTypePickerView() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is an index into mTypeList, because the picker is given that list as
                // its only level.
                mType = mTypeList.get(options1);
                mStvPrizeType.setText(mType.getName());
            }
        }).setTitleText("选择优惠券").build();
        pickerView.setPicker(mTypeList);
        pickerView.show();
    }

    private void onConfirm() {
        if (mType == null) {
            showMessage("请选择奖品类型");
            return;
        }

        // The name must contain a non-space character, but the name stored below keeps any
        // surrounding spaces.
        if (TextUtils.isEmpty(mEtPrizeName.getText().toString().trim())) {
            showMessage("请输入奖品名称");
            return;
        }
        // Checks run in a fixed order (type, name, image, count, rate) and stop at the first
        // missing input, so each tap shows at most one message.
        if (mImagePath == null) {
            showMessage("请选择奖品图片");
            return;
        }
        // Count and rate are checked only for non-empty text; both are passed on as strings
        // without being parsed.
        if (mEtCount.length() == 0) {
            showMessage("请输入数量");
            return;
        }
        if (mEtRate.length() == 0) {
            showMessage("请输入概率");
            return;
        }
        LotteryPrize prize = new LotteryPrize();
        prize.setType(mType.getId());
        prize.setName(mEtPrizeName.getText().toString());
        prize.setImage_url(mImagePath);
        prize.setPercent(mEtRate.getText().toString());
        prize.setCount(mEtCount.getText().toString());

        // The caller receives the built prize under the "data" extra along with RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("data", prize));
        finish();
    }
}
