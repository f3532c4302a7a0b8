// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served: the result of a POI search. There is
// no map service here, so it holds no places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;
import java.util.List;

public class PoiResult {

    public List<PoiInfo> getAllPoi() {
        return Collections.emptyList();
    }
}
