/*
 * A RecyclerView adapter that draws a home screen as exactly two full-width rows: a top row with a
 * tab menu, an auto-switching banner and five recommendation images, and a bottom row whose tab
 * menu is linked to a ViewPager of one HomeOFragment per tab. Both rows are filled from
 * resultData. The top row reads the entry at its own position, while the bottom row always reads
 * entry 0's wz_node list. Banner and image taps either open WebViewTitleActivity for the "outline"
 * jump type or go through intentForType. The banner URLs, the recommendation list and the fragment
 * list are adapter fields, so each bind replaces what the previous bind stored.
 */
package com.lantavan.calldragon.Activity.MainPage.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.Activity.Goods.GoodsListActivity;
import com.lantavan.calldragon.Activity.MainPage.HomeOFragment;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersListActivity;
import com.lantavan.calldragon.Model.AdFocusBean;
import com.lantavan.calldragon.Model.AdSubjectBean;
import com.lantavan.calldragon.Model.HomeRecylerViewDataBean;
import com.lantavan.calldragon.Model.MenuListBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;
import com.lantavan.calldragon.View.CustomViewpager;
import com.lantavan.calldragon.View.autoViewPager.HomeAutoSwitchPicHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one MainActivity, which it uses both as the context for views and intents and as the
 * source of the support FragmentManager for the bottom pager. The recommendation sizes are
 * computed once, in the constructor, from the screen width at that moment.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FeedAdapter";
    public static final int TYPE_TOP = 1;
    public static final int TYPE_BOTTOM = 2;
    /**
     * Width of one menu tab in dp. It matches the 80 dp width given to each radio button, and
     * selectModel multiplies it by the tab index to get a scroll position.
     */
    private int titleWith = 80;
    private float mCurrentCheckedRadioLeft = 0;
    private int positionMenu = 0;
    /**
     * Width of one tenth of the screen minus 3 px, used as the unit for the recommendation
     * columns.
     */
    private int recomWidth;
    /**
     * Column height for all three recommendation columns, derived from recomWidth.
     */
    private int recomHegiht;
    float density;
    private MainActivity mContext;
    private ArrayList<String> urlList;
    private List<MenuListBean> list;
    private List<MenuListBean> list2;
    private List<HomeRecylerViewDataBean> resultData;
    /**
     * Current recommendation items. The click handlers read this field when a tap happens, not
     * when they are attached.
     */
    private List<AdSubjectBean> mSpeciallist = new ArrayList<>();
    /**
     * Pages for the bottom ViewPager. The list is created once and then cleared and refilled on
     * each bottom bind, and MyPagerAdapter reads it live.
     */
    private List<Fragment> mListFragment;

    /**
     * For a 1080 px wide screen: recomWidth = 1080 / 10 - 3 = 105 and recomHegiht = 105 * 4 * 16 /
     * 15 = 448, using integer division throughout. The columns are then 420, 315 and 315 px wide,
     * 30 px short of the full width.
     */
    public FeedAdapter(MainActivity context, List<HomeRecylerViewDataBean> data) {
        this.resultData = data;
        this.mContext = context;
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        recomWidth = width / 10 - 3;
        recomHegiht = recomWidth * 4 * 16 / 15;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType only ever returns TYPE_TOP or TYPE_BOTTOM, so the null default branch is
        // not reached through the normal RecyclerView flow.
        switch (viewType) {
            case TYPE_TOP:
                Log.e("error", "viewholder is TYPE_TOP");
                holder = new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_h_fragment_top, parent, false));
                break;
            case TYPE_BOTTOM:
                Log.e("error", "viewholder is TYPE_BOTTOM");
                holder = new BottomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_h_fragment_bottom, parent, false));
                break;
            default:
                Log.d("error", "viewholder is null");
                holder = null;
        }
        return holder;
    }

    /**
     * Only ITEM_TYPE_TOP maps to the top row; every other value, including unknown ones, becomes the
     * bottom row. resultData needs an entry for each position up to getItemCount() - 1.
     */
    @Override
    public int getItemViewType(int position) {
        return (resultData.get(position).getItemType() == HomeRecylerViewDataBean.ITEM_TYPE_TOP) ? TYPE_TOP : TYPE_BOTTOM;
    }

    /**
     * Only a GridLayoutManager is touched. Both row types are given the full span count, so each
     * row fills a whole line of the grid. The final return of 1 is reached only for a type other
     * than the two this adapter produces.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_TOP:
                        case TYPE_BOTTOM:
                            return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("xiaoche", "RecyclerView的adapter,position=" + position);
        // Dispatch is by holder class rather than by view type. A null holder therefore matches
        // neither branch and is skipped.
        if (holder instanceof TopHolder) {
            Log.e("xiaoche", "RecyclerView的adapter,TopHolder=" + holder);
            bindTypeTop((TopHolder) holder, position);
        } else if (holder instanceof BottomHolder) {
            Log.e("xiaoche", "RecyclerView的adapter,BottomHolder=" + holder);
            bindTypeBottom((BottomHolder) holder, position);
        }
    }

    /**
     * The row count is fixed at 2 whatever the size of resultData. getItemViewType calls get(0)
     * and get(1), so resultData needs at least two entries.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    /**
     * View references are looked up once per inflated top row. indicatorParams is the indicator's
     * own LayoutParams object, which selectModel edits in place. mAutoSwitchPicHolder is kept so
     * that the next bind can remove the banner view added by this one.
     */
    public static class TopHolder extends RecyclerView.ViewHolder {

        LinearLayout.LayoutParams indicatorParams;
        TextView indicator;
        HorizontalScrollView menu_ScrollView;
        RadioGroup radioGroup;
        FrameLayout auto_play_pic_container;
        HomeAutoSwitchPicHolder mAutoSwitchPicHolder;
        ImageView banner_nullimg;
        LinearLayout home_recom_ll_l;
        LinearLayout home_recom_ll_c;
        LinearLayout home_recom_ll_r;
        ImageView img_recom_1;
        ImageView img_recom_2;
        ImageView img_recom_3;
        ImageView img_recom_4;
        ImageView img_recom_5;

        public TopHolder(View itemView) {
            super(itemView);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            indicator = (TextView) itemView.findViewById(R.id.indicator);
            indicatorParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            menu_ScrollView = (HorizontalScrollView) itemView.findViewById(R.id.menu_ScrollView);
            auto_play_pic_container = (FrameLayout) itemView.findViewById(R.id.auto_play_pic_container);
            banner_nullimg = (ImageView) itemView.findViewById(R.id.banner_nullimg);
            home_recom_ll_l = (LinearLayout) itemView.findViewById(R.id.home_recom_ll_l);
            home_recom_ll_c = (LinearLayout) itemView.findViewById(R.id.home_recom_ll_c);
            home_recom_ll_r = (LinearLayout) itemView.findViewById(R.id.home_recom_ll_r);
            img_recom_1 = (ImageView) itemView.findViewById(R.id.img_recom_1);
            img_recom_2 = (ImageView) itemView.findViewById(R.id.img_recom_2);
            img_recom_3 = (ImageView) itemView.findViewById(R.id.img_recom_3);
            img_recom_4 = (ImageView) itemView.findViewById(R.id.img_recom_4);
            img_recom_5 = (ImageView) itemView.findViewById(R.id.img_recom_5);
        }
    }

    /**
     * Sizes the left column to 4 units and the centre and right columns to 3 units each, all at
     * the same height. It then builds the menu, the banner and the recommendations from the
     * entry's topdata.
     */
    private void bindTypeTop(TopHolder holder, int position) {
        LinearLayout.LayoutParams para1;
        para1 = (LinearLayout.LayoutParams) holder.home_recom_ll_l.getLayoutParams();
        para1.width = recomWidth * 4;// 宽度
        para1.height = recomHegiht;
        holder.home_recom_ll_l.setLayoutParams(para1);
        LinearLayout.LayoutParams para2;
        para2 = (LinearLayout.LayoutParams) holder.home_recom_ll_c.getLayoutParams();
        para2.width = recomWidth * 3;// 宽度
        para2.height = recomHegiht;
        holder.home_recom_ll_c.setLayoutParams(para2);
        LinearLayout.LayoutParams para3;
        para3 = (LinearLayout.LayoutParams) holder.home_recom_ll_r.getLayoutParams();
        para3.width = recomWidth * 3;// 宽度
        para3.height = recomHegiht;
        holder.home_recom_ll_r.setLayoutParams(para3);

        setMenuView(holder, resultData.get(position).getTopdata().getTop_node());
        initViewPager(holder, resultData.get(position).getTopdata().getJiaodian());
        loadforspecial(holder, resultData.get(position).getTopdata().getHuodong());
    }

    /**
     * pageChangeListener is kept on the holder so that a rebind can detach the previous listener
     * before attaching a new one. Without that, old listeners would keep firing on the same pager.
     */
    public static class BottomHolder extends RecyclerView.ViewHolder {
        LinearLayout.LayoutParams indicatorParams;
        TextView indicator;
        RadioGroup radioGroup;
        HorizontalScrollView menu_ScrollView;
        CustomViewpager viewpPager_fragment;
        ViewPager.OnPageChangeListener pageChangeListener;

        public BottomHolder(View itemView) {
            super(itemView);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            indicator = (TextView) itemView.findViewById(R.id.indicator);
            indicatorParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            menu_ScrollView = (HorizontalScrollView) itemView.findViewById(R.id.menu_ScrollView);
            viewpPager_fragment = (CustomViewpager) itemView.findViewById(R.id.viewpPager_fragment);
        }
    }

    /**
     * The position argument is ignored: tabs and pages come from entry 0's wz_node. That means the
     * top row's data also carries the bottom row's tabs.
     */
    private void bindTypeBottom(BottomHolder holder, int position) {
        setMenuView(holder, resultData.get(0).getTopdata().getWz_node());
        initView(holder, resultData.get(0).getTopdata().getWz_node());
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 in both directions, letting the row
        // take its natural size. That measured height is then fixed into the row's LayoutParams.
        holder.itemView.measure(0, 0);
        holder.itemView.getLayoutParams().height = holder.itemView.getMeasuredHeight();
    }

    /**
     * A null list leaves the banner untouched. A non-empty list hides the placeholder image, shows
     * the banner container and collects each item's ad_url in order, so the banner index matches
     * the list index. A non-null empty list still rebuilds the banner, but with no URLs and
     * without changing either view's visibility.
     */
    private void initViewPager(final TopHolder holder, final List<AdFocusBean> temp) {
        final List<AdFocusBean> templist = temp;
        if (templist != null) {
            urlList = new ArrayList<>();
            if ((templist != null) && templist.size() > 0) {
                holder.banner_nullimg.setVisibility(View.GONE);
                holder.auto_play_pic_container.setVisibility(View.VISIBLE);
                for (int i = 0; i < templist.size(); i++
                     ) {
                    AdFocusBean bean = templist.get(i);
                    String pic = templist.get(i).getAd_url();
                    urlList.add(pic);
                }
            }

            // The previous banner view is removed first, so that repeated binds do not stack
            // several banners in the container.
            if (holder.mAutoSwitchPicHolder != null) holder.auto_play_pic_container.removeView(holder.mAutoSwitchPicHolder.getRootView());
            holder.mAutoSwitchPicHolder = new HomeAutoSwitchPicHolder(mContext);
            View autoPlayPicView = holder.mAutoSwitchPicHolder.getRootView();
            holder.auto_play_pic_container.addView(autoPlayPicView);

            holder.mAutoSwitchPicHolder.initType(0);
            holder.mAutoSwitchPicHolder.setData(urlList);
            holder.mAutoSwitchPicHolder.setOnItemClickListener(new HomeAutoSwitchPicHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped index is looked up in templist, the list captured at this bind.
                    // For "outline", ad_href is passed under "url"; every other type is handed to
                    // intentForType with its jump_id.
                    if (templist.get(position).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                        intent.putExtra("url", templist.get(position).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(templist.get(position).getJump_type(), templist.get(position).getJump_id());
                    }
                }
            });
        }

    }

    /**
     * Stores the list in mSpeciallist; the click handlers read that field at click time, not this
     * parameter. Once the list is non-empty, each of indices 0 to 4 that it holds is loaded.
     */
    private void loadforspecial(final TopHolder holder, List<AdSubjectBean> list) {
        // A null list is stored as null. Every click handler below then does nothing, and the
        // images keep whatever they showed before.
        mSpeciallist = list;
        if ((list != null) && (list.size() > 0)) {
            // Each image URL is UrlManager.picDomain followed by the item's ad_url, and
            // R.drawable.home_atr is passed along with each one.
            ImageTool.displayWithLoadingImage(mContext, holder.img_recom_1,
                    UrlManager.picDomain + list.get(0).getAd_url(),
                    R.drawable.home_atr);
            if (list.size() > 1) ImageTool.displayWithLoadingImage(mContext, holder.img_recom_2,
                    UrlManager.picDomain + list.get(1).getAd_url(),
                    R.drawable.home_atr);
            if (list.size() > 2) ImageTool.displayWithLoadingImage(mContext, holder.img_recom_3,
                    UrlManager.picDomain + list.get(2).getAd_url(),
                    R.drawable.home_atr);
            if (list.size() > 3) ImageTool.displayWithLoadingImage(mContext, holder.img_recom_4,
                    UrlManager.picDomain + list.get(3).getAd_url(),
                    R.drawable.home_atr);
            if (list.size() > 4) ImageTool.displayWithLoadingImage(mContext, holder.img_recom_5,
                    UrlManager.picDomain + list.get(4).getAd_url(),
                    R.drawable.home_atr);
        }

        // The five handlers are the same except for the index. Each one first checks that
        // mSpeciallist holds that index, so tapping a slot that has no item does nothing.
        holder.img_recom_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeciallist != null && mSpeciallist.size() > 0) {
                    if (mSpeciallist.get(0).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(0).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(0).getJump_type(), mSpeciallist.get(0).getJump_id());
                    }
                }

            }
        });
        holder.img_recom_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeciallist != null && mSpeciallist.size() > 1) {
                    if (mSpeciallist.get(1).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(1).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(1).getJump_type(), mSpeciallist.get(1).getJump_id());
                    }
                }

            }
        });
        holder.img_recom_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeciallist != null && mSpeciallist.size() > 2) {
                    if (mSpeciallist.get(2).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(2).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(2).getJump_type(), mSpeciallist.get(2).getJump_id());
                    }
                }

            }
        });
        holder.img_recom_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeciallist != null && mSpeciallist.size() > 3) {
                    if (mSpeciallist.get(3).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(3).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(3).getJump_type(), mSpeciallist.get(3).getJump_id());
                    }
                }
            }
        });
        holder.img_recom_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeciallist != null && mSpeciallist.size() > 4) {
                    if (mSpeciallist.get(4).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(4).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(4).getJump_type(), mSpeciallist.get(4).getJump_id());
                    }
                }
            }
        });
    }

    /**
     * Each title becomes a fixed 80x30 dp radio button with the check mark hidden. Buttons are
     * replacing whatever the group already holds.
     */
    private void setMenuView(final TopHolder holder, final List<MenuListBean> titleList) {
        holder.radioGroup.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setText(titleList.get(i).getNode_name());
            rb.setButtonDrawable(android.R.color.transparent);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            params.width = ViewTools.dip2px(mContext, 80.0f);
            params.height = ViewTools.dip2px(mContext, 30.0f);
            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(params);
            rb.setTag(i);
            holder.radioGroup.addView(rb);

        }
        // Called after all buttons are added, because initModelEvent attaches listeners by walking
        // the group's current children.
        initModelEvent(holder);
    }

    /**
     * Each button's tag is set again to its child index, the value the click handler later casts
     * back to an int. Top-row taps only move the indicator and scroll the menu; no page is
     * switched.
     */
    private void initModelEvent(final TopHolder holder) {
        for (int i = 0; i < holder.radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) holder.radioGroup.getChildAt(i);
            rb.setTag(i);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    selectModel(holder, position);
                }
            });
        }
    }

    /**
     * Moves the indicator by whole indicator widths, which assumes it is as wide as one tab. The
     * scroll target is (position - 1) * titleWith * density: with density 2 and position 3, (240 -
     * 80) * 2 = 320 px. Position 0 gives a negative value, which smoothScrollTo clamps to 0.
     */
    private void selectModel(final TopHolder holder, int position) {
        holder.indicatorParams.setMargins(holder.indicator.getWidth() * position, 0, 0, 0);
        holder.indicator.setLayoutParams(holder.indicatorParams);
        mCurrentCheckedRadioLeft = titleWith * position;
        int offest = (int) ((int) mCurrentCheckedRadioLeft * density - titleWith * density);
        holder.menu_ScrollView.smoothScrollTo(offest, 0);
    }

    /**
     * Builds the bottom menu the same way as the top one: 80x30 dp buttons with a hidden check
     * mark, centred text, the index as tag, and the old buttons cleared first.
     */
    private void setMenuView(final BottomHolder holder, final List<MenuListBean> titleList) {
        holder.radioGroup.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setText(titleList.get(i).getNode_name());
            rb.setButtonDrawable(android.R.color.transparent);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            params.width = ViewTools.dip2px(mContext, 80.0f);
            params.height = ViewTools.dip2px(mContext, 30.0f);
            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(params);
            rb.setTag(i);
            holder.radioGroup.addView(rb);

        }
        initModelEvent(holder);
    }

    /**
     * A tap calls selectModel and then switches the pager to the tapped index. The indicator then
     * follows the pager through onPageScrolled in initView.
     */
    private void initModelEvent(final BottomHolder holder) {
        for (int i = 0; i < holder.radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) holder.radioGroup.getChildAt(i);
            rb.setTag(i);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    selectModel(holder, position);
                    holder.viewpPager_fragment.setCurrentItem(position);
                }
            });
        }
    }

    private void selectModel(final BottomHolder holder, int position) {
    }

    /**
     * A null titleList stops here at size(). One HomeOFragment is created per tab, with the tab's
     * node_id under "id", so pages and radio buttons come from the same list and share indices.
     */
    private void initView(final BottomHolder holder, List<MenuListBean> titleList) {
        Log.e("xiaoche", "RecyclerView的adapter,titleList=" + titleList.size());
        if (mListFragment == null) {
            mListFragment = new ArrayList<>();
        } else {
            mListFragment.clear();
        }
        for (int i = 0; i < titleList.size(); i++) {
            HomeOFragment mf2 = new HomeOFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", titleList.get(i).getNode_id());
            mf2.setArguments(bundle);
            mListFragment.add(mf2);
        }
        Log.e("xiaoche", "RecyclerView的adapter,mListFragment=" + mListFragment.size());
        // A new MyPagerAdapter is set on each bind, and every one of them reads the shared
        // mListFragment through the activity's support FragmentManager.
        holder.viewpPager_fragment.setAdapter(new MyPagerAdapter(mContext.getSupportFragmentManager()));
        holder.viewpPager_fragment.setCurrentItem(0);
        holder.viewpPager_fragment.resetHeight(0);

        // The old listener is removed before the new one is added, so only one listener per holder
        // reacts to page changes.
        if (holder.pageChangeListener != null) {
            holder.viewpPager_fragment.removeOnPageChangeListener(holder.pageChangeListener);
        }
        holder.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float offest, int offestPixes) {
                // The indicator's left margin is indicator width * (position + offset). For
                // example, a width of 160 px, position 1 and offset 0.5 give 240 px. Offset 0
                // takes the first branch, which gives the same value without the float cast.
                if (offest == 0) {
                    holder.indicatorParams.setMargins((holder.indicator.getWidth()) * position, 0, 0, 0);
                } else {
                    holder.indicatorParams.setMargins((int) (holder.indicator.getWidth() * (position + offest)), 0, 0, 0);
                }
                holder.indicator.setLayoutParams(holder.indicatorParams);
            }

            @Override
            public void onPageSelected(int position) {
                // If the pager is not already on the selected page, it is moved there and
                // resetHeight is called with that index.
                if (holder.viewpPager_fragment.getCurrentItem() != position) {
                    holder.viewpPager_fragment.setCurrentItem(position);
                    holder.viewpPager_fragment.resetHeight(position);
                }

                // getChildAt(position) relies on the radio group holding one button per page,
                // which holds while both are built from the same wz_node list.
                RadioButton modelTv = (RadioButton) holder.radioGroup.getChildAt(position);

                // scroll the menu so the selected tab is centred on screen
                int sw = mContext.getResources().getDisplayMetrics().widthPixels;
                // With a 1080 px wide screen and a button spanning 480 to 720 px: 480 - 540 + 240
                // / 2 = 60. Scrolling to 60 puts the button's centre at mid-screen.
                int offest = modelTv.getLeft() - sw / 2 + (modelTv.getRight() - modelTv.getLeft()) / 2;
                holder.menu_ScrollView.smoothScrollTo(offest, 0);
            }
        };
        holder.viewpPager_fragment.addOnPageChangeListener(holder.pageChangeListener);
    }

    /**
     * Non-static, so it reads the adapter's current mListFragment on every call. Clearing or
     * refilling that list changes what this pager reports.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }
    }

    /**
     * A null type, or a type not listed here, opens nothing. Each listed type starts its activity
     * with jump_id under "typeID". The callers shown here deal with "outline" themselves before
     * calling, so they never reach that last branch.
     */
    private void intentForType(String jump_type, String jump_id) {
        if (jump_type != null) {
            if (jump_type.equals("articlelist")) {//文章列表

                Intent intent = new Intent(mContext, RaidersListActivity.class);
                intent.putExtra("typeID", jump_id);
                mContext.startActivity(intent);

            } else if (jump_type.equals("articleshow")) {// 攻略详情

                Intent intent = new Intent(mContext, RaidersDetailsActivity.class);
                intent.putExtra("typeID", jump_id);
                mContext.startActivity(intent);

            } else if (jump_type.equals("goodslist")) {//商品列表

                Intent intent = new Intent(mContext, GoodsListActivity.class);
                intent.putExtra("typeID", jump_id);
                mContext.startActivity(intent);

            } else if (jump_type.equals("goodsshow")) {//商品详情

                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("typeID", jump_id);
                mContext.startActivity(intent);

            } else if (jump_type.equals("outline")) {//outline

                Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                intent.putExtra("typeID", jump_id);
                mContext.startActivity(intent);
            }
        }

    }
}
