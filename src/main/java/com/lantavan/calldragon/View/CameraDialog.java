/*
 * Shows a full-screen popup, built from the camera_dialog layout, with two choice buttons and a
 * close button. Every button first dismisses the popup through PopClose and then reports which one
 * was tapped to the single OnCustomDialogListener as a number: 0 for tv_camera, 1 for tv_photo and
 * 2 for iv_close. Nothing appears until PopShow is called, and parentView holds the anchor view
 * only while the popup is showing.
 */
package com.lantavan.calldragon.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavan.calldragon.R;

public class CameraDialog {
    private TextView tv_photo;
    private TextView tv_camera;
    private OnCustomDialogListener photoListener;
    private PopupWindow pop;
    public View view;
    public View parentView = null;
    private TextView iv_close;
    public Context mContext;

    public CameraDialog(Context context, OnCustomDialogListener photoListener) {
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.camera_dialog, null);
        tv_camera = (TextView)view.findViewById(R.id.tv_camera);
        tv_photo = (TextView)view.findViewById(R.id.tv_photo);
        iv_close = (TextView)view.findViewById(R.id.iv_close);

        pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Every click handler calls this listener without a null check, so a null listener makes
        // any tap throw NullPointerException.
        this.photoListener = photoListener;
        initListener();
    }

    private void initListener(){
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopClose();
                photoListener.back(2);
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopClose();
                photoListener.back(1);
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopClose();
                photoListener.back(0);
            }
        });
    }

    public void PopShow(View view) {
        parentView = view;
        int[] ints = new int[2];
        parentView.getLocationOnScreen(ints);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        // The popup fills the screen and is centred in the anchor view's window with no offset, so
        // the anchor only selects which window shows it.
        pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    public boolean IsShow() {
        return pop.isShowing();
    }

    public void PopClose() {
        // Closing does nothing when the popup is not showing, so the button handlers and outside
        // callers can call it more than once.
        if (pop != null && pop.isShowing()) {
            pop.setFocusable(false);
            pop.dismiss();
            parentView = null;
        }
    }

    public interface OnCustomDialogListener {
        public void back(int number);
    }

}
