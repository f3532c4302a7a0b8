/*
 * Delivers an asynchronous outcome as a success flag plus a typed result.
 */
package com.lantavan.calldragon.Utils;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
