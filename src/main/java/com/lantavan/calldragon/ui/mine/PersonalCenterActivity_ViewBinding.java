/*
 * Connects a PersonalCenterActivity's layout to its fields and sends taps on seven of them to the
 * activity's single onClick. The one-argument constructor searches the whole window, and the
 * two-argument one does the work against any root view. unbind nulls the 20 activity fields, then
 * detaches the seven listeners through private copies, and refuses a second call.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

/**
 * Binds the header, follow and chat buttons, toolbar and tab pager of PersonalCenterActivity, and
 * its clicks; unbind reverses every step.
 */
public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind; a null target marks the binding as used up.
   */
  private PersonalCenterActivity target;

  /**
   * Private copies of the seven clickable views; unbind nulls the activity's fields first and
   * reaches the views through these to remove listeners.
   */
  private View headerView;

  private View ivTltleBackView;

  private View titleFollowView;

  private View stvChatTitleView;

  private View tvFocusView;

  private View stvChatView;

  private View ivBackView;

  /**
   * Uses the window's decor view as root, so setContentView must already have run or every lookup
   * fails.
   */
  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent; castView throws the same
    // if the view is not a RoundedImageView or subclass.
    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'onClick'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", RoundedImageView.class);
    headerView = view;
    // All seven listeners are DebouncingOnClickListener, which share one enabled flag: after a
    // tap, further taps on any debounced view are dropped until a task posted to the view
    // re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClick gets the tapped view and must itself distinguish the seven sources.
        target.onClick(clicked);
      }
    });
    // Views bound with findRequiredViewAsType are only stored; they have no listener and no
    // private copy.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // iv_tltle_back and iv_back below are separate views, each with its own listener and private
    // copy.
    view = Utils.findRequiredView(source, R.id.iv_tltle_back, "field 'iv_tltle_back' and method 'onClick'");
    target.iv_tltle_back = Utils.castView(view, R.id.iv_tltle_back, "field 'iv_tltle_back'", ImageView.class);
    ivTltleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title_username = Utils.findRequiredViewAsType(source, R.id.title_username, "field 'title_username'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_follow, "field 'title_follow' and method 'onClick'");
    target.title_follow = Utils.castView(view, R.id.title_follow, "field 'title_follow'", SuperTextView.class);
    titleFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_chat_title, "field 'stv_chat_title' and method 'onClick'");
    target.stv_chat_title = Utils.castView(view, R.id.stv_chat_title, "field 'stv_chat_title'", SuperTextView.class);
    stvChatTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
    target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", SuperTextView.class);
    tvFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTotalFocus = Utils.findRequiredViewAsType(source, R.id.tv_totalFocus, "field 'tvTotalFocus'", TextView.class);
    target.tvTotalFans = Utils.findRequiredViewAsType(source, R.id.tv_totalFans, "field 'tvTotalFans'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // Field topLayout comes from id layout and is typed only as ViewGroup, so any container there
    // passes the check.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'topLayout'", ViewGroup.class);
    // iv_title_head must be a UserHeadImageView, unlike header, which is a RoundedImageView.
    target.iv_title_head = Utils.findRequiredViewAsType(source, R.id.iv_title_head, "field 'iv_title_head'", UserHeadImageView.class);
    view = Utils.findRequiredView(source, R.id.stv_chat, "field 'stv_chat' and method 'onClick'");
    target.stv_chat = Utils.castView(view, R.id.stv_chat, "field 'stv_chat'", SuperTextView.class);
    stvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_userLv = Utils.findRequiredViewAsType(source, R.id.iv_userLv, "field 'iv_userLv'", ImageView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", RoundedImageView.class);
    // ivBack is the seventh and last clickable view; a missing id here throws after the other six
    // listeners are already attached.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // A second unbind throws IllegalStateException because the target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // First pass nulls all 20 activity fields; code in the activity touching them afterwards meets
    // NullPointerException.
    target.header = null;
    target.tvUsername = null;
    target.tvTag = null;
    target.viewpager = null;
    target.toolbar = null;
    target.iv_tltle_back = null;
    target.title_username = null;
    target.title_follow = null;
    target.stv_chat_title = null;
    target.appBarLayout = null;
    target.tvFocus = null;
    target.tvTotalFocus = null;
    target.tvTotalFans = null;
    target.tabLayout = null;
    target.topLayout = null;
    target.iv_title_head = null;
    target.stv_chat = null;
    target.iv_userLv = null;
    target.iv_level = null;
    target.ivBack = null;

    // Second pass removes each listener, which captures the activity, then drops the private copy;
    // the seven pairs must match the seven listeners set above.
    headerView.setOnClickListener(null);
    headerView = null;

    ivTltleBackView.setOnClickListener(null);
    ivTltleBackView = null;

    titleFollowView.setOnClickListener(null);
    titleFollowView = null;

    stvChatTitleView.setOnClickListener(null);
    stvChatTitleView = null;

    tvFocusView.setOnClickListener(null);
    tvFocusView = null;

    stvChatView.setOnClickListener(null);
    stvChatView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
