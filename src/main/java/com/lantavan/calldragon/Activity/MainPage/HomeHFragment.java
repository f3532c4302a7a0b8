/*
 * Runs the home tab: it inflates its layout once, injects its views, sizes the three
 * recommendation columns from the screen width and issues one home-data request under request id
 * 1. When that request succeeds, onSuccess builds a scrollable tab strip of radio buttons, a
 * ViewPager with one child fragment per tab, a carousel banner and the recommendation images.
 * Banner and recommendation clicks open a web page or go through intentForType, which picks a
 * target activity from the item's jump type. The fragment talks to the rest of the app over
 * EventBus: it posts title show/hide and list-top messages and listens for a scroll message that
 * expands the app bar. EventBus registration runs from onCreateView to onDestroyView, and the app
 * bar offset listener from onResume to onStop.
 */
package com.lantavan.calldragon.Activity.MainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BasicBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.Activity.Goods.GoodsListActivity;
import com.lantavan.calldragon.Activity.MainPage.Adapter.FragmentViewPagerAdapter;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersListActivity;
import com.lantavan.calldragon.ui.tools.CheckPeccancyActivity;
import com.lantavan.calldragon.ui.tools.EmergencyRescueActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Eventbus_model.MessageEvent;
import com.lantavan.calldragon.Model.AdFocusBean;
import com.lantavan.calldragon.Model.AdSubjectBean;
import com.lantavan.calldragon.Model.HomeDataBean;
import com.lantavan.calldragon.Model.MenuListBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;
import com.lantavan.calldragon.View.autoViewPager.HomeAutoSwitchPicHolder;
import com.lantavan.calldragon.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeHFragment extends BaseUIFragment implements AppBarLayout.OnOffsetChangedListener {

	/**
	 * Cast from getActivity() in onCreateView, so this fragment can only be hosted by
	 * MainActivity; it is used as the Context for new views and for starting activities.
	 */
	private MainActivity mContext; 
	@ViewInject(R.id.viewpPager_fragment)
	ViewPager viewpager;

	@ViewInject(R.id.home_appbarlayout)
	AppBarLayout home_appbarlayout;
	
	@ViewInject(R.id.fabbtn)
	ImageView FAB;
	
	@ViewInject(R.id.banner_nullimg)
	ImageView banner_nullimg;
	@ViewInject(R.id.home_recom_ll_l)
	LinearLayout home_recom_ll_l;
	@ViewInject(R.id.home_recom_ll_c)
	LinearLayout home_recom_ll_c;
	@ViewInject(R.id.home_recom_ll_r)
	LinearLayout home_recom_ll_r;
	
	/**
	 * Paging values sent with the home-data request; nothing shown here changes them, so the
	 * request always asks for page 1 with 10 items.
	 */
	private int limit_home = 10, page_home = 1;
	
	@ViewInject(R.id.radioGroup)
	RadioGroup radioGroup;
	@ViewInject(R.id.indicator)
	TextView indicator;
	@ViewInject(R.id.menu_ScrollView)
	HorizontalScrollView menu_ScrollView;
	/**
	 * Layout params of the tab underline, shared by init, setMenuView and onPageScrolled; changes
	 * take effect only when they are set back on the indicator view.
	 */
	private LinearLayout.LayoutParams indicatorParams;

	@ViewInject(R.id.auto_play_pic_container)
	FrameLayout auto_play_pic_container;
	
	private int mWidthPixels = 0;
	/**策划推荐的item**/
	@ViewInject(R.id.img_recom_1)
	ImageView img_recom_1;
	@ViewInject(R.id.img_recom_2)
	ImageView img_recom_2;
	@ViewInject(R.id.img_recom_3)
	ImageView img_recom_3;
	@ViewInject(R.id.img_recom_4)
	ImageView img_recom_4;
	@ViewInject(R.id.img_recom_5)
	ImageView img_recom_5;
	
	/**
	 * Starts as an empty list so that clicks on the recommendation images before data arrives fail
	 * the size checks and do nothing.
	 */
	List<AdSubjectBean> mSpeciallist = new ArrayList<AdSubjectBean>();

	private List<Fragment> mListFragment;
	float density;
	private float mCurrentCheckedRadioLeft = 0;
	private HomeAutoSwitchPicHolder mAutoSwitchPicHolder;
	private ArrayList<String> urlList;//图片地址数据源
	private int recomWidth;
	private int recomHegiht;
	private int screenWidth;
	List<MenuListBean> titleList1;
	List<MenuListBean> titleList2;//菜单节点数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused when the fragment's view is created
		// again, so the injection and sizing below run again on the same view tree.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.home_h_fragment,container,false);
		}
		mContext = (MainActivity) getActivity();
		ViewUtils.inject(this, rootView);
		screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
		// One width unit is a tenth of the screen minus 3 px; the columns take 4, 3 and 3 units.
		// On a 1080 px screen the unit is 105, so the columns are 420, 315 and 315 px wide.
		recomWidth = screenWidth/10-3;
		hideFAB();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    density = dm.density;
		float sizeOfChoose = dm.widthPixels * dm.density;
		float portScreenHeight = dm.heightPixels * dm.density;
		mWidthPixels = dm.widthPixels;
		mListFragment = new ArrayList<Fragment>();
		// Paired with the unregister call in onDestroyView, so each created view registers exactly
		// once.
		EventBus.getDefault().register(this);
		init(rootView, sizeOfChoose); // 设置推荐区域的尺寸
		getHomeDate();
		ListenerHelper.bindOnCLickListener(rootView, this,
				R.id.fabbtn, R.id.img_recom_1, R.id.img_recom_2,
				R.id.img_recom_3, R.id.img_recom_4, R.id.img_recom_5);
		return rootView;
	}
	@Override
	protected void onFragmentVisibleChange(boolean isVisible) {
		super.onFragmentVisibleChange(isVisible);
	}
	
	private boolean isHideTitle = false;
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		if (verticalOffset == 0) {
			if (isHideTitle) {
				isHideTitle = false;
				EventBus.getDefault().post(new MessageEvent("action_home_title_show"));
			}
		} else if (verticalOffset < -90) {
			if (!isHideTitle) {
				isHideTitle = true;
				EventBus.getDefault().post(new MessageEvent("action_home_title_hide"));
			}
		}
	}
	
	private void init(View view, float width) {
		indicatorParams = (LinearLayout.LayoutParams) indicator
				.getLayoutParams();
		LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) home_recom_ll_l.getLayoutParams();
		para1.width = recomWidth*4;
		// Heights use integer math, and the order of operations matters. With a 540 px width the
		// unit is 51, so 51*4=204, 204/9=22 and 22*10=220 px. On 1080 px the other branch gives
		// 105*4*16/15=448 px. All three columns get the same height.
		if(mWidthPixels == 540){
			recomHegiht = recomWidth*4/9*10;
		}else{
			recomHegiht = recomWidth*4*16/15;
		}
		para1.height = recomHegiht;
		home_recom_ll_l.setLayoutParams(para1);
		LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) home_recom_ll_c.getLayoutParams();
		para2.width = recomWidth*3;
		if(mWidthPixels == 540){
			recomHegiht = recomWidth*4/9*10;
		}else{
			recomHegiht = recomWidth*4*16/15;
		}
		para2.height = recomHegiht;
		home_recom_ll_c.setLayoutParams(para2);
		LinearLayout.LayoutParams para3 = (LinearLayout.LayoutParams) home_recom_ll_r.getLayoutParams();
		para3.width = recomWidth*3;
		if(mWidthPixels == 540){
			recomHegiht = recomWidth*4/9*10;
		}else{
			recomHegiht = recomWidth*4*16/15;
		}
		para3.height = recomHegiht;
		home_recom_ll_r.setLayoutParams(para3);

	}
	/**
	 * Clears the group first so that rebuilding the menu does not stack buttons. Each tab is a
	 * seventh of the screen wide, so tabs past the seventh are reached by scrolling the
	 * HorizontalScrollView. The index stored as the tag is the page index used by the click
	 * listeners.
	 */
	private void setMenuView(List<MenuListBean> titleList){
		radioGroup.removeAllViews();
		for(int i=0;i<titleList.size();i++){
			RadioButton rb = new RadioButton(mContext);
			rb.setText(titleList.get(i).getNode_name());
			rb.setTextSize(15);
			rb.setButtonDrawable(android.R.color.transparent);
			int measureText = (int) rb.getPaint().measureText(
					titleList.get(i).getNode_name());
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.width = screenWidth/7;
			params.height = ViewTools.dip2px(mContext, 46);
			// The first tab starts selected: it is coloured, and the underline width is set to the
			// measured width of its text, matching what onPageScrolled computes for a settled
			// page.
			if (i == 0) {
				rb.setTextColor(getResources().getColor(R.color.new_txt_bg));
				indicatorParams.width = measureText;
			} else {
				rb.setTextColor(getResources().getColor(R.color.tab_unsel_txt_bg));
			}
			rb.setGravity(Gravity.CENTER);
			rb.setLayoutParams(params);
			rb.setTag(i);
			radioGroup.addView(rb);
		}
		initModelEvent();
	}
	/**
	 * radioGroup集合点击事件
	 */
	private void initModelEvent() {
		// Tags are assigned again here with the same index values, and each click moves the
		// ViewPager to that index; onPageSelected then does the recolouring.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
			rb.setTag(i);
			rb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					viewpager.setCurrentItem(position);
				}
			});
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The offset listener is attached only while the fragment is between onResume and onStop,
		// so title events are posted only during that time.
		home_appbarlayout.addOnOffsetChangedListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		home_appbarlayout.removeOnOffsetChangedListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 获取首页数据
	 */
	private void getHomeDate(){
		// Request id 1 is the value onSuccess switches on to parse this response.
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("limit", limit_home);
		obj.put("page", page_home);
		doGetRequest(1, UrlManager.homePageData, obj);
	}
	
	@Override
	protected void onSuccess(int requestId, ResultObject result) {
		super.onSuccess(requestId, result);
		if(result.isSuccess()){
			switch (requestId) {
				case 1:
					// The "data" field is parsed into HomeDataBean, and each section is built only
					// if its list is non-null and non-empty.
					HomeDataBean tempData = result.getBeanWithDataName("data", HomeDataBean.class);
					// The menu and pages are built only when top_node has items, but both are made
					// from the wz_node list kept in titleList2.
					if(tempData.getTop_node() != null && tempData.getTop_node().size() != 0){
						titleList1 = tempData.getTop_node();
						titleList2 = tempData.getWz_node();
						setMenuView(titleList2);
						initview();
					}
					if(tempData.getJiaodian() != null && tempData.getJiaodian().size() != 0){
						initViewPager(tempData.getJiaodian());
					}
					if(tempData.getHuodong() != null && tempData.getHuodong().size() != 0){
						loadforspecial(tempData.getHuodong());
					}
				default:
					break;
			}
		}else{
			Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onFailure(int requestId, ResultObject result) {
		super.onFailure(requestId, result);
	}
	
	/**
	 * 幻灯片初始化
	 */
	private void initViewPager(final List<AdFocusBean> templist) {
		// Collects the ad_url of every banner item in order, so the carousel position equals the
		// index into templist that the click handler reads.
		if (templist != null) {
			urlList = new ArrayList<String>();
			if (templist != null && templist.size() > 0) {
				banner_nullimg.setVisibility(View.GONE);
				auto_play_pic_container.setVisibility(View.VISIBLE);
				for (int i = 0; i < templist.size(); ++i) {
					AdFocusBean bean = templist.get(i);
					String pic = templist.get(i).getAd_url();
					urlList.add(pic);
				}
			}
			if (mAutoSwitchPicHolder != null) {
				auto_play_pic_container.removeView(mAutoSwitchPicHolder.getRootView());
			}
			mAutoSwitchPicHolder = new HomeAutoSwitchPicHolder(mContext);
			View autoPlayPicView = mAutoSwitchPicHolder.getRootView();
			// A new holder view replaces the previous one in the container on each call.
			auto_play_pic_container.addView(autoPlayPicView);
			mAutoSwitchPicHolder.initType(0);
			mAutoSwitchPicHolder.setData(urlList);
			mAutoSwitchPicHolder.setOnItemClickListener(new HomeAutoSwitchPicHolder.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// A jump type of "outline" opens the web page from ad_href under the "url"
					// extra; any other type is passed to intentForType with the item's jump id.
					if(templist.get(position).getJump_type().equals("outline")){
						Intent intent = new Intent(mContext, WebViewTitleActivity.class);
						intent.putExtra("url", templist.get(position).getAd_href());
						mContext.startActivity(intent);
						
					}else{
						intentForType(templist.get(position).getJump_type(),templist.get(position).getJump_id());
					}
				}
			});
		}
	}
	/**
	 * 策划推荐数据
	 * @param list
	 */
	private void loadforspecial(List<AdSubjectBean> list) {
		mSpeciallist = list;
		if (list != null && list.size() > 0) {
			ImageTool.displayWithLoadingImage(mContext, img_recom_1,
					UrlManager.picDomain + list.get(0).getAd_url(), R.drawable.home_atr);
		}
		if (list != null && list.size() > 1) {
			ImageTool.displayWithLoadingImage(mContext, img_recom_2,
					UrlManager.picDomain + list.get(1).getAd_url(), R.drawable.home_atr);
		}
		if (list != null && list.size() > 2) {
		}
		if (list != null && list.size() > 3) {
			ImageTool.displayWithLoadingImage(mContext, img_recom_4,
					UrlManager.picDomain + list.get(3).getAd_url(), R.drawable.home_atr);
		}
		if (list != null && list.size() > 4) {
		}
	}
	
	private void hideFAB() {
		// Hides the button with a scale animation after a 500 ms delay, both at start-up and after
		// each tap.
		FAB.postDelayed(new Runnable() {
			@Override
			public void run() {
				BasicBehavior.scaleHide(FAB, BasicBehavior.DEFAULT_OUT_ANIMATOR_LISTENER);
			}
		}, 500);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The first, second and fourth images follow the same routing as the banner, each
			// guarded by a size check so that a short list ignores the tap.
			case R.id.img_recom_1:
				if (mSpeciallist != null && mSpeciallist.size() > 0) {
					if(mSpeciallist.get(0).getJump_type().equals("outline")){
						Intent intent = new Intent(context, WebViewTitleActivity.class);
						intent.putExtra("url", mSpeciallist.get(0).getAd_href());
						context.startActivity(intent);
					}else{
					intentForType(mSpeciallist.get(0).getJump_type(),mSpeciallist.get(0).getJump_id());
					}
				}
				break;
			case R.id.img_recom_2:
				if (mSpeciallist != null && mSpeciallist.size() > 1) {
					if(mSpeciallist.get(1).getJump_type().equals("outline")){
						Intent intent = new Intent(context, WebViewTitleActivity.class);
						intent.putExtra("url", mSpeciallist.get(1).getAd_href());
						context.startActivity(intent);
					}else{
					intentForType(mSpeciallist.get(1).getJump_type(),mSpeciallist.get(1).getJump_id());
					}
				}
				break;
			// The third image always opens the rescue screen with item 2's ad_href, whatever its
			// jump type is.
			case R.id.img_recom_3:
				if (mSpeciallist != null && mSpeciallist.size() > 2) {
					Intent intent = new Intent(context, EmergencyRescueActivity.class);
					intent.putExtra("url", mSpeciallist.get(2).getAd_href());
					startActivity(intent);
				}
				break;
			case R.id.img_recom_4:
				if (mSpeciallist != null && mSpeciallist.size() > 3) {
					if(mSpeciallist.get(3).getJump_type().equals("outline")){
						Intent intent = new Intent(context, WebViewTitleActivity.class);
						intent.putExtra("url", mSpeciallist.get(3).getAd_href());
						context.startActivity(intent);
					}else{
					intentForType(mSpeciallist.get(3).getJump_type(),mSpeciallist.get(3).getJump_id());
					}
				}
				break;
			// Opens its screen directly, without needing any loaded data.
			case R.id.img_recom_5:
				nextActivity(CheckPeccancyActivity.class);
				break;
			case R.id.fabbtn:
				// Asks listeners to scroll their list back to the top, then hides the button
				// again.
				EventBus.getDefault().post(new MessageEvent("action_list_top"));
				hideFAB();
				break;
			default:
				break;
		}
	}
	/**ViewPage容器**/
	private void initview(){
			// Builds one HomeOFragment per wz_node entry, in tab order, so tab i and page i refer
			// to the same node. Each fragment gets the node id as "id" and the fixed "type" value
			// "1". Fragments are appended to mListFragment, which is created in onCreateView.
			for(int i=0;i<titleList2.size();++i){//titleList2获取的数据
			HomeOFragment mf2 = new HomeOFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", titleList2.get(i).getNode_id());
			bundle.putString("type", "1");
			mf2.setArguments(bundle);
			mListFragment.add(mf2);
		}
		viewpager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mListFragment));
		viewpager.setCurrentItem(0);
		// Keeps up to three pages on each side of the current one alive, so switching nearby tabs
		// does not recreate them.
		viewpager.setOffscreenPageLimit(3);  //预加载页数
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(viewpager.getCurrentItem() != position){
					viewpager.setCurrentItem(position);
				}
				RadioButton modelTv = (RadioButton) radioGroup.getChildAt(position);
				int sw = getResources().getDisplayMetrics().widthPixels;
				// Scrolls the strip so that the selected tab's centre sits at the middle of the
				// screen. On a 1080 px screen tabs are 154 px wide, so tab 5 has left 770 and the
				// offset is 770-540+77=307. Early tabs give negative offsets, which leave the
				// strip at its start.
				int offest = modelTv.getLeft() - sw / 2 + (modelTv.getRight() - modelTv.getLeft()) / 2;
				// 水平滚动控件
				menu_ScrollView.smoothScrollTo(offest, 0);
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					RadioButton rbColor = (RadioButton) radioGroup.getChildAt(i);
					// Every tab is reset, then the selected one is highlighted.
					rbColor.setTextColor(getResources().getColor(R.color.tab_unsel_txt_bg));
					if (i == position){
						rbColor.setTextColor(getResources().getColor(R.color.tab_sel_txt_bg));						
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float offest, int offestPixes) {
				RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
				// The underline moves only once a page has settled (offset 0), not during the
				// drag. It takes the text width and is centred under the tab's text: with left
				// 154, tab width 154 and text 60, the margin is 154+(154-60)/2=201.
				if (offest == 0) {
					int measureText = (int) rb.getPaint().measureText(rb.getText().toString());
					indicatorParams.width = measureText;
					mCurrentCheckedRadioLeft = rb.getLeft();
					int d = (int) mCurrentCheckedRadioLeft + (rb.getRight() - rb.getLeft() - measureText) / 2;
					indicatorParams.setMargins(d, 0, 0, 0);
				}
				indicator.setLayoutParams(indicatorParams);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	private void intentForType(String jump_type,String jump_id){
		// A null jump type does nothing, and so does any value not listed below. Only
		// "articleshow" adds item_index -1, and the list and detail screens get an empty typeName.
		if(jump_type == null)return;
		//articlelist:文章列表；articleshow:文章详情；
		//goodslist:商品列表；goodsshow:商品详情；
		if(jump_type.equals("articlelist")){
			Intent intent1 = new Intent(getActivity(), RaidersListActivity.class);
			intent1.putExtra("typeID",jump_id);
			intent1.putExtra("typeName","");
			startActivity(intent1);
		}else if(jump_type.equals("articleshow")){
			Intent intent1 = new Intent(getActivity(), RaidersDetailsActivity.class);
			intent1.putExtra("typeID",jump_id);
			intent1.putExtra("typeName","");
			intent1.putExtra("item_index",-1);
			startActivity(intent1);
		}else if(jump_type.equals("goodslist")){
			Intent intent1 = new Intent(getActivity(), GoodsListActivity.class);
			intent1.putExtra("typeID",jump_id);
			startActivity(intent1);
		}else if(jump_type.equals("goodsshow")){
			Intent intent1 = new Intent(getActivity(), GoodsDetailsActivity.class);
			intent1.putExtra("typeID",jump_id);
			startActivity(intent1);
		}else if(jump_type.equals("outline")){
			Intent intent1 = new Intent(getActivity(), WebViewTitleActivity.class);
			intent1.putExtra("typeID",jump_id);
			startActivity(intent1);
		}
		
	}
	
	@Subscribe
	public void onMessageEvent(MessageEvent event) {
		if (event.message.equals("action_home_scroll")) {
			// Expands the app bar with animation, which brings the offset back to 0, so
			// onOffsetChanged can post the title-show event if the title was hidden.
			home_appbarlayout.setExpanded(true, true);
		}
	}

	
}
