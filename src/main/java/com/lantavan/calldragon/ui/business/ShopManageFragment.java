/*
 * Shows one shop's profile (name, address, cover image, shelf status and tags) and routes taps to
 * the settings, service list and goods list screens. initView binds the views and then calls
 * getData, whose success callback passes the bean to showData; showData caches it in mData and
 * fills the views. The settings tap does nothing until mData has been set by a load. When the
 * settings screen returns RESULT_OK for request code 0, the profile is fetched again.
 */
package com.lantavan.calldragon.ui.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ShopManageBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import okhttp3.Call;
import okhttp3.Response;

public class ShopManageFragment extends BaseFragment implements View.OnClickListener{


    private View view;
    private ImageView mIvAvatar;
    private ImageView mIvSetting;
    private TextView mTvName;
    private TextView mTvAddress;
    private TagFlowLayout mTagLayout;
    private TextView mTvStatus;
    private AutoRelativeLayout mArlShopService;
    private AutoRelativeLayout mArlShopGoods;
    private AutoRelativeLayout mArlContactAiyoCar;

    /**
     * Last bean shown. It stays null until the first successful load and acts as the "loaded" flag
     * for the settings tap.
     */
    private ShopManageBean mData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_manage;
    }

    @Override
    protected void initTopBar(TopBarView view) {
        view.setTitle("商家服务");
    }

    @Override
    protected void initView(View view) {
        mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        mIvSetting = (ImageView) view.findViewById(R.id.iv_setting);
        mIvSetting.setOnClickListener(this);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mTagLayout = (TagFlowLayout) view.findViewById(R.id.tag_layout);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        mArlShopService = (AutoRelativeLayout) view.findViewById(R.id.arl_shop_service);
        mArlShopService.setOnClickListener(this);
        mArlShopGoods = (AutoRelativeLayout) view.findViewById(R.id.arl_shop_goods);
        mArlShopGoods.setOnClickListener(this);
        mArlContactAiyoCar = (AutoRelativeLayout) view.findViewById(R.id.arl_contact_aiyo_car);
        mArlContactAiyoCar.setOnClickListener(this);

        // The fetch runs after every view lookup because showData writes into these fields.
        getData();
    }

    private void getData() {
        // POST with no parameters. Errors only run the base callback's handling, so the views keep
        // whatever they showed before.
        OkGo.post(Urls.BUSINESS_SHOP_MANAGE).execute(new JsonCallback<ShopManageBean>() {
            @Override
            public void onSuccess(ShopManageBean data, Call call, Response response) {
                showData(data);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void showData(ShopManageBean bean) {
        // A null bean leaves both mData and the views unchanged.
        if (bean == null) {
            return;
        }
        mData = bean;
        ShopManageBean.InfoBean infoBean = bean.getInfo();
        if (infoBean != null) {
            mTvName.setText(infoBean.getName());
            mTvAddress.setText(infoBean.getAddr());
            ImageLoader.load(mContext, infoBean.getCover_image(), mIvAvatar);
            // TextUtils.equals accepts null, so a null status or any value other than "1" shows
            // the off-shelf label.
            if (TextUtils.equals(infoBean.getStatus(), "1")){
                mTvStatus.setText("上架中");
            } else {
                mTvStatus.setText("下架");
            }
        }

        // With a null tag list the adapter is not replaced and the earlier tags stay; an empty
        // list installs an adapter with no tags.
        if (mData.getTag() != null) {
            mTagLayout.setAdapter(new TagAdapter<ShopManageBean.TagBean>(mData.getTag()) {
                @Override
                public View getView(FlowLayout parent, int position, ShopManageBean.TagBean tagBean) {
                    // A new tag view is inflated for every position; nothing is recycled.
                    SuperTextView tagView = (SuperTextView) LayoutInflater.from(mContext).inflate(R.layout.view_car_service_tag, null);
                    tagView.setText(tagBean.getName());
                    return tagView;
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                // Settings cannot open before a profile has loaded.
                if (mData == null) {
                    return;
                }

                Intent intent = new Intent();
                // Request code 0 must match the check in onActivityResult, or the reload after
                // settings will not happen. The intent carries no extras.
                nextActivityForResult(intent, ShopSettingInfoActivity.class, 0);


                break;
            case R.id.arl_shop_service:
                nextActivity(ShopServiceListActivity.class);
                break;
            case R.id.arl_shop_goods:
                nextActivity(ShopGoodsListActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the current data in place.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }


}
