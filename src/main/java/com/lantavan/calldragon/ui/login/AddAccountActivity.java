/*
 * Adds a second account, or switches to one, by logging in with a phone number and password. The
 * login button validates the input and posts to the password login URL. On success it logs out the
 * current user, saves the account to the local list and stores the returned user as current. It
 * then posts LoginEvent and UpdateUserInfoEvent and closes. The other two buttons open the
 * forgot-password and registration screens.
 */
package com.lantavan.calldragon.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AddAccountActivity extends BaseActivity {
	@BindView(R.id.et_account)
	EditText etAccount;
	@BindView(R.id.et_pwd)
	EditText etPwd;
	@BindView(R.id.tv_login)
	TextView tvLogin;
	@BindView(R.id.tv_forgetPwd)
	TextView tvForgetPwd;
	@BindView(R.id.tv_regist)
	TextView tvRegist;
	private ACache aCache;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_account);
		ButterKnife.bind(this);
		aCache = ACache.get(mContext);
	}

	@Override
	protected void initTopBar(TopBarView mTopBar) {
		// With the left button hidden, the right-side "cancel" text is the exit the top bar
		// offers. It only finishes this screen.
		mTopBar.hideLeft();
		mTopBar.setTitle("添加或注册账号");
		mTopBar.setRightText("取消");
		mTopBar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@OnClick({R.id.tv_login, R.id.tv_forgetPwd, R.id.tv_regist})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.tv_login:
				addAccount();
				break;
			case R.id.tv_forgetPwd:
				nextActivity(ForgetPwdGetCodeActivity.class);
				break;
			case R.id.tv_regist:
				nextActivity(RegisterActivity.class);
				break;
		}
	}

	/**
	 * 账号密码登录并添加账号
	 */
	private void addAccount() {
		// The checks run in order: phone empty, phone format, password empty. The first failure
		// shows a centred toast and returns, so no request is sent. Trimmed text is checked, so
		// input made only of spaces counts as empty.
		if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
			ToastUtil.showCenter(mContext, "请输入手机号码");
			return;
		} else if (!MyContants.checkCellPhone(etAccount.getText().toString().trim())) {
			ToastUtil.showCenter(mContext, "请输入正确的手机号码");
			return;
		}

		if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
			ToastUtil.showCenter(mContext, "请输入密码");
			return;
		}

		// The trimmed phone and password are sent as username and password. The same trimmed
		// strings are stored after success, so the saved account matches what the server accepted.
		PostRequest request = OkGo.post(Urls.LOGIN_PASSWORD)
				.params("username", etAccount.getText().toString().trim())
				.params("password", etPwd.getText().toString().trim());
		request.execute(new JsonCallback<UserData>() {

			@Override
			public void onBefore(BaseRequest request) {
				super.onBefore(request);
				// The progress indicator shown here is hidden again in the onError and onSuccess
				// overrides. onError2 only adds the failure message.
				showProgress();
			}

			@Override
			public void onError2(Call call, Response response, Exception e) {
				super.onError2(call, response, e);
				showMessage("账号添加失败");
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				hideProgress();
			}

			@Override
			public void onSuccess(UserData userData, Call call, Response response) {
				// The previous user is logged out before any new data is written. setUserData
				// further down then installs the new account as the current one.
				UserDataUtils.setUserLogout();
				hideProgress();
				MapHelper.requestLocation();
				LoginBean loginBean = new LoginBean();
				loginBean.setLogin(1);
				loginBean.setPhone(etAccount.getText().toString().trim());
				loginBean.setPassword(etPwd.getText().toString().trim());
				loginBean.setLogo(userData.getLogo());

				// The local record holds the phone, password and logo so this account can be
				// listed or updated among the saved accounts.
				UserDataUtils.addOrUpdateNativeUserData(loginBean);

				// The entered password and phone are copied onto the returned user data before it
				// becomes the current user.
				userData.setPwd(etPwd.getText().toString().trim());
				userData.setMobile(etAccount.getText().toString().trim());
				ToastUtil.show(mContext, "登录成功");
				UserDataUtils.setUserData(userData);
				// Both events are posted only after setUserData, so subscribers that read the
				// current user see the new account.
				EventBus.getDefault().post(new LoginEvent());
				EventBus.getDefault().post(new UpdateUserInfoEvent(true));
				finish();
			}

		});
	}
}
