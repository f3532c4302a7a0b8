/*
 * Runs the login screen, which supports password or SMS-code login plus QQ, WeChat and Weibo
 * sign-in through ShareSDK. Each login path posts to the same endpoint with request id 1.
 * onSuccess then chains the calls by id: a successful login (1) stores the secret and asks for
 * user info (2). That response asks for the IM token (4), and a good token result copies the IM
 * fields into MyApplication.userInfoBean, broadcasts a refresh event and closes with RESULT_OK.
 * Requesting a code (3) starts MyThread, which sends a countdown to mTime; mTime updates the
 * button text and the isTrue flag that blocks repeat requests.
 */
package com.lantavan.calldragon.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Eventbus_model.MessageEvent;
import com.lantavan.calldragon.Model.ImInfoBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.UserInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseUIActivity implements
		PlatformActionListener, Handler.Callback {
	@ViewInject(R.id.btn_loginforpsw)
	TextView btn_loginforpsw;
	@ViewInject(R.id.btn_updatepsw)
	TextView btn_updatepsw;
	@ViewInject(R.id.layout_psw)
	LinearLayout layout_psw;
	@ViewInject(R.id.layout_yzm)
	LinearLayout layout_yzm;
	/**
	 * Read by the login validator and by login() to pick the field set; btn_loginforpsw flips it
	 * and the visible input layout together.
	 */
	private int logintype = 0;// 用来标识是否是用密码登录 0=用密码登录 1=用验证码登录
	@ViewInject(R.id.btn_login)
	Button btn_login;
	@ViewInject(R.id.editPhone)
	EditText editPhone;
	@ViewInject(R.id.editPasw)
	EditText editPasw;
	@ViewInject(R.id.btn_qq)
	ImageButton btn_qq;
	@ViewInject(R.id.btn_wx)
	ImageButton btn_wx;
	@ViewInject(R.id.btn_sina)
	ImageButton btn_sina;
	@ViewInject(R.id.tv_getyzm)
	TextView tv_getyzm;
	@ViewInject(R.id.edityzm)
	EditText edityzm;
	Context mContext;

	private static final int MSG_SMSSDK_CALLBACK = 1;
	/**
	 * Codes that the ShareSDK callbacks post to handler and that handleMessage switches on.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private Handler handler;
	/**
	 * Set by each platform button just before authorize, so handleMessage can label the request
	 * and choose the error text.
	 */
	private int thirdType = 1; // 第三方登录的类型1=qq 2=wx 3=wb
	private int reGetSeconds = 60;// 验证码发出去的时间
	/**
	 * True while a new SMS code may be requested; mTime clears it while the countdown is above
	 * zero and sets it again at zero.
	 */
	private boolean isTrue = true;
	/**
	 * Countdown thread started after a successful code request; kept so onDestroy can interrupt
	 * it.
	 */
	private MyThread myThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ViewUtils.inject(this);
		mContext = this;

		// Must run before any ShareSDK.getPlatform call made from the platform button listeners.
		ShareSDK.initSDK(mContext);
		setListener();
		// Created on the UI thread with this activity as callback, so ShareSDK results posted to
		// it are handled on the main thread.
		handler = new Handler(this);
		setHeadView(R.drawable.btn_back, "", "登录", 0, "注册", this, this);
		btn_updatepsw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
	}

	@Override
	protected void onDestroy() {
		// Interrupting makes MyThread's sleep throw, which breaks its loop; clearing mTime
		// afterwards drops countdown messages already queued so none touch the destroyed views.
		if (myThread != null) {
			myThread.interrupt();
		}
		mTime.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The header's right-side button opens the registration screen.
		case R.id.rightImage:
			Intent intent = new Intent(mContext, RegisteredActivity.class);
			startActivity(intent);
			break;

		}
	}

	private void setListener() {

		/**
		 * 登录
		 */
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: an empty phone number is reported first, then only the
				// field for the active mode is checked (password when logintype is 0, code when it
				// is 1).
				if (editPhone.getText().toString().equals("")) {
					ToastUtil.show(mContext, "请输入手机号码");
				} else if (logintype == 0
						&& editPasw.getText().toString().equals("")) {
					ToastUtil.show(mContext, "请输入密码");
				} else if (logintype == 1
						&& edityzm.getText().toString().equals("")) {
					ToastUtil.show(mContext, "请输入验证码");
				} else {
					login();
				}
			}
		});

		/**
		 * 获取验证码
		 */
		tv_getyzm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editPhone.getText().toString().trim().equals("")) {
					ToastUtil.show(mContext, "请输入手机号码");
				} else if (isTrue) {
					getCode();
				} else {
					ToastUtil.show(mContext, "不能重复发送");
				}

			}
		});

		/**
		 * 忘记密码
		 */
		btn_updatepsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, UpdatePsw1Activity.class);

				startActivity(it);

			}
		});

		/**
		 * 使用密码登录或使用验证码登录
		 */
		btn_loginforpsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between modes; the label always names the other mode, so in password
				// mode it offers code login.
				if (logintype == 1) {
					logintype = 0;
					layout_psw.setVisibility(View.VISIBLE);
					layout_yzm.setVisibility(View.GONE);
					btn_loginforpsw.setText("使用验证码登录");
				} else {
					logintype = 1;
					layout_psw.setVisibility(View.GONE);
					layout_yzm.setVisibility(View.VISIBLE);
					btn_loginforpsw.setText("使用密码登录");
				}
			}
		});

		/**
		 * 微博
		 */
		btn_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Weibo is fetched without a context, unlike the QQ and WeChat buttons.
				thirdType = 3;
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				authorize(sina);
				ToastUtil.show(mContext, "正在后台启动微博...");
			}
		});

		/**
		 * 微信
		 */
		btn_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdType = 2;
				Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
				authorize(wechat);
				ToastUtil.show(mContext, "正在后台启动微信...");
			}
		});

		/**
		 * qq
		 */
		btn_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdType = 1;
				Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
				authorize(qq);
				ToastUtil.show(mContext, "正在后台启动QQ...");
			}
		});

	}

	// 获取用户信息
	void getInfo() {
		// Second step of the login chain, sent once request 1 has stored the secret; its response
		// comes back as request id 2.
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("sign", UrlManager.getSign());
		obj.put("apptoken", MyApplication.getToken());
		doPostRequest(2, UrlManager.LiveVerInfoUrl, obj);
	}

	// 获取云信token
	void getImToken() {
		// Third step of the chain; its response comes back as request id 4.
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("apptoken", MyApplication.getToken());
		doPostRequest(4, UrlManager.GetIMToken, obj);
	}

	/**
	 * 登陆
	 *
	 */
	void login() {
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("sign", UrlManager.getSign());
		// Example: in password mode with phone " 138 " the map gets username "138" (trimmed), the
		// untrimmed password and type "local"; in code mode it gets mobile, code and type "code".
		if (logintype == 0) {

			obj.put("username", editPhone.getText().toString().trim());
			obj.put("password", editPasw.getText().toString());
			obj.put("type", "local");
		} else {
			obj.put("mobile", editPhone.getText().toString().trim());
			obj.put("code", edityzm.getText().toString());
			obj.put("type", "code");
		}

		doPostRequest(1, UrlManager.JLoginName, obj);
	}

	/**
	 * 第三方登陆
	 *
	 */
	void thirdPartyLogins(Map<String, Object> obj) {
		// Uses request id 1, so a third-party login continues through the same getInfo and
		// IM-token chain as a password login.
		doPostRequest(1, UrlManager.JLoginName, obj);
	}

	/**
	 * 获取验证码
	 */
	void getCode() {
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("sign", UrlManager.getSign());
		obj.put("mobile", editPhone.getText().toString().trim());
		// Sends the fixed type "1" for this screen, while RegisteredActivity sends its own type
		// value.
		obj.put("type", "1");

		doPostRequest(3, UrlManager.getcode, obj);
	}

	@Override
	protected void onSuccess(int requestId, ResultObject result) {
		super.onSuccess(requestId, result);
		// Any failed result, for any request id, only shows the server's error message and stops
		// the chain.
		if (result.isSuccess()) {
			switch (requestId) {
			case 1:
				// The secret is kept both in memory and in the "logininfo" preferences before the
				// next request is sent.
				MyApplication.secret = (String) result.getDataMap().get("data");// 取出secret值保存
				SharedPreferences mlogin = getSharedPreferences("logininfo",
						Context.MODE_APPEND);
				mlogin.edit().putString("secret", MyApplication.secret)
						.commit();
				getInfo();
				break;
			case 2:
				// Stored before the IM-token request, because case 4 needs this bean to exist.
				MyApplication.userInfoBean = result
						.getBeanWithDataName("data", UserInfoBean.class);
				getImToken();
				break;
			case 3:
				// Each successful code request starts a fresh countdown thread.
				myThread = new MyThread();
				myThread.start();
				ToastUtil.show(mContext, "验证码发送成功");
				break;
			case 4:// 获取云信token
				// Login finishes only if both the user info from step 2 and the IM bean are
				// present; otherwise a failure toast is shown and the screen stays open.
				if (MyApplication.userInfoBean != null) {
					ImInfoBean imBean = result.getBeanWithDataName(
							"data", ImInfoBean.class);
					if (imBean != null) {
						MyApplication.userInfoBean.setAccid(imBean.getAccid());
						MyApplication.userInfoBean.setMember_id(imBean
								.getMember_id());
						MyApplication.userInfoBean.setMember_pic(imBean
								.getMember_pic());
						MyApplication.userInfoBean.setToken(imBean.getToken());
						MyApplication.userInfoBean.setName(imBean.getName());
						// 通知首页列表刷新
						MessageEvent event = new MessageEvent(
								"action_login_home_list_refresh");
						EventBus.getDefault().post(event);
						// Lets the starting screen see a successful login before this one closes.
						setResult(RESULT_OK);
						this.finish();
					} else {
						ToastUtil.show(mContext, "登录失败");
					}
				} else {
					ToastUtil.show(mContext, "登录失败");
				}

				break;
			}
		} else {
			Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT)
					.show();
		}

	}

	// 授权
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		// Any existing account is removed first, so each click goes through a new authorization.
		if (plat.isValid()) {
			// 已有授权则先移除
			plat.removeAccount();
		}

		// With SSO off, showUser(null) fetches the user's profile, and the result comes back
		// through onComplete, onError or onCancel on this activity.
		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(false);

		// 获取用户资料
		plat.showUser(null);
	}

	// 授权取消
	@Override
	public void onCancel(Platform platform, int action) {
		// Only cancellations of the user-info action are reported; other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	// 授权完成
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 交给handler处理授权结果
		Message msg = new Message();
		// The platform name and result map are packed into msg.obj; handleMessage reads only the
		// name and looks the platform up again.
		msg.what = MSG_AUTH_COMPLETE;
		msg.obj = new Object[] { platform.getName(), res };
		handler.sendMessage(msg);
	}

	// 授权错误
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, though only user-info errors reach the
		// handler.
		t.printStackTrace();
	}

	// 处理授权结果
	@Override
	public boolean handleMessage(Message msg) {
		Map<String, Object> obj;
		switch (msg.what) {
		// 授权失败
		case MSG_AUTH_ERROR: {
			// WeChat (thirdType 2) gets its own error string; QQ and Weibo share the other one.
			if (thirdType == 2) {
				Toast.makeText(mContext, R.string.auth_error1,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, R.string.auth_error,
						Toast.LENGTH_SHORT).show();

			}
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
			Object[] objs = (Object[]) msg.obj;
			String platformName = (String) objs[0];
			Platform platform = ShareSDK.getPlatform(platformName);

			obj = new HashMap<String, Object>();
			obj.put("sign", UrlManager.getSign());
			// The profile values are read from the platform's local store, which was filled by the
			// showUser call.
			obj.put("pid", platform.getDb().getUserId());// 用户id
			obj.put("username", platform.getDb().getUserName());// 用户昵称
			obj.put("sex", platform.getDb().getUserGender());
			obj.put("headerimg", platform.getDb().getUserIcon());// 头像地址
			obj.put("ptoken", platform.getDb().getToken());// access_token
			obj.put("ptokenSecret", platform.getDb().getTokenSecret());
			obj.put("channel_type", DensityUtil.getAppMetaData(context,
					"UMENG_CHANNEL"));// 渠道
			obj.put("phone_name", android.os.Build.MODEL);// 手机型号
			obj.put("phone_system", android.os.Build.VERSION.RELEASE);// 系统版本
			obj.put("lng", String.valueOf(MyApplication.longitude));// 经度
			obj.put("lat", String.valueOf(MyApplication.lotitude));// 纬度
			// Example: after the WeChat button, thirdType is 2, so type becomes "wx". Any other
			// value leaves type unset.
			switch (thirdType) {
			case 1:
				obj.put("type", "qq");
				break;
			case 2:
				obj.put("type", "wx");
				break;
			case 3:
				obj.put("type", "wb");
				break;
			}

			thirdPartyLogins(obj);
		}
			break;
		case MSG_AUTH_CANCEL:

			Toast.makeText(mContext, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		// Returning false marks the message as not fully handled by this callback.
		return false;
	}

	public class MyThread extends Thread {
		public void run() {
			// Sends 61 messages, with what counting down from 60 to 0, one per second; the final 0
			// re-enables the code button.
			for (int i = 60; i >= 0; i--) {
				try {
					Message msg = new Message();
					msg.what = i;
					mTime.sendMessage(msg);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt from onDestroy ends the countdown early without sending the 0
					// message.
					break;
				}
			}
		}
	}

	/**
	 * Runs on the thread that created the activity, so the countdown text and isTrue are only
	 * changed there, never on MyThread.
	 */
	public Handler mTime = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Example: what 45 shows "已发送(45)" and blocks resending; what 0 restores "获取验证码" and
			// allows it.
			if (msg.what > 0) {
				isTrue = false;
				tv_getyzm.setText("验证码已发送(" + msg.what + ")");
			} else {
				isTrue = true;
				tv_getyzm.setText("获取验证码");
			}
		}
	};

}
