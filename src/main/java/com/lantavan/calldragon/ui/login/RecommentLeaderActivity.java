/*
 * Shows recommended users in a two-column grid under a header and lets the user mark them by
 * tapping. The complete button then follows all marked users in one request. The base list
 * activity provides refreshLayout, recyclerView, mPage and requestData, and this class adds the
 * request, the JSON parsing and the selection handling. After a successful follow it posts an
 * UpdateUserInfoEvent and closes. It also closes when the request fails.
 */
package com.lantavan.calldragon.ui.login;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.model.response.Leaderboard;
import com.lantavan.calldragon.ui.login.adapter.RecommentLeaderAdapter;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecommentLeaderActivity extends BaseRefreshListActivity<Leaderboard, RecommentLeaderAdapter> {

    /**
     * Kept as a field so the complete button reads the same list, including the selections made by
     * tapping.
     */
    private RecommentLeaderAdapter adapter;

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull refresh starts again from page 1 and flags the next load as a first load.
                mPage = 1;
                setIsFirstLoad(true);
                requestData();
            }
        });
        // The 20-unit dividers in both directions use the background gray, so they read as
        // spacing. showLastDivider also adds them after the last row and column.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_f7f7f7));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(20)).colorResId(R.color.gray_f7f7f7).showLastDivider().build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(20)).colorResId(R.color.gray_f7f7f7).showLastDivider().build());
        // The cast needs the parent to supply margin params. Only a left margin of 24 width units
        // is set.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(AutoUtils.getPercentWidthSize(24), 0, 0, 0);
        recyclerView.setLayoutParams(layoutParams);
        adapter = new RecommentLeaderAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((Leaderboard) adapter.getData().get(position)).setToggle();
                // setToggle is called on the tapped item, and the whole list is redrawn to show
                // the change.
                adapter.notifyDataSetChanged();
            }
        });
        View topView = View.inflate(mContext, R.layout.view_follow_more_top, null);
        TextView tvFollow = (TextView) topView.findViewById(R.id.tv_follow);
        tvFollow.setText("关注他们");
        TextView tvDesc = (TextView) topView.findViewById(R.id.tv_describe);
        tvDesc.setText("贴心服务随你选");
        adapter.addHeaderView(topView);
        setAdapter(adapter);
        requestData();
        showButtomView();
        tvFocusComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the uids whose choice is "1". For uids 5 and 9 the buffer becomes
                // "[5,9,". The trailing comma is cut because the length exceeds 1, and the closing
                // bracket gives "[5,9]".
                StringBuffer sb = new StringBuffer();
                sb.append("[");
                for (Leaderboard leaderboard : adapter.getData()) {
                    if (TextUtils.equals("1", leaderboard.getChoice())) {
                        sb.append(leaderboard.getUid() + ",");
                    }
                }
                // With nothing chosen the buffer is just "[", whose length is 1, so nothing is
                // removed.
                if (sb.toString().length() > 1) {
                    sb.setLength(sb.length() - 1);
                }
                sb.append("]");
                // An empty selection, "[]", sends nothing, so the screen stays open.
                if (TextUtils.equals("[]", sb)) {
                    sb.setLength(0);
                    sb.append("");
                } else {
                    // The list string goes out as the single user parameter, and the request has
                    // no tag.
                    OkGo.<String>post(Urls.BATCH_FOLLOW)
                            .params("user", sb.toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                                    RecommentLeaderActivity.this.finish();
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // A failed follow closes the screen too, but without posting
                                    // the event.
                                    RecommentLeaderActivity.this.finish();
                                }
                            });
                }
            }
        });
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.RECOMMEND_USERS);
    }

    @Override
    public List<Leaderboard> onConvertData(String data) {
        // fastjson parses the response text as a JSON array, with one Leaderboard per element.
        return JSON.parseArray(data, Leaderboard.class);
    }
}
