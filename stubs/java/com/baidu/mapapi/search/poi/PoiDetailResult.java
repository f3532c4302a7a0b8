// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served: the detail of one place (never
// delivered here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
