// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served: an indoor search result (never
// delivered here).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
