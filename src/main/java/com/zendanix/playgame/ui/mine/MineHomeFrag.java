package com.zendanix.playgame.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import basic.common.widget.application.LXApplication;
import basic.common.widget.view.DrawerLayoutInformationView;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.BannerManager;
import com.zendanix.playgame.ui.user.InvitationCodeAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Mine tab. Its content is DrawerLayoutInformationView, which builds and routes itself; this
 * fragment feeds it the account and banners whenever the tab shows or the account changes.
 */
public class MineHomeFrag extends Fragment {

    private DrawerLayoutInformationView infoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_home, container, false);
        infoView = (DrawerLayoutInformationView) view.findViewById(R.id.mine_info_view);
        // The panel shows the invite-code entry (new users without an inviter) but binds no tap.
        infoView.getTv_invite_code().setOnClickListener(v ->
                PageRouter.startActivity(getActivity(), new Intent(getActivity(), InvitationCodeAct.class)));
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tabs are hidden and shown rather than resumed.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * BannerManager hands back the banners loaded so far and loads them again; the reload shows when
     * it ends ("update.banners").
     */
    private void refresh() {
        if (infoView == null) {
            return;
        }
        infoView.setContact(LXApplication.getInstance().getContact2());
        infoView.setBannerList(BannerManager.getInstance().getBanners());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        infoView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (intent == null || infoView == null) {
            return;
        }
        String action = intent.getAction();
        // Posted after every account save (profile, gold, today's time, invite code).
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)
                || "com.zendanix.playgame.action.invite.code.success".equals(action)) {
            infoView.setContact(LXApplication.getInstance().getContact2());
        }
        if ("com.zendanix.playgame.action.update.banners".equals(action)) {
            infoView.setBannerList(BannerManager.getInstance().getLoadedBanners());
        }
        if ("com.zendanix.playgame.action.messge.gold.num".equals(action)) {
            infoView.refreshTaskBadge();
        }
    }
}
