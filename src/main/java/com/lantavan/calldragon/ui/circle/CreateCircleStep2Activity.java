/*
 * Runs the second step of circle creation. When the intent extra type is "edit", it edits an
 * existing circle instead. In that case the CircleInfo from the "data" extra fills the fields, and
 * a top-bar save replaces the create button. The form values momentName, picUrl, cateId and
 * introduct each come from a separate flow: the name and intro screens return through
 * onActivityResult, the category comes from a picker over a list fetched from CIRCLE_CATEGORY, and
 * the cover is uploaded to UPLOAD_PHOTO after a photo pick. doCreateMoment checks the name, cover
 * and category, then posts all values to CIRCLE_CREATE_OR_EDIT. On success it either broadcasts
 * the edited id over EventBus or opens the success screen, then finishes.
 */
package com.lantavan.calldragon.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleCategory;
import com.lantavan.calldragon.model.response.CircleCreateSuccessResponse;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.ui.mine.PersonalEditNameActivity;
import com.lantavan.calldragon.ui.mine.PersonalIntroductionActivity;
import com.lantavan.calldragon.utils.AppManager;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CreateCircleStep2Activity extends PickPhotoActivity {


    @BindView(R.id.ctv_momentAccount)
    CommonTextView mCtvMomentAccount;
    @BindView(R.id.ctv_momentCate)
    CommonTextView mCtvMomentCate;
    @BindView(R.id.ctv_moment_head)
    CommonTextView mCtvMomentHead;
    @BindView(R.id.iv_moment_head)
    RoundedImageView mIvMomentHead;
    @BindView(R.id.tvCreate)
    TextView tvCreate;
    @BindView(R.id.ctv_moment_user)
    CommonTextView ctvMoment_user;
    @BindView(R.id.ctv_momentRemark)
    CommonTextView ctv_momentRemark;
    @BindView(R.id.tvMomentRemark)
    TextView tvMomentRemark;
    /**
     * Intent extra "type"; only the value "edit" changes behaviour, and any other value or null
     * means create.
     */
    private String type;
    private CircleInfo mCircleInfo;
    private OptionsPickerView mCategoryPickerView;
    /**
     * Replaced as a whole by the category response; it starts empty so that a category tap before
     * any response triggers a fetch.
     */
    private List<CircleCategory> cates = new ArrayList<>();
    private String momentName;
    /**
     * Set only in edit mode, from mCircleInfo; in create mode it is still null when sent as
     * circleid.
     */
    private String circleId;//圈子id
    private String cateId;//分类id
    private String introduct;//简介
    /**
     * Holds the server URL of the cover, not a local file path; it comes from UploadResponse or,
     * in edit mode, from the existing circle.
     */
    private String picUrl;//封面url


    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        if (TextUtils.equals("edit", type)) {
            topBarView.setTitle("编辑圈子资料");

        } else {
            topBarView.setTitle("创建圈子（2/2）");
        }
        topBarView.setLeftDrawable(R.drawable.icon_back_black);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        mCircleInfo = (CircleInfo) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_create_moments_step2);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        if (TextUtils.equals("edit", type)) {
            topBarView.setRightText("保存");
            topBarView.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCreateMoment();
                }
            });
            tvCreate.setVisibility(View.GONE);
            ctvMoment_user.setVisibility(View.VISIBLE);
            ctv_momentRemark.setRightTextString("");
            // With no CircleInfo in edit mode all fields stay empty, so saving stops at the name
            // check until a name is entered.
            if (mCircleInfo != null) {

                momentName = mCircleInfo.getName();
                circleId = mCircleInfo.getId();
                cateId = mCircleInfo.getCates_id();
                introduct = mCircleInfo.getRemark();
                picUrl = mCircleInfo.getPic();
                ctvMoment_user.setRightTextString(mCircleInfo.getNum());
                mCtvMomentAccount.setRightTextString(mCircleInfo.getName());
                ImageLoader.load(mContext, picUrl, mIvMomentHead);
                mCtvMomentCate.setRightTextString(mCircleInfo.getCate_name());
                ctvMoment_user.setRightTextString(mCircleInfo.getNum());
                if (!TextUtils.isEmpty(mCircleInfo.getRemark())) {
                    tvMomentRemark.setVisibility(View.VISIBLE);
                    tvMomentRemark.setText(mCircleInfo.getRemark());
                }


            }
        } else {
            ctvMoment_user.setVisibility(View.GONE);
            tvMomentRemark.setVisibility(View.GONE);
        }
        // Fetched up front so the category picker can open on the first tap; success only fills
        // cates and shows nothing.
        getMomentCateData();


    }


    private void getMomentCateData() {

        PostRequest getCateRequest = OkGo.post(Urls.CIRCLE_CATEGORY).tag(this);
        getCateRequest.execute(new JsonCallback<List<CircleCategory>>() {
            @Override
            public void onSuccess(List<CircleCategory> circleCategories, Call call, Response response) {
                hideProgress();
                // If the response is null, cates becomes null, and the next category tap fetches
                // again because of the null check there.
                cates = circleCategories;

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideProgress();
            }
        });


    }


    @Override
    @OnClick({R.id.ctv_momentAccount, R.id.ctv_moment_head, R.id.ctv_momentCate, R.id.ctv_momentRemark, R.id.ctv_moment_user, R.id.tvMomentRemark, R.id.tvCreate})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ctv_momentAccount:
                Intent nameEditIntent = new Intent(mContext, PersonalEditNameActivity.class);
                nameEditIntent.putExtra("type", "editMomentName");
                // In edit mode the current name is passed as "data"; request code 100 must match
                // the check in onActivityResult.
                if (TextUtils.equals("edit", type)) {

                    if (mCircleInfo != null) {

                        nameEditIntent.putExtra("data", mCircleInfo.getName());
                    }
                }

                startActivityForResult(nameEditIntent, 100);


                break;
            case R.id.ctv_moment_head:
                //选择头像
                showOptionDialog(1, 1, true, false, 1, 1);
                break;
            case R.id.ctv_momentCate:

                // Opens the picker only when the list is non-empty. Otherwise it shows progress
                // and fetches again, and the user must tap again after the list arrives, because
                // onSuccess does not open the picker.
                if (cates != null && cates.size() > 0) {
                    showCatesView();
                } else {
                    showProgress();
                    getMomentCateData();
                }

                break;
            case R.id.ctv_momentRemark:
            case R.id.tvMomentRemark:
                Intent introductionIntent = new Intent(mContext, PersonalIntroductionActivity.class);
                // The intro currently shown is forwarded as "introduct", so an edited intro
                // reopens with its text; in edit mode the circle's original remark is also sent as
                // "data".
                if (!TextUtils.isEmpty(tvMomentRemark.getText().toString())) {
                    introductionIntent.putExtra("introduct", tvMomentRemark.getText().toString());
                }
                if (TextUtils.equals("edit", type)) {
                    if (mCircleInfo != null) {
                        introductionIntent.putExtra("data", mCircleInfo.getRemark());
                    }
                }
                introductionIntent.putExtra("fromType", PersonalIntroductionActivity.MOMENT);
                startActivityForResult(introductionIntent, 101);
                break;
            case R.id.ctv_moment_user:
                // The member list needs an existing circle; in create mode mCircleInfo is null and
                // this row is hidden.
                if (mCircleInfo == null) {
                    return;
                }
                Intent memberIntent = new Intent();
                memberIntent.putExtra("id", mCircleInfo.getId());
                nextActivity(memberIntent, CircleMemberActivity.class);
                break;
            case R.id.tvCreate:
                doCreateMoment();
                break;


            default:
                break;
        }

    }

    private void showCatesView() {
        // Built once and reused; setPicker runs on every show so the picker lists the current
        // cates.
        if (mCategoryPickerView == null) {

            mCategoryPickerView = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes the same cates list given to setPicker, so cateId and the
                    // label come from one entry.
                    cateId = cates.get(options1).getId();
                    mCtvMomentCate.setRightTextString(cates.get(options1).getName());
                }
            }).setTitleText("选择圈子分类").

                    build();

        }
        mCategoryPickerView.setPicker(cates);
        mCategoryPickerView.show();
    }

    private void doCreateMoment() {

        // Checks run in the order name, cover, category, and only the first missing value is
        // reported; introduct may be empty.
        if (TextUtils.isEmpty(momentName)) {
            ToastUtil.show(mContext, "请输入圈子名称");
            return;
        }
        if (TextUtils.isEmpty(picUrl)) {
            ToastUtil.show(mContext, "请选择圈子照片");
            return;
        }
        if (TextUtils.isEmpty(cateId)) {
            ToastUtil.show(mContext, "请选择圈子所属分类");
            return;
        }
        showProgress();
        // One endpoint serves both create and edit; circleid carries the existing id in edit mode
        // and is null in create mode.
        PostRequest createMomentRequest = OkGo.post(Urls.CIRCLE_CREATE_OR_EDIT).tag(this)
                .params("circleid", circleId)
                .params("name", momentName)
                .params("pic", picUrl)
                .params("cate_id", cateId)
                .params("remark", introduct);


        createMomentRequest.execute(new JsonCallback<CircleCreateSuccessResponse>() {
            @Override
            public void onSuccess(CircleCreateSuccessResponse circleCreateSuccessResponse, Call call, Response response) {
                hideProgress();
                // Edit posts a CircleInfo holding only the id on EventBus, so subscribers learn
                // which circle changed. Create passes the server's name, id, cover and share URL
                // to the success screen.
                if (TextUtils.equals("edit", type)) {
                    ToastUtil.show(mContext, "编辑成功");
                    CircleInfo info = new CircleInfo();
                    info.setId(circleId);
                    EventBus.getDefault().post(info);

                } else {
                    ToastUtil.show(mContext, "圈子创建成功");

                    Intent intent = new Intent();
                    intent.putExtra("name", circleCreateSuccessResponse.getName());
                    intent.putExtra("id", circleCreateSuccessResponse.getCircle_id());
                    intent.putExtra("picUrl", circleCreateSuccessResponse.getPic());
                    intent.putExtra("share_url", circleCreateSuccessResponse.getUrl());
                    nextActivity(intent, CreateCircleSuccessActivity.class);
                }


                // Finishing in both branches closes the form; on error the activity stays open
                // with the entered values.
                finish();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideProgress();
            }

        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and result codes must match (100 for name, 101 for intro); a return
        // with any other result code leaves the fields unchanged.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            momentName = data.getStringExtra("name");
            mCtvMomentAccount.setRightTextString(momentName);

        } else if (requestCode == 101 && resultCode == 101 && data != null) {
            // Clearing the row's right text leaves the intro shown only in tvMomentRemark below
            // it.
            ctv_momentRemark.setRightTextString("");
            introduct = data.getStringExtra("introduct");
            tvMomentRemark.setText(introduct);
            tvMomentRemark.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPhotoResult(int requestType, ArrayList<String> result) {
        super.onPhotoResult(requestType, result);
        // A null or empty result returns early; only the first path is used.
        if (result == null || result.size() <= 0) {
            return;
        }
        // Only request type 1, the cover photo, is handled.
        if (requestType == 1) {
            //图像
            File image = new File(result.get(0));
            // The local file is shown at once, but picUrl changes only when the upload succeeds.
            // If the upload fails, picUrl keeps its earlier value, so in create mode the
            // missing-cover check still fires.
            ImageLoader.load(mContext, image, mIvMomentHead);
            showProgress("照片上传中...");

            PostRequest imgRequest = OkGo.post(Urls.UPLOAD_PHOTO).tag(this).params("image", image);
            imgRequest.execute(new JsonCallback<UploadResponse>() {
                @Override
                public void onSuccess(UploadResponse uploadResponse, Call call, Response response) {
                    hideProgress();
                    if (uploadResponse != null) {
                        picUrl = uploadResponse.getUrl();

                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    hideProgress();
                }
            });
        }

    }


}
