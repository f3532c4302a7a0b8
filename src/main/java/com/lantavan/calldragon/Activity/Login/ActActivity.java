/*
 * Runs the splash timer and, when a login secret is saved, restores the session before the main
 * screen opens. A Handler drives the countdown with message 0 for each tick and message 1 for the
 * launch. The isJump flag, set by the skip button and the failure path, stops the launch from
 * running twice. With a saved secret, request 2 loads the user info into
 * MyApplication.userInfoBean, and its success chains request 4, whose IM fields are copied onto
 * that same bean. Tapping the ad cancels the timer and opens a web page instead.
 */
package com.lantavan.calldragon.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.FirstPageData;
import com.lantavan.calldragon.Model.ImInfoBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.PushBean;
import com.lantavan.calldragon.Model.UserInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Splash screen that shows an optional ad image and counts down before opening MainActivity.
 * The "pb" and "flag" extras are passed through to it.
 */
public class ActActivity extends BaseUIActivity {

	@ViewInject(R.id.loading_count_txt)
	private TextView loading_count_txt;
	@ViewInject(R.id.loading_jumpbtn)
	private LinearLayout loading_jumpbtn;
	@ViewInject(R.id.move_img)
	private ImageView move_img;
	/**
	 * Shown as 2, 1 and 0 on the three ticks. MainActivity opens about 4 seconds after start:
	 * a 1 s first delay, two more 1 s ticks, and a final 1 s delay.
	 */
	private int count = 3;
	/**
	 * Set when the screen leaves early (the skip button or a failed user-info request) so the
	 * pending timer message 1 does not open MainActivity a second time.
	 */
	private boolean isJump = false;
	/**
	 * Ad entries passed in under "page"; only the first entry is used, both for the image and for
	 * the click target.
	 */
	private ArrayList<FirstPageData> mData = null;
	/**
	 * Pass-through value, 0 when the extra is absent.
	 */
	private int flag = 0;
	private PushBean pb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.act_activity);
		ViewUtils.inject(ActActivity.this);
		initView();
		ListenerHelper.bindOnCLickListener(this, this, R.id.loading_jumpbtn,R.id.move_img);
	}

	/**
	 * Request 2; on success onSuccess stores the user and chains getImToken, and on failure
	 * onFailure leaves for the main screen at once.
	 */
	void getInfo(){
		Map<String, Object> obj = new HashMap<>();
		obj.put("sign", UrlManager.getSign());
		obj.put("apptoken", MyApplication.getToken());
		doPostRequest(2, UrlManager.LiveVerInfoUrl, obj);
	}

	/**
	 * Request 4 runs only after request 2 succeeds, so userInfoBean is normally set when its
	 * answer arrives.
	 */
	void getImToken(){
		Map<String, Object> obj = new HashMap<>();
		obj.put("apptoken", MyApplication.getToken());
		doPostRequest(4, UrlManager.GetIMToken, obj);
	}

	@Override
	protected void onSuccess(int requestId, ResultObject result) {
		super.onSuccess(requestId, result);
		if (result.isSuccess()) {
			switch (requestId) {
			case 2:
				// Other screens add apptoken to their requests only when this field is non-null,
				// so a successful load here turns that on.
				MyApplication.userInfoBean = result.getBeanWithDataName(
						"data", UserInfoBean.class);
				getImToken();
				break;
			case 4:
				// The IM fields are copied onto the existing user only when both the user and the
				// IM data are present; otherwise the bean is left as it was.
				if(MyApplication.userInfoBean!=null){
					ImInfoBean imBean=result.getBeanWithDataName("data",ImInfoBean.class);
					if(imBean!=null){
						MyApplication.userInfoBean.setAccid(imBean.getAccid());
						MyApplication.userInfoBean.setMember_id(imBean.getMember_id());
						MyApplication.userInfoBean.setMember_pic(imBean.getMember_pic());
						MyApplication.userInfoBean.setToken(imBean.getToken());
						MyApplication.userInfoBean.setName(imBean.getName());
					}
				}
				break;
			default:
				break;
			}
		} else {
			// Any unsuccessful answer, for request 2 or 4, clears the secret held in memory but
			// leaves the countdown running.
			MyApplication.secret = "";
		}
	}

	@Override
	protected void onFailure(int requestId, ResultObject result) {
		super.onFailure(requestId, result);
		// Only a failed user-info request ends the splash early; a failed IM-token request is
		// ignored.
		if (requestId == 2) {
			MyApplication.secret = "";
			isJump = true;
			Intent mIntent = new Intent(ActActivity.this,
					MainActivity.class);
			Bundle args = new Bundle();
			args.putSerializable("pb", pb);
			args.putInt("flag", flag);
			mIntent.putExtras(args);
			startActivity(mIntent);
			finish();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message 0 decrements and shows the count, then schedules another tick until the
			// count reaches 0 and message 1 follows.
			if (msg.what == 0) {
				getCount();
				if (count != 0) {
					
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			} else if (msg.what == 1) {
				// Skipped when the skip button or a failed request 2 has already opened the main
				// screen.
				if (!isJump) {
					Intent mIntent = new Intent(ActActivity.this,
							MainActivity.class);
					Bundle args = new Bundle();
					args.putSerializable("pb", pb);
					args.putInt("flag", flag);
					mIntent.putExtras(args);
					startActivity(mIntent);
					finish();
				}
			}
		}
	};

	private void initView() {
		flag = getIntent().getIntExtra("flag", 0);
		pb = (PushBean) getIntent().getSerializableExtra("pb");
		mData = (ArrayList<FirstPageData>) getIntent().getSerializableExtra("page");
		// The first tick is scheduled before any network request, so the countdown runs whether or
		// not a secret is stored.
		handler.sendEmptyMessageDelayed(0, 1000);

		if(mData != null){
			// The full URL is picDomain plus the first entry's ad_url, with home_atr shown while
			// it loads.
			ImageTool.displayWithLoadingImage(
					ActActivity.this,
					move_img,
					UrlManager.picDomain + mData.get(0).getAd_url(),
					R.drawable.home_atr);
		}

		SharedPreferences mlogin = this.getSharedPreferences("logininfo",
				Context.MODE_APPEND);

		// A non-empty stored secret means an earlier login, so the session is restored without the
		// loading dialog.
		if (mlogin.getString("secret", "") != null
				&& mlogin.getString("secret", "").length() > 0) {
			MyApplication.secret = mlogin.getString("secret", "");
			isShowDialog=false;
			getInfo();
		} else {
			// Both time readings are taken back to back, so loadingTime is near 0 and the
			// background thread sleeps about 2000 ms; onPostExecute only calls super, so the timer
			// alone decides when the screen moves on.
			new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... arg0) {
					int result = 0;
					long startTime = System.currentTimeMillis();
					long loadingTime = System.currentTimeMillis() - startTime;
					if (loadingTime < 2000)
						try {
							Thread.sleep(2000 - loadingTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					return result;
				}

				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
				}
			}.execute();
		}
	}

	private void getCount() {
		// Decrements before display, so the starting value 3 is never shown.
		count--;
		loading_count_txt.setText("" + count);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.move_img:
			if(!ViewTools.isFastClick()){
				// Drops the pending tick or launch messages so the timer cannot also open the main
				// screen after the web page starts.
				handler.removeCallbacksAndMessages(null);
				Intent intentWeb = new Intent(this, WebViewTitleActivity.class);
				// Reads the same first ad entry whose image was loaded, so this path needs the
				// "page" extra to have held at least one entry.
				intentWeb.putExtra("url", mData.get(0).ad_href);
				intentWeb.putExtra("acttype", 2);
				startActivity(intentWeb);
				finish();
			}
			break;
		case R.id.loading_jumpbtn:
			if(!ViewTools.isFastClick()){
				// The handler queue is left running here; later ticks still fire, but message 1
				// does nothing because isJump is now set.
				isJump = true;
				Intent mIntent = new Intent(ActActivity.this,
						MainActivity.class);
				Bundle args = new Bundle();
				args.putSerializable("pb", pb);
				args.putInt("flag", flag);
				mIntent.putExtras(args);
				startActivity(mIntent);
				finish();
			}
			break;
		}
	}
}
