/*
 * Finds the chat list, the login overlay and the login button of LiveChatFragment in the given
 * view and stores them in the fragment's fields. unbind clears those fields and can run only once.
 */
package com.lantavan.calldragon.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.zhy.autolayout.AutoFrameLayout;

public class LiveChatFragment_ViewBinding implements Unbinder {
  private LiveChatFragment target;

  @UiThread
  public LiveChatFragment_ViewBinding(LiveChatFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has another type, so a
    // layout that drops or retypes one of these views fails here.
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'rvChatList'", RecyclerView.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", AutoFrameLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above.
    this.target = null;

    target.rvChatList = null;
    target.layoutLogin = null;
    target.btnLogin = null;
  }
}
