/*
 * Connects the fields and click handling of a MessageActivity to views found in a layout, and
 * undoes that link on demand. The constructor looks up each view by id under the given root, casts
 * it to the field's type and stores it on the target. The four clickable text views also get a
 * debouncing listener that forwards every click to target.onClick. unbind is meant to run once
 * after construction: it clears the target's fields, removes the listeners and drops its own
 * references, and a second call throws.
 */
package com.lantavan.calldragon.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.CommonTextView;
import com.zhy.autolayout.AutoRelativeLayout;

public class MessageActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can null the target's fields; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private MessageActivity target;

    /**
     * The four views that received click listeners, kept only so unbind can remove those listeners
     * again.
     */
    private View view7f0901ed;
    private View view7f0901f3;
    private View view7f090200;
    private View view7f090207;

    /**
     * Uses the activity window's decor view as the search root, so every id must be found
     * somewhere in the activity's whole view tree.
     */
    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an error naming the field and method when the id is
        // missing, instead of leaving a null field behind.
        view = Utils.findRequiredView(source, R.id.ctv_comment, "field 'ctvComment' and method 'onClick'");
        target.ctvComment = Utils.castView(view, R.id.ctv_comment, "field 'ctvComment'", CommonTextView.class);
        view7f0901ed = view;
        // Debouncing drops rapid repeat clicks; all four clickable views share target.onClick,
        // which has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.commentCount, "field 'tvCommentCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ctv_notification, "field 'ctvNotification' and method 'onClick'");
        target.ctvNotification = Utils.castView(view, R.id.ctv_notification, "field 'ctvNotification'", CommonTextView.class);
        view7f0901f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvNotificationCount = Utils.findRequiredViewAsType(source, R.id.notificationCount, "field 'tvNotificationCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ctv_like, "field 'ctvLike' and method 'onClick'");
        target.ctvLike = Utils.castView(view, R.id.ctv_like, "field 'ctvLike'", CommonTextView.class);
        view7f090200 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.likeCount, "field 'tvLikeCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ctv_recommend, "field 'ctvRecommend' and method 'onClick'");
        target.ctvRecommend = Utils.castView(view, R.id.ctv_recommend, "field 'ctvRecommend'", CommonTextView.class);
        view7f090207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.recommendCount = Utils.findRequiredViewAsType(source, R.id.recommendCount, "field 'recommendCount'", TextView.class);
        target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.recommendLayout, "field 'recommendLayout'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so that any later call fails the check above.
        this.target = null;

        target.ctvComment = null;
        target.tvCommentCount = null;
        target.ctvNotification = null;
        target.tvNotificationCount = null;
        target.ctvLike = null;
        target.tvLikeCount = null;
        target.recyclerView = null;
        target.ctvRecommend = null;
        target.recommendCount = null;
        target.recommendLayout = null;

        // Each listener holds a reference to the target activity, so it is detached before the
        // view reference is dropped.
        view7f0901ed.setOnClickListener(null);
        view7f0901ed = null;
        view7f0901f3.setOnClickListener(null);
        view7f0901f3 = null;
        view7f090200.setOnClickListener(null);
        view7f090200 = null;
        view7f090207.setOnClickListener(null);
        view7f090207 = null;
    }
}
