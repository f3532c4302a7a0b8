/*
 * Contract for one upload that yields a T, with its status codes and a listener.
 */
package com.lantavan.calldragon.http.upload;

public interface IUploadTask<T> {
    /**
     * These are the status values AbstractUploadTask keeps. Only INIT and FAILED tasks start over
     * on upload().
     */
    int STATUS_INIT = 0;
    int STATUS_UPLOADING = 1;
    int STATUS_FAILED = 2;
    int STATUS_SUCCESS = 3;

    /**
     * 上传，状态为 STATUS_UPLOADING 时不会重复上传，
     * 状态为 STATUS_SUCCESS 时直接回调已有结果
     *
     * @param callback
     */
    void upload(Callback<T> callback);

    /**
     * 取消
     * SUCCESS 状态不可取消
     */
    void cancel();

    interface Callback<T> {
        void onSuccess(T t);

        void onFailed();

        void onProgress(int progress);
    }

    /**
     * Makes onFailed and onProgress no-ops, so users only implement onSuccess.
     */
    abstract class SimpleCallback<T> implements Callback<T> {
        @Override
        public void onFailed() {
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
