/*
 * Shows and edits the signed-in user's profile: avatar, nickname, points, phone and receiving
 * address, all read from the shared MyApplication.userInfoBean. Each onResume posts two requests.
 * Request 2 reloads the profile and, on success, chains request 4 for IM data, which is merged
 * into the profile before init() fills the views; request 3 fills the address row. Tapping the
 * avatar row opens CameraDialog, the picked photo returns through onActivityResult and
 * KYSystemPhotoUtil, and the handler turns it into a Base64 JPEG upload (request 1) whose returned
 * URL is then displayed. Nickname and phone edits run in other screens opened with request codes
 * 100 and 200.
 */
package com.lantavan.calldragon.Activity.MyInformation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.dradatro.sino_library.framework.Utils.StringUtil;
import com.lantavan.calldragon.Activity.Address.AddressActivity;
import com.lantavan.calldragon.Activity.Login.RegisteredActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.AddressBean;
import com.lantavan.calldragon.Model.ImInfoBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.UserInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.KYSystemPhotoUtil;
import com.lantavan.calldragon.Utils.RoundImageView;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.CameraDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的资料
 */
public class EditInformationActivity extends BaseUIActivity {

    @ViewInject(R.id.ll_head)
    LinearLayout ll_head;
    @ViewInject(R.id.iv_head)
    RoundImageView iv_head;
    @ViewInject(R.id.ll_name)
    LinearLayout ll_name;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.ll_point)
    LinearLayout ll_point;
    @ViewInject(R.id.tv_point)
    TextView tv_point;
    @ViewInject(R.id.ll_phone)
    LinearLayout ll_phone;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.ll_rerceiving)
    LinearLayout ll_rerceiving;
    @ViewInject(R.id.tv_receiving)
    TextView tv_receiving;

    @ViewInject(R.id.phone_title)
    TextView phone_title;

    /**
     * Both built once in initListener; the dialog's choice 0 starts the camera and choice 1 the
     * gallery through kySystemPhotoUtil.
     */
    CameraDialog dialog;
    KYSystemPhotoUtil kySystemPhotoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editinformation_activity);
        // Runs after setContentView because injection looks up each annotated id in the layout
        // just set.
        ViewUtils.inject(this);
        setHeadView(R.drawable.btn_back, "", "我的资料", 0, "", this, null);
        ListenerHelper.bindOnCLickListener(this, this, R.id.ll_head, R.id.iv_head
                , R.id.ll_name, R.id.ll_point, R.id.ll_phone, R.id.ll_rerceiving);
        // Must run here, before any avatar tap, because onClick uses dialog directly.
        initListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the name editor, the phone binding
        // screen or the photo picker, so the views are reloaded from the server each time; getInfo
        // starts the request 2 then 4 chain that ends in init().
        getInfo();
        getLocal();
    }

    /**
     * Copies the profile into the views; it is called only after request 4 succeeds, so
     * userInfoBean already holds the IM name and picture.
     */
    private void init() {
        tv_point.setText(MyApplication.userInfoBean.getPoint());
        if (!TextUtils.isEmpty(MyApplication.userInfoBean.getMember_pic())) {
            String url = MyApplication.userInfoBean.getMember_pic();
            if (url != null && !url.startsWith("http")) {
                url = "http:" + url;
            }
            ImageTool.displayWithLoadingImage(this, iv_head, url, R.drawable.edit_head);
        }
        // Concatenating with "" turns a null name into the text "null".
        tv_name.setText(MyApplication.userInfoBean.getName() + "");


        // A null or empty mobile means no bound phone; the row then shows a red prompt instead of
        // a number, and onClick opens the binding screen only in that state.
        if (MyApplication.userInfoBean.getMobile() != null && !MyApplication.userInfoBean.getMobile().equals("")) {
            phone_title.setText("手机号");
            tv_phone.setTextColor(getResources().getColor(R.color.all_activity_text));
            tv_phone.setText(MyApplication.userInfoBean.getMobile());
        } else {//没有手机号
            phone_title.setText("绑定手机号");
            tv_phone.setText("绑定手机号");
            tv_phone.setTextColor(getResources().getColor(R.color.red));
            tv_phone.setText("奖励30积分");
        }
    }

    private void initListener() {
        kySystemPhotoUtil = new KYSystemPhotoUtil(context);
        dialog = new CameraDialog(EditInformationActivity.this, new CameraDialog.OnCustomDialogListener() {
            @Override
            public void back(int type) {
                if (type == 0) {
                    kySystemPhotoUtil.StartCamerca();
                } else if (type == 1) {
                    kySystemPhotoUtil.StartSelectPhoto();
                }
            }
        });
        // Called by KYSystemPhotoUtil after PhotoResult has handled the picker result; a null
        // bitmap is dropped, otherwise it is kept in changedBm and passed to the handler as
        // message 0.
        kySystemPhotoUtil.setOnPhotoClickListener(new KYSystemPhotoUtil.onPhotoClickListener() {
            @Override
            public void onPhotoClickListenr(String PhotoPathName, Bitmap bm) {
                if (bm != null) {
                    changedBm = bm;
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = bm;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private Bitmap changedBm = null;
    /**
     * Message 0 carries a picked Bitmap to encode and upload; message 1 carries the full avatar
     * URL to display. Both are handled on the thread whose looper was current when the activity
     * was constructed.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                Bitmap bm = (Bitmap) msg.obj;
                ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                // Quality 100 keeps the full JPEG; the bytes are Base64-encoded with DEFAULT
                // flags, which wrap lines, and sent as the file field of request 1.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
                String pic_base64 = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
                getupimgUrl(pic_base64);
            } else if (msg.what == 1) {
                ImageTool.displayWithLoadingImage((Activity) context, iv_head, (String) msg.obj, R.drawable.edit_head);
            }
        };
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head:
                dialog.PopShow(v);
                break;
            case R.id.ll_name:
                Intent it = new Intent();
                it.putExtra("name", tv_name.getText().toString());
                // Request code 100 is matched in onActivityResult, which reads the name extra
                // EditNameActivity returns.
                nextActivityForResult(it, EditNameActivity.class, 100);
                break;
            case R.id.ll_point:
                nextActivity(PointActivity.class);
                break;
            case R.id.ll_phone:
                // The phone row reacts only when no number is bound; its result under code 200 is
                // ignored in onActivityResult, and the following onResume reloads the profile
                // instead.
                if (MyApplication.userInfoBean.getMobile() == null || MyApplication.userInfoBean.getMobile().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 4);
                    nextActivityForResult(intent, RegisteredActivity.class, 200);
                }
                break;
            case R.id.ll_rerceiving:
                nextActivity(AddressActivity.class);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked: EditNameActivity returns 100 both on save (with a name
        // extra) and on back (with no data), and the data checks tell the two apart.
        if (requestCode == 100) {
            if (data != null && data.hasExtra("name")) {
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    tv_name.setText(data.getStringExtra("name"));
                    MyApplication.userInfoBean.setName(data.getStringExtra("name"));
                }
            }
        } else if (requestCode != 200) {
            // Any other code is treated as a camera or gallery result and handed to
            // KYSystemPhotoUtil, which then calls the photo listener set in initListener.
            kySystemPhotoUtil.PhotoResult(requestCode, resultCode, data);
        }
    }

    void getupimgUrl(String pic_base64) {
        // Turns isShowDialog on before posting, while getLocal turns it off; getInfo and
        // getImToken leave the flag as last set.
        isShowDialog = true;
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        obj.put("file", pic_base64);
        doPostRequest(1, UrlManager.upimgUrl, obj);
    }

    void getInfo() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(2, UrlManager.LiveVerInfoUrl, obj);
    }

    /**
     * Sends only the app token, without the sign field the other requests carry; it is issued only
     * from the request 2 success branch.
     */
    void getImToken() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(4, UrlManager.GetIMToken, obj);
    }

    void getLocal() {
        isShowDialog = false;
        Map<String, Object> obj = new HashMap<>();
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(3, UrlManager.getLocal, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // A response that is not a success shows its error message whatever the request id, and
        // nothing else changes.
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    if (!StringUtil.isEmpty(result.getDataMap().get("data").toString())) {
                        String url = result.getDataMap().get("data").toString();
                        MyApplication.userInfoBean.setMember_pic(url);
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = "http:" + url;
                        handler.sendMessage(msg);
                    }
                    break;
                case 2:
                    // Replaces the whole shared profile object rather than updating fields, then
                    // asks for IM data; the views wait for that second reply.
                    MyApplication.userInfoBean = result.getBeanWithDataName("data", UserInfoBean.class);
                    getImToken();
                    break;
                case 3:
                    AddressBean addressBean = result.getBeanWithDataName("data", AddressBean.class);
                    if (addressBean != null) {
                        // The literal string "null" is treated like a missing name, so the row
                        // shows the hint instead.
                        if (addressBean.getName() == null
                                || addressBean.getName().equals("null")
                                || addressBean.getName().equals("")) {
                            tv_receiving.setHint("请填写");
                        } else {
                            tv_receiving.setText(addressBean.getName() + "");
                        }
                    }

                    break;
                case 4:
                    // IM values overwrite accid, member id, picture, token and name in the freshly
                    // loaded profile before the views are filled; if either object is null, init()
                    // does not run, the views keep their previous contents and a toast reports the
                    // failure.
                    if (MyApplication.userInfoBean != null) {
                        ImInfoBean imBean = result.getBeanWithDataName("data", ImInfoBean.class);
                        if (imBean != null) {
                            MyApplication.userInfoBean.setAccid(imBean.getAccid());
                            MyApplication.userInfoBean.setMember_id(imBean.getMember_id());
                            MyApplication.userInfoBean.setMember_pic(imBean.getMember_pic());
                            MyApplication.userInfoBean.setToken(imBean.getToken());
                            MyApplication.userInfoBean.setName(imBean.getName());
                            init();
                        } else {
                            ToastUtil.show(context, "获取用户数据失败");
                        }
                    } else {
                        ToastUtil.show(context, "获取用户数据失败");
                    }
                    break;
            }
        } else {
            ToastUtil.show(context, result.getErrorMessage());
        }
    }
}
