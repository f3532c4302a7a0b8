package com.lantavan.calldragon.ui.follow;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.MoreFocusUser;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MoreFocusAdapter;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.UserDataUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注 tab of MainActivity (page 2): the posts of the users that the user follows, newest first,
 * pulled to refresh and paged as the list scrolls. While the list is empty (nobody followed yet,
 * or not logged in) it shows the users recommended to follow instead.
 */
public class FollowFragment extends BaseRefreshListFragment<MyFollow, MyFollowAdapter> {

    private MoreFocusAdapter recommendAdapter;
    private TextView tvFollow;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MyFollowAdapter adapter = new MyFollowAdapter(new ArrayList<MyFollow>());
        adapter.setEmptyView(createRecommendView());
        setAdapter(adapter);
        requestData();
    }

    /**
     * 推荐关注: the list's empty view.
     */
    private View createRecommendView() {
        View topView = View.inflate(mContext, R.layout.view_follow_more_top, null);
        tvFollow = topView.findViewById(R.id.tv_follow);
        tvFollow.setText("你还没有关注任何人");
        ((TextView) topView.findViewById(R.id.tv_describe)).setText("关注感兴趣的车友，这里就有他们的最新动态");
        recommendAdapter = new MoreFocusAdapter();
        recommendAdapter.addHeaderView(topView);
        RecyclerView recommendList = new RecyclerView(mContext);
        recommendList.setLayoutManager(new LinearLayoutManager(mContext));
        recommendList.setAdapter(recommendAdapter);
        return recommendList;
    }

    private void requestRecommend() {
        OkGo.post(Urls.MORE_FOLLOW).tag(this).execute(new JsonCallback<List<MoreFocusUser>>() {
            @Override
            public void onSuccess(List<MoreFocusUser> users, Call call, Response response) {
                recommendAdapter.setNewData(users);
            }
        });
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.MY_FOLLOW).tag(this);
    }

    @Override
    public List<MyFollow> onConvertData(String content) {
        return JsonConvertUtil.parseArray(content, MyFollow.class);
    }

    /**
     * Nothing to list: the recommendation (the list's empty view) shows instead of the empty page; it says 你还没有关注任何人
     * only while the user follows nobody (the user data's count), not when those followed have posted nothing.
     */
    @Override
    public void showEmptyView() {
        tvFollow.setVisibility(UserDataUtils.isLogin() && UserDataUtils.getUser().getFollow() > 0 ? View.GONE : View.VISIBLE);
        if (recommendAdapter.getData().isEmpty()) {
            requestRecommend();
        }
    }

    /**
     * A login or a follow changes whose posts the list holds. A follow from the recommendation
     * keeps the recommended users as they are, its row now saying 已关注.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        if (event.isNeedUpdateMoreFollowInfo()) {
            requestRecommend();
        }
        onRefresh();
    }

    /**
     * The follow tab tapped again: back to the top and refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickGoTopEvent(QuickGoTopEvent event) {
        if (getUserVisibleHint() && event.getIndex() == 2) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }
}
