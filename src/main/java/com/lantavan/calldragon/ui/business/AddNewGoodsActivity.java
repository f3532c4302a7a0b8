/*
 * Form screen that creates a new shop goods item or, when started with an "id" extra, loads and
 * edits an existing one. Edit mode fills the form through getData and showData and sets mData, and
 * the save button calls addNewGoods or saveInfo depending on whether mData is set. Both save paths
 * validate the inputs, upload any picked local photos through UploadHelper, then post the form
 * fields with a JSON image list; on success they post ShopGoodsChangeEvent on EventBus and finish.
 * Photos sit in a four-column grid whose footer tile adds photos up to six, and tapping a photo
 * replaces it; the category comes from a two-level picker built on first use.
 */
package com.lantavan.calldragon.ui.business;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.http.upload.IUploadTask;
import com.lantavan.calldragon.http.upload.UploadHelper;
import com.lantavan.calldragon.model.response.ShopGoodsCategoryBean;
import com.lantavan.calldragon.model.response.ShopGoodsDetail;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.ui.business.adapter.GridPhotoAdapter;
import com.lantavan.calldragon.ui.business.event.ShopGoodsChangeEvent;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AddNewGoodsActivity extends PickPhotoActivity implements View.OnClickListener {
    /**
     * Request codes passed to pickPhoto, telling onPhotoResult whether to append the photos or
     * replace the tapped one.
     */
    private static final int ADD_IMAGE = 0;
    private static final int CHANGE_IMAGE = 1;

    private EditText mEtName;
    private SuperTextView mStvType;
    private EditText mEtPrice;
    private SuperTextView mStvFillOnPc;
    private RecyclerView mRvAddImage;
    private RadioButton mRbOn;
    private RadioButton mRbOff;
    private EditText mEtStock;
    private SuperTextView mStvSave;
    private OptionsPickerView mCategoryPickerView;
    private ShopGoodsCategoryBean mGoodsCategory;
    private GridPhotoAdapter mAdapter;
    /**
     * Grid position of the photo last tapped for replacement; it stays -1 until one is tapped,
     * which keeps a CHANGE_IMAGE result from being applied.
     */
    private int mLastClickCoverImagePosition = -1;
    private View footView;
    private String mId;
    /**
     * Loaded detail of the goods being edited; it stays null in add mode and decides which save
     * path runs.
     */
    private ShopGoodsDetail mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_goods);

        initView();

        // A non-empty id means edit mode, so the existing goods are fetched; otherwise the form
        // starts blank.
        mId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(mId)) {
            getData();
        }
    }

    @Override
    protected void initTopBar(TopBarView mTopBarView) {
        super.initTopBar(mTopBarView);

        mTopBarView.setTitle("新增商品");
    }

    private void getData() {
        showProgress();
        OkGo.<ShopGoodsDetail>post(Urls.BUSINESS_EDIT_GOODS_INFO)
                .params("id", mId)
                .execute(new JsonCallback<ShopGoodsDetail>() {
                    @Override
                    public void onSuccess(ShopGoodsDetail shopGoodsDetail, Call call, Response response) {
                        // Keeping the detail in mData switches the save button to saveInfo and
                        // gives postSave the original image list to compare against.
                        mData = shopGoodsDetail;
                        showData(mData);
                    }

                    @Override
                    public void onAfter(ShopGoodsDetail shopGoodsDetail, Exception e) {
                        super.onAfter(shopGoodsDetail, e);
                        hideProgress();
                    }
                });
    }

    private void showData(ShopGoodsDetail data) {
        if (data == null)
            return;
        ShopGoodsDetail.InfoBean info = data.getInfo();
        if (info != null) {
            mEtName.setText(info.getName());
            mEtPrice.setText(info.getPrice());
            mEtStock.setText(info.getStore());
            // Any status other than "1" checks the off button.
            if (TextUtils.equals(info.getStatus(), "1"))
                mRbOn.setChecked(true);
            else
                mRbOff.setChecked(true);

            // type
            ShopGoodsCategoryBean category = new ShopGoodsCategoryBean();
            // A category bean is rebuilt from the stored id and name, so saving without opening
            // the picker still sends the current cat_id.
            category.setId(info.getCat_id());
            category.setName(info.getCat_name());
            setType(category);
        }

        List<ShopGoodsDetail.ImageBean> images = data.getImage();
        if (images != null) {
            for (ShopGoodsDetail.ImageBean bean : images) {
                // Existing images enter the grid as their remote URLs; the save paths upload only
                // paths that exist as local files, so these are not uploaded again.
                mAdapter.addData(bean.getUrl());
            }
        }
    }

    private String getImageUrl(String url) {
        if (url == null)
            return null;
        int index = url.indexOf("image/");
        if (index < 0)
            return url;
        return url.substring(index + 5);
    }

    private void initView() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mStvType = (SuperTextView) findViewById(R.id.stv_type);
        mEtPrice = (EditText) findViewById(R.id.et_price);
        mStvFillOnPc = (SuperTextView) findViewById(R.id.stv_fill_on_pc);
        mRvAddImage = (RecyclerView) findViewById(R.id.rv_add_image);
        mRbOn = (RadioButton) findViewById(R.id.rb_on);
        mRbOff = (RadioButton) findViewById(R.id.rb_off);
        mEtStock = (EditText) findViewById(R.id.et_stock);
        mStvSave = createButton();

        mStvType.setOnClickListener(this);
        mEtPrice.setOnClickListener(this);
        mStvFillOnPc.setOnClickListener(this);
        mRbOn.setOnClickListener(this);
        mRbOff.setOnClickListener(this);

        // The pattern allows up to 8 integer digits, an optional dot and up to 2 decimals, for
        // example 12345678.99; a lone dot also matches, and the save checks reject it.
        UiUtils.setEditTextInputType(mEtPrice, "^\\d{0,8}\\.?\\d{0,2}$");

        mRvAddImage.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new GridPhotoAdapter();
        mRvAddImage.setAdapter(mAdapter);

        // footView
        footView = getLayoutInflater().inflate(R.layout.item_add_shop_cover_image, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer asks for as many photos as remain below six; for example, with 4 in
                // the grid the picker allows 2.
                pickPhoto(ADD_IMAGE, 6 - mAdapter.getData().size());
            }
        });

        // Tile side is the screen width minus five gaps of 20 scaled units, shared by four
        // columns; for example, a 1080 px screen with 30 px gaps gives (1080 - 150) / 4 = 232
        // after integer division.
        int size = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(20) * 5) / 4;
        footView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        mAdapter.setFooterView(footView);
        mAdapter.setFooterViewAsFlow(true);
        mAdapter.setPhotoSize(size);

        // Each full data change re-checks the count, so the add tile hides once six photos are in
        // the grid.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                checkPhotoSize();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored before picking because the chosen photo arrives later in
                // onPhotoResult.
                mLastClickCoverImagePosition = position;
                pickPhoto(CHANGE_IMAGE, 1);
            }
        });

        mStvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the edit-mode load has delivered mData, saving goes through the add path.
                if (mData == null)
                    addNewGoods();
                else
                    saveInfo();
            }
        });
    }

    /**
     * Edit-mode save: unlike addNewGoods it checks only price and stock before uploading and
     * posting.
     */
    private void saveInfo() {
        if (TextUtils.isEmpty(mEtPrice.getText().toString()) || ".".equals(mEtPrice.getText().toString())) {
            showMessage("请输入商品价格");
            return;
        }

        if (TextUtils.isEmpty(mEtStock.getText().toString())) {
            showMessage("请输入商品库存");
            return;
        }

        // 上传图片
        final UploadHelper uploadHelper = UploadHelper.newInstance();
        // Only paths that exist as files on the device are uploaded; remote URLs from the loaded
        // detail are skipped.
        for (String path : mAdapter.getData()) {
            File file = new File(path);
            if (file.exists())
                uploadHelper.addImageTask(path);
        }

        // Uploads finish before the form is posted because postSave needs each new photo's
        // uploaded URL; a failed upload only hides the progress dialog, and nothing is posted.
        uploadHelper.uploadAll(new IUploadTask.Callback<Map<Object, UploadResponse>>() {
            @Override
            public void onSuccess(Map<Object, UploadResponse> data) {
                postSave(data);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailed() {
                hideProgress();
            }
        });

        // Dismissing the progress dialog cancels both the tagged save request and any pending
        // uploads.
        showProgress(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(Urls.BUSINESS_SAVE_GOODS_INFO);
                uploadHelper.cancelAll();
            }
        });
    }

    /**
     * Builds the image change list by comparing the grid with the original images slot by slot. A
     * slot with the same URL is skipped, a different path becomes status 2 with the old image_id
     * and the new URL, a slot missing from the grid becomes status 0, and extra grid slots become
     * status 1. Example: 3 originals and 2 in the grid with slot 0 unchanged give a replace for
     * slot 1 and a delete for slot 2; 3 originals and 5 in the grid add slots 3 and 4.
     */
    private void postSave(Map<Object, UploadResponse> data) {

        int oldSize = 0;
        JSONArray array = new JSONArray();
        if (mData != null && mData.getImage() != null)
            oldSize = mData.getImage().size();
        int count = mAdapter.getData().size();

        // 对比原有图片：更换或删除
        for (int i = 0; i < oldSize; i++) {
            JSONObject object = new JSONObject();
            ShopGoodsDetail.ImageBean bean = mData.getImage().get(i);

            if (i < count) {
                // 更新图片
                String newPath = mAdapter.getData().get(i);
                if (TextUtils.equals(newPath, bean.getUrl()))
                    continue;

                object.put("status", 2); // 更换图片
                object.put("image_id", bean.getImage_id());
                // The replacement's URL is looked up in the upload results by its local path.
                object.put("pic", data.get(newPath).getUrl());
            }
            else {
                object.put("status", 0); // 删除图片
                object.put("image_id", bean.getImage_id());
            }
            array.add(object);
        }

        if (count > oldSize) {
            // 新增图片
            for (int i = oldSize; i < count; i++) {
                String newPath = mAdapter.getData().get(i);
                JSONObject object = new JSONObject();
                object.put("status", 1);
                object.put("pic", data.get(newPath).getUrl());
                array.add(object);
            }
        }

        OkGo.post(Urls.BUSINESS_SAVE_GOODS_INFO)
                .tag(Urls.BUSINESS_SAVE_GOODS_INFO)
                .params("goods_id", mData.getInfo().getGoods_id())
                .params("name", mEtName.getText().toString())
                .params("price", new BigDecimal(mEtPrice.getText().toString()).toPlainString())
                .params("store", Integer.valueOf(mEtStock.getText().toString()))
                .params("status", mRbOff.isChecked() ? "0" : "1")
                .params("cat_id", mGoodsCategory.getId())
                .params("image", array.toJSONString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showMessage("设置失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Listeners of ShopGoodsChangeEvent are told the goods changed before the
                        // screen closes.
                        EventBus.getDefault().post(new ShopGoodsChangeEvent());

                        finish();
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        hideProgress();
                    }
                });

    }

    private String getStatus() {
        return mRbOff.isChecked() ? "0" : "1";
    }

    /**
     * Six is the photo limit, shared with the footer's pick count.
     */
    private void checkPhotoSize() {
        if (mAdapter.getData().size() < 6)
            footView.setVisibility(View.VISIBLE);
        else
            footView.setVisibility(View.GONE);
    }

    /**
     * Add-mode save: it checks the name (ignoring surrounding spaces), category, price and stock
     * in that order and shows the first failure.
     */
    private void addNewGoods() {
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            showMessage("请输入商品名");
            return;
        }

        if (mGoodsCategory == null) {
            showMessage("请选择商品类型");
            return;
        }

        if (TextUtils.isEmpty(mEtPrice.getText().toString()) || ".".equals(mEtPrice.getText().toString())) {
            showMessage("请输入商品价格");
            return;
        }

        if (TextUtils.isEmpty(mEtStock.getText().toString())) {
            showMessage("请输入商品库存");
            return;
        }

        // 上传图片
        final UploadHelper uploadHelper = UploadHelper.newInstance();
        for (String path : mAdapter.getData()) {
            File file = new File(path);
            if (file.exists())
                uploadHelper.addImageTask(path);
        }

        uploadHelper.uploadAll(new IUploadTask.Callback<Map<Object, UploadResponse>>() {
            @Override
            public void onSuccess(Map<Object, UploadResponse> data) {
                postAddNewGoods(data);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailed() {
                hideProgress();
            }
        });

        showProgress(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(Urls.BUSINESS_ADD_GOODS);
                uploadHelper.cancelAll();
            }
        });
    }

    private void postAddNewGoods(Map<Object, UploadResponse> data) {
        JSONArray array = new JSONArray();
        // In add mode the grid holds only picked photos, and each one's uploaded URL is looked up
        // by its path and added in grid order.
        for (String path : mAdapter.getData()) {
            array.add(data.get(path).getUrl());
        }

        OkGo.post(Urls.BUSINESS_ADD_GOODS)
                .tag(Urls.BUSINESS_ADD_GOODS)
                .params("name", mEtName.getText().toString())
                .params("price", new BigDecimal(mEtPrice.getText().toString()).toPlainString())
                .params("store", Integer.valueOf(mEtStock.getText().toString()))
                .params("status", mRbOff.isChecked() ? "0" : "1")
                .params("cat_id", mGoodsCategory.getId())
                .params("image", array.toJSONString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        EventBus.getDefault().post(new ShopGoodsChangeEvent());

                        finish();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        hideProgress();
                    }
                });
    }

    private SuperTextView createButton() {
        SuperTextView view = new SuperTextView(mContext);

        // The save button is built in code and pinned to the bottom of contentLayout, with 50-unit
        // side margins and a 30-unit bottom margin, all scaled by AutoUtils.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(80));
        params.leftMargin = AutoUtils.getPercentWidthSize(50);
        params.rightMargin = AutoUtils.getPercentWidthSize(50);
        params.bottomMargin = AutoUtils.getPercentWidthSize(30);
        params.gravity = Gravity.BOTTOM;

        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setText("保存");
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(34));
        view.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
        view.setCorner(AutoUtils.getPercentHeightSize(8));

        contentLayout.addView(view);
        return view;
    }

    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> result) {
        super.onPhotoResult(requestCode, result);
        // Added photos extend the grid; a CHANGE_IMAGE result replaces the tapped slot with the
        // first returned path.
        if (requestCode == ADD_IMAGE)
            mAdapter.addData(result);
        else if (requestCode == CHANGE_IMAGE && mLastClickCoverImagePosition >= 0)
            mAdapter.setData(mLastClickCoverImagePosition, result.get(0));
    }

    private void getCategoryData() {
        OkGo.<List<ShopGoodsCategoryBean>>post(Urls.BUSINESS_SHOP_GOODS_CATEGORY)
                .execute(new DialogCallback<List<ShopGoodsCategoryBean>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showMessage("网络异常");
                    }

                    @Override
                    public void onSuccess(List<ShopGoodsCategoryBean> category1List, Call call, Response response) {
                        showCategoryPickerView(category1List);
                    }
                });

    }

    protected void showCategoryPickerView(List<ShopGoodsCategoryBean> category1List) {
        if (category1List == null || category1List.size() == 0)
            return;
        // Top-level categories without children are removed from category1List in place, so each
        // remaining index lines up with its child list in category2List.
        final List<List<ShopGoodsCategoryBean>> category2List = new ArrayList<>();
        Iterator<ShopGoodsCategoryBean> iterator = category1List.iterator();
        while (iterator.hasNext()) {
            ShopGoodsCategoryBean bean = iterator.next();
            if (bean.getChild() == null || bean.getChild().size() == 0) {
                iterator.remove();
            }
            else
                category2List.add(bean.getChild());
        }

        // The picker is built once; onClick reuses it afterward, so categories are fetched only
        // until the first successful load.
        if (mCategoryPickerView == null) {
            mCategoryPickerView = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Only a second-level category is applied, taken from the child list of the
                    // chosen first-level index.
                    if (category2List.size() > 0
                            && category2List.get(options1) != null
                            && category2List.get(options1).size() > 0) {
                        ShopGoodsCategoryBean category2 =
                                category2List.get(options1).get(options2);
                        setType(category2);
                    }
                }
            }).setTitleText("选择分类")
                    .build();
        }


        mCategoryPickerView.setPicker(category1List, category2List);
        mCategoryPickerView.show();
    }

    /**
     * Stores the category that is later sent as cat_id and shows its name.
     */
    private void setType(ShopGoodsCategoryBean data) {
        mGoodsCategory = data;
        mStvType.setText(mGoodsCategory.getName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the category row is handled here; it opens the cached picker or fetches the
        // categories first.
        if (id == R.id.stv_type) {
            if (mCategoryPickerView != null)
                mCategoryPickerView.show();
            else
                getCategoryData();
        }
    }
}
