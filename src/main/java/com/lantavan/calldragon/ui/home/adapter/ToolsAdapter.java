/*
 * Shows the home-screen tool shortcuts as a grid of cells, five to a row, each with a name, an
 * icon and an optional red dot. The dot appears when the server's last-modified time for a tool is
 * newer than the time stored locally on the last click. A click first stores the server time in
 * private preferences, then sends the user to a destination picked from the tool's model string.
 * Some destinations require login, and `notLogin` opens the login screen when the user is logged
 * out. Analytics events are sent through MobclickAgent.
 */
package com.lantavan.calldragon.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.IndexTool;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.find.FindActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.tools.CheckPeccancyActivity;
import com.lantavan.calldragon.ui.tools.EmergencyRescueActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsAdapter extends AutoQuickAdapter<IndexTool, AutoViewHolder> {
    /**
     * Opened lazily by `getSharedPreferences` on first use. It holds one click-time entry per tool
     * name, and both the read and the write go through it.
     */
    private SharedPreferences mSharedPreferences;

    public ToolsAdapter() {
        super(R.layout.item_home_head_tools);
    }

    @Override
    protected void convert(AutoViewHolder helper, final IndexTool item) {
        // Each cell gets one fifth of the screen width, so five cells fill a row. For example, a
        // 1080-pixel screen gives 1080 / 5 = 216 pixels per cell.
        helper.itemView.getLayoutParams().width = UiUtils.getScreenWidth(mContext) / 5;
        helper.setText(R.id.tv_name, item.getName());
        ImageLoader.load(mContext, item.getIcon(), (ImageView) helper.getView(R.id.image_view));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs before navigation and commits synchronously, so later binds of
                // this item hide the dot. This cell's dot view is not touched here, so the dot
                // stays until the item is bound again.
                saveLastTime(item);
                onItemClick(item);
            }
        });
        if (needShowDot(item.getLast_time(), getLocalLastTime(item))) {
            helper.getView(R.id.riv_dot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.riv_dot).setVisibility(View.GONE);
        }
    }

    private String getLocalLastTime(IndexTool item) {
        // The key is the tool name plus a suffix, so tools with the same name share one entry. A
        // tool that was never clicked reads as "0".
        return getSharedPreferences().getString(item.getName() + "@last_time", "0");
    }

    private boolean saveLastTime(IndexTool item) {
        // It stores the server's `last_time` rather than the device clock. The dot therefore
        // returns only when the server sends a larger value. The boolean result of `commit` is
        // ignored by the click handler.
        return getSharedPreferences().edit().putString(item.getName() + "@last_time", item.getLast_time()).commit();
    }

    // 判断服务器最后修改时间是否大于用户点击时间
    // 如果服务器时间为 0 则永远都不显示小红点
    private boolean needShowDot(String serverLastTime, String localLastTime) {
        // Worked trace: server "1500" and local "0" give true. After a click, local becomes
        // "1500", and 1500 > 1500 is false. A null or non-numeric value on either side throws and
        // falls through to false.
        try {
            Long serverTime = Long.valueOf(serverLastTime);
            return serverTime != 0 && serverTime > Long.valueOf(localLastTime);
        } catch (Exception e) {
            return false;
        }
    }

    private SharedPreferences getSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("recommend_tools_bar", Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    private void onItemClick(IndexTool item) {
        // Dispatches on the exact model string. A null or unknown model opens nothing, but the
        // click time has already been saved.
        if (TextUtils.equals(item.getModel(), "online4s")) {
            openOnline4sPage();
        } else if (TextUtils.equals(item.getModel(), "oilCard")) {
            openOilCardPage();
        } else if (TextUtils.equals(item.getModel(), "wz")) {
            openCheckPeccancyPage();
        } else if (TextUtils.equals(item.getModel(), "save")) {
            openEmergencyRescuePage();
        } else if (TextUtils.equals(item.getModel(), "group")) {
            openCircleDetailPage(item);
        } else if (TextUtils.equals(item.getModel(), "findGoods")) {
            openFindPage();
        } else if (TextUtils.equals(item.getModel(), "auth")) {
            openAuth();
        } else if (TextUtils.equals(item.getModel(), "h5")) {
            openH5(item);
        }
    }

    private void openOnline4sPage() {
        // The login check runs only after the request succeeds. A logged-out user gets the login
        // screen and the response is dropped. A body without a `url` field throws `JSONException`,
        // which is only logged, so nothing opens.
        OkGo.get(Urls.TOOLS_GET_ONLINE_4S).tag(this).execute(new DialogCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (notLogin()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", jsonObject.getString("url"));
                    intent.putExtra("title", "在线4S店");
                    intent.putExtra("needRedirect", true);
                    intent.putExtra("pageName", "在线4S店");
                    intent.putExtra("updateInfo", true);
                    mContext.startActivity(intent);
                    MobclickAgent.onEvent(mContext, "在线4S店");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void openOilCardPage() {
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra("url", Urls.TOOLS_OIL_CARD);
        intent.putExtra("title", "油卡充值");
        intent.putExtra("pageName", "油卡充值");
        mContext.startActivity(intent);
        MobclickAgent.onEvent(mContext, "油卡充值");
    }

    private void openCheckPeccancyPage() {
        // Returns early after `notLogin` has already started the login screen.
        if (notLogin()) {
            return;
        }
        Intent intent = new Intent(mContext, CheckPeccancyActivity.class);
        MobclickAgent.onEvent(mContext, "查违章");
        mContext.startActivity(intent);
    }

    private void openEmergencyRescuePage() {
        if (notLogin()) {
            return;
        }
        Intent intent = new Intent(mContext, EmergencyRescueActivity.class);
        MobclickAgent.onEvent(mContext, "救援");
        mContext.startActivity(intent);
    }

    private void openCircleDetailPage(IndexTool item) {
        Intent intent = new Intent(mContext, CircleCenterActvity.class);
        // The item's data string is passed as the circle id.
        intent.putExtra("id", item.getData());
        MobclickAgent.onEvent(mContext, "毛豆车友圈");
        mContext.startActivity(intent);
    }

    private void openFindPage() {
        Intent intent = new Intent(mContext, FindActivity.class);
        MobclickAgent.onEvent(mContext, "找货");
        mContext.startActivity(intent);
    }

    private void openAuth() {
        if (notLogin()) {
            return;
        }
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra("url", Urls.MINE_AD_AUTH);
        mContext.startActivity(intent);
    }

    private void openH5(IndexTool item) {
        // Login is required only when the flag is exactly "1". Any other value, including null,
        // opens the page without a check. The page URL comes from the item's data, and the
        // analytics event uses the tool name.
        if (TextUtils.equals(item.getLogin(), "1")) {
            if (notLogin()) {
                return;
            }
        }
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra("url", item.getData());
        intent.putExtra("title", item.getName());
        intent.putExtra("pageName", item.getName());
        mContext.startActivity(intent);
        MobclickAgent.onEvent(mContext, item.getName());
    }

    private boolean notLogin() {
        // Returns true after starting `LoginActivity`, so callers stop at once. It returns false
        // when the user is logged in.
        if (!UserDataUtils.isLogin()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return true;
        }
        return false;
    }
}
