/*
 * Follow tab of the contacts screen: a sorted, sectioned person list backed by the followed list
 * that ContactManager holds. loadData and the "followed list success" event both refill the local
 * list from ContactManager.getFollowed and refresh the view. Pull-to-refresh and the "follow
 * person success" event only call loadFollowed, so new data appears only once the success event
 * comes back. The shared "contacts list failed" event just stops the spinner. Row rendering adds
 * section headers; the other hooks draw nothing.
 */
package com.zendanix.playgame.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.controller.ContactController;
import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.model.AbsModel;
import basic.common.model.CloudContact;
import basic.common.util.IndexUtils;
import basic.common.widget.fragment.AbsPersonListFragment;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.ContactManager;

import java.util.ArrayList;

/**
 * 关注tab
 */
public class FollowFragment extends AbsPersonListFragment {
    /**
     * Rows on screen; cleared and refilled from ContactManager on every refresh, and sorted in
     * place before each getDataList return.
     */
    private ArrayList<CloudContact> contacts = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initTopbar(Topbar topbar) {
        // Hidden because ContactActivity already shows a top bar above the tab strip.
        topbar.setVisibility(View.GONE);
    }

    @Override
    protected void onItemClick(AbsModel contact) {
        // A row tap opens the person information page for that contact's account id.
        startChat((CloudContact)contact);
    }
    protected void startChat(CloudContact contact) {
        PageRouter.startPersonInformation(activity, contact.getAccountId());
    }

    @Override
    protected ArrayList<CloudContact> getDataList() {
        // Sorts the field in place, so callers of getDataList receive a sorted list.
        onSortData(contacts);
        return contacts;
    }

    @Override
    protected void loadData() {
        // Records an analytics event whenever this tab's data loads.
        TCAgent.onEvent(activity, "");
        getAdapter().setVisibility(View.VISIBLE);
        // Letters come from contacts before refreshContacts refills it, so they match the previous
        // contents (an empty list the first time).
        getAdapter().setData(null, IndexUtils.getIndexLetters(contacts));
        refreshContacts();
    }

    @Override
    public void registerComponent() {
        eventBus.register(this);
    }

    private void refreshContacts() {
        // Ends any refresh animation before cached data replaces the list.
        springView.finishRefresh();
        contacts.clear();
        contacts.addAll(ContactManager.getInstance().getFollowed());
        refreshList();
        // The cached followed list is shown first, then ContactManager is asked to fetch it if it
        // holds none.
        ContactManager.getInstance().refreshFollowedIfEmpty();
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(Intent intent) {
        // A null intent is ignored; the three action checks below are independent if statements,
        // not else-if.
        if (intent == null) {
            return;
        }
        // A new follow changes the followed list, so it is reloaded. Exceptions are swallowed so
        // the checks below still run.
        if ("com.zendanix.playgame.action.update.follow.person.success".equals(intent.getAction())) {
            try {
                ContactManager.getInstance().loadFollowed();
            } catch (Exception e) {

            }
        }
        // springView may be null if an event arrives before initView has run, hence the check.
        if ("com.zendanix.playgame.action.update.followed.list.success".equals(intent.getAction())) {
            if (springView != null) {
                springView.finishRefresh();
            }
            contacts.clear();
            contacts.addAll(ContactManager.getInstance().getFollowed());
            refreshList();
        }
        // On the shared failure action only the spinner stops, and the old list stays visible.
        if ("com.zendanix.playgame.action.update.contacts.list.failed".equals(intent.getAction())) {
            if (springView != null) {
                springView.finishRefresh();
            }
        }
    }

    @Override
    public boolean onFillingSection(BaseViewHolder helper, Object person, Object item, TextView tvSection) {
        return fillSection(helper, (CloudContact) person, (CloudContact) item, tvSection);
    }

    @Override
    public boolean onFillingName(BaseViewHolder helper, Object person, TextView tvName) {
        return fillName(helper, (CloudContact) person, tvName);
    }

    @Override
    public boolean onFillingNameTailImg(BaseViewHolder helper, Object person, ImageView imgTailName) {
        return fillNameTailImg(helper, (CloudContact) person, imgTailName);
    }

    @Override
    public boolean onFillingLeftCheckBox(BaseViewHolder helper, Object person, CheckBox leftCheckBox) {
        return fillLeftCheckBox(helper, (CloudContact) person, leftCheckBox);
    }

    @Override
    public boolean onFillingLogo(BaseViewHolder helper, Object contact, LXContactLogo imgLogo) {
        return fillLogo(helper, (CloudContact) contact, imgLogo);
    }

    /**
     * Shows the header at position 0, or when person's top char differs from item's. For example,
     * item 'B' and person 'C' at position 2 show "C", while two 'B' entries hide it. Returns true.
     */
    public boolean fillSection(BaseViewHolder helper, CloudContact person, CloudContact item, TextView tvSection) {
        tvSection.setVisibility(View.VISIBLE);
        if (helper.getPosition() != 0 && item.getTopChar() == person.getTopChar()) {
            tvSection.setVisibility(View.GONE);
        } else {
            tvSection.setText(person.getTopChar() + "");
        }
        return true;
    }

    /**
     * This hook and the three after it fill nothing and return false.
     */
    public boolean fillName(BaseViewHolder helper, CloudContact person, TextView tvName) {
        return false;
    }

    public boolean fillNameTailImg(BaseViewHolder helper, CloudContact person, ImageView imgTailName) {
        return false;
    }

    public boolean fillLeftCheckBox(BaseViewHolder helper, CloudContact person, CheckBox leftCheckBox) {
        return false;
    }

    public boolean fillLogo(BaseViewHolder helper, CloudContact contact, LXContactLogo imgLogo) {
        return false;
    }

    @Override
    public boolean onSortData(ArrayList contacts) {
        // Always sorts the field via ContactController, whatever list is passed, and returns
        // false.
        ContactController.sortContacts(this.contacts);
        return false;
    }

    @Override
    protected void initView(View view) {
        // The base initView runs first because it provides springView, which is configured below.
        super.initView(view);
        springView.setHeader(new PullRefreshHeader(activity));
        springView.setListener(new SpringView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh triggers loadFollowed; the list and the spinner update when the
                // matching event arrives.
                ContactManager.getInstance().loadFollowed();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }
}
