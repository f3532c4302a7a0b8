/*
 * Configures the global OkGo HTTP client at application start: 30-second connect, read and write
 * timeouts, no response caching, three retries, a cookie store, a common User-Agent header set
 * from the app version name from DeviceUtils, and an empty set of common parameters. OkGo.init
 * runs before the instance is configured, and any exception during configuration is printed while
 * the app carries on with the settings applied so far.
 */
package com.lantavan.calldragon.utils.thirdPartyInitUtils;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lantavan.calldragon.utils.DeviceUtils;

import java.util.logging.Level;

public class OkGoUtils {

    //默认连接时长
    public static final long DEFAULT_MILLISECONDS     = 30000;

    public static void initOkGo(Application application){

        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", "imgfornote");                            //header不支持中文
        headers.put("User-Agent", "version=" + DeviceUtils.getVersionName(application));

        HttpParams params = new HttpParams();
        OkGo.init(application);
        try {
            OkGo.getInstance()

                    // 调试开关,最后的参数表示是否打印okgo的内部异常
                    .debug("OkGo", Level.OFF, false)
                    .setConnectTimeout(DEFAULT_MILLISECONDS)  //连接超时时间
                    .setReadTimeOut(DEFAULT_MILLISECONDS)     //执行时间
                    .setWriteTimeOut(DEFAULT_MILLISECONDS)    //写入时间
                    //缓存模式
                    .setCacheMode(CacheMode.NO_CACHE)
                    //缓存时间
                    .setCacheTime(-1)
                    //重试次数
                    .setRetryCount(3)
                    .setCookieStore(new MemoryCookieStore())                    //cookie使用内存缓存（app退出后，cookie消失）
                    .setCookieStore(new PersistentCookieStore())              // cookie持久化存储，如果cookie不过期，则一直有效
                    //全局公共头
                    .addCommonHeaders(headers)
                    //全局公共参数
                    .addCommonParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
