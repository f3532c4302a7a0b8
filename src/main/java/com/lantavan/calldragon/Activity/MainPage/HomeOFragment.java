/*
 * Shows one paged list of articles for the node id passed in the "id" argument, loading it the
 * first time the page becomes visible. getListDate sends request 3 using the shared page and limit
 * fields. onSuccess replaces the list on page 1 and appends on later pages, toggles the empty
 * view, and tells LoadMoreRecyclerView whether more may follow. Pull-to-refresh resets page to 1,
 * and load-more increments it after a one-second delay. A request-13 result sets UPDATE and passes
 * through a worker thread to the handler, which calls setPoint. EventBus messages copy like state
 * from the detail screen's static map and scroll to the top.
 */
package com.lantavan.calldragon.Activity.MainPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.MainPage.Adapter.ArtListAdapter;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Eventbus_model.MessageEvent;
import com.lantavan.calldragon.Model.ArtListBean;
import com.lantavan.calldragon.Model.LikeStuteBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.LoadMoreRecyclerView;
import com.lantavan.calldragon.View.RecycleViewDivider;
import com.lantavan.calldragon.listens.MyItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeOFragment extends BaseUIFragment {


    @ViewInject(R.id.lv_raiders)
    LoadMoreRecyclerView lv_raiders;
    private Context mContext;
    @ViewInject(R.id.null_view)
    RelativeLayout null_view;
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;
    /**
     * Sent as the page size, but the more-pages test in onSuccess uses a literal 10, so the two
     * values must change together.
     */
    private int limit = 10;
    List<ArtListBean> raiderslist;
    /**
     * 1-based page number. A value of 1 makes onSuccess clear the list before adding results, and
     * any higher value appends.
     */
    private int page = 1;
    ArtListAdapter adapter = null;
    String typeID;
    LinearLayoutManager linearLayoutManager;
    /**
     * Read from the "type" argument; only the value "1" enables the scroll-to-top broadcast in the
     * scroll listener. The argument may be absent, which leaves this null.
     */
    private String fragmentType = "";
    /**
     * Like state from the last request-13 response, 1 for liked and 0 for unliked, sent to the
     * handler as the message code.
     */
    private int UPDATE = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_o_fragment, container, false);
        }
        mContext = getActivity();
        ViewUtils.inject(this, rootView);
        refresh_layout.setColorSchemeResources(R.color.tab_sel_txt_bg);
        EventBus.getDefault().register(this);
        // Resets paging when the view is recreated, so the next load starts again from page 1.
        page = 1;
        init(rootView);

        return rootView;
    }


    /**
     * A field of the instance, not the view, so the automatic load happens only on the first
     * visibility even if the view is rebuilt later.
     */
    private boolean isFirstLoad = true;

    /**
     * 视图是否可见状态发生变化
     *
     * @param isVisible
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible && isFirstLoad) {
            isFirstLoad = false;
            // The spinner is turned on by hand because this load is not started by a pull gesture.
            refresh_layout.setRefreshing(true);
            getListDate(typeID);
        }
    }

    private void init(View view) {
        // getArguments must be non-null; HomeHomeFragment supplies "id" but not "type".
        typeID = getArguments().getString("id");
        fragmentType = getArguments().getString("type");
        linearLayoutManager = new LinearLayoutManager(
                lv_raiders.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        lv_raiders.setLayoutManager(linearLayoutManager);
        lv_raiders.setHasFixedSize(true);
        ((SimpleItemAnimator) lv_raiders.getItemAnimator())
                .setSupportsChangeAnimations(false);
        lv_raiders.setAutoLoadMoreEnable(false);
        if (raiderslist == null) {
            raiderslist = new ArrayList<>();
        }

        refresh_layout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        getListDate(typeID);
                    }
                });

        lv_raiders.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested one second after load-more fires, and page is
                // incremented only when that delay ends.
                lv_raiders.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getListDate(typeID);
                    }
                }, 1000);
            }
        });
        lv_raiders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with the first item fully visible and the type is "1", the
                // fragment broadcasts action_home_scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisiblePosition == 0) {
                        if (fragmentType != null && fragmentType.length() > 0 && fragmentType.equals("1")) {
                            EventBus.getDefault().post(new MessageEvent("action_home_scroll"));
                        }

                    }
                }
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs after each successful load and sets a fresh click listener. An item with a jump_url
     * opens the web view. Any other item opens the detail screen with its article id, node name
     * and list position; the detail screen later returns that position as item_position.
     */
    private void initRaiderslist() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArtListBean bean = raiderslist.get(postion);
                    if (!TextUtils.isEmpty(bean.getJump_url())) {
                        Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                        intent.putExtra("url", raiderslist.get(postion).getJump_url());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, RaidersDetailsActivity.class);
                        intent.putExtra("typeID", raiderslist.get(postion).getArticle_id());
                        intent.putExtra("typeName", raiderslist.get(postion).getNode_name());
                        intent.putExtra("item_index", postion);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    void getListDate(String typeID) {
        Map<String, Object> obj = new HashMap<>();
        // The token is sent only when a user is logged in; otherwise the request carries just the
        // node, limit and page.
        if (MyApplication.userInfoBean != null) {
            obj.put("apptoken", MyApplication.getTrace());
        }
        obj.put("node_id", typeID);
        obj.put("limit", limit);
        obj.put("page", page);
        setShowDialog(false);
        doGetRequest(3, UrlManager.menuList, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 3:
                    if (raiderslist == null) {
                        raiderslist = new ArrayList<>();
                    }
                    List<ArtListBean> artListBean = result.getListBean("data", ArtListBean.class);
                    // An empty page stops the spinner and tells the list that no more pages
                    // follow. On page 1 it also swaps the list out for null_view.
                    if (artListBean == null || artListBean.size() == 0) {
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        if (page == 1) {
                            null_view.setVisibility(View.VISIBLE);
                            refresh_layout.setVisibility(View.GONE);
                        }
                        lv_raiders.notifyMoreFinish(false);
                        return;
                    }
                    null_view.setVisibility(View.GONE);
                    refresh_layout.setVisibility(View.VISIBLE);

                    // On page 1 the old items are cleared before the new ones are added, so a
                    // refresh never duplicates rows.
                    if (page == 1) {
                        raiderslist.clear();
                    }
                    raiderslist.addAll(artListBean);
                    // The adapter is created once over raiderslist itself, so later clear and
                    // addAll calls change what it shows and only need a notify.
                    if (adapter == null) {
                        adapter = new ArtListAdapter(mContext, raiderslist, this);
                        lv_raiders.setAdapter(adapter);
                        lv_raiders
                                .addItemDecoration(new RecycleViewDivider(
                                        mContext, LinearLayoutManager.VERTICAL));
                    } else {
                        if (page == 1) {
                            lv_raiders.notifyRerfresh();
                        } else {
                            // Passes the item count after the new rows were appended.
                            lv_raiders.notifyRerfreshIndex(adapter.getItemCount());
                        }
                    }
                    // A full page of 10 means another page may exist. For example, 7 items ends
                    // load-more.
                    if (artListBean.size() >= 10) {
                        lv_raiders.notifyMoreFinish(true);
                    } else {
                        lv_raiders.notifyMoreFinish(false);
                    }
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    initRaiderslist();
                    break;
                case 13:
                    Gson gson = new Gson();
                    // Request 13 is parsed from the raw response string; data equal to 1 means the
                    // item is now liked, and any other value means it was unliked.
                    LikeStuteBean bean = gson.fromJson(result.getResultString(), LikeStuteBean.class);
                    if (bean.getData() == 1) {
                        UPDATE = 1;
                        ToastUtil.show(mContext, "收藏成功");
                    } else {
                        UPDATE = 0;
                        ToastUtil.show(mContext, "取消收藏成功");
                    }
                    // The worker thread only posts UPDATE to the handler. The handler was made
                    // with the no-argument constructor, so setPoint runs on the looper of the
                    // thread that built this fragment.
                    new Thread(runnable).start();
                    break;
                default:
                    break;
            }
        } else {
            // Only request 3 has list UI to reset; other failed requests just show the error text.
            if (requestId == 3) {
                lv_raiders.notifyMoreFinish(false);
                refresh_layout.setRefreshing(false);
            }
            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets the like flag of the item at adapter.getPoint() and moves its count by one. For
     * example, liking at count 5 gives 6. Any exception, such as an index outside the list, is
     * caught and printed.
     */
    public void setPoint(boolean like) {
        try {
            raiderslist.get(adapter.getPoint()).setIs_like(like);
            int count = raiderslist.get(adapter.getPoint()).getInit_like_count();
            if (like) {
                raiderslist.get(adapter.getPoint()).setInit_like_count(count + 1);
            } else {
                raiderslist.get(adapter.getPoint()).setInit_like_count(count - 1);
            }
            lv_raiders.notifyRerfreshIndex(adapter.getPoint());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // Same reset as the unsuccessful branch of onSuccess, so the spinner and load-more do not
        // stay stuck after a failed request.
        if (requestId == 3) {
            lv_raiders.notifyMoreFinish(false);
            refresh_layout.setRefreshing(false);
        }
    }


    /**
     * 接收广播
     *
     * @param event 获取待EvenbBus发布消息事件
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Reads the static map that the detail screen fills. Every article whose id matches gets
        // the new like state and count, then the row at item_position is refreshed. The casts
        // assume a Boolean and two Integers are present.
        if (event.message.equals("action_home_like_refresh")) {
            Object typeIDObject = RaidersDetailsActivity.hmtype.get("typeID");
            if (typeIDObject != null) {
                String typeID = (String) RaidersDetailsActivity.hmtype.get("typeID");
                boolean Is_like = (boolean) RaidersDetailsActivity.hmtype.get("Is_like");
                int like_count = (int) RaidersDetailsActivity.hmtype.get("like_count");
                int index = (int) RaidersDetailsActivity.hmtype.get("item_position");
                if (raiderslist != null) {
                    for (int i = 0; i < raiderslist.size(); i++) {
                        if (raiderslist.get(i).getArticle_id().equals(typeID)) {
                            raiderslist.get(i).setIs_like(Is_like);
                            raiderslist.get(i).setInit_like_count(like_count);
                        }
                    }
                    lv_raiders.notifyRerfreshIndex(index);
                }
            }
        } else if (event.message.equals("action_login_home_list_refresh")) {

        } else if (event.message.equals("action_list_top")) {
            // Jumps to the top without animation and broadcasts action_home_scroll. Every
            // registered HomeOFragment handles the same message and posts its own broadcast.
            linearLayoutManager.scrollToPosition(0);
            EventBus.getDefault().post(new MessageEvent("action_home_scroll"));

        }

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // UPDATE is read when the runnable runs, not when the response arrived.
            Message msg = handler.obtainMessage(UPDATE);
            handler.sendMessage(msg); // 发送消息
        }

    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 removes a like and code 1 adds one; any other code is ignored.
            if (msg.what == 0) {
                setPoint(false);
            } else if (msg.what == 1) {
                setPoint(true);

            }
        }

    };

}
