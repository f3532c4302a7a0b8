/*
 * Holds one article video and uploads it together with a cover picture. upload() asks ImageLoader
 * for a frame of the video, saves it as a JPEG and wraps it in a Photo that uploads itself.
 * Meanwhile CompressTask shrinks large videos with SiliCompressor on a background thread, and its
 * onPostExecute posts the file to Urls.UPLOAD_VIDEO. isUploading() and isFailed() merge the
 * video's own flag and response with the cover's state. setPath() and cancel() tear down both
 * parts before any restart.
 */
package com.lantavan.calldragon.ui.article.bean.content;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iceteck.silicompressorr.SiliCompressor;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 一条视频
 */

public class Video implements ArticleItemEntity, Uploader {

    private static final long serialVersionUID = 3159384563204173698L;

    private String path;//视频路径
    private Photo coverPhoto;//封面（视频第一帧），需要进入视频时，先进行存储，上传视频时进行上传
    private File compressResult;//压缩后的视频
    /**
     * Once set, upload() returns early; cancel() and setPath() clear it.
     */
    private UploadResponse mResultResponse;//上传视频完成后的实体

    /**
     * Only stored and formatted here; nothing in this class reads it from the file.
     */
    private long duration;

    /**
     * Covers the video part only; the cover photo keeps its own flag.
     */
    private volatile boolean isUploading = false;//是否正在上传
    /**
     * Kept so cancel() can stop a compression that is still running.
     */
    private CompressTask compressTask;

    public Video(String path) {
        this.path = path;
        // With a non-empty path, the cover frame and video upload start before the constructor
        // returns.
        upload();
    }

    public String getCoverImageUrl() {
        if (coverPhoto != null) {
            return coverPhoto.getUrl();
        }
        return null;
    }

    public void setCoverPhoto(Photo coverPhoto) {
        if (this.coverPhoto != null) {
            // The replaced cover's requests are aborted, so its upload stops.
            this.coverPhoto.cancel();
        }
        this.coverPhoto = coverPhoto;
    }

    public Photo getCoverPhoto() {
        return coverPhoto;
    }

    public File getCompressResult() {
        return compressResult;
    }

    public void setCompressResult(File compressResult) {
        this.compressResult = compressResult;
    }

    public String getCoverImagePath() {
        // Before a cover exists the video file itself is returned.
        return coverPhoto != null ? coverPhoto.getPath() : path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        // Clearing all state first, including the cover and the compressed file, sends the new
        // path through the whole chain again.
        cancel();
        this.path = path;
        upload();
    }

    public long getDuration() {
        return duration;
    }

    public String getFormatDuration() {
        return TimeUtil.formatTimeWithMinute(duration);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private void compress() {//压缩视频
        // With no path there is nothing to compress, and the flag drops so the item does not stay
        // uploading.
        if (TextUtils.isEmpty(path)) {
            isUploading = false;
            return;
        }
        compressTask = new CompressTask();
        compressTask.execute();
    }

    private void uploadVideo() {
        OkGo.post(Urls.UPLOAD_VIDEO)
                .tag(this)
                .params("video", compressResult)
                .execute(new JsonCallback<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse body, Call call, Response response) {
                        // A null body stores null, so the video reads as failed after onAfter.
                        mResultResponse = body;
                    }

                    @Override
                    public void onAfter(UploadResponse body, Exception e) {
                        super.onAfter(body, e);
                        isUploading = false;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }

                });
    }

    @Override
    public void upload() {
        // An empty path also returns here, before any cover frame is requested.
        if (isUploading || mResultResponse != null || TextUtils.isEmpty(path)) {
            //已经在上传或者已经上传完成时，不需要再次上传
            return;
        }

        // A cover that is still uploading or already done is kept; a missing one, or one that
        // finished without a result, is replaced by a freshly grabbed frame.
        if (coverPhoto == null || (!coverPhoto.isUploading() && coverPhoto.isFailed())) {
            //从视频中取一帧保存为封面图，并上传
            ImageLoader.loadAsBitmap(UiUtils.getContext(), Uri.fromFile(new File(path)), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Saves the frame as a full-quality JPEG named by the current time in
                    // milliseconds. It then wraps the file in a Photo, which starts its own
                    // upload. coverPhoto stays null until this callback runs; a frame that cannot
                    // be saved leaves a cover with no path, which fails at once, so the video
                    // ends instead of waiting for its cover.
                    try {
                        String directory = Environment.getExternalStorageDirectory()
                                + File.separator + "aiyocar" + File.separator + "temp"
                                + File.separator + "image";
                        File dir = new File(directory);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File destination = new File(directory, System.currentTimeMillis() + ".jpg");
                        FileOutputStream fos = new FileOutputStream(destination);
                        try {
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } finally {
                            fos.close();
                        }
                        coverPhoto = new Photo(destination.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        coverPhoto = new Photo("");
                    }
                }
            });
        }
        // The video part starts at once without waiting for the cover, which arrives through the
        // callback above.
        isUploading = true;
        // A compressed file still on disk is reused; otherwise CompressTask runs first.
        if (compressResult != null && compressResult.exists())
            uploadVideo();
        else compress();
    }

    @Override
    public boolean isFailed() {
        // && binds tighter than ||, so a missing or failed cover makes the item failed even while
        // the video itself is still uploading.
        return !isUploading && mResultResponse == null || coverPhoto == null || coverPhoto.isFailed();
    }

    @Override
    public boolean isUploading() {
        // A null cover counts as uploading, as it does between upload() and the frame callback.
        return isUploading || coverPhoto == null || coverPhoto.isUploading();
    }

    @Override
    public void cancel() {
        if (compressTask != null) {
            // cancel(true) interrupts the background work, and a cancelled AsyncTask does not call
            // onPostExecute, so no upload follows.
            compressTask.cancel(true);
        }
        OkGo.getInstance().cancelTag(this);//取消上一步的上传
        isUploading = false;
        mResultResponse = null;
        // Dropping the compressed file forces a fresh compression on the next upload().
        compressResult = null;
        if (coverPhoto != null)
            coverPhoto.cancel();
        // With the cover gone, the next upload() grabs a new frame.
        coverPhoto = null;
    }

    @Override
    public void stop() {
        //停止操作，只修改isUploading的值，正在进行的请求不会被取消
        isUploading = false;
        // The cover's flag is dropped too, since isUploading() also reads it.
        if (coverPhoto != null)
            coverPhoto.stop();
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
        return TYPE_VIDEO;
    }

    public class CompressTask extends AsyncTask<Void, Integer, String> implements Serializable {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                //创建存储路径
                String destinationPath = Environment.getExternalStorageDirectory()
                        + File.separator + "aiyocar/temp/video";
                File file = new File(destinationPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                int width;
                int height;
                try {
                    media.setDataSource(path);
                    // Missing metadata makes parseInt throw, and the catch below ends the upload.
                    width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } finally {
                    media.release();
                }
                // Example: a 960x540 video is returned untouched, and its original file becomes
                // compressResult.
                if (Math.max(width, height) <= 960) {
                    //长边960以下，分辨率较小，不用压缩
                    return path;
                }

                File videoFile = new File(path);
                // Files under 20 MiB (20,971,520 bytes) are also sent as they are, whatever their
                // resolution.
                if (videoFile.length() < 20 * 1024 * 1024) {
                    return path;
                }
                // Example: a 1920x1080 clip of 50 MB becomes 960x540 and a 1080x1920 one becomes
                // 540x960; the target is one of these two sizes whatever the original aspect
                // ratio.
                if (width > height) {//横拍
                    height = 540;
                    width = 960;
                } else {//竖拍
                    width = 540;
                    height = 960;
                }

                int bitrate = 1000000;

                // The returned path of the output file becomes compressResult in onPostExecute.
                return SiliCompressor.with(UiUtils.getContext()).compressVideo(path, destinationPath, width, height, bitrate);
            } catch (Exception e) {
                isUploading = false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null or empty means compression failed, so the upload ends without a response and
            // isFailed() turns true.
            if (TextUtils.isEmpty(result)) {
                isUploading = false;
                return;
            }
            compressResult = new File(result);
            // Both an untouched original and a newly compressed file reach here; only a file that
            // exists is sent.
            if (compressResult.exists()) {
                uploadVideo();
            }
        }
    }
}
