/*
 * Shows a list of image paths or URLs from the "photos" extra as a full-screen swipeable pager,
 * starting at the "position" extra. The "can_delete" extra chooses between a delete button and a
 * save button. Delete sends the current index out as a DeletePhotoEvent and closes the screen.
 * Save first asks for storage permissions through AndPermission; on success the listener downloads
 * the current image as a file and copies it into the public Pictures folder. On every page change
 * the page label and the save button's visibility are refreshed.
 */
package com.lantavan.calldragon.ui.article;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.DeletePhotoEvent;
import com.lantavan.calldragon.utils.FileUtils;
import com.lantavan.calldragon.utils.GetTypeByHead;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.MyViewPager;
import com.lantavan.calldragon.widget.TopBarView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;

/**
 * 全屏查看图片
 */
public class PhotoViewActivity extends BaseActivity {
    /**
     * Extensions that getRegionalUrl searches for, in this order; the first one found after index
     * 0 decides where the path is cut.
     */
    private static final String[] IMAGE_TYPE = {".jpg", ".png", ".jpeg", ".webp", ".gif", ".bmp"};

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.view_pager)
    MyViewPager viewPager;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.img_delete)
    ImageView imgDelete;

    /**
     * Paths from the "photos" extra, indexed directly by page number; null when the extra is
     * absent, in which case no adapter or save handler is installed.
     */
    private ArrayList<String> mPhotoPathList;

    private File mCurrentBitmapFile;
    private String mCurrentUrl;

    /**
     * This screen draws its own back, save and delete controls, so the shared top bar is hidden.
     */
    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.GONE);
    }

    /**
     * Full screen is applied again each time the window gets focus back, for example after a
     * permission dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        makeFullScreen();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeFullScreen();
        setContentView(R.layout.activity_photo_view);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        mPhotoPathList = intent.getStringArrayListExtra("photos");
        int position = intent.getIntExtra("position", 0);
        //是否可以删除
        if(intent.getBooleanExtra("can_delete", false)){
            imgDelete.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        }else{
            imgDelete.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }

        // Without a list the pager stays empty and only the back button works; tvSave keeps the
        // visibility chosen above but gets no click handler.
        if (mPhotoPathList == null) {
            tvPage.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
            return;
        }

        // The page count is fixed when the adapter is built; a delete closes this screen instead
        // of shrinking the list.
        final int size = mPhotoPathList.size();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new PhotoView loaded with the trimmed path; destroyItem removes
                // it from the container when the pager drops that page.
                PhotoView photoView = new PhotoView(mContext);
                String url = getRegionalUrl(position);
                ImageLoader.load(mContext, url, photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based and taken from the pager's current item, so the third of
                // five pages reads "3/5".
                int current = viewPager.getCurrentItem() + 1;
                int total = mPhotoPathList.size();
                tvPage.setText(current + "/" + total);
                String url = mPhotoPathList.get(position);
                // Save is hidden when deleting is allowed or when the entry names a file that
                // already exists on the device, so only other entries, such as remote ones, can be
                // saved.
                if (getIntent().getBooleanExtra("can_delete", false)
                        || (!TextUtils.isEmpty(url) && new File(url).exists())) {
                    tvSave.setVisibility(View.GONE);
                } else {
                    tvSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setCurrentItem doesn't fire onPageSelected when the pager is already at index 0, so the
        // label is also set here; for position 2 of 5 it reads "3/5".
        viewPager.setCurrentItem(position);
        tvPage.setText((position + 1) + "/" + size);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
    }

    /**
     * Cuts off anything after a known image extension before the image is loaded. Example:
     * "img/a.PNG?x=1" is lowercased, ".png" is found at index 5, and the original text up to index
     * 5 + 4 = 9 is kept, giving "img/a.PNG". Paths with no listed extension, or with one only at
     * index 0, are returned unchanged.
     */
    private String getRegionalUrl(int position) {
        String origin = mPhotoPathList.get(position).toLowerCase();
        for (String type : IMAGE_TYPE) {
            int index;
            if ((index = origin.indexOf(type)) > 0) {
                return mPhotoPathList.get(position).substring(0, index + type.length());
            }
        }
        return mPhotoPathList.get(position);
    }

    /**
     * Request code 1 matches the one set in requestPermission, and only that grant starts a save.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 1) {
                savePhoto();
            }
        }

        // When a permission was permanently denied, a dialog that leads to the system settings
        // page is shown; any other denial does nothing, so no save happens.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(PhotoViewActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(PhotoViewActivity.this, requestCode)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Asks for read and write access to external storage. If a rationale is needed, a dialog
     * appears first and the request goes on only when its button is pressed. The result arrives in
     * listener.
     */
    public void requestPermission() {
        AndPermission.with(PhotoViewActivity.this)
                .requestCode(1)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        new AlertDialog.Builder(PhotoViewActivity.this)
                                .setTitle("开启小车哎哟之旅")
                                .setMessage("为了您能正常使用我们的功能，我们需要获取相关权限。")
                                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume(); // 用户同意继续申请。
                                    }
                                })
                                .create().show();
                    }
                })
                .callback(listener).start();
    }

    private void savePhoto() {
        // The image saved is whichever page is current when the grant arrives, and the untrimmed
        // list entry is loaded, not the getRegionalUrl result.
        int index = viewPager.getCurrentItem();
        String url = mPhotoPathList.get(index);

        // The extension is added later, once the file's content type is known. The name has
        // one-second precision, so a numbered suffix keeps two saves in the same second apart.
        final String savePath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "IMAGE_" + TimeUtil.timeStamp2Date(TimeUtil.timeStamp(),"yyyyMMdd_HHmmss");

        // The image is fetched as a file; on success it is copied, on failure only a message is
        // shown.
        ImageLoader.loadAsFile(mContext, url, new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                String path = resource.getAbsolutePath();
                String target = savePath;
                // Both extensions are checked because the final one isn't known yet: if
                // IMAGE_<stamp>.jpg exists, IMAGE_<stamp>_1 is tried, then _2, until neither the
                // .jpg nor the .gif of that name exists.
                for (int i = 1; new File(target + ".jpg").exists() || new File(target + ".gif").exists(); i++) {
                    target = savePath + "_" + i;
                }

                //判断文件是否为GIF
                if(GetTypeByHead.isGif(path)){
                    // GIF content keeps the .gif name; any other content gets the .jpg name,
                    // whatever its real format.
                    FileUtils.copyFile(path, target + ".gif", true);
                }else{
                    FileUtils.copyFile(path, target + ".jpg", true);
                }
                showMessage("保存成功");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                showMessage("保存失败");
            }
        });
    }

    @OnClick({R.id.img_back, R.id.img_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_delete:
                // Only the index is sent; the receiver removes that entry from its own lists, and
                // this screen closes instead of updating its pager.
                int position = viewPager.getCurrentItem();
                EventBus.getDefault().post(new DeletePhotoEvent(position));
                finish();
                break;
        }
    }


}
