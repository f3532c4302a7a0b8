/*
 * Shows the user's point balance and a clickable link that opens a web page at an address the
 * server supplies. On create, the cached user's point value is shown at once. A POST to the points
 * endpoint then replaces it and stores auth_url from the response's data object. The appended link
 * span reads auth_url only when tapped, so taps before the response arrives, or after a parse
 * failure, do nothing.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.StringCallback;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralWithdrawActivity extends BaseActivity {

    @BindView(R.id.stv_integral)
    SuperTextView stvIntegral;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.tv_how_content)
    TextView tv_how_content;

    /**
     * Stays null until the points response is parsed; the span's click handler checks it on every
     * tap instead of being enabled after load.
     */
    private String auth_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_withdraw);
        ButterKnife.bind(this);
        // The locally cached value fills the field while the network request is still running.
        stvIntegral.setText(UserDataUtils.getUser().getPoint());
        // Tagged with this activity, which OkGo uses as the key for cancelling requests by tag.
        OkGo.post(Urls.DOMAIN + "400/user/point").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject obj = new JSONObject(s);

                    // Both values come from the same data object. If point is missing, getString
                    // throws first, so auth_url is never set and the cached point stays on screen.
                    String point = obj.getJSONObject("data").getString("point");
                    auth_url = obj.getJSONObject("data").getString("auth_url");

                    stvIntegral.setText(point);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The span covers this whole label, from index 0 to its length.
        SpannableString spString = new SpannableString("点击>>>>");
        spString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Bold, red and no underline override the default link styling applied by the
                // super call.
                ds.setFakeBoldText(true);
                ds.setColor(getResources().getColor(R.color.red_f86343));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(auth_url)) {
                    Intent intent = new Intent();
                    // These extras are handed to CommonWebViewActivity through nextActivity.
                    intent.putExtra("url", auth_url);
                    intent.putExtra("isAuth", true);
                    nextActivity(intent, CommonWebViewActivity.class);
                }

            }
        }, 0, "点击>>>>".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_how_content.append(spString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tv_how_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("我的积分");
        topBarView.setTopBarBackgroundColor(Color.WHITE);
    }

    @OnClick(R.id.tv_exchange)
    public void onClick() {
    }
}
