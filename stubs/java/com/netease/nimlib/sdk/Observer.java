// Stand-in for the NetEase IM SDK's Observer (see NIMClient): called on the main thread.
package com.netease.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T event);
}
