/*
 * Holds one article picture and uploads it in two async steps: Luban compression (skipped for
 * GIFs), then a post of the result to Urls.UPLOAD_PHOTO. The volatile isUploading flag is raised
 * by upload() and cleared when compression fails or the request's onAfter runs. isFailed()
 * combines that flag with the stored response, which also supplies the id and URL. The pixel size
 * is read lazily from the local file.
 */
package com.lantavan.calldragon.ui.article.bean.content;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.utils.GetTypeByHead;
import com.lantavan.calldragon.utils.UiUtils;

import java.io.File;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 一张图片
 */
public class Photo implements ArticleItemEntity, Uploader {

    private static final long serialVersionUID = -7305878461032999137L;

    private String photoPath;//图片路径
    private File compressResult;//压缩后的图片
    private UploadResponse mResultResponse;//上传后的图片实体

    private volatile boolean isUploading = false;//是否正在上传

    /**
     * Width and height, filled on first read and not recomputed afterwards, even after
     * setPhotoPath.
     */
    private int[] size = null;

    public Photo(String photoPath) {
        this.photoPath = photoPath;
        upload();
    }

    public int getHeight() {
        getSize();
        return size[1];
    }

    public int getWidth() {
        getSize();
        return size[0];
    }

    private void getSize() {
        if (size == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads the image header without allocating the bitmap; if
            // decoding fails, BitmapFactory reports -1 for both sizes.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            size = new int[2];
            size[0] = options.outWidth;
            size[1] = options.outHeight;
        }
    }

    public String getPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public File getCompressResult() {
        return compressResult;
    }

    public void setCompressResult(File compressResult) {
        this.compressResult = compressResult;
    }

    private void compress() {
        // An empty path ends the upload at once with no response.
        if (TextUtils.isEmpty(photoPath)) {
            isUploading = false;
            return;
        }

        // GIFs skip Luban and are uploaded as the original file.
        if (GetTypeByHead.isGif(photoPath)) {
            compressResult = new File(photoPath);
            uploadPhoto();
            return;
        }

        Luban.compress(UiUtils.getContext(), new File(photoPath))
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        compressResult = file;
                        uploadPhoto();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isUploading = false;
                    }
                });
    }

    private void uploadPhoto() {
        OkGo.post(Urls.UPLOAD_PHOTO)
                .tag(this)
                .params("image", compressResult)
                .execute(new JsonCallback<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse body, Call call, Response response) {
                        // A null body stores null, so after onAfter the photo reads as failed.
                        mResultResponse = body;
                    }

                    @Override
                    public void onAfter(UploadResponse body, Exception e) {
                        super.onAfter(body, e);
                        // Runs after success and failure alike, so the flag never stays raised
                        // once the request ends.
                        isUploading = false;
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    @Override
    public boolean isFailed() {
        return !isUploading && mResultResponse == null;
    }

    @Override
    public boolean isUploading() {
        return isUploading;
    }

    @Override
    public void cancel() {
        OkGo.getInstance().cancelTag(this);//取消上一步的上传
        isUploading = false;
        // Clearing the response makes the next upload() send the picture again, reusing a
        // compressed file that is still on disk.
        mResultResponse = null;
    }

    @Override
    public void stop() {
        //停止操作，只修改isUploading的值，正在进行的请求不会被取消
        isUploading = false;
    }

    @Override
    public void upload() {
        if (isUploading || mResultResponse != null) {
            //已经在上传或者已经上传完成时，不需要再次上传
            return;
        }
        // Raised before any async work so a call made while compressing returns early.
        isUploading = true;
        if (compressResult != null && compressResult.exists())
            uploadPhoto();
        else compress();
    }

    @Override
    public String getID() {
        if (mResultResponse != null) {
            return mResultResponse.getId();
        }
        return null;
    }

    @Override
    public String getUrl() {
        if (mResultResponse != null) {
            return mResultResponse.getUrl();
        }
        return null;
    }

    @Override
    public int getItemType() {
        return TYPE_PHOTO;
    }
}
