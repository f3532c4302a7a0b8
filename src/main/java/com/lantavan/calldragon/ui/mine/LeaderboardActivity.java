/*
 * Shows the ranking list, topped by a header row with the logged-in user's own rank, name and fan
 * count. initView sends the user to the login screen when no user is stored. Otherwise it fills
 * the header from UserDataUtils, sets up refresh and a page size of 30, and starts the first load.
 * The base class then calls getDataRequest for RANK_LIST and onConvertData to parse Leaderboard
 * rows.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.Leaderboard;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.adapter.LeaderboardAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 全民排行榜
 */
public class LeaderboardActivity extends BaseRefreshListActivity<Leaderboard, LeaderboardAdapter> {
    @Override
    protected void initView() {
        super.initView();
        UserData user = UserDataUtils.getUser();
        // Without a stored user the header cannot be filled. The screen opens login, finishes
        // itself and returns before any list setup or request.
        if (user == null) {
            ToastUtil.show(mContext, "请先登录");
            nextActivity(LoginActivity.class);
            finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(1)).colorResId(R.color.gray_f7f7f7).build());
        LeaderboardAdapter adapter = new LeaderboardAdapter();

        // The header reuses the fragment_leaderboard row layout, with its divider line hidden.
        View headView = View.inflate(mContext, R.layout.fragment_leaderboard, null);
        TextView tv_ranking = (TextView) headView.findViewById(R.id.tv_ranking);
        TextView tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        TextView tv_count = (TextView) headView.findViewById(R.id.tv_count);
        View line = headView.findViewById(R.id.line);
        UserHeadImageView iv_leader_heard = (UserHeadImageView) headView.findViewById(R.id.iv_leader_heard);

        line.setVisibility(View.GONE);

        iv_leader_heard.setLevel(user.getAuth_level());
        iv_leader_heard.loadHeadImage(user.getLogo());
        iv_leader_heard.loadLevelImage(user.getAuth_icon());
        // Rank and fan count are numbers, turned into text by concatenating them with "".
        tv_ranking.setText(user.getSort() + "");
        tv_user_name.setText(user.getName());
        tv_count.setText(user.getFans() + "");
        // Sort values 0, 1 and 2 each give the rank its own colour, with a red count. Any other
        // value, such as 7, gets a grey rank and a blue count.
        if (user.getSort() == 0) {
            tv_ranking.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
            tv_count.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        } else if (user.getSort() == 1) {
            tv_ranking.setTextColor(UiUtils.getColor(mContext, R.color.yellow_F5A623));
            tv_count.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        } else if (user.getSort() == 2) {
            tv_ranking.setTextColor(UiUtils.getColor(mContext, R.color.red_F883a4));
            tv_count.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        } else {
            tv_ranking.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
            tv_count.setTextColor(UiUtils.getColor(mContext, R.color.blue_85a4ff));
        }


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                setIsFirstLoad(true);
                requestData();
            }
        });
        // The page size is raised to 30 before the first request is sent.
        mPageSize = 30;
        // The header is added before setAdapter, so the user's own row sits above the ranking from
        // the first draw.
        adapter.addHeaderView(headView);
        setAdapter(adapter);
        showLoadingView();
        requestData();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.VISIBLE);
        topBarView.setTitle("全民排行榜");
    }


    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // Hides the loading view shown in initView once each load completes, after the base
        // class's own handling.
        hideLoadingView();
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.<String>post(Urls.RANK_LIST);
    }

    @Override
    public List<Leaderboard> onConvertData(String response) {
        return JsonConvertUtil.parseArray(response, Leaderboard.class);
    }
}
