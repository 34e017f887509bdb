/*
 * Binds the activity's topbar and WebView fields to views found by id in the source view, and
 * nulls them on unbind. findRequiredViewAsType fails if a view is missing or has another type.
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

public class DailyWelfareActivity_ViewBinding implements Unbinder {
  private DailyWelfareActivity target;

  @UiThread
  public DailyWelfareActivity_ViewBinding(DailyWelfareActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Topbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyWelfareActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.mWebView = null;
  }
}
