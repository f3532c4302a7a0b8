/*
 * Lists every LoginBean saved in the local LitePal database and lets the user switch to an
 * account, delete one, or open the add-account screen. A tap clears OkGo's cookies and logs in
 * again with the stored phone and password. On success it stores the user data, updates that row,
 * reloads the list, posts UpdateUserInfoEvent and LoginEvent, then calls getUserInfo(), which
 * repeats the same steps with the user-info response. The activity registers on the EventBus in
 * onCreate and unregisters in onDestroy, and it reloads the list on every LoginEvent, including
 * the ones it posts itself.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.LoginEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.login.AddAccountActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.ui.mine.adapter.AccountManagerAdapter;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class AccountManagerActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_add_account)
    TextView tvAddAccount;

    private AccountManagerAdapter adapter;
    private ACache aCache;
    /**
     * The long-press handler indexes this list by adapter position, so it must stay in the same
     * order as the rows shown. Each reload reassigns it and hands it to the adapter through
     * setNewData.
     */
    private List<LoginBean> account;
    /**
     * The account being switched to. It is set on tap and read later by both the login callback
     * and the getUserInfo() callback.
     */
    private LoginBean loginBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        // This registration pairs with the unregister in onDestroy, and onLoginEvent needs it to
        // receive events.
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        aCache = ACache.get(mContext);
        account = DataSupport.findAll(LoginBean.class);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        adapter = new AccountManagerAdapter(R.layout.item_account, account);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The current session's cookies are cleared first, so the login request is not
                // sent with the previous account's cookies.
                OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
                loginBean = (LoginBean) adapter.getData().get(position);
                PostRequest request = OkGo.post(Urls.LOGIN_PASSWORD)
                        .params("username", loginBean.getPhone())
                        .params("password", loginBean.getPassword());
                request.execute(new JsonCallback<UserData>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showProgress("正在切换账号");
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("切换失败,重新登陆");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideProgress();
                        nextActivity(LoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onSuccess(UserData data, Call call, Response response) {
                        hideProgress();
                        //重新定位
                        MapHelper.requestLocation();
                        // A null body leaves the stored data unchanged, though the location
                        // request has already been made and the progress is already hidden.
                        if (data == null) return;
                        // The previous user is logged out locally before the new data is stored.
                        // The tapped row then gets the returned logo and login flag 1 and is
                        // written back.
                        UserDataUtils.setUserLogout();
                        UserDataUtils.setUserData(data);
                        loginBean.setLogo(data.getLogo());
                        loginBean.setLogin(1);
                        UserDataUtils.addOrUpdateNativeUserData(loginBean);
                        // The list is reloaded from the database so it reflects the row that was
                        // just written.
                        account = DataSupport.findAll(LoginBean.class);
                        for (LoginBean loginBean1 : account) {
                            Log.e(TAG, "onSuccess: " + loginBean1.getPhone() + "\t" + loginBean1.getLogo());
                        }
                        adapter.setNewData(account);
                        adapter.notifyDataSetChanged();
                        // The LoginEvent posted here also reaches this activity's own
                        // onLoginEvent, which reloads the list once more.
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                        EventBus.getDefault().post(new LoginEvent());
                        getUserInfo();
                    }
                });
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                ab.setTitle("警告");
                ab.setMessage("确定要删除该账号信息吗?");
                ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete matches by phone, so every stored row with that phone number
                        // is removed, not only the row at this position.
                        DataSupport.deleteAll(LoginBean.class, "phone = ?", account.get(position).getPhone());
                        account.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                ab.setNegativeButton("取消", null);
                ab.show();
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getUserInfo() {
        PostRequest request = OkGo.post(Urls.USER_INFO)
                .tag(this);

        request.execute(new JsonCallback<UserData>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
            }

            @Override
            public void onSuccess(UserData bean, Call call, Response response) {
                // This relies on the loginBean set by the tap, since getUserInfo() is only called
                // from the login success path.
                if (bean == null) return;
                UserDataUtils.setUserData(bean);
                loginBean.setLogo(bean.getLogo());
                loginBean.setLogin(1);
                UserDataUtils.addOrUpdateNativeUserData(loginBean);
                account = DataSupport.findAll(LoginBean.class);
                adapter.setNewData(account);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                EventBus.getDefault().post(new LoginEvent());
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // ThreadMode.MAIN delivers this on the main thread, so touching the adapter here is
        // allowed.
        account = DataSupport.findAll(LoginBean.class);
        adapter.setNewData(account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        topBarView.setTitle("账号管理");
    }

    @OnClick(R.id.tv_add_account)
    public void onClick() {
        nextActivity(AddAccountActivity.class);
    }
}
