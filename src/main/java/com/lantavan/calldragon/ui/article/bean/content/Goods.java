/*
 * Holds a product entry of an article and uploads it in a chain of three async steps. First it
 * compresses the photo with Luban (GIFs are sent untouched), then posts it to Urls.UPLOAD_PHOTO,
 * then posts the title, the returned image URL and the link to Urls.GOODS_UPLOAD. Each step starts
 * the next from its success callback, and the stored results let upload() resume at the first
 * unfinished step. The volatile isUploading flag is raised by upload() and dropped wherever the
 * chain ends, and isFailed() combines it with the final goods result.
 */
package com.lantavan.calldragon.ui.article.bean.content;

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
 * 商品
 */
public class Goods implements ArticleItemEntity, Uploader {

    private static final long serialVersionUID = 483445850721168575L;

    /**
     * Plain counters with setters; nothing in this class changes them and they take no part in the
     * upload.
     */
    private int countWantToBuy, countNotWantToBuy;//想买商品个数，不想买商品个数

    private String photoPath;//商品图片
    /**
     * While set and still on disk, upload() skips compression and reuses this file.
     */
    private File compressResult;//压缩后的图片
    /**
     * Non-null once the photo step succeeds; upload() then goes straight to the goods step, and
     * getUrl() and getImageID() read from it.
     */
    private UploadResponse mImageResult;//上传后的图片实体
    /**
     * The final result: while null and not uploading the item counts as failed, and once set
     * upload() does nothing.
     */
    private UploadResponse mGoodsResult;//商品添加成功后的实体

    private String title;//商品标题
    private String link;//商品链接

    /**
     * Written from the compression and request callbacks as well as by the caller, hence volatile.
     */
    private volatile boolean isUploading = false;

    public Goods(String photoPath, String title, String link) {
        this.photoPath = photoPath;
        this.title = title;
        this.link = link;
        // The upload is already under way when the constructor returns.
        upload();
    }


    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getImageID() {
        if (mImageResult != null) {
            return mImageResult.getId();
        }
        return null;
    }

    public File getCompressResult() {
        return compressResult;
    }

    public void setCompressResult(File compressResult) {
        this.compressResult = compressResult;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCountWantToBuy() {
        return countWantToBuy;
    }

    public void setCountWantToBuy(int countWantToBuy) {
        this.countWantToBuy = countWantToBuy;
    }

    public int getCountNotWantToBuy() {
        return countNotWantToBuy;
    }

    public void setCountNotWantToBuy(int countNotWantToBuy) {
        this.countNotWantToBuy = countNotWantToBuy;
    }

    private void compress() {
        // No photo means nothing to send, so the chain ends here and isFailed() becomes true.
        if (TextUtils.isEmpty(photoPath)) {
            isUploading = false;
            return;
        }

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
                        // A compression failure ends the chain with no result.
                        isUploading = false;
                    }
                });
    }

    private void uploadPhoto() {
        // Tagging with this object lets cancel() abort either request of this item through
        // OkGo.cancelTag.
        OkGo.post(Urls.UPLOAD_PHOTO)
                .tag(this)
                .params("image", compressResult)
                .execute(new JsonCallback<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse body, Call call, Response response) {
                        // A null body leaves mImageResult null, so onAfter below drops the flag.
                        if (body == null) {
                            return;
                        }

                        mImageResult = body;
                        if (mImageResult != null) {
                            uploadGoods();
                        }
                    }

                    @Override
                    public void onAfter(UploadResponse body, Exception e) {
                        super.onAfter(body, e);
                        // The flag is cleared only when the photo step produced nothing; after a
                        // success the goods request is already running and its own onAfter ends
                        // the upload.
                        if (mImageResult == null) isUploading = false;
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    private void uploadGoods() {
        OkGo.post(Urls.GOODS_UPLOAD)
                .tag(this)
                .params("name", title)
                .params("pic", mImageResult.getUrl())
                .params("address", link)
                .execute(new JsonCallback<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse body, Call call, Response response) {
                        if (body == null) {
                            return;
                        }

                        // A null body leaves mGoodsResult unset, so the item reads as failed once
                        // onAfter clears the flag.
                        mGoodsResult = body;
                    }


                    @Override
                    public void onAfter(UploadResponse body, Exception e) {
                        super.onAfter(body, e);
                        // Runs whether the goods post succeeded or not, closing the whole chain.
                        isUploading = false;
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    @Override
    public boolean isFailed() {
        // Example: the photo uploads but the goods post returns nothing, so this is true while
        // getUrl() still returns the image URL.
        return !isUploading && mGoodsResult == null;
    }

    @Override
    public boolean isUploading() {
        return isUploading;
    }

    @Override
    public void cancel() {
        OkGo.getInstance().cancelTag(this);//取消上一步的上传
        // Unlike Photo.cancel, the stored results are kept, so a later upload() resumes from the
        // interrupted step.
        isUploading = false;
    }

    @Override
    public void stop() {
        //停止操作，只修改isUploading的值，正在进行的请求不会被取消
        isUploading = false;
    }

    @Override
    public void upload() {
        if (isUploading || mGoodsResult != null) {
            //已经在上传，或者已经上传完成
            return;
        }
        // Raised before any async work, so a call made during compression returns early.
        isUploading = true;
        // Example: a compressed file on disk plus mImageResult runs only the goods step; the file
        // without an image result re-sends the photo; a missing or deleted file restarts at
        // compression.
        if (compressResult != null && compressResult.exists()) {
            if (mImageResult == null) {
                uploadPhoto();
            } else {
                uploadGoods();
            }
        } else {
            compress();
        }
    }

    @Override
    public String getID() {
        if (mGoodsResult != null) {
            return mGoodsResult.getId();
        }
        return null;
    }

    @Override
    public String getUrl() {
        // The URL of the uploaded photo; getID() instead gives the goods id.
        if (mImageResult != null) {
            return mImageResult.getUrl();
        }
        return null;
    }

    @Override
    public int getItemType() {
        return TYPE_GOODS;
    }
}
