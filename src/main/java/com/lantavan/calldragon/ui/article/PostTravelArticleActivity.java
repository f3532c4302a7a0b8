/*
 * Activity for writing and publishing a travel article, built on PostArticleActivity's editor,
 * with a departure city, a destination city, an optional travel video and styled text blocks. The
 * adapter data keeps fixed slots (0 title, 1 travel video, 2 first text), which initAdapterData
 * fills and the validation, draft and publish code rely on. Drafts are read from the "draft"
 * intent extra and stored through DraftManager, and item uploads are stopped and restarted around
 * each save. Publishing runs checkCanNext, then startPost, which waits in the background for every
 * upload and builds a JSON content array, then postArticle, which sends it with the title, cover,
 * cities and video ID.
 */
package com.lantavan.calldragon.ui.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.GetCityEvent;
import com.lantavan.calldragon.event.SelectVideoCoverImageEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CityListBean;
import com.lantavan.calldragon.model.response.ProvinceListBean;
import com.lantavan.calldragon.ui.article.adapter.ArticleEditAdapter;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.article.bean.content.Goods;
import com.lantavan.calldragon.ui.article.bean.content.Photo;
import com.lantavan.calldragon.ui.article.bean.content.Text;
import com.lantavan.calldragon.ui.article.bean.content.Title;
import com.lantavan.calldragon.ui.article.bean.content.TravelVideo;
import com.lantavan.calldragon.ui.article.bean.content.Uploader;
import com.lantavan.calldragon.ui.article.bean.content.Video;
import com.lantavan.calldragon.ui.article.bean.draft.TravelArticleDraft;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.tools.SelectCityActivity;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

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
 * 发表游记文章
 */

public class PostTravelArticleActivity extends PostArticleActivity {
	/**
	 * Request code passed to pickVideo for the travel video slot; onVideoResult matches on it.
	 */
	private static final int PICK_TRAVEL_VIDEO = 0;
	@BindView(R.id.img_text_style)
	ImageView imgTextStyle;
	@BindView(R.id.img_text_bold)
	ImageView imgTextBold;
	@BindView(R.id.layout_text_style)
	AutoRelativeLayout layoutTextStyle;
	@BindView(R.id.stv_big_title)
	SuperTextView stvBigTitle;
	@BindView(R.id.stv_small_title)
	SuperTextView stvSmallTitle;
	@BindView(R.id.stv_normal_text)
	SuperTextView stvNormalText;
	@BindView(R.id.stv_style_done)
	SuperTextView stvStyleDone;
	/**
	 * "保存" text view created in code and added to the top bar, not bound from the layout.
	 */
	private TextView tvSave;
	private SuperTextView stvDeparture;
	private SuperTextView stvDestination;
	/**
	 * Set from a loaded draft or from SelectCityActivity results (request code 1), and required
	 * before publishing.
	 */
	private CityListBean mDepartureCity;
	/**
	 * Set from a loaded draft or from SelectCityActivity results (request code 2), and required
	 * before publishing.
	 */
	private CityListBean mDestinationCity;
	/**
	 * Refers to the item in adapter slot 1, assigned by initAdapterData; video picks and cover
	 * selection write into it.
	 */
	private TravelVideo mTravelVideo;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen shows the text style and bold buttons and hides the add-goods button that
		// the base editor provides.
		imgTextStyle.setVisibility(View.VISIBLE);
		imgTextBold.setVisibility(View.VISIBLE);
		imgAddGoods.setVisibility(View.GONE);
	}

	@Override
	protected void initTopBar(TopBarView topBarView) {
		// A zero drawable leaves only the "返回" text on the left.
		topBarView.setLeftDrawable(0);
		topBarView.setLeftText("返回");
		topBarView.setRightText("发表");
		topBarView.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fails fast with a message before the confirmation dialog; startPost runs the
				// same check again.
				if (!checkCanNext(true)) {
					return;
				}
				new AlertDialog
						.Builder(mContext)
						.setMessage("是否发布此篇游记")
						.setNegativeButton("退回编辑", null)
						.setPositiveButton("确定发布", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								startPost();
							}
						})
						.show();
			}
		});
		topBarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving goes through back(), defined outside this file.
				back();
			}
		});
		ViewGroup rightLayout = (ViewGroup) topBarView.findViewById(R.id.layout_right);
		// The save button is built in code and sized with AutoUtils percentage scaling, so it
		// matches the auto-layout top bar.
		tvSave = new TextView(mContext);
		tvSave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tvSave.setPadding(AutoUtils.getPercentWidthSize(20), AutoUtils.getPercentHeightSize(20), AutoUtils.getPercentWidthSize(20), AutoUtils.getPercentHeightSize(20));
		tvSave.setText("保存");
		tvSave.setGravity(Gravity.CENTER);
		tvSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
		tvSave.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveDraft stops every uploader before storing the draft, so this loop restarts
				// them and the editor keeps uploading after the save.
				saveDraft();
				for (ArticleItemEntity item : mAdapter.getData()) {
					if (item instanceof Uploader) {
						((Uploader) item).upload();
					}
				}
				showMessage("保存成功");
			}
		});
		// Index 0 makes it the first child of the right-hand layout, ahead of the publish text.
		rightLayout.addView(tvSave, 0);
	}

	@Override
	@OnClick({R.id.img_text_style, R.id.img_text_bold, R.id.stv_big_title, R.id.stv_small_title, R.id.stv_normal_text, R.id.stv_style_done})
	public void onClick(View v) {
		// The base class handles its own view IDs first; only the style toolbar IDs are handled
		// here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_text_style:
				setChangeStyleLayoutVisible(true);
				break;
			case R.id.img_text_bold:
				setBold();
				break;
			case R.id.stv_big_title:
				setTextSize(Text.SIZE_BIG_TITLE);
				break;
			case R.id.stv_small_title:
				setTextSize(Text.SIZE_SMALL_TITLE);
				break;
			case R.id.stv_normal_text:
				setTextSize(Text.SIZE_CONTENT);
				break;
			case R.id.stv_style_done:
				setChangeStyleLayoutVisible(false);
				break;
		}
	}

	/**
	 * The add-item bar and the text style bar swap: exactly one of the two is shown.
	 */
	public void setChangeStyleLayoutVisible(boolean visible) {
		if (visible) {
			layoutAddItem.setVisibility(View.GONE);
			layoutTextStyle.setVisibility(View.VISIBLE);
		} else {
			layoutAddItem.setVisibility(View.VISIBLE);
			layoutTextStyle.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initRecyclerView() {
		super.initRecyclerView();
		mAdapter.setOnAddTravelVideoListener(new ArticleEditAdapter.OnAddTravelVideoListener() {
			@Override
			public void onAddTravelVideo(TravelVideo video) {
				// The listener's video argument is not used; the result lands in mTravelVideo
				// through onVideoResult, asking for one item.
				pickVideo(PICK_TRAVEL_VIDEO, 1);
			}
		});
		mAdapter.setOnItemFocusChangedListener(new ArticleEditAdapter.OnItemFocusChangedListener() {
			@Override
			public void onFocusChanged(int position) {
				// The add-item bar is shown only while an EditText inside the list holds focus.
				if (recyclerView.findFocus() instanceof EditText) {
					layoutAddItem.setVisibility(View.VISIBLE);
				} else {
					layoutAddItem.setVisibility(View.GONE);
				}
				// Position 0 is the title slot, where photo, bold and style buttons are hidden;
				// goods stays hidden in both branches.
				if (position == 0) {
					imgAddGoods.setVisibility(View.GONE);
					imgAddPhoto.setVisibility(View.GONE);
					imgTextBold.setVisibility(View.GONE);
					imgTextStyle.setVisibility(View.GONE);
				} else {
					imgAddGoods.setVisibility(View.GONE);
					imgAddPhoto.setVisibility(View.VISIBLE);
					imgTextBold.setVisibility(View.VISIBLE);
					imgTextStyle.setVisibility(View.VISIBLE);
				}
				// For a Text item the style bar is synced with that item's size and bold state, so
				// the highlighted button matches the focused block.
				if (position > 0 && position < mAdapter.getData().size() && mAdapter.getData().get(position) instanceof Text) {
					Text entity = (Text) mAdapter.getData().get(position);
					updateStyleLayout(entity.getTextSize(), entity.isBold());
				}
			}
		});
		mAdapter.setOnItemTouchListener(new ArticleEditAdapter.OnItemTouchListener() {
			@Override
			public void onItemTouch(int position) {
				setChangeStyleLayoutVisible(false);
			}
		});
	}

	private void setTextSize(int size) {
		// The focused child's adapter position is reduced by one before it indexes
		// mAdapter.getData(); the position > 0 check keeps the title slot from being restyled.
		View view = recyclerView.getFocusedChild();
		int position = recyclerView.getChildAdapterPosition(view) - 1;
		if (position > 0 && position < mAdapter.getData().size() && mAdapter.getData().get(position) instanceof Text) {
			Text text = (Text) mAdapter.getData().get(position);
			Text newText = new Text();
			// Choosing a size always clears bold, e.g. a bold body paragraph set to big title
			// becomes a plain big title.
			newText.setBold(false);
			newText.setTextSize(size);
			// The style bar is updated only when the adapter reports that the style was applied.
			if (mAdapter.setTextStyle(view, position, newText)) {
				updateStyleLayout(size, newText.isBold());
			}
		}
	}

	private void setBold() {
		View view = recyclerView.getFocusedChild();
		int position = recyclerView.getChildAdapterPosition(view) - 1;
		if (position > 0 && position < mAdapter.getData().size() && mAdapter.getData().get(position) instanceof Text) {
			Text text = (Text) mAdapter.getData().get(position);
			Text newText = new Text();
			// Bold is applied only to body text: toggling it also resets the size to SIZE_CONTENT,
			// so a small title that is not bold becomes bold body text.
			newText.setTextSize(Text.SIZE_CONTENT);
			newText.setBold(!text.isBold());
			if (mAdapter.setTextStyle(view, position, newText)) {
				updateStyleLayout(newText.getTextSize(), newText.isBold());
			}
		}
	}

	/**
	 * Highlights exactly one of the three size buttons with the red stroke and text color and
	 * greys the other two; a size matching none of the constants leaves them unchanged. The bold
	 * icon always follows the bold flag.
	 */
	private void updateStyleLayout(int textSize, boolean bold) {
		if (textSize == Text.SIZE_BIG_TITLE) {
			stvBigTitle.setStrokeColor(UiUtils.getColor(mContext, R.color.red_f86343));
			stvBigTitle.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
			stvSmallTitle.setStrokeColor(UiUtils.getColor(mContext, R.color.transparent));
			stvSmallTitle.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
			stvNormalText.setStrokeColor(UiUtils.getColor(mContext, R.color.transparent));
			stvNormalText.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
		} else if (textSize == Text.SIZE_SMALL_TITLE) {
			stvBigTitle.setStrokeColor(UiUtils.getColor(mContext, R.color.transparent));
			stvBigTitle.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
			stvSmallTitle.setStrokeColor(UiUtils.getColor(mContext, R.color.red_f86343));
			stvSmallTitle.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
			stvNormalText.setStrokeColor(UiUtils.getColor(mContext, R.color.transparent));
			stvNormalText.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
		} else if (textSize == Text.SIZE_CONTENT) {
			stvBigTitle.setStrokeColor(UiUtils.getColor(mContext, R.color.transparent));
			stvBigTitle.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
			stvSmallTitle.setStrokeColor(UiUtils.getColor(mContext, R.color.transparent));
			stvSmallTitle.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
			stvNormalText.setStrokeColor(UiUtils.getColor(mContext, R.color.red_f86343));
			stvNormalText.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
		}
		if (bold) {
			imgTextBold.setImageResource(R.drawable.icon_jiacu2);
		} else {
			imgTextBold.setImageResource(R.drawable.icon_jiacu);
		}
	}

	@Override
	protected void loadDraft() {
		// The "draft" extra must be a TravelArticleDraft or null; any other serialized type fails
		// this cast.
		mDraft = (TravelArticleDraft) getIntent().getSerializableExtra("draft");
		if (mDraft != null) {
			if (mDraft.getHeadPhoto() != null) {
				mHeadPhoto = mDraft.getHeadPhoto();
				showHeadPhoto(new File(mHeadPhoto.getPath()));
			}
			mDepartureCity = ((TravelArticleDraft) mDraft).getDeparture();
			mDestinationCity = ((TravelArticleDraft) mDraft).getDestination();
			setCityData();
			List<ArticleItemEntity> data = mDraft.getData();
			if (data != null) {
				for (ArticleItemEntity item : data) {
					if (item instanceof Uploader) {
						((Uploader) item).stop();
						((Uploader) item).upload();
					}
				}
				mAdapter.setNewData(data);
			}
		}
		// Called with or without a draft, so missing fixed slots are added after any loaded data.
		initAdapterData();
	}

	@Override
	protected void saveDraft() {
		if (mDraft == null) {
			// The first save creates the draft; later saves update the same object, so
			// DraftManager receives the same instance each time.
			mDraft = new TravelArticleDraft(mAdapter.getData(), mHeadPhoto, mDepartureCity, mDestinationCity);
		} else {
			mDraft.setData(mAdapter.getData());
			mDraft.setHeadPhoto(mHeadPhoto);
			((TravelArticleDraft) mDraft).setDeparture(mDepartureCity);
			((TravelArticleDraft) mDraft).setDestination(mDestinationCity);
		}
		// Uploads are stopped before the draft is stored, even when the editor stays open after
		// "保存". loadDraft, or the "保存" click, restarts them.
		for (ArticleItemEntity item : mAdapter.getData()) {
			if (item instanceof Uploader) {
				((Uploader) item).stop();
			}
		}
		DraftManager.getInstance(mContext).save(mDraft);
	}

	@Override
	protected void initHeadView() {
		super.initHeadView();
		// The place header holds the departure and destination pickers and is added after the base
		// header views.
		View headView = LayoutInflater.from(mContext).inflate(R.layout.item_article_add_place_head_view, null);
		stvDeparture = (SuperTextView) headView.findViewById(R.id.stv_departure);
		stvDestination = (SuperTextView) headView.findViewById(R.id.stv_destination);
		stvDeparture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// mCityData is whatever the last GetCityEvent delivered; it is null if no event
				// has arrived yet.
				intent.putExtra("data", mCityData);
				intent.putExtra("travel", true);
				// Request code 1 marks a departure pick and 2 a destination pick; onActivityResult
				// maps them back.
				nextActivityForResult(intent, SelectCityActivity.class, 1);
			}
		});
		stvDestination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("data", mCityData);
				intent.putExtra("travel", true);
				nextActivityForResult(intent, SelectCityActivity.class, 2);
			}
		});
		mAdapter.addHeaderView(headView);
	}

	@Override
	public void onVideoResult(int requestCode, List<LocalMedia> selectList) {
		super.onVideoResult(requestCode, selectList);
		// PICK_TRAVEL_VIDEO is the request code for the travel video. The pick asks for one item,
		// so only the first entry is used.
		if (requestCode == PICK_TRAVEL_VIDEO) { // 视频
			// selectList is read without a size check, so it must hold at least one entry for this
			// request code.
			LocalMedia localMedia = selectList.get(0);
			mTravelVideo.setPath(localMedia.getPath());
			mTravelVideo.setDuration(localMedia.getDuration());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCoverImageSelected(SelectVideoCoverImageEvent event) {
		// An empty path is ignored, so a cancelled cover choice keeps the current cover.
		if (!TextUtils.isEmpty(event.path)) {
			mTravelVideo.setCoverPhoto(new Photo(event.path));
			mAdapter.notifyDataSetChanged();
		}
	}

	private ArrayList<ProvinceListBean> mCityData;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetCityData(GetCityEvent event) {
		// Stored only to be passed on to SelectCityActivity as the "data" extra.
		mCityData = event.checkPeccancyCityList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without RESULT_OK or without data are ignored and leave both cities unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			CityListBean city = (CityListBean) data.getSerializableExtra("city");
			if (requestCode == 1) { // 出发地
				mDepartureCity = city;
			} else if (requestCode == 2) { // 目的地
				mDestinationCity = city;
			}
			setCityData();
		}
	}

	/**
	 * Updates only the cities that are set, so a null city leaves its label as it was.
	 */
	public void setCityData() {
		if (mDepartureCity != null) {
			stvDeparture.setText(mDepartureCity.getCity_name());
			stvDeparture.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_didian), null, null, null);
		}
		if (mDestinationCity != null) {
			stvDestination.setText(mDestinationCity.getCity_name());
			stvDestination.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_didian), null, null, null);
		}
	}

	@Override
	protected void initAdapterData() {
		// Keeps the fixed layout: slot 0 Title, slot 1 TravelVideo, slot 2 Text. Existing entries
		// are cast to those types, so a draft must keep this order; for empty data all three are
		// appended, and for data holding only a title, the video and first text are appended.
		List<ArticleItemEntity> data = mAdapter.getData();
		if (data.size() > 0) {
			mTitleText = (Title) data.get(0);
		} else {
			mTitleText = new Title();
			mTitleText.setHint("请输入标题");
			mAdapter.addData(mTitleText);
		}
		if (data.size() > 1) {
			mTravelVideo = (TravelVideo) data.get(1);
		} else {
			mTravelVideo = new TravelVideo("");
			mAdapter.addData(mTravelVideo);
		}
		if (data.size() > 2) {
			mFirstText = (Text) data.get(2);
		} else {
			mFirstText = new Text();
			mFirstText.setHint("请输入内容或插入图片");
			mAdapter.addData(mFirstText);
		}
	}

	@Override
	protected boolean isEmptyContent() {
		// True only when nothing has been entered; a size below 4 means the list holds just the
		// three fixed slots.
		return mHeadPhoto == null
				&& TextUtils.isEmpty(mTitleText.getText())
				&& TextUtils.isEmpty(mFirstText.getText())
				&& TextUtils.isEmpty(mTitleText.getText())
				&& TextUtils.isEmpty(mTravelVideo.getPath())
				&& mDepartureCity == null
				&& mDestinationCity == null
				&& mAdapter.getData().size() < 4;
	}

	@Override
	protected boolean checkCanNext(boolean showMsg) {
		// Checks run in order (title, departure, destination, cover, content) and stop at the
		// first failure, greying the publish text; success turns it black again.
		if (TextUtils.isEmpty(mTitleText.getText())) {
			if (showMsg) {
				showMessage("请输入标题");
			}
			topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
			return false;
		}
		if (mDepartureCity == null) {
			if (showMsg) {
				showMessage("请添加出发地");
			}
			topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
			return false;
		}
		if (mDestinationCity == null) {
			if (showMsg) {
				showMessage("请添加目的地");
			}
			topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
			return false;
		}
		if (mHeadPhoto == null) {
			if (showMsg) {
				showMessage("请添加封面图");
			}
			topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
			return false;
		}
		// Content is checked only when the list holds just the fixed slots. Then either a video
		// path or a first text of at least 3 characters is needed, e.g. "ab" with no video gives
		// "内容长度不能少于3".
		if (mAdapter.getData().size() < 4) {
			if (TextUtils.isEmpty(mFirstText.getText()) && TextUtils.isEmpty(mTravelVideo.getPath())) {
				if (showMsg) {
					showMessage("请输入内容");
				}
				topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
				return false;
			} else if (mFirstText.getText().length() < 3 && TextUtils.isEmpty(mTravelVideo.getPath())) {
				if (showMsg) {
					showMessage("内容长度不能少于3");
				}
				topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
				return false;
			}
		}
		topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
		return true;
	}

	@Override
	protected void startPost() {
		if (!checkCanNext(true)) {
			return;
		}
		showProgress();
		// 开始上传图片  保证全部上传完毕
		final boolean[] stop = {false};
		// Returns "stop" when the progress dialog was dismissed, null when an upload failed, and
		// otherwise the JSON content array as a string.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				List<ArticleItemEntity> list = mAdapter.getData();
				List<ArticleItemEntity> postList = new ArrayList<>();
				// Slot 0, the title, is skipped here because postArticle sends it as its own
				// parameter.
				for (int i = 1, size = list.size(); i < size; i++) { // 第一条标题舍弃
					postList.add(list.get(i));
				}
				JSONArray contentArray = new JSONArray();
				boolean canRetry = true; // 仅第一轮允许对上传失败的项重试
				while (postList.size() > 0) {
					if (stop[0]) {
						return "stop";
					}
					// Each entry is removed once it is handled, and the outer loop repeats until
					// postList is empty; the stop flag is checked at each step.
					Iterator<ArticleItemEntity> iterator = postList.iterator();
					while (iterator.hasNext()) {
						if (stop[0]) {
							return "stop";
						}
						ArticleItemEntity entity = iterator.next();
						if (entity instanceof Text) {
							Text text = (Text) entity;
							iterator.remove();
							if (TextUtils.isEmpty(text.getText())) { // 文本为空，跳过
								continue;
							}
							JSONObject textInfo = new JSONObject();
							textInfo.put("data_type", "1");
							// Text is wrapped by size, e.g. bold body "hi" becomes
							// {"data_type":"1","data":"<strong>hi</strong>"}, and a big title
							// becomes an h1 element.
							if (text.getTextSize() == Text.SIZE_CONTENT) { // 正文
								if (text.isBold()) { // 加粗
									textInfo.put("data", "<strong>" + text.getText() + "</strong>");
								} else {
									textInfo.put("data", text.getText());
								}
							} else if (text.getTextSize() == Text.SIZE_BIG_TITLE) { // 一级标题
								textInfo.put("data", "<h1>" + text.getText() + "</h1>");
							} else if (text.getTextSize() == Text.SIZE_SMALL_TITLE) { // 二级标题
								textInfo.put("data", "<h3>" + text.getText() + "</h3>");
							}
							contentArray.add(textInfo);
						} else if (entity instanceof Uploader) {
							Uploader uploader = (Uploader) entity;
							// An empty travel video slot is dropped so it adds nothing to the
							// content array.
							if (uploader instanceof TravelVideo && TextUtils.isEmpty(((TravelVideo) uploader).getPath())) {
								iterator.remove();
								continue;
							}
							// Busy-waits on the background thread until the upload finishes. A
							// failure during the first pass restarts the upload and keeps waiting;
							// a failure in any later pass ends the task with null.
							while (uploader.isUploading()) {
								if (stop[0]) {
									return "stop";
								}
								if (uploader.isFailed()) { // 发生错误，第一轮重试，否则结束
									if (canRetry) {
										uploader.upload();
										continue;
									}
									return null;
								}
							}
							// A finished upload without an ID counts as a failure and ends the
							// whole publish.
							if (TextUtils.isEmpty(uploader.getID())) { // 有图片上传失败，结束循环上传
								return null;
							}
							JSONObject uploaderInfo = new JSONObject();
							uploaderInfo.put("data", uploader.getID());
							if (uploader instanceof Photo) { // 图片
								uploaderInfo.put("data_type", "2");
							} else if (uploader instanceof Goods) { // 商品
								uploaderInfo.put("data_type", "3");
							} else if (uploader instanceof Video) { // 视频
								uploaderInfo.put("data_type", "4");
								// Video entries also carry the cover photo's URL, so they need a
								// cover photo set.
								uploaderInfo.put("cover_image", ((Video) uploader).getCoverPhoto().getUrl());
							}
							contentArray.add(uploaderInfo);
							iterator.remove();
						}
					}
					// Retrying is allowed only during the first pass over postList.
					canRetry = false;
				}
				return contentArray.toJSONString();
			}

			@Override
			protected void onPostExecute(String s) {
				// "stop" is ignored because the dismissal already closed the progress. An empty
				// result fails, while "[]" from an empty array is not empty and is still posted.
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

		// Dismissing the progress dialog stops the background task through the flag and cancels
		// requests tagged CONTENT_PUBLISH, the tag postArticle uses.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				stop[0] = true;
				OkGo.getInstance().cancelTag(Urls.CONTENT_PUBLISH);
			}
		});
	}

	@Override
	public void postArticle(String content) {
		Log.i(TAG, "postArticle: " + content);
		// Tagged with CONTENT_PUBLISH so the progress dialog's dismiss listener can cancel it.
		// checkCanNext has already required both cities.
		OkGo.post(Urls.TRAVEL_ARTICLE_PUBLISH)
				.tag(Urls.CONTENT_PUBLISH)
				.params("title", mTitleText.getText())
				.params("pic", mHeadPhoto == null ? null : mHeadPhoto.getUrl())
				.params("departure_id", mDepartureCity.getId())
				.params("destination_id", mDestinationCity.getId())
				.params("video_id", !TextUtils.isEmpty(mTravelVideo.getID()) ? mTravelVideo.getID() : null)
				.params("content", content)
				.params(MapHelper.getLocationParamsMap())
				.execute(new JsonCallback<String>() {
					@Override
					public void onSuccess(String body, Call call, Response response) {
						AlertDialog dialog = new AlertDialog
								.Builder(mContext)
								.setMessage("文章已提交审核，请耐心等待")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent1 = new Intent();
										intent1.putExtra("position", 2);
										nextActivity(intent1, PersonalCenterActivity.class);
										finish();
									}
								})
								.create();
						// The dialog can't be dismissed by an outside touch, so the user must
						// confirm, which opens PersonalCenterActivity with position 2 and finishes
						// this editor.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						EventBus.getDefault().post(new UpdateUserInfoEvent(true));
						// A published article removes its stored draft so it no longer appears in
						// the draft list.
						if (mDraft != null) { // 草稿箱有则删除
							DraftManager.getInstance(mContext).remove(mDraft);
						}
					}

					@Override
					public void onError2(Call call, Response response, Exception e) {
						showMessage("发布失败");
					}

					@Override
					public void onAfter(String body, Exception e) {
						super.onAfter(body, e);
						// Progress is hidden here once the request completes, whether it succeeded
						// or failed.
						hideProgress();
					}
				});
	}
}
