/*
 * Shows the user's friends as a sorted, letter-indexed contact list with a pull-to-refresh header.
 * When there are fewer than five friends, it appends a footer of up to five recommended people.
 * Friend data comes from ContactManager: loadData copies its current friends into friendList, and
 * broadcasts handled in onEventMainThread later replace that copy and redraw the list.
 * Recommendations are fetched with AppApi.getRecommendList into recommendData, which the recommend
 * adapter reads directly, so the list is changed in place and then notified. initRecommendView
 * must run before updateFooterVisibility and the recommendation callbacks, because they use the
 * views it creates.
 */
package com.zendanix.playgame.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.controller.ContactController;
import basic.common.http.HttpCallback;
import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.model.AbsModel;
import basic.common.model.CloudContact;
import basic.common.util.IndexUtils;
import basic.common.widget.fragment.AbsPersonListFragment;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMConversationType;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.RecommendPersonListAdapter;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.chat.ImMessageSender;
import com.zendanix.playgame.misc.ContactManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsFragment extends AbsPersonListFragment {

    private RecyclerView recommendList;
    private TextView recommendTitle;
    private LinearLayout footerLayout;
    private View recommendView;
    private RecommendPersonListAdapter recommendAdapter;

    /**
     * The fragment's own copy of ContactManager's friends. It is the same instance throughout,
     * cleared and refilled on each reload. getDataList sorts it and hands it to the base list, and
     * its size decides whether the footer is shown.
     */
    private ArrayList<CloudContact> friendList = new ArrayList<>();
    /**
     * Shared by reference with RecommendPersonListAdapter, so it is cleared and refilled rather
     * than replaced. It holds at most five contacts, because parseRecommendList caps what it
     * returns.
     */
    private List<CloudContact> recommendData = new ArrayList<>();

    @Override
    public void registerEventBus() {
        eventBus.register(this);
    }

    @Override
    public void unregisterEventBus() {
        eventBus.unregister(this);
    }

    /**
     * Reacts to three actions. A follow change reloads friends and refetches recommendations. A
     * friend-list success copies the new friends, redraws and rechecks the footer. A failed
     * contacts load only ends the refresh spinner. Exceptions in the follow branch are swallowed.
     */
    @Override
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }

        if ("com.zendanix.playgame.action.update.follow.person.success".equals(intent.getAction())) {
            try {
                ContactManager.getInstance().loadFriends();
                loadRecommendList();
            } catch (Exception e) {

            }
        }

        if ("com.zendanix.playgame.action.update.friends.list.success".equals(intent.getAction())) {
            // springView can still be null if an event arrives before the view is built, so the
            // refresh is only stopped when it exists.
            if (springView != null) {
                springView.stopRefresh();
            }
            friendList.clear();
            friendList.addAll(ContactManager.getInstance().getFriends());
            refreshList();
            updateFooterVisibility();
        }
        if ("com.zendanix.playgame.action.update.contacts.list.failed".equals(intent.getAction())) {
            if (springView != null) {
                springView.stopRefresh();
            }
        }

    }

    @Override
    protected void initArguments(Bundle zArguments) {

    }

    @Override
    protected void initTopbar(Topbar topbar) {
        topbar.setVisibility(View.GONE);
    }

    /**
     * Pulling springView asks ContactManager to reload friends; load-more does nothing here.
     */
    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        springView.setHeader(new PullRefreshHeader(context));
        springView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ContactManager.getInstance().loadFriends();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void onInitListener(View view) {

    }

    /**
     * Sorts friendList in place on each call, so the base list always receives it in contact
     * order.
     */
    @Override
    protected ArrayList<CloudContact> getDataList() {
        onSortData(friendList);
        return friendList;
    }

    @Override
    protected void loadData() {
        TCAgent.onEvent(context, "通讯录_好友页面_展示次数");
        getListView().setVisibility(View.VISIBLE);
        // 创建索引
        getListView().setIndexData(null, IndexUtils.buildIndex(friendList));
        // 初始化推荐人列表
        initRecommendView();
        updateFooterVisibility();

        reloadFriendList();
        loadRecommendList();
    }

    /**
     * Shows whatever friends ContactManager already holds, then asks it to refresh when that set
     * is empty.
     */
    private void reloadFriendList() {
        springView.stopRefresh();
        friendList.clear();
        friendList.addAll(ContactManager.getInstance().getFriends());
        refreshList();
        updateFooterVisibility();
        ContactManager.getInstance().refreshFriendsIfEmpty();
    }

    @Override
    protected void openProfile(AbsModel obj) {
        openProfile((CloudContact) obj);
    }

    protected void openProfile(CloudContact contact) {
        PageRouter.startPersonInformation(context, contact.getAccountId());
    }

    // 获取推荐人列表
    private void loadRecommendList() {
        // Both outcomes stop the refresh spinner. On success the parsed contacts replace
        // recommendData, and the section is shown or hidden by whether any came back. A null
        // response leaves the previous recommendations untouched, and exceptions here are only
        // printed.
        AppApi.getRecommendList(new HttpCallback() {
            @Override
            public void onSuccess(Object ref, JSONObject response) {
                springView.stopRefresh();
                if (response == null) {
                    return;
                }
                try {
                    recommendData.clear();
                    ArrayList<CloudContact> list = parseRecommendList(response);
                    recommendData.addAll(list);
                    setupRecommendAdapter();
                    updateRecommendVisibility();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object ref, String error) {
                springView.stopRefresh();
                showToast(error);
            }
        });
    }

    /**
     * Reads response.msg.list and keeps only the first five entries: the i > 4 check stops the
     * loop at index 5, so a list of 8 yields indices 0 to 4. A missing "msg" object makes
     * optJSONObject return null, and the resulting exception is caught and returns an empty list,
     * as does any malformed entry.
     */
    private ArrayList<CloudContact> parseRecommendList(JSONObject response) {
        ArrayList<CloudContact> list = new ArrayList<>();
        if (response == null) {
            return list;
        }
        try {
            JSONArray msg = response
                    .optJSONObject("msg")
                    .optJSONArray("list");

            if ((msg != null) && (msg.length() > 0)) {
                for (int i = 0; i < msg.length(); i++) {
                    if (i > 4) {
                        break;
                    }
                    JSONObject contact = msg.getJSONObject(i);
                    list.add(new CloudContact(contact));
                }
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * Inflates the footer that holds the recommend title and list. Nested scrolling is turned off
     * so the outer friend list does the scrolling.
     */
    private void initRecommendView() {
        recommendView = LayoutInflater.from(context).inflate(R.layout.view_message_recommend_person_list, null);
        footerLayout = (LinearLayout) recommendView.findViewById(R.id.ll_footer);

        recommendTitle = (TextView) recommendView.findViewById(R.id.tv_recommend_title);
        recommendList = (RecyclerView) recommendView.findViewById(R.id.rv_recommend);
        recommendList.setLayoutFrozen(true);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recommendList.setLayoutManager(manager);
        recommendList.setNestedScrollingEnabled(false);
        // Each new view (a tab switch rebuilds it) gets its own adapter on its new list.
        recommendAdapter = null;
        setupRecommendAdapter();
    }

    /**
     * Removing the footer first keeps it from being added twice. It is re-added only while there
     * are fewer than five friends: for example, 3 friends shows it and 5 hides it.
     */
    private void updateFooterVisibility() {
        if (listView != null) {
            listView.removeFooterView(recommendView);
            if (friendList != null && friendList.size() < 5) {
                listView.addFooterView(recommendView);
            }
        }
    }


    /**
     * Only the title and inner list are hidden when there are no recommendations; the footer view
     * itself stays attached.
     */
    private void updateRecommendVisibility() {
        if (recommendData != null && recommendData.size() > 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
        } else {
            recommendTitle.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the adapter once for each recommend view, over the shared recommendData, and
     * otherwise just notifies it. Both listeners are set again on every call.
     */
    private void setupRecommendAdapter() {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendPersonListAdapter(context, recommendData);
            recommendList.setAdapter(recommendAdapter);
            recommendAdapter.notifyDataSetChanged();
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions past the last item, for example position 3 when there are 3
                // items.
                if (recommendData == null || recommendData.size() - 1 < position) {
                    return;
                }
                CloudContact contact = recommendData.get(position);
                PageRouter.startPersonInformation(context, contact.getAccountId());
            }
        });

        recommendAdapter.setActionListener(new RecommendPersonListAdapter.OnActionListener() {
            @Override
            public void onAction(int type, int position) {
                if (position < 0 || position > recommendData.size()) {
                    return;
                }
                final CloudContact contact = recommendData.get(position);

                // Type 1 toggles follow according to the contact's current flag, where 1 means
                // already followed. Type 2 opens the profile, and any other type is ignored.
                switch (type) {
                    case 1:
                        //关注
                        if (contact.getIsFollow() == 1) {
                            unfollowPerson(contact);
                        } else {
                            followPerson(contact);
                        }
                        break;
                    case 2:
                        PageRouter.startPersonInformation(context, contact.getAccountId());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * On success, marks the contact followed (1), sends a C2C greeting through the IM sender,
     * posts a follow-success event on eventBus and redraws. On failure, shows the server's error
     * text.
     */
    private void followPerson(final CloudContact contact) {
        showLoading();
        AppApi.addFans(contact.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object ref, JSONObject response) {
                hideLoading();
                showToast("关注成功，互相关注即为好友");
                contact.setIsFollow(1);
                ImMessageSender.sendGreetingMessage(contact, TIMConversationType.C2C);
                PageRouter.postFollowPersonSuccess(eventBus, contact);
                refreshList();
            }

            @Override
            public void onFailure(Object ref, String error) {
                hideLoading();
                showToast(error);
            }
        });
    }


    /**
     * On success, sets the flag to 2, which the toggle above treats as not followed, then posts
     * the same follow-success event as following.
     */
    private void unfollowPerson(final CloudContact contact) {
        AppApi.cancelFans(contact.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object ref, JSONObject response) {
                hideLoading();
                contact.setIsFollow(2);
                PageRouter.postFollowPersonSuccess(eventBus, contact);
                refreshList();
            }

            @Override
            public void onFailure(Object ref, String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    @Override
    public boolean onFillingLeftCheckBox(BaseViewHolder holder, Object o, CheckBox box) {
        return fillCheckBox(holder, (CloudContact) o, box);
    }

    @Override
    public boolean onFillingLogo(BaseViewHolder holder, Object o, LXContactLogo logo) {
        return fillLogo(holder, (CloudContact) o, logo);
    }

    @Override
    public boolean onFillingName(BaseViewHolder holder, Object o, TextView view) {
        return fillName(holder, (CloudContact) o, view);
    }

    @Override
    public boolean onFillingNameTailImg(BaseViewHolder holder, Object o, ImageView view) {
        return fillNameTailImage(holder, (CloudContact) o, view);
    }

    @Override
    public boolean onFillingSection(BaseViewHolder holder, Object o, Object o1, TextView view) {
        return fillSection(holder, (CloudContact) o, (CloudContact) o1, view);
    }

    /**
     * The checkbox, name-tail, name and logo fillers all return false; only fillSection does its
     * own work and returns true.
     */
    public boolean fillCheckBox(BaseViewHolder viewholder, CloudContact obj, CheckBox ck) {
        // 好友列表不需要显示复选框
        return false;
    }

    public boolean fillNameTailImage(BaseViewHolder viewholder, CloudContact obj, ImageView tail) {
        return false;
    }

    public boolean fillName(BaseViewHolder viewholder, CloudContact obj, TextView name) {
        return false;
    }

    public boolean fillLogo(BaseViewHolder viewholder, CloudContact obj, LXContactLogo logo) {
        return false;
    }

    /**
     * 设置顶部的View
     * 只有第一个item，或当前item的TopChar与上一个item的TopChar不相同时，该view才会被显示
     */
    public boolean fillSection(BaseViewHolder viewholder, CloudContact obj, CloudContact prev, TextView section) {
        // Visibility is reset to VISIBLE first because row holders are reused and may still be
        // GONE from an earlier row. prev is only read for rows after the first. For example, "Amy"
        // followed by "Ann" share 'A', so the second row's header is hidden.
        section.setVisibility(View.VISIBLE);
        if ((viewholder.getPosition() != 0) && (prev.getTopChar() == obj.getTopChar())) {
            section.setVisibility(View.GONE);
        } else {
            section.setText("" + obj.getTopChar());
        }
        return true;
    }

    /**
     * Ignores its argument and always sorts friendList, returning false.
     */
    @Override
    public boolean onSortData(ArrayList dataList) {
        ContactController.sortContacts(friendList);
        return false;
    }
}
