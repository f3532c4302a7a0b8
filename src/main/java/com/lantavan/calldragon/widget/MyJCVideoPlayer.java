/*
 * Both constructors add a white, shadowed duration label at the bottom end corner with 8dp
 * margins. setTime fills the label from a seconds string, and the state override shows it only in
 * the normal and auto-complete states. When counting is on, startVideo sends a GET with the id to
 * the play-count URL after the superclass starts playback, and the reply is ignored.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The standard player with the clip's length over its lower right corner, hidden while the clip
 * plays. With setNeedCountPlay each start of playback is reported to the server under the given
 * id.
 */
public class MyJCVideoPlayer extends JCVideoPlayerStandard {

    public TextView tv_vedio_time;
    private boolean mNeedCountPlay;
    private String mCountId;

    public MyJCVideoPlayer(Context context) {
        super(context);
        addTimeView(context);
    }

    public MyJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTimeView(context);
    }

    private void addTimeView(Context context) {
        tv_vedio_time = new TextView(context);
        tv_vedio_time.setTextColor(Color.WHITE);
        tv_vedio_time.setTextSize(12);
        tv_vedio_time.setShadowLayer(2, 0, 0, Color.BLACK);
        int margin = UiUtils.dp2px(context, 8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(margin, margin, margin, margin);
        addView(tv_vedio_time, params);
    }

    /** duration is the clip's length in seconds, as the app uploads it; it shows as mm:ss. */
    public void setTime(String duration) {
        // An empty or null string shows zero; otherwise the seconds are multiplied by 1000, so
        // "75" becomes 75000 ms. A non-numeric string makes parseLong throw NumberFormatException.
        tv_vedio_time.setText(TimeUtil.formatTimeWithMinute(
                TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration) * 1000));
    }

    public void setNeedCountPlay(boolean needCountPlay, String id) {
        // The id is stored even when counting is off; startVideo reads it only while counting is
        // on.
        mNeedCountPlay = needCountPlay;
        mCountId = id;
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Every other state hides the label, so it does not sit over the playing video.
        tv_vedio_time.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                ? VISIBLE : GONE);
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (mNeedCountPlay) {
            // This request goes out on every start, not once per player, and the callback does
            // nothing with the answer.
            OkGo.<String>get(Urls.VIDEO_CLICK_STATISTICS)
                    .params("id", mCountId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                        }
                    });
        }
    }
}
