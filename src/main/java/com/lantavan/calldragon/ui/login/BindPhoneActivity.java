/*
 * Binds a phone number during third-party sign-in. It reuses the forgot-password layout with its
 * button relabelled. Intent extras give the provider code and the profile to send. Confirm posts
 * the provider's login URL with phone and SMS code, then fetches user info, then the recommended
 * users. It finally stores the user, saves the account locally, posts events and closes. "Get
 * code" asks for an SMS and starts a 60-second countdown on the button.
 */
package com.lantavan.calldragon.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.ReloadUrlEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.Leaderboard;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.utils.TimeCounter;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.LoginEditTextView;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号码
 */
public class BindPhoneActivity extends BaseActivity {
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.et_phone)
	LoginEditTextView etPhone;
	@BindView(R.id.et_confirm_pwd)
	EditText etCode;
	@BindView(R.id.tv_getCode)
	TextView tvGetCode;
	@BindView(R.id.tv_next)
	TextView tvNext;

	/**
	 * Provider selector: 1 is WeChat, 2 is QQ, and any other value, including the default 0, is
	 * Weibo.
	 */
	private int source;
	private String username = "";
	private int sex;
	private String name = "";
	private String logo = "";
	/**
	 * When this is "webview", a ReloadUrlEvent is posted after login succeeds.
	 */
	private String from = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_getcode);
		ButterKnife.bind(this);

		tvNext.setText("确定");

		etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		etPhone.setMaxLeght(11);
		etPhone.addTextChangedListener(watcher);
		etCode.addTextChangedListener(watcher);

		source = getIntent().getIntExtra("source", 0);
		username = getIntent().getStringExtra("username");
		from = getIntent().getStringExtra("from");
		name = getIntent().getStringExtra("name");
		logo = getIntent().getStringExtra("logo");
		String sexStr = getIntent().getStringExtra("sex");

		// A missing sex, or "男", gives 1. Any other string gives 2.
		if (sexStr == null || sexStr.equals("男")) {
			sex = 1;
		} else {
			sex = 2;
		}

		// Null or empty extras are replaced by "", so the login request never sends a null for
		// these fields.
		if (TextUtils.isEmpty(username)) {
			username = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(logo)) {
			logo = "";
		}
	}

	@Override
	protected void initTopBar(TopBarView mTopBar) {
		super.initTopBar(mTopBar);
		mTopBar.setVisibility(View.GONE);
	}

	@Override
	@OnClick({R.id.tv_next, R.id.iv_back, R.id.tv_getCode})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_next:
				if (source == 1) {
					thirdLogin(Urls.LOGIN_WECHAT, "wx");
				} else if (source == 2) {
					thirdLogin(Urls.LOGIN_QQ, "qq");
				} else {
					thirdLogin(Urls.LOGIN_WEIBO, "wb");
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_getCode:
				doGetCode();
				break;
		}
	}

	private void thirdLogin(String url, String source) {
		// checkPhone returns true when the phone is invalid, after it has shown a toast.
		if (checkPhone()) {
			return;
		}

		String code = etCode.getText().toString();
		// The code must parse as an int, or the method returns without any message. For example
		// "12a4" does nothing, and neither does a number too large for an int.
		try {
			Integer.parseInt(code);
		} catch (NumberFormatException ex) {
			return;
		}

		// The method parameter named source is the provider string ("wx", "qq" or "wb"). It hides
		// the int field of the same name.
		PostRequest request = OkGo.post(url)
				.tag(this)
				.params("username", username)
				.params("source", source)
				.params("name", name)
				.params("sex", sex)
				.params("mobile", etPhone.getText())
				.params("code", code)
				.params("logo", logo)
				.params("device", DeviceUtils.getUniqueID(mContext));
		request.execute(new DialogCallback<UserData>() {

			@Override
			public void onError2(Call call, Response response, Exception e) {
				super.onError2(call, response, e);
				showMessage("登录失败");
			}

			@Override
			public void onSuccess(UserData data, Call call, Response response) {
				MapHelper.requestLocation();
				// The login response itself is not stored. The user info fetched here is what is
				// passed on. Inside this callback, tag(this) refers to the callback object, not
				// the activity.
				OkGo.post(Urls.USER_INFO).tag(this).execute(new JsonCallback<UserData>() {
					@Override
					public void onSuccess(UserData userData, Call call, Response response) {
						// A null user info leaves the screen open with no message.
						if (userData != null) {
							ToastUtil.show(mContext, "登录成功");
							checkRecomment(userData);
						}
					}
				});
			}

		});
	}

	private void checkRecomment(final UserData data) {
		// A non-empty list opens RecommentLeaderActivity before this screen finishes. Both success
		// and error end in thridLoginSucees, so login completes even if this request fails.
		OkGo.post(Urls.RECOMMEND_USERS).execute(new JsonCallback<List<Leaderboard>>() {
			@Override
			public void onSuccess(List<Leaderboard> recommends, Call call, okhttp3.Response response) {
				if (recommends != null && recommends.size() > 0) {
					nextActivity(RecommentLeaderActivity.class);
				}
				thridLoginSucees(data);
			}

			@Override
			public void onError(Call call, okhttp3.Response response, Exception e) {
				thridLoginSucees(data);
			}
		});
	}

	/**
	 * The server's mobile and pwd go into the local account record, unlike AddAccountActivity,
	 * which saves the typed values.
	 */
	private void thridLoginSucees(UserData data) {
		UserDataUtils.setUserData(data);
		LoginBean loginBean = new LoginBean();
		loginBean.setLogin(1);
		loginBean.setPhone(data.getMobile());
		loginBean.setPassword(data.getPwd());
		loginBean.setLogo(data.getLogo());
		UserDataUtils.addOrUpdateNativeUserData(loginBean);
		EventBus.getDefault().post(new UpdateUserInfoEvent(true));
		// TextUtils.equals tolerates a null from, which simply skips the reload event.
		if (TextUtils.equals("webview", from))
			EventBus.getDefault().post(new ReloadUrlEvent());
		finish();
	}

	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Next is enabled only for an 11-character phone and a trimmed code of at least 4
			// characters. An 11-digit phone with "123" keeps it disabled.
			if (etPhone.getText().length() < 11 || etCode.getText().toString().trim().length() < 4) {
				tvNext.setEnabled(false);
			} else {
				tvNext.setEnabled(true);
			}
		}
	};

	private void doGetCode() {
		if (checkPhone()) {
			return;
		}
		PostRequest request = OkGo.post(Urls.SEND_SMS_CODE).tag(this)
				.params("mobile", Long.parseLong(etPhone.getText()))
				.params("type", 4);
		request.execute(new DialogCallback<String>() {

			@Override
			public void onError2(Call call, Response response, Exception e) {
				super.onError2(call, response, e);
				showMessage("网络错误");
			}

			@Override
			public void onSuccess(String s, Call call, Response response) {
				// The countdown lasts 60000 ms and ticks every 1000 ms. It is kept in the timer
				// field so onDestroy can cancel it.
				timer = new TimeCounter(tvGetCode,
						getResources().getColor(R.color.gray_999999),
						getResources().getColor(R.color.red_f86343),
						60000, 1000);
				timer.start();
			}

		});
	}

	private boolean checkPhone() {
		if (TextUtils.isEmpty(etPhone.getText())) {
			ToastUtil.show(mContext, "请输入手机号码");
			return true;
		} else if (!MyContants.checkCellPhone(etPhone.getText().trim())) {
			ToastUtil.show(mContext, "请输入正确的手机号码");
			return true;
		}
		return false;
	}

	private CountDownTimer timer = null;

	@Override
	protected void onDestroy() {
		// The timer is cancelled before super.onDestroy so no later tick updates the button of a
		// destroyed screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
