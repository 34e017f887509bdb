/*
 * Wires the views of MissionFragment's layout to the fragment's fields and sends clicks on four of
 * them to its onViewClicked method. The constructor looks up each view by id in the source view
 * and casts it. If a view is absent or has the wrong type, it fails with the quoted field
 * description. The four clickable views are also kept in private fields. This lets unbind detach
 * their listeners as well as clear every fragment field it set, and unbind may run only once per
 * binding.
 */
package com.zendanix.playgame.ui.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.library.recyclerview.SpringView;
import basic.common.widget.view.NoticeView;
import basic.common.widget.view.Topbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendanix.playgame.R;
import com.youth.banner.Banner;

public class MissionFragment_ViewBinding implements Unbinder {
  private MissionFragment target;

  /**
   * Kept only so unbind can remove the click listener. The other three View fields below serve the
   * same purpose.
   */
  private View viewSignIn;

  private View viewEmpty;

  private View viewLotteryProgress;

  private View viewLuckyCard;

  /**
   * Must run on the UI thread. Each required lookup throws if the layout lacks the id, so a layout
   * change that drops a view fails here, not later as a null field in the fragment.
   */
  @UiThread
  public MissionFragment_ViewBinding(final MissionFragment target, View source) {
    this.target = target;

    View view;
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.notice_view, "field 'noticeView'", NoticeView.class);
    // Looked up untyped first, so the same View can be cast into the field and also given a
    // listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_sign_in, "field 'llSignIn' and method 'onViewClicked'");
    target.llSignIn = Utils.castView(view, R.id.ll_sign_in, "field 'llSignIn'", LinearLayout.class);
    viewSignIn = view;
    // All four listeners forward to the same onViewClicked, so the fragment must tell them apart
    // by the clicked view's id. The debouncing base class drops repeated clicks that arrive before
    // its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMission = Utils.findRequiredViewAsType(source, R.id.rv_mission, "field 'rvMission'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SpringView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Topbar.class);
    target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rv_daily, "field 'rvDaily'", RecyclerView.class);
    target.llMission = Utils.findRequiredViewAsType(source, R.id.ll_mission, "field 'llMission'", LinearLayout.class);
    target.llDaily = Utils.findRequiredViewAsType(source, R.id.ll_daily, "field 'llDaily'", LinearLayout.class);
    target.ivTreasureBox = Utils.findRequiredViewAsType(source, R.id.ll_treasure_box, "field 'ivTreasureBox'", ImageView.class);
    target.tvSignedDay = Utils.findRequiredViewAsType(source, R.id.tv_signed_day, "field 'tvSignedDay'", TextView.class);
    target.tvSignTotal = Utils.findRequiredViewAsType(source, R.id.ll_sign_total, "field 'tvSignTotal'", LinearLayout.class);
    // emptyView is stored as a plain View, so unlike the other clickable views it needs no cast.
    view = Utils.findRequiredView(source, R.id.view_empty, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = view;
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvMission = Utils.findRequiredViewAsType(source, R.id.cv_mission, "field 'cvMission'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ll_lottery_progress, "field 'llLotteryProgress' and method 'onViewClicked'");
    target.llLotteryProgress = Utils.castView(view, R.id.ll_lottery_progress, "field 'llLotteryProgress'", LinearLayout.class);
    viewLotteryProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rvActivity'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_lucky_card, "field 'ivLuckyCard' and method 'onViewClicked'");
    target.ivLuckyCard = Utils.castView(view, R.id.iv_lucky_card, "field 'ivLuckyCard'", ImageView.class);
    viewLuckyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", RelativeLayout.class);
    target.tvProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_progress_num, "field 'tvProgressNum'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivLottery = Utils.findRequiredViewAsType(source, R.id.iv_lottery, "field 'ivLottery'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before the fields are nulled, so a second unbind throws instead of
    // touching the fragment again.
    MissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeView = null;
    target.llSignIn = null;
    target.rvMission = null;
    target.srl = null;
    target.topbar = null;
    target.rvDaily = null;
    target.llMission = null;
    target.llDaily = null;
    target.ivTreasureBox = null;
    target.tvSignedDay = null;
    target.tvSignTotal = null;
    target.emptyView = null;
    target.cvMission = null;
    target.llLotteryProgress = null;
    target.banner = null;
    target.rvActivity = null;
    target.ivLuckyCard = null;
    target.bannerContainer = null;
    target.tvProgressNum = null;
    target.progressBar = null;
    target.ivLottery = null;

    // Listeners are removed through the saved views, because the fragment's own fields were nulled
    // just above. Without this, the views would keep the fragment reachable through the anonymous
    // listeners.
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
    viewLotteryProgress.setOnClickListener(null);
    viewLotteryProgress = null;
    viewLuckyCard.setOnClickListener(null);
    viewLuckyCard = null;
  }
}
