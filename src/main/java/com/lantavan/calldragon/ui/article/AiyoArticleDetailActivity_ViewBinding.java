/*
 * Binds an AiyoArticleDetailActivity's view fields by looking up required views by ID within a
 * source view and casting them to their declared types. The tv_comment view also gets a debounced
 * click listener that forwards to the activity's onClick. unbind reverses this: it nulls every
 * bound field and detaches that listener, and may run only once per binding.
 */
package com.lantavan.calldragon.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class AiyoArticleDetailActivity_ViewBinding implements Unbinder {
    private AiyoArticleDetailActivity target;

    /**
     * The clickable view is kept here because unbind must remove its listener after the activity's
     * field is already cleared.
     */
    private View viewTvComment;

    @UiThread
    public AiyoArticleDetailActivity_ViewBinding(AiyoArticleDetailActivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AiyoArticleDetailActivity_ViewBinding(final AiyoArticleDetailActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The description string names the field and the method, so a missing view produces an
        // error naming both.
        View view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
        target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", SuperTextView.class);
        viewTvComment = view;
        // The debouncing listener drops clicks that arrive in quick succession, so onClick runs
        // once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", AutoLinearLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoLinearLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.imgTopHead = Utils.findRequiredViewAsType(source, R.id.img_top_head, "field 'imgTopHead'", UserHeadImageView.class);
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.imgTopMore = Utils.findRequiredViewAsType(source, R.id.img_top_more, "field 'imgTopMore'", ImageView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AiyoArticleDetailActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of touching views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvComment = null;
        target.layoutComment = null;
        target.rootView = null;
        target.imgBack = null;
        target.imgTopHead = null;
        target.tvTopTitle = null;
        target.imgTopMore = null;
        target.topLayout = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewTvComment.setOnClickListener(null);
        viewTvComment = null;
    }
}
