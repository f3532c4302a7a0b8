/*
 * Builds a two-row home screen list: a top row with a horizontal tab menu, an auto-switching focus
 * banner and five recommendation images, and a bottom row with a second tab menu. getItemViewType
 * picks the row kind from each data entry, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the holder to bindTypeTop or bindTypeBottom. Each menu is built by
 * setMenuView, wired by initModelEvent, and moved by selectModel, which shifts the indicator and
 * scrolls the tab strip. Banner and recommendation clicks open a web page for the "outline" jump
 * type and otherwise go through intentForType, which picks a list or detail screen from the jump
 * type string. Binds share adapter state: the latest recommendation list, the banner URL list and
 * the last computed tab offset.
 */
package com.lantavan.calldragon.Activity.MainPage.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lantavan.calldragon.Activity.MainPage.HomeHFragment;
import com.lantavan.calldragon.Activity.MainPage.HomeOFragment;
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
import com.lantavan.calldragon.View.autoViewPager.HomeAutoSwitchPicHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Both rows span the full grid width, and both read their content from resultData entries through
 * HomeRecylerViewDataBean.getTopdata().
 */
public class FeedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeRecylerViewDataBean> resultData;
    private static final String TAG = "FeedAdapter";
    public static final int TYPE_TOP = 1;
    public static final int TYPE_BOTTOM = 2;
    private Context mContext;
    /**
     * Screen density from the constructor, used only in the top-row scroll offset to turn
     * titleWith into pixels.
     */
    float density;
    /**
     * Acts as a dp value in the top-row selectModel (multiplied by density); the bottom-row
     * selectModel multiplies it by the tab index instead.
     */
    private int titleWith = 120;
    private float mCurrentCheckedRadioLeft = 0;
    private int positionMenu = 0;
    /**
     * Replaced on every top-row bind. The five image click listeners read this field when clicked,
     * so they act on the most recently bound list, not the list present when the listener was
     * created.
     */
    private List<AdSubjectBean> mSpeciallist = new ArrayList<>();
    private List<MenuListBean> list2;
    private List<MenuListBean> list;
    private List<Fragment> mListFragment;
    /**
     * Unit sizes for the recommendation blocks, computed once in the constructor from the screen
     * width.
     */
    private int recomWidth,recomHegiht;
    /**
     * Rebuilt on each initViewPager call from the ad_url values of the focus list, in the same
     * order as that list.
     */
    private ArrayList<String> urlList;

    /**
     * The context must be an Activity, because it is cast to Activity here to read the window
     * metrics and later to load images.
     */
    public FeedAdapter2(Context context, List<HomeRecylerViewDataBean> data) {
        super();
        this.resultData = data;
        this.mContext = context;
        // 获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        int width= ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // Ten units span the screen minus a small margin. For a 1080 px wide screen, recomWidth is
        // 1080/10-3 = 105 and recomHegiht is 105*4*16/15 = 6720/15 = 448, using integer division.
        recomWidth=width/10-3;
        recomHegiht=recomWidth*4*16/15;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        // Only the two constants from getItemViewType arrive here, so each real row gets a
        // TopHolder or a BottomHolder.
        switch (viewType) {
            case TYPE_TOP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_h_fragment_top, parent, false);
                viewHolder = new TopHolder(view);
                break;
            case TYPE_BOTTOM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_h_fragment_bottom, parent, false);
                viewHolder = new BottomHolder(view);
                break;
            // Unreachable with the current getItemViewType; if reached, null is returned and no
            // layout is inflated.
            default:
                Log.d("error", "viewholder is null");
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // An item type of ITEM_TYPE_TOP gives the top row and any other value gives the bottom row.
        return (HomeRecylerViewDataBean.ITEM_TYPE_TOP == resultData.get(position).getItemType()) ? TYPE_TOP : TYPE_BOTTOM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Only a GridLayoutManager gets the span lookup; any other layout manager is left as
        // configured.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_TOP:
                        case TYPE_BOTTOM:
                            // 头部也需要单独一行,也是要占一整行
                            return gridManager.getSpanCount();
                        // Not reached, since getItemViewType returns only TYPE_TOP or TYPE_BOTTOM.
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * Dispatches on the holder class rather than on the view type, which works because each view
     * type maps to exactly one holder class.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TopHolder){
                bindTypeTop((TopHolder) holder,position);
        } else if (holder instanceof BottomHolder){
            bindTypeBottom((BottomHolder)holder,position);
        }

    }

    @Override
    public int getItemCount() {
        // Always two rows, whatever the list size. getItemViewType reads entries 0 and 1, so
        // resultData must hold at least two entries; any later entries are never shown.
        return 2;
    }

    private void bindTypeTop(final TopHolder holder, final int position){
        // Three blocks share one row at 4, 3 and 3 units. With recomWidth 105 they are 420, 315
        // and 315 px wide (1050 px in total), all 448 px high.
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) holder.home_recom_ll_l.getLayoutParams();
        para1.width=recomWidth*4;
        para1.height=recomHegiht;
        holder.home_recom_ll_l.setLayoutParams(para1);
        LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) holder.home_recom_ll_c.getLayoutParams();
        para2.width=recomWidth*3;
        para2.height=recomHegiht;
        holder.home_recom_ll_c.setLayoutParams(para2);
        LinearLayout.LayoutParams para3 = (LinearLayout.LayoutParams) holder.home_recom_ll_r.getLayoutParams();
        para3.width=recomWidth*3;
        para3.height=recomHegiht;
        holder.home_recom_ll_r.setLayoutParams(para3);
        //栏目
        setMenuView(holder,resultData.get(position).getTopdata().getTop_node());
        //大图焦点图
        initViewPager(holder,resultData.get(position).getTopdata().getJiaodian());
        loadforspecial(holder,resultData.get(position).getTopdata().getHuodong());
    }

    private void bindTypeBottom(BottomHolder holder, int position) {
        //栏目
        setMenuView(holder,resultData.get(0).getTopdata().getWz_node());
    }

    //焦点图
    /**
     * @param holder  viewpager
     * @param templist  bean
     **/
    private void initViewPager(final TopHolder holder, final List<AdFocusBean> templist) {
        // A null list returns at once, leaving whatever banner view the holder already shows.
        if (templist != null) {
            urlList = new ArrayList<>();
            // For an empty list the placeholder and banner container keep their layout visibility,
            // and the banner receives an empty URL list.
            if (templist != null && templist.size() > 0) {
                holder.banner_nullimg.setVisibility(View.GONE);
                holder.auto_play_pic_container.setVisibility(View.VISIBLE);
                for (int i = 0; i < templist.size(); i++) {
                    AdFocusBean bean = templist.get(i);
                    String pic = templist.get(i).getAd_url();
                    urlList.add(pic);
                }
            }

            // 设置自动切换图片样式
            if (holder.mAutoSwitchPicHolder != null) {
                // Removes the banner view this holder added on an earlier bind, so rebinding a
                // recycled holder does not stack banner views in the container.
                holder.auto_play_pic_container.removeView(holder.mAutoSwitchPicHolder.getRootView());
            }
            holder.mAutoSwitchPicHolder = new HomeAutoSwitchPicHolder(mContext);
            View autoPlayPicView = holder.mAutoSwitchPicHolder.getRootView();
            // Every call replaces the previous auto-switch view in the container with a new one.
            holder.auto_play_pic_container.addView(autoPlayPicView);
            holder.mAutoSwitchPicHolder.initType(0);

            // The URLs are passed as stored in ad_url, without the UrlManager.picDomain prefix
            // that loadforspecial adds.
            holder.mAutoSwitchPicHolder.setData(urlList);
            // 点击单个广告跳转逻辑处理
            holder.mAutoSwitchPicHolder
                    .setOnItemClickListener(new HomeAutoSwitchPicHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                                // The banner reports the index into urlList, which was built from
                                // templist in the same order, so templist.get(position) is the ad
                                // that was clicked. Here "outline" sends ad_href under the "url"
                                // extra, so intentForType's own "outline" branch is not used from
                                // banner clicks.
                                if (templist.get(position).getJump_type().equals("outline")) {
                                    Intent intent = new Intent(mContext,
                                            WebViewTitleActivity.class);
                                    intent.putExtra("url", templist.get(position).getAd_href());
                                    mContext.startActivity(intent);
                                } else {
                                    intentForType(templist.get(position).getJump_type(),
                                            templist.get(position).getJump_id());
                                }

                        }
                    });
        }
    }
    //special
    private void loadforspecial(final TopHolder holder,List<AdSubjectBean> list) {
        // Stored before the images load so the click listeners below see this list.
        mSpeciallist=list;
        // Fills at most five image slots, one per list entry in order; entries past the fifth are
        // ignored. Each image URL is UrlManager.picDomain followed by the entry's ad_url, with
        // home_atr shown while it loads.
        if (list != null && list.size() > 0) {
            ImageTool.displayWithLoadingImage((Activity) mContext, holder.img_recom_1,
                    UrlManager.picDomain + list.get(0).getAd_url(), R.drawable.home_atr);
            if (list.size() > 1) ImageTool.displayWithLoadingImage((Activity) mContext, holder.img_recom_2,
                    UrlManager.picDomain + list.get(1).getAd_url(), R.drawable.home_atr);
            if (list.size() > 2) ImageTool.displayWithLoadingImage((Activity) mContext, holder.img_recom_3,
                    UrlManager.picDomain + list.get(2).getAd_url(), R.drawable.home_atr);
            if (list.size() > 3) ImageTool.displayWithLoadingImage((Activity) mContext, holder.img_recom_4,
                    UrlManager.picDomain + list.get(3).getAd_url(), R.drawable.home_atr);
            if (list.size() > 4) ImageTool.displayWithLoadingImage((Activity) mContext, holder.img_recom_5,
                    UrlManager.picDomain + list.get(4).getAd_url(), R.drawable.home_atr);
        }

        // The listeners are attached even when the list is null or short. Each one checks the size
        // of mSpeciallist when clicked, so tapping a slot with no matching entry does nothing.
        holder.img_recom_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mSpeciallist != null && mSpeciallist.size() > 0) {
                    if (mSpeciallist.get(0).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext,
                                WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(0).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(0).getJump_type(), mSpeciallist.get(0)
                                .getJump_id());
                    }
                }
            }
        });
        holder.img_recom_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpeciallist != null && mSpeciallist.size() > 1) {
                    if (mSpeciallist.get(1).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext,
                                WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(1).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(1).getJump_type(), mSpeciallist.get(1)
                                .getJump_id());
                    }
                }
            }
        });
        holder.img_recom_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpeciallist != null && mSpeciallist.size() > 2) {
                    if (mSpeciallist.get(2).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext,
                                WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(2).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(2).getJump_type(), mSpeciallist.get(2)
                                .getJump_id());
                    }
                }
            }
        });
        holder.img_recom_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpeciallist != null && mSpeciallist.size() > 3) {
                    if (mSpeciallist.get(3).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext,
                                WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(3).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(3).getJump_type(), mSpeciallist.get(3)
                                .getJump_id());
                    }
                }
            }
        });
        holder.img_recom_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpeciallist != null && mSpeciallist.size() > 4) {
                    if (mSpeciallist.get(4).getJump_type().equals("outline")) {
                        Intent intent = new Intent(mContext,
                                WebViewTitleActivity.class);
                        intent.putExtra("url", mSpeciallist.get(4).getAd_href());
                        mContext.startActivity(intent);
                    } else {
                        intentForType(mSpeciallist.get(4).getJump_type(), mSpeciallist.get(4)
                                .getJump_id());
                    }
                }
            }
        });
    }

    //栏目
    private void setMenuView(final TopHolder holder, List<MenuListBean> titleList) {
        // Clears the buttons from any earlier bind so rebinding does not duplicate the tabs.
        holder.radioGroup.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setText(titleList.get(i).getNode_name());
            // A transparent button drawable hides the radio circle, leaving only the centered
            // text.
            rb.setButtonDrawable(android.R.color.transparent);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            // Every tab is a fixed 80dp wide; the top-row selectModel relies on this width to
            // compute a tab's left edge from its index.
            params.width=ViewTools.dip2px(mContext, 80);
            params.height = ViewTools.dip2px(mContext, 30);


            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(params);
            // The tag holds the tab index, which the click listener reads back to choose the tab.
            rb.setTag(i);
            holder.radioGroup.addView(rb);

        }
        initModelEvent(holder);
    }
    //menu
    private void initModelEvent(final TopHolder holder) {
        // Goes over the group's children in order, so child i gets tag i, the same value
        // setMenuView already set.
        for (int i = 0; i < holder.radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) holder.radioGroup.getChildAt(i);
            rb.setTag(i);
            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tag was stored as an int and is read back as an Integer, giving the tab
                    // index.
                    int position = (Integer) view.getTag();
                    selectModel(holder,position);
                }


            });
        }

    }
    private void selectModel(final TopHolder holder,int position) {
        // Shifts the indicator by whole indicator widths. For example, a 240 px indicator on tab 2
        // gets a 480 px left margin, which lines it up with the tab only if the indicator is as
        // wide as a tab.
        holder.indicatorParams
                .setMargins(holder.indicator.getWidth() * position, 0, 0, 0);
        holder.indicator.setLayoutParams(holder.indicatorParams);

        mCurrentCheckedRadioLeft = ViewTools.dip2px(mContext, 80) * position;
        // The left edge is the fixed 80dp button width times the index, and titleWith*density is
        // subtracted. For example, a left of 480 with density 3 gives 480 - 360 = 120. Early tabs
        // give a negative offset.
        int offest = (int) ((int) mCurrentCheckedRadioLeft
                - titleWith * density);

        // Animates the strip to the computed offset instead of jumping there.
        holder.menu_ScrollView.smoothScrollTo(offest, 0);


    }
    private void setMenuView(final BottomHolder holder, List<MenuListBean> titleList) {
        // Same tab construction as the top-row version; only the holder type differs.
        holder.radioGroup.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setText(titleList.get(i).getNode_name());
            rb.setButtonDrawable(android.R.color.transparent);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
                // Tabs keep the same fixed 80dp width as in the top row.
                params.width=ViewTools.dip2px(mContext, 80);
            params.height = ViewTools.dip2px(mContext, 30);


            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(params);
            rb.setTag(i);
            holder.radioGroup.addView(rb);

        }
        // Listeners are attached only after every button has been added, because initModelEvent
        // walks the group's current children.
        initModelEvent(holder);
    }
    //menu
    private void initModelEvent(final BottomHolder holder) {
        for (int i = 0; i < holder.radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) holder.radioGroup.getChildAt(i);
            rb.setTag(i);
            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    selectModel(holder,position);
                }


            });
        }

    }
    private void selectModel(final BottomHolder holder,int position) {

        // Moves the indicator the same way as in the top row, by indicator width times tab index.
        holder.indicatorParams
                .setMargins(holder.indicator.getWidth() * position, 0, 0, 0);
        holder.indicator.setLayoutParams(holder.indicatorParams);

        mCurrentCheckedRadioLeft = titleWith * position;
        // The child at the tab index is the clicked button, because buttons are added in index
        // order.
        RadioButton rb = (RadioButton) holder.radioGroup.getChildAt(position);
        int sw = mContext.getResources().getDisplayMetrics().widthPixels;
        // Centers the clicked tab on the screen: its left edge, minus half the screen width, plus
        // half its own width. For a tab at left 480 px and 240 px wide on a 1080 px screen, the
        // offset is 480 - 540 + 120 = 60.
        int offest = rb.getLeft() - sw / 2
                + (rb.getRight() - rb.getLeft()) / 2;
        holder.menu_ScrollView.smoothScrollTo(offest, 0);

    }
    private void  initView(final BottomHolder holder,List<MenuListBean> titleList){
        //添加fragment
        for (int i = 0; i < titleList.size(); i++) {
            if(i==0){
                HomeHFragment mf=new HomeHFragment();
                mListFragment.add(mf);
            }else {
                HomeOFragment mf2=new HomeOFragment();
                mListFragment.add(mf2);
            }
        }
        //默认显示第一页
        holder.viewpPager_fragment.setCurrentItem(0);
        //viewpager监听
        holder.viewpPager_fragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 当滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // 当前页面被滑动时调用
            @Override
            public void onPageScrolled(int position, float offest, int offestPixes) {

            }

            //       当页面发生改变时调用
            @Override
            public void onPageSelected(int position) {
            }

        });
    }
    /**
     * 内嵌界面跳转处理流程
     *
     * @param jumpObjectType
     * @param pSJumpKey
     */
    private void intentForType(String jumpObjectType, String pSJumpKey) {
        // A null jump type, or one that matches none of the five strings, starts no activity.
        if (jumpObjectType != null) {
            if (jumpObjectType.equals("articlelist")) {
                Intent intent = new Intent(mContext,
                        RaidersListActivity.class);
                // Each branch passes the jump id under the same "typeID" extra; only the target
                // activity differs.
                intent.putExtra("typeID", pSJumpKey);
                mContext.startActivity(intent);
            } else if (jumpObjectType.equals("articleshow")) {
                Intent intent = new Intent(mContext, RaidersDetailsActivity.class);
                intent.putExtra("typeID",pSJumpKey);
                mContext.startActivity(intent);
            }else if (jumpObjectType.equals("goodslist")) {
                Intent intent = new Intent(mContext,
                        GoodsListActivity.class);
                intent.putExtra("typeID", pSJumpKey);
                mContext.startActivity(intent);
            } else if (jumpObjectType.equals("goodsshow")) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("typeID", pSJumpKey);
                mContext.startActivity(intent);
            }else if (jumpObjectType.equals("outline")) {
                Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                intent.putExtra("typeID", pSJumpKey);
                mContext.startActivity(intent);
            }
        }
    }
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            return mListFragment.get(postion);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }
    }


    //---------------------------holder----------------------------

    public static class TopHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the top row's views, looked up once when the holder is created and reused on every
         * bind.
         */
        RadioGroup radioGroup;
        TextView indicator;
        LinearLayout.LayoutParams indicatorParams;
        HorizontalScrollView menu_ScrollView;
        /**
         * Starts null and is set by initViewPager, which uses it on the next bind to remove the
         * banner view added before.
         */
        HomeAutoSwitchPicHolder mAutoSwitchPicHolder;
        FrameLayout auto_play_pic_container;
        ImageView banner_nullimg;
        LinearLayout home_recom_ll_l,home_recom_ll_c,home_recom_ll_r;
        ImageView img_recom_1,img_recom_2,img_recom_3,img_recom_4,img_recom_5;

        public TopHolder(View itemView) {
             super(itemView);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            indicator = (TextView)itemView.findViewById(R.id.indicator);
            // The cast requires the indicator's parent to be a LinearLayout. selectModel changes
            // this same params object and then sets it back on the indicator.
            indicatorParams = (LinearLayout.LayoutParams) indicator
                    .getLayoutParams();
            menu_ScrollView=(HorizontalScrollView)itemView.findViewById(R.id.menu_ScrollView);
            auto_play_pic_container=(FrameLayout)itemView.findViewById(R.id.auto_play_pic_container);
            banner_nullimg=(ImageView)itemView.findViewById(R.id.banner_nullimg);
            home_recom_ll_l=(LinearLayout)itemView.findViewById(R.id.home_recom_ll_l);
            home_recom_ll_c=(LinearLayout)itemView.findViewById(R.id.home_recom_ll_c);
            home_recom_ll_r=(LinearLayout)itemView.findViewById(R.id.home_recom_ll_r);
            img_recom_1=(ImageView)itemView.findViewById(R.id.img_recom_1);
            img_recom_2=(ImageView)itemView.findViewById(R.id.img_recom_2);
            img_recom_3=(ImageView)itemView.findViewById(R.id.img_recom_3);
            img_recom_4=(ImageView)itemView.findViewById(R.id.img_recom_4);
            img_recom_5=(ImageView)itemView.findViewById(R.id.img_recom_5);
        }

    }
    /**
     * Holds the bottom row's tab strip views and its ViewPager, looked up once when the holder is
     * created.
     */
    public static class BottomHolder extends RecyclerView.ViewHolder {
        RadioGroup radioGroup;
        ViewPager viewpPager_fragment;
        TextView indicator;
        LinearLayout.LayoutParams indicatorParams;
        HorizontalScrollView menu_ScrollView;

        public BottomHolder(View itemView) {
            super(itemView);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            indicator = (TextView)itemView.findViewById(R.id.indicator);
            // The same params object is captured here and later changed in place by the bottom-row
            // selectModel.
            indicatorParams = (LinearLayout.LayoutParams) indicator
                    .getLayoutParams();
            menu_ScrollView=(HorizontalScrollView)itemView.findViewById(R.id.menu_ScrollView);
            viewpPager_fragment=(ViewPager)itemView.findViewById(R.id.viewpPager_fragment);
        }

    }

}
