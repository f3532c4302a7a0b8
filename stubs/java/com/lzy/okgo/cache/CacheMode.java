// Stand-in for OkGo's cache modes (see com.lzy.okgo.OkGo): only the mode this project sets.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
