package com.dradatro.sino_library.framework.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dradatro.sino_library.R;

/**
 * Base page of the library, the fragment counterpart of BaseActivity: it opens screens and is a
 * click handler for its views.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    public Context context;
    /** The page's view, which a page that keeps it across view creations builds once. */
    protected View rootView;

    public void nextActivity(Class<?> paramClass) {
        startActivity(new Intent(getActivity(), paramClass));
    }

    public void nextActivityForResult(Intent localIntent, Class<?> paramClass, int requestCode) {
        startActivityForResult(localIntent.setClass(getActivity(), paramClass), requestCode);
    }

    /** Fills the header (R.id.headLayout) in the fragment's view as BaseActivity.setHeadView fills a screen's. */
    public void setHeadView(View fatherView, int drawableID, String left, String title, int rightdID, String right, View.OnClickListener leftOnclick, View.OnClickListener rightOnclick) {
        BaseActivity.setHeadView(fatherView.findViewById(R.id.headLayout), drawableID, left, title, rightdID, right, leftOnclick, rightOnclick, this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
    }

    /** Called when the page is shown to the user or hidden from him in its pager, once its view exists. */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /** The back key for this page: true when the page has taken it. */
    public boolean onBackPressed() {
        return false;
    }

    public void onClick(View v) {
    }
}
