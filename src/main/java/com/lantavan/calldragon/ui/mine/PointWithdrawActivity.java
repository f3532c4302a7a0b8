/*
 * Shows the user's point balance, first from the locally stored user and then from the server's
 * POINT response. It also appends a red clickable link to the how-to text, and the link opens the
 * authentication address in the shared web view screen. The POINT callback fills auth_url and the
 * link's click handler reads it, so a tap before the response arrives, or after it fails to parse,
 * does nothing.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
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

public class PointWithdrawActivity extends BaseActivity {
    @BindView(R.id.stv_integral)
    SuperTextView stvIntegral;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.tv_how_content)
    TextView tv_how_content;

    /**
     * Authentication address from the POINT response; it stays null until that response parses,
     * which keeps the link inert.
     */
    private String auth_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_withdraw);
        ButterKnife.bind(this);
        // Shows the cached balance at once so the field has a value while the request is in
        // flight.
        stvIntegral.setText(UserDataUtils.getUser().getPoint());

        // Tagged with this activity so the request can be cancelled by tag; a JSON error is only
        // logged, leaving the cached balance on screen and auth_url null.
        OkGo.<String>post(Urls.POINT)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Both values come from the same data object; a missing point makes
                            // getString throw before auth_url is set.
                            String point = jsonObject.getJSONObject("data").getString("point");
                            auth_url = jsonObject.getJSONObject("data").getString("auth_url");
                            stvIntegral.setText(point);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The span covers the whole six-character string, offsets 0 to 6, and the exclusive flags
        // keep text added at either edge outside the link.
        SpannableString red = new SpannableString("点击>>>>");
        red.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setFakeBoldText(true);//设置粗体
                // Runs after the base styling so red, bold and no underline replace the default
                // link look.
                ds.setColor(getResources().getColor(R.color.red_f86343));
                ds.setUnderlineText(false);//下划线
            }

            @Override
            public void onClick(View view) {
                // Guards the window before the POINT response has set auth_url.
                if (!TextUtils.isEmpty(auth_url)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", auth_url);
                    intent.putExtra("isAuth", true);
                    nextActivity(intent, CommonWebViewActivity.class);
                }
            }
        }, 0, "点击>>>>".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_how_content.append(red);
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
