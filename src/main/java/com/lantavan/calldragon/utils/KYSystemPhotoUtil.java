/*
 * Launches the system camera or gallery picker for one image, then turns the returned image into a
 * bitmap no wider than OverWidth, saves it under a fixed file name in the tempFile directory
 * through KYFileUtils, and hands the file path and bitmap to a listener. A caller starts
 * StartCamerca or StartSelectPhoto from an Activity context and forwards its onActivityResult
 * arguments to PhotoResult. The file name, extension, output Uri and absolute path are static, so
 * every instance shares them and the latest start call decides where the result is written and
 * read.
 */
package com.lantavan.calldragon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class KYSystemPhotoUtil {
	
	/**
	 * Request codes passed to startActivityForResult; PhotoResult dispatches on them, and both
	 * PHOTORESULT and PHOTOPIC lead to decoding, resizing and saving.
	 */
	public static final int PHOTOCAMERA		= 1001 ;
	public static final int PHOTOPIC = 1002 ;
	public static final int PHOTORESULT = 1003 ;
	    
	private static String PHOTONAME = "temp";
	private static String PHOTOEXT = ".jpg";
	private static String SDCardSavePath = "tempFile";
	/**
	 * Maximum saved width in pixels and also the square crop size in startPhotoZoom; being public
	 * static, a change affects every instance.
	 */
	public static int OverWidth = 100;
	
	/*拍照临时文件路径*/
	private static Uri imageUri = null;
	/**
	 * Absolute path of the file created by the last start call; handed to the listener and used
	 * for EXIF reading when the source Uri is imageUri.
	 */
	private static String imagePath = null;
	
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private Context mContext;

	public onPhotoClickListener photoClickListener;
	
	public void setOnPhotoClickListener ( 
			onPhotoClickListener click  ){
		photoClickListener = click ;
	}
	
	
	public KYSystemPhotoUtil( Context context ){
		mContext = context ;
	}
	
	public KYSystemPhotoUtil( Context context , String photoName ){
		mContext = context ;
		// Overwrites the static name, so instances made with the other constructor also use this
		// name from then on.
		PHOTONAME = photoName;
	}
	
	/**
	 * 设置图片的参数
	 * @param photoName
	 * @param PhotoExt
	 */
	public void setPhotoParams ( String photoName , String PhotoExt ){
		PHOTONAME = photoName;
		PHOTOEXT = PhotoExt;
	}
	
	/**
	 * 开始拍照
	 */
	public void StartCamerca (  ){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		KYFileUtils util = new KYFileUtils(SDCardSavePath);
		// Without a storage root there is nowhere to create the output file, so the capture is not
		// started.
		if ( util.SDCardRoot.equals("") || util.SDCardRoot == null ){
			return ;
		}
		// An earlier file with the same name is removed before a fresh one is created, so each
		// capture starts from an empty target.
		if ( util.isFileExist("", PHOTONAME + PHOTOEXT ) ){
			util.DeleteSDFile("", PHOTONAME + PHOTOEXT) ;
		}
		File file = null ;
		try {
			file = util.createFileInSDCard(PHOTONAME + PHOTOEXT, "");
		} catch (IOException e) {
			e.printStackTrace();
			return ;
		}
		imagePath = file.getAbsolutePath();
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			imageUri = FileProvider.getUriForFile(mContext, "com.lantavan.calldragon.fileProvider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		else{
			imageUri = Uri.fromFile(file);
		}
		// The camera writes the full-size photo to imageUri and its result comes back as
		// PHOTORESULT, so PhotoResult reads the photo back from that Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		((Activity)mContext).startActivityForResult(intent, PHOTORESULT);
	}
	
	/**
	 * 开始选择照片
	 */
	public void StartSelectPhoto (  ){

		KYFileUtils util = new KYFileUtils(SDCardSavePath);
		if ( util.SDCardRoot.equals("") || util.SDCardRoot == null ){
			return ;
		}
		if ( util.isFileExist("", PHOTONAME + PHOTOEXT ) ){
			util.DeleteSDFile("", PHOTONAME + PHOTOEXT) ;
		}
		File file = null ;
		try {
			file = util.createFileInSDCard(PHOTONAME + PHOTOEXT, "");
		} catch (IOException e) {
			e.printStackTrace();
			return ;
		}
		imagePath = file.getAbsolutePath();
		// Setting imageUri lets PhotoResult pass its null check for PHOTOPIC, although the picked
		// image itself is then read from the Uri in the result Intent.
		imageUri = Uri.fromFile(file);

		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		((Activity)mContext).startActivityForResult(intent, PHOTOPIC);
	}
	
	/**
	 * 返回照片处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void PhotoResult ( int requestCode, int resultCode, Intent data){
		Log.e("xiaoche","imageUri="+imageUri);
		Log.e("xiaoche","resultCode="+resultCode);
		Log.e("xiaoche","data="+data);
		// A cancelled request returns without calling the listener.
		if ( resultCode == Activity.RESULT_CANCELED  ){
			return ;
		}
		switch (requestCode) {

		case PHOTOCAMERA:
			startPhotoZoom(imageUri);
			break;

		case PHOTORESULT:
		case PHOTOPIC:
			// imageUri is only set by a start call; if it is still null, the listener gets an
			// empty path and no bitmap.
			if ( imageUri == null ){
				if ( photoClickListener != null ){
					photoClickListener.onPhotoClickListenr("", null);
				}
				return ;
			}
			Uri sourceUri = imageUri ;
			// Gallery picks are read from the content Uri in the result; camera shots are read
			// back from the file the camera wrote.
			if ( requestCode == PHOTOPIC ) {
				sourceUri = data.getData();
			}
			Bitmap bitmap = openUriBitmap(sourceUri);
			bitmap = RotateBitmap(sourceUri, bitmap);
			if (bitmap != null) {
				KYFileUtils file = new KYFileUtils(SDCardSavePath);
				// Scales down keeping the aspect ratio: with OverWidth 100, a 400x300 bitmap gives
				// a factor of 0.25 and a 100x75 result; bitmaps at most 100 wide are saved
				// unchanged.
				if (bitmap.getWidth() > OverWidth) {
					float Perfloat = ((float) OverWidth)
							/ ((float) bitmap.getWidth());
					float New_Height = bitmap.getHeight() * Perfloat;
					Bitmap zoomBitmap = resizeImage(bitmap, OverWidth,
							(int) New_Height);
					// Saved under the same name the start call used, and the listener receives
					// this smaller bitmap rather than the decoded one.
					file.saveBitmapToSDCard(PHOTONAME + PHOTOEXT, zoomBitmap);
					if (photoClickListener != null) {
						photoClickListener.onPhotoClickListenr(
								imagePath, zoomBitmap);
					}
				} else {
					file.saveBitmapToSDCard(PHOTONAME + PHOTOEXT, bitmap);
					if (photoClickListener != null) {
						photoClickListener.onPhotoClickListenr(
								imagePath, bitmap);
					}
				}

			}

			break;

		default:
			break;

		}

	}
	
	/**
	 * Scales to exactly w by h with separate x and y factors, so the ratio is kept only when the
	 * caller passes proportional sizes; 400x300 to 100x75 uses 0.25 on both axes, with filtering
	 * on.
	 */
	public Bitmap resizeImage(Bitmap bitmap, int w, int h)
	{
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float)newWidth) / width;
		float scaleHeight = ((float)newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
	}

	/**
	 * A separate stream is opened for the size probe and for the decode, since a stream can be
	 * read only once; returns null if the Uri cannot be opened.
	 */
	private Bitmap openUriBitmap(Uri uri){
		Bitmap bitmap = null;
		try {
			int inSampleSize = KYBitmapUtils.getBigBitmapinSampleSize(mContext
					.getContentResolver().openInputStream(uri));
			bitmap = KYBitmapUtils.OpenBigBitmapWithZOOM(mContext
					.getContentResolver().openInputStream(uri), inSampleSize);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap ;
	}
	

	/**
	 * Rotates the bitmap upright by 90, 180 or 270 degrees from the EXIF orientation tag; other
	 * orientations, a missing tag (-1) or an unreadable file leave it unchanged. For imageUri the
	 * EXIF is read from imagePath, since a FileProvider content Uri's path is not a file system
	 * path.
	 */
	private Bitmap RotateBitmap ( Uri uri , Bitmap sourceBm){


		ExifInterface exif = null;
		try {
			 exif = new ExifInterface(uri.equals(imageUri) ? imagePath : uri.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		int digree = 0 ;
		try{

			int ori = exif.getAttributeInt
					(ExifInterface.TAG_ORIENTATION, -1);
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					digree = 90 ;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					digree = 180 ;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					digree = 270 ;
					break;
				default:
					break;
			}
		}
		catch(Exception ioe){
			ioe.printStackTrace();
		}

		// 如果无法转正直接传原图即可
		if ( digree !=0 ) {
			Matrix m = new Matrix();
			m.setRotate(digree); // 旋转angle度
			// A rotation matrix of 90 or 270 degrees swaps the width and height of the new bitmap.
			sourceBm = Bitmap.createBitmap(sourceBm, 0, 0,
					sourceBm.getWidth(), sourceBm.getHeight(), m, true);// 从新生成图片
		}
		return sourceBm ;
	}
	
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a square OverWidth by OverWidth JPEG written back over the
		// input Uri instead of returned in the Intent; the result arrives as PHOTORESULT and
		// PhotoResult reads it from imageUri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", OverWidth);
		intent.putExtra("outputY", OverWidth);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		((Activity)mContext).startActivityForResult(intent, PHOTORESULT);
	}
	
	/**
	 * Receives the saved file path and bitmap, or an empty path and null bitmap when no output Uri
	 * was set.
	 */
	public interface onPhotoClickListener {
		void onPhotoClickListenr(String url, Bitmap bitmap);
	}

}
