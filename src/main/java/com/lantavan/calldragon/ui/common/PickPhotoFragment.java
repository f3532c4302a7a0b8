/*
 * Fragment counterpart of the activity picker flow, abstract so that each screen's subclass
 * supplies the result hooks. A public entry method stores the caller's settings and requests
 * permissions through AndPermission. Once they are granted, it opens the PictureSelector gallery
 * or the system camera from this fragment, so results come back to this fragment's
 * onActivityResult. That method turns the results into file paths, can send one image through
 * UCrop, and finally calls onPhotoResult or onVideoResult. The fields written by setupConfig and
 * by the camera launch carry state between starting a request and handling its result.
 */
package com.lantavan.calldragon.ui.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.utils.FileUtils;
import com.lantavan.calldragon.widget.ChoosePhotoPopupWindow;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PickPhotoFragment extends BaseFragment {
    /**
     * Shared by the permission request and the matching launch, so the permission callback and
     * onActivityResult can switch on one value.
     */
    public static final int PICK_PHOTO = 1111;
    public static final int TAKE_PHOTO = 2222;
    public static final int PICK_VIDEO = 3333;
    /**
     * The camera target is always temp.jpg in the FileUtils directory, and it is recreated on each
     * capture.
     */
    private static final String PHOTONAME = "temp";
    private static final String PHOTOEXT = ".jpg";
    /**
     * Echoed back to the hooks until a caller supplies its own code.
     */
    public static final int DEFAULT_REQUEST_CODE = -1;
    public static final int DEFAULT_PHOTO_COUNT = 1;
    public static final boolean DEFAULT_CROP = false;
    public static final boolean DEFAULT_SHOWGIF = true;
    /**
     * A ratio is applied in startCrop only when both values are positive; 0 leaves the crop free.
     */
    public static final int DEFAULT_ASPECT_X = 1;
    public static final int DEFAULT_ASPECT_Y = 1;

    private ChoosePhotoPopupWindow mChoosePhotoPopupWindow;
    /**
     * Crop source: the camera target URI, or the first gallery pick.
     */
    private Uri imageUri = null;
    /**
     * The file the camera writes into; read on return for its path and the media scan.
     */
    private File mCurrentPhotoFile;
    private FileUtils mFileUtils;
    private static String SDCardSavePath = "tempFile";

    private int mCurrentRequestCode = DEFAULT_REQUEST_CODE;
    private int mPhotoCount = DEFAULT_PHOTO_COUNT;
    private boolean mIsCrop = DEFAULT_CROP;
    private boolean mIsShowGif = false;
    private int mAspectX = DEFAULT_ASPECT_X;
    private int mAspectY = DEFAULT_ASPECT_Y;

    /**
     * Every entry point runs this first; mIsShowGif is left as it was unless a six-argument
     * overload sets it afterwards.
     */
    private void setupConfig(int requestCode, int photoCount, boolean isCrop, int aspectX, int aspectY) {
        hideKeyBroad();
        mCurrentRequestCode = requestCode;
        mPhotoCount = photoCount;
        mIsCrop = isCrop;
        mAspectX = aspectX;
        mAspectY = aspectY;
    }

    /**
     * CAMERA is included so the gallery can offer its in-gallery camera tile when it is granted.
     */
    private void requestPhotoPermission() {
        requestPermission(PICK_PHOTO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * The camera path skips read permission and needs only camera and write access.
     */
    private void requestCameraPermission() {
        requestPermission(TAKE_PHOTO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * Videos are never cropped; photoCount caps the number of videos chosen.
     */
    public void pickVideo(int requestCode, int photoCount) {
        setupConfig(requestCode, photoCount, DEFAULT_CROP, DEFAULT_ASPECT_X, DEFAULT_ASPECT_Y);
        requestPermission(PICK_VIDEO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    public void pickPhoto(int requestCode, int photoCount) {
        setupConfig(requestCode, photoCount, DEFAULT_CROP, DEFAULT_ASPECT_X, DEFAULT_ASPECT_Y);
        requestPhotoPermission();
    }

    public void pickPhoto(int requestCode, int photoCount, boolean isCrop, int aspectX, int aspectY) {
        setupConfig(requestCode, photoCount, isCrop, aspectX, aspectY);
        requestPhotoPermission();
    }

    public void pickPhoto(int requestCode, int photoCount, boolean isCrop, boolean isShowGif, int aspectX, int aspectY) {
        setupConfig(requestCode, photoCount, isCrop, aspectX, aspectY);
        mIsShowGif = isShowGif;
        requestPhotoPermission();
    }

    /**
     * A capture yields a single photo, hence the default count of 1.
     */
    public void startCamera(int requestCode) {
        setupConfig(requestCode, DEFAULT_PHOTO_COUNT, DEFAULT_CROP, DEFAULT_ASPECT_X, DEFAULT_ASPECT_Y);
        requestCameraPermission();
    }

    public void startCamera(int requestCode, boolean isCrop, int aspectX, int aspectY) {
        setupConfig(requestCode, DEFAULT_PHOTO_COUNT, isCrop, aspectX, aspectY);
        requestCameraPermission();
    }

    public void showOptionDialog(int requestCode, int photoCount) {
        setupConfig(requestCode, photoCount, DEFAULT_CROP, DEFAULT_ASPECT_X, DEFAULT_ASPECT_Y);
        showOptionDialog();
    }

    public void showOptionDialog(int requestCode, int count, boolean isCrop, int aspectX, int aspectY) {
        setupConfig(requestCode, count, isCrop, aspectX, aspectY);
        showOptionDialog();
    }

    public void showOptionDialog(int requestCode, int count, boolean isCrop, boolean isShowGif, int aspectX, int aspectY) {
        setupConfig(requestCode, count, isCrop, aspectX, aspectY);
        mIsShowGif = isShowGif;
        showOptionDialog();
    }

    /**
     * Built once and then reused; the popup is anchored to the host activity's decor view, so the
     * fragment must be attached when this runs.
     */
    private void showOptionDialog() {
        if (mChoosePhotoPopupWindow == null) {
            mChoosePhotoPopupWindow = new ChoosePhotoPopupWindow(mContext);
            mChoosePhotoPopupWindow.setOnTakePhotoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCameraPermission();
                }
            });
            mChoosePhotoPopupWindow.setOnChoosePhotoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPhotoPermission();
                }
            });
        }
        mChoosePhotoPopupWindow.setBackgroundAlpha(0.5f);
        mChoosePhotoPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The requestCode passed in comes back in the listener; unknown codes lead to no action on
     * success. The rationale dialog, built on mContext, only offers to continue the request.
     */
    public void requestPermission(int requestCode, String... permissions) {
        AndPermission.with(this)
                .requestCode(requestCode)
                .permission(permissions)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int i, final Rationale rationale) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("开启小车哎哟之旅")
                                .setMessage("为了您能正常使用我们的功能，我们需要获取相关权限。")
                                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();//继续执行请求
                                    }
                                })
                                .create().show();
                    }
                })
                .callback(listener)
                .start();
    }

    /**
     * One permission callback for every request made by this fragment.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == PICK_PHOTO) {
                // The selector is started from the fragment, with its own crop and compression
                // turned off, so results return to this fragment's onActivityResult.
                PictureSelector.create(PickPhotoFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_selector_style)
                        .maxSelectNum(mPhotoCount)
                        .imageSpanCount(4)
                        .isCamera(grantedPermissions.contains(Manifest.permission.CAMERA))
                        .isZoomAnim(false)
                        .enableCrop(false)
                        .compress(false)
                        .glideOverride(160, 160)
                        .forResult(PICK_PHOTO);
            } else if (requestCode == TAKE_PHOTO) {
                onCameraPermissionGrant();
            } else if (requestCode == PICK_VIDEO) {
                PictureSelector.create(PickPhotoFragment.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_selector_style)
                        .maxSelectNum(mPhotoCount)
                        .imageSpanCount(4)
                        .isCamera(false)
                        .glideOverride(160, 160)
                        .videoSecond(601)
                        .forResult(PICK_VIDEO);
            }
        }

        // Only a permanent denial leads to the system settings dialog; an ordinary denial is
        // silently ignored.
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(PickPhotoFragment.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(PickPhotoFragment.this, requestCode).setTitle("权限申请失败").setMessage("我们需要的权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！").setPositiveButton("好，去设置").show();
            }
        }
    };

    private void onCameraPermissionGrant() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createFile(PHOTONAME + PHOTOEXT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(mContext, "com.lantavan.calldragon.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        mCurrentPhotoFile = file;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Gives a fresh empty file in the save directory after deleting any file with the same name.
     * Returns null when the SD card root is empty or creation fails with an IOException.
     */
    public File createFile(String fileName) {
        if (mFileUtils == null) {
            mFileUtils = new FileUtils(SDCardSavePath);
        }
        File photo = null;
        if (!mFileUtils.SDCardRoot.equals("") && mFileUtils.SDCardRoot != null) {
            if (mFileUtils.isFileExist("", fileName)) {
                mFileUtils.DeleteSDFile("", fileName);
            }
            try {
                photo = mFileUtils.createFileInSDCard("", fileName);
            } catch (IOException e) {
            }
        }
        return photo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, produce no callback.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList;
            ArrayList<String> paths = new ArrayList<>();
            switch (requestCode) {
                // When cropping, the photo is reported after UCrop returns. The scan broadcast
                // goes through mContext because a fragment can't broadcast on its own.
                case TAKE_PHOTO:
                    if (mIsCrop) {
                        startCrop();
                    } else {
                        if (mCurrentPhotoFile != null) {
                            paths.add(mCurrentPhotoFile.getAbsolutePath());
                        }
                        onPhotoResult(mCurrentRequestCode, paths);
                    }
                    if (mCurrentPhotoFile != null) {
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mCurrentPhotoFile)));
                    }
                    break;
                // Each item gives its cropped, compressed or original path, depending on the
                // selector's flags for that item.
                case PICK_PHOTO:
                    if (data == null) return;
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        for (int i = 0, size = selectList.size(); i < size; i++) {
                            LocalMedia media = selectList.get(i);
                            if (media.isCut() && !media.isCompressed()) {
                                paths.add(media.getCutPath());
                            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                paths.add(media.getCompressPath());
                            } else {
                                paths.add(media.getPath());
                            }
                        }
                    }
                    // Only the first pick feeds the crop; when crop is on, the other picks are not
                    // reported.
                    String imagePath = paths.get(0);
                    imageUri = Uri.fromFile(new File(imagePath));

                    if (mIsCrop)
                        startCrop();
                    else
                        onPhotoResult(mCurrentRequestCode, paths);
                    break;
                // The UCrop output URI is turned into a plain file path and reported as a one-item
                // list.
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        paths.add(resultUri.getPath());
                        onPhotoResult(mCurrentRequestCode, paths);
                    }
                    break;
                // Selected videos go to the hook as LocalMedia objects.
                case PICK_VIDEO:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    onVideoResult(mCurrentRequestCode, selectList);
                    break;
            }
        }
    }

    /**
     * Crops imageUri into a new file named from the current time in milliseconds.
     */
    public void startCrop() {
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarColor(getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(getResources().getColor(R.color.black_0a0a0a));

        UCrop uCrop = UCrop.of(imageUri, Uri.fromFile(createFile(System.currentTimeMillis() + ".jpg")));

        if (mAspectX > 0 && mAspectY > 0)
            uCrop = uCrop.withAspectRatio(mAspectX, mAspectY);

        uCrop = uCrop.withOptions(options);
        // Passing the fragment routes the crop result to this fragment's onActivityResult under
        // UCrop.REQUEST_CROP.
        uCrop.start(mContext, this);
    }


    /**
     * Override these to receive results; requestCode is the value the caller supplied to the entry
     * method.
     */
    public void onPhotoResult(int requestCode, ArrayList<String> paths) {
    }

    public void onVideoResult(int requestCode, List<LocalMedia> selectList) {
    }


}
