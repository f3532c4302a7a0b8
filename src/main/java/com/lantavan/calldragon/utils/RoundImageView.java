package com.lantavan.calldragon.Utils;

import android.content.Context;
import android.util.AttributeSet;

import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

/**
 * The older screens' round picture: the program's RoundedImageView, made oval by the layouts (riv_oval).
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
