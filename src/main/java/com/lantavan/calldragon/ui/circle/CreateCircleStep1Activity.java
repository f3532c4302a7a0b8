/*
 * Gates the first step of circle creation. onClick sends a user with no cached UserData to
 * LoginActivity. A user whose auth level is neither "1" nor "2" gets an authorization prompt, and
 * a user whose has_circle flag is "1" gets a notice. Only a user who passes all three checks
 * reaches CreateCircleStep2Activity, and this screen then finishes. The cached user is read again
 * in onResume, so a login or authorization finished in a launched screen counts on return.
 */
package com.lantavan.calldragon.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;

public class CreateCircleStep1Activity extends BaseActivity {


    @BindView(R.id.tvGoAuth)
    TextView tvGoAuth;
    @BindView(R.id.tvNext)
    TextView mTvNext;
    /**
     * Built on the first failed auth check and reused on later clicks; its positive button leads
     * to goToAuth.
     */
    private AlertDialog.Builder authDailog;
    private UserData mUserData;
    private AlertDialog.Builder hasMomentDialog;

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("创建圈子（1/2）");
        topBarView.setLeftDrawable(R.drawable.icon_back_black);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_moments_step1);
        ButterKnife.bind(this);
        mUserData = UserDataUtils.getUser();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read again here because LoginActivity and the auth web page are both opened from this
        // screen; without this, a user who just logged in would still be sent to login.
        mUserData = UserDataUtils.getUser();

    }

    @Override
    @OnClick({R.id.tvGoAuth, R.id.tvNext})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvGoAuth:
                if (mUserData == null) {
                    nextActivity(LoginActivity.class);
                } else {
                    goToAuth();
                }


                break;
            case R.id.tvNext:
                if (mUserData == null) {
                    nextActivity(LoginActivity.class);
                    return;
                }

                // Only auth levels "1" and "2" pass; a null or any other level shows the prompt
                // and stops the click.
                if (!(TextUtils.equals("1", mUserData.getAuth_level()) || (TextUtils.equals("2", mUserData.getAuth_level())))) {
                    if (authDailog == null) {
                        authDailog = new AlertDialog.Builder(mContext);
                        authDailog.setMessage("你还不是小车认证会员，需要认证后才能建立车友圈");
                        authDailog.setNegativeButton("取消", null);
                        authDailog.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToAuth();


                            }
                        });

                    }
                    authDailog.show();
                    return;
                }

                // A has_circle value of "1" blocks making a second circle; this dialog only
                // informs and starts nothing.
                if (TextUtils.equals("1", mUserData.getHas_circle())) {
                    if (hasMomentDialog == null) {
                        hasMomentDialog = new AlertDialog.Builder(mContext);
                        hasMomentDialog.setMessage("你已建立了一个圈子，先把这个圈子经营好吧");
                        hasMomentDialog.setNegativeButton("", null);
                        hasMomentDialog.setPositiveButton("确定", null);
                    }
                    hasMomentDialog.show();
                    return;
                }
                nextActivity(CreateCircleStep2Activity.class);


                // Finishing removes step 1 from the back stack, so backing out of step 2 does not
                // come back here.
                finish();

                break;
            default:
                break;
        }

    }

    /**
     * Expects mUserData to be set; both callers run only after it was found non-null. When
     * auth_url is null or empty nothing happens: no page opens and no analytics event is logged.
     */
    private void goToAuth() {
        // 去小车认证
        if (!TextUtils.isEmpty(mUserData.getAuth_url())) {
            Intent intent = new Intent();
            intent.putExtra("url", mUserData.getAuth_url());
            intent.putExtra("isAuth", true);
            nextActivity(intent, CommonWebViewActivity.class);
            MobclickAgent.onEvent(mContext, "认证");
        }
    }
}
