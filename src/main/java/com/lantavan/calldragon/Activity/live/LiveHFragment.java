package com.lantavan.calldragon.Activity.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.live.Adapter.LiveHListAdapter;
import com.lantavan.calldragon.Activity.live.Adapter.LiveViewPagerAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Eventbus_model.LiveHDataEvent;
import com.lantavan.calldragon.Model.LiveHData;
import com.lantavan.calldragon.Model.LiveListData;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;
import com.lantavan.calldragon.View.LoadMoreRecyclerView;
import com.lantavan.calldragon.View.SwipeRefreshLayoutCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Live tab fragment: a strip of preview tabs over a ViewPager, and a paged list below. It is
 * filled from request id 1 or from LiveHDataEvent.
 */
public class LiveHFragment extends BaseUIFragment {

    @ViewInject(R.id.live_appbarlayout)
    AppBarLayout appbarlayout;

    @ViewInject(R.id.lv_live)
    LoadMoreRecyclerView lv_live;

    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayoutCompat refresh_layout;

    @ViewInject(R.id.null_view)
    RelativeLayout null_view;

    @ViewInject(R.id.viewpPager_live)
    ViewPager viewpPager_live;

    @ViewInject(R.id.live_menu)
    LinearLayout mlive_menu;

    @ViewInject(R.id.live_h_fragment_liveview_top)
    LinearLayout live_h_fragment_liveview_top;

    private Activity mContext;
    private int screenWidth;

    private LinearLayoutManager linearLayoutManager;
    private ArrayList<View> listViews = null;
    private ArrayList<ImageView> listImgViews = null;
    private ArrayList<TextView> listTextViews = null;

    private int page = 1;
    LiveHListAdapter adapter = null;
    LiveViewPagerAdapter viewAdapter = null;

    private boolean isFirstLoad = true;

    String typeID;

    private boolean bPermission = false;
    private final int WRITE_PERMISSION_REQ_CODE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, but injection runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_h_fragment, container, false);
        }
        ViewUtils.inject(this, rootView);

        mContext = getActivity();
        // Paired with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refresh_layout.setColorSchemeResources(
                R.color.tab_sel_txt_bg);

        // A false result only means a request was issued; the user's answer arrives later.
        bPermission = checkPublishPermission();

        screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() - ViewTools.dip2px(mContext, 20);

        page = 1;
        typeID = "1";

        initView();

        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        if (isVisible && isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void initView() {

        linearLayoutManager = new LinearLayoutManager(lv_live.getContext());
        // 设置线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // 将线性布局设置到recyclerview上
        lv_live.setLayoutManager(linearLayoutManager);
        // Row size changes do not resize the RecyclerView. Turning off change animations keeps
        // notify refreshes from cross-fading rows.
        lv_live.setHasFixedSize(true);
        ((SimpleItemAnimator) lv_live.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // Load-more stays off until a page with at least 10 items arrives.
        lv_live.setAutoLoadMoreEnable(false);

        // Both lists exist before any request or event, since onSuccess and the event handler
        // clear and append to them.
        liveAlist = new ArrayList<LiveListData>();
        livelist = new ArrayList<LiveListData>();

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts at page 1, which makes onSuccess clear both lists.
                page = 1;
                getDateList(typeID);
            }
        });

        lv_live.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is only incremented when the delayed runnable runs, 1000 ms after load-more
                // fires.
                lv_live.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getDateList(typeID);
                    }
                }, 1000);
            }
        });

        // 只有AppBarLayout完全展开时才允许下拉刷新
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; it is negative while
                // collapsing. Refresh is allowed only at 0, so the pull gesture expands the app
                // bar first.
                if (verticalOffset >= 0) {
                    refresh_layout.setEnabled(true);
                } else {
                    refresh_layout.setEnabled(false);
                }
            }
        });
    }

    private void init() {
        // A null or empty preview list hides the whole top area instead of building tabs.
        if (liveAlist != null && liveAlist.size() > 0) {

            setLiveTopMenuView(liveAlist);
        }

        else {
            Log.e("xiaoche", "没直播预告");
            live_h_fragment_liveview_top.setVisibility(View.GONE);
        }

    }

    private void setLiveTopMenuView(List<LiveListData> titleList) {

        if (listImgViews == null) {
            listImgViews = new ArrayList<ImageView>();
        } else {
            listImgViews.clear();
        }

        if (listTextViews == null) {
            listTextViews = new ArrayList<TextView>();
        } else {
            listTextViews.clear();
        }

        // Clears the old tabs so a rebuild does not append to them.
        mlive_menu.removeAllViews();

        for (int i = 0; i < titleList.size(); i++) {

            final View view = LayoutInflater.from(mContext).
                    inflate(R.layout.live_h_fragment_list_topmenu_item, null);

            ImageView live_h_live_top_select_img = (ImageView) view.findViewById(R.id.live_h_live_top_select_img);
            View indicator = view.findViewById(R.id.indicator);

            TextView live_h_live_top_tv = (TextView) view.findViewById(R.id.live_h_live_top_tv);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(

                    LinearLayout.LayoutParams.WRAP_CONTENT,

                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Each tab gets an equal share of the width, with integer division dropping the
            // remainder. For example, 1080 px across 4 items gives 270 px each. init only calls
            // this with a non-empty list, so the size is never zero.
            params.width = screenWidth / titleList.size();

            if (i == 0) {
                live_h_live_top_tv.setTextColor(mContext.getResources().getColor(R.color.tab_sel_txt_bg));
                live_h_live_top_select_img.setImageResource(R.drawable.live_time_sel);
            } else {
                live_h_live_top_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                live_h_live_top_select_img.setImageResource(R.drawable.live_time_unsel);
            }
            // The tag is the tab's index. The click listener turns it back into a pager position,
            // and onPageSelected relies on listTextViews and listImgViews being in the same order
            // as the pages.
            live_h_live_top_tv.setTag(i);
            listTextViews.add(live_h_live_top_tv);

            live_h_live_top_select_img.setTag(i);
            listImgViews.add(live_h_live_top_select_img);
            live_h_live_top_select_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int position = (int) v.getTag();
                    viewpPager_live.setCurrentItem(position);

                }
            });

            String time = DensityUtil.timeStamp3Date(titleList.get(i).live_time);
            live_h_live_top_tv.setText(time);
            view.setLayoutParams(params);
            view.setTag(i);
            //绑定view
            mlive_menu.addView(view);

        }

        initListViews(titleList);

    }


    private void initListViews(final List<LiveListData> titleList) {

        if (listViews == null) {
            listViews = new ArrayList<View>();
        } else {
            // Old pages are removed before the list is cleared, so the rebuilt pager holds only
            // the new views.
            viewpPager_live.removeAllViews();
            listViews.clear();
        }


        for (int i = 0; i < titleList.size(); i++) {

            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.live_h_fragment_list_top_sel, null);

            final ImageView live_h_live_top_img = (ImageView) view.findViewById(R.id.live_h_live_top_img);
            final TextView live_h_live_top_note_tv = (TextView) view.findViewById(R.id.live_h_live_top_note_tv);
            final TextView live_h_live_top_name_tv = (TextView) view.findViewById(R.id.live_h_live_top_name_tv);
            TextView live_h_live_top_time_tv = (TextView) view.findViewById(R.id.live_h_live_top_time_tv);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(

                    LinearLayout.LayoutParams.WRAP_CONTENT,

                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Pages reserve 10 dp before dividing. For example, with 1080 px, 30 px for the 10 dp
            // and 2 items, each page is 525 px wide.
            params.width = (screenWidth - ViewTools.dip2px(mContext, 10)) / titleList.size();

            // Every URL field here gets "http:" prepended, the same as play_url, share_url and
            // cover_image below.
            ImageTool.displayWithLoadingImage((Activity) context, live_h_live_top_img, "http:" + titleList.get(i).trailers_images,
                    R.drawable.home_atrlist);
            String time = "时间：" + DensityUtil.timeStamp4Date(titleList.get(i).live_time);
            live_h_live_top_time_tv.setText(time);
            live_h_live_top_name_tv.setText(titleList.get(i).title);
            live_h_live_top_note_tv.setText(titleList.get(i).description);

            view.setLayoutParams(params);
            view.setTag(i);
            // The page id is set to its index so the click handler can look the item up with
            // v.getId(). The index is only valid against the titleList captured for this pass.
            view.setId(i);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, LiveDetailActivity.class);

                    String url = "http:" + titleList.get(v.getId()).play_url;

                    String media_type = "videoondemand";
                    String decode_type = "software";

                    Log.d("xiaoche", "live_url = " + url);
                    Log.d("xiaoche", "decode_type = " + decode_type);
                    intent.putExtra("roomid", titleList.get(v.getId()).room_id);
                    intent.putExtra("cid", titleList.get(v.getId()).cid);
                    intent.putExtra("media_type", media_type);
                    intent.putExtra("decode_type", decode_type);
                    intent.putExtra("videoPath", url);

                    intent.putExtra("description", titleList.get(v.getId()).description);
                    intent.putExtra("title", titleList.get(v.getId()).title);
                    intent.putExtra("share_url", "http:" + titleList.get(v.getId()).share_url);
                    intent.putExtra("share_img", "http:" + titleList.get(v.getId()).cover_image);
                    intent.putExtra("name", titleList.get(v.getId()).name);
                    intent.putExtra("live_id", titleList.get(v.getId()).id);
                    intent.putExtra("goods", titleList.get(v.getId()).relation_goods);

                    mContext.startActivity(intent);

                }
            });

            listViews.add(view);

        }

        initViewPager(titleList);

    }

    private void initViewPager(final List<LiveListData> titleList) {

        // The adapter is created once; later passes only swap its view list.
        if (viewAdapter == null) {
            viewAdapter = new LiveViewPagerAdapter(listViews);
            viewpPager_live.setAdapter(viewAdapter);
        } else {
            viewAdapter.setListViews(listViews);
        }

        // Resets to the first page to match tab 0, which is drawn as selected.
        viewpPager_live.setCurrentItem(0);

        viewpPager_live.clearOnPageChangeListeners();

        viewpPager_live.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

                // This also runs for tab clicks, which call setCurrentItem themselves. The check
                // avoids setting the same item twice.
                if (viewpPager_live.getCurrentItem() != position) {
                    viewpPager_live.setCurrentItem(position);
                }

                // listImgViews and listTextViews are filled in the same loop, so they are always
                // the same size.
                if (listImgViews == null || listImgViews.size() <= 0) {
                    return;
                }
                for (int i = 0; i < listImgViews.size(); i++) {

                    if (i == position) {
                        listTextViews.get(i).setTextColor(mContext.getResources().getColor(R.color.tab_sel_txt_bg));
                        listImgViews.get(i).setImageResource(R.drawable.live_time_sel);
                    } else {
                        listTextViews.get(i).setTextColor(mContext.getResources().getColor(R.color.gray));
                        listImgViews.get(i).setImageResource(R.drawable.live_time_unsel);
                    }
                }

            }
        });
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);

        // Request id 1 is the list request sent by getDateList. A failed load stops auto
        // load-more.
        if (requestId == 1) {
            lv_live.setAutoLoadMoreEnable(false);
            refresh_layout.setRefreshing(false);

        }
        ToastUtil.show(mContext, result.getErrorMessage());

    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);

        if (result.isSuccess()) {

            switch (requestId) {
                case 1:

                    // A null data bean shows the empty view and hides the list.
                    LiveHData dataBean = result.getBeanWithDataName("data", LiveHData.class);

                    if (dataBean != null) {
                        lv_live.setVisibility(View.VISIBLE);

                        // Page 1 replaces both lists. Later pages append to livelist and also to
                        // liveAlist.
                        if (page == 1) {

                            livelist.clear();
                            liveAlist.clear();
                        }

                        ArrayList<LiveListData> live = getLiveTitleTag(dataBean.live);

                        livelist.addAll(live);

                        liveAlist.addAll(dataBean.livepreview);

                        // The adapter keeps the livelist reference, so later addAll calls show up
                        // after a notify. The top strip is rebuilt here only when the adapter
                        // already exists and page is 1.
                        if (adapter == null) {
                            adapter = new LiveHListAdapter(mContext, livelist, this);
                            lv_live.setAdapter(adapter);

                        } else {
                            if (page == 1) {
                                init();
                                lv_live.notifyRerfresh();
                            } else {
                                adapter.notifyItemRangeInserted(livelist.size() - live.size(), live.size());
                            }
                        }

                        // Ends the load-more state whether or not more pages follow.
                        lv_live.notifyMoreFinish(false);
                        // A page of 10 or more items turns auto load-more on. A shorter page
                        // leaves the setting as it was.
                        if (dataBean.live.size() >= 10) {
                            lv_live.setAutoLoadMoreEnable(true);
                        }
                        // The refresh spinner is stopped on both the data and no-data paths.
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                    } else {
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        null_view.setVisibility(View.VISIBLE);

                        lv_live.setVisibility(View.GONE);
                    }

                    break;


            }

        } else {

            if (requestId == 1) {
                lv_live.setAutoLoadMoreEnable(false);
            }

            ToastUtil.show(context, result.getErrorMessage());
        }

    }

    /**
     * apptoken is sent only when a user is logged in. live_code falls back to an empty string from
     * preferences. tab is always "1". No progress dialog is shown for this request.
     */
    void getDateList(String typeID) {

        Map<String, Object> obj = new HashMap<String, Object>();

        if (MyApplication.userInfoBean != null) {
            obj.put("apptoken", MyApplication.getTrace());
        }

        obj.put("live_code", MyApplication.getInstance().preferencesHelper.getString("livecode", ""));
        obj.put("tab", "1");
        obj.put("page", page);

        setShowDialog(false);
        doGetRequest(1, UrlManager.LiveTabList, obj);
    }

    ArrayList<LiveListData> liveAlist;
    ArrayList<LiveListData> livelist;

    /**
     * Preview items are appended without clearing. The live list is cleared only when page is 1.
     */
    @Subscribe
    public void onLiveDataListEvent(LiveHDataEvent eventData) {
        if (eventData != null) {
            // Creates the preview list if initView has not done so yet.
            if (liveAlist == null) {
                liveAlist = new ArrayList<LiveListData>();
            }

            liveAlist.addAll(eventData.liveAlist);

            init();

            if (page == 1) {
                livelist.clear();
            }

            ArrayList<LiveListData> live = getLiveTitleTag(eventData.livelist);

            livelist.addAll(live);

            lv_live.setVisibility(View.VISIBLE);

            if (adapter == null) {
                adapter = new LiveHListAdapter(mContext, livelist, this);
                lv_live.setAdapter(adapter);
            } else {
                if (page == 1) {
                    lv_live.notifyRerfresh();
                } else {
                    adapter.notifyItemInserted(adapter.getItemCount());
                }
            }

            lv_live.notifyMoreFinish(false);
            if (eventData.livelist.size() >= 10) {
                lv_live.setAutoLoadMoreEnable(true);
            }

        } else {
            null_view.setVisibility(View.VISIBLE);
            lv_live.setVisibility(View.GONE);
        }
    }

    // 标记状态为2和3的第一条数据
    private ArrayList<LiveListData> getLiveTitleTag(ArrayList<LiveListData> lives) {
        // The list is changed in place and returned as the same object. Only an item whose
        // haveFirst is empty is marked. If the first status "2" item is already "1", the next
        // status "2" item with an empty value gets marked. status and haveFirst must not be null
        // here, or equals throws.
        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).status.equals("2")) {
                if (lives.get(i).haveFirst.equals("")) {
                    lives.get(i).haveFirst = "1";
                    break;
                }
            }
        }

        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).status.equals("3")) {
                if (lives.get(i).haveFirst.equals("")) {
                    lives.get(i).haveFirst = "1";
                    break;
                }
            }
        }

        return lives;
    }

    /**
     * 检查存储卡、相机和手机状态权限
     *
     * @return true有权限，false无权限
     */
    private boolean checkPublishPermission() {
        // Below API 23, permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permissions = new ArrayList<String>();

        // WRITE_EXTERNAL_STORAGE
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // CAMERA
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        // READ_PHONE_STATE
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);

        }

        // All missing permissions are requested together under code 100. The method returns before
        // the user answers.
        if (permissions.size() != 0) {
            ActivityCompat.requestPermissions(mContext,
                    permissions.toArray(new String[0]),
                    WRITE_PERMISSION_REQ_CODE);
            return false;
        }

        return true;
    }
}
