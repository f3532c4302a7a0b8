/*
 * Connects a LiveDetailActivity to its layout by looking up each view by id and storing it in the
 * matching activity field. Twelve of these views also get a click listener, and every one of those
 * listeners calls the activity's single onClick method. unbind reverses all of this. It nulls
 * every field, removes each listener and drops the reference to the activity, and it may be called
 * only once. The activity must have set its content view before construction, or the lookups of
 * required views fail.
 */
package com.lantavan.calldragon.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.live.NEVideoPlayer.NEVideoView;
import com.lantavan.calldragon.widget.DivergeView;
import com.lantavan.calldragon.widget.MyTabLayout;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. While it is null, unbind treats the bindings as
   * already cleared.
   */
  private LiveDetailActivity target;

  /**
   * Keeps the raw view behind each click binding, so that unbind can detach its listener even
   * after the target's field has been nulled.
   */
  private View tvFollowView;
  private View tvAlarmView;
  private View imgBackView;
  private View tvPostChatMainView;
  private View imgCollectMainView;
  private View imgShareMainView;
  private View tvPlayNoWifiView;
  private View tvReplayView;
  private View layoutEyeView;
  private View imgShareVideoView;
  private View layoutLikeView;
  private View imgPostChatView;

  @UiThread
  public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's window
    // is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
    this.target = target;

    // Scratch holder reused for each view that gets a click listener. It is read as a plain View
    // first, then cast to the field's type.
    View view;
    // A view that is missing or has the wrong class makes the lookup throw an exception. The
    // quoted description names the field, so the error says which binding failed.
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", UserHeadImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvFollowNumber = Utils.findRequiredViewAsType(source, R.id.tv_follow_number, "field 'tvFollowNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    // Stored before the listener is set, so unbind can always reach this view.
    tvFollowView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled, and that gate is shared by all such listeners. Rapid taps on two
    // buttons therefore trigger only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners go to the same handler, which must tell them apart by the id of p0.
        target.onClick(p0);
      }
    });
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_alarm, "field 'tvAlarm' and method 'onClick'");
    target.tvAlarm = Utils.castView(view, R.id.tv_alarm, "field 'tvAlarm'", SuperTextView.class);
    tvAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", MyTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", AutoLinearLayout.class);
    target.layoutAlarm = Utils.findRequiredViewAsType(source, R.id.layout_alarm, "field 'layoutAlarm'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_post_chat_main, "field 'tvPostChatMain' and method 'onClick'");
    target.tvPostChatMain = Utils.castView(view, R.id.tv_post_chat_main, "field 'tvPostChatMain'", SuperTextView.class);
    tvPostChatMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id carries a _main suffix, but the field is imgCollect. The holder field follows the id,
    // so a rename must keep both in step.
    view = Utils.findRequiredView(source, R.id.img_collect_main, "field 'imgCollect' and method 'onClick'");
    target.imgCollect = Utils.castView(view, R.id.img_collect_main, "field 'imgCollect'", ImageView.class);
    imgCollectMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share_main, "field 'imgShareMain' and method 'onClick'");
    target.imgShareMain = Utils.castView(view, R.id.img_share_main, "field 'imgShareMain'", ImageView.class);
    imgShareMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutPostChatMain = Utils.findRequiredViewAsType(source, R.id.layout_post_chat_main, "field 'layoutPostChatMain'", AutoLinearLayout.class);
    target.imgVideoLeft = Utils.findRequiredViewAsType(source, R.id.img_video_left, "field 'imgVideoLeft'", ImageView.class);
    target.imgVideoRight = Utils.findRequiredViewAsType(source, R.id.img_video_right, "field 'imgVideoRight'", ImageView.class);
    // NEVideoView must be the exact class or a superclass of the view declared in the layout, or
    // the typed lookup throws.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", NEVideoView.class);
    view = Utils.findRequiredView(source, R.id.tv_play_no_wifi, "field 'tvPlayNoWifi' and method 'onClick'");
    target.tvPlayNoWifi = Utils.castView(view, R.id.tv_play_no_wifi, "field 'tvPlayNoWifi'", SuperTextView.class);
    tvPlayNoWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutCheckWifi = Utils.findRequiredViewAsType(source, R.id.layout_check_wifi, "field 'layoutCheckWifi'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'tvReplay' and method 'onClick'");
    target.tvReplay = Utils.castView(view, R.id.tv_replay, "field 'tvReplay'", SuperTextView.class);
    tvReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutReplay = Utils.findRequiredViewAsType(source, R.id.layout_replay, "field 'layoutReplay'", AutoLinearLayout.class);
    // The activity's window must contain a view with this id when the constructor runs. This
    // binding is separate from the one the chat fragment makes from its own root.
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'rvChatList'", RecyclerView.class);
    target.imgEye = Utils.findRequiredViewAsType(source, R.id.img_eye, "field 'imgEye'", ImageView.class);
    // Here a layout container rather than a button receives clicks, so a tap anywhere inside it
    // reaches onClick.
    view = Utils.findRequiredView(source, R.id.layout_eye, "field 'layoutEye' and method 'onClick'");
    target.layoutEye = Utils.castView(view, R.id.layout_eye, "field 'layoutEye'", AutoFrameLayout.class);
    layoutEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutPostChatVideo = Utils.findRequiredViewAsType(source, R.id.layout_post_chat_video, "field 'layoutPostChatVideo'", AutoFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_share_video, "field 'imgShareVideo' and method 'onClick'");
    target.imgShareVideo = Utils.castView(view, R.id.img_share_video, "field 'imgShareVideo'", ImageView.class);
    imgShareVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onClick'");
    target.layoutLike = Utils.castView(view, R.id.layout_like, "field 'layoutLike'", AutoRelativeLayout.class);
    layoutLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutVideoBottom = Utils.findRequiredViewAsType(source, R.id.layout_video_bottom, "field 'layoutVideoBottom'", AutoRelativeLayout.class);
    // This is the last click binding. Every view given a listener above has a matching holder
    // field that unbind detaches.
    view = Utils.findRequiredView(source, R.id.img_post_chat, "field 'imgPostChat' and method 'onClick'");
    target.imgPostChat = Utils.castView(view, R.id.img_post_chat, "field 'imgPostChat'", RoundedImageView.class);
    imgPostChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVideoUserName = Utils.findRequiredViewAsType(source, R.id.tv_video_user_name, "field 'tvVideoUserName'", SuperTextView.class);
    target.imgVideoUserHead = Utils.findRequiredViewAsType(source, R.id.img_video_user_head, "field 'imgVideoUserHead'", UserHeadImageView.class);
    target.tvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'tvLiveTitle'", TextView.class);
    target.tvLiveType = Utils.findRequiredViewAsType(source, R.id.tv_live_type, "field 'tvLiveType'", SuperTextView.class);
    target.tvJoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_join_number, "field 'tvJoinNumber'", SuperTextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", AutoRelativeLayout.class);
    target.layoutBuffering = Utils.findRequiredViewAsType(source, R.id.layout_buffering, "field 'layoutBuffering'", AutoRelativeLayout.class);
    target.liveVideoArea = Utils.findRequiredViewAsType(source, R.id.live_video_area, "field 'liveVideoArea'", AutoRelativeLayout.class);
    // If any lookup above throws, the fields already assigned stay set and target stays stored,
    // since nothing rolls them back.
    target.divergeView = Utils.findRequiredViewAsType(source, R.id.diverge_view, "field 'divergeView'", DivergeView.class);
  }

  /**
   * The CallSuper annotation means a subclass that overrides unbind must call this version, or the
   * fields and listeners stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first, so that a second call sees null and throws
    // before it touches any view.
    LiveDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view tree be collected. Any code in the activity that
    // reads these fields after unbind gets null.
    target.imgUserHead = null;
    target.tvUserName = null;
    target.tvFollowNumber = null;
    target.tvFollow = null;
    target.tvCountDown = null;
    target.tvAlarm = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.imgPreview = null;
    target.layoutUser = null;
    target.layoutAlarm = null;
    target.imgBack = null;
    target.layoutBack = null;
    target.tvPostChatMain = null;
    target.imgCollect = null;
    target.imgShareMain = null;
    target.layoutPostChatMain = null;
    target.imgVideoLeft = null;
    target.imgVideoRight = null;
    target.videoView = null;
    target.tvPlayNoWifi = null;
    target.layoutCheckWifi = null;
    target.tvReplay = null;
    target.layoutReplay = null;
    target.rvChatList = null;
    target.imgEye = null;
    target.layoutEye = null;
    target.layoutPostChatVideo = null;
    target.imgShareVideo = null;
    target.imgLike = null;
    target.tvLikeNum = null;
    target.layoutLike = null;
    target.layoutVideoBottom = null;
    target.imgPostChat = null;
    target.tvVideoUserName = null;
    target.imgVideoUserHead = null;
    target.tvLiveTitle = null;
    target.tvLiveType = null;
    target.tvJoinNumber = null;
    target.layoutTop = null;
    target.layoutBuffering = null;
    target.liveVideoArea = null;
    target.divergeView = null;

    // Each anonymous listener holds the final target. If the listeners were left on the views, the
    // views would keep the activity reachable.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvAlarmView.setOnClickListener(null);
    tvAlarmView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvPostChatMainView.setOnClickListener(null);
    tvPostChatMainView = null;
    imgCollectMainView.setOnClickListener(null);
    imgCollectMainView = null;
    imgShareMainView.setOnClickListener(null);
    imgShareMainView = null;
    tvPlayNoWifiView.setOnClickListener(null);
    tvPlayNoWifiView = null;
    tvReplayView.setOnClickListener(null);
    tvReplayView = null;
    layoutEyeView.setOnClickListener(null);
    layoutEyeView = null;
    imgShareVideoView.setOnClickListener(null);
    imgShareVideoView = null;
    layoutLikeView.setOnClickListener(null);
    layoutLikeView = null;
    // Unlike the field clearing above, this step assumes the constructor finished. A holder that
    // was never set would throw a NullPointerException here.
    imgPostChatView.setOnClickListener(null);
    imgPostChatView = null;
  }
}
