/*
 * Shows the signed-in user's profile header (avatar, nickname, username, points), two red dots for
 * daily sign-in and prize, and a two-page pager of child fragments, and routes taps to other
 * screens. On resume, getInfo (request 4) replaces the shared MyApplication.userInfoBean; its
 * success chains getImToken (request 5), which merges IM fields into that bean and repaints the
 * header through initInfo. An avatar change runs from CameraDialog through KYSystemPhotoUtil into
 * handler message 0, which uploads the image as request 1; that upload's success posts message 1
 * to display the returned URL. Photo results reach this code only when the host activity forwards
 * them to setonActivityResult.
 */
package com.lantavan.calldragon.Activity.MyInformation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.adapter.FragmentAdapter;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.dradatro.sino_library.framework.Utils.StringUtil;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewActivity;
import com.lantavan.calldragon.Activity.Setting.SettingActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.ImInfoBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.UserInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.KYSystemPhotoUtil;
import com.lantavan.calldragon.Utils.RoundImageView;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.CameraDialog;
import com.lantavan.calldragon.View.KYViewPagerTitleBar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MyInformationFragment -- 我的
 * 
 */
public class MyInformationFragment extends BaseUIFragment {

    /**
     * The view fields below are filled by ViewUtils.inject in onCreateView and stay null until
     * then.
     */
    @ViewInject(R.id.iv_icon)
    RoundImageView iv_icon;
    @ViewInject(R.id.iv_setting)
    ImageView iv_setting;
    @ViewInject(R.id.tv_point)
    TextView tv_point;
    @ViewInject(R.id.ll_editname)
    LinearLayout ll_editname;
    @ViewInject(R.id.tv_editname)
    TextView tv_editname;
    @ViewInject(R.id.layout_sign)
    LinearLayout layout_sign;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.sign_poin)
    ImageView sign_poin;
    @ViewInject(R.id.layout_lk)
    LinearLayout layout_lk;
    @ViewInject(R.id.lk_poin)
    ImageView lk_poin;

    /**
     * Created in init; initListener registers its callback, so init must run first.
     */
    KYSystemPhotoUtil kySystemPhotoUtil;
    CameraDialog dialog;

    /**
     * 以下为页卡所需
     */
    private KYViewPagerTitleBar viewpager_titlebar;
    private ViewPager viewpager_info;
    /**
     * List order fixes the page indices: 0 is carFragment and 1 is guideFragment, as onResume and
     * onPageSelected assume.
     */
    private List<Fragment> mListFragment;// 页卡视图集合
    /**
     * Built with the fragment, so the same page instances sit in the adapter and receive the
     * reload calls in onResume and onPageSelected.
     */
    private CarFragment carFragment = new CarFragment();
    private GuideFragment guideFragment = new GuideFragment();

    private Bitmap changedBm = null;
    /**
     * Two message kinds: what 0 carries a picked Bitmap to upload, and what 1 carries an uploaded
     * image URL to show; each runs on the looper of the thread that built the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                Bitmap bm = (Bitmap) msg.obj;
                ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                // The bitmap is encoded as a full-quality JPEG and then as Base64 with DEFAULT
                // flags, which wrap lines, before being sent as the "file" field.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
                String pic_base64 = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
                getupimgUrl(pic_base64);
            } else if (msg.what == 1) {
                String url = (String) msg.obj;
                if (url != null && !url.startsWith("http")) {
                    url = "http:" + url;
                }
                ImageTool.display((Activity) context, iv_icon, url);
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set before init because KYSystemPhotoUtil and CameraDialog are constructed
        // with it.
        context = getActivity();
        View view = inflater.inflate(R.layout.myinformation_fragment, container, false);
        ViewUtils.inject(this, view);
        ListenerHelper.bindOnCLickListener(view,this, R.id.iv_icon, R.id.iv_setting,
                R.id.tv_point, R.id.ll_editname,R.id.layout_sign ,R.id.layout_lk);
        viewpager_titlebar = (KYViewPagerTitleBar) view.findViewById(R.id.viewpager_titlebar);
        viewpager_info = (ViewPager) view.findViewById(R.id.viewpager);
        init();
        initListener();
        // The red-dot status requests run only for a logged-in user; otherwise the dots keep their
        // layout state.
        if (MyApplication.userInfoBean != null) {
            today_prize();
            today_sign();
        }
        return view;
    }

    /**
     * When the fragment is shown again after being hidden, onResume is not called, so the header
     * is repainted from the cached bean and the dots are refetched here, without calling getInfo.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (MyApplication.userInfoBean != null) {
                initInfo();
                today_prize();
                today_sign();
            }
        }
    }

    /**
     * true means the task is already done and hides its dot; false shows it. This matches
     * onSuccess cases 2 and 3.
     */
    public void setRedPoint(boolean isSign, boolean isPrize) {
        if (isSign) {
            sign_poin.setVisibility(View.GONE);
        } else {
            sign_poin.setVisibility(View.VISIBLE);
        }
        if (isPrize) {
            lk_poin.setVisibility(View.GONE);
        } else {
            lk_poin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: refresh the profile chain and reload whichever page is showing. Logged out:
        // reset the header and hide points, which also removes the PointActivity entry point.
        if (MyApplication.userInfoBean != null) {
            getInfo();
            viewpager_info.setVisibility(View.VISIBLE);
            // Any index other than 0 is treated as the guide page.
            if (viewpager_info.getCurrentItem() == 0) {
                carFragment.goodsUrl();
            } else {
                guideFragment.artsUrl();
            }
        } else {
            iv_icon.setImageResource(R.drawable.icon_img);
            tv_name.setText("未登录");
            tv_point.setVisibility(View.GONE);
        }
    }

    private void init() {
        viewpager_titlebar.setMtab("车品", "攻略", "");
        viewpager_titlebar.setCurrentPos(0);

        mListFragment = new ArrayList<Fragment>();
        mListFragment.add(carFragment);
        mListFragment.add(guideFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewpager_info.setAdapter(new FragmentAdapter(getChildFragmentManager(), mListFragment));

        kySystemPhotoUtil = new KYSystemPhotoUtil(context);
        // The dialog callback maps type 0 to the camera and type 1 to the gallery; any other value
        // does nothing.
        dialog = new CameraDialog(context, new CameraDialog.OnCustomDialogListener() {
            @Override
            public void back(int type) {
                if (type == 0) {
                    kySystemPhotoUtil.StartCamerca();
                } else if (type == 1) {
                    kySystemPhotoUtil.StartSelectPhoto();
                }
            }
        });
    }

    private void initListener() {
        viewpager_titlebar.setOnBarChangedListener(new KYViewPagerTitleBar.OnBarChangedListener() {
            @Override
            public void onChangedPos(int pos) {
                viewpager_info.setCurrentItem(pos);
            }
        });
        viewpager_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewpager_titlebar.setCurrentPos(position);
                // Page switches reload content only for a logged-in user.
                if (MyApplication.userInfoBean != null) {
                    if (position == 0) {
                        carFragment.goodsUrl();
                    }
                    if (position == 1) {
                        guideFragment.artsUrl();
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // A null bitmap is dropped. A picked image is handed to the handler as message 0 instead
        // of being encoded inside this callback.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_point:
            nextActivity(PointActivity.class);
            break;
        case R.id.iv_setting:
            nextActivity(SettingActivity.class);
            break;
        // The avatar opens profile editing when logged in; otherwise it opens login, as the
        // sign-in and prize rows do.
        case R.id.iv_icon:
            if (MyApplication.userInfoBean != null) {
                nextActivity(EditInformationActivity.class);
            } else {
                nextActivity(LoginActivity.class);
            }
            break;
        // Passes the username currently shown; request code 100 is matched in onActivityResult.
        case R.id.ll_editname:
            Intent it = new Intent();
            it.putExtra("name", tv_editname.getText().toString());
            nextActivityForResult(it, EditNameActivity.class, 100);
            break;
        case R.id.layout_sign:
            if (MyApplication.userInfoBean != null) {
                Intent intent1 = new Intent(context,WebViewActivity.class);
                // The page URL is the server domain plus a fixed path plus the trace suffix from
                // MyApplication.getUrlTrace().
                intent1.putExtra("url", UrlManager.Domain + "20/sign/sign.html"+ MyApplication.getUrlTrace() );
                startActivity(intent1);
            }else{
                nextActivity(LoginActivity.class);
            }
            break;
        case R.id.layout_lk:
            if (MyApplication.userInfoBean != null) {
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url", UrlManager.Domain + "20/prize/prize.html"+ MyApplication.getUrlTrace());
                startActivity(intent);
            }else{
                nextActivity(LoginActivity.class);
            }
            break;
        }
    }

    /**
     * Callers check userInfoBean for null first; this method dereferences it without checking.
     */
    private void initInfo() {
        tv_name.setText("" + MyApplication.userInfoBean.getName());
        String url = MyApplication.userInfoBean.getMember_pic();
        if (url != null && !url.startsWith("http")) {
            url = "http:" + url;
        }
        ImageTool.displayWithLoadingImage((Activity) context, iv_icon, url, R.drawable.icon_img);
        tv_editname.setText("" + MyApplication.userInfoBean.getUsername());
        tv_point.setVisibility(View.VISIBLE);
        tv_point.setText("积分：" + MyApplication.userInfoBean.getPoint());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 100:
            // The username label changes only when a non-empty "name" extra comes back; a missing
            // or empty value keeps the old text.
            if (data != null && data.hasExtra("name")) {
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    tv_editname.setText(data.getStringExtra("name"));
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * onActivityResult above handles only code 100, so camera and gallery results reach
     * KYSystemPhotoUtil only through this method. It does nothing before init has created the
     * util.
     */
    public void setonActivityResult(int requestCode, int resultCode, Intent data) {
        if (kySystemPhotoUtil != null) {
            kySystemPhotoUtil.PhotoResult(requestCode, resultCode, data);
        }
    }

    /**
     * Request ids 1–5 select the matching case in onSuccess. Only the upload turns the loading
     * dialog on; getImToken leaves isShowDialog as the last call set it.
     */
    void getupimgUrl(String pic_base64) {
        isShowDialog = true;
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        obj.put("file", pic_base64);
        doPostRequest(1, UrlManager.upimgUrl, obj);
    }

    void today_sign() {
        isShowDialog = false;
        Map<String, Object> obj = new HashMap<String, Object>();
        // The sign and prize queries send the trace value under "apptoken", while getInfo, the
        // upload and getImToken send the token.
        obj.put("apptoken", MyApplication.getTrace());
        doGetRequest(2, UrlManager.today_sign, obj);
    }

    void today_prize() {
        isShowDialog = false;
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getTrace());
        doGetRequest(3, UrlManager.today_prize, obj);
    }

    void getInfo() {
        isShowDialog = false;
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(4, UrlManager.LiveVerInfoUrl, obj);
    }

    void getImToken() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(5, UrlManager.GetIMToken, obj);
    }

    /**
     * A failed result shows the server error message for any request id; only successful results
     * are dispatched by id.
     */
    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
            case 1:
                if (!StringUtil.isEmpty(result.getDataMap().get("data").toString())) {
                    // The returned path gets an "http:" prefix before it is posted, so the
                    // handler's own scheme check leaves it unchanged.
                    String url = result.getDataMap().get("data").toString();
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = "http:" + url;
                    handler.sendMessage(msg);
                }
                break;
            case 2:
                // data is unboxed as a Boolean: true (already signed in today) hides the dot.
                boolean isSign = (Boolean) result.getDataMap().get("data");
                if (isSign) {
                    sign_poin.setVisibility(View.GONE);
                } else {
                    sign_poin.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                boolean isPrize = (Boolean) result.getDataMap().get("data");
                if (isPrize) {
                    lk_poin.setVisibility(View.GONE);
                } else {
                    lk_poin.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // This overwrites the shared user bean, then asks for the IM token; the header is
                // repainted only after that second request succeeds.
                MyApplication.userInfoBean = result.getBeanWithDataName("data", UserInfoBean.class);
                getImToken();
                break;
            case 5:
                // The bean can be null here if request 4's data did not parse; both null paths
                // show the same failure toast.
                if (MyApplication.userInfoBean != null) {
                    ImInfoBean imBean = result.getBeanWithDataName("data", ImInfoBean.class);
                    if (imBean != null) {
                        MyApplication.userInfoBean.setAccid(imBean.getAccid());
                        MyApplication.userInfoBean.setMember_id(imBean.getMember_id());
                        MyApplication.userInfoBean.setMember_pic(imBean.getMember_pic());
                        MyApplication.userInfoBean.setToken(imBean.getToken());
                        MyApplication.userInfoBean.setName(imBean.getName());
                        initInfo();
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
