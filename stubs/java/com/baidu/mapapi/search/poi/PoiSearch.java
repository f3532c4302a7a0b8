// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served: there is no map service here, so each
// search reports a result with no places to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
