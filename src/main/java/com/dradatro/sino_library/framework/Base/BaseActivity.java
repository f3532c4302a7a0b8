/*
 * Base screen that keeps itself as a Context, fills a shared header layout (left button, centered
 * title, right button) and starts other screens by class. The header filler is static, so a caller
 * can pass any header view and its own fallback listener. This screen's version passes itself as
 * that fallback, and its onClick finishes the screen when the left header view is tapped. Each
 * navigation helper sets the target class against the application context before starting it.
 */
package com.dradatro.sino_library.framework.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dradatro.sino_library.R;
import com.dradatro.sino_library.framework.Utils.ValidUtil;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate, so it is null before that call.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setHeadView(int drawableID, String left, String title, int rightdID, String right, View.OnClickListener leftOnclick, View.OnClickListener rightOnclick) {
        // Looks up the header in this screen's content, so call it after the layout is set. If no
        // view has that id, the static version does nothing. Passing this as the fallback sends an
        // unassigned left tap to onClick.
        setHeadView(findViewById(R.id.headLayout), drawableID, left, title, rightdID, right, leftOnclick, rightOnclick, this);
    }

    /** Fills the header view as above (for a fragment's too); the left view falls back to the fallback listener. */
    static void setHeadView(View view, int drawableID, String left, String title, int rightdID, String right, View.OnClickListener leftOnclick, View.OnClickListener rightOnclick, View.OnClickListener fallback) {
        if (view != null) {
            // The left view is only ever made visible, never hidden. With a zero drawable and
            // empty text it keeps whatever visibility the layout gave it.
            if (drawableID != 0 || !ValidUtil.isNullOrEmpty(left)) {
                view.findViewById(R.id.leftImagebg).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.leftImagebg)).setText(left);
                if (drawableID != 0) {
                    ((TextView) view.findViewById(R.id.leftImagebg)).setCompoundDrawablesWithIntrinsicBounds(drawableID, 0, 0, 0);
                }
                // With no listener from the caller, the left view falls back to the fallback: a
                // screen's onClick, which finishes this screen.
                view.findViewById(R.id.leftImagebg).setOnClickListener(leftOnclick != null ? leftOnclick : fallback);
            }

            // Example: right=null and rightdID=0 set the right view INVISIBLE, which hides it but
            // keeps its space in the layout.
            if (rightdID != 0 || !ValidUtil.isNullOrEmpty(right)) {
                view.findViewById(R.id.rightImage).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.rightImage)).setText(right);
                view.findViewById(R.id.rightImage).setOnClickListener(rightOnclick);
                if (rightdID != 0) {
                    ((TextView) view.findViewById(R.id.rightImage)).setCompoundDrawablesWithIntrinsicBounds(0, 0, rightdID, 0);
                }
            } else {
                view.findViewById(R.id.rightImage).setVisibility(View.INVISIBLE);
            }
            ((TextView) view.findViewById(R.id.centerTitle)).setText(title);
        }
    }

    public void setTitleViewWithPic(View fatherView,int resid){
        // Unlike setHeadView, this searches the given parent view rather than the screen. The
        // resource replaces the title's background, not its text.
        View view = fatherView.findViewById(R.id.headLayout);
        if(view!=null) {
            ((TextView) view.findViewById(R.id.centerTitle)).setBackgroundResource(resid);
        }
    }

    /**
     * 界面跳转
     *
     * @param paramClass
     */
    public void nextActivity(Class<?> paramClass) {
        // Builds a plain explicit intent with no extras, resolved against the application context.
        Intent localIntent = new Intent(getApplicationContext(), paramClass);
        startActivity(localIntent);
    }

    public void nextActivity(Intent localIntent, Class<?> paramClass) {
        // setClass returns the same intent, so any extras and flags the caller put on it are kept.
        localIntent = localIntent.setClass(getApplicationContext(), paramClass);
        startActivity(localIntent);
    }

    public void nextActivityClearTop(Intent localIntent, Class<?> paramClass) {
        // setFlags replaces any flags already on the intent. With CLEAR_TOP, if the target screen
        // is already in the task, the screens above it are closed instead of a new copy being
        // stacked.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        localIntent = localIntent.setClass(getApplicationContext(), paramClass);
        startActivity(localIntent);
    }

    public void nextActivityForResult(Class<?> paramClass, int requestCode) {
        Intent localIntent = new Intent(getApplicationContext(), paramClass);
        // The result comes back to this screen's onActivityResult with the same requestCode.
        startActivityForResult(localIntent, requestCode);
    }

    public void nextActivityForResult(Intent localIntent, Class<?> paramClass, int requestCode) {
        localIntent = localIntent.setClass(getApplicationContext(), paramClass);
        startActivityForResult(localIntent, requestCode);
    }

    public void onClick(View v) {
        int viewId = v.getId();
        // Only the left header view is handled. Taps on any other view using this listener do
        // nothing here.
        if (viewId == R.id.leftImagebg) {
            finish();
        }
    }

    public void finish() {
        super.finish();
    }

}
