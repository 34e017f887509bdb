package com.zendanix.playgame.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CustomCircleProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.zendanix.playgame.R;

/**
 * Works like the H5 binding but without the two loading views. It fills GameWebViewJsActivity's
 * fields from the source view, sends four views' clicks to onViewClicked, and unbind reverses this
 * once.
 */
public class GameWebViewJsActivity_ViewBinding implements Unbinder {
  private GameWebViewJsActivity target;

  /**
   * Kept so unbind can still clear the listeners after the target's fields are nulled.
   */
  private View btnConsoleView;

  private View btnClearView;

  private View menuView;

  private View closeView;

  /**
   * Marked for the UI thread because it reads the view tree and installs click listeners.
   */
  @UiThread
  public GameWebViewJsActivity_ViewBinding(GameWebViewJsActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", CustomCircleProgressBar.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.insertAdRoot = Utils.findRequiredViewAsType(source, R.id.native_insert_ad_root, "field 'insertAdRoot'", FrameLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ci_icon, "field 'ivIcon'", CircularImage.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_vConsole, "field 'btnConsole' and method 'onViewClicked'");
    target.btnConsole = Utils.castView(view, R.id.btn_vConsole, "field 'btnConsole'", Button.class);
    btnConsoleView = view;
    // Butterknife's DebouncingOnClickListener drops clicks that come in quick succession, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlLog = Utils.findRequiredViewAsType(source, R.id.rl_log, "field 'rlLog'", RelativeLayout.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_game_menu, "field 'llMenu' and method 'onViewClicked'");
    target.llMenu = Utils.castView(view, R.id.ll_game_menu, "field 'llMenu'", LinearLayout.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_game_close, "field 'llClose' and method 'onViewClicked'");
    target.llClose = Utils.castView(view, R.id.ll_game_close, "field 'llClose'", LinearLayout.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlReward = Utils.findRequiredViewAsType(source, R.id.rl_reward, "field 'rlReward'", RelativeLayout.class);
    target.progressReward = Utils.findRequiredViewAsType(source, R.id.progress_reward, "field 'progressReward'", CustomCircleProgressBar.class);
    target.ivTimerReward = Utils.findRequiredViewAsType(source, R.id.iv_timer_reward, "field 'ivTimerReward'", ImageView.class);
    target.tvTimerReward = Utils.findRequiredViewAsType(source, R.id.tv_timer_reward, "field 'tvTimerReward'", TextView.class);
    target.tvRewardNum = Utils.findRequiredViewAsType(source, R.id.tv_reward_num, "field 'tvRewardNum'", TextView.class);
    target.rlRewardNum = Utils.findRequiredViewAsType(source, R.id.rl_reward_num, "field 'rlRewardNum'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameWebViewJsActivity target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
    target.rlBg = null;
    target.insertAdRoot = null;
    target.ivBg = null;
    target.ivIcon = null;
    target.tvProgress = null;
    target.mBannerContainer = null;
    target.btnConsole = null;
    target.rlLog = null;
    target.tvLog = null;
    target.btnClear = null;
    target.llMenu = null;
    target.llClose = null;
    target.rlReward = null;
    target.progressReward = null;
    target.ivTimerReward = null;
    target.tvTimerReward = null;
    target.tvRewardNum = null;
    target.rlRewardNum = null;

    // The stored views are still reachable through these private fields even though the target's
    // own fields were nulled above.
    btnConsoleView.setOnClickListener(null);
    btnConsoleView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
