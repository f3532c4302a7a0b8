/*
 * Builds a share panel pinned to the bottom edge at full width. The constructor wires the four
 * platform items to share(), which closes the dialog, fills ShareSDK params from the stored
 * ShareEntity and starts the share. The platform's result goes through a wrapping listener that
 * forwards each outcome to mShareCallback, toasting the error message first on failure. The other
 * items are shown or hidden by setItemListener, depending on whether a listener is given, and two
 * of their labels follow a "1" status. share() reads the share data and the callback when a
 * platform is tapped, so setShareData and setShareCallback belong before the dialog is shown.
 */
package com.lantavan.calldragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.utils.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share panel at the bottom of the screen. The first row shares the data of setShareData through
 * ShareSDK to WeChat friends, moments, QQ or Weibo; the outcome goes to the share callback, and a
 * failure is also shown as a toast. The contacts item and the second row (forward, copy link,
 * collect, pin, report, delete) show only while their listener is set; those listeners close the
 * dialog themselves.
 */
public class ShareDialog extends Dialog {

    private final TextView mTvContacts;
    private final TextView mTvForward;
    private final TextView mTvPaste;
    private final TextView mTvCollect;
    private final TextView mTvTop;
    private final TextView mTvReport;
    private final TextView mTvDelete;
    private ShareEntity mShareData;
    private PlatformActionListener mShareCallback;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        // Set after setContentView so the window is already laid out: full screen width, with
        // height taken from the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] ids = {R.id.tv_share_wechat, R.id.tv_share_moments, R.id.tv_share_qq, R.id.tv_share_weibo};
        String[] platforms = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
        for (int i = 0; i < ids.length; i++) {
            // The lambda needs an effectively final value, and i changes each pass, so the name is
            // copied per item.
            final String platform = platforms[i];
            findViewById(ids[i]).setOnClickListener(v -> share(platform));
        }
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        // These items are kept because their setters change them later; until a setter runs, each
        // keeps the visibility the layout gives it.
        mTvContacts = findViewById(R.id.tv_share_contacts);
        mTvForward = findViewById(R.id.tv_share_forward);
        mTvPaste = findViewById(R.id.tv_share_paste);
        mTvCollect = findViewById(R.id.tv_share_collect);
        mTvTop = findViewById(R.id.tv_share_top);
        mTvReport = findViewById(R.id.tv_share_report);
        mTvDelete = findViewById(R.id.tv_share_delete);
    }

    public void setShareData(ShareEntity shareData) {
        mShareData = shareData;
    }

    public void setShareCallback(PlatformActionListener shareCallback) {
        mShareCallback = shareCallback;
    }

    public void setContactsShareClickListener(View.OnClickListener listener) {
        setItemListener(mTvContacts, listener);
    }

    public void setOnForwardClickListener(View.OnClickListener listener) {
        setItemListener(mTvForward, listener);
    }

    public void setOnPasteClickListener(View.OnClickListener listener) {
        setItemListener(mTvPaste, listener);
    }

    public void setOnCollectClickListener(View.OnClickListener listener) {
        setItemListener(mTvCollect, listener);
    }

    public void setSetTopClickListener(View.OnClickListener listener) {
        setItemListener(mTvTop, listener);
    }

    public void setOnReportClickListener(View.OnClickListener listener) {
        setItemListener(mTvReport, listener);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        setItemListener(mTvDelete, listener);
    }

    /** status "1" means collected. */
    public void setCollectStatus(String status) {
        // TextUtils.equals accepts null, so a null or any status other than "1" shows the plain
        // collect label and icon.
        boolean collected = TextUtils.equals(status, "1");
        mTvCollect.setText(collected ? "取消收藏" : "收藏");
        mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0,
                collected ? R.drawable.share_collected : R.drawable.share_collect, 0, 0);
    }

    /** status "1" means pinned. */
    public void setTopStatus(String status) {
        // Same rule as collect: only "1" counts as pinned, and only the label changes here.
        mTvTop.setText(TextUtils.equals(status, "1") ? "取消置顶" : "置顶");
    }

    private static void setItemListener(View item, View.OnClickListener listener) {
        item.setOnClickListener(listener);
        // Passing null both clears the click and hides the item, so one call removes an action
        // from the panel.
        item.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    private void share(String platformName) {
        // The panel is dismissed first, so it is gone before the platform's share screen opens.
        dismiss();
        Platform.ShareParams params = new Platform.ShareParams();
        // With no share data set, the params stay empty and the platform is still asked to share.
        if (mShareData != null) {
            params.setTitle(mShareData.title);
            params.setText(mShareData.content);
            params.setImageUrl(mShareData.imgUrl);
            params.setUrl(mShareData.shareUrl);
        }
        // The platform is looked up by name on every tap, and a fresh listener replaces any
        // earlier one, so each share reports to the current callback.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                mShareCallback.onComplete(platform, action, res);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // The error's message is toasted before the caller hears of the failure.
                ToastUtil.show(getContext(), t.getMessage());
                mShareCallback.onError(platform, action, t);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                mShareCallback.onCancel(platform, action);
            }
        });
        // Starts the share; its outcome arrives later through the listener above.
        platform.share(params);
    }
}
