/*
 * Shows one user's profile page, chosen by the "showAccountId" value: name, ID, gender icon,
 * avatar, follow and message buttons, and a three-column grid of games that user has played. The
 * viewer's own profile is filled straight from the cached contact in LXApplication. Another user's
 * profile is requested through the presenter and drawn once getOneSResult parses the reply. The
 * game list is loaded separately with AppApi.getPlayedGameHistoryList and drives both the adapter
 * and the empty view. Follow and unfollow requests change the contact's isFollow flag and
 * broadcast it, and events from other screens on eventBus keep the shown contact current.
 */
package com.zendanix.playgame.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.http.HttpCallback;
import basic.common.login.LoginApi;
import basic.common.model.BaseBean;
import basic.common.model.CloudContact;
import basic.common.util.GameShareUtils;
import basic.common.util.ResponseMessages;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.TIMConversationType;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.PersonGameListAdapter;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.chat.ImMessageSender;
import com.zendanix.playgame.contract.base.EmptyContract;
import com.zendanix.playgame.contract.login.LoginContract;
import com.zendanix.playgame.settings.SettingsPresenter;
import com.zendanix.playgame.misc.TokenPresenter;
import com.zendanix.playgame.misc.UiShowConfigManager;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.user.UIShowConfig;

import basic.common.config.ErrorCodeChecker;
import basic.common.log.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人页面
 */
public class PersonInformationAct extends AbsBaseFragmentActivity implements View.OnClickListener, EmptyContract.View2, LoginContract.View2 {
    private Topbar topbar;
    private LXContactLogo logoView;
    private ImageView genderIcon;
    private TextView nameView;
    private TextView idView;
    private TextView followButton;
    private LinearLayout messageLayout;
    private TextView messageButton;
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private RecyclerView gameRecycler;
    private PersonGameListAdapter gameAdapter;
    /**
     * Backing list for gameAdapter; loadGameHistory clears and refills it in place.
     */
    private List<RecommendGame> games = new ArrayList<>();

    // 展示的ID
    protected long contactId;
    /**
     * Stays null until the cache or the server supplies the profile. showContactInfo and
     * updateFollowButton do nothing while it is null.
     */
    protected CloudContact contact;

    private EmptyContract.Presenter infoPresenter;
    private LoginContract.Presenter contactPresenter;
    /**
     * Id of the logged-in account. It is compared with contactId to choose between the own-profile
     * path and the other-profile path.
     */
    private long loginUserId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing bundle or key leaves contactId at 0. That fails the check below and closes the
        // screen before loginUserId is read.
        if (savedInstanceState != null) {
            contactId = savedInstanceState.getLong("showAccountId", 0);
        }
        if (contactId <= 0) {
            Logger.log(activity, "Invalid contacts");
            finish();
            return;
        }
        loginUserId = LXApplication.getInstance().getAccountId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_information;
    }

    @Override
    protected void initView(View view) {
        topbar = (Topbar) findViewById(R.id.topbar);
        logoView = (LXContactLogo) findViewById(R.id.logoView);
        genderIcon = (ImageView) findViewById(R.id.iv_gender);
        nameView = (TextView) findViewById(R.id.tv_name);
        idView = (TextView) findViewById(R.id.tv_id);
        followButton = (TextView) findViewById(R.id.tv_follow);
        messageLayout = (LinearLayout) findViewById(R.id.ll_message);
        messageButton = (TextView) findViewById(R.id.tv_message);
        gameRecycler = (RecyclerView) findViewById(R.id.rv_list);
        nameView.setTextColor(getResources().getColor(R.color.public_txt_color_31373F));
        idView.setTextColor(getResources().getColor(R.color.public_txt_color_31373F));
        followButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        gameRecycler.setLayoutFrozen(true);
        emptyView = findView(R.id.view_empty);
        emptyIcon = (ImageView) findView(R.id.iv_tip);
        emptyText = (TextView) findView(R.id.tv_tip);
        // The empty view also works as a retry button: it says no games have been played, and
        // tapping it reloads the history.
        emptyText.setText("暂时没有游戏记录");
        emptyIcon.setImageResource(R.mipmap.empty_bg_play_game);
        // Same three-column vertical grid as for the game tiles.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gameRecycler.setLayoutManager(gridLayoutManager);
        gameRecycler.setNestedScrollingEnabled(false);
        // Both presenters receive this activity as their view. TokenPresenter serves the
        // LoginContract.View2 callbacks and SettingsPresenter the EmptyContract.View2 side.
        contactPresenter = new TokenPresenter(this);
        infoPresenter = new SettingsPresenter(this);
        // The history request starts before the contact request. The callbacks of both close the
        // same progress dialog, so it disappears as soon as the first reply comes back.
        loadGameHistory();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGameHistory();
            }
        });
        // Another user's page draws no profile fields until the server reply arrives, while the
        // own page is drawn at once from the cached contact.
        if (loginUserId != contactId) {
            showProgressDialog();
            contactPresenter.requestToken(contactId, LXApplication.getInstance().getToken2());
            TCAgent.onEvent(activity, "别人的个人页_打开_展示次数");
        } else {
            TCAgent.onEvent(activity, "自己的个人页_打开_展示次数");
            contact = LXApplication.getInstance().getContact2();
            showContactInfo();
        }

        // On the own page the right button reads "编辑" and its visibility flag is off for guests.
        // On anyone else's page it reads "设置" and the flag is always true.
        if (LXApplication.getInstance().isCurrentUser(contactId)) {
            topbar.setTextButton("编辑", 4);
            topbar.setButtonsVisible(true, false, !LXApplication.getInstance().isGuest());
        } else {
            topbar.setTextButton("设置", 4);
            topbar.setButtonsVisible(true, false, true);
        }

        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onRightClick(View v) {
                // Editing always targets the logged-in account. For another user, the current
                // contact object is passed to the friend-settings page.
                if (LXApplication.getInstance().isCurrentUser(contactId)) {
                    TCAgent.onEvent(activity, "自己的个人页_编辑按钮_点击次数");
                    PageRouter.startEditProfile(activity, LXApplication.getInstance().getAccountId());
                } else {
                    PageRouter.startSettingFriend(activity, contact, false);
                }
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });


    }

    private void showContactInfo() {
        if (contact == null) {
            return;
        }
        nameView.setText(contact.getName());
        idView.setText("ID:" + contact.getId());
        // Gender 0 hides the icon. Gender 2 shows the girl icon, and any other positive value,
        // such as 1, shows the boy icon.
        genderIcon.setVisibility(contact.getGender() > 0 ? View.VISIBLE : View.GONE);
        genderIcon.setImageResource((contact.getGender() == 2) ? R.mipmap.icon_gender_girl : R.mipmap.icon_gender_boy);
        logoView.showLogo(contact.getId(), contact.getLogo());
        // On the own page, the follow and message controls are hidden.
        if (LXApplication.getInstance().isCurrentUser(contactId)) {
            followButton.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
        } else {
            idView.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            // The message entry appears only when a "chat" UI config exists and its is_show is not
            // 2. For example, is_show 1 shows it, while is_show 2 or a missing "chat" key hides
            // it.
            if (UiShowConfigManager.getInstance().getUiShowConfigs().containsKey("chat")
                    && ((UIShowConfig) UiShowConfigManager.getInstance().getUiShowConfigs().get("chat")).getIs_show() != 2) {
                messageLayout.setVisibility(View.VISIBLE);
            } else {
                messageLayout.setVisibility(View.GONE);
            }
        }
        // Called last, so the follow button matches the isFollow value of the contact just shown.
        updateFollowButton();
    }

    private void updateFollowButton() {
        if (contact == null) {
            return;
        }
        //是否关注 1,是;2,否;
        if (contact.getIsFollow() == 1) {
            followButton.setCompoundDrawables(null, null, null, null);
            followButton.setText("已关注");
            followButton.setTextColor(activity.getResources().getColor(R.color.public_txt_color_8B9BAF));
            followButton.setBackgroundResource(R.drawable.bg_person_followed);
        } else {
            // Every value other than 1, not only 2, gets the not-followed look. Both states clear
            // compound drawables and differ only in text, color and background.
            followButton.setCompoundDrawables(null, null, null, null);
            followButton.setText("关注");
            followButton.setTextColor(activity.getResources().getColor(R.color.public_txt_color_9882ff));
            followButton.setBackgroundResource(R.drawable.bg_person_follow_stroke);
        }
    }

    private void initGameAdapter() {
        // The adapter is built once around the games list, and later loads only notify it.
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        } else {
            gameAdapter = new PersonGameListAdapter(activity, games);
            gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Positions beyond the current list are ignored.
                    if (games == null || games.size() - 1 < position) {
                        return;
                    }
                    RecommendGame mData = games.get(position);
                    // The same game is launched with the value 3 from the own page and 4 from
                    // another user's page.
                    if (LXApplication.getInstance().isCurrentUser(contactId)) {
                        GameShareUtils.startGame(activity, mData, 3);
                    } else {
                        GameShareUtils.startGame(activity, mData, 4);
                    }

                }
            });
            gameRecycler.setAdapter(gameAdapter);
        }
    }

    private void loadGameHistory() {
        // Results land in the shared games list. Both success and failure refresh the empty view.
        AppApi.getPlayedGameHistoryList(contactId, new HttpCallback() {
            @Override
            public void onSuccess(Object object, JSONObject jsonObject) {
                dismissProgressDialog();
                try {
                    // A null body leaves the previous games in place; otherwise the list is
                    // cleared and rebuilt.
                    if (jsonObject != null) {
                        games.clear();
                        JSONArray jsonArray = jsonObject.optJSONArray("msg");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject temp = jsonArray.getJSONObject(i);
                                RecommendGame info = new RecommendGame(temp);
                                // Entries without a positive id are skipped. For example, a "msg"
                                // array of three where one has id 0 yields two games.
                                if (info.getId() > 0) {
                                    games.add(info);
                                }
                            }
                        }
                    }
                    initGameAdapter();
                    updateEmptyView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object object, String errMsg) {
                dismissProgressDialog();
                showToast(errMsg);
                // After a failure the empty view reflects the games from earlier loads. For
                // example, it stays hidden when a retry fails after an earlier load found games.
                updateEmptyView();
            }
        });
    }

    // 关注好友
    private void followUser() {
        TCAgent.onEvent(activity, "别人的个人页_关注按钮_点击次数");
        showProgressDialog();
        AppApi.addFans(contactId, new HttpCallback() {
            @Override
            public void onSuccess(Object object, JSONObject jsonObject) {
                dismissProgressDialog();
                // The local follow state changes only after the server confirms. The contact is
                // marked followed (1), a greeting goes to that user in a one-to-one conversation,
                // and other screens are told through postFollowPersonSuccess.
                contact.setIsFollow(1);
                ImMessageSender.sendGreetingMessage(contact, TIMConversationType.C2C);
                PageRouter.postFollowPersonSuccess(eventBus, contact);
                updateFollowButton();
                showToast("关注成功，互相关注即为好友");
            }

            @Override
            public void onFailure(Object object, String errMsg) {
                dismissProgressDialog();
                showToast(errMsg);
            }
        });
    }

    // 取消关注好友
    private void unfollowUser() {
        TCAgent.onEvent(activity, "别人的个人页_取消关注按钮_点击次数");
        AppApi.cancelFans(contactId, new HttpCallback() {
            @Override
            public void onSuccess(Object object, JSONObject jsonObject) {
                dismissProgressDialog();
                // Unfollowing sets isFollow to 2 and sends the same follow-success event, so
                // listeners get the new state either way.
                contact.setIsFollow(2);
                PageRouter.postFollowPersonSuccess(eventBus, contact);
                updateFollowButton();
            }

            @Override
            public void onFailure(Object object, String errMsg) {
                dismissProgressDialog();
                showToast(errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow: {
                // The click reads the current flag: 1 means followed, so the tap unfollows; any
                // other value follows.
                if (contact.getIsFollow() == 1) {
                    unfollowUser();
                } else {
                    followUser();
                }
                break;
            }
            case R.id.tv_message: {
                TCAgent.onEvent(activity, "别人的个人页_发消息按钮_点击次数");
                // Opens a one-to-one chat with the shown user.
                PageRouter.startChatCoverDetail(activity, contactId, TIMConversationType.C2C);
                break;
            }
        }
    }

    /**
     * Replaces the games reference with the response list rather than copying into it. A null msg
     * keeps the old list, and the empty view is refreshed in both cases.
     */
    public void playedGameHistoryListResult(BaseBean<List<RecommendGame>> response) {
        dismissProgressDialog();
        if (response.getMsg() != null) {
            games = response.getMsg();
            initGameAdapter();
        }
        updateEmptyView();
    }

    public void onError() {
        dismissProgressDialog();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // A null or empty list shows the empty view; any games hide it.
        if (games == null || games.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getTokenResult(String result) {

    }

    /**
     * 获取好友详细信息访问返回结果
     *
     * @param result
     */
    @Override
    public void getOneSResult(String result) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(result);
            // A code of 200 with a "msg" object builds a new CloudContact and redraws it. A code
            // that ErrorCodeChecker recognises logs the user out and opens login. Any other code
            // shows the message ResponseMessages maps to it. Malformed JSON is only printed.
            int code = object.optInt("code");
            JSONObject jsonObject = object.optJSONObject("msg");
            if (code == 200 && jsonObject != null) {
                contact = new CloudContact(jsonObject);
                showContactInfo();
            } else if (ErrorCodeChecker.isKnownErrorCode(code)) {
                LoginApi.logoutAndGoLogin(activity, eventBus);
            } else {
                showToast(ResponseMessages.getInstance().getMessage(code));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerComponent() {
        // Registration lets onEventMainThread receive Intents posted by other screens;
        // unRegisterComponet undoes it.
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // These three actions carry the updated contact as the "showContact" extra. It replaces
        // the field without a redraw, so later follow clicks and settings use the new state.
        if ("com.zendanix.playgame.action.update.black.person.success".equals(action)
                || "com.zendanix.playgame.action.update.Bother.set.person.success".equals(action)
                || "com.zendanix.playgame.action.update.follow.person.success".equals(action)) {
            // The local name shadows the field, so the assignment below needs this.contact.
            final CloudContact contact = (CloudContact) intent.getSerializableExtra("showContact");
            if (contact != null) {
                this.contact = contact;
            }
        }
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {
            // Reacts only when the shown contact is the logged-in user; the page then reloads the
            // cached profile and redraws it.
            if (contact != null && contact.getId() == LXApplication.getInstance().getContact2().getId()) {
                contact = LXApplication.getInstance().getContact2();
                showContactInfo();
            }
        }
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void composite(Disposable disposable) {

    }
}
