/*
 * Base upload task that holds the status, progress, result and one callback, and leaves the actual
 * work to onStart and onCancel. Subclasses report back through updateProgress, onUpLoadSuccess and
 * onUploadFailed, which update the fields and forward to whichever callback is current.
 */
package com.lantavan.calldragon.http.upload;

import com.socks.library.KLog;

/**
 * 上传任务封装，请注意上传成功不会调用cancel方法，调用后会清理回调。
 */
abstract class AbstractUploadTask<S, T> implements IUploadTask<T> {
    private static final String TAG = AbstractUploadTask.class.getSimpleName();

    private S mSource;
    private int mProgress;
    private int mStatus ;
    private T mResult;
    private Callback<T> mCallback;

    public AbstractUploadTask(S source) {
        mStatus = STATUS_INIT;
        mSource = source;
    }

    /**
     * Each call replaces the callback. A finished task replays its stored result, a running task
     * only sends later events to the new callback, and an INIT or FAILED task starts over.
     */
    @Override
    public void upload(Callback<T> callback) {
        mCallback = callback;
        if (mStatus == STATUS_SUCCESS) {
            onUpLoadSuccess(mResult);
            return;
        } else if (mStatus == STATUS_UPLOADING) {
            return;
        }

        // A null source fails at once and onStart is never called.
        if(mSource == null){
            KLog.e(TAG, "file not exists");
            onUploadFailed();
            return;
        }
        mStatus = STATUS_UPLOADING;
        onStart();
    }

    protected abstract void onStart();

    @Override
    public void cancel() {
        if (mStatus == STATUS_SUCCESS) {
            return;
        }
        // The status goes back to INIT so a later upload() starts again. Clearing the callback
        // keeps events from work still in flight away from the old listener.
        mStatus = STATUS_INIT;
        mCallback = null;
        onCancel();
    }

    protected abstract void onCancel();

    public S getSource() {
        return mSource;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getStatus() {
        return mStatus;
    }

    public T getResult() {
        return mResult;
    }

    protected void updateProgress(int progress) {
        mProgress = progress;
        if (mCallback != null) {
            mCallback.onProgress(mProgress);
        }
    }

    protected void onUpLoadSuccess(T result) {
        // A null result counts as a failure, so SUCCESS always comes with a non-null mResult.
        if (result == null) {
            onUploadFailed();
            return;
        }
        mResult = result;
        mStatus = STATUS_SUCCESS;
        if (mCallback != null)
            mCallback.onSuccess(mResult);
    }

    protected void onUploadFailed() {
        mStatus = STATUS_FAILED;
        if (mCallback != null)
            mCallback.onFailed();
    }
}
