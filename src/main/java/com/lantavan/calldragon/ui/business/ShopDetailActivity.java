/*
 * Shows one business's detail page. The id from the launching intent is sent to the shop detail
 * endpoint, along with the device position when one is known. The reply fills a cover-image pager,
 * a tag flow, the service and goods lists, and the name, score, address and distance rows.
 * onCreate registers for location results and asks for a fix. The first fetch starts only from the
 * location callbacks, which unregister the listener, while the retry button fetches again
 * directly. The loaded detail is kept in mData so the phone and more-goods clicks can read the
 * contact number and shop id later.
 */
package com.lantavan.calldragon.ui.business;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.CommonViewPagerAdapter;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ShopDetail;
import com.lantavan.calldragon.model.response.TakeShopBean;
import com.lantavan.calldragon.ui.business.adapter.GoodsAdapter;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, MapHelper.LocationListener {

    private TextView mTvTitle;
    private TextView mTvMark;
    private TextView mTvPoint;
    private TagFlowLayout mTagLayout;
    private TextView mTvAddress;
    private TextView mTvDistance;
    private ImageView mIvPhone;

    private ViewPager mViewPager;
    /**
     * Shop id read from the "id" intent extra in onCreate and sent as the id parameter of every
     * detail request.
     */
    private String mId;
    private TextView mTvService;
    private RecyclerView mRvService;
    private TextView mTvGoods;
    private SuperTextView mTvMoreGoods;
    private RecyclerView mRvGoods;
    private GoodsAdapter mGoodAdapter;
    private ServiceAdapter mServiceAdapter;
    /**
     * Last detail returned by the server. It stays null until a non-null reply arrives, and the
     * click handlers ignore taps while it or its info is null.
     */
    private ShopDetail mData;
    private SuperTextView mStvRegisterBusiness;
    private SuperTextView mTvTakeShop;
    private AutoRelativeLayout mArlTakeShop;
    private View mDividerTakeShop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        mId = getIntent().getStringExtra("id");
        // The listener is added before the location request, so whichever location callback fires
        // starts the first fetch.
        MapHelper.addLocationListener(this);
        // The loading view stays up until the detail request's onAfter hides it.
        showLoadingView();
        MapHelper.requestPermissionAndLocation(this);

        initView();

        // Retry skips the location step and reuses whatever position MapHelper already holds.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed again here in case no location callback arrived before the screen closed; the
        // removal inside the callbacks covers the normal path.
        MapHelper.removeLocationListener(this);
    }

    @Override
    public void onReceiveLocationSuccess(BDLocation location) {
        // Unregistering first stops later location results from starting more fetches, so a fix
        // and a failure each lead to a single request.
        MapHelper.removeLocationListener(this);
        getData();
    }

    @Override
    public void onReceiveLocationFailed() {
        MapHelper.removeLocationListener(this);
        getData();
    }

    private void getData() {
        PostRequest request = OkGo.post(Urls.BUSINESS_SHOP_DETAIL);
        // lat and lng are added only when MapHelper holds a position, so a failed fix still sends
        // the request with just the id.
        BDLocation location = MapHelper.getLocation();
        if (location != null) {
            request.params("lat", location.getLatitude())
                    .params("lng", location.getLongitude());
        }
        request
                .params("id", mId)
                .execute(new JsonCallback<ShopDetail>() {

                    @Override
                    public void onSuccess(ShopDetail shopDetail, Call call, Response response) {
                        showData(shopDetail);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showNetErrorView();
                    }

                    // onAfter runs after both success and error, so the loading view is cleared on
                    // either outcome.
                    @Override
                    public void onAfter(ShopDetail shopDetail, Exception e) {
                        super.onAfter(shopDetail, e);
                        hideLoadingView();
                    }
                });
    }

    /**
     * A null reply shows the empty view and leaves mData and the earlier content unchanged.
     * Otherwise mData is stored first so the click handlers can use it, then each section is
     * filled.
     */
    private void showData(ShopDetail shopDetail) {
        if (shopDetail == null) {
            showEmptyView();
            return;
        }

        mData = shopDetail;
        showCoverImage(shopDetail.getCover_image());
        showTag(shopDetail.getTag());
        mGoodAdapter.setNewData(shopDetail.getGoods());
        mServiceAdapter.setNewData(shopDetail.getService());
        showInfo(shopDetail.getInfo());

    }

    /**
     * Missing info leaves the header rows as they were. A claim status of "1" hides the take-shop
     * row. Any other value, including null (TextUtils.equals returns false), shows the row and
     * wires its click to postTakeShop.
     */
    private void showInfo(ShopDetail.InfoBean info) {
        if (info == null) {
            return;
        }
        mTvTitle.setText(info.getName());
        mTvPoint.setText(info.getScore());
        mTvAddress.setText(info.getAddr());
        // The distance is shown as the server sent it after a fixed prefix; no unit is added here.
        mTvDistance.setText("该商户距离您" + info.getDistance());
        if (TextUtils.equals("1", info.getClaim_status())) {
            mArlTakeShop.setVisibility(View.GONE);
        } else {
            mArlTakeShop.setVisibility(View.VISIBLE);
            mArlTakeShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postTakeShop();
                }
            });
        }
    }

    /**
     * Sends the take-shop request with no parameters behind a progress dialog. If the reply
     * carries a non-empty jump URL, CommonWebViewActivity opens with it as the "url" extra;
     * otherwise nothing happens.
     */
    private void postTakeShop() {
        OkGo.post(Urls.BUSINESS_TAKE_SHOP)
                .execute(new DialogCallback<TakeShopBean>() {
                    @Override
                    public void onSuccess(TakeShopBean takeShopBean, Call call, Response response) {
                        if (!TextUtils.isEmpty(takeShopBean.getJump())) {
                            nextActivity(new Intent().putExtra("url", takeShopBean.getJump()), CommonWebViewActivity.class);
                        }
                    }
                });
    }

    /**
     * A null list returns early and keeps whatever adapter was set before. Otherwise each tag
     * becomes an inflated tag view showing its tag_name.
     */
    private void showTag(List<ShopDetail.TagBean> tag) {
        if (tag == null) return;
        mTagLayout.setAdapter(new TagAdapter<ShopDetail.TagBean>(tag) {
            @Override
            public View getView(FlowLayout parent, int position, ShopDetail.TagBean tagBean) {
                SuperTextView tv = (SuperTextView) LayoutInflater.from(mContext).inflate(R.layout.view_car_service_tag, null);
                tv.setText(tagBean.getTag_name());
                return tv;
            }
        });
    }

    /**
     * Uses request code 100. The rationale is resumed at once, so the system prompt appears with
     * no explanation first. Whether permission is granted or denied, ACTION_DIAL opens the dialer
     * with the number filled in and does not place the call.
     */
    private void requestCallPhonePermission(final String phone) {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.CALL_PHONE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int i, final Rationale rationale) {
                        rationale.resume();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int i, @NonNull List<String> list) {
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int i, @NonNull List<String> list) {
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .start();
    }

    /**
     * A null or empty list hides the pager and returns. Otherwise each URL becomes one full-size
     * ImageView loaded through ImageLoader. The views go to a new adapter, which replaces any
     * previous pages.
     */
    private void showCoverImage(List<String> images) {
        if (images == null || images.size() == 0) {
            mViewPager.setVisibility(View.GONE);
            return;
        } else {
            mViewPager.setVisibility(View.VISIBLE);

        }
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter();
        mViewPager.setAdapter(adapter);
        ArrayList<View> views = new ArrayList<>();
        for (String image : images) {
            ImageView iv = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            ImageLoader.load(mContext, image, iv);
            views.add(iv);
        }
        adapter.setData(views);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("商家详情");
    }

    /**
     * Binds the views, points the pager, phone, more-goods and register-business clicks at
     * onClick, and sets up both lists. It must run before showData, which relies on mGoodAdapter
     * and mServiceAdapter existing.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMark = (TextView) findViewById(R.id.tv_mark);
        mTvPoint = (TextView) findViewById(R.id.tv_point);
        mTagLayout = (TagFlowLayout) findViewById(R.id.tag_layout);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mIvPhone.setOnClickListener(this);
        mTvService = (TextView) findViewById(R.id.tv_service);
        mRvService = (RecyclerView) findViewById(R.id.rv_service);
        mTvGoods = (TextView) findViewById(R.id.tv_goods);
        mTvMoreGoods = (SuperTextView) findViewById(R.id.tv_more_goods);
        mTvMoreGoods.setOnClickListener(this);
        mRvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        mStvRegisterBusiness = (SuperTextView) findViewById(R.id.stv_register_business);
        mStvRegisterBusiness.setOnClickListener(this);
        mTvTakeShop = (SuperTextView) findViewById(R.id.tv_take_shop);
        mArlTakeShop = (AutoRelativeLayout) findViewById(R.id.arl_take_shop);
        mDividerTakeShop = findViewById(R.id.divider_take_shop);

        // Goods show two per row. Transparent horizontal and vertical dividers of 10
        // AutoUtils-scaled units act as spacing, and showLastDivider adds the vertical gap after
        // the last column as well.
        mRvGoods.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvGoods.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(10))
                .color(UiUtils.getColor(mContext, R.color.transparent))
                .build());
        mRvGoods.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(10))
                .color(UiUtils.getColor(mContext, R.color.transparent))
                .showLastDivider()
                .build());
        mRvGoods.setAdapter(mGoodAdapter = new GoodsAdapter());


        mRvService.setLayoutManager(new LinearLayoutManager(mContext));
        mRvService.setAdapter(mServiceAdapter = new ServiceAdapter());

        // The pager fills the screen width at a 16:9 ratio. On a 1080 px wide screen the height is
        // 1080 * 9 / 16 = 607 after integer division; multiplying first keeps the fraction from
        // being dropped earlier.
        mViewPager.getLayoutParams().width = UiUtils.getScreenWidth(mContext);
        mViewPager.getLayoutParams().height = UiUtils.getScreenWidth(mContext) * 9 / 16;
    }

    @Override
    public void onClick(View v) {
        // Only the phone icon and the more-goods link are handled; other views sent here fall
        // through with no action.
        switch (v.getId()) {
            case R.id.iv_phone:
                if (mData == null || mData.getInfo() == null) {
                    break;
                }
                // Passes the shop's mobile number to the dialer flow described on
                // requestCallPhonePermission.
                requestCallPhonePermission(mData.getInfo().getMobile());
                break;
            case R.id.tv_more_goods:
                if (mData == null || mData.getInfo() == null) {
                    break;
                }
                // Opens GoodsListActivity with the shop id taken from info, not mId, as the "id"
                // extra.
                nextActivity(new Intent().putExtra("id", mData.getInfo().getId()), GoodsListActivity.class);
                break;
        }
    }

    /**
     * An inner class, so it can use the activity's mContext for image loading. Each row shows a
     * category name, its service count followed by a fixed suffix, and the category image.
     */
    public class ServiceAdapter extends AutoQuickAdapter<ShopDetail.ServiceBean, AutoViewHolder> {

        public ServiceAdapter() {
            super(R.layout.item_business_service);
        }

        @Override
        protected void convert(AutoViewHolder holder, ShopDetail.ServiceBean item) {
            holder
                    .setText(R.id.tv_name, item.getCate_name())
                    .setText(R.id.tv_more_services, item.getNum() + "项服务");
            ImageLoader.load(mContext, item.getImage(), (ImageView) holder.getView(R.id.iv_pic));
        }
    }
}
