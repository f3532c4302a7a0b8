/*
 * Shows a refreshable list of MyFollow items under a header where the user picks a scene category
 * and browses its tags. The base list fragment sends getDataRequest and passes the response to
 * onConvertData, which returns the index list as rows and queues a header update. The header
 * holder keeps tag lists per category id in mTagDataMap. On selection it uses the cached list, or
 * fetches one with a cateid request and shows it only if that category is still selected. A
 * QuickGoTopEvent with index 0 refreshes the list and scrolls to the top, but only while the
 * fragment is visible.
 */
package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.CarRaidersBean;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.ui.home.adapter.SceneListAdapter;
import com.lantavan.calldragon.ui.home.adapter.SceneTagAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车主攻略
 */
public class CarRaidersFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {

    /**
     * A Handler built with no Looper argument uses the Looper of the thread that creates the
     * fragment; onConvertData queues header changes on it instead of making them inline.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null until the first successful parse; setHeadView creates it once and adds its view
     * as a list header.
     */
    private HeadViewHolder mHeadViewHolder;
    /**
     * Id of the scene currently selected in the header; getCateTags compares against it to drop
     * tags for a selection the user has already left.
     */
    private String mCateId;
    private String mChildId;
    /**
     * Tag lists keyed by category id, filled by setHeadView for the first category and by
     * getCateTags for the others; entries are only added or replaced, never removed.
     */
    private HashMap<String, List<CarRaidersBean.ChildBean>> mTagDataMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnalyticsPageName("车主攻略");
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(4))
                        .colorResId(R.color.gray_f7f7f7).build());
        List<MyFollow> datas = new ArrayList<>();
        setAdapter(new MyFollowAdapter(datas));
        // Shows the loading view before the first request so the empty list is not visible while
        // data is on its way.
        showLoadingView();
        requestData();
        refreshHeaderView.setBgVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        // Reacts only while this page is the one the user sees, and only for index 0.
        if (getUserVisibleHint() && event.getIndex() == 0) {
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    protected void onLoadBefore() {
        super.onLoadBefore();
    }

    @Override
    public BaseRequest getDataRequest() {
        // Same endpoint as getCateTags, but with no cateid, so the response carries the
        // categories, the first category's tags and the list rows.
        return OkGo.post(Urls.HOME_SCENE);
    }

    @Override
    protected void onLoadSuccess(List<MyFollow> data) {
        super.onLoadSuccess(data);
    }

    @Override
    public List<MyFollow> onConvertData(String result) {
        // An unparseable response yields null, and the header keeps whatever it showed before.
        final CarRaidersBean data = JsonConvertUtil.parseObject(result, CarRaidersBean.class);
        if (data == null) {
            return null;
        }
        // The update is queued, so the base class gets the rows returned below before the header
        // changes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setHeadView(data);
            }
        });
        // The index list becomes the list rows; the cate and child parts only feed the header.
        return data.getIndex();
    }

    private void setHeadView(CarRaidersBean carGuideBean) {
        if (carGuideBean == null) {
            return;
        }
        // Only the first call inflates and adds the header; later refreshes reuse it, so the
        // header is never added twice.
        if (mHeadViewHolder == null) {
            initHeadView();
        }
        //默认添加第一条数据
        if (carGuideBean.getCate() != null && carGuideBean.getCate().size() > 0 && carGuideBean.getChild() != null)
        mTagDataMap.put(carGuideBean.getCate().get(0).getId(), carGuideBean.getChild());
        // setScene resets the purpose label to the first category's name, so after a refresh the
        // label shows the first category again.
        mHeadViewHolder.setScene(carGuideBean.getCate());
        mHeadViewHolder.setupTag(carGuideBean.getChild());
    }

    private void initHeadView() {

        mHeadViewHolder = new HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_home_car_guide_head, null));
        mAdapter.addHeaderView(mHeadViewHolder.itemView);
    }


    /**
     * Non-static inner class, so the listeners can read and write the fragment's mContext, mCateId
     * and mTagDataMap.
     */
    class HeadViewHolder {
        @BindView(R.id.tv_select_scene)
        TextView tvSelectScene;
        @BindView(R.id.rv_select_scene)
        RecyclerView rvSelectScene;
        @BindView(R.id.tv_my_purpose)
        TextView tvMyPurpose;
        @BindView(R.id.tag_layout_my_purpose)
        TagFlowLayout tagLayout;
        @BindView(R.id.tv_toggle_tag)
        SuperTextView tvToggleTag;
        View itemView;

        SceneTagAdapter mTagAdapter;
        SceneListAdapter mSceneListAdapter;

        HeadViewHolder(View view) {
            // Binding must happen first, because initScene and initTag use the bound views.
            ButterKnife.bind(this, view);
            this.itemView = view;
            initScene();
            initTag();
        }

        private void initScene() {
            mSceneListAdapter = new SceneListAdapter();
            rvSelectScene.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rvSelectScene.setAdapter(mSceneListAdapter);
            mSceneListAdapter.setOnItemSelectedListener(new SceneListAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, CarRaidersBean.CateBean item) {
                    // mCateId is set before any fetch starts, so the getCateTags callback can tell
                    // whether this category is still selected.
                    mCateId = item.getId();
                    tvMyPurpose.setText(item.getName());
                    // A missing entry and an entry stored as null both lead to a fetch.
                    if (mTagDataMap.get(mCateId) == null) {
                        getCateTags(item);
                    } else {
                        mHeadViewHolder.setupTag(mTagDataMap.get(mCateId));
                    }


                }


            });
        }

        /**
         * Requests page 1 of one category with cateid. Every result is cached, but it is applied
         * only if the category is still selected. If the user picks B and then C before B's reply
         * arrives, B's tags are stored without replacing the ones on screen.
         */
        private void getCateTags(final CarRaidersBean.CateBean item) {
            PostRequest request = OkGo.post(Urls.HOME_SCENE).params("cateid", item.getId())
                    .params("page_num", 1);
            request.execute(new DialogCallback<CarRaidersBean>() {
                @Override
                public void onSuccess(CarRaidersBean carGuideBean, Call call, Response response) {
                    if (carGuideBean != null) {
                        // When getChild is null, a null entry is stored, and the next selection of
                        // this category fetches again.
                        mTagDataMap.put(item.getId(), carGuideBean.getChild());
                        if (TextUtils.equals(item.getId(), mCateId)) {
                            mHeadViewHolder.setupTag(carGuideBean.getChild());
                        }
                    }
                }
            });

        }

        /**
         * The tag adapter starts empty until setupTag supplies data. The button flips the
         * adapter's open flag and switches the label between "展开" and "收起", with a down or up
         * arrow to match.
         */
        private void initTag() {
            mTagAdapter = new SceneTagAdapter(mContext, new ArrayList<CarRaidersBean.ChildBean>());
            tagLayout.setAdapter(mTagAdapter);
            tvToggleTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagAdapter.isOpen()) {
                        tvToggleTag.setText("展开");
                        tvToggleTag.setCompoundDrawables(null, null, UiUtils.getDrawable(mContext, R.drawable.icon_arrow_bottom), null);
                        mTagAdapter.setIsOpen(false);
                    } else {
                        tvToggleTag.setText("收起");
                        tvToggleTag.setCompoundDrawables(null, null, UiUtils.getDrawable(mContext, R.drawable.icon_arrow_top), null);
                        mTagAdapter.setIsOpen(true);
                    }
                }
            });
        }

        /**
         * A null list leaves the header unchanged. An empty list clears the scene adapter but
         * keeps the old purpose label.
         */
        private void setScene(List<CarRaidersBean.CateBean> scene) {
            if (scene == null) {
                return;
            }
            if (scene.size() > 0) {
                tvMyPurpose.setText(scene.get(0).getName());
            }
            mSceneListAdapter.setNewData(scene);
        }

        /**
         * A null list is ignored, so the previously shown tags stay.
         */
        private void setupTag(List<CarRaidersBean.ChildBean> tagItems) {
            if (tagItems == null) {
                return;
            }
            mTagAdapter.setChildData(tagItems);
        }
    }


}
