/*
 * Lets the user compose a circle post as an ordered list of title, text, photo, video and goods
 * items, then publish it or save it as a draft. onCreate reads an optional draft and preset
 * circle; initRecyclerView then either restores the draft's items or seeds an empty title and
 * body. The bottom bar inserts media after the focused item, and an adapter observer keeps the bar
 * and the publish button in step with the list. Publishing runs startPost, then doUpload, which
 * waits for uploads in the background and builds a JSON content array, then postArticle, which
 * sends it with mCircleData, mCircleActivity and mVideo's cover. back() either finishes at once or
 * offers to save a draft.
 */
package com.lantavan.calldragon.ui.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.AddGoodsLinkEvent;
import com.lantavan.calldragon.event.SelectVideoCoverImageEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleActivity;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.ui.article.adapter.ArticleEditAdapter;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.article.bean.content.Goods;
import com.lantavan.calldragon.ui.article.bean.content.Photo;
import com.lantavan.calldragon.ui.article.bean.content.Text;
import com.lantavan.calldragon.ui.article.bean.content.Title;
import com.lantavan.calldragon.ui.article.bean.content.Uploader;
import com.lantavan.calldragon.ui.article.bean.content.Video;
import com.lantavan.calldragon.ui.article.bean.draft.CircleArticleDraft;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.utils.KeyboardHelper;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-bar, selector and root-view clicks all route to onClick through the View.OnClickListener
 * this class implements.
 */
public class PostCircleArticleActivity extends PickPhotoActivity implements View.OnClickListener {

    protected RecyclerView mRecyclerView;

    protected ArticleEditAdapter mAdapter;

    protected ImageView mImgAddEmoji;
    protected ImageView mImgAddGoods;
    protected ImageView mImgAddPhoto;
    protected ImageView mImgAddVideo;
    protected ImageView mImgHideKeyboard;
    protected AutoRelativeLayout mLayoutAddItem;
    protected AutoLinearLayout mRootView;
    protected ImageView mImgDeleteActivity;

    /**
     * Request codes for the circle and activity pickers; onActivityResult uses them to tell the
     * two results apart.
     */
    protected static final int SELECT_CIRCLE = 2;
    protected static final int SELECT_ACTIVITY = 3;
    protected SuperTextView mTvSelectCircle;
    protected SuperTextView mTvSelectActivity;
    protected SuperTextView mTvLocation;
    protected LinearLayoutManager mLayoutManager;
    protected KeyboardHelper mKeyboardHelper;
    /**
     * The draft being edited, or null for a new post; it is created on first save and removed
     * after a successful publish.
     */
    protected CircleArticleDraft mDraft;
    /**
     * The one video in the post, kept so a cover image can be attached to it and sent as
     * cover_image.
     */
    protected Video mVideo;
    protected CircleInfo mCircleData;
    protected CircleActivity mCircleActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarded so a repeated registration does not throw; onDestroy unregisters with the same
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before initRecyclerView, which restores items and the circle and activity from this
        // draft.
        mDraft = (CircleArticleDraft) getIntent().getSerializableExtra("draft");
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_post_circle_article);
        initView();
        initRecyclerView();
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        // A circle passed by id and name is applied after initRecyclerView, so it replaces any
        // circle restored from the draft.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            mCircleData = new CircleInfo();
            mCircleData.setId(id);
            mCircleData.setName(name);

            setCircleData(mCircleData);
        }

        // The listener is removed again in onDestroy so location results do not reach a destroyed
        // activity.
        MapHelper.addLocationListener(mLocationListener);
        MapHelper.requestPermissionAndLocation(this);
    }

    /**
     * On success the location label shows the street with a red icon and colour; on failure the
     * label is left as it was.
     */
    protected MapHelper.LocationListener mLocationListener = new MapHelper.LocationListener() {
        @Override
        public void onReceiveLocationSuccess(BDLocation location) {
            mTvLocation.setText(location.getStreet());
            mTvLocation.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_lbs_1), null, null, null);
            mTvLocation.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        }

        @Override
        public void onReceiveLocationFailed() {

        }
    };

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setLeftText("返回");
        topBarView.setLeftDrawable(0);
        topBarView.setTitle("编辑帖子");
        topBarView.setRightText("发表");
        // "发表" (publish) runs startPost; the left button and the system back key both go through
        // back().
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPost();
            }
        });
        topBarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    protected void back() {
        hideKeyBroad();
        // Closes without asking only when the first two items have no text and nothing else
        // exists, i.e. just the seeded title and body. Example: after one photo is inserted the
        // list has 3 items, so the save prompt appears even if both texts are empty.
        if (TextUtils.isEmpty(((Text) mAdapter.getData().get(0)).getText()) &&
                TextUtils.isEmpty(((Text) mAdapter.getData().get(1)).getText()) &&
                mAdapter.getData().size() < 3) {
            finish();
            return;
        }
        // Asks whether to save to drafts; both buttons finish the activity, and only the positive
        // one saves first.
        new AlertDialog.Builder(mContext).setMessage("是否要保存到草稿箱？")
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
                }).create().show();
    }

    protected void saveDraft() {
        // An existing draft is updated in place, so saving an opened draft reuses the same object
        // rather than creating a second one.
        if (mDraft == null) {
            mDraft = new CircleArticleDraft(mAdapter.getData(), mCircleData, mCircleActivity);
        } else {
            mDraft.setData(mAdapter.getData());
            mDraft.setCircleActivity(mCircleActivity);
            mDraft.setCircleData(mCircleData);
        }

        // Pending uploads are stopped before saving; initRecyclerView restarts each Uploader when
        // the draft is reopened.
        for (ArticleItemEntity itemEntity : mAdapter.getData()) {
            if (itemEntity instanceof Uploader) {
                ((Uploader) itemEntity).stop();
            }
        }

        DraftManager.getInstance(mContext).save(mDraft);
    }

    protected void startPost() {
        // A circle is required before posting.
        if (mCircleData == null) {
            showMessage("请选择要发布的圈子");
            return;
        }

        // A title is required only when a circle activity is attached; otherwise it stays
        // optional.
        if (mCircleActivity != null && TextUtils.isEmpty(((Title) mAdapter.getData().get(0)).getText())) {
            showMessage("请填写标题");
            return;
        }

        doUpload();
    }


    /**
     * Builds the post content off the main thread, since waiting on uploads blocks, and then hands
     * it to postArticle. The one-element array lets the anonymous task and the dismiss listener
     * share one mutable stop flag.
     */
    protected void doUpload() {
        showProgress();
        final boolean[] stop = {false};
        // This is the adapter's list; the background task copies it before removing entries, so
        // the visible items are never changed.
        final List<ArticleItemEntity> data = mAdapter.getData();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                List<ArticleItemEntity> list = new ArrayList<>(data);

                JSONArray array = new JSONArray();
                // Failed uploads are retried only during the first pass over the items
                boolean firstRound = true;
                while (list.size() > 0) {
                    // The stop flag is checked at each loop level so a dismissed progress dialog
                    // ends the task promptly, returning "stop".
                    if (stop[0]) {
                        return "stop";
                    }
                    for (Iterator<ArticleItemEntity> iterator = list.iterator(); iterator.hasNext(); ) {
                        if (stop[0]) {
                            return "stop";
                        }
                        ArticleItemEntity itemEntity = iterator.next();
                        // The title is dropped here because postArticle sends it as its own
                        // parameter, not inside the content array.
                        if (itemEntity instanceof Title) {
                            iterator.remove();
                        } else if (itemEntity instanceof Text) {
                            Text text = (Text) itemEntity;
                            // Empty text items are skipped, so blank paragraphs add nothing. Each
                            // non-empty one becomes an entry with data_type "0".
                            if (!TextUtils.isEmpty(text.getText())) {
                                JSONObject object = new JSONObject();
                                object.put("data", text.getText());
                                object.put("data_type", "0");
                                array.add(object);
                            }

                            iterator.remove();
                        } else if (itemEntity instanceof Uploader) {
                            Uploader uploader = ((Uploader) itemEntity);
                            // Busy-waits until this item's upload is no longer in progress. During
                            // the first pass a failed upload is restarted; in later passes a
                            // failure ends the task with null, which onPostExecute reports as a
                            // failed post.
                            while (uploader.isUploading()) {
                                if (stop[0]) {
                                    return "stop";
                                }

                                if (uploader.isFailed()) {
                                    if (firstRound) {
                                        uploader.upload();
                                    } else {
                                        return null;
                                    }
                                }
                            }

                            // Only an item with a server ID is added: photos get data_type "1",
                            // goods "2" and videos "3". A missing ID returns null and aborts the
                            // whole post.
                            if (!TextUtils.isEmpty(uploader.getID())) {

                                JSONObject object = new JSONObject();
                                object.put("data", uploader.getID());
                                if (uploader instanceof Photo) {
                                    object.put("data_type", "1");
                                } else if (uploader instanceof Goods) {
                                    object.put("data_type", "2");
                                } else if (uploader instanceof Video) {
                                    object.put("data_type", "3");
                                }
                                // Entries keep the on-screen order. Example: [Title, Text "hi",
                                // Photo with ID "p1"] gives
                                // [{"data":"hi","data_type":"0"},{"data":"p1","data_type":"1"}].
                                array.add(object);

                                iterator.remove();
                            } else {
                                return null;
                            }

                        }
                    }

                    // After the first full pass, failed uploads are no longer restarted.
                    firstRound = false;
                }

                return array.toJSONString();
            }

            @Override
            protected void onPostExecute(String s) {
                // "stop" means the user cancelled, so nothing is shown. null or empty means an
                // upload failed; anything else is the content JSON to publish.
                if (!TextUtils.equals(s, "stop")) {
                    if (TextUtils.isEmpty(s)) {
                        hideProgress();
                        showMessage("发布失败");
                    } else {
                        postArticle(s);
                    }
                }
            }

        }.execute();

        // Registered right after showProgress: dismissing the progress dialog stops the background
        // task and cancels any publish request tagged with the publish URL.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stop[0] = true;
                OkGo.getInstance().cancelTag(Urls.CIRCLE_PUBLISH);
            }
        });
    }

    protected void postArticle(String content) {
        // The title is taken from item 0 only when it has text; otherwise null is passed as the
        // title parameter.
        String title = null;
        if (!TextUtils.isEmpty(((Text) mAdapter.getData().get(0)).getText())) {
            title = ((Text) mAdapter.getData().get(0)).getText();
        }
        // The tag matches the one cancelled in doUpload's dismiss listener, so closing the
        // progress dialog aborts this request.
        OkGo.post(Urls.CIRCLE_PUBLISH).tag(Urls.CIRCLE_PUBLISH)
                .params("circle_id", mCircleData == null ? null : mCircleData.getId())
                .params("active_id", mCircleActivity == null ? null : mCircleActivity.getId())
                .params("title", title)
                .params("cover_image", mVideo != null ? mVideo.getCoverImageUrl() : null)
                .params("content", content)
                .params(MapHelper.getLocationParamsMap())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        showMessage("发布成功");
                        Intent intent = new Intent();
                        intent.putExtra("id", mCircleData == null ? "" : mCircleData.getId());
                        // On success the app opens the circle's page, finishes this screen, posts
                        // a user-info refresh event and deletes the draft this post came from.
                        nextActivity(intent, CircleCenterActvity.class);
                        finish();
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                        if (mDraft != null) {
                            DraftManager.getInstance(mContext).remove(mDraft);
                        }
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("发布失败");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        hideProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        MapHelper.removeLocationListener(mLocationListener);
    }

    protected void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ArticleEditAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // A draft's items replace the seeded title and body. Each Uploader is stopped and then
        // started again so uploads that were halted by saveDraft resume, and the draft's video
        // becomes mVideo.
        if (mDraft != null) {
            List<ArticleItemEntity> data = mDraft.getData();
            if (data != null) {
                for (ArticleItemEntity itemEntity : data) {
                    if (itemEntity instanceof Uploader) {
                        Uploader uploader = (Uploader) itemEntity;
                        uploader.stop();
                        uploader.upload();
                    }
                    if (itemEntity instanceof Video) {
                        mVideo = (Video) itemEntity;
                    }
                }
                mAdapter.setNewData(data);
            } else {
                // A draft saved without items falls back to the seeded title and body.
                initAdapterData();
            }
            // Both setters ignore null, so a draft without a circle or activity leaves those
            // labels untouched.
            setCircleData(mDraft.getCircleData());
            setCircleActivity(mDraft.getCircleActivity());
        } else {
            initAdapterData();
        }

        // Focus changes drive updateBottomBar, which depends on the position of the focused item.
        mAdapter.setOnItemFocusChangedListener(new ArticleEditAdapter.OnItemFocusChangedListener() {
            @Override
            public void onFocusChanged(int position) {
                updateBottomBar(position);
            }
        });

        mAdapter.setOnItemRemoveListener(new ArticleEditAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(ArticleItemEntity itemEntity) {
                // Removing the video cancels its upload and clears mVideo, so a later cover
                // selection or publish no longer refers to it.
                if (itemEntity instanceof Video) {
                    ((Video) itemEntity).cancel();
                    mVideo = null;
                }
            }
        });

        // Only onChanged is overridden, so just whole-list notifications run this; range
        // notifications fall through to the observer's empty defaults.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkCanNext();

                // A post holds at most one video and cannot mix video with photos: a video hides
                // both media buttons, and photos hide only the video button.
                if (hasVideo()) {
                    mImgAddPhoto.setVisibility(View.GONE);
                    mImgAddVideo.setVisibility(View.GONE);
                } else if (hasPhoto()) {
                    mImgAddVideo.setVisibility(View.GONE);
                    mImgAddPhoto.setVisibility(View.VISIBLE);
                } else {
                    mImgAddVideo.setVisibility(View.VISIBLE);
                    mImgAddPhoto.setVisibility(View.VISIBLE);
                }
            }
        });

        // Typing re-checks the body length that gates the publish button.
        mAdapter.setOnItemTextChangedListener(new ArticleEditAdapter.OnItemTextChangedListener() {
            @Override
            public void onTextChanged() {
                checkCanNext();
            }
        });

        mKeyboardHelper = new KeyboardHelper(this);
        // The keyboard button's icon follows whether the soft keyboard is shown.
        mKeyboardHelper.addOnResizeListener(new KeyboardHelper.OnResizeListener() {
            @Override
            public void OnSoftPop(int heightdiff) {
                mImgHideKeyboard.setImageResource(R.drawable.icon_keyboard_up);
            }

            @Override
            public void OnSoftClose() {
                mImgHideKeyboard.setImageResource(R.drawable.icon_keyboard_down);
            }
        });
    }

    protected void updateBottomBar(int position) {
        // Position 0 is the title item, so no photo, video or goods can be inserted while it has
        // focus.
        if (position == 0) {
            mImgAddPhoto.setVisibility(View.GONE);
            mImgAddVideo.setVisibility(View.GONE);
            mImgAddGoods.setVisibility(View.GONE);
            return;
        } else {

            // Other positions apply the same media rules as the adapter observer, and the goods
            // button is always shown.
            if (hasVideo()) {
                mImgAddPhoto.setVisibility(View.GONE);
                mImgAddVideo.setVisibility(View.GONE);
            } else if (hasPhoto()) {
                mImgAddVideo.setVisibility(View.GONE);
                mImgAddPhoto.setVisibility(View.VISIBLE);
            } else {
                mImgAddVideo.setVisibility(View.VISIBLE);
                mImgAddPhoto.setVisibility(View.VISIBLE);
            }
            mImgAddGoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seeds the fixed layout the rest of the class assumes: the title at index 0 and the body text
     * at index 1.
     */
    protected void initAdapterData() {
        Title title = new Title();
        title.setHint("请输入标题（选填）");
        mAdapter.addData(title);

        Text text = new Text();
        text.setHint("请输入内容或插入图片");
        mAdapter.addData(text);
    }

    protected boolean hasVideo() {
        for (ArticleItemEntity itemEntity : mAdapter.getData()) {
            if (itemEntity instanceof Video) {
                return true;
            }
        }
        return false;
    }

    protected boolean hasVideoOrPhoto() {
        for (ArticleItemEntity itemEntity : mAdapter.getData()) {
            if (itemEntity instanceof Video || itemEntity instanceof Photo) {
                return true;
            }
        }
        return false;
    }

    protected boolean hasPhoto() {
        for (ArticleItemEntity itemEntity : mAdapter.getData()) {
            if (itemEntity instanceof Photo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables publish whenever a photo or video exists; otherwise the body at index 1 needs at
     * least 3 characters. Example: "ab" disables it and greys the text, while "abc" enables it.
     */
    protected boolean checkCanNext() {
        if (hasVideoOrPhoto()) {
            topBarView.setRightEnable(true);
            topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
            return true;
        } else {
            if (((Text) mAdapter.getData().get(1)).getText().length() < 3) {
                topBarView.setRightEnable(false);
                topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
                return false;
            } else {
                topBarView.setRightEnable(true);
                topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
                return true;
            }
        }
    }


    /**
     * Request codes passed to the photo and video pickers.
     */
    protected final static int TYPE_PICK_PHOTO = 0;
    protected final static int TYPE_PICK_VIDEO = 1;

    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> images) {
        super.onPhotoResult(requestCode, images);
        // A null or empty pick result is ignored.
        if (images == null || images.size() <= 0) {
            return;
        }

        addContentPhoto(images);
    }

    @Override
    public void onVideoResult(int requestCode, List<LocalMedia> videos) {
        super.onVideoResult(requestCode, videos);
        if (videos == null || videos.size() == 0) {
            return;
        }

        // Inserts after the focused item; onClick has already checked that this position is not
        // negative. Example: focus on item 1 puts the video at index 2. Only the first picked
        // video is used.
        View child = mRecyclerView.getFocusedChild();
        int curPosition = mRecyclerView.getChildAdapterPosition(child);
        int position = curPosition + 1;
        LocalMedia media = videos.get(0);
        mVideo = new Video(media.getPath());
        mVideo.setDuration(media.getDuration());

        mAdapter.addVideo(position, mVideo, child.findFocus());
    }

    protected void addContentPhoto(ArrayList<String> data) {
        if (data == null) {
            return;
        }
        // Photos go after the focused item, like videos; the focused view is passed to the adapter
        // for the insertion.
        View child = mRecyclerView.getFocusedChild();
        int curPosition = mRecyclerView.getChildAdapterPosition(child);
        int position = curPosition + 1;

        mAdapter.addPhoto(position, data, child.findFocus());
    }

    /**
     * Delivered on the main thread because it changes the adapter. The goods item goes right after
     * the focused item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGoodsLink(AddGoodsLinkEvent event) {
        Goods goods = event.goods;
        if (goods == null) {
            return;
        }
        View child = mRecyclerView.getFocusedChild();
        int curPosition = mRecyclerView.getChildAdapterPosition(child);
        int position = curPosition + 1;

        mAdapter.addGoods(position, goods, child);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoverImageSelected(SelectVideoCoverImageEvent event) {
        // An empty path means no cover was chosen, so nothing changes.
        if (TextUtils.isEmpty(event.path)) {
            return;
        }
        // Relies on mVideo, set by onVideoResult or from a restored draft. The cover is stored
        // on the video, and postArticle sends its URL as cover_image.
        mVideo.setCoverPhoto(new Photo(event.path));

        // Redraws the list so the new cover shows; this also triggers the adapter observer's
        // onChanged.
        mAdapter.notifyDataSetChanged();
    }

    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mImgAddEmoji = (ImageView) findViewById(R.id.img_add_emoji);
        mImgAddGoods = (ImageView) findViewById(R.id.img_add_goods);
        mImgAddPhoto = (ImageView) findViewById(R.id.img_add_photo);
        mImgAddVideo = (ImageView) findViewById(R.id.img_add_video);
        mImgHideKeyboard = (ImageView) findViewById(R.id.img_hide_keyboard);
        mLayoutAddItem = (AutoRelativeLayout) findViewById(R.id.layout_add_item);
        mRootView = (AutoLinearLayout) findViewById(R.id.root_view);
        mTvSelectCircle = (SuperTextView) findViewById(R.id.tv_select_circle);
        mTvSelectActivity = (SuperTextView) findViewById(R.id.tv_select_activity);
        mTvLocation = (SuperTextView) findViewById(R.id.tv_location);
        mImgDeleteActivity = (ImageView) findViewById(R.id.img_delete_activity);

        // Every tappable view shares this activity's onClick, which tells them apart by view id.
        mRecyclerView.setOnClickListener(this);
        mImgAddEmoji.setOnClickListener(this);
        mImgAddGoods.setOnClickListener(this);
        mImgAddPhoto.setOnClickListener(this);
        mImgAddVideo.setOnClickListener(this);
        mImgHideKeyboard.setOnClickListener(this);
        mLayoutAddItem.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mTvSelectCircle.setOnClickListener(this);
        mTvSelectActivity.setOnClickListener(this);
        mImgDeleteActivity.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add-item layout and the emoji button do nothing here; they fall through to
            // break.
            case R.id.layout_add_item:
            case R.id.img_add_emoji:
                break;

            case R.id.img_add_goods:
                // Users whose auth level is "0" cannot add goods.
                if (TextUtils.equals("0", UserDataUtils.getUser().getAuth_level())) {
                    showMessage("只有认证用户才能添加商品");
                    return;
                }
                // getChildAdapterPosition returns a negative value when no item has focus, so the
                // user is asked to pick an insertion point first; the photo and video branches use
                // the same check.
                if (mRecyclerView.getChildAdapterPosition(mRecyclerView.getFocusedChild()) < 0) {
                    showMessage("请选择插入位置");
                    return;
                }
                hideKeyBroad();
                nextActivity(AddArticleGoodsActivity.class);
                break;

            case R.id.img_add_photo:
                if (mRecyclerView.getChildAdapterPosition(mRecyclerView.getFocusedChild()) < 0) {
                    showMessage("请选择插入位置");
                    return;
                }
                // Integer.MAX_VALUE sets no practical limit on photos, while the video picker
                // below is limited to one.
                showOptionDialog(TYPE_PICK_PHOTO, Integer.MAX_VALUE);
                break;

            case R.id.img_add_video:
                if (mRecyclerView.getChildAdapterPosition(mRecyclerView.getFocusedChild()) < 0) {
                    showMessage("请选择插入位置");
                    return;
                }
                pickVideo(TYPE_PICK_VIDEO, 1);
                break;

            case R.id.tv_select_circle:
                nextActivityForResult(SelectCircleActivity.class, SELECT_CIRCLE);
                break;

            case R.id.tv_select_activity:
                // Choosing an activity requires login, and then an auth level of "1" or "2".
                if (!UserDataUtils.isLogin()) {
                    nextActivity(LoginActivity.class);
                    return;
                }
                String level = UserDataUtils.getUser().getAuth_level();
                if (TextUtils.equals("1", level) || TextUtils.equals("2", level)) {
                    nextActivityForResult(SelectCircleActivityActivity.class, SELECT_ACTIVITY);
                } else {
                    showMessage("只有认证会员才能发布活动哦~~");
                }

                break;

            case R.id.img_hide_keyboard:
                // Toggles the keyboard: hides it if shown, otherwise opens it on the focused
                // editor, or on this button when nothing in the list has focus.
                if (mKeyboardHelper.isSoftKeyboardPop()) {
                    hideKeyBroad();
                } else {
                    if (mRecyclerView.findFocus() != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .showSoftInput(mRecyclerView.findFocus(), 0);
                    } else {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .showSoftInput(v, 0);
                    }
                }

                break;

            // Clearing the activity resets the label and nulls mCircleActivity, which makes the
            // title optional again in startPost.
            case R.id.img_delete_activity:
                mImgDeleteActivity.setVisibility(View.GONE);

                mTvSelectActivity.setText("活动");
                mTvSelectActivity.setTextColor(UiUtils.getColor(mContext, R.color.gray_999999));

                mCircleActivity = null;
                break;

            case R.id.root_view:
                break;

            case R.id.tv_location:
                // Tapping the location label asks for permission and location again; the result
                // arrives through mLocationListener.
                MapHelper.requestPermissionAndLocation(this);
                break;

            default:
                break;
        }


    }

    protected void setCircleActivity(CircleActivity circleActivity) {
        // A null activity is ignored, so the only way to clear it is the delete button.
        if (circleActivity == null) {
            return;
        }
        mCircleActivity = circleActivity;

        mImgDeleteActivity.setVisibility(View.VISIBLE);

        mTvSelectActivity.setText(mCircleActivity.getName());
        mTvSelectActivity.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when it was confirmed and carries data; the circle and activity
        // come from the "CircleData" and "CircleActivity" extras.
        if (requestCode == SELECT_CIRCLE && resultCode == RESULT_OK && data != null) {
            CircleInfo circleData = (CircleInfo) data.getSerializableExtra("CircleData");
            setCircleData(circleData);
        } else if (requestCode == SELECT_ACTIVITY && resultCode == RESULT_OK && data != null) {
            CircleActivity circleActivity = (CircleActivity) data.getSerializableExtra("CircleActivity");
            setCircleActivity(circleActivity);
        }
    }

    protected void setCircleData(CircleInfo circleData) {
        // Null is ignored, so the current circle stays when a draft or result has none.
        if (circleData == null) {
            return;
        }
        mCircleData = circleData;

        mTvSelectCircle.setText(mCircleData.getName());
        mTvSelectCircle.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_quanzi_red), null, null, null);
        mTvSelectCircle.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
    }

}
