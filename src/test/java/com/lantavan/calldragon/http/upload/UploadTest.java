/*
 * Writes a red PNG to the cache directory and uploads it through `UploadHelper`. Then it inspects
 * what the back end recorded: the newest file sent under the `image` field to the upload route
 * must be a JPEG, byte-equal to what the URL in the task's answer serves. The failure test
 * replaces the upload route with a failing handler and re-registers `UploadApi` in `finally`, so
 * later tests on the shared server see the normal endpoint again. Native graphics mode makes
 * `Bitmap` compress and decode produce real image bytes.
 */
package com.lantavan.calldragon.http.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.server.Reply;
import com.lantavan.calldragon.server.UploadApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Photos (PNG here) go to the back end's upload endpoints compressed to JPEG, and are served back under the URL
 * it answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void aPhotoReachesTheServerAndTheTaskReportsTheUrlThatServesIt() throws IOException {
        File photo = photo();
        final AtomicReference<Map<Object, UploadResponse>> result = new AtomicReference<>();
        // The result map is keyed by the same path passed to `addImageTask`, which the assertion
        // below looks up.
        UploadHelper.newInstance().addImageTask(photo.getPath())
                .uploadAll(new IUploadTask.SimpleCallback<Map<Object, UploadResponse>>() {
                    @Override
                    public void onSuccess(Map<Object, UploadResponse> responses) {
                        result.set(responses);
                    }
                });
        await(() -> result.get() != null);

        // Reads the bytes the server actually received, not the local PNG.
        byte[] sent = lastFile("520/content/upload", "image");
        // The client sent a JPEG although the source file is a PNG.
        assertEquals("image/jpeg", mimeType(sent));
        // `getImageUrl` turns the returned URL into a fetchable address; equal bytes show the
        // server serves exactly what was uploaded.
        assertArrayEquals(sent, TestSupport.bytes(Urls.getImageUrl(result.get().get(photo.getPath()).getUrl())));
    }

    @Test
    public void aFailureAnswerEndsTheTaskAsFailed() throws IOException {
        // Overrides the upload route for this test only.
        server.on("520/content/upload", call -> Reply.fail("图片上传失败"));
        try {
            // Uses a single task from `newImageTask` instead of a batch through the helper.
            IUploadTask<UploadResponse> task = UploadHelper.newImageTask(photo().getPath());
            final boolean[] failed = {false};
            task.upload(new IUploadTask.SimpleCallback<UploadResponse>() {
                @Override
                public void onSuccess(UploadResponse response) {
                }

                @Override
                public void onFailed() {
                    failed[0] = true;
                }
            });
            await(() -> failed[0]);
            // The cast is needed because the status is read through `ImageUpLoadTask`.
            assertEquals(IUploadTask.STATUS_FAILED, ((ImageUpLoadTask) task).getStatus());
        } finally {
            // Runs even when an assertion fails, restoring the normal upload handler.
            UploadApi.register(server);
        }
    }

    private static File photo() throws IOException {
        // A 300×200 image erased to solid red; the quality value is ignored for PNG, which is
        // lossless.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // `createTempFile` picks a new name on each call, so the two tests never share a file.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String mimeType(byte[] image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With `inJustDecodeBounds`, no pixels are decoded, but `outMimeType` is still filled from
        // the header.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        return options.outMimeType;
    }

    private static byte[] lastFile(String path, String field) {
        // Scans newest first, so earlier uploads to the same path in this run are skipped.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            Call call = server.received.get(i);
            if (call.path.equals(path)) {
                // The entry's value holds the raw bytes of the uploaded file.
                return call.files.get(field).getValue();
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }
}
