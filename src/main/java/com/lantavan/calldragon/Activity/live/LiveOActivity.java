/*
 * Shows one member's live broadcasts as a paged vertical list with pull-to-refresh and load-more;
 * the member comes from the intent extras "id" and "name". onCreate wires the views and sends the
 * first request. getDateList sends a GET for the current page under request id 1, and onSuccess
 * handles that id: it marks heading items with getLiveTitleTag, then either resets or extends
 * livelist, which the adapter shares. The page field is shared state: refresh sets it to 1,
 * load-more raises it, and onSuccess reads it to choose between clearing the list and appending to
 * it.
 */
package com.lantavan.calldragon.Activity.live;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.live.Adapter.LiveOListAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.LiveListData;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;
import com.lantavan.calldragon.View.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveOActivity extends BaseUIActivity {

    LinearLayoutManager linearLayoutManager;

    protected View rootView;//整个页面的View
    @ViewInject(R.id.lv_live)
    LoadMoreRecyclerView lv_live;//是继承RecyclerView自定义的类，功能在类中实现
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @ViewInject(R.id.toprela_center_tv)
    TextView toprela_center_tv;
    @ViewInject(R.id.null_view)
    RelativeLayout null_view;

    private int limit = 10;
    /**
     * Page number sent with the next request; 1 means the response replaces the list rather than
     * extending it.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter in initView; onSuccess changes this same instance in
     * place rather than replacing it, which keeps it in step with the adapter.
     */
    List<LiveListData> livelist;
    String mMember_id,mName="";

    LiveOListAdapter adapter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //root为解析xml文件的根节点
        rootView = LayoutInflater.from(LiveOActivity.this).inflate(R.layout.live_o_activity, null);

        setContentView(rootView);//setContentView后将view和activity关联起来。
        ViewUtils.inject(this);

        // The member id is resent with every page request, while the name only fills the title.
        mMember_id = this.getIntent().getStringExtra("id");
        mName = this.getIntent().getStringExtra("name");

        page = 1;

        refresh_layout.setColorSchemeResources(R.color.tab_sel_txt_bg);

        // initView must run before the first request so livelist and the adapter exist when
        // onSuccess clears and appends to them.
        initView();
        getDateList(mMember_id);//拿直播数据

        ListenerHelper.bindOnCLickListener(this, this, R.id.leftButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftButton://返回
                // Skips finish() when ViewTools.isFastClick() reports a too-quick tap.
                if (!ViewTools.isFastClick()) {
                    finish();
                }
                break;
        }
    }

    private void initView() {

        toprela_center_tv.setText(mName);

        linearLayoutManager = new LinearLayoutManager(lv_live.getContext());
        //LinearLayoutManager的方向，默认为 VERTICAL，可不进行设置。
        //有：VERTICAL、HORIZONTAL俩方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置为true，就可以自动计算滑动的距离
        linearLayoutManager.setSmoothScrollbarEnabled(true);

//给RecyclerView设置设置LayoutManager，这里为线性布局LinearLayoutManager
        lv_live.setLayoutManager(linearLayoutManager);
        lv_live.setHasFixedSize(true);
        ((SimpleItemAnimator) lv_live.getItemAnimator()).setSupportsChangeAnimations(false);//关闭item变化动画
        // Load-more starts enabled here. After each page it stays on only when that page came back
        // full.
        lv_live.setAutoLoadMoreEnable(true);
        livelist = new ArrayList<>();

        adapter = new LiveOListAdapter(LiveOActivity.this, livelist);
        lv_live.setAdapter(adapter);

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, so onSuccess clears the list before adding the
                // response.
                page = 1;
                getDateList(mMember_id);//拿直播数据
            }
        });

        lv_live.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                //延时1s加载下一页
                lv_live.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page counter rises only when the delayed request is actually sent,
                        // inside the runnable.
                        page++;
                        getDateList(mMember_id);
                    }
                }, 1000);//等时间过了后执行run里的方法
            }
        });
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }


    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // A rejected result only shows its error message; the list and the refresh spinner are
        // left as they are.
        if (result.isSuccess()) {

            switch (requestId) {
                case 1:// 拿一级数据

                    // The "data" field is read as a list of LiveListData.
                    ArrayList<LiveListData> dataBean = (ArrayList<LiveListData>) result.getListBean("data", LiveListData.class);

                    // A non-null but empty list still runs this branch: on page 1 it empties the
                    // list without showing null_view.
                    if (dataBean != null) {
                        if (page == 1) {
                            livelist.clear();//内存中有作废对象就清除
                        }

                        ArrayList<LiveListData> live = getLiveTitleTag(dataBean);

                        livelist.addAll(live);

                        if (adapter == null) {
                            adapter = new LiveOListAdapter(LiveOActivity.this, livelist);
                            lv_live.setAdapter(adapter);
                        } else if (page == 1) {
                            lv_live.notifyRerfresh();
                        } else {
                            // New rows sit at the end, for example with 10 shown and 10 received
                            // the count is 20 and rows 10 to 19 are announced as inserted.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - live.size(), live.size());//根据执行下标换数据

                        }
                        lv_live.notifyMoreFinish(false);//更新列表显示方式

                        // A page of ten or more items counts as full, and only then does reaching
                        // its end load the next one.
                        if (dataBean.size() >= 10) {
                            lv_live.setAutoLoadMoreEnable(true);

                        }
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);//停止刷新

                        }
                    } else {
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);//停止刷新
                        }
                        // A missing data field swaps the list for null_view.
                        null_view.setVisibility(View.VISIBLE);
                        refresh_layout.setVisibility(View.GONE);
                    }

                break;
        }
    } else {
            ToastUtil.show(context, result.getErrorMessage());
        }

    }

    void getDateList(String member_id) {//获取播主直播列表，非官方直播

        Map<String, Object> obj = new HashMap<String, Object>();
        if (MyApplication.userInfoBean != null) {
            obj.put("apptoken", MyApplication.getTrace());
        }
        obj.put("member_id", member_id);
        // onSuccess later reads this same field to decide between replacing and appending.
        obj.put("page", page);

        setShowDialog(false);//不显示弹窗进度条

        // Request id 1 routes the response to case 1 of onSuccess.
        doGetRequest(1, UrlManager.LiveAccountList, obj);//播主直播列表
    }

    /**
     * Sets haveFirst to "1" on the first status "2" item and the first status "3" item whose
     * haveFirst is empty, changing the list in place and returning it. Example: statuses 3, 2, 2,
     * 3, all with empty haveFirst, mark index 1 and index 0. Because it runs on each page's list
     * alone, every page can mark its own first items.
     */
    private ArrayList<LiveListData> getLiveTitleTag(ArrayList<LiveListData> lives) {//当前进行中，最近直播，最近回放 标题tag切换

        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).status.equals("2") && lives.get(i).haveFirst.equals("")) {
                lives.get(i).haveFirst = "1";
                // The break keeps it to one mark per status per call.
                break;
            }
        }

        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).status.equals("3") && lives.get(i).haveFirst.equals("")) {
                lives.get(i).haveFirst = "1";
                break;
            }
        }

        return lives;
    }

}
