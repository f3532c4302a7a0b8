/*
 * File helpers built around a root directory on external storage. The static fileToBase64String
 * stands alone; every other method resolves its arguments as strings appended to SDCardRoot, which
 * the constructor sets to the storage root plus a subdirectory it creates (for example
 * "<root>/TempFile/"), or leaves empty when storage is not mounted. Most methods check for that
 * empty root and then return null or false without touching disk. saveURLToSDCard downloads over
 * HttpURLConnection and hands the stream to write2SDFromInput, which creates the directory and the
 * file before copying, and saveURLToDrawable decodes the saved file.
 */
package com.lantavan.calldragon.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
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

public class KYFileUtils {
    /**
     * Reads the whole file into memory in 8 KB chunks and encodes it with Base64.DEFAULT, whose
     * output contains line breaks; a missing or unreadable file gives null.
     */
    public static String fileToBase64String(File picFile) {

        String pic_base64 = null;

        ByteArrayOutputStream bos = null;
        FileInputStream fis = null;
        try {
            bos = new ByteArrayOutputStream();
            fis = new FileInputStream(picFile);
            byte[] b = new byte[1024 * 8];
            int len;
            while ((len = fis.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            pic_base64 = Base64.encodeToString(bos.toByteArray(),
                    Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pic_base64;
    }
    /**
     * Name of the subdirectory created under the storage root; it stays empty when the second
     * constructor is given an empty name.
     */
    private String mRootPathName = "";
    /**
     * Absolute path ending in a separator, or empty when storage is unavailable; relative paths
     * are appended to it directly, so they must not start with a separator.
     */
    public String SDCardRoot;

    public KYFileUtils(){
        mRootPathName = "TempFile";
        SDCardRoot = getSDPath();
        if(SDCardRoot.equals("") || SDCardRoot.equals(null) || SDCardRoot == ""){
        }else{
            // createSDCardDir still sees SDCardRoot as the bare storage root here, so the result
            // is "<root>/TempFile/", which then becomes the root for every later call.
            SDCardRoot = createSDCardDir(mRootPathName);
        }
    }
    public KYFileUtils(String RootPathName){

        // An empty name leaves mRootPathName empty, so files go directly under the storage root.
        if(!RootPathName.equals("")){
            mRootPathName = RootPathName;
        }
        SDCardRoot = getSDPath();
        if(SDCardRoot.equals("") || SDCardRoot.equals(null) || SDCardRoot == ""){
        }else{
            SDCardRoot = createSDCardDir(mRootPathName);
        }
    }

    public String getSDPath(){
        // Returns empty unless the state is exactly MEDIA_MOUNTED, so read-only storage also
        // counts as absent.
        String SDdir = "";
        //判断SD卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            //获取根目录
            SDdir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return SDdir;

    }
    /**
     * A null or empty path puts the file directly under SDCardRoot. The parent directory must
     * already exist, and an existing file is kept as it is, since createNewFile does not
     * overwrite.
     */
    public File createFileInSDCard(String path,String fileName) throws IOException{
        File file = null;
        if(SDCardRoot.equals("") || SDCardRoot == null){
        }else{
            //创建文件
            String pathname = "";
            if (TextUtils.isEmpty(path)){
                pathname = SDCardRoot + fileName;
            }else {
                pathname = SDCardRoot + path + File.separator + fileName;
            }

            file = new File(pathname);
            file.createNewFile();
        }
        return file;
    }

    //在SD卡上创建目录
    public String createSDCardDir(String path){
        String CreatePath;
        if(SDCardRoot.equals("") || SDCardRoot == null){
            CreatePath = "";
        }else{
            CreatePath = SDCardRoot + path + File.separator;
            File dirFile = new File(CreatePath);
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
        }
        return CreatePath;
    }

    //判断SD卡上的文件是否存在
    public boolean isFileExist(String path,String fileName){
        File file = new File(SDCardRoot + path + File.separator + fileName);
        return file.exists();
    }
    //将一个InputStream里面的数据写入到SD卡中
    public File write2SDFromInput(String path,String fileName,InputStream input){
        File file = null;
        OutputStream output = null;
        if(SDCardRoot.equals("") || SDCardRoot == null){
        }else{
            try{
                // The directory has to exist before createFileInSDCard, because createNewFile
                // cannot create parent directories.
                createSDCardDir(path);
                file = createFileInSDCard(path, fileName);
                output = new FileOutputStream(file);
                byte[] buffer = new byte[4096];//每次存储 4K
                int len;//每次保存的长度
                while((len=input.read(buffer))!=-1){
                    output.write(buffer,0,len);
                }
                output.flush();
            }
            catch(Exception e){
                e.printStackTrace();

            }finally{
                try{
                    output.close();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    //根据文件路径和文件名获取文件
    public File getFileFromPathName(String path, String fileName) {
        File file = new File(SDCardRoot + path + File.separator + fileName);
        if(!file.exists()){
            file = null;
        }
        return file;
    }

    //获取目录下所有文件
    public List<String> getFilesPathName(String path) {
        List<String> Infos = null;
        if(SDCardRoot.equals("") || SDCardRoot == null){
        }else{
            Infos = new ArrayList<String>();
            File file = new File(SDCardRoot + path);
            File[] files = file.listFiles();
            for(int i =0; i< files.length; i++){
                Infos.add(files[i].getName());
            }
        }
        return (ArrayList<String>)Infos;
    }

    //删除SD卡上的文件
    public boolean DeleteSDFile(String path, String fileName)
    {
        boolean flag = false;
        if(SDCardRoot.equals("") || SDCardRoot == null){
        }else{
            File delFile = new File(SDCardRoot + path + File.separator + fileName);
            if(delFile.exists())
                flag = delFile.delete();
        }
        return flag;
    }

    //删除SD卡上的文件下所有文件
    public boolean DeleteSDDir(String path)
    {
        boolean flag = false;
        if(SDCardRoot.equals("") || SDCardRoot == null){
        }else{
            File delFiles = new File(SDCardRoot + path);
            if(delFiles != null){
                String[] strPath = delFiles.list();
                for(int i=0;i<strPath.length;i++){
                    File delFile = new File(SDCardRoot + path + File.separator + strPath[i]);
                    if(delFile.exists())
                        delFile.delete();
                }
                delFiles.delete();
                flag = true;
            }
        }

        return flag;
    }

    //将网络文件存储到SD卡
    public File saveURLToSDCard(String tagetPath,
                                String fileName,
                                String UrlPath)
    {
        File file =null;
        URL myFileUrl = null;
        try {
            myFileUrl = new URL(UrlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return file;
        }
        if(SDCardRoot.equals("") || SDCardRoot.equals(null) || SDCardRoot == ""){
        }else{
            File f = new File(SDCardRoot + tagetPath + File.separator + fileName);
            if(f.exists()){
                f.delete();
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                File resultFile = write2SDFromInput(tagetPath, fileName, inputStream);
                if(resultFile == null){
                    inputStream.close();
                    return null;
                }else{
                    inputStream.close();
                    file = resultFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    //将网络文件读取为Drawable
    public Drawable saveURLToDrawable(String tagetPath,
                                      String fileName,
                                      String UrlPath){

        File resultFile =this. saveURLToSDCard(tagetPath,fileName,UrlPath);
        if(resultFile == null){
            return null;
        }else{

            return Drawable.createFromPath(resultFile.getPath());
        }
    }
    //从SD卡读取文件为Drawable
    public Drawable openFileToDrawable(String tagetPathName){

        File f = new File(SDCardRoot + tagetPathName);
        Drawable dw = null;
        if(f.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            dw = Drawable.createFromStream(fis, "src");
            Log.e("已从SD卡读取图片","========return");
        }
        return dw;
    }

    //将一个文件拷贝到另外一个文件
    public Boolean copyFile(String fromFilePath,String toFilePath,Boolean rewrite ){

        File fromFile = new File(fromFilePath);
        File toFile = new File(toFilePath);

        if(!fromFile.exists()){
            return false;
        }
        if(!fromFile.isFile()){
            return false;
        }
        if(!fromFile.canRead()){
            return false;
        }
        if(toFile.exists() && rewrite ){
            toFile.delete();
        }else if(toFile.exists()){
            return false;
        }
        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);

            byte bt[] = new byte[1024];
            int c;
            while((c = fosfrom.read(bt))>0){
                fosto.write(bt,0,c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

        } catch (Exception ex) {
            Log.e("readfile", ex.getMessage());
            return false;
        }
        return true;
    }

    //将一个Bitmap存入SD卡
    public Boolean saveBitmapToSDCard(String PathName, Bitmap mBitmap){

        File f = new File(SDCardRoot + PathName);
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            return false;
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

}
