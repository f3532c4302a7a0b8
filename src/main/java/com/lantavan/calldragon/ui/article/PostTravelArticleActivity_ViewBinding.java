/*
 * Wires the text-style toolbar of PostTravelArticleActivity on top of the bindings of
 * PostArticleActivity_ViewBinding. Six clickable views are looked up, cast into the activity's
 * fields, and given debouncing listeners that all call target.onClick. layoutTextStyle is bound
 * without a listener. Each clickable view is also kept in a viewSource field, so unbind can detach
 * its listener, null the activity fields and then hand off to the parent.
 */
package com.lantavan.calldragon.ui.article;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.AutoRelativeLayout;

public class PostTravelArticleActivity_ViewBinding extends PostArticleActivity_ViewBinding {
    /**
     * Cleared in unbind; null afterwards marks the bindings as gone.
     */
    private PostTravelArticleActivity target;

    /**
     * viewSource through viewSource5 hold the clickable views in binding order (style, bold, big
     * title, small title, normal text, done) so unbind can reach them.
     */
    private View viewSource;
    private View viewSource1;
    private View viewSource2;
    private View viewSource3;
    private View viewSource4;
    private View viewSource5;

    @UiThread
    public PostTravelArticleActivity_ViewBinding(PostTravelArticleActivity target) {
        // Uses the window's decor view as the root for lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostTravelArticleActivity_ViewBinding(final PostTravelArticleActivity target, View source) {
        // Parent bindings are set up first, before this class adds its own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description names the field and
        // method in that message.
        view = Utils.findRequiredView(source, R.id.img_text_style, "field 'imgTextStyle' and method 'onClick'");
        target.imgTextStyle = Utils.castView(view, R.id.img_text_style, "field 'imgTextStyle'", ImageView.class);
        viewSource = view;
        // ButterKnife's debouncing listener drops a repeated click that arrives before the
        // previous one has been handled; all six views share target.onClick, which tells them
        // apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_text_bold, "field 'imgTextBold' and method 'onClick'");
        target.imgTextBold = Utils.castView(view, R.id.img_text_bold, "field 'imgTextBold'", ImageView.class);
        viewSource1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_big_title, "field 'stvBigTitle' and method 'onClick'");
        target.stvBigTitle = Utils.castView(view, R.id.stv_big_title, "field 'stvBigTitle'", SuperTextView.class);
        viewSource2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_small_title, "field 'stvSmallTitle' and method 'onClick'");
        target.stvSmallTitle = Utils.castView(view, R.id.stv_small_title, "field 'stvSmallTitle'", SuperTextView.class);
        viewSource3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_normal_text, "field 'stvNormalText' and method 'onClick'");
        target.stvNormalText = Utils.castView(view, R.id.stv_normal_text, "field 'stvNormalText'", SuperTextView.class);
        viewSource4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_style_done, "field 'stvStyleDone' and method 'onClick'");
        target.stvStyleDone = Utils.castView(view, R.id.stv_style_done, "field 'stvStyleDone'", SuperTextView.class);
        viewSource5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for show and hide only: no listener and no viewSource entry.
        target.layoutTextStyle = Utils.findRequiredViewAsType(source, R.id.layout_text_style, "field 'layoutTextStyle'", AutoRelativeLayout.class);
    }

    @Override
    public void unbind() {
        PostTravelArticleActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgTextStyle = null;
        target.imgTextBold = null;
        target.stvBigTitle = null;
        target.stvSmallTitle = null;
        target.stvNormalText = null;
        target.stvStyleDone = null;
        target.layoutTextStyle = null;

        // Removing the listeners drops the last reference the views hold to the activity through
        // the anonymous classes.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource1.setOnClickListener(null);
        viewSource1 = null;
        viewSource2.setOnClickListener(null);
        viewSource2 = null;
        viewSource3.setOnClickListener(null);
        viewSource3 = null;
        viewSource4.setOnClickListener(null);
        viewSource4 = null;
        viewSource5.setOnClickListener(null);
        viewSource5 = null;

        // The parent's fields are released last, mirroring the constructor order.
        super.unbind();
    }
}
