/*
 * Attaches AddArticleGoodsActivity's view fields and click handlers to views found by id under a
 * root view, and detaches them again in unbind. The constructor looks up each required view, casts
 * it to the field's type and stores it on the activity. Taps on the paste-link view and the photo
 * area both go to onViewClicked. The two clickable views are kept so unbind can remove their
 * listeners. unbind may run once; a second call throws.
 */
package com.lantavan.calldragon.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.AutoLinearLayout;

public class AddArticleGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks bindings as already cleared.
   */
  private AddArticleGoodsActivity target;

  private View tvPasteLinkView;
  private View layoutAddGoodsPhotoView;

  @UiThread
  public AddArticleGoodsActivity_ViewBinding(AddArticleGoodsActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddArticleGoodsActivity_ViewBinding(final AddArticleGoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.etGoodsTitle = Utils.findRequiredViewAsType(source, R.id.et_goods_title, "field 'etGoodsTitle'", EditText.class);
    target.etGoodsLink = Utils.findRequiredViewAsType(source, R.id.et_goods_link, "field 'etGoodsLink'", EditText.class);
    // One lookup serves both the field and the click method, so the description names both.
    view = Utils.findRequiredView(source, R.id.tv_paste_link, "field 'tvPasteLink' and method 'onViewClicked'");
    target.tvPasteLink = Utils.castView(view, R.id.tv_paste_link, "field 'tvPasteLink'", SuperTextView.class);
    tvPasteLinkView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives too soon after the
    // first, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgAddGoodsPhoto = Utils.findRequiredViewAsType(source, R.id.img_add_goods_photo, "field 'imgAddGoodsPhoto'", ImageView.class);
    target.imgGoodsPhoto = Utils.findRequiredViewAsType(source, R.id.img_goods_photo, "field 'imgGoodsPhoto'", ImageView.class);
    target.tvAddGoodsPhoto = Utils.findRequiredViewAsType(source, R.id.tv_add_goods_photo, "field 'tvAddGoodsPhoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_add_goods_photo, "field 'layoutAddGoodsPhoto' and method 'onViewClicked'");
    target.layoutAddGoodsPhoto = Utils.castView(view, R.id.layout_add_goods_photo, "field 'layoutAddGoodsPhoto'", AutoLinearLayout.class);
    layoutAddGoodsPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddArticleGoodsActivity target = this.target;
    // Guards against a second unbind, which would otherwise act on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGoodsTitle = null;
    target.etGoodsLink = null;
    target.tvPasteLink = null;
    target.imgAddGoodsPhoto = null;
    target.imgGoodsPhoto = null;
    target.tvAddGoodsPhoto = null;
    target.layoutAddGoodsPhoto = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it alive.
    tvPasteLinkView.setOnClickListener(null);
    tvPasteLinkView = null;
    layoutAddGoodsPhotoView.setOnClickListener(null);
    layoutAddGoodsPhotoView = null;
  }
}
