/*
 * Lets the user compose and publish an article made of a title, an optional 16:9 head photo and an
 * ordered list of text, photo and goods items shown in a RecyclerView. onCreate sets up the
 * keyboard helper, the list adapter and its header view before it restores any draft passed in the
 * intent, so the views and adapter exist when draft data is applied. Every edit calls
 * checkCanNext, which turns the "发表" button grey or black. Pressing that button runs startPost,
 * which waits in a background task for uploads and builds a JSON content array; postArticle then
 * sends it with the title, head photo URL, category and location. Leaving with unsaved content
 * offers to save a NormalArticleDraft through DraftManager.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.AddGoodsLinkEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ArticleCategory;
import com.lantavan.calldragon.ui.article.adapter.ArticleEditAdapter;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.article.bean.content.Goods;
import com.lantavan.calldragon.ui.article.bean.content.Photo;
import com.lantavan.calldragon.ui.article.bean.content.Text;
import com.lantavan.calldragon.ui.article.bean.content.Title;
import com.lantavan.calldragon.ui.article.bean.content.Uploader;
import com.lantavan.calldragon.ui.article.bean.draft.NormalArticleDraft;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.KeyboardHelper;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布文章的页面
 */
public class PostArticleActivity extends PickPhotoActivity {

    /**
     * Request codes passed to the photo picker; onPhotoResult switches on them to send a result
     * either to the head image or into the article body.
     */
    protected static final int TYPE_HEAD_PHOTO = 0;
    protected static final int TYPE_CONTENT_PHOTO = 1;
    protected static final int RESULT_HEAD_PHOTO_CROP = 3;

    @BindView(R.id.root_view)   AutoLinearLayout rootView;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.layout_add_item)   AutoRelativeLayout layoutAddItem;
    @BindView(R.id.img_hide_keyboard) ImageView imgHideKeyboard;
    @BindView(R.id.img_add_goods) ImageView imgAddGoods;
    @BindView(R.id.img_add_photo) ImageView imgAddPhoto;
    @BindView(R.id.img_add_emoji) ImageView imgAddEmoji;
    @BindView(R.id.tv_location)   SuperTextView mTvLocation;

    protected KeyboardHelper mKeyboardHelper;
    protected LinearLayoutManager mLayoutManager;
    protected ArticleEditAdapter mAdapter;

    /**
     * Header row inflated in initHeadView and added to the adapter, holding the head photo
     * controls; because of it, adapter positions are offset by getHeaderLayoutCount, which the
     * scroll listener subtracts.
     */
    protected View mHeadView;
    protected View layoutHeadPhoto;
    protected EditText etTitle;
    protected ImageView imgViewHead;
    protected ImageView imgHeadDelete;
    protected TextView tvAddHeadPhoto;
    protected TextView tvHeadReupload;

    /**
     * Draft being edited: taken from the "draft" intent extra or created on the first save,
     * updated in place on later saves, and removed from DraftManager after a successful publish.
     */
    protected NormalArticleDraft mDraft;

    /**
     * After initAdapterData these are the adapter items at index 0 and 1; isEmptyContent and
     * checkCanNext read their text directly, so both must be assigned before either method runs.
     */
    protected Title mTitleText;
    protected Text mFirstText;
    /**
     * Null while no head photo is chosen; otherwise its uploaded URL is sent as "picid".
     */
    protected Photo mHeadPhoto;
    /**
     * Chosen second-level category, null until the picker or a draft supplies one; publishing is
     * refused while it is null.
     */
    protected ArticleCategory mArticleCategory;

    /**
     * Built once on the first successful category download; later title taps only show it again.
     */
    protected OptionsPickerView mCategoryPickerView;

    /**
     * Registered with MapHelper in requestLocation and removed in onDestroy; a fix shows the
     * street name with a location icon in red, while a failure leaves the label unchanged.
     */
    protected MapHelper.LocationListener mLocationListener = new MapHelper.LocationListener() {
        @Override
        public void onReceiveLocationSuccess(BDLocation location) {
            mTvLocation.setText(location.getStreet());
            mTvLocation.setCompoundDrawables(UiUtils.getDrawable(mContext,R.drawable.icon_lbs_1),null,null,null);
            mTvLocation.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        }

        @Override
        public void onReceiveLocationFailed() {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_article);
        // The check avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        // Order matters: initRecyclerView creates mAdapter, which initHeadView needs for
        // addHeaderView, and loadDraft must come after both because it writes into imgViewHead and
        // the adapter.
        initKeyboard();
        initRecyclerView();
        initHeadView();
        loadDraft();
        requestLocation();
    }

    protected void initKeyboard() {
        mKeyboardHelper = new KeyboardHelper(this);
        // Swaps the toggle button icon as the soft keyboard opens and closes, so it always matches
        // what the img_hide_keyboard case in onClick will do.
        mKeyboardHelper.addOnResizeListener(new KeyboardHelper.OnResizeListener() {
            @Override
            public void OnSoftPop(int keyboardHeight) {
                imgHideKeyboard.setImageResource(R.drawable.icon_keyboard_up);
            }

            @Override
            public void OnSoftClose() {
                imgHideKeyboard.setImageResource(R.drawable.icon_keyboard_down);
            }
        });
    }

    protected void requestLocation() {
        // The listener is added before the request so a location delivered by it reaches
        // mLocationListener.
        MapHelper.addLocationListener(mLocationListener);
        MapHelper.requestPermissionAndLocation(this);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        topBar.setLeftDrawable(0);
        topBar.setLeftText("返回");
        topBar.setRightText("发表");
        // The title doubles as the category selector; tapping it downloads categories the first
        // time and otherwise reopens the picker, and it is later replaced by the chosen category
        // name.
        topBar.setTitle("请选择分类");
        topBar.setTitleTextColor(UiUtils.getColor(mContext, R.color.red_eb413d));
        topBar.setTitleDrawable(R.drawable.icon_down_vi);
        topBar.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryPickerView == null) {
                    getCategory();
                } else {
                    mCategoryPickerView.show();
                }
            }
        });
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPost();
            }
        });
        topBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    protected void back() {
        hideKeyBroad();
        // With nothing entered the screen closes without asking; otherwise a dialog offers to save
        // a draft, and both buttons finish the activity.
        if (isEmptyContent()) {
            finish();
            return;
        }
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
                .create().show();
    }

    /**
     * True only with no head photo, empty title and first paragraph, and no items beyond those
     * two; adding one photo makes the size 3, so the save prompt appears even when all text is
     * empty.
     */
    protected boolean isEmptyContent() {
        return mHeadPhoto == null
                && TextUtils.isEmpty(mTitleText.getText())
                && TextUtils.isEmpty(mFirstText.getText())
                && mAdapter.getData().size() < 3;
    }

    /**
     * 保存草稿到本地
     */

    protected void saveDraft() {
        // An existing draft object is updated rather than replaced, so the same draft is handed to
        // DraftManager again.
        if (mDraft == null) {
            mDraft = new NormalArticleDraft(mAdapter.getData(), mArticleCategory, mHeadPhoto);
        } else {
            mDraft.setData(mAdapter.getData());
            mDraft.setArticleCategory(mArticleCategory);
            mDraft.setHeadPhoto(mHeadPhoto);
        }
        // Running uploads are stopped before the draft is persisted; loadDraft restarts them when
        // the draft is reopened.
        for (ArticleItemEntity entity : mAdapter.getData()) {
            if (entity instanceof Uploader) {
                ((Uploader) entity).stop();
            }
        }
        DraftManager.getInstance(mContext).save(mDraft);
    }

    /**
     * 加载草稿
     */
    protected void loadDraft() {
        // Without a "draft" extra this yields null and the screen starts empty.
        mDraft = (NormalArticleDraft) getIntent().getSerializableExtra("draft");
        if (mDraft != null) {
            if (mDraft.getHeadPhoto() != null) {
                mHeadPhoto = mDraft.getHeadPhoto();
                // The head photo is shown from its local file; if it still has no URL, startPost
                // uploads it before publishing.
                showHeadPhoto(new File(mHeadPhoto.getPath()));
            }
            if (mDraft.getArticleCategory() != null) {
                mArticleCategory = mDraft.getArticleCategory();
                topBarView.setTitle(mArticleCategory.getName());
            }
            List<ArticleItemEntity> data = mDraft.getData();
            if (data != null) {
                for (ArticleItemEntity entity : data) {
                    if (entity instanceof Uploader) {
                        Uploader item = (Uploader) entity;
                        // Stopping and then calling upload restarts each restored transfer from
                        // the beginning.
                        item.stop();
                        item.upload();
                    }
                }
                mAdapter.setNewData(data);
            }
        }
        // Runs whether or not a draft was found, so the title and first paragraph items exist at
        // index 0 and 1 in every case.
        initAdapterData();
    }

    /**
     * 初始化头部视图
     */
    protected void initHeadView() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.item_article_head_view, null);
        layoutHeadPhoto = mHeadView.findViewById(R.id.layout_head_photo);
        tvAddHeadPhoto = (TextView) mHeadView.findViewById(R.id.tv_add_head_photo);
        imgViewHead = (ImageView) mHeadView.findViewById(R.id.image_view);
        imgHeadDelete = (ImageView) mHeadView.findViewById(R.id.img_delete);
        tvHeadReupload = (TextView) mHeadView.findViewById(R.id.tv_head_reupload);
        etTitle = (EditText) mHeadView.findViewById(R.id.et_title);

        imgHeadDelete.setVisibility(View.GONE);
        imgViewHead.setScaleType(ImageView.ScaleType.FIT_XY);
        // Full screen width at 16:9: on a 1080 px wide screen the height is 1080 * 9 / 16 = 607
        // after integer division, matching the 16 by 9 crop requested in onClick.
        imgViewHead.getLayoutParams().width = UiUtils.getScreenWidth(mContext);
        imgViewHead.getLayoutParams().height = UiUtils.getScreenWidth(mContext) * 9 / 16;

        // These two views are not listed in the @OnClick annotation; registering the activity here
        // routes their clicks into the img_delete and image_view cases of onClick.
        imgHeadDelete.setOnClickListener(this);
        imgViewHead.setOnClickListener(this);

        mAdapter.addHeaderView(mHeadView);
    }

    protected void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                recyclerView.stopScroll();
                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new ArticleEditAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemTextChangedListener(new ArticleEditAdapter.OnItemTextChangedListener() {
            @Override
            public void onTextChanged() {
                // Each text change in any row re-runs the checks so the publish button color
                // tracks the content.
                checkCanNext();
            }
        });

        mAdapter.setOnItemFocusChangedListener(new ArticleEditAdapter.OnItemFocusChangedListener() {
            @Override
            public void onFocusChanged(int position) {
                // The insert toolbar shows only while some row holds focus; when the adapter
                // reports position 0 the goods and photo buttons are hidden, so nothing can be
                // inserted from there.
                if (recyclerView.findFocus() == null) {
                    layoutAddItem.setVisibility(View.GONE);
                } else {
                    layoutAddItem.setVisibility(View.VISIBLE);
                }

                if (position == 0) {
                    imgAddGoods.setVisibility(View.GONE);
                    imgAddPhoto.setVisibility(View.GONE);
                } else {
                    imgAddGoods.setVisibility(View.VISIBLE);
                    imgAddPhoto.setVisibility(View.VISIBLE);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Rows are rebound while scrolling, so the child now showing the adapter's last
                // focused item requests focus again; subtracting the header count turns adapter
                // positions into data indexes, and the range check skips the header and any row
                // outside the data.
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    int position = recyclerView.getChildAdapterPosition(child) - mAdapter.getHeaderLayoutCount();
                    if (position >= 0
                            && position < mAdapter.getDataSize()
                            && mAdapter.getData().get(position) == mAdapter.getLastFocusedItem()) {
                        child.requestFocus();
                    }
                }
            }
        });

    }

    /**
     * 初始化标题和第一个段落
     */
    protected void initAdapterData() {
        // Draft data must start with a Title and then a Text, or these casts throw
        // ClassCastException. data is the adapter's own list, so addData for the title raises its
        // size to 1 and the second check then places the Text at index 1.
        List<ArticleItemEntity> data = mAdapter.getData();
        if (data.size() > 0) {
            mTitleText = (Title) data.get(0);
        } else {
            mTitleText = new Title();
            mTitleText.setHint("请输入标题");
            mAdapter.addData(mTitleText);

        }

        if (data.size() > 1) {
            mFirstText = (Text) data.get(1);
        } else {
            mFirstText = new Text();
            mFirstText.setHint("请输入内容或插入图片");
            mAdapter.addData(mFirstText);
        }

    }

    /**
     * @return 判断是否能发布（检查内容是否填写完整）
     */
    protected boolean checkCanNext() {
        return checkCanNext(false);
    }

    /**
     * 判断是否能发布（检查内容是否填写完整）
     * @param showMessage 是否显示提示信息
     */
    protected boolean checkCanNext(boolean showMessage) {
        // Checks run in a fixed order and stop at the first failure: title, then body, then
        // category, and each failure greys the button. The body rules apply only while the list
        // holds just the title and first paragraph: "ab" fails the length check (2 < 3), but once
        // a photo is added (size 3) an empty first paragraph passes.
        if (TextUtils.isEmpty(mTitleText.getText())) {
            if (showMessage) {
                showMessage("请输入标题");
            }
            topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
            return false;
        }

        if (mAdapter.getData().size() < 3) {
            if (TextUtils.isEmpty(mFirstText.getText())) {
                if (showMessage) {
                    showMessage("请输入内容");
                }
                topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
                return false;
            }
            if (mFirstText.getText().length() < 3) {
                if (showMessage) {
                    showMessage("内容长度不能少于3");
                }
                topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
                return false;
            }
        }

        if (mArticleCategory == null) {
            if (showMessage) {
                showMessage("请选择文章分类");
            }
            topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
            return false;
        }
        // Every check passed, so the publish button turns black.
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));

        return true;
    }

    /**
     * 开始发布，先整理和检查数据
     */
    protected void startPost() {
        // Passing true makes a failed check tell the user which field is missing.
        if (!checkCanNext(true)) {
            return;
        }

        showProgress();
        // A one-element array gives the AsyncTask and the dismiss listener a shared flag they can
        // change, since anonymous classes may only capture final locals.
        final boolean[] stop = {false};
        new AsyncTask<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... params) {
                List<ArticleItemEntity> data = mAdapter.getData();
                ArrayList<ArticleItemEntity> removedItems = new ArrayList<>();
                // Index 0, the Title, is skipped because the title is sent as its own parameter;
                // copying into a separate list lets items be removed as they are consumed without
                // touching the adapter's data.
                for (int i = 1, size = data.size(); i < size; i++) {
                    removedItems.add(data.get(i));
                }
                boolean canRetry = true;
                JSONArray array = new JSONArray();

                // The head photo is sent as "picid", so its upload has to finish before posting.
                Photo head = mHeadPhoto;
                if (head != null) {
                    // The head photo is sent as "picid", so if it has neither a URL nor a running
                    // upload, an upload is started here.
                    if (!head.isUploading() && TextUtils.isEmpty(head.getUrl())) {
                        head.upload();
                    }
                    boolean headRetry = true;
                    // Waits on this background thread while the head upload runs; a failure seen
                    // while waiting gets one re-upload, and a second failure ends with null.
                    // Dismissing the progress dialog ends the wait with "stop".
                    while (head.isUploading()) {
                        if (stop[0]) {
                            return "stop";
                        }
                        if (head.isFailed()) {
                            if (headRetry) {
                                headRetry = false;
                                head.upload();
                            } else {
                                return null;
                            }
                        }
                    }
                    // An upload that finished without a URL counts as a failure.
                    if (TextUtils.isEmpty(head.getUrl())) {
                        return null;
                    }
                }

                // Passes over the remaining items repeat until every collected item has been
                // removed; a Text is consumed at once, and an Uploader only once it has an ID.
                while(removedItems.size() > 0) {
                    if (stop[0]) {
                        return "stop";
                    }
                    Iterator<ArticleItemEntity> iterator = removedItems.iterator();
                    while(iterator.hasNext()) {
                        // 取消上传后，停止这个循环
                        if (stop[0]) {
                            return "stop";
                        }
                        ArticleItemEntity entity = iterator.next();
                        // Example: body [Text "hi", Photo with ID "p1", Text ""] gives
                        // [{"data":"hi","data_type":"1"},{"data":"p1","data_type":"2"}]; the empty
                        // text is removed without adding an entry.
                        if (entity instanceof Text) {
                            Text item = (Text) entity;
                            if (!TextUtils.isEmpty(item.getText())) {
                                JSONObject object = new JSONObject();
                                object.put("data", item.getText());
                                object.put("data_type", "1");
                                array.add(object);
                            }
                            iterator.remove();
                        } else if(entity instanceof Uploader) {
                            Uploader item = (Uploader) entity;
                            // While canRetry is true, an item seen as failed during the wait is
                            // uploaded again; once canRetry is false, a failure returns null.
                            while (item.isUploading()) {
                                if (stop[0]) {
                                    return "stop";
                                }
                                if (item.isFailed()) {
                                    if (canRetry) {
                                        item.upload();
                                    } else {
                                        return null;
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(item.getID())) {
                                JSONObject object = new JSONObject();
                                object.put("data", item.getID());
                                // Photos are typed "2" and any other Uploader "3".
                                object.put("data_type", item instanceof Photo ? "2" : "3");
                                array.add(object);
                                iterator.remove();
                            } else {
                                // 说明上传出问题了，直接返回
                                return null;
                            }
                        }
                    }
                    // 只有第一轮允许重新上传失败的项
                    canRetry = false;
                }
                // Entries are appended in the order the items are consumed.
                return array.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // "stop" means the user cancelled by dismissing the dialog, so nothing more is
                // shown; null or empty reports failure; otherwise the progress dialog stays up
                // through postArticle, whose onAfter hides it.
                if (!TextUtils.equals(result, "stop")) {
                    if (TextUtils.isEmpty(result)) {
                        hideProgress();
                        showMessage("发布失败");
                    } else {
                        postArticle(result);
                    }
                }
            }

        }.execute();
        // 进度条取消后，停止上传等待
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stop[0] = true;
                OkGo.getInstance().cancelTag(Urls.CONTENT_PUBLISH);
            }
        });
    }

    /**
     * 上传文章
     * @param content 文章内容
     */
    public void postArticle(String content) {
        JSONArray array = new JSONArray();
        // The category id is sent as a JSON array with a single element.
        array.add(mArticleCategory.getId());
        OkGo.post(Urls.CONTENT_PUBLISH)
                .tag(Urls.CONTENT_PUBLISH)
                .params("title", mTitleText.getText())
                .params("picid", mHeadPhoto == null ? null : mHeadPhoto.getUrl())
                .params("cateid", array.toJSONString())
                .params(MapHelper.getLocationParamsMap())
                .params("content", content)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The user info refresh event and draft removal run as soon as the request
                        // succeeds, while the dialog's OK button opens PersonalCenterActivity with
                        // position extra 2 and finishes this screen.
                        new AlertDialog.Builder(mContext)
                                .setMessage("文章已提交审核，请耐心等待")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.putExtra("position",2);
                                        nextActivity(intent,PersonalCenterActivity.class);
                                        finish();
                                    }
                                })
                                .show();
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
                        // onAfter hides the progress for success and error alike.
                        super.onAfter(s, e);
                        hideProgress();
                    }
                });
    }

    /**
     * 从服务器获取文章分类并显示
     */
    protected void getCategory() {
        OkGo.post(Urls.CONTENT_CATEGORY)
                .execute(new DialogCallback<List<ArticleCategory>>() {
                    @Override
                    public void onSuccess(List<ArticleCategory> categories, Call call, Response response) {
                        // A null list leaves the picker unbuilt, so the next title tap downloads
                        // the categories again.
                        if (categories == null) {
                            return;
                        }
                        showCategoryPickerView(categories);
                    }

                    @Override
                    public void onAfter(List<ArticleCategory> categories, Exception e) {
                        super.onAfter(categories, e);
                    }
                });
    }

    protected void showCategoryPickerView(List<ArticleCategory> data) {
        int size = data.size();
        final List<List<ArticleCategory>> category2List = new ArrayList<>();
        // Top-level categories without children are removed from the caller's list, so data and
        // category2List stay aligned and options1 indexes both: [A with no children, B with
        // children b1 and b2] leaves data [B] and category2List [[b1, b2]].
        Iterator<ArticleCategory> iterator = data.iterator();
        while(iterator.hasNext()) {
            List<ArticleCategory> children = iterator.next().getChild();
            if (children == null || children.size() == 0) {
                iterator.remove();
            } else {
                category2List.add(children);
            }
        }
        if (mCategoryPickerView == null) {
            mCategoryPickerView = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Only a second-level category is stored; checkCanNext then refreshes the
                    // publish button.
                    if (category2List.size() > 0
                            && category2List.get(options1) != null
                            && category2List.get(options1).size() > 0) {
                        mArticleCategory = category2List.get(options1).get(option2);
                        topBarView.setTitle(mArticleCategory.getName());
                    }
                    checkCanNext();
                }
            }).setTitleText("选择分类")
                    .build();
        }

        mCategoryPickerView.setPicker(data, category2List);
        mCategoryPickerView.show();
    }

    /**
     * 设置并显示头部图片
     */
    protected void setHeadPhoto(String path) {
        File file = new File(path);
        if (mHeadPhoto != null) {
            // Cancels OkGo requests tagged with the previous Photo object before it is replaced.
            OkGo.getInstance().cancelTag(mHeadPhoto);
        }
        tvHeadReupload.setVisibility(View.VISIBLE);
        // The new Photo has no URL yet; startPost uploads it before publishing.
        mHeadPhoto = new Photo(path);
        showHeadPhoto(file);
    }

    protected void showHeadPhoto(File file) {
        ImageLoader.load(mContext, file, imgViewHead);
        imgHeadDelete.setVisibility(View.VISIBLE);
        tvAddHeadPhoto.setVisibility(View.GONE);
    }

    /**
     * 添加内容图片
     * @param paths 图片路径列表
     */
    protected void addContentPhoto(ArrayList<String> paths) {
        // Checked before and after insertion, so the button reflects the new item count, which can
        // relax the body rules in checkCanNext.
        checkCanNext();
        if (paths == null) {
            return;
        }
        // Photos are inserted relative to the row holding focus; the img_add_photo case in onClick
        // requires a focused row before it opens the picker, and findFocus passes the focused view
        // inside that row.
        View focusedChild = recyclerView.getFocusedChild();
        int position = recyclerView.getChildAdapterPosition(focusedChild);
        mAdapter.addPhoto(position, paths, focusedChild.findFocus());
        checkCanNext();
    }

    /**
     * 处理添加商品的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGoods(AddGoodsLinkEvent event) {
        // Delivered on the main thread by EventBus; null goods are ignored, and the item is
        // inserted relative to the focused row, as photos are.
        Goods goods = event.goods;
        if (goods == null) {
            return;
        }
        View focusedChild = recyclerView.getFocusedChild();
        int position = recyclerView.getChildAdapterPosition(focusedChild);
        mAdapter.addGoods(position, goods, focusedChild);
    }

    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> resultList) {
        super.onPhotoResult(requestCode, resultList);
        // Null or empty results are ignored; for the head photo only the first path is used, since
        // the picker was asked for one image.
        if (resultList == null || resultList.size() <= 0) {
            return;
        }
        switch (requestCode) {
            case TYPE_HEAD_PHOTO:
                setHeadPhoto(resultList.get(0));
                break;
            case TYPE_CONTENT_PHOTO:
                addContentPhoto(resultList);
                break;
        }
    }

    @Override
    @OnClick({R.id.img_add_goods, R.id.img_add_photo, R.id.img_hide_keyboard, R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_delete:
                // Clears the head photo, so startPost skips the head upload and postArticle sends
                // a null "picid".
                imgViewHead.setImageResource(0);
                imgHeadDelete.setVisibility(View.GONE);
                tvAddHeadPhoto.setVisibility(View.VISIBLE);
                tvHeadReupload.setVisibility(View.GONE);
                mHeadPhoto = null;
                break;
            case R.id.img_add_goods:
                // Users whose auth level is "0" cannot add goods, and a focused row is required
                // because the insert position is taken from it.
                if (TextUtils.equals("0", UserDataUtils.getUser().getAuth_level())) {
                    showMessage("只有认证用户才能添加商品");
                    return;
                }
                if (recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) < 0) {
                    showMessage("请选择插入位置");
                    return;
                }
                hideKeyBroad();
                nextActivity(AddArticleGoodsActivity.class);
                break;
            case R.id.img_add_photo:
                if (recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) < 0) {
                    showMessage("请选择插入位置");
                    return;
                }
                showOptionDialog(TYPE_CONTENT_PHOTO, Integer.MAX_VALUE);
                break;
            case R.id.image_view:
                // Requests one image with a 16 by 9 aspect, matching the header height set in
                // initHeadView.
                pickPhoto(TYPE_HEAD_PHOTO, 1, true,false, 16, 9);
                break;
            case R.id.img_hide_keyboard:
                // Toggles the keyboard; when opening it, the focused row gets the input, or the
                // button itself if nothing in the list is focused.
                if (mKeyboardHelper.isSoftKeyboardPop()) {
                    hideKeyBroad();
                } else {
                    if (recyclerView.findFocus() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(recyclerView.findFocus(), 0);
                    } else {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(view, 0);
                    }
                }
                break;
            case R.id.tv_location:
                // Tapping the location label asks for permission and a location again.
                MapHelper.requestPermissionAndLocation(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same save prompt as the top bar's back button.
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and requestLocation so EventBus and MapHelper
        // no longer call into this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MapHelper.removeLocationListener(mLocationListener);
    }
}
