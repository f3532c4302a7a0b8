/*
 * Turns an ad's open type and target into an Intent for one of the app's activities and starts it,
 * and separately reports ad clicks to a statistics URL. The AdMaterial overload adds share data
 * for H5 ads and then delegates to the (context, intent, type, value) overload. That overload asks
 * getAdIntent to pick the activity class and fill the extras. When getAdIntent returns null for an
 * unknown type, nothing is started. adStatistic is not part of the navigation path: it sends an
 * asynchronous GET and ignores the reply.
 */
package com.lantavan.calldragon.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.circle.CircleDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.mine.RemindAndNotificationActvity;
import com.lantavan.calldragon.ui.travel.TravelProductDetailActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 广告模块跳转、埋点的工具方法
 */
public class AdvertisementUtils {


    /**
     * Nothing happens when the ad has no target, so an ad without a target cannot be opened. For
     * H5 ads a ShareEntity is attached under "share_data" so the web page can be shared: the image
     * URL, the target URL, and the ad name used as both title and content. Other types get only
     * the extras that getAdIntent adds.
     */
    public static void startAdPage(Context context, AdMaterial adMaterial){
        String type = adMaterial.getMaterial_open_type();
        String url = adMaterial.getMaterial_target();
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent();
            if(TextUtils.equals(type,"H5")){
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.imgUrl = adMaterial.getMaterial_url();
                shareEntity.shareUrl = url;
                shareEntity.title = adMaterial.getMaterial_name();
                shareEntity.content = adMaterial.getMaterial_name();
                intent.putExtra("share_data",shareEntity);
            }
            startAdPage(context, intent,type, url);
        }
    }


    /**
     * 根据类型跳转到App对应页面
     *
     * @param context 上下文
     * @param type    跳转类型
     * @param value   类型对应的url/id
     */
    public static void startAdPage(Context context, String type, String value) {
        // Starts from a fresh Intent, for callers with no extras of their own to attach.
        startAdPage(context, new Intent(), type, value);
    }

    /**
     * 根据类型跳转到App对应页面
     *
     * @param context 上下文
     * @param intent  用于跳转的Intent
     * @param type    跳转类型
     * @param value   类型对应的url/id
     */
    public static void startAdPage(Context context, Intent intent, String type, String value) {
        // A null result means the type matched no branch; the call then does nothing instead of
        // starting an Intent with no target.
        intent = getAdIntent(context, intent, type, value);
        if (intent != null)
            context.startActivity(intent);
    }


    /**
     * Compares type case-sensitively with TextUtils.equals, so a null or unknown type matches
     * nothing and null is returned. Writes value under the extra key the chosen activity reads:
     * "url" for web pages, "id" for content, "uid" for users. The passed intent is changed in
     * place and returned. For example, type "LiveView" with value "42" gives LiveDetailActivity
     * with extra id=42.
     */
    public static Intent getAdIntent(Context context, Intent intent, String type, String value){
        Class<?> clazz = null;
        if (TextUtils.equals(type, "H5")) {
            clazz = CommonWebViewActivity.class;
            intent.putExtra("url", value);

        } else if (TextUtils.equals(type, "ContentView")) {
            clazz = NormalArticleDetailActivity.class;
            intent.putExtra("id", value);

        } else if (TextUtils.equals(type, "LiveView")) {
            clazz = LiveDetailActivity.class;
            intent.putExtra("id", value);

        } else if (TextUtils.equals(type, "DynamicView")) {
            clazz = AiyoArticleDetailActivity.class;
            intent.putExtra("id", value);

        } else if (TextUtils.equals(type, "User")) {
            clazz = PersonalCenterActivity.class;
            intent.putExtra("uid", value);
            // The user page also receives type "1" next to the uid.
            intent.putExtra("type", "1");
        } else if (TextUtils.equals(type, "GoodsView")) {
            clazz = CommonWebViewActivity.class;
            intent.putExtra("url", value);

        } else if (TextUtils.equals(type, "Comment")) {
            // All of the notification types open the same page and ignore value.
            clazz = RemindAndNotificationActvity.class;
        } else if (TextUtils.equals(type, "Reply")) {
            clazz = RemindAndNotificationActvity.class;
        } else if (TextUtils.equals(type, "Like")) {
            clazz = RemindAndNotificationActvity.class;
        } else if (TextUtils.equals(type, "Follow")) {
            clazz = RemindAndNotificationActvity.class;
        } else if (TextUtils.equals(type, "Msg")) {
            clazz = RemindAndNotificationActvity.class;
        } else if (TextUtils.equals(type, "PostsView")) {
            clazz = CircleArticleDetailActivity.class;
            intent.putExtra("id", value);

        } else if (TextUtils.equals(type, "CircleInfo")) {
            clazz = CircleDetailActivity.class;
            intent.putExtra("id", value);

        } else if (TextUtils.equals(type, "CircleIndex")) {
            clazz = CircleCenterActvity.class;
            intent.putExtra("id", value);

        } else if (TextUtils.equals(type, "TravelGoodsView")) {
            clazz = TravelProductDetailActivity.class;
            intent.putExtra("id", value);
        } else if (TextUtils.equals(type, "ClipsView")) {
            clazz = VideoArticleDetailActivity.class;
            intent.putExtra("id", value);
        }


        if (clazz != null) {
            intent.setClass(context, clazz);
            // NEW_TASK is needed because context may be a non-Activity context such as the
            // application context. setFlags replaces any flags the caller had already set on the
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }else{
            return null;
        }
    }

    /**
     * 广告点击埋点
     */
    public static void adStatistic(String adId, String isClick) {
        // Query parameters are the ad id, a fixed platform_id, the device's unique id as sid, and
        // isClick passed through unchanged as click.
        OkGo.<String>get(Urls.AD_STATE)
                .params("ad_id", adId)
                .params("platform_id", "20")
                .params("click_user", adId)
                .params("sid", DeviceUtils.getUniqueID(UiUtils.getContext()))
                .params("click", isClick)
                .execute(new StringCallback() {
                    // The response body is ignored; the request runs asynchronously and this
                    // method returns before it completes.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }
                });


    }
}
