/*
 * Shows one product's details: the product id arrives as the "typeID" intent extra, and the
 * activity fetches the product info, its comments and its like/comment counts, then fills an image
 * banner, an HTML intro in a WebView, a recommended-goods grid and a comment list. Every network
 * call goes through the base class's doGetRequest/doPostRequest with an integer request id, and
 * onSuccess/onFailure branch on that id (1 details, 2 comments, 3 like toggle, 4 share points, 5
 * counts, 6 buy record, 7 stay time). good_id, url and typeName are set only when request 1
 * succeeds, so comment loading, liking and the buy record rely on that response. Like state is
 * copied into the static hmtype map and returned to the caller on back. When the page is
 * destroyed, its lifetime is posted as stay time.
 */
package com.lantavan.calldragon.Activity.Goods;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.CommentListActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersDetailsActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.RaidersListActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.adapter.CommentListAdapter;
import com.lantavan.calldragon.Activity.Setting.ErrorActivity;
import com.lantavan.calldragon.Activity.hot.adapter.CarGridViewAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.CommentResustBean;
import com.lantavan.calldragon.Model.GoodsBean;
import com.lantavan.calldragon.Model.GoodsDetailsBean;
import com.lantavan.calldragon.Model.LikeStuteBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.UpdateMum;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.NoScrollGridView;
import com.lantavan.calldragon.View.NoScrollListView;
import com.lantavan.calldragon.View.imgscroll.MyImgScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailsActivity extends BaseUIActivity {
    /**
     * Written after requests 1, 3 and 5 succeed, with the keys typeID, Is_like and like_count.
     * Because it is static, a nested GoodsDetailsActivity opened from the grid or from page
     * JavaScript overwrites whatever the outer page stored.
     */
    public static HashMap<String, Object> hmtype = new HashMap<>();
    @ViewInject(R.id.btn_comment)
    ImageButton btn_comment;
    @ViewInject(R.id.btn_more)
    TextView btn_more;
    /**
     * Wraps commentList itself, so case 2 of onSuccess changes that list and then calls
     * notifyDataSetChanged to redraw.
     */
    CommentListAdapter commentAdapter;
    @ViewInject(R.id.comment_list)
    NoScrollListView comment_list;
    /**
     * 页面创建时间
     */
    private long create_time;
    /**
     * Null until request 1 succeeds; showShare checks it before building the share dialog.
     */
    GoodsDetailsBean dataBean;
    @ViewInject(R.id.frame_comment)
    FrameLayout frame_comment;
    /**
     * Comes from the details response, not from the intent; the comment, like, buy-record and
     * stay-time requests all send this value, and it is null before request 1 returns.
     */
    private String good_id; //商品ID
    @ViewInject(R.id.goods_gridview)
    NoScrollGridView goods_gridview;
    @ViewInject(R.id.iv_like)
    ImageView iv_like;
    @ViewInject(R.id.layout_buy)
    LinearLayout layout_buy;
    private LinearLayout layout_comment;
    @ViewInject(R.id.layout_like)
    LinearLayout layout_like;
    private TextView leftImagebg;
    /**
     * Null until initViewPager runs; onResume, onStop and onSuccess check it before touching the
     * pager timer.
     */
    private List<View> listViews;
    private Context mContext;
    /**
     * Created lazily on the first initViewPager call and stopped in onDestroy.
     */
    private RequestQueue mQueue;

    @ViewInject(R.id.MyImgScroll)
    MyImgScroll myPager;

    OnekeyShare oks;
    @ViewInject(R.id.vb)
    LinearLayout ovalLayout;
    @ViewInject(R.id.radio_info)
    TextView radio_info;
    /**
     * 统计停留时间
     */
    private long stay_time;
    @ViewInject(R.id.tv_brief)
    TextView tv_brief;
    private TextView tv_comment;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    private TextView tv_like;
    @ViewInject(R.id.tv_url)
    TextView tv_url;
    /**
     * Product id from the launching intent; it is formatted into the details, counts and share
     * URLs and sent back in onBackPressed.
     */
    private String typeID;
    @ViewInject(R.id.webview)
    WebView webview;
    private String url = ""; // 导购购物链接
    private int limit = 20; // 每页显示条数
    private int page = 1; // 初始页
    List<CommentResustBean.CommentBean> commentList = new ArrayList();
    private String typeName = ""; // 购物网站名
    private boolean Is_like = false; //是否点赞
    private int like_count = 0; //点赞数

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the stay-time span; onDestroy subtracts this from the current time.
        create_time =System.currentTimeMillis();

        setContentView(R.layout.goodsdetails_activity);

        // findView uses findViewById, so it only works after setContentView above has inflated the
        // layout.
        findView();
        // Fills every @ViewInject field; init below uses myPager and goods_gridview, so it must
        // run after this call.
        ViewUtils.inject(this);
        mContext = this;
        // This activity is passed as the header's click listener, so the right share image reaches
        // onClick as R.id.rightImage.
        setHeadView(R.drawable.btn_back, "", "商品详情", R.drawable.img_share_right, "", this, this);
        this.typeID = this.getIntent().getStringExtra("typeID");

        // Sends the clicks of these six views to this activity's onClick.
        ListenerHelper.bindOnCLickListener(this, this,
                R.id.btn_comment,
                R.id.layout_buy,
                R.id.radio_info,
                R.id.layout_comment,
                R.id.layout_like,
                R.id.btn_more
        );
        // The adapter and WebView settings are set up before getDate is sent, so the response has
        // views ready to fill.
        init();
        initWebView();
        getDate();
        // Sent right after getDate; it needs only typeID, so it does not wait for the details
        // response.
        getUpdateNum();

        // The back view is wired here on its own; its click reaches onClick and runs
        // onBackPressed.
        leftImagebg = (TextView) findViewById(R.id.leftImagebg);
        leftImagebg.setOnClickListener(this);
    }

    /**
     * Makes the banner the full screen width with a height of four fifths of that width, e.g. 1080
     * px wide gives 1080 * 4 / 5 = 864 px. Tapping a recommended item opens another detail page
     * for that item's goods id with request code 1.
     */
    private void init() {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int heigh = width * 4 / 5;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, heigh);
        this.myPager.setLayoutParams(params);

        goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean bean = (GoodsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("typeID", bean.getGoods_id());
                startActivityForResult(intent, 1);
            }
        });
        commentAdapter = new CommentListAdapter(this, commentList);
        comment_list.setAdapter(commentAdapter);
    }


    /**
     * The auto-scroll timer restarts only when banner views exist, so a page with no images never
     * starts it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (listViews != null && listViews.size() != 0) {
            myPager.startTimer();
        }
    }

    /**
     * Stops the banner timer before super.onStop, with the same non-empty check as onResume.
     */
    @Override
    public void onStop() {

        if (listViews != null && listViews.size() != 0) {
            myPager.stopTimer();
        }

        super.onStop();
    }

    /**
     * Builds one NetworkImageView per image path and replaces listViews on each call. The
     * ImageCache passed in stores nothing and always returns null, so every lookup misses and each
     * image is fetched through mQueue. Each image URL is UrlManager.picDomain followed by the
     * relative path, and goodsdetails_bg serves as both the loading and the error image.
     */
    private void initViewPager(List<String> urlList) {
        listViews = new ArrayList<View>();
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
        ImageLoader imageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
            @Override
            public void putBitmap(String s, Bitmap bitmap) {

            }

            @Override
            public Bitmap getBitmap(String s) {
                return null;
            }
        });
        for (int i = 0; i < urlList.size(); i++) {
            NetworkImageView imageView = new NetworkImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setDefaultImageResId(R.drawable.goodsdetails_bg);
            imageView.setErrorImageResId(R.drawable.goodsdetails_bg);
            imageView.setImageUrl(UrlManager.picDomain + urlList.get(i), imageLoader);
            listViews.add(imageView);
        }
    }

    /**
     * Always returns RESULT_OK with the product id and the current like flag, so the caller can
     * update its own entry for this product.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("typeID", this.typeID);
        i.putExtra("Is_like", Is_like);
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }


    public void onClick(View v) {
        // The base class gets the click first; the cases below only add page-specific handling.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.layout_like://点赞
                postLike();
                break;
            case R.id.layout_comment://评论
                Intent itComment = new Intent(this, CommentListActivity.class);
                itComment.putExtra("goods_id", typeID);
                itComment.putExtra("commentType", 2);
                startActivityForResult(itComment, 1);
                break;
            case R.id.layout_buy:
                // The buy record is posted before the shop page opens; url is still "" if the
                // details have not loaded.
                channel_check();
                Intent intent = new Intent(this, WebViewTitleActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 1);
                break;
            // The intro tab and the comment tab show one of the WebView and the comment frame and
            // hide the other.
            case R.id.radio_info:
                frame_comment.setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_comment:
                frame_comment.setVisibility(View.VISIBLE);
                // Same rule as case 2 of onSuccess: the more button shows only while the list
                // holds at least limit entries.
                btn_more.setVisibility(commentList.size() < limit ? View.GONE : View.VISIBLE);
                webview.setVisibility(View.GONE);
                break;
            case R.id.btn_more:
                // The page number goes up before the request, so the case 2 handler sees page > 1
                // and appends instead of clearing.
                page++;
                getCommentList();
                break;

            case R.id.leftImagebg:
                onBackPressed();
                break;
            case R.id.rightImage://分享
                showShare();
                break;
        }
    }


    /**
     * 获取商品详情
     */
    void getDate() {

        // Request 1 with typeID formatted into the URL and no query map; its response drives most
        // of the page.
        doGetRequest(1, String.format(UrlManager.getGoodsInfo, this.typeID), null);
    }

    /**
     * 获取评论列表
     */
    void getCommentList() {
        // Request 2 for page page with limit rows, keyed by good_id, which exists only after
        // request 1 has succeeded.
        Map<String, Object> obj = new HashMap<>();
        obj.put("limit", limit);
        obj.put("page", page);
        obj.put("apptoken", MyApplication.getTrace());
        obj.put("goods_id", good_id);
        doGetRequest(2, UrlManager.getGoodsComment, obj);
    }

    /**
     * 点赞
     */
    void postLike() {
        // A guest is sent to login with request code 1 instead; returning with RESULT_OK makes
        // onActivityResult call getUpdateNum. The same call both likes and unlikes; case 3 of
        // onSuccess reads which one happened from the response.
        if (MyApplication.userInfoBean == null) {
            nextActivityForResult(LoginActivity.class, 1);
            return;
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put("apptoken", MyApplication.getTrace());
        obj.put("goods_id", good_id);
        doGetRequest(3, UrlManager.postGoodsLike, obj);
    }

    /**
     * Request 4, sent only for a logged-in user, carrying the share platform name given by the
     * share callback's onComplete.
     */
    void getGoodsPoint(String name) {
        if (MyApplication.userInfoBean == null) {
            return;
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put("apptoken", MyApplication.getTrace());
        obj.put("goods_id", typeID);
        obj.put("channel_type", DensityUtil.getAppMetaData(context, "UMENG_CHANNEL"));
        obj.put("society_type", name);
        doGetRequest(4, UrlManager.getGoodsPoint, obj);

    }

    /**
     * 获取最新商品收藏和点赞
     */
    void getUpdateNum() {
        // Request 5 clears the base class's isShowDialog flag before sending; apptoken is added
        // only when a user is logged in, otherwise the same URL goes with no parameters.
        if (MyApplication.userInfoBean == null) {
            isShowDialog = false;
            doGetRequest(5, String.format(UrlManager.getGoodsNum, this.typeID), null);
        } else {
            Map<String, Object> obj = new HashMap<>();
            obj.put("apptoken", MyApplication.getTrace());
            isShowDialog = false;
            doGetRequest(5, String.format(UrlManager.getGoodsNum, this.typeID), obj);
        }


    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // Only a failed details request opens the error screen, and flag() stops a second one from
        // opening while ErrorActivity.isShowing is true.
        if (flag() && requestId == 1 && !result.isSuccess()) {
            // Set before starting ErrorActivity so that failures arriving before it appears do not
            // open another copy.
            ErrorActivity.isShowing = true;
            nextActivityForResult(ErrorActivity.class, 2016);
        }
    }

    @Override
    public boolean flag() {
        // The result depends only on the static ErrorActivity.isShowing flag, through
        // isForeground.
        return !isForeground(this, "com.lantavan.calldragon.Activity.Setting.ErrorActivity");
    }

    @Override
    public boolean onAflag() {
        // Always true, so the 2016 branch of onActivityResult depends only on the request code and
        // result code.
        return true;
    }

    private boolean isForeground(Context context, String className) {
        // Ignores both arguments and returns the static flag.
        return ErrorActivity.isShowing;
    }

    /**
     * 购买行为上传
     */
    void channel_check() {

        // Request 6 posts the buy click with the channel meta-data value, device model, OS
        // release, product, shop site name and last known coordinates; member_id is added only
        // when a user is logged in.
        Map<String, Object> obj = new HashMap<>();
        obj.put("channel_type", DensityUtil.getAppMetaData(context, "UMENG_CHANNEL"));
        obj.put("phone_name", Build.MODEL);
        obj.put("phone_system", Build.VERSION.RELEASE);
        obj.put("goods_id", good_id);
        obj.put("go_to", typeName);
        obj.put("lng", String.valueOf(MyApplication.longitude));
        obj.put("lat", String.valueOf(MyApplication.lotitude));
        if (MyApplication.userInfoBean != null) {
            obj.put("member_id", MyApplication.userInfoBean.getMember_id());
        }
        doPostRequest(6, UrlManager.add_count, obj);
    }

    /**
     * 统计停留时间
     */
    void stayime() {
        // Request 7 builds the same device and location fields as channel_check, plus the device
        // id from TelephonyManager as serial and the stay time in whole seconds.
        isShowDialog = false;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        Map<String, Object> obj = new HashMap<>();
        obj.put("channel_type", DensityUtil.getAppMetaData(context, "UMENG_CHANNEL"));
        obj.put("phone_name", Build.MODEL);
        obj.put("phone_system", Build.VERSION.RELEASE);
        obj.put("lng", String.valueOf(MyApplication.longitude));
        obj.put("lat", String.valueOf(MyApplication.lotitude));
        if (MyApplication.userInfoBean != null) {
            obj.put("member_id", MyApplication.userInfoBean.getMember_id());
        }
        obj.put("type", "goods");//类型：商品---goods
        obj.put("create_time", String.valueOf(create_time));
        obj.put("serial", tm.getDeviceId());
        // Milliseconds become whole seconds by integer truncation, e.g. 95 400 ms gives 95.
        obj.put("stay_time", String.valueOf((int) (stay_time / 1000)));
        obj.put("data_id", good_id);

        doPostRequest(7, UrlManager.stayTime, obj);
    }

    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);

        // A response that is not a success shows its error message for any request id, and no case
        // below runs.
        if (result.isSuccess()) {
            switch (requestId) {
                case 1://获取商品详情
                    // The "data" object of the response is mapped onto GoodsDetailsBean.
                    dataBean = result.getBeanWithDataName("data",
                            GoodsDetailsBean.class);

                    // All info-based filling, including the comment request, happens only when the
                    // info block is present.
                    if (dataBean.getInfo() != null) {
                        tv_name.setText("" + dataBean.getInfo().getName());
                        tv_price.setText("￥" + dataBean.getInfo().getPrice());
                        tv_brief.setText("" + dataBean.getInfo().getBrief());

                        if (dataBean.getInfo().getIntro() != null) {
                            // The intro is loaded as inline HTML; a null intro leaves the WebView
                            // as it was.
                            webview.loadData(dataBean.getInfo().getIntro(), "text/html; charset=UTF-8", null);
                        }
                        if (dataBean.getInfo().getImages() != null) {
                            initViewPager(dataBean.getInfo().getImages());
                        }
                        // The running timer is stopped before myPager.start is called again with
                        // the new views; listViews may still be null here when no images were
                        // returned.
                        if (listViews != null && listViews.size() != 0) {
                            myPager.stopTimer();
                        }
                        myPager.start(this, listViews,
                                4000, ovalLayout);

                        // These three values set here are what the buy button, the comment request
                        // and the buy record read later.
                        url = dataBean.getInfo().getJumpUrl();
                        good_id = dataBean.getInfo().getGoods_id();
                        typeName = dataBean.getInfo().getWebsite();
                        tv_url.setText("去" + dataBean.getInfo().getWebsite() + "购买");
                        // The raw count string is shown as is; when it does not parse as an
                        // integer, like_count keeps its earlier value, which starts at 0.
                        tv_like.setText(dataBean.getInfo().getLike_count());
                        try {
                            like_count = Integer.parseInt(dataBean.getInfo().getLike_count());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Comments are requested only now, because the request needs good_id from
                        // this response.
                        getCommentList();
                    }
                    // The comment count is set whether or not info was present.
                    tv_comment.setText("" + dataBean.getComments());
                    if (dataBean.getGlike() != null) {
                        CarGridViewAdapter goodsAdapter = new CarGridViewAdapter(
                                mContext, dataBean.getGlike());
                        goods_gridview.setAdapter(goodsAdapter);
                    }
                    // A snapshot of the like state for other screens to read; request 5 may update
                    // Is_like afterwards.
                    hmtype.put("typeID", typeID);
                    hmtype.put("Is_like", Is_like);
                    hmtype.put("like_count", like_count);
                    break;
                case 2://评论列表
                    CommentResustBean beans = result.getBeanWithDataName("data",
                            CommentResustBean.class);

                    if (beans != null) {
                        if (beans.getComments() != null) {
                            // Page 1 replaces the list, and later pages append to it.
                            if (page == 1) {
                                commentList.clear();
                            }
                            commentList.addAll(beans.getComments());
                            commentAdapter.notifyDataSetChanged();

                            // The check uses the whole list size, not this page's size: page 1
                            // with 20 rows shows the button, and after page 2 adds 5 rows the size
                            // is 25, so it stays visible.
                            if (commentList.size() < limit) {
                                btn_more.setVisibility(View.GONE);
                            } else {
                                btn_more.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 3://点赞
                    // Request 3 parses the whole result string with Gson instead of the "data"
                    // field; a data value of 1 means the product is now liked, and any other value
                    // means it is now unliked.
                    Gson gson = new Gson();
                    LikeStuteBean bean = gson.fromJson(result.getResultString(), LikeStuteBean.class);


                    if (bean.getData() == 1) {
                        ToastUtil.show(mContext, "收藏成功");
                        Is_like = true;
                        iv_like.setImageResource(R.drawable.red_like);
                        if (dataBean.getInfo() != null) {
                            try {
                                // The shown count changes locally by one instead of being fetched
                                // again, e.g. "12" becomes "13"; if the stored count does not
                                // parse, the outer catch leaves the text unchanged.
                                dataBean.getInfo().setLike_count(""
                                        + (Integer.parseInt(dataBean.getInfo().getLike_count()) + 1));
                                try {
                                    like_count = Integer.parseInt(dataBean.getInfo().getLike_count());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                tv_like.setText(dataBean.getInfo().getLike_count());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        ToastUtil.show(mContext, "取消收藏成功");
                        iv_like.setImageResource(R.drawable.red_like_n);
                        Is_like = false;
                        if (dataBean.getInfo() != null) {

                            try {
                                // The reverse of the like branch: "13" becomes "12", and an
                                // unparsable count is left unchanged.
                                dataBean.getInfo().setLike_count(""
                                        + (Integer.parseInt(dataBean.getInfo().getLike_count()) - 1));
                                try {
                                    like_count = Integer.parseInt(dataBean.getInfo().getLike_count());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                tv_like.setText(dataBean.getInfo().getLike_count());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    hmtype.put("typeID", typeID);
                    hmtype.put("Is_like", Is_like);
                    hmtype.put("like_count", like_count);
                    break;
                case 5://商品最新评论和收藏
                    UpdateMum numBean = result.getBeanWithDataName("data",
                            UpdateMum.class);
                    if (numBean != null) {
                        // Refreshes the like icon, Is_like and the comment count; like_count and
                        // the like-count text are not changed by this response.
                        if (numBean.getIs_like()) {
                            iv_like.setImageResource(R.drawable.red_like);
                            Is_like = true;
                        } else {
                            iv_like.setImageResource(R.drawable.red_like_n);
                            Is_like = false;
                        }
                        tv_comment.setText("" + numBean.getComment_count());
                    }
                    hmtype.put("typeID", typeID);
                    hmtype.put("Is_like", Is_like);
                    hmtype.put("like_count", like_count);
                    break;
            }
        } else {
            ToastUtil.show(context, result.getErrorMessage());
        }
    }

    /**
     * Looks up the three views that are not injected; called from onCreate before
     * ViewUtils.inject.
     */
    public void findView() {
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_like = (TextView) findViewById(R.id.tv_like);
    }


    private void initWebView() {
        // JavaScript must be on for the intro page to call the interface registered below.
        webview.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webview.getSettings();
        // Wide viewport together with overview mode scales the intro HTML to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webview.requestFocus();

        //设置编码格式
        webview.getSettings().setDefaultTextEncodingName("utf-8");

        // Page scripts reach DemoJavaScriptInterface through the global object named ayocar.
        webview.addJavascriptInterface(new DemoJavaScriptInterface(), "ayocar");

    }

    final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }

        @JavascriptInterface
        public void copy(final String copy) {
            // Puts the given text on the clipboard and shows a copied message.
            ToastUtil.show(context, "复制成功");
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(copy);
        }

        @JavascriptInterface
        public void login() {

            // Opens login with request code 1, so a successful login refreshes the like state
            // through getUpdateNum.
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void finish() {
            GoodsDetailsActivity.this.finish();
        }


        @JavascriptInterface
        public void intentForUrl(String url) {
            // Opens the given URL in the titled WebView screen.
            Intent intent = new Intent(mContext, WebViewTitleActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void intentForType(String jump_type, String jump_id) {
            // A null jump_type and any type not listed below are ignored; "url" treats jump_id as
            // the address, and every other type passes it as typeID.
            if (jump_type != null) {
                if (jump_type.equals("articlelist")) {//资讯列表
                    Intent intent = new Intent(context, RaidersListActivity.class);
                    intent.putExtra("typeID", jump_id);
                    intent.putExtra("typeName", "");
                    startActivityForResult(intent, 1);
                } else if (jump_type.equals("articleshow")) {//资讯详情
                    Intent intent = new Intent(context, RaidersDetailsActivity.class);
                    intent.putExtra("typeID", jump_id);
                    startActivityForResult(intent, 1);
                } else if (jump_type.equals("goodslist")) {//商品列表
                    Intent intent = new Intent(context, GoodsListActivity.class);
                    intent.putExtra("typeID", jump_id);
                    startActivityForResult(intent, 1);
                } else if (jump_type.equals("goodsshow")) {//商品详情
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("typeID", jump_id);
                    startActivityForResult(intent, 1);
                } else if (jump_type.equals("url")) {//全局链接
                    Intent intent = new Intent(mContext, WebViewTitleActivity.class);
                    intent.putExtra("url", jump_id);
                    startActivityForResult(intent, 1);
                }
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers login and every child screen opened from here, and any RESULT_OK
        // return refreshes only the counts; 2016 is the error screen, whose RESULT_OK return
        // reloads details and counts.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getUpdateNum();
        } else if (requestCode == 2016 && resultCode == RESULT_OK && onAflag()) {

            getDate();
            getUpdateNum();
        }
    }

    private void showShare() {
        // Sharing needs the loaded info block; before request 1 succeeds only a failure toast is
        // shown.
        if (dataBean != null && dataBean.getInfo() != null) {
            // The share SDK is set up and a new OnekeyShare is built on each share, so nothing
            // from an earlier dialog carries over.
            ShareSDK.initSDK(this);
            oks = new OnekeyShare();
            //分享标题
            oks.setTitle(dataBean.getInfo().getName());
            // titleUrl是标题的网络链接
            oks.setTitleUrl(String.format(UrlManager.shareGoodsUrl, typeID));
            // text是分享文本
            oks.setText(DensityUtil
                    .getBrief(dataBean.getInfo().getBrief()));
            //分享图片
            if (dataBean.getInfo().getBig_pic() != null) {
                // Big_pic holds comma-separated image paths and only the first one is shared, e.g.
                // "a.jpg,b.jpg" gives picDomain + "a.jpg".
                String[] Big_pic = dataBean.getInfo().getBig_pic().split(",");
                if (Big_pic.length > 0) {
                    oks.setImageUrl(UrlManager.picDomain + Big_pic[0]);
                }
            }


            oks.setUrl(String.format(UrlManager.shareGoodsUrl, typeID));
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl("http://www.shop.example/");

            // A completed share reports the platform name through getGoodsPoint, which sends
            // nothing for a guest.
            oks.setCallback(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    ToastUtil.show(mContext, "分享失败");
                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> res) {
                    ToastUtil.show(mContext, "分享成功");
                    getGoodsPoint(platform.getName());
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    ToastUtil.show(mContext, "分享关闭");

                }
            });
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.copy);
            // Adds a copy-link button to the share panel that puts this product's share URL on the
            // clipboard.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ToastUtil.show(context, "复制成功");
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(String.format(UrlManager.shareGoodsUrl, typeID));
                }
            };
            oks.setCustomerLogo(logo, "复制链接", listener);
            // 启动分享GUI
            oks.show(this);
        } else {
            ToastUtil.show(mContext, "分享失败,请返回重试");
        }


    }

    @Override
    protected void onDestroy() {

        // The WebView is hidden and removed from its parent before destroy is called.
        if (webview != null) {
            webview.setVisibility(View.GONE);
            if (webview.getParent() instanceof ViewGroup) {
                ((ViewGroup) webview.getParent()).removeView(webview);
            }
            webview.destroy();
        }
        if (mQueue != null) {
            mQueue.stop();
        }
        // Stay time is measured from create_time to now and posted before super.onDestroy runs.
        stay_time = System.currentTimeMillis() - create_time;

        stayime();
        super.onDestroy();
    }
}
