/*
 * Wires ArticleDetailActivity's fields to its layout and sends clicks on the back button, the
 * comment text and the comment icon to the activity's single onClick(View), which tells them apart
 * by the view it receives. The one-argument constructor binds against the window's decor view, so
 * it must run after setContentView. The three clicked views are also kept here so unbind can
 * detach their listeners after nulling every bound field.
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
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Binds the older detail screen's views and the btn_back, tv_comment and img_comment clicks. findRequired* throws if
 * a view id is missing from the layout.
 */
public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks the binding as already
   * released.
   */
  private ArticleDetailActivity target;

  /**
   * Same view object as target.btnBack, held separately so unbind can still remove its listener
   * after the activity field is cleared.
   */
  private View btnBackView;
  private View tvCommentView;
  private View imgCommentView;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // The decor view is the root of the whole window, so ids are searched across everything the
    // content view put there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Found once and then cast, instead of using findRequiredViewAsType, because the plain
    // reference is needed for the field, the stored view and the listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks on any debounced listener
    // until the main thread has run the posted re-enable, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.imgTopMore = Utils.findRequiredViewAsType(source, R.id.img_top_more, "field 'imgTopMore'", ImageView.class);
    target.imgWatch = Utils.findRequiredViewAsType(source, R.id.img_watch, "field 'imgWatch'", ImageView.class);
    target.tvWatchNumber = Utils.findRequiredViewAsType(source, R.id.tv_watch_number, "field 'tvWatchNumber'", TextView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    // Bound as a plain View, so the layout may use any view class for root_view and, below,
    // content_frame.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", UniversalVideoView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Each field with a click handler follows the same order: find, cast into the field, remember
    // the view, attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", SuperTextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", AutoLinearLayout.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", UniversalMediaController.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", AutoFrameLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", AutoRelativeLayout.class);
    target.contentFrame = Utils.findRequiredView(source, R.id.content_frame, "field 'contentFrame'");
    target.imgTopHead = Utils.findRequiredViewAsType(source, R.id.img_top_head, "field 'imgTopHead'", UserHeadImageView.class);
    view = Utils.findRequiredView(source, R.id.img_comment, "field 'imgComment' and method 'onClick'");
    target.imgComment = Utils.castView(view, R.id.img_comment, "field 'imgComment'", ImageView.class);
    imgCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgBack is bound without a listener; only btn_back routes a click to onClick.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw above instead of clearing fields
    // twice.
    this.target = null;

    target.btnBack = null;
    target.tvTopTitle = null;
    target.imgTopMore = null;
    target.imgWatch = null;
    target.tvWatchNumber = null;
    target.tvCommentNumber = null;
    target.rootView = null;
    target.videoView = null;
    target.imgVideo = null;
    target.recyclerView = null;
    target.tvComment = null;
    target.layoutComment = null;
    target.mediaController = null;
    target.btnPlay = null;
    target.layoutVideo = null;
    target.topLayout = null;
    target.contentFrame = null;
    target.imgTopHead = null;
    target.imgComment = null;
    target.imgBack = null;

    // The listeners capture the activity, so removing them stops the views from keeping it
    // reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    imgCommentView.setOnClickListener(null);
    imgCommentView = null;
  }
}
