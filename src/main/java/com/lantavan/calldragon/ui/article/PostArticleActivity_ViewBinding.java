/*
 * Connects PostArticleActivity's fields to its layout and routes clicks on four views, the
 * hide-keyboard icon, the goods icon, the photo icon and the location label, to one onClick(View),
 * which tells them apart by the view it receives. The emoji icon is bound but gets no listener
 * here. Each clicked view is also kept in its own field so unbind can remove the listener after
 * the activity's fields are nulled; unbind works once and throws on a repeat.
 */
package com.lantavan.calldragon.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Binds the editor's views and routes the insert bar's buttons and the location label to onClick.
 */
public class PostArticleActivity_ViewBinding implements Unbinder {
  private PostArticleActivity target;

  /**
   * Same objects as the matching activity fields; they outlive the nulling of those fields in
   * unbind.
   */
  private View imgHideKeyboardView;
  private View imgAddGoodsView;
  private View imgAddPhotoView;
  private View tvLocationView;

  @UiThread
  public PostArticleActivity_ViewBinding(PostArticleActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostArticleActivity_ViewBinding(final PostArticleActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoLinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutAddItem = Utils.findRequiredViewAsType(source, R.id.layout_add_item, "field 'layoutAddItem'", AutoRelativeLayout.class);
    // Found untyped first, since the plain View is needed both for the cast into the field and for
    // the listener.
    view = Utils.findRequiredView(source, R.id.img_hide_keyboard, "field 'imgHideKeyboard' and method 'onClick'");
    target.imgHideKeyboard = Utils.castView(view, R.id.img_hide_keyboard, "field 'imgHideKeyboard'", ImageView.class);
    imgHideKeyboardView = view;
    // Butter Knife's debouncing listener ignores any further debounced click until the main thread
    // has run its re-enable, so quick taps on two insert buttons do not both reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add_goods, "field 'imgAddGoods' and method 'onClick'");
    target.imgAddGoods = Utils.castView(view, R.id.img_add_goods, "field 'imgAddGoods'", ImageView.class);
    imgAddGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add_photo, "field 'imgAddPhoto' and method 'onClick'");
    target.imgAddPhoto = Utils.castView(view, R.id.img_add_photo, "field 'imgAddPhoto'", ImageView.class);
    imgAddPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgAddEmoji = Utils.findRequiredViewAsType(source, R.id.img_add_emoji, "field 'imgAddEmoji'", ImageView.class);
    // The id is tv_location but the field is mTvLocation; the message strings name the field, so a
    // failure points at it.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
    target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", SuperTextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else turns a second unbind into an IllegalStateException.
    this.target = null;

    target.rootView = null;
    target.recyclerView = null;
    target.layoutAddItem = null;
    target.imgHideKeyboard = null;
    target.imgAddGoods = null;
    target.imgAddPhoto = null;
    target.imgAddEmoji = null;
    target.mTvLocation = null;

    // The listeners hold the activity as target, so removing them frees it from the views.
    imgHideKeyboardView.setOnClickListener(null);
    imgHideKeyboardView = null;
    imgAddGoodsView.setOnClickListener(null);
    imgAddGoodsView = null;
    imgAddPhotoView.setOnClickListener(null);
    imgAddPhotoView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
  }
}
