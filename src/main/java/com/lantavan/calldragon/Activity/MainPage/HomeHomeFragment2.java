/*
 * Drives a home screen with two pull-to-refresh lists: a home feed, whose list carries a header
 * row, and a category article list, with only one of them visible at a time. Creating the view
 * sizes the recommend tiles and sends the home-data (id 1) and menu (id 2) requests; `onSuccess`
 * branches on the same ids to fill the banner, the menu tabs and the five recommend tiles. Picking
 * a menu tab sets `positionMenu` and `typeID`, swaps the visible list and sends request 1 or 3;
 * pull-to-refresh reuses the page fields kept here. Banner, tile and feed clicks go through
 * `jump_type`: `"outline"` opens a web page and every other type goes to `intentForType`. Article
 * screens opened with request code 2001 report like changes through the static
 * `RaidersDetailsActivity.hmtype` map, which `setonActivityResult` copies into both lists.
 */
package com.lantavan.calldragon.Activity.MainPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.Activity.Goods.GoodsListActivity;
import com.lantavan.calldragon.Activity.MainPage.Adapter.ArtListAdapter2;
import com.lantavan.calldragon.Activity.MainPage.Adapter.MenuShowAdapter;
import com.lantavan.calldragon.Activity.MainPage.Adapter.RaidersListAdapter;
import com.lantavan.calldragon.Activity.MainPage.Adapter.TitleListAdapter;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersListActivity;
import com.lantavan.calldragon.Activity.Search.SearchActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.AdFocusBean;
import com.lantavan.calldragon.Model.AdSubjectBean;
import com.lantavan.calldragon.Model.ArtListBean;
import com.lantavan.calldragon.Model.HomeDataBean;
import com.lantavan.calldragon.Model.IndexArticleListBean;
import com.lantavan.calldragon.Model.LikeStuteBean;
import com.lantavan.calldragon.Model.MenuListBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.autoViewPager.HomeAutoSwitchPicHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network calls go through the inherited `doGetRequest` with an integer id, and `onSuccess` and
 * `onFailure` receive that same id back, so ids 1, 3 and 14 below must stay in step with their
 * handlers.
 */
public class HomeHomeFragment2 extends BaseUIFragment {
    protected static final String TAG = "HomePageAcvtivity";
    /**
     * Fields marked with `ViewInject` stay null until `ViewUtils.inject` runs in `onCreateView`,
     * so `init` and every handler rely on that call having happened first.
     */
    @ViewInject(R.id.layout_show_menu)
    LinearLayout layout_show_menu;
    @ViewInject(R.id.menu_show_grid)
    GridView menu_show_grid;
    @ViewInject(R.id.mygridview)
    GridView gridView;
    @ViewInject(R.id.home_raiders)
    PullToRefreshListView home_raiders;
    @ViewInject(R.id.img1)
    TextView img1;
    @ViewInject(R.id.menu_ScrollView)
    HorizontalScrollView menu_ScrollView;
    @ViewInject(R.id.Menu_layout)
    LinearLayout Menu_layout;
    @ViewInject(R.id.tv_close)
    TextView tv_close;
    /**
     * 顶部滑动的图片
     */
    FrameLayout auto_play_pic_container;
    /**
     * Hidden once a non-empty banner list arrives, and the banner container is shown in its place.
     */
    ImageView banner_nullimg;
    @ViewInject(R.id.lv_raiders)
    PullToRefreshListView lv_raiders;
    /**
     * The click handlers map `img_recom_1` to `img_recom_5` onto `mSpeciallist` indexes 0 to 4.
     */
    ImageView img_recom_1, img_recom_2, img_recom_3, img_recom_4, img_recom_5;
    RelativeLayout home_fragment_special;
    LinearLayout home_recom_ll_l, home_recom_ll_c, home_recom_ll_r;
    private View headView;
    /**
     * Replaced on every banner load; the previous holder's root view is taken out of
     * `auto_play_pic_container` first.
     */
    private HomeAutoSwitchPicHolder mAutoSwitchPicHolder;
    /**
     * 自动滑动图片的url列表
     */
    private ArrayList<String> urlList;
    /**
     * Backs the five recommend tiles; `loadforspecial` swaps in the server list, so the size
     * checks in `onClick` see the current count.
     */
    List<AdSubjectBean> mSpeciallist = new ArrayList<AdSubjectBean>();
    /**
     * Adapter of the category list; it is rebuilt with a new `raiderslist` each time a non-home
     * tab is picked.
     */
    ArtListAdapter2 adapter;
    private Context mContext;
    /**
     * Stays null until `initRaiderslist` runs, and `setonActivityResult` checks for that before
     * scanning it.
     */
    List<ArtListBean> raiderslist;
    /**
     * Menu tabs from the home response; the tab strip and the expanded menu grid both show this
     * list.
     */
    List<MenuListBean> titleList;
    List<MenuListBean> titleList2;
    /**
     * Category id of the list on screen, stored by `menuItemtLister` so that pull-to-refresh on
     * `lv_raiders` can ask for the same category again.
     */
    String typeID;
    /**
     * Set in `onCreateView` from the screen width before `init` applies it to the three recommend
     * columns.
     */
    private int recomWidth;
    private int recomHegiht;
    /**
     * Left edge of the tab indicator in dp (`titleWith` × position); it is multiplied by `density`
     * only when animating or scrolling.
     */
    private float mCurrentCheckedRadioLeft = 0;
    /**
     * 列表长度
     */
    private int limit = 10;
    /**
     * 列表页码
     */
    private int page = 1;
    /**
     * Page size and page number for home-feed requests; pull-down sets `page_home` back to 1,
     * pull-up raises it by one.
     */
    private int limit_home = 10;
    /**
     * 列表页码
     */
    private int page_home = 1;

    /**
     * Width of one menu tab in dp; with density 2.0 each tab is 160 px wide.
     */
    private int titleWith = 80;
    /**
     * Index of the chosen tab; `closeMune` shows the home feed when it is 0 and the category list
     * otherwise.
     */
    private int positionMenu = 0;
    /**
     * Adapter of the home feed over `homelists`; case 14 in `onSuccess` also uses it to set the
     * collect state.
     */
    RaidersListAdapter adapterHome;
    List<IndexArticleListBean> homelists = new ArrayList<IndexArticleListBean>();
    /**
     * Pixel density read in `onCreateView`, used when the menu grid is sized and when the
     * indicator moves.
     */
    float density;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment2, null);
        mContext = getActivity();
        ViewUtils.inject(this, view);
        // Starts with the category list hidden, so the home feed is what shows first.
        lv_raiders.setVisibility(View.GONE);
        // 设置自定义的 headerView
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment_top2, null, false);
        // The header becomes row 0 of the home feed, which is why the feed's item click can get a
        // null bean.
        home_raiders.getRefreshableView().addHeaderView(headView);
        // Example: a 1080 px wide screen gives tiles of 1080/3 − 2 = 358 px wide and 358 + 179 =
        // 537 px high.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        recomWidth = width / 3 - 2;
        recomHegiht = recomWidth + recomWidth / 2;
        // Must come after the tile size is computed, because `init` writes `recomWidth` and
        // `recomHegiht` into the layout params.
        init(view);
        // `density` is first needed when the menu data comes back in `onSuccess`, so reading it
        // after `init` is early enough.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        setHeadView(view, 0, "", "小车哎哟", R.drawable.seach, "", this, null);
        // Both requests go out at once; their replies are handled by id in `onSuccess`, in
        // whatever order they arrive.
        getHomeDate();
        getMenuList();
        // Sends clicks on the menu button, close button, search icon and five tiles to this
        // fragment's `onClick`.
        ListenerHelper.bindOnCLickListener(view, this, R.id.title_more, R.id.tv_close, R.id.rightImage
                , R.id.img_recom_1
                , R.id.img_recom_2, R.id.img_recom_3, R.id.img_recom_4, R.id.img_recom_5
        );
        return view;
    }

    private void init(View view) {
        home_fragment_special = (RelativeLayout) view.findViewById(R.id.home_fragment_special);
        home_recom_ll_l = (LinearLayout) view.findViewById(R.id.home_recom_ll_l);
        home_recom_ll_c = (LinearLayout) view.findViewById(R.id.home_recom_ll_c);
        home_recom_ll_r = (LinearLayout) view.findViewById(R.id.home_recom_ll_r);
        img_recom_1 = (ImageView) view.findViewById(R.id.img_recom_1);
        img_recom_2 = (ImageView) view.findViewById(R.id.img_recom_2);
        img_recom_3 = (ImageView) view.findViewById(R.id.img_recom_3);
        img_recom_4 = (ImageView) view.findViewById(R.id.img_recom_4);
        img_recom_5 = (ImageView) view.findViewById(R.id.img_recom_5);
        // Each of the three recommend columns gets the same computed size; the cast requires their
        // parent to be a `LinearLayout`.
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) home_recom_ll_l.getLayoutParams();
        para1.width = recomWidth;
        para1.height = recomHegiht;
        home_recom_ll_l.setLayoutParams(para1);
        LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) home_recom_ll_c.getLayoutParams();
        para2.width = recomWidth;
        para2.height = recomHegiht;
        home_recom_ll_c.setLayoutParams(para2);
        LinearLayout.LayoutParams para3 = (LinearLayout.LayoutParams) home_recom_ll_r.getLayoutParams();
        para3.width = recomWidth;
        para3.height = recomHegiht;
        home_recom_ll_r.setLayoutParams(para3);
        auto_play_pic_container = (FrameLayout) view.findViewById(R.id.auto_play_pic_container);
        banner_nullimg = (ImageView) view.findViewById(R.id.banner_nullimg);
        // The expanded menu overlay starts hidden; only the `title_more` click shows it.
        layout_show_menu.setVisibility(View.GONE);
        // Binds the home-feed adapter and item click before the refresh listener is attached
        // below.
        setArtListData();
        home_raiders.setMode(PullToRefreshBase.Mode.BOTH);
        home_raiders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the inherited `isShowDialog` flag before a pull-started request, as each
                // pull handler does.
                isShowDialog = false;
                page_home = 1;
                // Mode is set back to `BOTH` on each pull-down so that both refresh directions
                // stay enabled.
                home_raiders.setMode(PullToRefreshBase.Mode.BOTH);
                getHomeDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isShowDialog = false;
                page_home++;
                getHomeDate();
            }
        });
        // Same paging scheme for the category list, using `page` and the stored `typeID` in place
        // of the home fields.
        lv_raiders.setMode(PullToRefreshBase.Mode.BOTH);
        lv_raiders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isShowDialog = false;
                page = 1;
                lv_raiders.setMode(PullToRefreshBase.Mode.BOTH);
                getListDate(typeID);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isShowDialog = false;
                page++;
                getListDate(typeID);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closing the menu overlay when the fragment is hidden means it comes back showing the
        // list picked by `positionMenu`.
        if (hidden) {
            closeMune();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Builds the banner from ad URLs taken as they are, with no `picDomain` prefix (unlike
     * `loadforspecial`); a null list changes nothing.
     */
    private void initViewPager(final List<AdFocusBean> templist) {
        if (templist != null) {
            urlList = new ArrayList<String>();
            if (templist != null && templist.size() > 0) {
                banner_nullimg.setVisibility(View.GONE);
                auto_play_pic_container.setVisibility(View.VISIBLE);
                for (int i = 0; i < templist.size(); i++) {
                    AdFocusBean bean = templist.get(i);
                    String pic = templist.get(i).getAd_url();
                    urlList.add(pic);
                }
            }
            // Removes the old holder's view first, so repeated loads do not stack banners in the
            // container.
            if (mAutoSwitchPicHolder != null) {
                auto_play_pic_container.removeView(mAutoSwitchPicHolder.getRootView());
            }
            mAutoSwitchPicHolder = new HomeAutoSwitchPicHolder(mContext);
            View autoPlayPicView = mAutoSwitchPicHolder.getRootView();

            auto_play_pic_container.addView(autoPlayPicView);

            // 初始化控制变量
            mAutoSwitchPicHolder.initType(0);

            // 设置图片数据
            mAutoSwitchPicHolder.setData(urlList);
            // A click position indexes `templist`, the same list the URLs came from in the same
            // order, so each picture matches its ad.
            mAutoSwitchPicHolder.setOnItemClickListener(new HomeAutoSwitchPicHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (templist.get(position).getJump_type().equals("outline")) {
                        Intent intent = new Intent(getActivity(), WebViewTitleActivity.class);
                        intent.putExtra("url", templist.get(position).getAd_href());
                        startActivity(intent);
                    } else {
                        intentForType(templist.get(position).getJump_type(), templist.get(position).getJump_id());
                    }
                }

            });
        }


    }

    /**
     * Every call drops the old items and adapter, so a newly picked category starts from an empty
     * list until request 3 returns.
     */
    private void initRaiderslist() {
        raiderslist = new ArrayList<ArtListBean>();
        adapter = new ArtListAdapter2(getActivity(), raiderslist, this);
        lv_raiders.setAdapter(adapter);
        lv_raiders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArtListBean bean = (ArtListBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, RaidersDetailsActivity.class);
                intent.putExtra("typeID", bean.getArticle_id());
                // Request code 2001 makes `setonActivityResult` copy the like state back into the
                // lists afterwards.
                startActivityForResult(intent, 2001);

            }
        });
    }

    /**
     * Request 1 with the home page size and page; `onSuccess` case 1 handles the reply.
     */
    void getHomeDate() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("limit", limit_home);
        obj.put("page", page_home);
        doGetRequest(1, UrlManager.homePageData, obj);
    }

    /**
     * Request 2 takes no parameters; its reply has no branch in `onSuccess`.
     */
    void getMenuList() {
        doGetRequest(2, UrlManager.menuList, null);
    }

    /**
     * Request 3: the category id goes into the `artlist` URL pattern through `String.format`, and
     * paging comes from the `page` and `limit` fields.
     */
    void getListDate(String typeID) {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("limit", limit);
        obj.put("page", page);
        doGetRequest(3, String.format(UrlManager.artlist, typeID), obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // Only successful results reach the switch; a failed result stops the matching spinner and
        // shows the server's message instead.
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    // Stops the pull spinner first, so it ends even when every section below is
                    // empty.
                    home_raiders.onRefreshComplete();
                    HomeDataBean dataBean = result.getBeanWithDataName("data", HomeDataBean.class);
                    // Each section is refreshed only when its list is non-empty, so an empty
                    // section keeps what it showed before.
                    if (dataBean.getJiaodian() != null && dataBean.getJiaodian().size() != 0) {//焦点图
                        initViewPager(dataBean.getJiaodian());
                    }
                    if (dataBean.getTop_node() != null && dataBean.getTop_node().size() != 0) {//菜单
                        titleList = dataBean.getTop_node();
                        setMenuGridView();
                    }
                    if (dataBean.getHuodong() != null && dataBean.getHuodong().size() != 0) {//专题列表图
                        loadforspecial(dataBean.getHuodong());
                    }
                    break;
                case 3:
                    lv_raiders.onRefreshComplete();
                    List<ArtListBean> artListBean = result.getListBean("data", ArtListBean.class);
                    if (artListBean != null && artListBean.size() != 0) {
                        // Page 1 replaces the list and later pages append; an empty reply leaves
                        // both the list and the adapter unchanged.
                        if (page == 1)
                            raiderslist.clear();
                        raiderslist.addAll(artListBean);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 13:
                    Gson gson = new Gson();
                    LikeStuteBean bean = gson.fromJson(result.getResultString(), LikeStuteBean.class);
                    break;
                case 14:
                    Gson gson1 = new Gson();
                    LikeStuteBean bean1 = gson1.fromJson(result.getResultString(), LikeStuteBean.class);
                    // A data value of 1 means the item is now collected; any other value is
                    // treated as uncollected, and the home adapter's flag is set to match.
                    if (bean1.getData() == 1) {
                        ToastUtil.show(mContext, "收藏成功");
                        adapterHome.setPoint(true);
                    } else {
                        ToastUtil.show(mContext, "取消收藏成功");
                        adapterHome.setPoint(false);
                    }
                    break;

            }
        } else {
            if (requestId == 1) {
                home_raiders.onRefreshComplete();
            } else if (requestId == 3) {
                lv_raiders.onRefreshComplete();
            }
            // Uses the inherited `context`, and shows the server's error text for every failed
            // request id.
            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opening the menu overlay hides both lists and the tab strip; `closeMune` or a menu
            // pick brings them back.
            case R.id.title_more://显示菜单
                layout_show_menu.setVisibility(View.VISIBLE);
                home_raiders.setVisibility(View.GONE);
                lv_raiders.setVisibility(View.GONE);
                Menu_layout.setVisibility(View.GONE);
                break;
            case R.id.img_recom_1:
                // Each tile checks that `mSpeciallist` has an entry at its index before reading
                // it, so a short server list leaves the extra tiles doing nothing.
                if (mSpeciallist != null && mSpeciallist.size() > 0) {
                    // `"outline"` entries open their `ad_href` in a web view, and other jump types
                    // are routed by `intentForType`.
                    if (mSpeciallist.get(0).getJump_type().equals("outline")) {
                        Intent intent = new Intent(context, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(0).getAd_href());
                        context.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(0).getJump_type(), mSpeciallist.get(0).getJump_id());
                    }
                }
                break;
            case R.id.img_recom_2:
                if (mSpeciallist != null && mSpeciallist.size() > 1) {
                    if (mSpeciallist.get(1).getJump_type().equals("outline")) {
                        Intent intent = new Intent(context, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(1).getAd_href());
                        context.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(1).getJump_type(), mSpeciallist.get(1).getJump_id());
                    }
                }
                break;
            case R.id.img_recom_4:
                if (mSpeciallist != null && mSpeciallist.size() > 3) {
                    if (mSpeciallist.get(3).getJump_type().equals("outline")) {
                        Intent intent = new Intent(context, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(3).getAd_href());
                        context.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(3).getJump_type(), mSpeciallist.get(3).getJump_id());
                    }
                }
                break;
            case R.id.img_recom_3:
                if (mSpeciallist != null && mSpeciallist.size() > 2) {
                    if (mSpeciallist.get(2).getJump_type().equals("outline")) {
                        Intent intent = new Intent(context, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(2).getAd_href());
                        context.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(2).getJump_type(), mSpeciallist.get(2).getJump_id());
                    }
                }
                break;
            case R.id.img_recom_5:
                if (mSpeciallist != null && mSpeciallist.size() > 4) {
                    if (mSpeciallist.get(4).getJump_type().equals("outline")) {
                        Intent intent = new Intent(context, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(4).getAd_href());
                        context.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(4).getJump_type(), mSpeciallist.get(4).getJump_id());
                    }
                }
                break;
            case R.id.rightImage:
                nextActivity(SearchActivity.class);
                break;
            case R.id.tv_close:
                closeMune();
                break;
        }
    }

    /**
     * Brings back the list chosen by `positionMenu` and the tab strip, as the counterpart of the
     * `title_more` click.
     */
    private void closeMune() {
        layout_show_menu.setVisibility(View.GONE);
        if (positionMenu == 0) {
            home_raiders.setVisibility(View.VISIBLE);
            lv_raiders.setVisibility(View.GONE);
        } else {
            home_raiders.setVisibility(View.GONE);
            lv_raiders.setVisibility(View.VISIBLE);
        }
        Menu_layout.setVisibility(View.VISIBLE);
    }

    private void setArtListData() {
        adapterHome = new RaidersListAdapter(getActivity(), homelists, this);
        home_raiders.setAdapter(adapterHome);
        // Header rows give a null item, so the early return stops a click on the banner header
        // from going anywhere.
        home_raiders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexArticleListBean bean = (IndexArticleListBean) parent.getItemAtPosition(position);
                if (bean == null) {
                    return;
                }
                if (bean.getJump_type().equals("outline")) {
                    Intent intent = new Intent(getActivity(), WebViewTitleActivity.class);
                    intent.putExtra("url", bean.getAd_href());
                    startActivity(intent);
                } else {
                    intentForType(bean.getJump_type(), bean.getJump_id());
                }
            }
        });
    }

    private void setMenuGridView() {
        // Lays the tabs out in one row of fixed-width columns; for example 5 tabs at density 3.0
        // give 240 px columns in a 1200 px grid, which the horizontal scroll view lets the user
        // scroll.
        int size = titleList.size();
        int gridviewWidth = (int) (titleWith * size * density);
        int itemWidth = (int) (titleWith * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
        TitleListAdapter adapter = new TitleListAdapter(getActivity(), titleList);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The animation must run before `positionMenu` changes and before the request goes
                // out, because it starts from the indicator's previous left edge.
                showMenuAnimation(position);
                positionMenu = position;
                MenuListBean bean = (MenuListBean) parent.getItemAtPosition(position);
                menuItemtLister(bean);
            }
        });
        // The overlay grid shows the same `titleList` and handles clicks the same way as the tab
        // strip, so both keep the indicator and `positionMenu` in step.
        MenuShowAdapter menuShowAdapter = new MenuShowAdapter(getActivity(), titleList);
        menu_show_grid.setAdapter(menuShowAdapter);
        menu_show_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        menu_show_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMenuAnimation(position);
                positionMenu = position;
                MenuListBean bean = (MenuListBean) parent.getItemAtPosition(position);
                menuItemtLister(bean);
            }
        });
    }

    private void menuItemtLister(MenuListBean bean) {
        // Resets the category page so the next request 3 loads page 1 and replaces the list.
        page = 1;
        layout_show_menu.setVisibility(View.GONE);
        Menu_layout.setVisibility(View.VISIBLE);
        // A `"home"` tab shows the home feed again and requests it with the current `page_home`;
        // any other type opens the category list for its `jump_id`.
        if (bean.getJump_type().equals("home")) {
            lv_raiders.setVisibility(View.GONE);
            home_raiders.setVisibility(View.VISIBLE);
            getHomeDate();
        } else {
            lv_raiders.setVisibility(View.VISIBLE);
            home_raiders.setVisibility(View.GONE);
            // A new adapter is created before `typeID` is stored and the request is sent, so the
            // reply fills the fresh list.
            initRaiderslist();
            typeID = bean.getJump_id();
            getListDate(bean.getJump_id());

        }

    }

    private void loadforspecial(List<AdSubjectBean> list) {
        // Keeps the list for the tile click handlers even when it is empty; only the image loading
        // below depends on its size.
        mSpeciallist = list;
        if (list != null && list.size() > 0) {
            // Once the list is non-empty, each slot is filled only when the list has an entry for it.
            ImageTool.displayWithLoadingImage((Activity) context, img_recom_1, UrlManager.picDomain + list.get(0).getAd_url(), R.drawable.home_atr);
            if (list.size() > 1)
                ImageTool.displayWithLoadingImage((Activity) context, img_recom_2, UrlManager.picDomain + list.get(1).getAd_url(), R.drawable.home_atr);
            if (list.size() > 2)
                ImageTool.displayWithLoadingImage((Activity) context, img_recom_3, UrlManager.picDomain + list.get(2).getAd_url(), R.drawable.home_atr);
            if (list.size() > 3)
                ImageTool.displayWithLoadingImage((Activity) context, img_recom_4, UrlManager.picDomain + list.get(3).getAd_url(), R.drawable.home_atr);
            if (list.size() > 4)
                ImageTool.displayWithLoadingImage((Activity) context, img_recom_5, UrlManager.picDomain + list.get(4).getAd_url(), R.drawable.home_atr);
        }
    }

    private void showMenuAnimation(int position) {
        AnimationSet animationSet = new AnimationSet(true);
        // Moves the indicator from the old pixel position to the new one: with density 2.0, going
        // from tab 1 to tab 3 moves it from 160 px to 480 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft * density, titleWith * position * density, 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(false);
        // Without this fill the indicator would jump back to its layout position once the 100 ms
        // animation ended.
        animationSet.setFillAfter(true); //True:图片停在动画结束位置
        //设置动画时间
        animationSet.setDuration(100);
        img1.startAnimation(animationSet);
        mCurrentCheckedRadioLeft = titleWith * position;
        // Scrolls so the chosen tab sits one tab width from the left: tab 3 at density 2.0 gives
        // 240 × 2 − 160 = 320 px.
        menu_ScrollView.smoothScrollTo((int) ((int) mCurrentCheckedRadioLeft * density - (titleWith * density)), 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delegates so the like-state sync can also be started from outside this method.
        setonActivityResult(requestCode, resultCode, data);
    }

    public void setonActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores `resultCode`; it only reads the static `hmtype` map, and does nothing when that
        // map has no `typeID` entry.
        if (requestCode == 2001) {
            Object typeIDObject = RaidersDetailsActivity.hmtype.get("typeID");
            if (typeIDObject != null) {
                String typeID = (String) RaidersDetailsActivity.hmtype.get("typeID");
                // The unboxing casts require the map to hold a `Boolean` and an `Integer` under
                // these keys whenever `typeID` is present.
                boolean Is_like = (boolean) RaidersDetailsActivity.hmtype.get("Is_like");
                int like_count = (int) RaidersDetailsActivity.hmtype.get("like_count");
                if (homelists != null) {
                    for (int i = 0; i < homelists.size(); i++) {
                        // Home items match on `jump_id` and category items on `article_id`; every
                        // match is updated, so duplicates stay consistent.
                        if (homelists.get(i).getJump_id().equals(typeID)) {
                            homelists.get(i).setIs_like(Is_like);
                            homelists.get(i).setLike_count(like_count);
                        }
                    }
                    adapterHome.notifyDataSetChanged();
                }
                // `raiderslist` and `adapter` are created together in `initRaiderslist`, so a
                // non-null list means the adapter exists too.
                if (raiderslist != null) {
                    for (int i = 0; i < raiderslist.size(); i++) {
                        if (raiderslist.get(i).getArticle_id().equals(typeID)) {
                            raiderslist.get(i).setIs_like(Is_like);
                            raiderslist.get(i).setInit_like_count(like_count);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void intentForType(String jump_type, String jump_id) {
        // Maps a jump type to its target screen; a null or unknown type opens nothing, and only
        // `"articleshow"` starts a screen for result with code 2001.
        if (jump_type != null) {
            if (jump_type.equals("articlelist")) {
                Intent intent = new Intent(getActivity(), RaidersListActivity.class);
                intent.putExtra("typeID", jump_id);
                startActivity(intent);
            } else if (jump_type.equals("articleshow")) {
                Intent intent = new Intent();
                intent.putExtra("typeID", jump_id);
                nextActivityForResult(intent, RaidersDetailsActivity.class, 2001);
            } else if (jump_type.equals("goodslist")) {
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("typeID", jump_id);
                startActivity(intent);
            } else if (jump_type.equals("goodsshow")) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("typeID", jump_id);
                startActivity(intent);
            } else if (jump_type.equals("outline")) {
                Intent intent = new Intent(getActivity(), WebViewTitleActivity.class);
                intent.putExtra("typeID", jump_id);
                startActivity(intent);
            }
        }

    }

}
