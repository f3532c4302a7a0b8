/*
 * Keeps all post drafts in one ACache map keyed by save time, with a separate map for the
 * logged-out state and for each user. Every change reads the whole map, edits it and writes it
 * back through save(HashMap), which also posts a DraftChangedEvent on the default EventBus.
 * removeAll clears the entry without posting.
 */
package com.lantavan.calldragon.ui.article.helper;

import android.content.Context;

import com.lantavan.calldragon.event.DraftChangedEvent;
import com.lantavan.calldragon.ui.article.bean.draft.DraftEntity;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.utils.UserDataUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DraftManager {


    private static DraftManager instance;

    private static final String TAG = "Asdasd";
    private static final String key = "draft";
    private ACache mCache;

    private DraftManager(Context context) {
        mCache = ACache.get(context, key);
    }

    public static DraftManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DraftManager.class) {
                if (instance == null) {
                    // Holding the application context keeps the singleton from pinning the first
                    // caller's Activity.
                    instance = new DraftManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public void save(DraftEntity d) {
        if (d == null) {
            return;
        }
        HashMap<Long, DraftEntity> drafts = getDrafts();
        if (drafts == null) {
            drafts = new HashMap<Long, DraftEntity>();
        }
        // The save time doubles as the map key, so the old key is dropped before restamping. For
        // example, a draft saved at 5000 and saved again at 9000 ends up only under 9000.
        drafts.remove(d.getTime());
        d.setTime(System.currentTimeMillis());
        drafts.put(d.getTime(), d);
        save(drafts);

    }


    public void remove(DraftEntity d) {
        HashMap<Long, DraftEntity> drafts = getDrafts();
        drafts.remove(d.getTime());
        save(drafts);
    }

    public void removeAll() {
        mCache.remove(getDraftKey());
    }


    public void save(HashMap<Long, DraftEntity> drafts) {
        mCache.put(getDraftKey(), drafts);
        EventBus.getDefault().post(new DraftChangedEvent(drafts));
    }

    public HashMap<Long, DraftEntity> getDrafts() {
        // Returns null when nothing is stored yet or the stored object is not a HashMap; it reads
        // the cache twice.
        return mCache.getAsObject(getDraftKey()) instanceof HashMap ? (HashMap<Long, DraftEntity>) mCache.getAsObject(getDraftKey()) : null;
    }

    private String getDraftKey() {
        // Logged-out drafts share the bare key, while logged-in ones use the key plus the user id,
        // so each user reads only their own map.
        if (!UserDataUtils.isLogin()) {
            return key;
        }else {
            return key + UserDataUtils.getUser().getUid();
        }
    }
}
