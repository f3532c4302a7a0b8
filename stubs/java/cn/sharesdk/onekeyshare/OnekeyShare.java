// Stand-in for ShareSDK's share panel (cn.sharesdk.onekeyshare), not served: show() lists WeChat, moments,
// QQ and Weibo, and the customer item if one is set; the platform picked shares the content given here
// through its Platform (which completes it) and reports to the callback; the customer item runs its
// listener (with no view).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private String customerLabel;
    private View.OnClickListener customerListener;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLabel = label;
        customerListener = listener;
    }

    public void show(Context context) {
        String[] items = {"微信", "微信朋友圈", "QQ", "新浪微博", customerLabel};
        int count = customerLabel == null ? PLATFORMS.length : items.length;
        new AlertDialog.Builder(context).setItems(Arrays.copyOf(items, count), (dialog, which) -> {
            if (which == PLATFORMS.length) {
                customerListener.onClick(null);
                return;
            }
            Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
            platform.setPlatformActionListener(callback);
            platform.share(params);
        }).show();
    }
}
