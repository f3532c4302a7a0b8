package com.lantavan.calldragon.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.view.StatusLayout;
import com.lantavan.calldragon.utils.AppManager;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the screens. setContentView puts the screen's layout under a shared top bar, with a status
 * layout over it for the loading, empty and network error pages; initTopBar then sets up the bar.
 * Each screen is in the AppManager stack from onCreate to onDestroy.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected TopBarView topBarView;
    /**
     * Holds the screen's layout. The status pages hide it; a screen may point it at a part of its
     * layout so that the rest stays shown.
     */
    protected FrameLayout contentLayout;
    protected StatusLayout statusLayout;
    /**
     * null until the first showProgress.
     */
    protected ProgressDialog progressDialog;
    private String mPageName;
    private final PublishSubject<Object> mDestroyed = PublishSubject.create();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.layout_base);
        topBarView = findViewById(R.id.top_bar_view);
        contentLayout = findViewById(R.id.content_layout);
        statusLayout = findViewById(R.id.status_layout);
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
        initTopBar(topBarView);
    }

    /**
     * By default the bar's left button goes back.
     */
    protected void initTopBar(TopBarView topBarView) {
        topBarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPageName != null) {
            MobclickAgent.onPageStart(mPageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPageName != null) {
            MobclickAgent.onPageEnd(mPageName);
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
        mDestroyed.onNext(this);
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * The name under which analytics counts this screen while it is shown.
     */
    public void setAnalyticsPageName(String pageName) {
        mPageName = pageName;
    }

    /**
     * Ends the stream when this screen is destroyed.
     */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(mDestroyed);
            }
        };
    }

    public void nextActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void nextActivity(Intent intent, Class<?> cls) {
        startActivity(intent.setClass(mContext, cls));
    }

    /**
     * Returns to the open screen of this class, closing the screens above it.
     */
    public void nextActivityClearTop(Class<?> cls) {
        startActivity(new Intent(mContext, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void nextActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(mContext, cls), requestCode);
    }

    public void nextActivityForResult(Intent intent, Class<?> cls, int requestCode) {
        startActivityForResult(intent.setClass(mContext, cls), requestCode);
    }

    /**
     * Does nothing: the shared views handle their own clicks. Subclasses that listen with this
     * override it.
     */
    @Override
    public void onClick(View v) {
    }

    public void showMessage(String message) {
        ToastUtil.show(mContext, message);
    }

    public void showProgress() {
        showProgress("加载中...", null);
    }

    public void showProgress(String message) {
        showProgress(message, null);
    }

    /**
     * The listener runs whenever the dialog goes away, hideProgress included.
     */
    public void showProgress(DialogInterface.OnDismissListener listener) {
        showProgress("加载中...", listener);
    }

    private void showProgress(String message, DialogInterface.OnDismissListener listener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(message);
        progressDialog.setOnDismissListener(listener);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoadingView() {
        StatusPages.showLoading(statusLayout, contentLayout);
    }

    public void hideLoadingView() {
        StatusPages.showContentIf(statusLayout.hideLoading(), contentLayout);
    }

    public void showEmptyView() {
        StatusPages.showEmpty(statusLayout, contentLayout);
    }

    public void hideEmptyView() {
        StatusPages.showContentIf(statusLayout.hideEmpty(), contentLayout);
    }

    public void showNetErrorView() {
        StatusPages.showNetError(statusLayout, contentLayout);
    }

    public void hideNetErrorView() {
        StatusPages.showContentIf(statusLayout.hideError() || statusLayout.hideDisconnected(), contentLayout);
    }

    /**
     * What the retry button of the error pages does.
     */
    public void retryQuest(View.OnClickListener listener) {
        statusLayout.setRetryListener(listener);
    }

    public void hideKeyBroad() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Hides the status and navigation bars until the user swipes them in; they hide again by
     * themselves.
     */
    public void makeFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The system's navigation_bar_height, or 0 where the system has none.
     */
    public int getNavigationBarHeight() {
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
