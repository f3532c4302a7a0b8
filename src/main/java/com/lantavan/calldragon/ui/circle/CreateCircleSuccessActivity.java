/*
 * Shows the confirmation screen after a circle is created. onCreate reads the circle's name, id,
 * picture URL and share link from the launching Intent and fills the two labels. It also marks the
 * cached user as already owning a circle. The invite button builds a share dialog on first use and
 * shows it, and the join button opens CircleCenterActvity with the circle id. A finished platform
 * share is reported to the server, and the contacts option opens ContactsActivity with a ready SMS
 * text.
 */
package com.lantavan.calldragon.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.ui.article.ContactsActivity;
import com.lantavan.calldragon.utils.AppManager;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.ShareDialog;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class CreateCircleSuccessActivity extends BaseActivity {

    @BindView(R.id.tvMomentName)
    TextView mTvMomentName;
    @BindView(R.id.tvMomentID)
    TextView mTvMomentID;
    @BindView(R.id.stvInvitaJoin)
    SuperTextView mStvInvitaJoin;
    /**
     * Stays null until the first invite tap, then is reused. The four strings below are set once
     * in onCreate from Intent extras and are null if an extra is absent.
     */
    private ShareDialog shareDialog;
    private String mShareUrl;
    private String mName;
    private String mID;
    private String picUrl;

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("创建成功");
        topBar.setLeftDrawable(R.drawable.icon_back_black);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_moments_success);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        mName = getIntent().getStringExtra("name");
        mID = getIntent().getStringExtra("id");
        picUrl = getIntent().getStringExtra("picUrl");
        mShareUrl = getIntent().getStringExtra("share_url");
        // Updates the shared cached user so that MyCircleActivity, which reloads the user in
        // onResume, shows the "already has a circle" notice instead of opening creation again.
        UserDataUtils.getUser().setHas_circle("1");

        // The name is put into the HTML markup as is, and Html.fromHtml renders it in the
        // highlight colour between the corner brackets.
        String content = "<font color='#f6ac25'>『" + mName + "』</font>创建成功了！";
        mTvMomentName.setText(Html.fromHtml(content));
        mTvMomentID.setText("圈子ID：" + mID);
    }

    @Override
    @OnClick({R.id.stvInvitaJoin, R.id.stvJoin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stvInvitaJoin:
                // initShareDialog has to run first, because shareDialog is null until that first
                // call.
                initShareDialog();
                shareDialog.show();
                break;

            case R.id.stvJoin:
                // Without a circle id there is no circle to open, so the tap is ignored.
                if(TextUtils.isEmpty(mID)){
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("id", mID);
                nextActivity(intent, CircleCenterActvity.class);
                break;
        }
    }

    /**
     * The dialog and its share data are built only once. The fields it reads do not change after
     * onCreate, so reusing it shows the same content.
     */
    private void initShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mContext);
            ShareEntity data = new ShareEntity();
            data.imgUrl = picUrl;
            data.shareUrl = mShareUrl;
            data.title = "我在小车哎哟App发现了一个很好玩的车友圈【" + mName + "】，请你一起来";
            data.content = "我在小车哎哟创建了一个车友圈：" + mName + "，圈子ID：" + mID + "，邀请你成为我的第一批圈友，快来加入一起飙车吧。";
            shareDialog.setShareData(data);
            // Only onComplete acts. It sends the circle id to CIRCLE_SHARE and ignores the reply.
            // Errors and cancellations do nothing.
            shareDialog.setShareCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    OkGo.get(Urls.CIRCLE_SHARE)
                            .params("id", mID)
                            .execute(new JsonCallback<String>() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {

                                }
                            });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });

            // The contacts option passes the id together with an sms_body made of the invite text
            // with the share URL appended directly after it.
            shareDialog.setContactsShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("id", mID);
                    intent.putExtra("sms_body", "我在小车哎哟创建了一个车友圈：" + mName + "，圈子ID：" + mID + "，邀请你成为我的第一批圈友，快来加入一起飙车吧。" + mShareUrl);
                    nextActivity(intent, ContactsActivity.class);
                }
            });
        }
    }
}
