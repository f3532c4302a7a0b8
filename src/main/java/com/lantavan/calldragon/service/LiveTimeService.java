/*
 * Polls the online count of one live on the service's main thread. setLiveId stores the id and
 * getConnet starts the service. Each run of askCount sends a request and reschedules itself, and
 * handleMessage turns a successful reply into a LiveNumsEvent. stop destroys the service, and
 * onDestroy cancels the pending run.
 */
package com.lantavan.calldragon.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dradatro.sino_library.framework.Base.BaseHttpUtils;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Eventbus_model.LiveNumsEvent;
import com.lantavan.calldragon.Model.OnlineNumsBean;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播在线人数: while it runs it asks the server every few seconds how many watch the live set by
 * setLiveId, and posts the count as a LiveNumsEvent.
 */
public class LiveTimeService extends Service {

    /**
     * In milliseconds, so one request every 10 seconds.
     */
    private static final long PERIOD = 10000;
    /**
     * Static and read at each tick, so calling setLiveId while the service runs switches the next
     * request to the new live. It is null until set.
     */
    private static String liveId;

    private final BaseHttpUtils baseHttpUtils = new BaseHttpUtils();

    /**
     * Built without a Looper argument, so it binds to the thread that creates the service; both
     * polling and reply handling run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0 && ((ResultObject) message.obj).isSuccess()) {
                OnlineNumsBean nums = ((ResultObject) message.obj).getBeanWithDataName("data", OnlineNumsBean.class);
                if (nums != null) {
                    EventBus.getDefault().post(new LiveNumsEvent(nums.getOnlineusercount()));
                }
            }
        }
    };

    private final Runnable askCount = new Runnable() {
        @Override
        public void run() {
            Map<String, Object> obj = new HashMap<>();
            obj.put("live_id", liveId);
            baseHttpUtils.doGetRequest(1, UrlManager.GetLiveNums, obj, handler);
            handler.postDelayed(this, PERIOD);
        }
    };

    public static void setLiveId(String id) {
        liveId = id;
    }

    /** Starts counting for the live set by setLiveId. */
    public static void getConnet(Context context) {
        context.startService(new Intent(context, LiveTimeService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LiveTimeService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the pending run first keeps a single chain, so a second getConnet restarts the
        // cycle instead of doubling the requests.
        handler.removeCallbacks(askCount);
        handler.post(askCount);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this, the handler would keep reposting askCount after the service stops.
        handler.removeCallbacks(askCount);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
