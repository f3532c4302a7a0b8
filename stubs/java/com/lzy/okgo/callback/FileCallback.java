// Stand-in for OkGo's FileCallback (see com.lzy.okgo.OkGo): writes the body to a file, reporting
// download progress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String name = destFileName;
        // With no name given, this stub takes the last path segment of the request url, whereas
        // OkGo first tries the Content-Disposition header.
        if (name == null || name.isEmpty()) {
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        final long total = response.body().contentLength();
        final long start = System.currentTimeMillis();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                final long done = current;
                final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(done, total, total > 0 ? done * 1f / total : 0, speed);
                    }
                });
            }
        }
        return file;
    }
}
