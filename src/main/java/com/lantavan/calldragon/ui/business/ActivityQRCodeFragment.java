/*
 * Shows a QR code for a business activity and lets the user save it. initView builds a 400 by 400
 * bitmap from the url of the BusinessActivityBean passed as the "data" argument and keeps it in
 * mQRCode. The save button writes that bitmap to the public Pictures directory and reports success
 * or failure.
 */
package com.lantavan.calldragon.ui.business;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.model.response.BusinessActivityBean;
import com.lantavan.calldragon.utils.FileUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 功能描述:活动二维码
 */
public class ActivityQRCodeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvQrCode;
    private SuperTextView mStvSave;
    private View view;
    private Bitmap mQRCode;

    @Override
    protected void initView(View view) {
        mIvQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        mStvSave = (SuperTextView) view.findViewById(R.id.stv_save);
        mStvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target folder is the shared Pictures directory of external storage, and the
                // message depends only on the boolean returned by saveBitmap.
                String path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                if (FileUtils.saveBitmap(mQRCode,path)) {
                    showMessage("保存成功");
                } else {
                    showMessage("保存失败");
                }
            }
        });

        //图片数据
        Bundle arguments = getArguments();
        // Without arguments or a bean, no code is drawn and mQRCode stays null.
        if (arguments != null) {
            BusinessActivityBean bean = (BusinessActivityBean) arguments.getSerializable("data");
            if (bean == null) {
                return;
            }
            mQRCode = CodeUtils.createImage(bean.getUrl(), 400, 400, null);
            mIvQrCode.setImageBitmap(mQRCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_qr_code;
    }


}
