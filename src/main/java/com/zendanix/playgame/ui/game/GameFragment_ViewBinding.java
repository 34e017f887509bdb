package com.zendanix.playgame.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import basic.common.library.recyclerview.SpringView;
import basic.common.widget.image.CusLoadingImageView;
import basic.common.widget.view.NoticeView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.youth.banner.Banner;
import com.zendanix.playgame.R;

/**
 * Binds the views of GameFragment's layout into its fields; unbind() undoes it.
 */
public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    target.mLoading = Utils.findRequiredViewAsType(source, R.id.mLoading, "field 'mLoading'", CusLoadingImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SpringView.class);
    target.rvBoutique = Utils.findRequiredViewAsType(source, R.id.rv_boutique, "field 'rvBoutique'", RecyclerView.class);
    target.rvNewest = Utils.findRequiredViewAsType(source, R.id.rv_newest, "field 'rvNewest'", RecyclerView.class);
    target.rvPicker = Utils.findRequiredViewAsType(source, R.id.rv_picker, "field 'rvPicker'", RecyclerView.class);
    target.rvDeveloper = Utils.findRequiredViewAsType(source, R.id.rv_developer, "field 'rvDeveloper'", RecyclerView.class);
    target.llDeveloper = Utils.findRequiredViewAsType(source, R.id.ll_developer, "field 'llDeveloper'", LinearLayout.class);
    target.rvUnreviewed = Utils.findRequiredViewAsType(source, R.id.rv_unreviewed, "field 'rvUnreviewed'", RecyclerView.class);
    target.llUnreviewed = Utils.findRequiredViewAsType(source, R.id.ll_unreviewed, "field 'llUnreviewed'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.footerView = Utils.findRequiredViewAsType(source, R.id.footer_view, "field 'footerView'", RelativeLayout.class);
    target.llNoticeView = Utils.findRequiredViewAsType(source, R.id.ll_notice_view, "field 'llNoticeView'", LinearLayout.class);
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.notice_view, "field 'noticeView'", NoticeView.class);
    target.tvNewest = Utils.findRequiredViewAsType(source, R.id.tv_newest, "field 'tvNewest'", TextView.class);
    target.tvBoutique = Utils.findRequiredViewAsType(source, R.id.tv_boutique, "field 'tvBoutique'", TextView.class);
    target.tvDeveloper = Utils.findRequiredViewAsType(source, R.id.tv_developer, "field 'tvDeveloper'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoading = null;
    target.swipeRefreshLayout = null;
    target.rvBoutique = null;
    target.rvNewest = null;
    target.rvPicker = null;
    target.rvDeveloper = null;
    target.llDeveloper = null;
    target.rvUnreviewed = null;
    target.llUnreviewed = null;
    target.banner = null;
    target.footerView = null;
    target.llNoticeView = null;
    target.noticeView = null;
    target.tvNewest = null;
    target.tvBoutique = null;
    target.tvDeveloper = null;
  }
}
