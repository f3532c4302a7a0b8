/*
 * Uploads a photo as the multipart parameter "image" to the 400/content/upload endpoint and
 * delivers the result through the caller's OkGo callback.
 */
package com.lantavan.calldragon.http;

import android.os.AsyncTask;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;

public class CommonRepository {

    public static <T> void uploadPhoto(final File photoFile, final AbsCallback<T> callback) {
        new AsyncTask<File, Void, String>() {

            @Override
            protected String doInBackground(File... params) {
                // The request is tagged with the file's absolute path, so it can be matched or
                // cancelled by that path.
                OkGo.post(Urls.getUrl("400/content/upload"))
                        .tag(photoFile.getAbsolutePath())
                        .params("image", photoFile)
                        .execute(callback);
                // The task's return value is unused; results reach the caller only through the
                // callback.
                return null;
            }
        }.execute();

    }

    public static <T> void compressAndUploadPhoto(File photoFile, final AbsCallback<T> callback) {
    }
}
