/*
 * Uploads an image file to the photo endpoint, compressing it with Luban first when needed.
 * onStart chooses one of three paths: reuse an earlier compressed copy, compress and then upload,
 * or upload the original. The request is tagged with the task itself, and onCancel uses that tag
 * to abort the request after disposing any compression still running.
 */
package com.lantavan.calldragon.http.upload;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.utils.UiUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import me.shaohui.advancedluban.Luban;

import okhttp3.Call;
import okhttp3.Response;

class ImageUpLoadTask extends AbstractUploadTask<File, UploadResponse> {
    private static final String TAG = ImageUpLoadTask.class.getSimpleName();
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes. needCompress is true when the source is at most this
     * size, so a 5 MB photo is compressed and a 300 MB file is sent as it is.
     */
    private static final int COMPRESS_SIZE = 200 * 1024 * 1024;
    private File mCompressFile;
    private Disposable mDispose;

    public ImageUpLoadTask(String fileName) {
        this(new File(fileName));
    }

    public ImageUpLoadTask(File file) {
        super(file);
    }

    @Override
    protected void onStart() {
        // A compressed copy from an earlier attempt is reused on retry as long as the file still
        // exists.
        if (hasCompressed()) {
            postUpload(mCompressFile);
        } else if (needCompress()) {
            compress(getSource());
        } else {
            postUpload(getSource());
        }
    }

    private boolean needCompress() {
        return getSource().length() <= COMPRESS_SIZE;
    }

    private boolean hasCompressed() {
        return mCompressFile != null && mCompressFile.exists();
    }

    @Override
    protected void onCancel() {
        if (mDispose != null && !mDispose.isDisposed()) {
            mDispose.dispose();
            mDispose = null;
        }
        OkGo.getInstance().cancelTag(this);
    }

    private void postUpload(File file) {
        OkGo.post(Urls.UPLOAD_PHOTO)
                .tag(this)
                .params("image", file)
                .execute(new JsonCallback<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse uploadResponse, Call call, Response response) {
                        onUpLoadSuccess(uploadResponse);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long
                            networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // Progress is multiplied by 100 and truncated, so 0.42 becomes 42.
                        updateProgress((int) (progress * 100));
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        onUploadFailed();
                    }
                });
    }

    private void compress(File file) {
        mDispose = Luban.compress(UiUtils.getContext(), file)
                .asObservable()
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // Keeping the compressed file lets a later retry skip compression.
                        mCompressFile = file;
                        postUpload(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        onUploadFailed();
                    }
                });
    }

}
