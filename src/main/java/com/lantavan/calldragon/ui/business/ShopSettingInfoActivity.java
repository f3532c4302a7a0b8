/*
 * Loads a shop's settings from the server, shows its name, tags, address, open/closed status and
 * up to three cover images, and lets the user replace, add or remove cover images and toggle the
 * status before saving. Loading runs getData, whose callback passes the result to showData; this
 * fills the views and keeps the bean in mData as the baseline for later comparison. Saving runs
 * save, which uploads only the images that exist as local files. postSave then diffs the adapter's
 * list against mData's images and posts the change list with the status. The photo grid's adapter,
 * footer view and the last clicked position are shared between the grid setup, the photo-picker
 * result handler and the save path.
 */
package com.lantavan.calldragon.ui.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.http.upload.IUploadTask;
import com.lantavan.calldragon.http.upload.UploadHelper;
import com.lantavan.calldragon.model.response.ShopManageBean;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.ui.business.adapter.GridPhotoAdapter;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ShopSettingInfoActivity extends PickPhotoActivity implements View.OnClickListener {
    private TextView mTvName;
    private TagFlowLayout mTagType;
    private TextView mTvAddress;
    private TextView mTvDetailedAddress;
    private RecyclerView mRvAddCoverImage;
    private RadioButton mRbOn;
    private RadioButton mRbOff;
    private SuperTextView mStvSave;
    private GridPhotoAdapter mAdapter;
    /**
     * Server copy of the shop data as last shown; postSave compares the grid against its image
     * list, so it must hold the loaded state, not the edited one.
     */
    private ShopManageBean mData;
    private View footView;
    private static final int ADD_IMAGE = 0;
    private static final int CHANGE_IMAGE = 1;
    /**
     * Grid position whose image is being replaced; -1 until an item is tapped, and onPhotoResult
     * ignores a replacement while it is still -1.
     */
    private int mLastClickCoverImagePosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before any showData call, because showData writes to the views and to
        // mAdapter that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_information);
        initView();
        getData();
        // mData is only assigned inside showData, so unless the request callback has already run,
        // this call receives null and returns at once; the real fill comes from getData's
        // callback.
        showData(mData);
    }

    private void getData() {

        OkGo.post(Urls.BUSINESS_SHOP_SETTING)
                .execute(new DialogCallback<ShopManageBean>() {
                    @Override
                    public void onSuccess(ShopManageBean data, Call call, Response response) {
                        showData(data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Calling this again appends the images to the grid again, since addData adds rather than
     * replaces.
     */
    private void showData(ShopManageBean data) {
        if (data == null) {
            return;
        }
        mData = data;

        ShopManageBean.InfoBean infoBean = data.getInfo();
        if (infoBean != null) {
            mTvName.setText(infoBean.getName());
            // Province, city and area are joined with no separator; a null part is rendered as the
            // text "null" by string concatenation.
            mTvAddress.setText(infoBean.getProvince_name() + infoBean.getCity_name() + infoBean.getArea_name());
            mTvDetailedAddress.setText(infoBean.getAddr());

            // Any status other than "1", including null, checks the off button.
            if (TextUtils.equals(infoBean.getStatus(), "1")) {
                mRbOn.setChecked(true);
            } else {
                mRbOff.setChecked(true);
            }
        }


        List<ShopManageBean.ImageBean> imageData = data.getImage();
        if (imageData != null) {
            for (ShopManageBean.ImageBean imageBean : imageData) {
                mAdapter.addData(imageBean.getPic());
            }
        }

        if (mData.getTag() != null) {
            // Each tag becomes a bordered SuperTextView sized through AutoUtils, so text size,
            // stroke and padding scale with the screen.
            mTagType.setAdapter(new TagAdapter<ShopManageBean.TagBean>(mData.getTag()) {
                @Override
                public View getView(FlowLayout parent, int position, ShopManageBean.TagBean tagBean) {
                    SuperTextView tv = new SuperTextView(mContext);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
                    tv.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
                    tv.setStrokeColor(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
                    tv.setStrokeWidth(AutoUtils.getPercentHeightSize(1));
                    int padding = AutoUtils.getPercentWidthSize(10);
                    tv.setPadding(padding, padding, padding, padding);
                    tv.setText(tagBean.getName());
                    tv.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                    return tv;
                }
            });
        }


    }

    private String getImageUrl(String fullUrl) {
        if (fullUrl == null) {
            return null;
        }
        int index = fullUrl.indexOf("image/");
        if (index < 0) {
            return fullUrl;
        }
        return fullUrl.substring(index + 5);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("店铺信息");
    }

    /**
     * Builds the save button in code and adds it to contentLayout, anchored to the bottom with
     * side margins, 80 height units tall.
     */
    private SuperTextView createButton() {
        SuperTextView superTextView = new SuperTextView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentHeightSize(80));
        lp.leftMargin = AutoUtils.getPercentWidthSize(50);
        lp.rightMargin = AutoUtils.getPercentWidthSize(50);
        lp.bottomMargin = AutoUtils.getPercentWidthSize(30);
        lp.gravity = Gravity.BOTTOM;
        superTextView.setLayoutParams(lp);
        superTextView.setGravity(Gravity.CENTER);
        superTextView.setText("保存");
        superTextView.setTextColor(Color.WHITE);
        superTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(34));
        superTextView.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
        superTextView.setCorner(AutoUtils.getPercentHeightSize(8));
        contentLayout.addView(superTextView);
        return superTextView;
    }

    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTagType = (TagFlowLayout) findViewById(R.id.tag_type);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvDetailedAddress = (TextView) findViewById(R.id.tv_detailed_address);
        mRvAddCoverImage = (RecyclerView) findViewById(R.id.rv_add_cover_image);
        mRbOn = (RadioButton) findViewById(R.id.rb_on);
        mRbOff = (RadioButton) findViewById(R.id.rb_off);
        mStvSave = createButton();
        mStvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        initRecyclerView();
    }

    /**
     * Only grid entries that exist as local files are uploaded; entries still holding the server
     * URLs from showData fail the File check and are left out.
     */
    private void save() {
        // 上传本地图片
        List<String> images = new ArrayList<>();
        for (String str : mAdapter.getData()) {
            if (new File(str).exists()) {
                images.add(str);
            }
        }

        // On upload success the flow continues in postSave with the upload results; on failure
        // only the progress dialog is hidden, so nothing is posted.
        final UploadHelper uploadHelper = UploadHelper.newInstance()
                .addImageTask(images)
                .uploadAll(new IUploadTask.Callback<Map<Object, UploadResponse>>() {
                    @Override
                    public void onSuccess(Map<Object, UploadResponse> response) {
                        postSave(response);
                    }

                    @Override
                    public void onProgress(int percent) {

                    }

                    @Override
                    public void onFailed() {
                        hideProgress();
                    }
                });


        // Dismissing the progress dialog cancels both the pending uploads and any OkGo request
        // tagged with this activity, which includes the save request built in postSave.
        showProgress(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                uploadHelper.cancelAll();
                OkGo.getInstance().cancelTag(ShopSettingInfoActivity.this);
            }
        });

    }

    /**
     * Builds the image change list by position. For each original image, an unchanged slot is
     * skipped, a changed slot gets status 2 with the old image_id and the new uploaded URL, and a
     * slot beyond the new list gets status 0. Each extra new slot gets status 1. Example: old
     * [A,B], grid [A,X,Y] gives {2, B's id, url of X} and {1, url of Y}; old [A,B,C], grid [A]
     * gives two status-0 entries for B and C.
     */
    private void postSave(Map<Object, UploadResponse> response) {
        JSONArray mPicArray = new JSONArray();
        // Treats a missing bean or missing image list as zero originals, so every grid entry
        // becomes an addition.
        int oldImageCount = mData != null && mData.getImage() != null ? mData.getImage().size() : 0;
        int newImageCount = mAdapter.getData().size();
        for (int i = 0; i < oldImageCount; i++) {
            JSONObject imageObject = new JSONObject();
            ShopManageBean.ImageBean imageBean = mData.getImage().get(i);
            if (i < newImageCount) {
                // 依旧有原始图片, 判断是否被更改
                String newImage = mAdapter.getData().get(i);
                if (TextUtils.equals(newImage, imageBean.getPic())) {
                    continue;
                }
                imageObject.put("status", 2);
                imageObject.put("image_id", imageBean.getImage_id());
                // The upload result is looked up by the grid's string for that slot, so a changed
                // slot must hold an entry that save uploaded.
                imageObject.put("pic", response.get(newImage).getUrl());
            } else {
                // 需要删除该图片
                imageObject.put("status", 0);
                imageObject.put("image_id", imageBean.getImage_id());
            }
            mPicArray.add(imageObject);
        }
        if (newImageCount > oldImageCount) {
            for (int i = oldImageCount; i < newImageCount; i++) {
                // 需要新增
                JSONObject imageObject = new JSONObject();
                imageObject.put("status", 1);
                imageObject.put("pic", response.get(mAdapter.getData().get(i)).getUrl());
                mPicArray.add(imageObject);
            }
        }

        // Tagged with this activity so the dialog's dismiss listener can cancel it.
        PostRequest request = OkGo.post(Urls.BUSINESS_SAVE_SHOP_INFO)
                .tag(ShopSettingInfoActivity.this)
                .params("image", mPicArray.toJSONString())
                .params("status", getStatus());
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                saveSuccess();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showMessage("设置失败");
            }

            // Runs after success or error, so the progress dialog opened in save is always hidden
            // once the request ends.
            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                hideProgress();
            }
        });
    }

    /**
     * Returns "0" only when the off button is checked; with neither button checked it sends "1".
     */
    @NonNull
    private String getStatus() {
        return mRbOff.isChecked() ? "0" : "1";
    }

    /**
     * RESULT_OK tells the calling screen the settings were saved before this screen closes.
     */
    private void saveSuccess() {
        showMessage("设置成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void initRecyclerView() {
        mRvAddCoverImage.setLayoutManager(new GridLayoutManager(mContext, 4));

        mAdapter = new GridPhotoAdapter();
        mRvAddCoverImage.setAdapter(mAdapter);

        footView = getLayoutInflater().inflate(R.layout.item_add_shop_cover_image, null);
        // Four columns share the width left after five gaps, one on each side and three between
        // items: if a gap scales to 20 px on a 1080 px screen, (1080 - 100) / 4 = 245 px per
        // square.
        int itemSize = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(20) * 5) / 4;

        footView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        mAdapter.setFooterView(footView);
        // The footer is laid out as a grid cell after the photos, acting as the "add" tile.
        mAdapter.setFooterViewAsFlow(true);
        mAdapter.setPhotoSize(itemSize);
        mAdapter.setMinPhotoSize(1);

        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the picker for at most the slots left out of three: with one photo already
                // shown, up to two more can be chosen.
                pickPhoto(ADD_IMAGE, 3 - mAdapter.getData().size());
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored so onPhotoResult knows which slot the single picked photo replaces.
                mLastClickCoverImagePosition = position;
                pickPhoto(CHANGE_IMAGE, 1);
            }
        });

        // Only onChanged is handled, so checkPhotoSize runs on full data-change notifications from
        // the adapter.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkPhotoSize();
            }
        });
    }

    /**
     * Hides the add tile once three photos are present, the same limit pickPhoto's count is based
     * on.
     */
    private void checkPhotoSize() {
        if (mAdapter.getData().size() < 3) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * ADD_IMAGE appends every picked path; CHANGE_IMAGE puts the first picked path into the
     * remembered slot, turning that slot into a local file that save will upload.
     */
    @Override
    public void onPhotoResult(int pickType, ArrayList<String> imageItems) {
        super.onPhotoResult(pickType, imageItems);
        if (pickType == ADD_IMAGE) {
            mAdapter.addData(imageItems);
        } else if (pickType == CHANGE_IMAGE) {
            if (mLastClickCoverImagePosition >= 0) {
                mAdapter.setData(mLastClickCoverImagePosition, imageItems.get(0));
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }
}
