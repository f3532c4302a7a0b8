/*
 * Binds the four annotated views of PostVideoArticleActivity to its fields by id, and clears them
 * again. The one-argument constructor searches the window's decor view, and each lookup requires
 * the view to exist with the expected type.
 */
package com.lantavan.calldragon.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;

public class PostVideoArticleActivity_ViewBinding implements Unbinder {

    private PostVideoArticleActivity target;

    @UiThread
    public PostVideoArticleActivity_ViewBinding(PostVideoArticleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostVideoArticleActivity_ViewBinding(PostVideoArticleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view is of another type.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.tvSetCoverImage = Utils.findRequiredViewAsType(source, R.id.tv_set_cover_image, "field 'tvSetCoverImage'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", SuperTextView.class);
    }

    /**
     * Can run only once: the target is cleared first, so a second call throws
     * IllegalStateException. Nulling the fields lets the views be released.
     */
    @CallSuper
    @Override
    public void unbind() {
        PostVideoArticleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;
        target.imageView = null;
        target.tvSetCoverImage = null;
        target.tvDuration = null;
    }
}
