package com.lantavan.calldragon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ImageLoader;

/**
 * A user's round head image with a "V" badge at its lower right for certified users (level "1",
 * enterprise, or "2", expert).
 */
public class UserHeadImageView extends FrameLayout {

    private ImageView mIvHead;
    private ImageView mIvLevel;

    public UserHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_user_head_image, this, true);
        mIvHead = findViewById(R.id.iv_head);
        mIvLevel = findViewById(R.id.iv_level);
    }

    public void loadHeadImage(String url) {
        ImageLoader.load(getContext(), url, mIvHead, R.drawable.icon_default_head);
    }

    /**
     * The badge image of the user's level; the plain "V" badge stays when there is none.
     */
    public void loadLevelImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(getContext(), url, mIvLevel, R.drawable.icon_user_v);
        }
    }

    public void setLevel(String level) {
        boolean certified = TextUtils.equals("1", level) || TextUtils.equals("2", level);
        mIvLevel.setVisibility(certified ? VISIBLE : GONE);
    }
}
