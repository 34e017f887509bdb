/*
 * Lists followed contacts from ContactManager, sorted by ContactController, with letter section
 * headers and a side index. Tapping a row or an avatar opens a C2C chat with that contact through
 * PageRouter. The list refreshes through eventBus Intent events and pull-to-refresh: a follow
 * success calls loadFollowed, a followed-list success reloads the rows, and a failure only ends
 * the refresh animation.
 */
package com.zendanix.playgame.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.controller.ContactController;
import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.model.CloudContact;
import basic.common.util.IndexUtils;
import basic.common.widget.activity.AbsPersonListActivity;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMConversationType;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.ContactManager;

import java.util.ArrayList;

/**
 * @description: 选择好友发起聊天
 */

public class SelectFriendToTalkAct extends AbsPersonListActivity<CloudContact> {

    /**
     * Replaced from ContactManager.getFollowed() on create and on each followed-list success
     * event.
     */
    private ArrayList<CloudContact> contacts = new ArrayList();

    /**
     * Read from the "showAccountId" extra, and -1 when absent.
     */
    private long accountId;

    public SelectFriendToTalkAct() {
    }

    public void registerComponent() {
        this.eventBus.register(this);
    }

    public void unRegisterComponet() {
        this.eventBus.unregister(this);
    }

    /**
     * Each action string is tested on its own, so one event can match only the check for its own
     * action.
     */
    public void onEventMainThread(Intent event) {
        if (event == null) {
            return;
        }
        if ("com.zendanix.playgame.action.update.follow.person.success".equals(event.getAction())) {
            try {
                // Exceptions from the reload are swallowed, so the later checks still run.
                ContactManager.getInstance().loadFollowed();
            } catch (Exception e) {

            }
        }

        if ("com.zendanix.playgame.action.update.followed.list.success".equals(event.getAction())) {
            // springView may not exist yet, so the refresh animation is only ended when it is
            // present.
            if (springView != null) {
                springView.finishRefresh();
            }

            contacts.clear();
            contacts.addAll(ContactManager.getInstance().getFollowed());
            refreshList();
        }
        if ("com.zendanix.playgame.action.update.contacts.list.failed".equals(event.getAction())) {
            if (springView != null) {
                springView.finishRefresh();
            }
        }
    }

    protected void setupTopbar(Topbar topbar) {
        topbar.setTitle("发起聊天");
        topbar.setmListener(new Topbar.TopbarListener() {
            public void onRightAreaTextBtnClick(View rightAreaTextBtn) {
            }

            public void onCenterAreaClick(View centerArea) {
            }

            public void onLeftAreaImageBtnClick(View leftAreaImageBtn) {
                inputMethodManager.hideSoftInputFromWindow(viewFinder.findView(9002).getWindowToken(), 0);
                finish();
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the list infrastructure exists before bindViews refreshes
        // it.
        accountId = getIntent().getLongExtra("showAccountId", -1L);
        bindViews();
    }

    /**
     * Shows the cached followed contacts at once, then asks ContactManager to refresh them when
     * empty.
     */
    private void bindViews() {
        contacts.clear();
        contacts.addAll(ContactManager.getInstance().getFollowed());
        refreshList();

        ContactManager.getInstance().refreshFollowedIfEmpty();
    }

    protected void initRecyclerView() {
        super.initRecyclerView();
        // Pull-down reloads the followed list; load-more is a no-op.
        springView.setHeader(new PullRefreshHeader(this));
        springView.setListener(new SpringView.OnRefreshListener() {
            public void onRefresh() {
                ContactManager.getInstance().loadFollowed();
            }

            public void onLoadMore() {
            }
        });
    }

    protected void setEmptyView(View view) {
        super.setEmptyView(view);
    }

    protected void onItemClicked(CloudContact contact) {
        // Opens the C2C chat and leaves this activity open underneath.
        PageRouter.startChatCoverDetail(activity,contact.getAccountId(),TIMConversationType.C2C);
    }

    protected ArrayList<CloudContact> getDataList() {
        onSortData(contacts);
        return contacts;
    }

    protected void initContentViews() {
        getSideBar().setVisibility(View.VISIBLE);
        // The side index is built once from the contacts present at content setup.
        getSideBar().setIndexLetters(null, IndexUtils.buildIndex(contacts));
    }

    @Override
    public boolean onFillingLogo(BaseViewHolder holder, CloudContact contact, LXContactLogo logoView) {


        // The avatar tap opens the same chat as a row tap.
        logoView.setmClickListener(new LXContactLogo.LogoClickListener() {
            @Override
            public void onClick() {
                PageRouter.startChatCoverDetail(activity,contact.getAccountId(),TIMConversationType.C2C);
            }
        });
        return false;
    }

    public boolean onFillingSection(BaseViewHolder holder, CloudContact contact, CloudContact previousContact, TextView sectionView) {
        sectionView.setVisibility(View.VISIBLE);
        // Expects sorted rows: for A, A, B the headers show A, hide, then show B, and row 0 always
        // shows its letter.
        if (holder.getPosition() != 0 && previousContact.getTopChar() == contact.getTopChar()) {
            sectionView.setVisibility(View.GONE);
        } else {
            sectionView.setText(contact.getTopChar() + "");
        }
        return true;
    }

    public boolean onSortData(ArrayList<CloudContact> data) {
        // Sorts the contacts field in place; the data parameter is ignored.
        ContactController.sortContacts(contacts);
        return false;
    }

    public boolean onFillingLeftCheckBox(BaseViewHolder holder, CloudContact t, CheckBox checkBox) {
        return false;
    }

    @Override
    public boolean onFillingLogoBottomIcon(BaseViewHolder baseViewHolder, CloudContact t, ImageView iconView) {
        return false;
    }

    public boolean onFillingName(BaseViewHolder holder, CloudContact t, TextView nameView) {
        return false;
    }

    public boolean onFillingNameTailImg(BaseViewHolder holder, CloudContact t, ImageView iconView) {
        return false;
    }
}
