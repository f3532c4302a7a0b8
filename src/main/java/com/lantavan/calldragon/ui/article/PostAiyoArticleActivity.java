/*
 * Lets the user write a post of text plus up to nine photos, optionally tagged with the street
 * from a location fix, and then publish it or keep it as a draft. Picked photos become Photo
 * objects in mPhotoList, which carry their own upload state, while the adapter holds their paths
 * in the same order. Tapping a thumbnail opens PhotoViewActivity, whose delete comes back here as
 * a DeletePhotoEvent. Publishing runs in two stages: a background task waits on every photo's
 * upload and gathers the URLs into a JSON array, then postArticle sends the text, the location and
 * that array. Dismissing the progress dialog stops both stages.
 */
package com.lantavan.calldragon.ui.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.DeletePhotoEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.ui.article.adapter.AiyoPhotoAdapter;
import com.lantavan.calldragon.ui.article.bean.content.Photo;
import com.lantavan.calldragon.ui.article.bean.draft.AiyoArticleDraft;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostAiyoArticleActivity extends PickPhotoActivity {

    @BindView(R.id.tv_location)
    SuperTextView mTvLocation;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_content)
    EditText etContent;

    private AiyoPhotoAdapter mAdapter;
    private View footView;
    /**
     * Pixel side of one grid cell, -1 until initView computes it; initFootView reads it, so
     * initView must run first.
     */
    private int photoWidth = -1;

    /**
     * Kept in the adapter's order, so index i here is thumbnail i, which onPhotoDelete relies on;
     * replaced by the draft's list when a draft is opened.
     */
    private List<Photo> mPhotoList = new ArrayList<>();

    /**
     * Draft being edited, from the "draft" extra; null for a new post until saveDraft creates one,
     * and removed from DraftManager after a successful publish.
     */
    private AiyoArticleDraft mDraft;

    /**
     * On success the street goes into the location label, which switches to the active icon and
     * red text; on failure the label stays as it was.
     */
    private MapHelper.LocationListener mLocationListener = new MapHelper.LocationListener() {
        @Override
        public void onReceiveLocationSuccess(BDLocation bdLocation) {
            mTvLocation.setText(bdLocation.getStreet());
            //图标变色并赋值街道信息
            mTvLocation.setCompoundDrawables(UiUtils.getDrawable(mContext,R.drawable.icon_lbs_1), null, null, null);
            mTvLocation.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        }

        @Override
        public void onReceiveLocationFailed() {
            //定位失败后不做操作
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_aiyo_article);

        // The draft is read before the views are bound, but its text and thumbnails are applied
        // only in initView, once the views exist.
        mDraft = (AiyoArticleDraft) getIntent().getSerializableExtra("draft");
        if(mDraft != null){
            mPhotoList = mDraft.getPhotoList();
        }

        ButterKnife.bind(this);

        // Registered to receive DeletePhotoEvent and unregistered in onDestroy; the check skips a
        // second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: initView creates mAdapter and sets photoWidth, which initFootView and
        // initListener both use.
        initView();
        initFootView();
        initListener();
        //监听定位
        MapHelper.addLocationListener(mLocationListener);
        //申请权限并进行定位
        MapHelper.requestPermissionAndLocation(this);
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
                // Publishing needs text, since photos alone are rejected. The progress dialog is
                // shown before startPost because startPost attaches its dismiss listener to that
                // dialog.
                if(etContent.length() == 0){
                    showMessage("请输入内容之后再发布哦");
                    return;
                }
                showProgress();
                startPost();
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
     * Closes at once when there is nothing to lose; otherwise the dialog either saves a draft or
     * discards, and both choices close the screen.
     */
    private void back(){
        hideKeyBroad();
        //如果内容和图片都为空，直接关闭Activity
        if(etContent.length() == 0 && (mPhotoList == null || mPhotoList.size() == 0)){
            finish();
        }else{
            //其中一项有一点内容，提示是否保存草稿
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("是否要保存到草稿箱？").setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PostAiyoArticleActivity.this.finish();
                }
            }).setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveDraft();
                    dialog.dismiss();
                    PostAiyoArticleActivity.this.finish();
                }
            }).create().show();
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Updates the open draft in place or creates a new one, then stops every photo's upload
        // before DraftManager stores it; initView restarts those uploads when the draft is opened
        // again.
        if (mDraft == null) {
            mDraft = new AiyoArticleDraft(etContent.getText().toString(), mPhotoList);
        } else {
            mDraft.setPhotoList(mPhotoList);
            mDraft.setContent(etContent.getText().toString());
        }
        for (Photo photo : mPhotoList) {
            photo.stop();
        }
        DraftManager.getInstance(mContext).save(mDraft);
    }

    private void initView(){
        etContent.setMinHeight(AutoUtils.getPercentHeightSize(400));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(20))//添加分割线
                .color(Color.TRANSPARENT)
                .build());
        // The adapter holds only paths; its limit of 9 matches the free-slot count in the footer
        // click and the footer removal in onPhotoResult.
        mAdapter = new AiyoPhotoAdapter();
        mAdapter.setLimit(9);
        mAdapter.setCanDelete(true);
        recyclerView.setAdapter(mAdapter);
        //总屏幕度减去5个间隔后平分
        photoWidth = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(20) * 5) / 4;
        mAdapter.setPhotoSize(photoWidth);

        //草稿箱
        if(mDraft != null){
            if(mDraft.getContent() != null){
                etContent.setText(mDraft.getContent());
            }

            List<Photo> photos = mDraft.getPhotoList();
            if(photos != null){
                // Each restored photo is stopped and started uploading again, and its path is
                // added to the adapter in mPhotoList's order.
                for (Photo photo : photos){
                    photo.stop();
                    photo.upload();
                    mAdapter.addData(photo.getPath());
                }
            }
        }
    }

    private void initFootView(){
        footView = LayoutInflater.from(mContext).inflate(R.layout.view_aiyo_article_add_photo,null);
        // The add button is sized as one grid cell and set as a flowing footer so it sits in the
        // grid after the last thumbnail.
        footView.setLayoutParams(new ViewGroup.LayoutParams(photoWidth,photoWidth));
        mAdapter.setFooterView(footView);
        mAdapter.setFooterViewAsFlow(true);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the free slots are offered: with 3 photos, at most 9 - 3 = 6 more can be
                // picked.
                showOptionDialog(0, 9 - mAdapter.getDataSize());
            }
        });
    }

    private void initListener(){
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The paths go to the viewer with deleting enabled, so it shows its delete button
                // and reports the chosen index back through DeletePhotoEvent.
                intent.putStringArrayListExtra("photos", (ArrayList<String>) mAdapter.getData());
                intent.putExtra("position", position);
                intent.putExtra("can_delete", true);
                nextActivity(intent, PhotoViewActivity.class);
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The publish label turns grey while the text is empty, matching the check in the
                // publish handler.
                if(etContent.length() == 0){
                    topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
                }else{
                    topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label asks for permission and tries to get a location fix again.
                MapHelper.requestPermissionAndLocation(PostAiyoArticleActivity.this);
            }
        });
    }

    /**
     * Resolves every photo's upload on a background thread, then publishes. The task returns
     * "stop" when cancelled, null when an upload fails or gives no URL, and otherwise a JSON array
     * of URLs in mPhotoList's order.
     */
    private void startPost(){
        // A one-element array lets the dismiss listener and the background task share a changeable
        // flag; the task checks it in every loop, including while waiting on an upload.
        final boolean[] stopped = {false};
        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // A copy of the list, emptied as each photo's URL is collected; mPhotoList itself
                // isn't changed.
                List<Photo> uploadingList = new ArrayList<>();

                int len = mPhotoList.size();
                for (int i = 0; i < len; i++) {
                    Photo photo = mPhotoList.get(i);
                    uploadingList.add(photo);
                }
                JSONArray array = new JSONArray();

                boolean upload = true;
                while (uploadingList.size() > 0) {
                    if (stopped[0]) {
                        return "stop";
                    }
                    Iterator<Photo> iterator = uploadingList.iterator();
                    while (iterator.hasNext()) {
                        if (stopped[0]) {
                            return "stop";
                        }
                        Photo photo = iterator.next();
                        // Busy-waits on the background thread until the photo leaves the uploading
                        // state; while the upload flag is set, a failed photo is uploaded again
                        // instead of ending the task.
                        while (photo.isUploading()) {
                            if (stopped[0]) {
                                return "stop";
                            }
                            //上传失败的话执行下面操作
                            if (photo.isFailed()) {
                                if (upload) {
                                    photo.upload();
                                } else {
                                    return null;
                                }
                            }
                        }
                        //上传失败返回null
                        if (TextUtils.isEmpty(photo.getUrl())) {
                            return null;
                        }

                        // URLs are added in list order, so two photos give ["u1","u2"] in
                        // thumbnail order; with no photos the loop never runs and "[]" is
                        // returned, so a text-only post still publishes.
                        array.add(photo.getUrl());
                        iterator.remove();
                    }
                    upload = false;
                }
                return array.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // A cancelled run ends quietly, since its dialog is already gone.
                if (TextUtils.equals(result, "stop")) {
                    return;
                }
                // An empty or null result means an upload failed or gave no URL.
                if (TextUtils.isEmpty(result)) {
                    hideProgress();
                    showMessage("发布失败");
                } else {
                    postArticle(result);
                }
            }
        };
        task.execute();
        // Hooked to the dialog shown by the publish handler: any dismissal sets the stop flag and
        // cancels requests tagged AIYO_PUBLISH, covering both the upload wait and postArticle.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopped[0] = true;
                OkGo.getInstance().cancelTag(Urls.AIYO_PUBLISH);
            }
        });
    }

    /**
     * Sends the text, MapHelper's location fields and the JSON array of image URLs; the tag lets
     * the dismiss listener cancel it, and onAfter hides the progress whatever the outcome.
     */
    private void postArticle(String postString){
        OkGo.post(Urls.AIYO_PUBLISH)
                .tag(Urls.AIYO_PUBLISH)
                .params("content", etContent.getText().toString())
                .params(MapHelper.getLocationParamsMap())
                .params("images", postString)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // On success the personal center opens with position 1, this screen
                        // closes, subscribers are told to refresh user info, and the draft this
                        // post came from, if any, is deleted.
                        showMessage("发布成功");
                        Intent intent = new Intent();
                        intent.putExtra("position", 1);
                        nextActivity(intent,PersonalCenterActivity.class);
                        finish();
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                        //删除草稿箱此项目
                        if(mDraft != null){
                            DraftManager.getInstance(mContext).remove(mDraft);
                        }
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("发布失败");
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        hideProgress();
                    }
                });
    }

    /**
     * Each picked path becomes a Photo and is appended to both mPhotoList and the adapter, so
     * their indices stay aligned.
     */
    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> pathList) {
        super.onPhotoResult(requestCode, pathList);
        int len = pathList.size();
        for (int i = 0; i < len; i++) {
            String path = pathList.get(i);
            Photo photo = new Photo(path);
            mAdapter.addData(path);
            mPhotoList.add(photo);
        }

        //达到数量上限后移除添加按钮
        if (mAdapter.getDataSize() >= 9) {
            mAdapter.removeFooterView(footView);
        }
    }

    /**
     * The system back key goes through the same draft prompt as the top-bar back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration and the location listener added in onCreate.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        MapHelper.removeLocationListener(mLocationListener);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onPhotoDelete(DeletePhotoEvent event){
        // The index is the viewer's current page, which follows the adapter's order; out-of-range
        // values are ignored.
        int position = event.position;
        if(position < 0 || position >= mAdapter.getDataSize()){
            return;
        }
        Photo photo = mPhotoList.remove(position);
        // The removed photo's upload is cancelled, and the thumbnail at the same index is removed
        // so mPhotoList and the adapter keep the same length.
        photo.cancel();
        mAdapter.remove(position);
        // After a delete the count is below 9, so the add button is shown again if it was removed.
        if (footView.getParent() == null) {
            mAdapter.addFooterView(footView);
        }
    }
}
