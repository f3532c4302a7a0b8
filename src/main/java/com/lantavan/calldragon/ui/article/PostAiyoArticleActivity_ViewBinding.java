/*
 * Binds the location label, the recycler view and the content edit field of
 * PostAiyoArticleActivity; no click handlers are attached. The one-argument constructor searches
 * the window's decor view, so it must run after the layout is set, and a missing or differently
 * typed view throws at once.
 */
package com.lantavan.calldragon.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;

/**
 * Assigns each bound field of the activity from its layout id, and clears them again on unbind.
 */
public class PostAiyoArticleActivity_ViewBinding implements Unbinder {
  private PostAiyoArticleActivity target;

  @UiThread
  public PostAiyoArticleActivity_ViewBinding(PostAiyoArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostAiyoArticleActivity_ViewBinding(PostAiyoArticleActivity target, View source) {
    this.target = target;

    // tv_location must be a SuperTextView in this layout; findRequiredViewAsType casts and throws
    // on any other class.
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", SuperTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostAiyoArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling it first means a second unbind throws instead of running again.
    this.target = null;

    target.mTvLocation = null;
    target.recyclerView = null;
    target.etContent = null;
  }
}
