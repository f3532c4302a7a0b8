package com.dradatro.sino_library.framework.Base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dradatro.sino_library.R;

/**
 * Base page of the library, the fragment counterpart of BaseActivity: it opens screens and is a
 * click handler for its views.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    public Context context;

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

    public void onClick(View v) {
    }
}
