/*
 * Callback contract reporting whether a request succeeded, with its typed result.
 */
package com.lantavan.calldragon.ui.live.nimChat;

/**
 * 请求结果回调
 */
public interface SimpleCallback<T> {
    void onResult( boolean success, T result);
}
