/*
 * Shows one article. It fetches the article's data by id, loads its content page into an embedded
 * web view, and fills in the title and the like, comment and share counts. After a short delay it
 * also fills the related-goods and related-article lists. Replies arrive in onSuccess and
 * onFailure, keyed by request id: 1 is the article, 3 the like toggle, 4 share points, 5 the
 * counts, and 6 the share count and stay report. Liking, sharing and returning with RESULT_OK from
 * a launched screen all end in getUpdateNum, so the displayed counts come from the server. On
 * destroy the web view is torn down and the time spent on the screen is reported.
 */
package com.lantavan.calldragon.Activity.RaidersDetails;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.Activity.Goods.GoodsListActivity;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.adapter.RelArticleAdapter;
import com.lantavan.calldragon.Activity.RaidersDetails.adapter.RelGoodsAdapter;
import com.lantavan.calldragon.Activity.Setting.ErrorActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Eventbus_model.MessageEvent;
import com.lantavan.calldragon.Model.ArtInfoBean;
import com.lantavan.calldragon.Model.LikeStuteBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.UpdateMum;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.HTML5WebView;
import com.lantavan.calldragon.View.MovieLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RaidersDetailsActivity extends BaseUIActivity
{

    /**
     * Static, so it is shared by every instance and outlives this screen. After each like toggle
     * or count refresh it holds the keys typeID, Is_like, like_count and item_position, so another
     * screen can read the latest like state of this article.
     */
    public static HashMap<String, Object> hmtype = new HashMap<String, Object>();// 点赞数和是否点赞
    @ViewInject(R.id.centerTitle)
    TextView centerTitle;
    private TextView leftImagebg;

    @ViewInject(R.id.et_info)
    EditText et_info;

    @ViewInject(R.id.webview)
    HTML5WebView webView;
    /**
     * Set by request 1. It stays null until that reply succeeds, and showShare and the
     * related-list handler read from it.
     */
    ArtInfoBean dataBean;

    @ViewInject(R.id.video_fullView)
    FrameLayout video_fullView;// 视频全屏参数

    private ScrollView scrv;

    @ViewInject(R.id.tv_like)
    TextView tv_like;

    @ViewInject(R.id.tv_comment)
    TextView tv_comment;

    @ViewInject(R.id.tv_share)
    TextView tv_share;

    @ViewInject(R.id.iv_like)
    ImageView iv_like;

    @ViewInject(R.id.layout_comment)
    LinearLayout layout_comment;

    @ViewInject(R.id.layout_like)
    LinearLayout layout_like;

    @ViewInject(R.id.layout_share)
    LinearLayout layout_share;

    @ViewInject(R.id.layout_goods)
    MovieLayout layout_goods;

    @ViewInject(R.id.layout_article)
    MovieLayout layout_article;

    private Context mContext;

    /**
     * The article id, taken from the "typeID" intent extra. It is formatted into every article URL
     * and sent as article_id or data_id in requests.
     */
    private String typeID;

    @ViewInject(R.id.tv_submit)
    TextView tv_submit;

    @ViewInject(R.id.mylist)
    ListView mylist;

    /**
     * Set once the user toggles a like. onBackPressed reads it to decide whether to post the home
     * refresh event.
     */
    private boolean isClickLike = false;
    private boolean Is_like = false;
    private int like_count = 0;
    /**
     * Starts at -1, but onCreate replaces it with the "item_index" extra, which defaults to 0. So
     * after onCreate it is -1 only if a caller passes a negative index, and the back-press test
     * item_position > -1 then holds. For example, an index of 3 gives 3 > -1, and the event is
     * posted.
     */
    private int item_position = -1;

    // 统计交互时间
    private long create_time;
    /**
     * Filled in onDestroy as the current time minus create_time, in milliseconds. It must be set
     * before stayime runs, because stayime sends it in seconds.
     */
    private long stay_time;
    private String dataUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the layout is built, so the time reported in onDestroy covers the whole
        // life of the screen.
        create_time = System.currentTimeMillis();
        setContentView(R.layout.raidersdetails_activity);
        // The injected views are null until this call returns, so webView.init and every later
        // view access must come after it.
        ViewUtils.inject(this);
        webView.init(video_fullView);
        leftImagebg = (TextView) findViewById(R.id.leftImagebg);

        mContext = this;

        setHeadView(R.drawable.btn_back, "", "攻略详情", 0, "", this, this);
        typeID = getIntent().getStringExtra("typeID");

        // Defaults to 0 when the extra is absent.
        item_position = getIntent().getIntExtra("item_index", 0);

        ListenerHelper.bindOnCLickListener(this, this, R.id.layout_comment, R.id.layout_like, R.id.layout_share);

        initWebView();

        // Restoring after initWebView means the scroll view and script interface are already
        // attached to the web view. getDate still runs afterwards and loads the content URL once
        // request 1 succeeds.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }

        getDate();
        // Counts are requested in parallel with the article itself. The like icon depends on this
        // reply, request 5, not on request 1.
        getUpdateNum();
        leftImagebg.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // The web view's state goes into the same bundle that onCreate restores from.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        webView.stopLoading();
        super.onStop();
    }

    /**
     * Only a failed article fetch (request 1) opens the error screen. ErrorActivity.isShowing is
     * set first so that flag() returns false and blocks a second error screen while one is open.
     * The error screen returns with request code 2016, which onActivityResult uses to retry.
     */
    @Override
    protected void onFailure(int requestId, ResultObject result)
    {
        super.onFailure(requestId, result);
        if (flag()) {
            if (requestId == 1) {
                if (!result.isSuccess()) {
                    ErrorActivity.isShowing = true;
                    nextActivityForResult(ErrorActivity.class, 2016);
                }
            }
        }
    }

    @Override
    public boolean flag() {
        // Returns true only while ErrorActivity.isShowing is false, because isForeground ignores
        // its arguments and returns that static flag.
        return !(isForeground(this, "com.lantavan.calldragon.Activity.Setting.ErrorActivity"));
    }

    @Override
    public boolean onAflag() {
        return true;
    }

    private boolean isForeground(Context context, String className) {
        return ErrorActivity.isShowing;
    }

    // 发送用户交互时间到服务器
    void stayime() {
        isShowDialog = false;
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("channel_type", DensityUtil.getAppMetaData(context, "UMENG_CHANNEL"));
        obj.put("phone_name", android.os.Build.MODEL);
        obj.put("phone_system", android.os.Build.VERSION.RELEASE);
        obj.put("lng", String.valueOf(MyApplication.longitude));
        obj.put("lat", String.valueOf(MyApplication.lotitude));
        if (MyApplication.userInfoBean != null)
        {
            obj.put("member_id", MyApplication.userInfoBean.getMember_id());
        }
        obj.put("type", "article");
        obj.put("create_time", String.valueOf(create_time));
        obj.put("serial", tm.getDeviceId());
        obj.put("stay_time", String.valueOf((int)(stay_time / 1000)));
        obj.put("data_id", typeID);
        doPostRequest(6, UrlManager.stayTime, obj);
    }


    private void initWebView() {
        scrv = (ScrollView) findViewById(R.id.scrv);
        webView.setScrollView(scrv);
        // Page script reaches the methods of DemoJavaScriptInterface under the name "ayocar". Only
        // its @JavascriptInterface methods are callable from script.
        webView.addJavascriptInterface(new DemoJavaScriptInterface(), "ayocar");
    }

    final class DemoJavaScriptInterface {

        /**
         * Puts the given text on the clipboard and shows a toast.
         */
        @JavascriptInterface
        public void copy(String copy) {
            ToastUtil.show(context, "复制成功");
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(copy);
        }

        //login
        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 1);
        }

        //返回
        @JavascriptInterface
        public void finish() {
            RaidersDetailsActivity.this.finish();
        }

        //链接跳转
        @JavascriptInterface
        public void intentForUrl(String url) {
            Intent intent = new Intent(mContext, WebViewTitleActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, 6);
        }

        /**
         * 页面跳转处理
         */
        @JavascriptInterface
        public void intentForType(String jump_type, String jump_id) {
            if (jump_type != null) {
                if (jump_type.equals("articlelist")) {//游记列表
                    Intent intent = new Intent(context, RaidersListActivity.class);
                    intent.putExtra("typeID", jump_id);
                    intent.putExtra("typeName", "");
                    startActivityForResult(intent, 5);
                } else if (jump_type.equals("articleshow")) {//游记文章页
                    Intent intent = new Intent(context, RaidersDetailsActivity.class);
                    intent.putExtra("typeID", jump_id);
                    startActivityForResult(intent, 4);
                } else if (jump_type.equals("goodslist")) {//商品列表
                    Intent intent = new Intent(context, GoodsListActivity.class);
                    intent.putExtra("typeID", jump_id);
                    startActivityForResult(intent, 3);
                } else if (jump_type.equals("goodsshow")) {//商品详情页
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("typeID", jump_id);
                    startActivityForResult(intent, 2);
                } else if (jump_type.equals("url")) {//链接跳转
                    Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                    intent.putExtra("url", jump_id);
                    startActivityForResult(intent,1);
                }
            }
        }
    }

    /**
     * While the full-screen video container is visible, back only leaves full screen and the
     * screen stays open. Otherwise, if a like was toggled, the "action_home_like_refresh" event is
     * posted before the screen closes.
     */
    @Override
    public void onBackPressed()
    {
        if (video_fullView.getVisibility() == View.VISIBLE)
        {
            webView.hideCustomView();
        } else {
            if (isClickLike && item_position > -1) {
                EventBus.getDefault().post(new MessageEvent("action_home_like_refresh"));
            }
            this.finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            // Toggles the like, or sends the user to login if nobody is logged in.
            case R.id.layout_like:
                postLike();
                break;
            case R.id.layout_comment:
                // Plain startActivity, so returning from the comment list does not pass through
                // onActivityResult and does not refresh the counts.
                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("article_id", typeID);
                startActivity(intent);
                break;
            case R.id.leftImagebg:
                onBackPressed();
                break;
            case R.id.layout_share:
                showShare();
                break;
        }
    }

    /**
     * 获取信息
     */
    void getDate() {
        // Request 1. Its reply fills dataBean, loads the page and schedules the related lists. Its
        // failure opens the error screen.
        doGetRequest(1, String.format(UrlManager.artInfo, typeID), null);
    }

    /**
     * 喜欢
     */
    void postLike() {
        // With no logged-in user, this goes to login with code 1 instead of sending request 3.
        if (MyApplication.userInfoBean == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Map<String, Object> obj = new HashMap<String, Object>();
            obj.put("apptoken", MyApplication.getTrace());
            obj.put("article_id", typeID);
            doGetRequest(3, UrlManager.postArtLike, obj);
        }
    }

    /**
     * Request 4 reports a completed share to the named platform. It is sent only for a logged-in
     * user, and onSuccess has no case for it beyond the shared error toast.
     */
    void getArtPoint(String name) {
        if (MyApplication.userInfoBean != null) {
            Map<String, Object> obj = new HashMap<String, Object>();
            obj.put("apptoken", MyApplication.getTrace());
            obj.put("article_id", typeID);
            obj.put("channel_type", DensityUtil.getAppMetaData(context, "UMENG_CHANNEL"));
            obj.put("society_type", name);
            doGetRequest(4, UrlManager.getArtPoint, obj);
        }
    }

    /**
     * Request 6. Its success only triggers getUpdateNum, so the refreshed share count comes from
     * the request 5 reply.
     */
    void getShareNum() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("article_id", typeID);
        isShowDialog = false;
        doGetRequest(6, String.format(UrlManager.getShareNums, typeID), obj);

    }

    /**
     * 赞、评论、分享，更新
     */
    void getUpdateNum() {

        // The token is sent only for a logged-in user. Anonymous users send the same request with
        // no parameters.
        if (MyApplication.userInfoBean != null) {
            Map<String, Object> obj = new HashMap<String, Object>();
            obj.put("apptoken", MyApplication.getTrace());
            isShowDialog = false;
            doGetRequest(5, String.format(UrlManager.getArtNum, typeID), obj);
        } else {
            isShowDialog = false;
            doGetRequest(5, String.format(UrlManager.getArtNum, typeID), null);

        }
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result)
    {
        super.onSuccess(requestId, result);
        if (result.isSuccess())
        {
            switch (requestId)
            {
                case 1:
                    // Like count and labels come from the article first. A later request 5 reply
                    // overwrites them.
                    dataBean = result.getBeanWithDataName("data", ArtInfoBean.class);
                    if (dataBean != null)
                    {
                        if (dataBean.getInfo() != null)
                        {
                            centerTitle.setText(dataBean.getInfo().getTitle() + "");
                            like_count = dataBean.getInfo().getLike_count();
                            tv_like.setText(dataBean.getInfo().getLike_count() + "");
                            tv_comment.setText(dataBean.getInfo().getComments() + "");
                            tv_share.setText(dataBean.getInfo().getArticle_share_count() + "");
                        }

                        // The null check on webView covers a reply that arrives after onDestroy
                        // has cleared the field.
                        if (dataBean.getContent_url() != null && webView != null) {
                            dataUrl = dataBean.getContent_url();
                            webView.loadUrl(dataBean.getContent_url());
                        }
                        // The related lists are built 1.5 s later on the main thread through
                        // mTime, from this same dataBean.
                        new MyThread().start();
                    }
                    break;
                case 3:
                    Gson gson = new Gson();
                    LikeStuteBean bean = gson.fromJson(result.getResultString(), LikeStuteBean.class);
                    // A data value of 1 means the article is now liked: the count goes up by one.
                    // Any other value means it was unliked: the count goes down by one. tv_like is
                    // not set here; the getUpdateNum call below replaces like_count and the label
                    // with the server's figure.
                    if (bean.getData() == 1) {
                        ToastUtil.show(mContext, "收藏成功");
                        iv_like.setImageResource(R.drawable.red_like);
                        Is_like = true;
                        like_count++;
                    } else {
                        ToastUtil.show(mContext, "取消收藏成功");
                        iv_like.setImageResource(R.drawable.red_like_n);
                        Is_like = false;
                        like_count--;
                    }
                    isClickLike = true;
                    hmtype.put("typeID", typeID);
                    hmtype.put("Is_like", Is_like);
                    hmtype.put("like_count", like_count);
                    hmtype.put("item_position", item_position);
                    getUpdateNum();
                    break;
                case 5:
                    UpdateMum numBean = result.getBeanWithDataName("data", UpdateMum.class);
                    if (numBean != null)
                    {
                        // The like icon and Is_like follow the server's value for the current
                        // user, so a like made on another screen shows up here.
                        if (numBean.getIs_like()) {
                            Is_like = true;
                            iv_like.setImageResource(R.drawable.red_like);
                        } else {
                            Is_like = false;
                            iv_like.setImageResource(R.drawable.red_like_n);
                        }
                        like_count = numBean.getLike_count();
                        Log.e("RaidersDetails", "分享数：" + numBean.getShare_count());
                        hmtype.put("typeID", typeID);
                        hmtype.put("Is_like", Is_like);
                        hmtype.put("like_count", like_count);
                        hmtype.put("item_position", item_position);

                        tv_like.setText(numBean.getLike_count() + "");
                        tv_comment.setText(numBean.getComment_count() + "");
                        tv_share.setText(numBean.getShare_count() + "");
                    }
                    break;
                case 6:
                    getUpdateNum();
                    break;
            }
        } else {
            // Any request that returns a non-success result shows its error message, including the
            // stay report and share point requests.
            ToastUtil.show(context, result.getErrorMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every code used by this screen's own launches, 1 to 7, refreshes the counts on
        // RESULT_OK. Other result codes are ignored.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 5 || requestCode == 6 || requestCode == 7) {
            if (resultCode == RESULT_OK) {
                getUpdateNum();
            }
        } else if (requestCode == 2016) {
            // Coming back from the error screen with RESULT_OK retries both the article fetch and
            // the counts.
            if (resultCode == RESULT_OK) {
                if (onAflag())
                {
                    getDate();
                    getUpdateNum();
                }
            }
        }
    }

    private void showShare() {
        // Sharing needs the article data from request 1. Until it arrives, only a failure toast is
        // shown.
        if (dataBean == null || dataBean.getInfo() == null) {
            ToastUtil.show(mContext, "分享失败,请返回重试");
        } else {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            if (dataBean.getInfo() != null) {
                oks.setTitle(dataBean.getInfo().getTitle() + "");
            } else {
                oks.setTitle("文章分享");
            }
            // Both the title link and the shared link use the article's share URL built from
            // typeID.
            oks.setTitleUrl(String.format(UrlManager.shareArtUrl, typeID));
            oks.setText(DensityUtil.getBrief(dataBean.getInfo().getBrief()));
            // The image is added only when the article has a picture path, which is prefixed with
            // picDomain.
            if (dataBean.getInfo().getImg_pic() != null) {
                oks.setImageUrl(UrlManager.picDomain + dataBean.getInfo().getImg_pic());
            }
            oks.setUrl(String.format(UrlManager.shareArtUrl, typeID));

            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl("http://www.app-site.example/");
            oks.setCallback(new OneKeyShareCallback());
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.copy);
            // 复制分享链接到剪贴板
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(context, "复制成功");
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(String.format(UrlManager.shareArtUrl, typeID));
                }
            };
            oks.setCustomerLogo(logo, "复制链接", listener);
            oks.show(this);
        }
    }

    /**
     * 分享回调功能
     */
    class OneKeyShareCallback implements PlatformActionListener {


        @Override
        public void onError(Platform platform, int action, Throwable t) {
            ToastUtil.show(mContext, "分享失败");
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            // On success the share count is re-fetched through request 6, and a logged-in user
            // also earns points through request 4 with the platform's name.
            ToastUtil.show(mContext, "分享成功");
            getShareNum();
            if (MyApplication.userInfoBean != null) {
                getArtPoint(platform.getName());
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtil.show(mContext, "分享关闭");
        }
    }

    /**
     * Created on the main thread, so messages from MyThread are handled there and the adapters can
     * touch views. It runs only after request 1 has set dataBean, and it skips either list when
     * the article has none.
     */
    public Handler mTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dataBean.getRel_goods() != null) {
                RelGoodsAdapter goodsAdapter = new RelGoodsAdapter(mContext, dataBean.getRel_goods());
                layout_goods.setAdapter(goodsAdapter);
            }
            if (dataBean.getRel_article() != null) {
                RelArticleAdapter articleAdapter = new RelArticleAdapter(mContext, dataBean.getRel_article());
                layout_article.setAdapter(articleAdapter);
            }
        }
    };

    public class MyThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(1500);
                Message msg = new Message();
                msg.what = 1;
                mTime.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        webView.onResume();
        webView.resumeTimers();
        // The screen is kept in portrait unless landscape has been requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        // Pausing the timers stops the web view's script timers while the screen is hidden.
        // onResume restarts them.
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // 释放WebView资源
        video_fullView.removeAllViews();
        // The page is blanked and loading stopped before the clients are detached and the view
        // destroyed. After this, webView is null, so no later call may use it without a check.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView = null;

        // Stay time is measured here, after teardown starts, and reported at once.
        stay_time = System.currentTimeMillis() - create_time;
        stayime();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back-key event goes to onBackPressed. Repeats from a held key go to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            handled = true;
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
