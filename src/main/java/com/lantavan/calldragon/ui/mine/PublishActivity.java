/*
 * Presents a publish menu whose entries open the screens for posting an article, an aiyo article,
 * a circle post, a travel post, a live application or a video. onCreate finds the views, reads
 * auth_level from the launching intent and plays an entry animation, while back and cancel play a
 * reverse animation and finish about 300 ms later. The video path runs picker, onVideoResult,
 * compressVideo, then uploadVideo, sharing one progress dialog whose dismissal stops both stages;
 * a returned id sends the picked media and that id on to the video post screen. auth_level decides
 * whether live opens the application page or an authentication prompt.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.netease.neliveplayer.util.sys.NetworkUtil;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.model.response.WeatherBean;
import com.lantavan.calldragon.ui.article.PostAiyoArticleActivity;
import com.lantavan.calldragon.ui.article.PostArticleActivity;
import com.lantavan.calldragon.ui.article.PostCircleArticleActivity;
import com.lantavan.calldragon.ui.article.PostTravelArticleActivity;
import com.lantavan.calldragon.ui.article.PostVideoArticleActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.utils.VideoUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Extends PickPhotoActivity for pickVideo and the onVideoResult callback, and implements
 * OnClickListener so one switch handles every menu view.
 */
public class PublishActivity extends PickPhotoActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_PICK_VIDEO = 0;
    private static final int REQUEST_CODE_PREVIEW = 0;

    private BDLocation location;
    TextView tvLive;

    ImageView ivArticle;

    TextView tvAiyo;

    ImageView ivLive;

    ImageView ivAiyo;

    ImageView ivVideo;

    private TextView tvPost;

    TextView tvTravel;

    ImageView ivTravel;

    View line;

    TextView tvCancel;

    /**
     * Created in inputDialog on the main thread and reused by outputDialog, so outputDialog relies
     * on inputDialog having run during onCreate.
     */
    private Handler handler;

    TextView tvTemperature;
    TextView tvAddress;
    TextView tvPollute;
    TextView tvRecommend;
    SuperTextView stvBuy;
    private AutoRelativeLayout weatherLayout;

    private ImageView ivPost;
    TextView tvVideo, tvArticle;
    /**
     * Raw level string compared as text: "-1" and "0" gray the live icon, "1" and "2" open the
     * live application page, and any other value, null included, takes the authentication prompt
     * branch.
     */
    private String auth_level;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initView();
        setAnalyticsPageName("发表页");
        auth_level = getIntent().getStringExtra("auth_level");
        // Only "-1" and "0" switch to the gray icon; a missing extra keeps the normal icon even
        // though the live click still treats it as not authorized.
        if (TextUtils.equals("-1", auth_level) || TextUtils.equals("0", auth_level)) {
            ivLive.setImageResource(R.drawable.icon_live_gray);
        }
        // Must follow initView, because it hides and animates the fields initView fills.
        inputDialog();
    }

    /**
     * Applies one visibility to each given view in turn; a null entry throws NullPointerException.
     */
    public void setViewVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    private void inputDialog() {
        handler = new Handler();
        // Everything starts invisible so each group only appears when its animation begins.
        setViewVisibility(View.INVISIBLE, ivArticle, tvArticle, ivAiyo, tvAiyo, ivLive, tvLive, ivVideo
                , tvVideo, ivPost, tvPost, tvTravel, ivTravel);
        // All four runnables share the same 100 ms delay on one handler, so they run one after
        // another in posting order on the main thread: first group's icons, their labels, then the
        // second group's icons and labels.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewVisibility(View.VISIBLE, ivArticle, ivAiyo, ivLive);
                ivArticle.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
                ivAiyo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
                ivLive.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewVisibility(View.VISIBLE, tvArticle, tvAiyo, tvLive);
                tvArticle.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
                tvAiyo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
                tvLive.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewVisibility(View.VISIBLE, ivVideo, ivPost, ivTravel);
                ivVideo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
                ivPost.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
                ivTravel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewVisibility(View.VISIBLE, tvVideo, tvPost, tvTravel);
                tvVideo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
                tvPost.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
                tvTravel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_in));
            }
        }, 100);
    }


    /**
     * The finish is scheduled first at 300 ms; the first group then animates out at once, and the
     * second group follows 50 ms later, leaving about 250 ms for its animation before the activity
     * closes.
     */
    private void outputDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PublishActivity.this.finish();
                // Called right after finish so this pair replaces the default closing transition.
                PublishActivity.this.overridePendingTransition(R.anim.push_in2, R.anim.push_out2);
            }
        }, 300);
        ivArticle.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
        tvArticle.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
        ivAiyo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
        tvAiyo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
        ivLive.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
        tvLive.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
        // Hiding right after startAnimation still lets the animation play, because a view with a
        // running animation is drawn even while invisible.
        setViewVisibility(View.INVISIBLE, ivArticle, tvArticle, ivAiyo, tvAiyo, tvLive, ivLive);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivVideo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
                tvVideo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
                ivPost.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
                ivTravel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
                tvTravel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
                tvPost.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mainactivity_push_bottom_out));
                setViewVisibility(View.INVISIBLE, ivVideo, tvVideo, ivPost, tvPost, tvTravel, ivTravel);
            }
        }, 50);
    }

    /**
     * Plain findViewById lookups; every id must exist in activity_publish or the listener calls
     * below throw. Each view is routed to this activity's onClick, and ids with no case there do
     * nothing.
     */
    private void initView() {
        tvTemperature = (TextView) findViewById(R.id.tv_temperature);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPollute = (TextView) findViewById(R.id.tv_pollute);
        tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        stvBuy = (SuperTextView) findViewById(R.id.stv_buy);
        weatherLayout = (AutoRelativeLayout) findViewById(R.id.weather_layout);
        ivArticle = (ImageView) findViewById(R.id.iv_article);
        tvArticle = (TextView) findViewById(R.id.tv_article);
        ivLive = (ImageView) findViewById(R.id.iv_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
        ivAiyo = (ImageView) findViewById(R.id.iv_aiyo);
        tvAiyo = (TextView) findViewById(R.id.tv_aiyo);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        ivPost = (ImageView) findViewById(R.id.iv_post);
        tvPost = (TextView) findViewById(R.id.tv_post);
        tvTravel = (TextView) findViewById(R.id.tv_travel);
        ivTravel = (ImageView) findViewById(R.id.iv_travel);
        line = findViewById(R.id.line);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvTemperature.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvPollute.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        stvBuy.setOnClickListener(this);
        weatherLayout.setOnClickListener(this);
        ivArticle.setOnClickListener(this);
        tvArticle.setOnClickListener(this);
        ivLive.setOnClickListener(this);
        tvLive.setOnClickListener(this);
        ivAiyo.setOnClickListener(this);
        tvAiyo.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        ivPost.setOnClickListener(this);
        tvPost.setOnClickListener(this);
        ivTravel.setOnClickListener(this);
        tvTravel.setOnClickListener(this);
        line.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Fetches weather for the location's city and fills temperature with a ℃ suffix, the city and
     * the air quality; a null bean leaves the fields unchanged.
     */
    private void requestWeather() {
        OkGo.<WeatherBean>get(Urls.WEATHER)
                .tag(this)
                .params("city", location.getCity())
                .execute(new JsonCallback<WeatherBean>() {
                    @Override
                    public void onSuccess(WeatherBean bean, Call call, Response response) {
                        if (bean != null) {
                            tvTemperature.setText(bean.getWendu() + "℃");
                            tvAddress.setText(bean.getCity());
                            tvPollute.setText("空气质量 " + bean.getAqi());
                        }
                    }
                });
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        // Hides the shared top bar; the menu supplies its own cancel control.
        topBarView.setVisibility(View.GONE);
    }


    @Override
    public void onVideoResult(int requestCode, List<LocalMedia> result) {
        super.onVideoResult(requestCode, result);
        // Only the first picked item is handled; a null or empty result does nothing.
        if (result != null && result.size() > 0) {
            final LocalMedia media = result.get(0);
            compressVideo(media);
        }
    }

    /**
     * Shows progress, runs the compression from VideoUtils and delivers the compressed path on the
     * main thread; bindToLifecycle ends the chain with the activity's lifecycle.
     */
    private void compressVideo(final LocalMedia media) {
        showProgress("正在处理");
        // Kept as a local so the dismiss listener below can stop compression.
        final Disposable subscribe = VideoUtils.compressVideo(media.getPath())
                .compose(this.<String>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // The compressed file goes to the server while the original LocalMedia is
                        // kept for the next screen.
                        uploadVideo(media, new File(path));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A compression failure shows a message and hides the progress dialog.
                        showMessage("视频上传失败");
                        hideProgress();
                    }
                });
        // Dismissing the progress dialog cancels both compression and upload
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Uses the same tag uploadVideo sets, so an upload already in flight is cancelled
                // as well.
                OkGo.getInstance().cancelTag(Urls.UPLOAD_VIDEO);
                subscribe.dispose();
            }
        });
    }

    private void uploadVideo(final LocalMedia data, File file) {
        // Tagged with the URL rather than the activity, which is what lets the dismiss listener
        // cancel it.
        OkGo.<UploadResponse>post(Urls.UPLOAD_VIDEO).tag(Urls.UPLOAD_VIDEO)
                .params("video", file)
                .execute(new JsonCallback<UploadResponse>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("视频上传失败");
                    }

                    @Override
                    public void onSuccess(UploadResponse uploadResponse, Call call, Response response) {
                        // A response without an id counts as a failure even though the request
                        // itself succeeded.
                        if (uploadResponse == null || TextUtils.isEmpty(uploadResponse.getId())) {
                            showMessage("视频上传失败");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("video_data", data);
                        intent.putExtra("id", uploadResponse.getId());
                        nextActivity(intent, PostVideoArticleActivity.class);
                        // Finishing removes the menu, so going back from the post screen does not
                        // return here.
                        finish();
                    }

                    @Override
                    public void onAfter(UploadResponse uploadResponse, Exception e) {
                        super.onAfter(uploadResponse, e);
                        hideProgress();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        outputDialog();
    }

    @Override
    public void onClick(View v) {
        // Each entry has an icon id and a label id sharing one case, so tapping either does the
        // same thing.
        switch (v.getId()) {
            case R.id.iv_article:
            case R.id.tv_article:
                nextActivity(PostArticleActivity.class);
                break;
            case R.id.iv_aiyo:
            case R.id.tv_aiyo:
                nextActivity(PostAiyoArticleActivity.class);
                break;
            case R.id.iv_live:
            case R.id.tv_live:
                // Levels "1" and "2" open the live application page directly.
                if (TextUtils.equals("1", auth_level) || TextUtils.equals("2", auth_level)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", Urls.LIVE_APPLY);
                    nextActivity(intent, CommonWebViewActivity.class);
                } else {
                    // A user who is not logged in gets no response from this tap.
                    if(UserDataUtils.isLogin()){
                        new AlertDialog.Builder(mContext)
                                .setMessage("直播只对认证用户开放哦")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent authIntent = new Intent();
                                        // The authentication address comes from the stored user,
                                        // not from the intent.
                                        authIntent.putExtra("url", UserDataUtils.getUser().getAuth_url());
                                        authIntent.putExtra("isAuth", true);
                                        nextActivity(authIntent, CommonWebViewActivity.class);
                                        // Records an analytics event before closing the dialog.
                                        MobclickAgent.onEvent(mContext, "认证");
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    }

                }
                break;
            case R.id.iv_video:
            case R.id.tv_video:
                // Offline stops here with a message before any picker opens.
                if (!NetworkUtil.isNetworkConnected(mContext)) {
                    showMessage("无网络连接");
                    return;
                }
                // Off Wi-Fi the picker opens only after confirmation; the return keeps the direct
                // pickVideo below from also running.
                if (!NetworkUtil.isWifi(getApplicationContext())) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("当前在非WIFI环境，是否继续此操作？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int what) {
                                    pickVideo(1, 1);
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                // Reached only when connected over Wi-Fi, so the picker opens without a prompt.
                pickVideo(1, 1);
                break;
            case R.id.iv_post:
            case R.id.tv_post:
                nextActivity(PostCircleArticleActivity.class);
                break;
            case R.id.iv_travel:
            case R.id.tv_travel:
                nextActivity(PostTravelArticleActivity.class);
                break;
            // Cancel shares the exit path with the back button.
            case R.id.tv_cancel:
                outputDialog();
                break;
        }
    }
}
