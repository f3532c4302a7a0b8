/*
 * Lists the members of one circle, whose id comes from the intent extra "id", through the base
 * class's requestData, getDataRequest and onConvertData. A long press on a member opens a yes/no
 * dialog that toggles that member's manager status with a CIRCLE_SET_MANAGER request. On success
 * it flips the local flag, redraws the list and posts a CircleInfo on EventBus, which
 * CircleFragment answers by reloading. onConvertData also fills the header with the total and
 * active member counts.
 */
package com.lantavan.calldragon.ui.circle;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.model.response.CircleMember;
import com.lantavan.calldragon.model.response.MoreFocusUser;
import com.lantavan.calldragon.ui.circle.adapter.MoreFocusAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CircleMemberActivity extends BaseRefreshListActivity<MoreFocusUser, MoreFocusAdapter> {
    /**
     * Circle id from the intent. Both the member list request and the set-manager request use it,
     * so initView reads it before calling requestData.
     */
    private String id;

    private MoreFocusAdapter adapter;
    /**
     * Built on the first long press and reused afterwards. Each press replaces the message and the
     * positive action, while "否" only closes the dialog.
     */
    private AlertDialog.Builder alertDialog;
    private TextView tvMomentmeberDetail;
    /**
     * Created together with the activity, so its posts run on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);

        topBarView.setLeftDrawable(R.drawable.icon_back_black);
        topBarView.setTitle("圈子成员");
    }

    @Override
    protected void initView() {
        super.initView();
        id = getIntent().getStringExtra("id");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(2))
                .colorResId(R.color.gray_eeeeee)
                .build());

        adapter = new MoreFocusAdapter();
        adapter.setShowType(MoreFocusAdapter.MOMENT);
        View headerView = View.inflate(mContext, R.layout.view_moment_member_top, null);
        tvMomentmeberDetail = (TextView) headerView.findViewById(R.id.tvMomentmeberDetail);
        adapter.addHeaderView(headerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setNegativeButton("否", null);
                }
                final MoreFocusUser moreFocusUser = (MoreFocusUser) adapter.getData().get(position);
                // An is_manager value of "1" marks a manager; any other value offers promotion.
                String showMsg = TextUtils.equals("1", moreFocusUser.getIs_manager()) ? "取消管理员" : "设置为管理员";
                alertDialog.setMessage(showMsg);
                alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PostRequest request = OkGo.post(Urls.CIRCLE_SET_MANAGER)
                                .tag(CircleMemberActivity.this)
                                .params("circle_id", id)
                                .params("uid", moreFocusUser.getUid());
                        request.execute(new JsonCallback<String>() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // The branch uses the flag captured when the dialog opened, then
                                // stores its opposite: "1" becomes "0" and anything else becomes
                                // "1".
                                if (TextUtils.equals("1", moreFocusUser.getIs_manager())) {
                                    ToastUtil.showCenter(mContext, "取消成功");
                                    ((MoreFocusUser) adapter.getData().get(position)).setIs_manager("0");
                                } else {
                                    ((MoreFocusUser) adapter.getData().get(position)).setIs_manager("1");
                                    ToastUtil.showCenter(mContext, "设置成功");
                                }
                                adapter.notifyDataSetChanged();

                                // Only the circle id is filled in; CircleFragment's subscriber
                                // reloads on any CircleInfo it receives.
                                CircleInfo circleInfo = new CircleInfo();
                                circleInfo.setId(id);
                                EventBus.getDefault().post(circleInfo);
                            }
                        });
                    }
                });

                alertDialog.show();

                return false;
            }
        });
        setAdapter(adapter);
        requestData();
    }

    @Override
    public BaseRequest getDataRequest() {
        // The circle_id parameter limits the list to this circle's members.
        return OkGo.post(Urls.CIRCLE_USERS)
                .params("circle_id", id)
                .tag(this);
    }

    @Override
    protected void onLoadSuccess(List<MoreFocusUser> data) {
        super.onLoadSuccess(data);
    }

    @Override
    public List<MoreFocusUser> onConvertData(String s) {
        CircleMember circleMember = JsonConvertUtil.parseObject(s, CircleMember.class);
        // If the body does not parse, null goes back to the base class and the header text is left
        // unchanged.
        if (circleMember == null) {
            return null;
        }
        // The header text is posted through mHandler, so it is set on the main thread wherever
        // onConvertData is called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The first %s takes the total member count and the second takes the active member
                // count.
                tvMomentmeberDetail.setText(String.format("共有成员%s，活跃成员%s，以下为活跃成员\n长按成员，根据操作指引可以设置管理员", circleMember.getAll_user(), circleMember.getAct_user()));
            }
        });
        return circleMember.getList();
    }

}
