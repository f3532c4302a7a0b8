/*
 * Uploads a video to the video endpoint after compressing it through VideoUtils. The first attempt
 * always compresses. postUpload records the file it sends, so a retry after failure or cancel
 * sends that same file again while it still exists. onCancel can abort both the compression and
 * the HTTP request.
 */
package com.lantavan.calldragon.http.upload;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.utils.VideoUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

class VideoUploadTask extends AbstractUploadTask<File, UploadResponse> {
    private static final String TAG = VideoUploadTask.class.getSimpleName();

    private File mCompressFile;
    private Disposable mSubscribe;

    public VideoUploadTask(String videoPath) {
        super(new File(videoPath));
    }

    public VideoUploadTask(File file) {
        super(file);
    }

    @Override
    protected void onStart() {
        if (hasCompressed()) {
            postUpload(mCompressFile);
        } else {
            compress();
        }
    }

    private boolean hasCompressed() {
        return mCompressFile != null && mCompressFile.exists();
    }

    private void compress() {
        // The compressed file's path arrives as the emitted string. An error during compression
        // marks the task failed.
        mSubscribe = VideoUtils.compressVideo(getSource().getAbsolutePath())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String videoPath) throws Exception {
                        postUpload(new File(videoPath));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onUploadFailed();
                    }
                });
    }

    private void postUpload(final File file) {
        // The file is recorded before the request is sent, so even a failed upload leaves it for
        // reuse on the next attempt.
        mCompressFile = file;
        OkGo.post(Urls.UPLOAD_VIDEO)
                .tag(this)
                .params("video", file.getAbsoluteFile())
                .execute(new JsonCallback<UploadResponse>() {

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        updateProgress((int) (progress * 100));
                    }

                    // Overriding onError here bypasses BaseCallback's split, so a FailException
                    // also just marks the task failed and never reaches onFailed's toast.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        onUploadFailed();
                    }

                    @Override
                    public void onSuccess(UploadResponse uploadResponse, Call call, Response response) {
                        onUpLoadSuccess(uploadResponse);
                    }
                });
    }


    @Override
    protected void onCancel() {
        // Disposing stops a pending compression from starting an upload, and cancelTag(this)
        // aborts the request tagged in postUpload.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
        OkGo.getInstance().cancelTag(this);
    }
}
