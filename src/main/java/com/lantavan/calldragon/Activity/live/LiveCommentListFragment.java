/*
 * Shows the paged comment list of one live room and lets a logged-in user post a new comment to
 * it. The room id comes from the "live_id" argument and is sent with both requests. The first time
 * the fragment becomes visible, it fetches page 1. Load-more fetches later pages. Both requests
 * answer through onSuccess and onFailure, keyed by request id: 1 for the list and 2 for a post. A
 * successful post resets the page to 1, drops the adapter and fetches again, so the list is
 * rebuilt from the top.
 */
package com.lantavan.calldragon.Activity.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.live.Adapter.LiveCommentsListAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.LiveListCommentsData;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间评论列表
 */

public class LiveCommentListFragment extends BaseUIFragment {

    @ViewInject(R.id.lv_comments)
    LoadMoreRecyclerView lv_comments;

    private LinearLayoutManager linearLayoutManager;

    LiveCommentsListAdapter adapter;
    List<LiveListCommentsData> dateList;
    @ViewInject(R.id.null_view)
    RelativeLayout null_view;

    private int page = 1;
    Context mContext = null;
    @ViewInject(R.id.tv_submit)
    TextView tv_submit;
    @ViewInject(R.id.et_info)
    EditText et_info;
    private String live_id;
    private boolean isFirstLoad = true;

    private Handler recylerViewHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyItemRangeInserted(0, adapter.getItemCount());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the layout is inflated only once per
        // fragment instance, but injection and init run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_commentlist_fragment, container, false);
        }
        ViewUtils.inject(this, rootView);
        mContext = getActivity();
        // The fragment must be created with an arguments Bundle; live_id is read once here and
        // reused by getDateList and postComment.
        live_id = getArguments().getString("live_id");
        init();
        ListenerHelper.bindOnCLickListener(rootView, this, R.id.tv_submit);
        return rootView;
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // isFirstLoad makes this a one-time load: later visibility changes never refresh the list.
        if (isVisible && isFirstLoad) {
            isFirstLoad = false;
            getDateList();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    private void init() {
        dateList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(lv_comments.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        lv_comments.setLayoutManager(linearLayoutManager);
        lv_comments.setHasFixedSize(true);
        ((SimpleItemAnimator) lv_comments.getItemAnimator()).setSupportsChangeAnimations(false);
        // Auto load-more is off. When the view reports load-more, the callback waits 1000 ms on
        // the view's queue, then advances page before requesting, so the response sees the new
        // page number.
        lv_comments.setAutoLoadMoreEnable(false);
        lv_comments.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                lv_comments.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getDateList();
                    }
                }, 1000);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Without user info the button opens LoginActivity instead of posting; postComment
                // relies on this check to read member_id.
                if (MyApplication.userInfoBean == null) {
                    nextActivity(LoginActivity.class);
                } else {
                    // Input that is empty after trimming, such as only spaces, shows a prompt
                    // toast and sends nothing.
                    if (et_info.getText().toString().trim().equals("")) {
                        ToastUtil.show(mContext, "请输入评论内容");
                    } else {
                        postComment();
                    }
                }
                break;
        }
    }


    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    List<LiveListCommentsData> comments = result.getListBean("data", LiveListCommentsData.class);
                    if (comments != null) {
                        // Page 1 replaces the list and later pages append to it, so dateList
                        // always holds every page loaded so far.
                        if (page == 1)
                            dateList.clear();
                        dateList.addAll(comments);
                        // A null adapter, either on first load or after a post, makes a new
                        // adapter over dateList. Otherwise the view is told the new item count.
                        if (adapter == null) {
                            adapter = new LiveCommentsListAdapter(mContext, dateList,this);
                            lv_comments.setAdapter(adapter);
                        } else
                            lv_comments.notifyRerfreshIndex(adapter.getItemCount());
                        // More pages are assumed only when a full page came back. For example, 10
                        // comments keep load-more on, while 7 turn it off.
                        lv_comments.notifyMoreFinish(comments.size() >= 10);
                    } else {
                        // A null list on any page, not just the first, hides the list and shows
                        // the empty view.
                        null_view.setVisibility(View.VISIBLE);
                        lv_comments.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // After a successful post, the input is cleared, page goes back to 1 and the
                    // adapter is dropped, so the refetch builds a fresh adapter.
                    et_info.setText("");
                    page = 1;
                    adapter = null;
                    getDateList();
                    break;
            }
        } else {
            // A rejected list request ends the load-more state with no more pages. Every rejected
            // request also shows the server's message.
            if (requestId == 1)
                lv_comments.notifyMoreFinish(false);
            ToastUtil.show(context, result.getErrorMessage());
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        if (requestId == 1) {
            lv_comments.notifyMoreFinish(false);
        }
    }

    //获取直播评论列表
    void getDateList() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("live_id", live_id);
        obj.put("page", page);
        doGetRequest(1, UrlManager.LiveCommentsList, obj);
    }


    //发布评论
    void postComment() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("apptoken", MyApplication.getTrace());
        // The comment is trimmed and has its newlines removed, so " hi\nthere " is sent as
        // "hithere".
        obj.put("comment", et_info.getText().toString().trim().replaceAll("\n", ""));
        obj.put("live_id", live_id);
        obj.put("member_id", MyApplication.userInfoBean.getMember_id());
        doGetRequest(2, UrlManager.LiveSendComments, obj);
    }
}
