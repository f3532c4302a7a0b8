package com.lantavan.calldragon.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.view.StatusLayout;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the fragments, laid out like BaseActivity: a top bar, hidden unless initTopBar is
 * overridden without calling super, over the layout of getLayoutId, with the status layout over
 * that. The layout's ButterKnife bindings are made before initTopBar, initView and onFinishInitView
 * run, in that order, once: the view is built once and handed back whenever it is asked for again.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected ACache mACache;
    protected TopBarView topBarView;
    /**
     * Holds the fragment's layout. The status pages hide it.
     */
    protected FrameLayout contentLayout;
    protected StatusLayout statusLayout;
    /**
     * Whether the fragment is the page shown in its ViewPager (setUserVisibleHint).
     */
    protected boolean mIsFragmentVisible;
    private ProgressDialog mProgressDialog;
    private String mPageName;
    private View mRootView;

    protected abstract int getLayoutId();

    /**
     * @param view the fragment's whole view
     */
    protected abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mACache = ACache.get(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pager that comes back to the page asks for its view again: the page keeps the view it built, with its state
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }
        View view = inflater.inflate(R.layout.layout_base, container, false);
        topBarView = view.findViewById(R.id.top_bar_view);
        contentLayout = view.findViewById(R.id.content_layout);
        statusLayout = view.findViewById(R.id.status_layout);
        inflater.inflate(getLayoutId(), contentLayout, true);
        ButterKnife.bind(this, view);
        initTopBar(topBarView);
        initView(view);
        onFinishInitView();
        mRootView = view;
        return view;
    }

    protected void initTopBar(TopBarView topBarView) {
        topBarView.setVisibility(View.GONE);
    }

    /**
     * Runs after initView.
     */
    protected void onFinishInitView() {
    }

    /**
     * Tells onFragmentShow or onFragmentHide once the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFragmentVisible = isVisibleToUser;
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            onFragmentShow();
        } else {
            onFragmentHide();
        }
    }

    /**
     * The fragment became the page shown in its ViewPager.
     */
    public void onFragmentShow() {
    }

    /**
     * Another page of the ViewPager is shown now.
     */
    public void onFragmentHide() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPageName != null) {
            MobclickAgent.onPageStart(mPageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPageName != null) {
            MobclickAgent.onPageEnd(mPageName);
        }
    }

    /**
     * The name under which analytics counts this page while it is shown.
     */
    public void setAnalyticsPageName(String pageName) {
        mPageName = pageName;
    }

    public void nextActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void nextActivity(Intent intent, Class<?> cls) {
        startActivity(intent.setClass(mContext, cls));
    }

    /**
     * The result comes to this fragment's onActivityResult.
     */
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
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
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
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
