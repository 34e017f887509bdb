package com.zendanix.playgame.ui.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import basic.common.TIM.chat.ConversationListAdapter;
import basic.common.TIM.conversation.ConversationPresenter;
import basic.common.TIM.event.ConversationEvent;
import basic.common.TIM.event.FriendshipEvent;
import basic.common.TIM.event.GroupEvent;
import basic.common.TIM.event.MessageEvent;
import basic.common.TIM.model.ConversationItem;
import basic.common.TIM.viewfeatures.ConversationView;
import basic.common.http.HttpCallback;
import basic.common.model.CloudContact;
import basic.common.util.net.RetrofitHelper;
import basic.common.util.ToastUtil;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXDialog;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.TopbarAddressBookIcon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.RecommendPersonListAdapter;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.chat.ImMessageSender;
import com.zendanix.playgame.misc.ContactManager;
import com.zendanix.playgame.model.api.UserApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Chat tab: the IM conversations (newest first) and, below them, the recommended people to
 * follow. A conversation opens the chat; a long press offers to delete it.
 */
public class MessageAndRecommendFragment extends Fragment implements ConversationView {

    private Topbar topbar;
    private ListView conversationList;
    private ConversationPresenter presenter;
    private ConversationListAdapter conversationAdapter;
    /** The conversations shown, in display order; items is rebuilt from it on every refresh. */
    private final List<TIMConversation> conversations = new ArrayList<>();
    private final List<ConversationItem> items = new ArrayList<>();
    /** Peers found in none of the lists, as user/getOne/ gave them (null until it answers). */
    private final Map<String, CloudContact> fetched = new HashMap<>();

    private TextView recommendTitle;
    private RecyclerView recommendList;
    private RecommendPersonListAdapter recommendAdapter;
    private final List<CloudContact> recommendData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_recommend, container, false);
        topbar = (Topbar) view.findViewById(R.id.topbar);
        conversationList = (ListView) view.findViewById(R.id.lv_conversation);
        initTopbar();
        initRecommendView(inflater);
        initConversationList();
        EventBus.getDefault().register(this);
        presenter = new ConversationPresenter(this);
        presenter.loadConversations();
        loadRecommendList();
        return view;
    }

    private void initTopbar() {
        topbar.setTitle(getString(R.string.message_title));
        PageRouter.addLogoToTopbar(getActivity(), topbar, EventBus.getDefault(), 1);
        ViewGroup right = topbar.getContainer(4);
        right.removeAllViews();
        right.addView(new TopbarAddressBookIcon(getActivity(), null));
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                PageRouter.startContact(getActivity());
            }
        });
    }

    private void initConversationList() {
        conversationAdapter = new ConversationListAdapter(getActivity(), R.layout.item_conversation, items);
        conversationAdapter.setListener((event, position) -> {
            // The logo opens the peer's profile (one-to-one conversations only).
            if (position < conversations.size() && conversations.get(position).getType() == TIMConversationType.C2C) {
                try {
                    PageRouter.startPersonInformation(getActivity(), Long.parseLong(conversations.get(position).getPeer()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        conversationList.setAdapter(conversationAdapter);
        conversationList.setOnItemClickListener((parent, view, position, id) -> {
            // The footer (recommended people) sits after the conversations.
            if (position < conversations.size()) {
                TIMConversation conversation = conversations.get(position);
                PageRouter.startChatCoverDetail(getActivity(), conversation.getPeer(), conversation.getType());
            }
        });
        conversationList.setOnItemLongClickListener((parent, view, position, id) -> {
            if (position >= conversations.size()) {
                return false;
            }
            confirmDelete(conversations.get(position));
            return true;
        });
    }

    private void confirmDelete(final TIMConversation conversation) {
        new LXDialog.DialogBuilder(getActivity())
                .setMessage(getString(R.string.message_delete_conversation))
                .setPositiveButton(getString(R.string.ok), new LXDialog.DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View view) {
                        // Reloading also recounts the unread total.
                        if (presenter.deleteConversation(conversation.getType(), conversation.getPeer())) {
                            presenter.loadConversations();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new LXDialog.DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View view) {
                    }
                })
                .create()
                .show();
    }

    private void initRecommendView(LayoutInflater inflater) {
        View recommendView = inflater.inflate(R.layout.view_message_recommend_person_list, conversationList, false);
        recommendTitle = (TextView) recommendView.findViewById(R.id.tv_recommend_title);
        recommendList = (RecyclerView) recommendView.findViewById(R.id.rv_recommend);
        recommendList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendList.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendPersonListAdapter(getActivity(), recommendData);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < recommendData.size()) {
                    PageRouter.startPersonInformation(getActivity(), recommendData.get(position).getAccountId());
                }
            }
        });
        // 1 = follow button (toggles), 2 = logo (profile).
        recommendAdapter.setActionListener((event, position) -> {
            if (position < 0 || position >= recommendData.size()) {
                return;
            }
            CloudContact contact = recommendData.get(position);
            if (event == 1) {
                if (contact.getIsFollow() == 1) {
                    unfollowPerson(contact);
                } else {
                    followPerson(contact);
                }
            } else if (event == 2) {
                PageRouter.startPersonInformation(getActivity(), contact.getAccountId());
            }
        });
        conversationList.addFooterView(recommendView, null, false);
        updateRecommendVisibility();
    }

    private void loadRecommendList() {
        AppApi.getRecommendList(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                if (recommendList == null || response == null) {
                    return;
                }
                recommendData.clear();
                JSONObject msg = response.optJSONObject("msg");
                JSONArray list = msg == null ? null : msg.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject contact = list.optJSONObject(i);
                        if (contact != null) {
                            recommendData.add(new CloudContact(contact));
                        }
                    }
                }
                recommendAdapter.notifyDataSetChanged();
                updateRecommendVisibility();
            }

            @Override
            public void onFailure(Object tag, String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    private void updateRecommendVisibility() {
        int visibility = recommendData.isEmpty() ? View.GONE : View.VISIBLE;
        recommendTitle.setVisibility(visibility);
        recommendList.setVisibility(visibility);
    }

    /**
     * On success the contact is marked followed, greeted in a one-to-one chat and the follow is
     * announced.
     */
    private void followPerson(final CloudContact contact) {
        AppApi.addFans(contact.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                ToastUtil.showToast(getString(R.string.message_follow_success));
                contact.setIsFollow(1);
                ImMessageSender.sendGreetingMessage(contact, TIMConversationType.C2C);
                PageRouter.postFollowPersonSuccess(EventBus.getDefault(), contact);
                recommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object tag, String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    private void unfollowPerson(final CloudContact contact) {
        AppApi.cancelFans(contact.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                contact.setIsFollow(2);
                PageRouter.postFollowPersonSuccess(EventBus.getDefault(), contact);
                recommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object tag, String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadConversations();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tabs are hidden and shown rather than resumed.
        if (!hidden && presenter != null) {
            presenter.loadConversations();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The presenter observes the IM events for as long as it is registered with them.
        MessageEvent.getInstance().deleteObserver(presenter);
        ConversationEvent.getInstance().deleteObserver(presenter);
        FriendshipEvent.getInstance().deleteObserver(presenter);
        GroupEvent.getInstance().deleteObserver(presenter);
        presenter = null;
        recommendList = null;
    }

    // ---- ConversationView ----

    @Override
    public void initView(List<TIMConversation> conversationList) {
        conversations.clear();
        conversations.addAll(conversationList);
        refresh();
    }

    /**
     * A message in a conversation not listed yet adds it; the rows read their last message
     * themselves.
     */
    @Override
    public void updateMessage(TIMMessage message) {
        if (message != null) {
            TIMConversation conversation = message.getConversation();
            if (conversation != null && conversation.getType() != TIMConversationType.System
                    && indexOf(conversation.getType(), conversation.getPeer()) < 0) {
                conversations.add(conversation);
            }
        }
        refresh();
    }

    @Override
    public void updateFriendshipMessage() {
        refresh();
    }

    @Override
    public void removeConversation(String identify) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (conversations.get(i).getPeer().equals(identify)) {
                conversations.remove(i);
            }
        }
        refresh();
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        refresh();
    }

    /**
     * Sorts by last message time, newest first, and rebuilds the rows with the peers' contacts.
     */
    @Override
    public void refresh() {
        if (conversationAdapter == null) {
            return;
        }
        Collections.sort(conversations, (a, b) -> Long.compare(lastMessageTime(b), lastMessageTime(a)));
        items.clear();
        for (TIMConversation conversation : conversations) {
            items.add(new ConversationItem(conversation, findContact(conversation.getPeer())));
        }
        conversationAdapter.notifyDataSetChanged();
    }

    private int indexOf(TIMConversationType type, String peer) {
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getType() == type && conversations.get(i).getPeer().equals(peer)) {
                return i;
            }
        }
        return -1;
    }

    private static long lastMessageTime(TIMConversation conversation) {
        TIMMessage last = new TIMConversationExt(conversation).getLastMsg();
        return last == null ? 0 : last.timestamp();
    }

    /**
     * The peer's contact from the friend, followed or fan lists loaded so far, else from
     * user/getOne/ (asked once per peer; the row shows the IM id until it answers).
     */
    private CloudContact findContact(final String peer) {
        List<List<CloudContact>> lists = new ArrayList<>();
        lists.add(ContactManager.getInstance().getFriends());
        lists.add(ContactManager.getInstance().getFollowed());
        lists.add(ContactManager.getInstance().getFans());
        for (List<CloudContact> list : lists) {
            for (CloudContact contact : list) {
                if (String.valueOf(contact.getAccountId()).equals(peer)) {
                    return contact;
                }
            }
        }
        if (!fetched.containsKey(peer)) {
            fetched.put(peer, null);
            long accountId;
            try {
                accountId = Long.parseLong(peer);
            } catch (NumberFormatException e) {
                return null;
            }
            RetrofitHelper.create(UserApi.class).getUserInfo(accountId, LXApplication.getInstance().getToken2())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        JSONObject msg = new JSONObject(result).optJSONObject("msg");
                        if (msg != null) {
                            fetched.put(peer, new CloudContact(msg));
                            refresh();
                        }
                    }, Throwable::printStackTrace);
        }
        return fetched.get(peer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Newly loaded contact lists may name peers shown by id so far.
        if ("com.zendanix.playgame.action.update.friends.list.success".equals(action)
                || "com.zendanix.playgame.action.update.followed.list.success".equals(action)
                || "com.zendanix.playgame.action.update.fans.list.success".equals(action)) {
            refresh();
        }
        // A follow made elsewhere changes who the recommended rows show as followed.
        if ("com.zendanix.playgame.action.update.follow.person.success".equals(action)) {
            loadRecommendList();
        }
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {
            PageRouter.addLogoToTopbar(getActivity(), topbar, EventBus.getDefault(), 1);
        }
    }
}
