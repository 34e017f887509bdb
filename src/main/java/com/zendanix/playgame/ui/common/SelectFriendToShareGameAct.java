/*
 * Lists followed contacts from ContactManager, sorted by ContactController, with letter sections
 * and a side index. Tapping a row or an avatar shares the game from the "gameData" extra with that
 * contact: it stores and reports the share through UserModel and ShareReporter, sends a C2C
 * game-share IM message, and closes. The list is kept current through eventBus Intent events: a
 * follow success triggers a reload, a followed-list success replaces the rows, and a contacts-list
 * failure only ends the pull-to-refresh. Pull-to-refresh also calls loadFollowed.
 */
package com.zendanix.playgame.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.controller.ContactController;
import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.model.CloudContact;
import basic.common.share.ShareReporter;
import basic.common.util.IndexUtils;
import basic.common.widget.activity.AbsPersonListActivity;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMConversationType;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.chat.ImMessageSender;
import com.zendanix.playgame.misc.ContactManager;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.manager.UserModel;
import com.zendanix.playgame.ui.message.AddContactActivity;

import java.util.ArrayList;

/**
 * @description: 选择分享对象
 */

public class SelectFriendToShareGameAct extends AbsPersonListActivity<CloudContact> {

    /**
     * Replaced wholesale from ContactManager.getFollowed() on create and on each followed-list
     * success event.
     */
    private ArrayList<CloudContact> contacts;
    private RecommendGame recommendGame;
    /**
     * Read from the "shareActionType" extra, defaulting to 0, and passed to UserModel.setShare.
     */
    private int shareActionType;

    public SelectFriendToShareGameAct() {
        contacts = new ArrayList();
    }

    /**
     * The eventBus delivers posted Intents to onEventMainThread while the activity is registered.
     */
    public void registerComponent() {
        this.eventBus.register(this);
    }

    public void unRegisterComponet() {
        this.eventBus.unregister(this);
    }

    /**
     * Dispatches on the Intent action; each action string is tested independently, so the checks
     * do not short-circuit one another.
     */
    public void onEventMainThread(Intent event) {
        if (event == null) {
            return;
        }

        if ("com.zendanix.playgame.action.update.follow.person.success".equals(event.getAction())) {
            try {
                // Any exception from the reload is swallowed, so the remaining action checks still
                // run.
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
        topbar.setTitle("分享");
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

        recommendGame = (RecommendGame) getIntent().getSerializableExtra("gameData");
        shareActionType = getIntent().getIntExtra("shareActionType", 0);
        // finish() does not return from onCreate, so bindViews still runs when the game is
        // missing.
        if (recommendGame == null) {
            showToast("游戏参数异常");
            finish();
        }

        bindViews();
    }

    /**
     * Shows the cached followed list right away, then asks ContactManager to refresh it when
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
        // Pull-down reloads the followed list; load-more does nothing.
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

        // The incoming view is ignored and replaced by an inflated layout whose add-friend link
        // opens AddContactActivity.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_public_empty_view_share_friend, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_add_friend);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddContactActivity.class);
                PageRouter.startActivity(activity, intent);
            }
        });

        super.setEmptyView(view);
    }

    protected void onItemClicked(CloudContact contact) {
        // setShare must run before reportShare, because the report reads the values back through
        // UserModel's getters.
        UserModel.setShare(shareActionType, recommendGame.getId(), 1, contact.getAccountId(), 1);
        ShareReporter.reportShare(UserModel.getShareFlag(), UserModel.getShareGameId(), UserModel.getPlatform(), UserModel.getSharetoUid(), UserModel.getPlatformMethod());
        ImMessageSender.sendGameShareMessage(contact, recommendGame, TIMConversationType.C2C);
        showToast("分享成功");
        finish();
    }

    protected ArrayList<CloudContact> getDataList() {
        onSortData(contacts);
        return contacts;
    }

    protected void initContentViews() {
        getSideBar().setVisibility(View.VISIBLE);
        // The side index is built once from contacts at content setup.
        getSideBar().setIndexLetters(null, IndexUtils.buildIndex(contacts));
    }

    @Override
    public boolean onFillingLogo(BaseViewHolder holder, CloudContact contact, LXContactLogo logoView) {


        // The avatar tap does the same share-and-close as a row tap.
        logoView.setmClickListener(new LXContactLogo.LogoClickListener() {
            @Override
            public void onClick() {
                onItemClicked(contact);
            }
        });
        return false;
    }

    public boolean onFillingSection(BaseViewHolder holder, CloudContact contact, CloudContact previousContact, TextView sectionView) {
        sectionView.setVisibility(View.VISIBLE);
        // Relies on sorted order: for A, A, B the headers show A, hide, then show B, and row 0
        // always shows its letter.
        if (holder.getPosition() != 0 && previousContact.getTopChar() == contact.getTopChar()) {
            sectionView.setVisibility(View.GONE);
        } else {
            sectionView.setText(contact.getTopChar() + "");
        }

        return true;
    }

    public boolean onSortData(ArrayList<CloudContact> data) {
        // Sorts the contacts field; the data parameter is not used.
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
