/*
 * Binds WithdrawRewardLotteryActivity's topbar and web view fields from its layout, and throws if
 * either id is missing or has the wrong type. unbind clears both fields and the stored target, and
 * a second call throws.
 */
package com.zendanix.playgame.ui.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import basic.common.widget.view.Topbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.zendanix.playgame.R;

public class WithdrawRewardLotteryActivity_ViewBinding implements Unbinder {
  private WithdrawRewardLotteryActivity target;

  @UiThread
  public WithdrawRewardLotteryActivity_ViewBinding(WithdrawRewardLotteryActivity target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Topbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawRewardLotteryActivity target = this.target;
    // Clearing target first is what makes a repeated unbind fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.mWebView = null;
  }
}
