/*
 * Wraps media work in RxJava observables that run on the io scheduler: grabbing frames from a
 * video file as JPEG files, and scaling a video down to a target size. Each observable opens a
 * MediaMetadataRetriever when subscribed, reads what it needs, and emits file paths. Frames are
 * written into the app's "image" directory and compressed videos default to its "video" directory;
 * clear() empties both. Exceptions thrown inside subscribe are delivered to the subscriber's
 * onError by Observable.create.
 */
package com.lantavan.calldragon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.IntRange;
import android.util.Log;

import com.iceteck.silicompressorr.SiliCompressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class VideoUtils {
    /**
     * Default target is 960x540 at 1,000,000 bits per second; compressVideo swaps width and height
     * for portrait sources.
     */
    private static final int DEFAULT_COMPRESS_WIDTH = 960;
    private static final int DEFAULT_COMPRESS_HEIGHT = 540;
    private static final int DEFAULT_COMPRESS_BITRATE = 1000000;

    /**
     * Emits one JPEG path for the frame nearest timeUs, which is in microseconds as getFrameAtTime
     * expects; the retriever is released in the finally block even when reading or saving throws.
     */
    public static Observable<String> getVideoFrame(final String filePath, final long timeUs) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                retriever.setDataSource(filePath);
                e.onNext(saveBitmap(retriever.getFrameAtTime(timeUs)));
                } finally {
                retriever.release();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits up to count frame paths spread evenly over the video; a count of zero or less emits
     * nothing.
     */
    public static Observable<String> getVideoFrames(final String filePath,
                                                    @IntRange(from = 0L) final int count) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (count <= 0) return;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                retriever.setDataSource(filePath);
                // The duration metadata is a string in milliseconds, so it is parsed before use.
                long duration = Long.valueOf(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // at most one frame per second of video
                final int c = (duration < 1000 * count) ? (int) (duration / 1000) : count;
                long timeMs;
                // Example: a 10000 ms video with count 4 gives c = 4 and frames at 2500, 5000,
                // 7500 and 10000 ms; a 2500 ms video with count 4 gives c = 2, frames at 1250 and
                // 2500 ms; under 1000 ms, c is 0 and the loop emits nothing.
                for (int i = 1; i <= c; i++) {
                    // Division happens before the multiply, so with duration 10001 and c = 4 the
                    // last frame lands at 2500 * 4 = 10000 ms, never past the end.
                    timeMs = duration / c * i;
                    Log.i("Asdasd","mills: "+duration/1000+",timeUs: "+timeMs*1000);
                    // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the image can come
                    // from a little before or after timeMs.
                    e.onNext(saveBitmap(retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)));
                }
                } finally {
                retriever.release();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes the bitmap at JPEG quality 100 into the image directory under a name built from the
     * current time in milliseconds, closes the stream even if compress throws, and returns the
     * file path.
     */
    private static String saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        final String path = getDefaultImageDir() + File.separator + "IMAGE_" + System.currentTimeMillis() + ".jpg";
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            FileUtils.closeStream(out);
        }
        return path;
    }

    /**
     * Compresses into the default video directory at the 960x540, 1 Mbps defaults.
     */
    public static Observable<String> compressVideo(final String srcPath) {
        return compressVideo(srcPath, getDefaultVideoDir().getAbsolutePath(),
                DEFAULT_COMPRESS_WIDTH, DEFAULT_COMPRESS_HEIGHT, DEFAULT_COMPRESS_BITRATE);
    }

    private static File getDefaultVideoDir() {
        return getOutFileDir("video");
    }

    private static File getDefaultImageDir() {
        return getOutFileDir("image");
    }

    /**
     * Prefers the app-specific external files directory for the type; getExternalFilesDir returns
     * null when shared storage is unavailable, and then the app's private internal directory of
     * that name is used.
     */
    private static File getOutFileDir(final String type) {
        File videoDir = UiUtils.getContext().getExternalFilesDir(type);
        return videoDir != null ? videoDir : UiUtils.getContext().getDir(type, Context.MODE_PRIVATE);
    }

    /**
     * Reads the source dimensions, then either emits the source path unchanged or the path
     * SiliCompressor returns for the scaled copy.
     */
    public static Observable<String> compressVideo(final String srcPath, final String outPath
            , final int outWidth, final int outHeight, final int bitrate) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(srcPath);
                final int width = Integer.parseInt(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                final int height = Integer.parseInt(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                retriever.release();
                // Only the longer sides are compared: a 640x480 source against 960x540 passes
                // through untouched, while 1280x720 is compressed.
                if (Math.max(width, height) <= Math.max(outWidth, outHeight)) {
                    emitter.onNext(srcPath);
                    return;
                }

                File file = new File(outPath);
                // The output directory must exist before the compressor writes into it.
                if (!file.exists()) file.mkdirs();

                // keep the source orientation when choosing the output size
                int compressWidth;
                int compressHeight;
                // Example: a 1280x720 source becomes 960x540, while a 720x1280 portrait source
                // becomes 540x960.
                if (width > height) {
                    compressWidth = Math.max(outWidth, outHeight);
                    compressHeight = Math.min(outWidth, outHeight);
                } else {
                    compressHeight = Math.max(outWidth, outHeight);
                    compressWidth = Math.min(outWidth, outHeight);
                }

                final String compressPath = SiliCompressor.with(UiUtils.getContext())
                        .compressVideo(srcPath, outPath, compressWidth, compressHeight, bitrate);
                emitter.onNext(compressPath);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Deletes the files in both default output directories, removing saved frames and compressed
     * videos alike.
     */
    public static void clear() {
        FileUtils.deleteFiles(getDefaultVideoDir().listFiles());
        FileUtils.deleteFiles(getDefaultImageDir().listFiles());
    }

}
