// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served: how nearby results are sorted.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
