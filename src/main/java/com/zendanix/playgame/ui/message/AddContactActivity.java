/*
 * Screen for finding people to follow: a digits-only ID search box, a list of server-recommended
 * people, and a header row with the user's own ID and invite-sharing buttons. initView looks up
 * views, then setupViews builds both adapters, starts the recommendation request and inflates the
 * header into the recommend adapter. Only after that does initContentViews attach click handlers
 * to the header's share views, so that order must hold. Search and recommendation responses are
 * parsed into CloudContact lists that are cleared and refilled in place, after which the adapters
 * are notified and visibility is toggled. Follow and unfollow requests change a contact's follow
 * flag, and Intents arriving on the event bus replace or drop matching contacts in the lists.
 */
package com.zendanix.playgame.ui.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.config.WebUrls;
import basic.common.log.Logger;
import basic.common.http.HttpCallback;
import basic.common.model.CloudContact;
import basic.common.share.ShareHelper;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.TIMConversationType;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.RecommendPersonListAdapter;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.api.SocialApi;
import com.zendanix.playgame.chat.ImMessageSender;
import com.zendanix.playgame.model.manager.UserModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddContactActivity extends AbsBaseFragmentActivity {
    private static final String TAG = "AddContactActivity";
    private EditText searchEditText;
    /**
     * Holds the clear-search button. It is hidden while the box is empty and shown once it holds
     * text, so clearing is only offered when there is something to clear.
     */
    private RelativeLayout clearSearchParent;
    /**
     * Search hits shown in friendRecyclerView. The list is only cleared, refilled, set or removed
     * from and is never reassigned, so searchAdapter, built once with this instance, stays on the
     * list the activity edits.
     */
    private List<CloudContact> searchResults = new ArrayList<>();
    private RecommendPersonListAdapter searchAdapter;
    private RecyclerView friendRecyclerView;
    /**
     * beforeLayout and afterLayout swap with each other: before is shown while searchResults is
     * empty, and after is shown once it holds at least one contact.
     */
    private LinearLayout beforeLayout;
    private LinearLayout afterLayout;
    private LinearLayout headerLayout;
    private Topbar topbar;
    /**
     * First taken from the activity layout, then overwritten in initHeaderView with the header's
     * view of the same id, so later visibility changes act on the header's copy.
     */
    private TextView recommendTitle;
    private RecyclerView recommendRecyclerView;
    /**
     * Follows the same in-place rule as searchResults: only clear, addAll and remove change it.
     */
    private List<CloudContact> recommendContacts = new ArrayList<>();
    private RecommendPersonListAdapter recommendAdapter;
    private View headerView;
    private TextView myIdText;
    private TextView wxText;
    private TextView qqText;
    private TextView phoneText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contact;
    }

    @Override
    protected void initView(View view) {
        topbar = (Topbar) findViewById(R.id.topbar);
        searchEditText = (EditText) findViewById(R.id.EditText_Search);
        clearSearchParent = (RelativeLayout) findViewById(R.id.btn_del_search_parent);
        beforeLayout = (LinearLayout) findViewById(R.id.ll_before);
        afterLayout = (LinearLayout) findViewById(R.id.ll_after);
        friendRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Starts hidden because the box is empty when the screen opens; the text watcher keeps it
        // in step afterwards.
        clearSearchParent.setVisibility(View.INVISIBLE);
        recommendTitle = (TextView) findViewById(R.id.tv_recommend_title);
        recommendRecyclerView = (RecyclerView) findViewById(R.id.rv_recommend);
        setupViews();
        // Must run after setupViews, because it dereferences wxText, qqText and phoneText, which
        // stay null until initHeaderView assigns them.
        initContentViews();
    }

    private void setupViews() {
        topbar.setTitle("添加好友");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        searchEditText.setHint("搜索好友ID");
        // Restricts the keyboard to digits, matching a search by numeric ID.
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text instead of s. An empty result hides the button
                // again, for example after the last digit is deleted.
                if (StringUtils.isEmpty(searchEditText.getText().toString())) {
                    clearSearchParent.setVisibility(View.INVISIBLE);
                } else {
                    clearSearchParent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's send action or a hardware Enter key. event is null
                // for plain IME actions, so it is null-checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Emptiness is tested on the raw text, but the keyword sent to the server is
                    // trimmed.
                    if (StringUtils.isNotEmpty(searchEditText.getText().toString())) {
                        searchContacts(searchEditText.getText().toString().trim());
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
        friendRecyclerView.setLayoutFrozen(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        friendRecyclerView.setLayoutManager(layoutManager);
        friendRecyclerView.setNestedScrollingEnabled(false);
        // Gives friendRecyclerView an adapter before any search has run; later calls only notify
        // it.
        setupSearchAdapter();

        recommendRecyclerView.setLayoutFrozen(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        recommendRecyclerView.setLayoutManager(layoutManager2);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        // Must precede initHeaderView, which adds the header to recommendAdapter and would
        // otherwise hit a null adapter.
        setupRecommendAdapter();
        // The request is asynchronous, so its result is normally handled after the header has
        // already been attached.
        loadRecommendList();

        // the header holds the share buttons that initContentViews() wires up
        initHeaderView();
    }

    private void initContentViews() {
        clearSearchParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires the watcher, which hides this button. With the
                // results emptied, updateSearchVisibility brings back the pre-search layout.
                searchEditText.setText("");
                searchResults.clear();
                setupSearchAdapter();
                updateSearchVisibility();
            }
        });
        wxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a share statistic before the invite goes out. The arguments here differ
                // from the next handler's only in the third value, 4 here and 9 there.
                UserModel.setShare(78, 0, 4, 0L, 1);
                ShareHelper.shareInviteViaWeChat(AddContactActivity.this, false);
            }
        });
        qqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel.setShare(78, 0, 9, 0L, 1);
                ShareHelper.shareInviteViaMoments(AddContactActivity.this, false);
            }
        });
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an SMS invite from the signed-in user's own contact record.
                CloudContact contact = LXApplication.getInstance().getContact2();
                String inviteeName="";
                try {
                    // Only the name is URL-encoded, so a name like "A B" becomes "A+B". If UTF-8
                    // were unsupported, the name would stay empty and the link would still be
                    // built. The code and avatar are appended unencoded.
                    inviteeName= URLEncoder.encode(contact.getName(),"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String title = "你有一个红包待领取玩赚小游戏 随时随地交朋友 快来和我一起吧~";
                String inviteUrl = WebUrls.inviteLandingUrl + "username=" + inviteeName + "&code=" + contact.getInvite_code()+"&avatar="+contact.getLogo();
                // The recipient is passed as an empty string, and the body is the title followed
                // directly by the link.
                ShareHelper.sendSms(AddContactActivity.this, "", title + inviteUrl);
            }
        });
    }

    private void initHeaderView() {
        // Inflated without a parent. addHeaderView then makes it the recommend list's first row,
        // so it appears even when no recommendations arrive.
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_add_friend_header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_header);
        recommendTitle = (TextView) headerView.findViewById(R.id.tv_recommend_title);
        myIdText = (TextView) headerView.findViewById(R.id.tv_my_id);
        wxText = (TextView) headerView.findViewById(R.id.tv_wx);
        qqText = (TextView) headerView.findViewById(R.id.tv_qq);
        phoneText = (TextView) headerView.findViewById(R.id.tv_phone);
        recommendAdapter.addHeaderView(headerView);
        showMyId();
    }

    private void showMyId() {
        // Reads the current user's id once, when the header is built; it is not refreshed later.
        myIdText.setText("我的ID : " + LXApplication.getInstance().getContact2().getId());
    }

    private void loadRecommendList() {
        AppApi.getRecommendList(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject msg) {
                // A null response returns early, leaving the list and the visibility as they were.
                if (msg == null) {
                    return;
                }
                try {
                    // parseContactList() yields null on malformed JSON; the current list is then
                    // kept as it is.
                    ArrayList<CloudContact> parsed = parseContactList(msg);
                    if (parsed != null) {
                        recommendContacts.clear();
                        recommendContacts.addAll(parsed);
                    }
                    setupRecommendAdapter();
                    updateRecommendVisibility();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object tag, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Returns a new list: empty when json is null or carries no items, and null when any parse
     * step throws.
     */
    private ArrayList<CloudContact> parseContactList(JSONObject json) {
        ArrayList<CloudContact> array = new ArrayList<>();
        if (json != null) {
            try {
                // Expects the array at msg.list. If "msg" is absent, optJSONObject returns null
                // and the chained call throws into the catch, so the result becomes null, just as
                // it does for a malformed item.
                JSONArray list = json.optJSONObject("msg").optJSONArray("list");
                if (list != null && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        array.add(new CloudContact(o));
                    }
                }
            } catch (Exception e) {
                array = null;
            }
        }
        return array;
    }

    private void updateRecommendVisibility() {
        // Null and size zero both count as empty. With items, both the title and the list are
        // shown.
        boolean empty = recommendContacts == null || recommendContacts.size() <= 0;
        if (!empty) {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendRecyclerView.setVisibility(View.VISIBLE);
        } else {
            recommendTitle.setVisibility(View.GONE);
            // The list stays visible because its header holds the own ID and share buttons.
            recommendRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecommendAdapter() {
        // The adapter is created once; later calls only notify it that recommendContacts has
        // changed.
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendPersonListAdapter(activity, recommendContacts);
            recommendRecyclerView.setAdapter(recommendAdapter);
            recommendAdapter.notifyDataSetChanged();
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
        // The listeners are set again on every call, each replacing the last, so repeated
        // refreshes still leave one active handler.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps past the end. With three contacts, position 3 gives 2 < 3 and
                // returns.
                if (recommendContacts == null || (recommendContacts.size() - 1 < position)) {
                    return;
                }
                CloudContact contact = recommendContacts.get(position);
                PageRouter.startPersonInformation(activity, contact.getAccountId());
            }
        });
        recommendAdapter.setActionListener(new RecommendPersonListAdapter.OnActionListener() {
            @Override
            public void onAction(int id, int _position) {
                // Valid indices run from 0 to size minus 1; anything outside that range is
                // ignored.
                if (_position < 0 || _position >= recommendContacts.size()) {
                    return;
                }
                CloudContact contact = recommendContacts.get(_position);
                int type = id;
                // Action id 1 toggles following, id 2 opens the profile, and any other id does
                // nothing.
                switch (type) {
                    // follow button
                    case 1:
                        // A flag of 1 means already followed, since followContact sets it, so this
                        // tap unfollows. Any other value, including the 2 set by unfollowContact,
                        // triggers a follow.
                        if (contact.getIsFollow() == 1) {
                            unfollowContact(contact);
                        } else {
                            followContact(contact);
                        }
                        break;
                    // item body
                    case 2:
                        PageRouter.startPersonInformation(activity, contact.getAccountId());
                        break;
                }
            }
        });
    }

    private void updateSearchVisibility() {
        // Uses the same emptiness rule as updateRecommendVisibility, but here it switches between
        // the two whole layouts.
        boolean empty = searchResults == null || searchResults.size() <= 0;
        if (!empty) {
            beforeLayout.setVisibility(View.GONE);
            afterLayout.setVisibility(View.VISIBLE);
        } else {
            beforeLayout.setVisibility(View.VISIBLE);
            afterLayout.setVisibility(View.GONE);
        }
    }

    private void setupSearchAdapter() {
        if (searchAdapter == null) {
            searchAdapter = new RecommendPersonListAdapter(activity, searchResults);
            friendRecyclerView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        } else {
            searchAdapter.notifyDataSetChanged();
        }
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (searchResults == null || (searchResults.size() - 1 < position)) {
                    return;
                }
                CloudContact contact = searchResults.get(position);
                PageRouter.startPersonInformation(activity, contact.getAccountId());
            }
        });
        // Unlike the recommend list, only action id 1 is handled, so other actions from search
        // rows are ignored.
        searchAdapter.setActionListener(new RecommendPersonListAdapter.OnActionListener() {
            @Override
            public void onAction(int id, int _position) {
                if (_position < 0 || _position >= searchResults.size()) {
                    return;
                }
                CloudContact contact = searchResults.get(_position);
                int type = id;
                // follow button
                if (type == 1) {
                    if (contact.getIsFollow() == 1) {
                        unfollowContact(contact);
                    } else {
                        followContact(contact);
                    }
                }
            }
        });
    }

    private void searchContacts(String keyword) {
        SocialApi.search(keyword, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject msg) {
                try {
                    if (msg != null) {
                        // The list is cleared before it is refilled, so a new search replaces
                        // earlier hits instead of adding to them. An empty result also shows a
                        // notice.
                        searchResults.clear();
                        searchResults.addAll(parseSearchResults(msg));
                        if (searchResults.size() == 0) {
                            showToast("没有搜索用户");
                        }
                        setupSearchAdapter();
                        updateSearchVisibility();
                    } else {
                        showToast("没有搜索用户");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object tag, String msg) {
                // Failures are only logged, not shown to the user.
                Logger.log(activity, msg);
            }
        });
    }

    /**
     * Unlike parseContactList, this expects the array directly under "msg"; the same
     * empty-on-absent and null-on-error rules apply.
     */
    private ArrayList<CloudContact> parseSearchResults(JSONObject json) {
        ArrayList<CloudContact> array = new ArrayList<>();
        if (json != null) {
            try {
                // optJSONArray returns null when "msg" is absent or is not an array, which
                // produces an empty list rather than null.
                JSONArray list = json.optJSONArray("msg");
                if (list != null && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        array.add(new CloudContact(o));
                    }
                }
            } catch (Exception e) {
                array = null;
            }
        }
        return array;
    }

    private void followContact(final CloudContact contact) {
        // Logs an analytics event on every follow tap, before the request is sent.
        TCAgent.onEvent(activity,"添加好友页面_关注按钮_点击次数");
        // The progress dialog stays up for the request and is dismissed in both callbacks.
        showProgressDialog();
        AppApi.addFans(contact.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject msg) {
                dismissProgressDialog();
                showToast("关注成功，互相关注即为好友");
                // contact is the same object that the tapped row's list holds, so setting the flag
                // in place changes that entry directly.
                contact.setIsFollow(1);
                searchAdapter.notifyDataSetChanged();

                // Once the follow succeeds, a greeting is sent in a one-to-one conversation.
                ImMessageSender.sendGreetingMessage(contact, TIMConversationType.C2C);
                // Posted on the same eventBus this activity is registered on.
                PageRouter.postFollowPersonSuccess(eventBus, contact);
            }

            @Override
            public void onFailure(Object tag, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    private void unfollowContact(final CloudContact contact) {
        AppApi.cancelFans(contact.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject msg) {
                dismissProgressDialog();
                // 2 marks the contact as not followed; because it is not 1, the next tap on that
                // row follows again.
                contact.setIsFollow(2);
                searchAdapter.notifyDataSetChanged();
                PageRouter.postFollowPersonSuccess(eventBus, contact);
            }

            @Override
            public void onFailure(Object tag, String msg) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void registerComponent() {
        // Pairs with unRegisterComponet; onEventMainThread only receives Intents between these two
        // calls.
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(Intent intent) {
        // Three actions are matched independently by string comparison, and contacts are matched
        // by getId.
        if (intent == null) return;
        String action = intent.getAction();
        if ("com.zendanix.playgame.action.update.Bother.set.person.success".equals(action)) {
            CloudContact showContact = (CloudContact) intent.getSerializableExtra("showContact");
            if (showContact == null) return;
            if (searchResults != null && searchResults.size() > 0) {
                // There is no break here, so every entry with the same id is replaced by the
                // received object.
                for (int index = 0; index < searchResults.size(); index++) {
                    CloudContact item = searchResults.get(index);
                    if (item.getId() == showContact.getId()) {
                        searchResults.set(index, showContact);
                    }
                }
            }
            searchAdapter.notifyDataSetChanged();
        }

        if ("com.zendanix.playgame.action.update.follow.person.success".equals(action)) {
            CloudContact showContact = (CloudContact) intent.getSerializableExtra("showContact");
            if (showContact == null) return;
            if (showContact == null)
                return;
            if (searchResults != null && searchResults.size() > 0) {
                for (int index = 0; index < searchResults.size(); index++) {
                    CloudContact item = searchResults.get(index);
                    if (item.getId() == showContact.getId()) {
                        searchResults.set(index, showContact);
                    }
                }
            }
            searchAdapter.notifyDataSetChanged();

            // Only the first recommendation with this id is removed; the break stops the loop
            // right after remove shifts the later indices.
            if (recommendContacts != null && recommendContacts.size() > 0) {
                for (int index = 0; index < recommendContacts.size(); index++) {
                    CloudContact item = recommendContacts.get(index);
                    if (item.getId() == showContact.getId()) {
                        recommendContacts.remove(index);
                        break;
                    }
                }
            }
            recommendAdapter.notifyDataSetChanged();
            // If that removal leaves the list empty, a new recommendation request refills it.
            refreshRecommendIfEmpty();
        }
        if ("com.zendanix.playgame.action.update.black.person.success".equals(action)) {
            CloudContact showContact = (CloudContact) intent.getSerializableExtra("showContact");
            if (showContact == null) return;
            if (searchResults != null && searchResults.size() > 0) {
                // Removes the first matching search result; recommendations are left unchanged by
                // this action.
                for (int index = 0; index < searchResults.size(); index++) {
                    CloudContact item = searchResults.get(index);
                    if (item.getId() == showContact.getId()) {
                        searchResults.remove(index);
                        break;
                    }
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void refreshRecommendIfEmpty() {
        // A null or empty list triggers a reload; a non-empty list is left as it is.
        boolean empty = recommendContacts == null || recommendContacts.size() <= 0;
        if (empty) {
            loadRecommendList();
        }
    }
}
