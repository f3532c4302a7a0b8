/*
 * Product detail screen driven by the "id" intent extra. It fetches the product by POST and fills
 * in the name, the price after a "￥" sign, an HTML description in the com.tencent.smtt WebView,
 * and an image carousel. The carousel is as wide as the screen with a 16:9 height, and each image
 * becomes one page. A loading view is shown before every fetch, and the error view's retry action
 * repeats the same fetch.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.CommonViewPagerAdapter;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.GoodsDetail;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsDetailActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;
    private TextView mTvName;
    private TextView mTvPrice;
    private WebView mWebView;

    private CommonViewPagerAdapter mPagerAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_goods_detail_head);
        initView();
        showLoadingView();
        getData();
        // Retry repeats the whole fetch, so it rebuilds every field and the carousel from the new
        // response.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getData();
            }
        });
    }

    private void getData() {
        String id = getIntent().getStringExtra("id");
        // With no id, no request is made and only the empty view appears.
        if (TextUtils.isEmpty(id)) {
            showEmptyView();
            return;
        }
        OkGo.<GoodsDetail>post(Urls.BUSINESS_GOODS_DETAIL)
                .params("id", id)
                .execute(new JsonCallback<GoodsDetail>() {
                    @Override
                    public void onSuccess(GoodsDetail response, Call call, Response raw) {
                        showData(response);
                    }

                    @Override
                    public void onAfter(@Nullable GoodsDetail goodsDetail, @Nullable Exception e) {
                        super.onAfter(goodsDetail, e);
                        hideLoadingView();
                        // On a failed request the error view with its retry button is shown.
                        if (e != null) showNetErrorView();
                    }
                });
    }

    private void showData(GoodsDetail data) {
        if (data == null || data.getInfo() == null) {
            showEmptyView();
            return;
        }
        // An empty view left over from an earlier attempt is cleared once valid data arrives.
        hideEmptyView();
        GoodsDetail.InfoBean info = data.getInfo();
        mTvName.setText(info.getName());
        mTvPrice.setText("￥" + info.getPrice());
        // The intro is HTML. It is loaded as plain UTF-8 text, not URL-encoded data.
        mWebView.loadDataWithBaseURL(null, data.getInfo().getIntro(), "text/html", "UTF-8", null);

        List<GoodsDetail.ImageBean> imageBeans = data.getImage();
        // With no image list, the name, price and description are still shown, but the carousel
        // gets no new pages.
        if (imageBeans == null) return;
        ArrayList<View> list = new ArrayList<View>();
        ImageView imageView;
        for (GoodsDetail.ImageBean bean : imageBeans) {
            // Each image gets its own full-size ImageView page. ImageLoader fills it from the
            // bean's URL.
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.load(mContext, bean.getUrl(), imageView);
            list.add(imageView);
        }
        // The full list of pages is handed to the adapter once, after the loop, instead of one
        // page at a time.
        mPagerAdapter.setData(list);
    }

    @Override
    protected void initTopBar(TopBarView view) {
        super.initTopBar(view);
        view.setTitle("商品详情");
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mViewPager = findViewById(R.id.view_pager);
        mTvName = findViewById(R.id.tv_name);
        mTvPrice = findViewById(R.id.tv_price);
        mWebView = findViewById(R.id.webView);
        mViewPager.getLayoutParams().width = UiUtils.getScreenWidth(mContext);
        // The height keeps a 16:9 ratio through integer division. For example, 1080 px wide gives
        // 1080 × 9 / 16 = 607 px tall.
        mViewPager.getLayoutParams().height = UiUtils.getScreenWidth(mContext) * 9 / 16;
        mPagerAdapter = new CommonViewPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
    }
}
