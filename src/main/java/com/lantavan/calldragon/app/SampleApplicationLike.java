package com.lantavan.calldragon.app;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.lantavan.calldragon.utils.AppManager;
import com.lantavan.calldragon.utils.glide.GlideCacheConfig;
import com.lantavan.calldragon.utils.thirdPartyInitUtils.MiPushUtils;
import com.lantavan.calldragon.utils.thirdPartyInitUtils.OkGoUtils;
import com.lantavan.calldragon.utils.thirdPartyInitUtils.PushUitls;

/**
 * The Application: sets up what the code expects at start.
 */
public class SampleApplicationLike extends Application {

    private static SampleApplicationLike instance;

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    /**
     * The stack of open activities.
     */
    public static AppManager getAppManager() {
        return AppManager.getAppManager();
    }

    public Application getApplication() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGoUtils.initOkGo(this);
        // Glide keeps its disk cache in the folder that the settings screen measures and clears.
        Glide.init(this, new GlideBuilder().setDiskCache(new InternalCacheDiskCacheFactory(this,
                GlideCacheConfig.GLIDE_CARCH_DIR, GlideCacheConfig.GLIDE_CATCH_SIZE)));
        // Pushes come through Mi push on MIUI phones and through Umeng push elsewhere.
        if (MiPushUtils.isMIUI()) {
            MiPushUtils.init(this);
        } else {
            PushUitls.init(this);
        }
    }
}
