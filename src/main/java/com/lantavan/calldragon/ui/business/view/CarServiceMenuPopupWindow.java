/*
 * Full-screen popup that drops down below an anchor view and shows a RecyclerView, with the
 * adapter supplied by the caller through setAdapter. The constructor inflates the layout and makes
 * a click on the content view call dismiss. showAsDropDown sizes and shows the window, then plays
 * the enter animation on the list. dismiss plays the exit animation first and removes the window
 * only from that animation's end callback, and the isDismiss flag blocks repeat calls in the
 * meantime. An optional OnListener receives onShow after the window appears and onDismiss just
 * before it is removed.
 */
package com.lantavan.calldragon.ui.business.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.UiUtils;

public class CarServiceMenuPopupWindow extends PopupWindow {

    private final View mContentView;
    private final Context mContext;
    private final Animation animationIn;
    private final Animation animationOut;
    private RecyclerView recyclerView;
    /**
     * True from the start of the exit animation until its end, so any dismiss call made during
     * that time returns at once.
     */
    private boolean isDismiss;
    private OnListener mOnListener;

    public CarServiceMenuPopupWindow(final Context context) {
        mContext = context;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.activity_list, null);

        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        // The list takes only the height of its items, while the window itself is set to match the
        // parent.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(UiUtils.getColor(context, R.color.white));

        animationIn = AnimationUtils.loadAnimation(context, R.anim.popup_window_show);
        animationOut = AnimationUtils.loadAnimation(context, R.anim.popup_window_dismiss);
        // A click that reaches the content view itself closes the popup through the animated
        // dismiss below.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // From API 24 the height is set to the space between the anchor's visible bottom edge
            // and the bottom of the display. For example, a 1920-pixel display with the anchor
            // ending at y=400 gives a 1520-pixel window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);

            // Resetting the guard here lets the next dismiss call run its exit animation.
            isDismiss = false;
            recyclerView.startAnimation(animationIn);

            if (mOnListener != null) {
                mOnListener.onShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (isDismiss) {
            return;
        }
        isDismiss = true;
        // The window is not removed here: super.dismiss runs only when the exit animation ends, so
        // the list can animate out first.
        recyclerView.startAnimation(animationOut);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The flag is cleared before the window goes away, so a later show followed by
                // dismiss works again.
                isDismiss = false;
                if (mOnListener != null) {
                    mOnListener.onDismiss();
                }

                // On API 16 and lower the removal is posted to the current thread's message queue
                // instead of being made directly inside the animation callback.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    dismiss4Pop();
                } else {
                    CarServiceMenuPopupWindow.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void dismiss4Pop() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                CarServiceMenuPopupWindow.super.dismiss();
            }
        });
    }

    public void setOnListener(OnListener listener) {
        mOnListener = listener;
    }

    /**
     * Callbacks for show and dismiss; neither has to be set, since both calls check for null.
     */
    public interface OnListener {

        void onShow();

        void onDismiss();
    }
}
