/*
 * Binds the views of BaseArticleDetailActivity by id with ButterKnife: the constructor finds each
 * required view in the source view and stores it, cast to its type, in the activity's matching
 * field, and unbind clears those fields again. Only tv_comment also gets a click handler, a
 * DebouncingOnClickListener that forwards to the activity's onClick. After unbind the binder holds
 * no references, and a second unbind throws.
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
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class BaseArticleDetailActivity_ViewBinding implements Unbinder {
  private BaseArticleDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View tvCommentView;

  @UiThread
  public BaseArticleDetailActivity_ViewBinding(BaseArticleDetailActivity target) {
    // Without a source view, lookups run over the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseArticleDetailActivity_ViewBinding(final BaseArticleDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgTopHead = Utils.findRequiredViewAsType(source, R.id.img_top_head, "field 'imgTopHead'", UserHeadImageView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.imgTopMore = Utils.findRequiredViewAsType(source, R.id.img_top_more, "field 'imgTopMore'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", AutoRelativeLayout.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.contentFrame = Utils.findRequiredView(source, R.id.content_frame, "field 'contentFrame'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.jc_video_view, "field 'videoView'", JCVideoPlayerStandard.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", AutoFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws when the id is missing from the layout, naming the field in its
    // message; tv_comment is fetched as a plain View first so the same view can take the listener
    // and then be cast into the field.
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", SuperTextView.class);
    tvCommentView = view;
    // Debouncing ignores further clicks until the current one has been handled, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgWatch = Utils.findRequiredViewAsType(source, R.id.img_watch, "field 'imgWatch'", ImageView.class);
    target.tvWatchNumber = Utils.findRequiredViewAsType(source, R.id.tv_watch_number, "field 'tvWatchNumber'", TextView.class);
    target.commentNumberLayout = Utils.findRequiredViewAsType(source, R.id.comment_number_layout, "field 'commentNumberLayout'", AutoLinearLayout.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'imgComment'", ImageView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseArticleDetailActivity target = this.target;
    // Clearing target first lets this run once; a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgTopHead = null;
    target.tvTopTitle = null;
    target.imgTopMore = null;
    target.topLayout = null;
    target.rootView = null;
    target.contentFrame = null;
    target.videoView = null;
    target.layoutVideo = null;
    target.recyclerView = null;
    target.tvComment = null;
    target.imgWatch = null;
    target.tvWatchNumber = null;
    target.commentNumberLayout = null;
    target.imgComment = null;
    target.tvCommentNumber = null;
    target.layoutComment = null;

    // Detaching the listener drops the view's reference to the anonymous class that holds the
    // activity.
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
  }
}
