/*
 * Connects the views of a MineFragment's layout to its fields and sends taps on 31 of them to the
 * fragment's single onClick method. The constructor looks each id up under the given root view,
 * checks its type and stores it in the fragment. For a clickable view it also keeps the view in a
 * private field and attaches a debounced listener. unbind undoes this in two passes: it nulls all
 * 46 fragment fields, then detaches each listener through the private copies and drops them. After
 * unbind the binder cannot be reused; a second call throws.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Binds the views of MineFragment and routes the clicks of its rows and buttons to onClick; unbind
 * reverses every step.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; nulled first in unbind so that a repeated unbind is
   * detected and rejected.
   */
  private MineFragment target;

  /**
   * Each View field below holds a clickable view apart from the fragment's own field. unbind nulls
   * the fragment's fields before it removes listeners, and needs these copies to reach the same
   * views afterwards.
   */
  private View iv_messageView;

  private View iv_quick_signView;

  private View iv_signView;

  private View iv_lotteryView;

  private View ivMineHeadView;

  private View tvLoginView;

  private View tvUsernameView;

  private View tvDescribeView;

  private View rlAuthenticationView;

  private View ctvLotteryView;

  private View tvAddView;

  private View tvPersonalCenterView;

  private View tvRankingView;

  private View llFollowView;

  private View llFansView;

  private View llAiyoView;

  private View llArticleView;

  private View ctvIntegralView;

  private View ctvWalletView;

  private View ctOrderView;

  private View ctvMyCollectView;

  private View ctvMomentView;

  private View ctvContactView;

  private View ctvSettingView;

  private View ctvSignView;

  private View ctvBusinessServiceView;

  private View ctvDraftView;

  private View ctvScanView;

  private View ctvShareView;

  private View ctvTaskView;

  private View ctvShowQrCodeView;

  /**
   * Only a root-view constructor exists here, unlike the activity binders, so the caller passes
   * the fragment's inflated root and every id must lie under it. The target is final because each
   * anonymous listener captures it.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable id: it holds the raw view between lookup, typed assignment,
    // private copy and listener registration.
    View view;
    // findRequiredView throws IllegalStateException if no view with this id exists under source,
    // with the quoted description in its message; fields and listeners set before a failing lookup
    // stay in place, as nothing is rolled back.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onClick'");
    // castView checks the found view against ImageView and throws IllegalStateException on a
    // mismatch, so a changed widget type in the layout fails here at bind time.
    target.iv_message = Utils.castView(view, R.id.iv_message, "field 'iv_message'", ImageView.class);
    // Same object as target.iv_message; kept so unbind can still clear its listener.
    iv_messageView = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances: a click turns it
    // off and a task posted to the view turns it on again, so a second tap on this or any other
    // debounced view in between is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener forwards to the same onClick with the tapped view, so onClick has to tell
        // the 31 sources apart itself, for example by the view's id.
        target.onClick(clicked);
      }
    });
    // Same four steps as iv_message: lookup, typed store in the fragment, private copy, debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_quick_sign, "field 'iv_quick_sign' and method 'onClick'");
    target.iv_quick_sign = Utils.castView(view, R.id.iv_quick_sign, "field 'iv_quick_sign'", ImageView.class);
    iv_quick_signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // iv_sign and ctv_sign further down are separate views with separate listeners, both landing
    // in onClick.
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'iv_sign' and method 'onClick'");
    target.iv_sign = Utils.castView(view, R.id.iv_sign, "field 'iv_sign'", ImageView.class);
    iv_signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views bound with findRequiredViewAsType, such as these two level images, get no listener and
    // no private copy; taps on them never reach onClick.
    target.iv_userLv = Utils.findRequiredViewAsType(source, R.id.iv_userLv, "field 'iv_userLv'", ImageView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", RoundedImageView.class);
    // iv_lottery and ctv_lottery are separate clickable views; onClick receives whichever was
    // tapped.
    view = Utils.findRequiredView(source, R.id.iv_lottery, "field 'iv_lottery' and method 'onClick'");
    target.iv_lottery = Utils.castView(view, R.id.iv_lottery, "field 'iv_lottery'", ImageView.class);
    iv_lotteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Typed as plain View, so any widget at sign_status passes the type check.
    target.sign_status = Utils.findRequiredViewAsType(source, R.id.sign_status, "field 'sign_status'", View.class);
    // The field name ivMineHead differs from the id iv_mine_head; the description string uses the
    // field name, so an error message names the field.
    view = Utils.findRequiredView(source, R.id.iv_mine_head, "field 'ivMineHead' and method 'onClick'");
    target.ivMineHead = Utils.castView(view, R.id.iv_mine_head, "field 'ivMineHead'", RoundedImageView.class);
    ivMineHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    // tvLogin is a SuperTextView; castView accepts the view only if it is that class or a subclass
    // of it.
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", SuperTextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvUsername and tvDescribe are plain TextViews yet react to taps, because setOnClickListener
    // makes a view clickable even if the layout does not.
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'onClick'");
    target.tvUsername = Utils.castView(view, R.id.tv_username, "field 'tvUsername'", TextView.class);
    tvUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe' and method 'onClick'");
    target.tvDescribe = Utils.castView(view, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    tvDescribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvAuthenticationTag = Utils.findRequiredViewAsType(source, R.id.tv_authenticationTag, "field 'tvAuthenticationTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_authentication, "field 'rlAuthentication' and method 'onClick'");
    // rlAuthentication is a layout container, yet it gets a click listener like the widgets;
    // setOnClickListener also marks it clickable.
    target.rlAuthentication = Utils.castView(view, R.id.rl_authentication, "field 'rlAuthentication'", AutoRelativeLayout.class);
    rlAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_auth_read = Utils.findRequiredViewAsType(source, R.id.tv_auth_read, "field 'tv_auth_read'", TextView.class);
    // ctvLottery and the other ctv rows use CommonTextView; castView rejects a plain TextView at
    // these ids.
    view = Utils.findRequiredView(source, R.id.ctv_lottery, "field 'ctvLottery' and method 'onClick'");
    target.ctvLottery = Utils.castView(view, R.id.ctv_lottery, "field 'ctvLottery'", CommonTextView.class);
    ctvLotteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    // tvAdd is checked as an ImageView, as is tvAddWord below; a text widget at either id makes
    // the binding throw.
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", ImageView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvAddWord = Utils.findRequiredViewAsType(source, R.id.tv_add_word, "field 'tvAddWord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_personalCenter, "field 'tvPersonalCenter' and method 'onClick'");
    target.tvPersonalCenter = Utils.castView(view, R.id.tv_personalCenter, "field 'tvPersonalCenter'", TextView.class);
    tvPersonalCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvTask has no listener, while the ctv_task row bound further down does; the two end in
    // separate fields.
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tvTask'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ranking, "field 'tvRanking' and method 'onClick'");
    target.tvRanking = Utils.castView(view, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    tvRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These four TextViews get no listener; the ll_follow, ll_fans, ll_aiyo and ll_article layouts
    // bound below do.
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvAiyo = Utils.findRequiredViewAsType(source, R.id.tv_aiyo, "field 'tvAiyo'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'tvArticle'", TextView.class);
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    // llTop is only stored, not wired to onClick.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'llFollow' and method 'onClick'");
    target.llFollow = Utils.castView(view, R.id.ll_follow, "field 'llFollow'", AutoLinearLayout.class);
    llFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onClick'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", AutoLinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aiyo, "field 'llAiyo' and method 'onClick'");
    target.llAiyo = Utils.castView(view, R.id.ll_aiyo, "field 'llAiyo'", AutoLinearLayout.class);
    llAiyoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_article, "field 'llArticle' and method 'onClick'");
    target.llArticle = Utils.castView(view, R.id.ll_article, "field 'llArticle'", AutoLinearLayout.class);
    llArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // layoutTask is one of 15 views stored without a listener.
    target.layoutTask = Utils.findRequiredViewAsType(source, R.id.layout_task, "field 'layoutTask'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ctv_integral, "field 'ctvIntegral' and method 'onClick'");
    target.ctvIntegral = Utils.castView(view, R.id.ctv_integral, "field 'ctvIntegral'", CommonTextView.class);
    ctvIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The wallet, order and collect rows differ only in id, field and private copy; each needs its
    // own private View field for unbind.
    view = Utils.findRequiredView(source, R.id.ctv_wallet, "field 'ctvWallet' and method 'onClick'");
    target.ctvWallet = Utils.castView(view, R.id.ctv_wallet, "field 'ctvWallet'", CommonTextView.class);
    ctvWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Field ctOrder is read from id ctv_order; the description strings carry the field name, so
    // errors say ctOrder.
    view = Utils.findRequiredView(source, R.id.ctv_order, "field 'ctOrder' and method 'onClick'");
    target.ctOrder = Utils.castView(view, R.id.ctv_order, "field 'ctOrder'", CommonTextView.class);
    ctOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_myCollect, "field 'ctvMyCollect' and method 'onClick'");
    target.ctvMyCollect = Utils.castView(view, R.id.ctv_myCollect, "field 'ctvMyCollect'", CommonTextView.class);
    ctvMyCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_moment, "field 'ctvMoment' and method 'onClick'");
    target.ctvMoment = Utils.castView(view, R.id.ctv_moment, "field 'ctvMoment'", CommonTextView.class);
    ctvMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_contact, "field 'ctvContact' and method 'onClick'");
    target.ctvContact = Utils.castView(view, R.id.ctv_contact, "field 'ctvContact'", CommonTextView.class);
    ctvContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_setting, "field 'ctvSetting' and method 'onClick'");
    target.ctvSetting = Utils.castView(view, R.id.ctv_setting, "field 'ctvSetting'", CommonTextView.class);
    ctvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_sign, "field 'ctvSign' and method 'onClick'");
    target.ctvSign = Utils.castView(view, R.id.ctv_sign, "field 'ctvSign'", CommonTextView.class);
    ctvSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_business_service, "field 'ctvBusinessService' and method 'onClick'");
    target.ctvBusinessService = Utils.castView(view, R.id.ctv_business_service, "field 'ctvBusinessService'", CommonTextView.class);
    ctvBusinessServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_draft, "field 'ctvDraft' and method 'onClick'");
    target.ctvDraft = Utils.castView(view, R.id.ctv_draft, "field 'ctvDraft'", CommonTextView.class);
    ctvDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_scan, "field 'ctvScan' and method 'onClick'");
    target.ctvScan = Utils.castView(view, R.id.ctv_scan, "field 'ctvScan'", CommonTextView.class);
    ctvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_share, "field 'ctvShare' and method 'onClick'");
    target.ctvShare = Utils.castView(view, R.id.ctv_share, "field 'ctvShare'", CommonTextView.class);
    ctvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_task, "field 'ctvTask' and method 'onClick'");
    target.ctvTask = Utils.castView(view, R.id.ctv_task, "field 'ctvTask'", CommonTextView.class);
    ctvTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The 31st and last clickable view; adding another means a new private field, a listener here,
    // and a matching pair of lines in the second pass of unbind.
    view = Utils.findRequiredView(source, R.id.ctv_show_qrcode, "field 'ctvShowQrCode' and method 'onClick'");
    target.ctvShowQrCode = Utils.castView(view, R.id.ctv_show_qrcode, "field 'ctvShowQrCode'", CommonTextView.class);
    ctvShowQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // taskStatus is typed as View like sign_status and is looked up last; a missing id here still
    // throws after all listeners above are attached.
    target.taskStatus = Utils.findRequiredViewAsType(source, R.id.task_status, "field 'taskStatus'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Reads the target once; if a previous unbind already nulled it, this throws
    // IllegalStateException instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field passes means a call that fails midway still counts as
    // unbound.
    this.target = null;

    // First pass: null every fragment field, clickable or not, releasing the fragment's references
    // to views.
    target.iv_message = null;
    target.iv_quick_sign = null;
    target.iv_sign = null;
    target.iv_userLv = null;
    target.ivLevel = null;
    target.iv_lottery = null;
    target.sign_status = null;
    target.ivMineHead = null;
    target.tvLogin = null;
    target.tvUsername = null;
    target.tvDescribe = null;
    target.tvAuthenticationTag = null;
    target.rlAuthentication = null;
    target.tv_auth_read = null;
    target.ctvLottery = null;
    target.tvAdd = null;
    target.tvAddWord = null;
    target.tvPersonalCenter = null;
    target.tvTask = null;
    target.tvRanking = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.tvAiyo = null;
    target.tvArticle = null;
    target.tvAuthentication = null;
    target.llTop = null;
    target.llFollow = null;
    target.llFans = null;
    target.llAiyo = null;
    target.llArticle = null;
    target.layoutTask = null;
    target.ctvIntegral = null;
    target.ctvWallet = null;
    target.ctOrder = null;
    target.ctvMyCollect = null;
    target.ctvMoment = null;
    target.ctvContact = null;
    target.ctvSetting = null;
    target.ctvSign = null;
    target.ctvBusinessService = null;
    target.ctvDraft = null;
    target.ctvScan = null;
    target.ctvShare = null;
    target.ctvTask = null;
    target.ctvShowQrCode = null;
    target.taskStatus = null;

    // Second pass: detach each listener through the private copy, then drop the copy; the
    // listeners capture the fragment, so a view that outlives this binding would otherwise keep
    // the fragment reachable.
    iv_messageView.setOnClickListener(null);
    iv_messageView = null;
    iv_quick_signView.setOnClickListener(null);
    iv_quick_signView = null;
    iv_signView.setOnClickListener(null);
    iv_signView = null;
    iv_lotteryView.setOnClickListener(null);
    iv_lotteryView = null;
    ivMineHeadView.setOnClickListener(null);
    ivMineHeadView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvUsernameView.setOnClickListener(null);
    tvUsernameView = null;
    tvDescribeView.setOnClickListener(null);
    tvDescribeView = null;
    rlAuthenticationView.setOnClickListener(null);
    rlAuthenticationView = null;
    ctvLotteryView.setOnClickListener(null);
    ctvLotteryView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvPersonalCenterView.setOnClickListener(null);
    tvPersonalCenterView = null;
    tvRankingView.setOnClickListener(null);
    tvRankingView = null;
    llFollowView.setOnClickListener(null);
    llFollowView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llAiyoView.setOnClickListener(null);
    llAiyoView = null;
    llArticleView.setOnClickListener(null);
    llArticleView = null;
    ctvIntegralView.setOnClickListener(null);
    ctvIntegralView = null;
    ctvWalletView.setOnClickListener(null);
    ctvWalletView = null;
    ctOrderView.setOnClickListener(null);
    ctOrderView = null;
    ctvMyCollectView.setOnClickListener(null);
    ctvMyCollectView = null;
    ctvMomentView.setOnClickListener(null);
    ctvMomentView = null;
    ctvContactView.setOnClickListener(null);
    ctvContactView = null;
    ctvSettingView.setOnClickListener(null);
    ctvSettingView = null;
    ctvSignView.setOnClickListener(null);
    ctvSignView = null;
    ctvBusinessServiceView.setOnClickListener(null);
    ctvBusinessServiceView = null;
    ctvDraftView.setOnClickListener(null);
    ctvDraftView = null;
    ctvScanView.setOnClickListener(null);
    ctvScanView = null;
    ctvShareView.setOnClickListener(null);
    ctvShareView = null;
    ctvTaskView.setOnClickListener(null);
    ctvTaskView = null;
    // Ends the second pass; its 31 pairs must match the 31 listeners set in the constructor, or a
    // view keeps its listener.
    ctvShowQrCodeView.setOnClickListener(null);
    ctvShowQrCodeView = null;
  }
}
