/*
 * Builds a settings screen for one contact, using the CloudContact passed in the launch bundle.
 * The screen has mute, delete-history, blacklist and report rows, plus a follow toggle button.
 * initData has to fill cloudContact and isChat before initView runs, because initView and
 * initSettingItems read both without null checks. Each row's listener sends an AppApi request. On
 * success, its callback writes the new flag back onto cloudContact, posts a PageRouter event on
 * the shared eventBus, and refreshes the adapter or button. Chat history deletion goes through the
 * IM SDK: fetched messages are removed one by one, then history is flagged as changed and a
 * conversation refresh is triggered.
 */
package com.zendanix.playgame.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import basic.common.TIM.event.ConversationEvent;
import basic.common.controller.IPermissionEnum;
import basic.common.log.Logger;
import basic.common.http.HttpCallback;
import basic.common.model.CloudContact;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.CusListMenuDialog;
import basic.common.widget.view.LXDialog;
import basic.common.widget.view.Topbar;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.SetItemAdapter;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.chat.ImMessageSender;
import com.zendanix.playgame.model.user.SetItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SettingFriendAct extends AbsBaseFragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * The contact being configured, read from the "showCloudContact" extra. Its isFollow, isBother
     * and selfBlack flags are overwritten in place after each successful request, and this same
     * object is handed to the PageRouter events.
     */
    protected CloudContact cloudContact;

    private Topbar topbar;
    private ListView listView;
    private TextView followButton;

    /**
     * When false, the follow button, the mute row and the delete-history row are left out of the
     * screen.
     */
    private boolean isChat;
    private ArrayList<SetItem> items;
    /**
     * Held as fields so their anonymous listeners can flip their own checked state. blacklistItem
     * stays null for contact ids 100000 and 200000, since no blacklist row is built for them.
     */
    private SetItem blacklistItem, muteItem;
    private SetItemAdapter adapter;

    @Override
    public void registerComponent() {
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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_set_friend_chat_list;
    }

    @Override
    protected void initData(Bundle bundle) {
        // A null bundle leaves cloudContact null, so the check below closes the activity rather
        // than letting later code dereference it.
        if (bundle != null) {
            cloudContact = (CloudContact) bundle.getSerializable("showCloudContact");
            isChat = bundle.getBoolean("isChat");
        }
        if (cloudContact == null) {
            Logger.log(activity, "");
            finish();
            return;
        }
    }

    @Override
    protected void initView(View view) {
        topbar = (Topbar) findView(R.id.topbar);
        topbar.setTitle("");
        listView = view.findViewById(R.id.set_list);
        followButton = view.findViewById(R.id.tv_follow_cancle);
        listView.setOnItemClickListener(this);
        // The items list must exist before the adapter is built: SetItemAdapter receives this same
        // list, and onItemClick indexes it by position.
        initSettingItems();
        adapter = new SetItemAdapter(this, items);
        listView.setAdapter(adapter);
        // The button is shown only when the screen was opened from a chat and the contact id is
        // neither 100000 nor 200000. updateFollowButton then sets its text, colour and background.
        if (!isChat || cloudContact.getId() == 100000 || cloudContact.getId() == 200000) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            updateFollowButton();
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFollow 1 means followed. Any other value, including the 2 written by
                // unfollowUser, is treated as not followed.
                if (cloudContact.getIsFollow() == 1) {
                    unfollowUser();
                } else {
                    followUser();
                }
            }
        });
    }

    /**
     * Styles the button from cloudContact.getIsFollow(): value 1 gets the followed colour and
     * background, and anything else gets the stroked follow style. Runs at setup and after each
     * follow or unfollow success.
     */
    private void updateFollowButton() {
        if (cloudContact.getIsFollow() == 1) {
            followButton.setText("");
            followButton.setTextColor(activity.getResources().getColor(R.color.public_txt_color_8B9BAF));
            followButton.setBackgroundResource(R.drawable.bg_person_followed);
        } else {
            followButton.setText("");
            followButton.setTextColor(activity.getResources().getColor(R.color.public_txt_color_9882ff));
            followButton.setBackgroundResource(R.drawable.bg_person_follow_stroke);
        }
    }

    /**
     * Builds the rows in display order; type 1 goes to the two rows with a checked state and type
     * 2 to the two action rows, with SetItem(true) entries placed between groups. For a chat with
     * an ordinary contact the list holds nine entries: separator, mute, separator, delete history,
     * separator, blacklist, separator, report, separator. A non-chat launch for id 100000 gets a
     * single SetItem(true) entry.
     */
    private void initSettingItems() {
        items = new ArrayList<>();
        if (isChat) {
            SetItem shieldNews = new SetItem(true);
            items.add(shieldNews);
            muteItem = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    // The checked state is flipped and redrawn before the request is sent, so the
                    // request follows the new state: checked calls muteUser and unchecked calls
                    // unmuteUser.
                    showProgressDialog();
                    muteItem.setChecked(!muteItem.isChecked());
                    adapter.notifyDataSetChanged();
                    if (muteItem.isChecked()) {
                        muteUser();
                    } else {
                        unmuteUser();
                    }
                }
            });
            muteItem.setType(1);
            // The initial state comes from isBother, where 1 means checked.
            muteItem.setChecked(cloudContact.getIsBother() == 1);

            items.add(muteItem);
        }
        if (isChat) {
            SetItem bellOne = new SetItem(true);
            items.add(bellOne);
            SetItem clearCaches = new SetItem("\u5220\u9664\u804a\u5929\u8bb0\u5f55", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    showDeleteChatDialog();
                }
            });
            clearCaches.setType(2);
            items.add(clearCaches);
        }
        SetItem bellTwo = new SetItem(true);
        items.add(bellTwo);
        // The blacklist and report rows, and their separators, are built only for ids other than
        // 100000 and 200000.
        if (cloudContact.getId() != 100000 && cloudContact.getId() != 200000) {
            blacklistItem = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    showProgressDialog();
                    // The state is flipped before the request. This row is redrawn only in the
                    // success callback of blacklistUser or unblacklistUser.
                    blacklistItem.setChecked(!blacklistItem.isChecked());
                    if (blacklistItem.isChecked()) {
                        blacklistUser();
                    } else {
                        unblacklistUser();
                    }
                }
            });
            blacklistItem.setType(1);
            // selfBlack 1 means checked, matching the 1 and 2 values written by blacklistUser and
            // unblacklistUser.
            blacklistItem.setChecked(cloudContact.getSelfBlack() == 1);
            items.add(blacklistItem);
            SetItem bellThree = new SetItem(true);
            items.add(bellThree);
            SetItem reportExceptions = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    showReportDialog();
                }
            });
            reportExceptions.setType(2);
            items.add(reportExceptions);

            SetItem bellFour = new SetItem(true);
            items.add(bellFour);
        }
    }

    /**
     * Offers six fixed reasons. The selected position indexes the same array, so the string at
     * that position is the one passed to reportUser.
     */
    private void showReportDialog() {
        final String[] reportItems = {"", "", "", "", "", ""};
        CusListMenuDialog dialog = new CusListMenuDialog(activity, reportItems, false);
        dialog.setOnItemSelectListener(new CusListMenuDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(BaseAdapter baseAdapter, int position) {
                reportUser(cloudContact.getId(), reportItems[position]);
            }
        });
        dialog.showDialog();
    }

    /**
     * Shows the progress dialog until the request returns. Both callbacks dismiss it, and a
     * failure toasts the error text from the callback.
     */
    private void reportUser(long user_id, String reason) {
        showProgressDialog();
        AppApi.reportUser(user_id, reason, new HttpCallback() {
            @Override
            public void onSucceed(Object flag, JSONObject response) {
                dismissProgressDialog();
                showToast("");
            }

            @Override
            public void onFailed(Object flag, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * On success, sets isFollow to 1, sends a greeting through ImMessageSender on a C2C
     * conversation, posts the follow event, and restyles the button so the next tap unfollows.
     */
    private void followUser() {
        showProgressDialog();
        AppApi.addFans(cloudContact.getId(), new HttpCallback() {
            @Override
            public void onSucceed(Object flag, JSONObject response) {
                dismissProgressDialog();
                showToast("\u5173\u6ce8\u6210\u529f\uff0c\u4e92\u76f8\u5173\u6ce8\u5373\u4e3a\u597d\u53cb");
                cloudContact.setIsFollow(1);
                ImMessageSender.sendGreetingMessage(cloudContact, TIMConversationType.C2C);
                PageRouter.postFollowPersonSuccess(eventBus, cloudContact);
                updateFollowButton();
            }

            @Override
            public void onFailed(Object flag, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    private void unfollowUser() {
        AppApi.cancelFans(cloudContact.getId(), new HttpCallback() {
            @Override
            public void onSucceed(Object flag, JSONObject response) {
                dismissProgressDialog();
                // Stores 2, which updateFollowButton and the click handler both treat as not
                // followed.
                cloudContact.setIsFollow(2);
                PageRouter.postFollowPersonSuccess(eventBus, cloudContact);
                updateFollowButton();
            }

            @Override
            public void onFailed(Object flag, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * On success, stores isBother 1 and posts the bother-setting event. The row was already
     * checked by the click handler, so only a redraw follows.
     */
    private void muteUser() {
        AppApi.addBother(cloudContact.getId(), new HttpCallback() {
            @Override
            public void onSucceed(Object flag, JSONObject response) {
                dismissProgressDialog();
                cloudContact.setIsBother(1);
                PageRouter.postBotherSetPersonSuccess(eventBus, cloudContact);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Object flag, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    private void unmuteUser() {
        AppApi.cancelBother(cloudContact.getId(), new HttpCallback() {
            @Override
            public void onSucceed(Object flag, JSONObject response) {
                dismissProgressDialog();
                // 2 is the unmuted value; initSettingItems checks the row only for 1.
                cloudContact.setIsBother(2);
                PageRouter.postBotherSetPersonSuccess(eventBus, cloudContact);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Object flag, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * On success, stores selfBlack 1, posts the blacklist event and redraws the row that the click
     * handler already flipped.
     */
    private void blacklistUser() {
        AppApi.addBlack(cloudContact.getId(), new HttpCallback() {
            @Override
            public void onSucceed(Object flag, JSONObject response) {
                dismissProgressDialog();
                cloudContact.setSelfBlack(1);
                PageRouter.postBlackPersonSuccess(eventBus, cloudContact);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Object flag, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    private void unblacklistUser() {
        AppApi.cancelBlack(cloudContact.getId(), new HttpCallback() {
            @Override
            public void onSucceed(Object flag, JSONObject response) {
                dismissProgressDialog();
                // 2 is the not-blacklisted value; initSettingItems checks the row only for 1.
                cloudContact.setSelfBlack(2);
                PageRouter.postBlackPersonSuccess(eventBus, cloudContact);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Object flag, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Forwards to the base handler and always returns true. permissions and ok must each hold at
     * least one element, because index 0 is read without a length check.
     */
    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] ok) {
        super.dealPermissionsRequest(requestCode, permissions, ok);
        if (permissions[0] == IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE) {
            boolean allow = ok[0];
        }
        return true;
    }

    /**
     * Confirming wraps deleteChatHistory in the progress dialog. That call only starts an
     * asynchronous fetch, so the completion toast comes later from its callback.
     */
    private void showDeleteChatDialog() {
        new LXDialog.DialogBuilder(activity)
                .setMessage("\u5220\u9664\u804a\u5929\u8bb0\u5f55\uff1f")
                .setPositiveButton("", new LXDialog.DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View view) {
                        showProgressDialog();
                        deleteChatHistory();
                        dismissProgressDialog();
                    }
                })
                .create()
                .show();
    }

    /**
     * Opens the C2C conversation keyed by the contact id rendered as a string, for example 12345
     * becomes "12345". It then fetches up to 200 messages with no anchor message and removes each
     * one. The error callback does nothing, so a failed fetch removes nothing and shows no toast.
     */
    private void deleteChatHistory() {
        TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.C2C, cloudContact.getId() + "");
        TIMConversationExt conn = new TIMConversationExt(con);
        conn.getMessage(200, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                removeMessages(messages);
            }

            // A null or empty list skips the loop but still flags history as changed, refreshes
            // conversations and shows the toast.
            void removeMessages(List<TIMMessage> tims) {
                if (tims != null && tims.size() > 0) {
                    for (int i = 0; i < tims.size(); i++) {
                        removeMesage(tims.get(i));
                    }
                }
                // Sets the application-wide chat-history-changed flag, then asks the
                // ConversationEvent singleton to refresh.
                LXApplication.getInstance().setChatHistoryChanged(true);
                ConversationEvent.getInstance().onRefresh();
                showToast("");
            }
        });

    }

    /**
     * Wraps one message in TIMMessageExt and removes it; deleteChatHistory calls it once per
     * fetched message.
     */
    public void removeMesage(TIMMessage msg) {
        TIMMessageExt messageExt = new TIMMessageExt(msg);
        messageExt.remove();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // ListView positions count header views, so they are subtracted before indexing items. For
        // example, with one header a raw position 0 becomes -1 and is ignored, as is any position
        // past the end.
        position -= listView.getHeaderViewsCount();
        if (position < 0 || position >= items.size()) {
            return;
        }
        SetItem item = items.get(position);
        item.getListener().onclick();
    }
}
