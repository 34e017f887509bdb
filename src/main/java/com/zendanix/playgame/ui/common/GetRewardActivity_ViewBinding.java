package com.zendanix.playgame.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zendanix.playgame.R;

/**
 * Binds the views of GetRewardActivity's layout into its fields and wires its click listeners; unbind() undoes both.
 */
public class GetRewardActivity_ViewBinding implements Unbinder {
  private GetRewardActivity target;

  private View viewTvGet30;
  private View viewTvGetMore;
  private View viewIvDel;
  private View viewLlLotteryProgress;

  @UiThread
  public GetRewardActivity_ViewBinding(final GetRewardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_30, "field 'tvGet30' and method 'onViewClicked'");
    target.tvGet30 = Utils.castView(view, R.id.tv_get_30, "field 'tvGet30'", TextView.class);
    viewTvGet30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_more, "field 'tvGetMore' and method 'onViewClicked'");
    target.tvGetMore = Utils.castView(view, R.id.tv_get_more, "field 'tvGetMore'", TextView.class);
    viewTvGetMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onViewClicked'");
    viewIvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lottery_progress, "method 'onViewClicked'");
    viewLlLotteryProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalGold = Utils.findRequiredViewAsType(source, R.id.tv_total_gold, "field 'tvTotalGold'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_goldNum, "field 'tvGoldNum'", TextView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", FrameLayout.class);
    target.recommendLayout = Utils.findRequiredView(source, R.id.recommend_layout, "field 'recommendLayout'");
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.tvProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_progress_num, "field 'tvProgressNum'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetRewardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalGold = null;
    target.tvTotalMoney = null;
    target.tvGetMore = null;
    target.tvGoldNum = null;
    target.tvGet30 = null;
    target.bannerContainer = null;
    target.recommendLayout = null;
    target.rvRecommend = null;
    target.tvProgressNum = null;
    target.progressBar = null;
    target.tvTitle = null;

    viewTvGet30.setOnClickListener(null);
    viewTvGet30 = null;

    viewTvGetMore.setOnClickListener(null);
    viewTvGetMore = null;

    viewIvDel.setOnClickListener(null);
    viewIvDel = null;

    viewLlLotteryProgress.setOnClickListener(null);
    viewLlLotteryProgress = null;
  }
}
