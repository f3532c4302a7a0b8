/*
 * Shows a live session's messages in a list, each followed by its goods rows. The detail can
 * arrive through setLiveData before or after initView, and whichever call runs second starts
 * setupMessage. Messages whose show time has passed are added at once. Later ones are scheduled on
 * one Timer and posted back to the main thread. onDestroy cancels the timer and clears the
 * adapter, so posts already queued do nothing.
 */
package com.lantavan.calldragon.ui.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.model.response.LiveDetail;
import com.lantavan.calldragon.ui.live.adapter.LiveMessageAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class LiveMessageFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LiveMessageAdapter mAdapter;
    private LiveDetail mLiveDetail;
    private Timer mCountDownTimer;
    private TimerTask mTimerTask;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LiveMessageAdapter();
        recyclerView.setAdapter(mAdapter);
        // Replays a detail stored by an earlier setLiveData call.
        setLiveData(mLiveDetail);

    }

    public void setLiveData(LiveDetail liveDetail) {
        mLiveDetail = liveDetail;
        // Each call with data after initView adds every message again, because addLiveMessage
        // appends rather than replaces.
        if (mAdapter != null && liveDetail != null && liveDetail.getMessage() != null) {
            setupMessage();
        }
    }

    /**
     * 显示直播消息
     */
    private void setupMessage() {
        if (mLiveDetail == null || mAdapter == null) {
            return;
        }

        int size = mLiveDetail.getMessage().size();
        for (int i = 0; i < size; i++) {
            final LiveDetail.MessageBean message = mLiveDetail.getMessage().get(i);
            // The result is a delay in milliseconds, or a negative number meaning "show now".
            final long showTimeMills = getShowTimeMills(mLiveDetail.getTimestamp(), message.getFront_time());
            if (showTimeMills < 0) {
                addLiveMessage(message);
            } else {
                // One timer holds every later message, so onDestroy cancels them all.
                if (mCountDownTimer == null) {
                    mCountDownTimer = new Timer();
                }
                // The field keeps only the latest task, while the timer holds all of them.
                mTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        // The list changes on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                addLiveMessage(message);
                            }
                        });
                    }
                };
                mCountDownTimer.schedule(mTimerTask, showTimeMills);
            }
        }
    }


    private void addLiveMessage(LiveDetail.MessageBean message) {
        // mAdapter is null after onDestroy, so a runnable that was already posted returns here.
        if (mAdapter == null) {
            return;
        }
        mAdapter.addData(message);
        // The goods rows go right after their message, in list order.
        if (message.goods != null) {
            int goodsSize = message.goods.size();
            for (int i = 0; i < goodsSize; i++) {
                mAdapter.addData(message.goods.get(i));
            }
        }
    }

    /**
     * @param nowTime  当前时间
     * @param showTime 显示消息时间
     * @return 时差
     */
    private long getShowTimeMills(String nowTime, String showTime) {
        // An empty time gives -1, so the message is shown at once.
        if (TextUtils.isEmpty(nowTime) || TextUtils.isEmpty(showTime)) {
            return -1;
        }
        try {
            long mills = System.currentTimeMillis();
            long showMills = Long.parseLong(showTime);
            // showTime is in seconds. It is converted to milliseconds, one second is added, and
            // the device clock is subtracted. Example: showTime "100" at 50,000 ms gives 100,000 +
            // 1,000 − 50,000 = 51,000 ms.
            return showMills * 1000 + 1000 - mills;
        } catch (NumberFormatException e) {
            // A non-numeric showTime is also shown at once.
            return -1;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            // Cancelling the timer drops every task still scheduled on it.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mAdapter = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }
}
