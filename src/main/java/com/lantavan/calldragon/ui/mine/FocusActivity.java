/*
 * Shows either the users the current user follows or the user's fans, chosen by the "type" intent
 * extra: "focus" for followed users, anything else for fans. initTopBar sets the title and
 * empty-state text for that mode, initView builds MineFocusAdapter and its click handling, and
 * getDataRequest picks the matching list endpoint. Tapping a row opens that user's
 * PersonalCenterActivity. Tapping the follow button posts to FOLLOW, updates the row, adjusts the
 * stored user's follow count and posts UpdateUserInfoEvent.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.FocusBean;
import com.lantavan.calldragon.ui.mine.adapter.MineFocusAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的关注，我的粉丝
 */
public class FocusActivity extends BaseRefreshListActivity<FocusBean, MineFocusAdapter> {

    /**
     * Mode string from the intent. "focus" selects the followed list; every other value, including
     * null, selects the fans list.
     */
    private String type;
    private MineFocusAdapter adapter;

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // The field is filled here and handed to the adapter in initView, so the adapter sees the
        // mode only if this runs first.
        type = getIntent().getStringExtra("type");
        if (TextUtils.equals("focus", type)) {
            topBarView.setTitle("我关注的");
            statusLayout.setEmptyText("你还没有关注过任何人呢");
            statusLayout.setEmptyDrawableId(R.drawable.pic_wodeguanzhu);
        } else {
            topBarView.setTitle("我的粉丝");
            statusLayout.setEmptyText("还没有人成为你的粉丝");
            statusLayout.setEmptyDrawableId(R.drawable.pic_wodefensi);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.gray_f7f7f7).build());
        adapter = new MineFocusAdapter(type);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent data = new Intent();
                // The row's user id is sent as "uid", together with type "1", to the profile
                // screen.
                data.putExtra("uid", ((FocusBean) adapter.getData().get(position)).getId());
                data.putExtra("type", "1");
                nextActivity(data, PersonalCenterActivity.class);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.stv_focus) {
                    final FocusBean focusBean = (FocusBean) adapter.getData().get(position);
                    // In the followed list the button always means unfollow. A confirmation dialog
                    // runs the FOLLOW request; on success the row is removed and the stored follow
                    // count drops by one.
                    if (TextUtils.equals("focus", type)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("温馨提示");
                        builder.setMessage("确定要取消关注吗?");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OkGo.<String>post(Urls.FOLLOW)
                                        .tag(this)
                                        .params("touid", focusBean.getId())
                                        .execute(new DialogCallback<String>() {
                                            @Override
                                            public void onSuccess(String response, Call call, Response response2) {
                                                adapter.remove(position);
                                                adapter.notifyDataSetChanged();
                                                UserDataUtils.getUser().setFollow(UserDataUtils.getUser().getFollow() - 1);
                                                EventBus.getDefault().post(new UpdateUserInfoEvent());
                                                ToastUtil.show(mContext, "取消关注成功");
                                            }
                                        });


                            }
                        });
                        builder.show();
                    } else {
                        // In the fans list, the row's status decides the direction. Status "2" is
                        // handled as already followed: success sets it to "1" and decrements the
                        // follow count. Any other status is handled as a follow: success sets "2"
                        // and increments the count. The same FOLLOW endpoint, with the same touid,
                        // is used in both directions.
                        if (TextUtils.equals("2", focusBean.getStatus())) {
                            OkGo.<String>post(Urls.FOLLOW)
                                    .tag(this)
                                    .params("touid", focusBean.getId())
                                    .execute(new DialogCallback<String>() {
                                        @Override
                                        public void onSuccess(String response, Call call, Response response2) {
                                            ((FocusBean) adapter.getData().get(position)).setStatus("1");
                                            adapter.notifyDataSetChanged();
                                            UserDataUtils.getUser().setFollow(UserDataUtils.getUser().getFollow() - 1);
                                            EventBus.getDefault().post(new UpdateUserInfoEvent());
                                            ToastUtil.show(mContext, "取消关注成功");
                                        }
                                    });
                        } else {
                            // Only this follow path overrides onError2, to show a failure message.
                            OkGo.<String>post(Urls.FOLLOW)
                                    .params("touid", focusBean.getId())
                                    .execute(new DialogCallback<String>() {
                                        @Override
                                        public void onSuccess(String response, Call call, Response response2) {
                                            showMessage("关注成功");
                                            ((FocusBean) adapter.getData().get(position)).setStatus("2");
                                            adapter.notifyDataSetChanged();
                                            UserDataUtils.getUser().setFollow(UserDataUtils.getUser().getFollow() + 1);
                                            EventBus.getDefault().post(new UpdateUserInfoEvent());
                                        }

                                        @Override
                                        public void onError2(Call call, Response response, Exception e) {
                                            showMessage("关注失败");
                                        }
                                    });
                        }
                    }
                }
            }
        });
        // Pull-to-refresh resets mPage to 1 and sets the first-load flag before requesting, so the
        // reload starts again from the first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                setIsFirstLoad(true);
                requestData();
            }
        });
        // The adapter is attached before the loading view is shown and the first request is sent.
        // onLoadAfter hides that loading view once the load finishes.
        setAdapter(adapter);
        showLoadingView();
        requestData();
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        hideLoadingView();
    }

    @Override
    public BaseRequest getDataRequest() {
        // The extra is read again here, so the endpoint follows the intent even if type has not
        // been set yet. "focus" posts to FOLLOW_USERS; everything else posts to FANS_LIST.
        type = getIntent().getStringExtra("type");
        if (TextUtils.equals("focus", type)) {
            return OkGo.<String>post(Urls.FOLLOW_USERS).tag(this);
        } else {
            return OkGo.<String>post(Urls.FANS_LIST).tag(this);
        }
    }

    @Override
    public List<FocusBean> onConvertData(String response) {
        // The response is parsed straight into FocusBean rows with no filtering.
        return JsonConvertUtil.parseArray(response, FocusBean.class);
    }
}
