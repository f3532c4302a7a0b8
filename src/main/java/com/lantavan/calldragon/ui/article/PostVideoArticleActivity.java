/*
 * Screen for publishing a picked video with a cover image, optional description and location, and
 * for saving or restoring it as a draft. onCreate takes its state from a draft or from intent
 * extras. Once the image view has been laid out, it fills in the duration and a cover. Publishing
 * has two steps: compressPhoto uploads the cover image, and on success postArticle sends the video
 * id, duration, cover URL, location and text to the publish URL. Covers come either from a frame
 * taken from the video or from an EventBus event, and both go through setCoverImage.
 */
package com.lantavan.calldragon.ui.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.SelectVideoCoverImageEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.http.upload.IUploadTask;
import com.lantavan.calldragon.http.upload.UploadHelper;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.ui.article.bean.draft.VideoArticleDraft;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.VideoUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostVideoArticleActivity extends PickPhotoActivity implements View.OnClickListener {

    /**
     * Picked video, taken from the draft or from the "video_data" extra. It may be null when
     * neither supplies it, and then the cover area and duration are left untouched.
     */
    private LocalMedia mVideoData;
    /**
     * Server-side id of the video, sent as "video_id" when publishing. It comes from the draft or
     * from the "id" extra.
     */
    private String mVideoID;

    @BindView(R.id.tv_duration)
    SuperTextView tvDuration;
    @BindView(R.id.tv_set_cover_image)
    TextView tvSetCoverImage;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Local path of the current cover. Publishing is refused while it is empty, and it is stored
     * in the draft on save.
     */
    private String mCoverImagePath;
    /**
     * Draft being edited, or null for a new post. When set, it is updated in place on save and
     * removed after a successful publish.
     */
    private VideoArticleDraft mDraft;
    private SuperTextView mTvLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video_aticle);
        initView();
        // Fills the annotated fields. loadDraft and the listeners below use those fields, so they
        // must come after this call.
        ButterKnife.bind(this);

        // Guarded because registering the same subscriber twice makes EventBus throw. The
        // registration is needed to receive onCoverImageSelected.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        etContent.setMinHeight(AutoUtils.getPercentHeightSize(400));

        loadDraft();

        // The width is only known after layout, so the 16:9 height and the first cover are set
        // here. For example, a 1080-pixel width gives 1080 * 9 / 16 = 607 after integer division.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs only once, even though the height change
                // causes another layout.
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageView.getLayoutParams().height = imageView.getWidth() * 9 / 16;

                if (mVideoData != null) {
                    tvSetCoverImage.setText("点击可设置封面图");
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(TimeUtil.formatTimeWithMinute(mVideoData.getDuration()));
                    // A cover saved in the draft wins over a freshly extracted frame, so the
                    // user's earlier choice is kept.
                    if (mDraft != null && !TextUtils.isEmpty(mDraft.getCoverImagePath())) {
                        setCoverImage(mDraft.getCoverImagePath());
                    } else {
                        getBitmapsFromVideo(mVideoData.getPath());
                    }
                }
            }
        });

        // Opens the cover picker, passing the video path when there is one. The chosen image comes
        // back through onCoverImageSelected, not as an activity result.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (mVideoData != null) {
                    intent.putExtra("video_path", mVideoData.getPath());
                }
                nextActivity(intent, SetVideoCoverImageActivity.class);
            }
        });

        // The listener is added before the request so the first result is not missed. It is
        // removed again in onDestroy.
        MapHelper.addLocationListener(mLocationListener);
        MapHelper.requestPermissionAndLocation(this);
    }

    /**
     * The draft extra takes precedence: when it is present, the plain "video_data" and "id" extras
     * are ignored.
     */
    private void loadDraft() {
        Intent intent = getIntent();

        mDraft = (VideoArticleDraft) intent.getSerializableExtra("draft");
        if (mDraft != null) {
            if (mDraft.getContent() != null) {
                etContent.setText(mDraft.getContent());
            }
            mVideoData = mDraft.getVideoData();
            mVideoID = mDraft.getVideoID();
        } else {
            mVideoData = (LocalMedia) intent.getSerializableExtra("video_data");
            mVideoID = intent.getStringExtra("id");
        }
    }

    /**
     * Extracts a frame from the current video's path and uses the emitted path as the cover.
     * bindToLifecycle ends the subscription with the activity, and results are observed on the
     * main thread so setCoverImage can touch the view.
     */
    public void getBitmapsFromVideo(String path) {

        VideoUtils.getVideoFrame(mVideoData.getPath(), -1)
                .compose(this.<String>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        setCoverImage(s);
                    }
                });
    }

    /**
     * Undoes both registrations from onCreate, so the event bus and the location helper stop
     * calling into this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MapHelper.removeLocationListener(mLocationListener);
    }

    /**
     * Single entry point for every cover source, keeping the stored path and the shown image in
     * step.
     */
    private void setCoverImage(String imagePath) {
        mCoverImagePath = imagePath;
        ImageLoader.load(mContext, new File(imagePath), imageView);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        topBarView.setLeftDrawable(0);
        topBarView.setLeftText("返回");
        topBarView.setRightText("发表");
        topBarView.setLeftTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compressPhoto();
            }
        });
        topBarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Step one of publishing: uploads the cover and hands the response to postArticle. The
     * progress dialog appears after the upload starts. Dismissing it cancels both the upload and
     * any publish request tagged with the publish URL.
     */
    private void compressPhoto() {

        if (TextUtils.isEmpty(mCoverImagePath)) {
            showMessage("请选择封面图");
            return;
        }

        final IUploadTask task = UploadHelper.newImageTask(mCoverImagePath);
        task.upload(new IUploadTask.Callback<UploadResponse>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(UploadResponse response) {
                postArticle(response);
            }

            @Override
            public void onFailed() {
                // Only the upload-failure path hides the dialog here; once postArticle runs, its
                // onAfter hides it.
                showMessage("发布失败");
                hideProgress();
            }
        });

        showProgress(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                task.cancel();
                OkGo.getInstance().cancelTag(Urls.VIDEO_PUBLISH);
            }
        });
    }

    /**
     * Step two of publishing: sends the location map along with the other fields. Duration is
     * divided by 1000 with integer division, so 65400 becomes 65. The description is only added
     * when it is not empty.
     */
    private void postArticle(UploadResponse response) {
        // Tagged with its own URL so the progress dialog's dismiss listener can cancel it.
        PostRequest request = OkGo.post(Urls.VIDEO_PUBLISH).tag(Urls.VIDEO_PUBLISH)
                .params(MapHelper.getLocationParamsMap())
                .params("video_id", mVideoID)
                .params("duration", mVideoData.getDuration() / 1000)
                .params("cover_image", response.getUrl());
        if (!TextUtils.isEmpty(etContent.getText().toString())) {
            request.params("description", etContent.getText().toString());
        }

        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // After success, the temp folder under external storage is emptied and the draft
                // is removed, so the published post does not remain as a draft.
                finish();
                showMessage("发布成功");
                // Posts an UpdateUserInfoEvent for other subscribers after the post is accepted.
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                String path = Environment.getExternalStorageDirectory() + File.separator
                        + "aiyocar" + File.separator
                        + "temp";
                deleteTempFile(path);

                if (mDraft != null) {
                    DraftManager.getInstance(mContext).remove(mDraft);
                }
            }

            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("发布失败");
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                hideProgress();
            }
        });
    }

    /**
     * Recursively deletes files under the folder but keeps the folders themselves. A path that is
     * not a directory is left alone, and any exception is printed and ignored.
     */
    private void deleteTempFile(String path) {
        try {
            File tempFile = new File(path);
            if (tempFile.isDirectory()) {
                File[] files = tempFile.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteTempFile(file.getAbsolutePath());
                    } else if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the top bar and the back key. It hides the keyboard, then asks whether to keep a
     * draft. Either button finishes the activity, but only the positive one saves first.
     */
    private void back() {
        hideKeyBroad();
        new AlertDialog.Builder(mContext)
                .setMessage("是否要保存到草稿箱？")
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDraft();
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Updates the loaded draft in place, or creates a new one from the current state. Either way,
     * all four fields are taken from the screen at save time.
     */
    private void saveDraft() {
        if (mDraft == null) {
            mDraft = new VideoArticleDraft(etContent.getText().toString(), mVideoID, mVideoData,
                    mCoverImagePath);
        } else {
            mDraft.setCoverImagePath(mCoverImagePath);
            mDraft.setVideoID(mVideoID);
            mDraft.setContent(etContent.getText().toString());
            mDraft.setVideoData(mVideoData);
        }
        DraftManager.getInstance(mContext).save(mDraft);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Delivered on the main thread so the view can be updated. An empty path leaves the current
     * cover unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoverImageSelected(SelectVideoCoverImageEvent event) {
        if (!TextUtils.isEmpty(event.path)) {
            setCoverImage(event.path);
        }
    }


    /**
     * tv_location is looked up by hand rather than bound, and its clicks go to this activity's
     * onClick.
     */
    private void initView() {
        mTvLocation = (SuperTextView) findViewById(R.id.tv_location);
        mTvLocation.setOnClickListener(this);
    }

    /**
     * When a fix arrives, shows the street and switches the icon and colour. A failure leaves the
     * label as it was.
     */
    private MapHelper.LocationListener mLocationListener = new MapHelper.LocationListener() {
        @Override
        public void onReceiveLocationSuccess(BDLocation location) {

            mTvLocation.setText(location.getStreet());
            mTvLocation.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_lbs_1), null, null, null);
            mTvLocation.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        }

        @Override
        public void onReceiveLocationFailed() {
            //do nothing
        }
    };

    @Override
    public void onClick(View v) {
        // Tapping the location label asks for permission and a location fix again.
        switch (v.getId()) {
            case R.id.tv_location:
                MapHelper.requestPermissionAndLocation(this);
                break;

        }
    }
}
