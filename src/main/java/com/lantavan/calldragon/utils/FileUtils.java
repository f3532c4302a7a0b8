/*
 * Wraps file I/O on external storage. Instances resolve a root folder under the mounted storage
 * and build every path from it. Static helpers do Base64 encoding, copying, bitmap saving, path
 * splitting and stream closing. The constructors first set SDCardRoot to the storage root, then
 * replace it through createSDCardDir with a subfolder ("TempFile" by default), so instance paths
 * are relative to that subfolder. When storage is not mounted, SDCardRoot stays empty and the
 * methods that check it return null or false. A download runs saveURLToSDCard, which calls
 * write2SDFromInput; that method creates the directory and then the file before copying the
 * stream.
 */
package com.lantavan.calldragon.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Absolute path ending in a separator, or empty when storage is not mounted; instance methods
     * append relative names directly to it.
     */
    public String SDCardRoot;

    private String mRootPathName = "";

    public FileUtils() {

        mRootPathName = "TempFile";

        // 得到当前外部存储设备的目录

        SDCardRoot = getSDPath();

        // With unmounted storage SDCardRoot is left empty, which several instance methods check
        // before touching files.
        if (SDCardRoot.equals("") || SDCardRoot.equals(null)
                || SDCardRoot == "") {

        } else {

            // createSDCardDir reads SDCardRoot, so the field must already hold the storage root
            // here. Its result then replaces the field, e.g. "/storage/emulated/0/" becomes
            // "/storage/emulated/0/TempFile/".
            SDCardRoot = createSDCardDir(mRootPathName);
        }
    }

    /**
     * rootPathName 文件根目录
     *
     * @param rootPathName
     */
    public FileUtils(final String rootPathName) {

        // An empty argument leaves mRootPathName empty, so SDCardRoot becomes the storage root
        // with a second separator appended. A null argument throws NullPointerException here.
        if (!rootPathName.equals(""))
            mRootPathName = rootPathName;

        SDCardRoot = getSDPath();
        if (SDCardRoot.equals("") || SDCardRoot.equals(null)
                || SDCardRoot == "") {

        } else {

            SDCardRoot = createSDCardDir(mRootPathName);
        }
    }

    /**
     * 将文件内容转换为Base64字符串，失败时返回null
     *
     * @param file 要转换的文件
     */
    public static String fileToBase64String(File file) {
        // Reads the whole file into memory in 8 KB chunks before encoding, so memory use is the
        // file size plus its Base64 text. Any exception, including a missing file, yields null.
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            byte b[] = new byte[1024 * 8];
            int len;
            while ((len = fis.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            // Base64.DEFAULT splits the output into lines of 76 characters that end in newlines;
            // e.g. a 3-byte file gives 4 characters plus a newline.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed even after a failure; an error while closing is only logged.
            try {
                if (bos != null) {
                    bos.close();
                }

                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到外部SD卡
     *
     * @return
     */
    public String getSDPath() {

        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

        // Empty string is the signal for unavailable storage that the constructors and other
        // methods test for.
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator;
        } else {
            return "";
        }

    }

    /**
     * filePath 文件存放的目录
     *
     * @param fileName 文件名
     * @return
     * @throws IOException
     */

    public File createFileInSDCard(String filePath, String fileName)
            throws IOException {

        // Does not create parent folders; the caller must create filePath first, as
        // write2SDFromInput does with createSDCardDir.
        if (SDCardRoot.equals("") || SDCardRoot == null) {
            return null;
        }
        String path = "";
        // An empty filePath puts the file directly in the root, e.g. root + "a.jpg"; otherwise the
        // path is root + filePath + separator + "a.jpg".
        if (TextUtils.isEmpty(filePath)) {
            path = SDCardRoot + fileName;
        } else {
            path = SDCardRoot + filePath + File.separator + fileName;
        }

        File file = new File(path);
        // createNewFile returns false for an existing file and that result is ignored, so an
        // existing file is returned as it is.
        file.createNewFile();
        return file;
    }

    /**
     * @param dirName 要在外部SD卡内创建的目录
     * @return
     */
    public String createSDCardDir(final String dirName) {

        if (SDCardRoot.equals("") || SDCardRoot == null) {
            return "";
        }
        // The returned path ends in a separator. The mkdirs result is not checked, so the path is
        // returned whether or not the folder was created.
        String path = SDCardRoot + dirName + File.separator;


        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return path;

    }

    /**
     * @param dirName  外部SD卡内的目录
     * @param fileName file的名字
     * @return
     */
    public boolean isFileExist(String dirName, String fileName) {

        // Does not test SDCardRoot for empty; with unmounted storage the path becomes relative to
        // the process working directory.
        File file = new File(SDCardRoot + dirName + File.separator + fileName);
        return file.exists();//检查文件夹下文件是否存在

    }

    /**
     * @param filePath 想要将数据写入到这个文件下
     * @param fileName 文件的名字
     * @param input    InputStream输入流
     * @return
     */
    public File write2SDFromInput(String filePath, String fileName,
                                  InputStream input) {
        // The input stream is not closed here, so the caller keeps ownership of it;
        // saveURLToSDCard closes it afterwards.
        if (SDCardRoot.equals("") || SDCardRoot == null) {
            return null;
        }

        File file =null;
        OutputStream output = null;
        try {
            // Must run before createFileInSDCard, which creates only the file and not its folder.
            createSDCardDir(filePath);
            file = createFileInSDCard(filePath, fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];

            int len;
            // Copies in 4 KB chunks until read returns -1. Any exception during creation or
            // copying makes the result null.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 得到文件
     *
     * @param filePathName 文件夹名字
     * @param fileName     文件名
     * @return
     */

    public File getFileFromPathName(String filePathName, String fileName) {
        File file = new File(SDCardRoot + filePathName + File.separator
                + fileName);
        if (!file.exists())//检查文件是否存在，不存在返回null
            return null;
        return file;
    }

    /**
     * filePathName 文件所在的目录
     *
     * @param filePathName
     * @return
     */
    public List<String> getFilesPathName(String filePathName) {
        if (SDCardRoot.equals("") || SDCardRoot == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // filePathName is appended without a separator, so it names a folder directly under
        // SDCardRoot. Only bare names are collected, not full paths.
        File fils = new File(SDCardRoot + filePathName);
        File[] files = fils.listFiles();
        for (int i = 0; i < files.length; i++) {
            list.add(files[i].getName());
        }
        return list;
    }

    /**
     * @param filePathName 文件所在的目录
     * @param fileName     文件名
     * @return
     */
    public boolean DeleteSDFile(String filePathName, String fileName) {
        if (SDCardRoot.equals("") || SDCardRoot == null) {
            return false;
        }

        File file = new File(SDCardRoot + filePathName + File.separator
                + fileName);


        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * @param filePathName 根据目录的名字删除目录
     * @return
     */
    public boolean DeleteSDDir(String filePathName) {
        if (SDCardRoot.equals("") || SDCardRoot == null) {
            return false;
        }
        File filePath = new File(SDCardRoot + filePathName);
        if (filePath == null) {
            return false;
        }
        // Only direct entries are deleted, one by one, because File.delete removes a folder only
        // when it is empty. The final true does not depend on whether the individual deletes
        // succeeded.
        final String[] list = filePath.list();
        File file;
        //逐一删除文件夹内的文件
        for (int i = 0; i < list.length; i++) {
            file = new File(SDCardRoot + filePathName + File.separator + list[i]);
            if (file.exists())
                file.delete();
        }
        filePath.delete();//删除文件夹
        return true;
    }

    /**
     * 将一个URL代表网络地址的内容存进指定的SD卡里面
     *
     * @param dir      SD卡内的目录
     * @param fileName 文件的名字
     * @param urlStr   http地址
     * @return
     */
    public File saveURLToSDCard(String dir, String fileName, String urlStr) {
        URL url = null;
        try {
            // The URL is parsed before the storage check, so a malformed URL returns null even
            // when storage is mounted.
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        if (SDCardRoot.equals("") || SDCardRoot.equals(null)
                || SDCardRoot == "") {
            return null;
        } else {
            final File file = new File(SDCardRoot + dir + File.separator
                    + fileName);
            // Deletes any earlier copy first so it is not returned in place of the new download.
            if (file.exists())
                file.delete();
            try {
                // Blocking network I/O; on Android this must run off the main thread, where it
                // would throw NetworkOnMainThreadException.
                final HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setDoInput(true);
                urlConn.connect();
                InputStream input = urlConn.getInputStream();
                File file2 = write2SDFromInput(dir, fileName, input);
                // The input stream is closed on both outcomes, because write2SDFromInput leaves it
                // open.
                if (file2 == null) {
                    input.close();
                    return null;
                }
                input.close();
                return file2;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public Drawable saveURLToDrawable(String dir, String fileName,
                                      String urlStr) {

        // Downloads first and then decodes from the saved file; null from the download step
        // short-circuits to null.
        File file = saveURLToSDCard(dir, fileName, urlStr);
        if (file == null) {
            return null;
        }
        return Drawable.createFromPath(file.getPath());

    }

    /**
     * @param path
     * @return 从SD卡打开图片资源
     */

    public Drawable openFileToDrawable(String path) {
        // path is appended directly to SDCardRoot, so it is relative to the subfolder.
        File file = new File(SDCardRoot + path);
        Drawable image = null;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            image = Drawable.createFromStream(fis, "src");
            // closeStream skips null, which fis is if opening the file failed.
            closeStream(fis);
            Log.e("已从SD卡读取图片", "========return");
        }

        return image;
    }

    public static Boolean copyFile(String sourcePath, String targetPath,
                                   Boolean isCover) {
        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);

        // Requires an existing, readable, regular file. An existing target is replaced only when
        // isCover is true; otherwise false is returned without copying. isCover is unboxed here,
        // so null throws.
        if (!sourceFile.exists()) {
            return false;
        } else if (!sourceFile.isFile()) {
            return false;
        } else if (!sourceFile.canRead()) {
            return false;
        }

        if (targetFile.exists() && isCover) {
            targetFile.delete();
        } else if (targetFile.exists()) {
            return false;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int c;
            // Loops while read returns more than zero bytes; -1 at end of file stops the copy.
            while ((c = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, c);
            }

            fis.close();
            fos.close();
        } catch (Exception e) {
            Log.e("readfile", e.getMessage());
            return false;
        } finally {
            // Runs even after the explicit closes; closing an already closed file stream does
            // nothing.
            closeStream(fis, fos);
        }
        return true;

    }

    /**
     * 保存一张图片
     *
     * @param fileName
     * @param bitmap
     * @return
     */
    public Boolean saveBitmapToSDCard(String fileName, Bitmap bitmap) {
        // fileName is relative to SDCardRoot and may contain subfolders, which must already exist.
        // The bitmap is written as JPEG at quality 100.
        File file = new File(SDCardRoot + fileName);
        try {
            if (file.exists())
                file.delete();
            file.createNewFile();
        } catch (IOException e) {
            return false;
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Keeps everything up to and including the last '/', e.g. "/a/b/c.jpg" gives "/a/b/". A path
     * without '/', or one that ends in '/' such as "/a/b/", is returned unchanged, as are null and
     * empty.
     */
    public static String getDirFromPath(String path) {
        if (path != null) {
            if (path.length() > 0) {
                int dirIndex = path.lastIndexOf('/');
                if (dirIndex > -1 && dirIndex < path.length() - 1) {
                    return path.substring(0, dirIndex + 1);
                }
            }
        }
        return path;
    }

    /**
     * Counterpart of getDirFromPath: "/a/b/c.jpg" gives "c.jpg". Paths without '/' or ending in
     * '/' come back whole.
     */
    public static String getFileNameFromPath(String path) {
        if (path != null) {
            if (path.length() > 0) {
                int dirIndex = path.lastIndexOf('/');
                if (dirIndex > -1 && dirIndex < path.length() - 1) {
                    return path.substring(dirIndex + 1);
                }
            }
        }
        return path;
    }

    /**
     * 保存Bitmap图片
     *
     * @param bm       原图片
     * @param filePath 保存路径
     */
    public static boolean saveBitmap(Bitmap bm, String filePath) {
        // filePath is treated as a folder and created if absent. The file name is the current time
        // in milliseconds followed by ".jpg".
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File f = new File(file, fileName);
        FileOutputStream out = null;
        boolean result = false;
        try {
            out = new FileOutputStream(f);
            // result reflects compress. The media-scan broadcast is sent only if writing, flushing
            // and closing did not throw.
            result = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // 发送广播，通知刷新图库的显示
            UiUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            FileUtils.closeStream(out);
        }
        return result;
    }


    /**
     * 批量删除文件
     */
    public static void deleteFiles(File[] files) {

        // Deletion runs on an io-scheduler thread and forEach returns right after subscribing, so
        // files may still exist when this method returns. The results of the deletes are ignored.
        Observable.fromArray(files).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).forEach(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                file.delete();
            }
        });


    }
    /**
     * 关闭一个或多个流对象
     *
     * @param closeables 可关闭的流对象列表
     */
    public static void closeStream(final Closeable... closeables) {
        // A null array and null entries are skipped. A failing close is logged so that the
        // remaining streams are still closed.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
