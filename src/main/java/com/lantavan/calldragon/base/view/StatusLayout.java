/*
 * Scrolling container that switches its child views between a loading animation, an empty page, an
 * error page and a disconnected page, or hides itself completely. The four child views are looked
 * up by id once inflation finishes, so every show method and setRetryListener need onFinishInflate
 * to have run first. Each show method records its state in mStatus. Each hide method resets the
 * layout only while its own state is still current, so a late hideLoading cannot clear an error
 * page that was shown after the loading page.
 */
package com.lantavan.calldragon.base.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.GifView;
import com.lantavan.calldragon.widget.SuperTextView;

/**
 * desc：状态布局
 * <p>
 * loading、错误、断网、空白状态view
 */

public class StatusLayout extends NestedScrollView {
    /**
     * State codes for mStatus. They are only compared for equality, so the values just need to
     * differ from one another.
     */
    private static final int STATUS_DEFAULT      = 0;
    private static final int STATUS_LOADING      = 1;
    private static final int STATUS_EMPTY        = 2;
    private static final int STATUS_ERROR        = 3;
    private static final int STATUS_DISCONNECTED = 4;

    private ImageView    mIvStatus;
    private GifView      mGvStatus;
    private TextView     mTvStatus;
    private SuperTextView mStvRetry;

    /**
     * Starts at the default state, the same state that resetStatus returns to.
     */
    private int mStatus = STATUS_DEFAULT;

    //空页面文字和图片
    private CharSequence mEmptyText       = "\u7a7a\u7a7a\u5982\u4e5f";
    /**
     * The no-argument showEmpty reads these defaults. The setters below replace them for later
     * calls.
     */
    private int          mEmptyDrawableId = R.drawable.icon_empy_page;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist among the inflated children. A missing id leaves its field null, and
        // the show methods that touch it then throw NullPointerException.
        mIvStatus = findViewById(R.id.iv_status);
        mGvStatus = findViewById(R.id.gv_status);
        mTvStatus = findViewById(R.id.tv_status);
        mStvRetry = findViewById(R.id.stv_retry);
    }

    /**
     * 设置重试监听器
     */
    public void setRetryListener(OnClickListener l) {
        // The listener is attached to the retry view, which only the error and disconnected pages
        // make visible.
        mStvRetry.setOnClickListener(l);
    }

    /**
     * 设置空页面文字，在调用showEmpty()时使用
     */
    public void setEmptyText(CharSequence text) {
        this.mEmptyText = text;
    }

    /**
     * 设置空页面图标，在调用showEmpty()时使用
     */
    public void setEmptyDrawableId(@DrawableRes int emptyDrawableId) {
        this.mEmptyDrawableId = emptyDrawableId;
    }

    /**
     * 显示加载页面
     */
    public void showLoading() {
        mStatus = STATUS_LOADING;
        // Makes the whole layout visible again after resetStatus hid it. Only the gif view stays
        // shown while loading.
        setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.GONE);
        mGvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setVisibility(View.GONE);
        mStvRetry.setVisibility(View.GONE);
    }

    /**
     * 显示错误页面，自定义
     */
    public void showError(CharSequence errorText, CharSequence retryText, @DrawableRes int errorDrawableId) {
        mStatus = STATUS_ERROR;
        setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        mGvStatus.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        mStvRetry.setVisibility(View.VISIBLE);

        // Text, retry label and image are replaced on every call, so nothing is kept from an
        // earlier error page.
        mTvStatus.setText(errorText);
        mStvRetry.setText(retryText);
        mIvStatus.setImageResource(errorDrawableId);
    }

    /**
     * 显示错误页面，使用默认图文
     */
    public void showError() {
        // Passes fixed default text and image to the custom overload, so the state and visibility
        // handling live in one place.
        showError("\u5185\u5bb9\u53bb\u4e86\u706b\u661f\uff0c\u627e\u4e0d\u5230\u4e86", "\u70b9\u51fb\u91cd\u8bd5", R.drawable.pic_wufajiazai);
    }

    /**
     * 显示空页面，自定义
     */
    public void showEmpty(CharSequence emptyText, @DrawableRes int emptyDrawableId) {
        mStatus = STATUS_EMPTY;
        setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        mGvStatus.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        // The empty page hides the retry view, so the retry listener cannot fire here, and its old
        // label is left unchanged.
        mStvRetry.setVisibility(View.GONE);

        mTvStatus.setText(emptyText);
        mIvStatus.setImageResource(emptyDrawableId);
    }

    /**
     * 显示空页面，使用StatusLayout#setEmptyText(CharSequence)，StatusLayout#setEmptyDrawableId(int)设置的图文
     */
    public void showEmpty() {
        // Reads the fields at call time, so setEmptyText or setEmptyDrawableId must be called
        // before this to take effect.
        showEmpty(mEmptyText, mEmptyDrawableId);
    }

    /**
     * 显示断网页面，自定义
     */
    public void showDisconnected(CharSequence disconnectedText, CharSequence retryText, @DrawableRes int disconnectedDrawableId) {
        // This state is separate from the error state, so hideError leaves a disconnected page
        // showing and only hideDisconnected clears it.
        mStatus = STATUS_DISCONNECTED;
        setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        mGvStatus.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        mStvRetry.setVisibility(View.VISIBLE);

        mTvStatus.setText(disconnectedText);
        mStvRetry.setText(retryText);
        mIvStatus.setImageResource(disconnectedDrawableId);
    }

    /**
     * 显示断网页面，使用默认图文
     */
    public void showDisconnected() {
        showDisconnected("\u7f51\u7edc\u649e\u4e86", "\u70b9\u51fb\u91cd\u8bd5", R.drawable.pic_duanwang);
    }

    /**
     * 重置状态
     */
    public void resetStatus() {
        mStatus = STATUS_DEFAULT;
        // Hides only the layout itself. The child views keep their last visibility and texts until
        // the next show call overwrites them.
        setVisibility(View.GONE);
    }

    /**
     * 隐藏加载中
     */
    public boolean hideLoading() {
        // Returns whether the layout was hidden. For example, after showLoading then showError,
        // mStatus holds the error state, so this returns false and the error page stays.
        if (mStatus == STATUS_LOADING) {
            resetStatus();
            return true;
        }
        return false;
    }

    /**
     * 隐藏错误
     */
    public boolean hideError() {
        // Acts only when the error page is current; any other state is left untouched and false is
        // returned.
        if (mStatus == STATUS_ERROR) {
            resetStatus();
            return true;
        }

        return false;
    }

    /**
     * 隐藏断网
     */
    public boolean hideDisconnected() {
        // Acts only when the disconnected page is current; other states return false without a
        // change.
        if (mStatus == STATUS_DISCONNECTED) {
            resetStatus();
            return true;
        }

        return false;
    }

    /**
     * 隐藏空页面
     */
    public boolean hideEmpty() {
        // Acts only when the empty page is current; other states return false without a change.
        if (mStatus == STATUS_EMPTY) {
            resetStatus();
            return true;
        }

        return false;
    }
}
