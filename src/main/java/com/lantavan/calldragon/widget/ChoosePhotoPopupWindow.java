package com.lantavan.calldragon.widget;

import android.content.Context;
import android.view.View;

import java.util.Arrays;

/**
 * Bottom popup asking where a photo comes from: the camera or the album. A choice closes the
 * popup, then runs its listener.
 */
public class ChoosePhotoPopupWindow extends ButtomPopupWindow {

    private View.OnClickListener mOnTakePhotoClickListener;
    private View.OnClickListener mOnChoosePhotoClickListener;

    public ChoosePhotoPopupWindow(Context context) {
        super(context, Arrays.asList("拍照", "从相册选择"));
        setOnItemClick((parent, view, position, id) -> {
            dismiss();
            (position == 0 ? mOnTakePhotoClickListener : mOnChoosePhotoClickListener).onClick(view);
        });
    }

    public void setOnTakePhotoClickListener(View.OnClickListener listener) {
        mOnTakePhotoClickListener = listener;
    }

    public void setOnChoosePhotoClickListener(View.OnClickListener listener) {
        mOnChoosePhotoClickListener = listener;
    }
}
