/*
 * Opens the app's screens and posts its app-wide events through static helpers, so callers never
 * build these Intents themselves. Most page methods create an Intent aimed at one Activity, add
 * extras under fixed keys, and pass it to the inherited two-argument startActivity. The edit and
 * camera pages go through startActivityForResult and need an Activity as context. Event methods
 * post plain Intents onto the EventBus the caller supplies, and the action string is the event's
 * identity. The two Topbar helpers replace the contents of one Topbar container with an inflated
 * view and wire its taps back into these same routes.
 */
package com.zendanix.playgame.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.camera.activity.CameraActivity;
import basic.common.log.Logger;
import basic.common.login.LoginApi;
import basic.common.login.UserAgreementAct;
import basic.common.model.CloudContact;
import basic.common.util.ActivityStarter;
import basic.common.util.ImageLoader;
import basic.common.util.StringUtils;
import basic.common.widget.activity.EditActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.CusCommodityIntroductionsDialog;
import basic.common.widget.view.CusCongratulationsDialog;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;

import com.tencent.imsdk.TIMConversationType;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.misc.ContactManager;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.message.CustomMessageWithdrawNotication;
import com.zendanix.playgame.model.mission.SignStatus;
import com.zendanix.playgame.ui.common.BlackListAct;
import com.zendanix.playgame.ui.common.CopyrightIntroductionsAct;
import com.zendanix.playgame.ui.common.FeedBackAct;
import com.zendanix.playgame.ui.common.MainActivity;
import com.zendanix.playgame.ui.common.RealNameCertificationAct;
import com.zendanix.playgame.ui.common.SelectFriendToShareGameAct;
import com.zendanix.playgame.ui.common.Sign24Act;
import com.zendanix.playgame.ui.common.TestButtonAct;
import com.zendanix.playgame.ui.common.WithdrawPasswordAct;
import com.zendanix.playgame.ui.message.ChatCoverDetailAct;
import com.zendanix.playgame.ui.mission.DailyWelfareActivity;
import com.zendanix.playgame.ui.message.ContactActivity;
import com.zendanix.playgame.ui.message.CustomWithdrawNoticationDetailsAct;
import com.zendanix.playgame.ui.mine.MyPropActivity;
import com.zendanix.playgame.ui.user.WithdrawIntroductionsAct;
import com.zendanix.playgame.ui.user.EditProfilAct;
import com.zendanix.playgame.ui.user.PersonInformationAct;
import com.zendanix.playgame.ui.user.SettingAboutAct;
import com.zendanix.playgame.ui.user.SettingAct;
import com.zendanix.playgame.ui.user.SettingFriendAct;
import com.zendanix.playgame.ui.user.SettingPrivacyAct;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields; when it needs the current user it reads the LXApplication singleton.
 */
public class PageRouter extends ActivityStarter {

    /**
     * Chains through the three-argument overload, so the call ends with source "" and follow 0.
     */
    public static void startPersonInformation(Context context, long user_id) {
        startPersonInformation(context, user_id, "");
    }

    /**
     * The account id goes under "showAccountId", the same key startChatCoverDetail uses for the
     * other party's id.
     */
    public static void startPersonInformation(Context context, long user_id, String source, int follow) {
        Intent intent = new Intent(context, PersonInformationAct.class);
        intent.putExtra("showAccountId", user_id);
        intent.putExtra("source", source);
        startActivity(context, intent);
    }

    public static void startPersonInformation(Context context, long user_id, String source) {
        startPersonInformation(context, user_id, source, 0);
    }

    public static void startEditProfile(Context context, long userId) {
        Intent intent = new Intent(context, EditProfilAct.class);
        intent.putExtra("accountId", userId);
        startActivity(context, intent);
    }

    /**
     * A null context or friend stops here after a Logger message, so no page opens without a
     * contact to show.
     */
    public static void startSettingFriend(Context context, CloudContact friend, boolean isChat) {
        if (context == null || friend == null) {
            Logger.show(context, "Invalid showCloudContact");
            return;
        }
        Intent intent = new Intent(context, SettingFriendAct.class);
        intent.putExtra("showCloudContact", friend);
        intent.putExtra("isChat", isChat);
        startActivity(context, intent);
    }

    /**
     * Same as startEditWithType with showtype fixed at 1.
     */
    public static void startEdit(Context context, int requestCode, int mode, int countLimit,
                                 String editHint, String title, String value, String desc,
                                 String right) {
        startEditWithType(context, requestCode, mode, countLimit, editHint, title, value, desc,
                right, 1);
    }

    public static void startEdit(Context context, int requestCode, int mode, int countLimit,
                                 String editHint, String title, String value) {
        // Passing desc as null means KEY_DESC is left out, because TextUtils.isEmpty treats null
        // as empty; right_text becomes "".
        startEdit(context, requestCode, mode, countLimit, editHint, title, value, null, "");
    }

    public static void startEditWithType(Context context, int requestCode, int mode, int countLimit,
                                         String editHint, String title, String value,
                                         String desc, String right, int showtype) {
        // This Intent has no target; it only carries extras that startEditActivity copies onto the
        // real EditActivity Intent.
        final Intent intent = new Intent();
        // the "not filled in" placeholder is not passed on as a value
        if (!StringUtils.isEmpty(value) && value.equals("未填写")) {
            value = "";
        }
        intent.putExtra("default_value", value);
        intent.putExtra("title", title);

        // Hint and description are added only when non-empty, so EditActivity finds the key absent
        // rather than holding "" or null; the remaining extras are always set, and right may still
        // be null.
        if (!TextUtils.isEmpty(editHint)) {
            intent.putExtra(EditActivity.KEY_HINT, editHint);
        }
        if (!TextUtils.isEmpty(desc)) {
            intent.putExtra(EditActivity.KEY_DESC, desc);
        }
        intent.putExtra("right_text", right);
        intent.putExtra("mode", mode);
        intent.putExtra("count_limit", countLimit);
        intent.putExtra("showtype", showtype);
        startEditActivity(context, intent, requestCode);
    }

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException. A null
     * intent still opens EditActivity, just with no extras, and the result returns to that
     * Activity under requestCode.
     */
    public static void startEditActivity(Context context, final Intent intent, int requestCode) {
        final Intent newIntent = new Intent(context, EditActivity.class);
        if (intent != null) {
            newIntent.putExtras(intent);
        }
        startActivityForResult((Activity) context, newIntent, requestCode);
    }

    public static void startSetting(Context context) {
        Intent intent = new Intent(context, SettingAct.class);
        startActivity(context, intent);
    }

    public static void startUserAgreement(Context context) {
        Intent intent = new Intent(context, UserAgreementAct.class);
        startActivity(context, intent);
    }

    /**
     * Opens the same FeedBackAct as startFeedBack.
     */
    public static void startHelpFeedBack(Context context) {
        Intent intent = new Intent(context, FeedBackAct.class);
        startActivity(context, intent);
    }

    public static void startCopyrightIntroductions(Context context) {
        Intent intent = new Intent(context, CopyrightIntroductionsAct.class);
        startActivity(context, intent);
    }

    public static void startSettingAbout(Context context) {
        Intent intent = new Intent(context, SettingAboutAct.class);
        startActivity(context, intent);
    }

    public static void startSettingPrivacy(Context context) {
        Intent intent = new Intent(context, SettingPrivacyAct.class);
        startActivity(context, intent);
    }

    public static void startBlackList(Context context) {
        Intent intent = new Intent(context, BlackListAct.class);
        startActivity(context, intent);
    }

    public static void startFeedBack(Context context) {
        Intent intent = new Intent(context, FeedBackAct.class);
        startActivity(context, intent);
    }

    public static void startContact(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        startActivity(context, intent);
    }

    public static void startMyProp(Context context) {
        Intent intent = new Intent(context, MyPropActivity.class);
        startActivity(context, intent);
    }

    public static void startTestButton(Context context) {
        Intent intent = new Intent(context, TestButtonAct.class);
        startActivity(context, intent);
    }

    public static void startRealNameCertification(Context context) {
        Intent intent = new Intent(context, RealNameCertificationAct.class);
        startActivity(context, intent);
    }

    /**
     * The withdraw passphrase page, opened from the "more" tile of the withdraw amounts.
     */
    public static void openMoreWithdrawOptions(Context context) {
        Intent intent = new Intent(context, WithdrawPasswordAct.class);
        startActivity(context, intent);
    }

    /**
     * The withdrawal description page, opened from the withdraw screen's description link.
     */
    public static void showSubmitDescription(Context context) {
        startActivity(context, new Intent(context, WithdrawIntroductionsAct.class));
    }

    /**
     * The chat tab of the main page (settings' message entry).
     */
    public static void openMessagePage(Context context) {
        // Tab 1 resolves to R.id.rbMessage in startMainTab.
        startMainTab(context, 1);
    }

    /**
     * The login page, whose bottom row signs in with WeChat (a withdrawal needs a WeChat account).
     */
    public static void startWechatLogin(Context context) {
        LoginApi.goLogin(context);
    }

    /**
     * The red-envelope page after a withdrawal.
     */
    public static void openRedPacket(Context context, int source) {
        startActivity(context, new Intent(context, DailyWelfareActivity.class));
    }

    /**
     * Any failure is caught here, including the NumberFormatException from a null or non-numeric
     * id. The stack trace is printed and a Logger message is shown instead of the page.
     */
    public static void startChatCoverDetail(final Context context, final String otherId, final TIMConversationType type) {
        try {
            startChatCoverDetail(context, Long.parseLong(otherId), type);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.show(context, "请升级到新版本查看");
        }
    }

    /**
     * TIMConversationType is an enum, so it travels as a Serializable extra under "type".
     */
    public static void startChatCoverDetail(final Context context, final long otherId, final TIMConversationType type) {
        Intent intent = new Intent(context, ChatCoverDetailAct.class);
        intent.putExtra("showAccountId", otherId);
        intent.putExtra("type", type);
        startActivity(context, intent);
    }

    public static void startWithdrawNoticationDetails(Context context, CustomMessageWithdrawNotication withdrawNotication) {
        Intent intent = new Intent(context, CustomWithdrawNoticationDetailsAct.class);
        intent.putExtra("withdrawNotication", withdrawNotication);
        startActivity(context, intent);
    }


    /**
     * The game object and shareActionType are passed through unchanged under "gameData" and
     * "shareActionType".
     */
    public static void startSelectFriendToShareGame(final Context context, RecommendGame game, int shareActionType) {
        Intent intent = new Intent(context, SelectFriendToShareGameAct.class);
        intent.putExtra("gameData", game);
        intent.putExtra("shareActionType", shareActionType);
        startActivity(context, intent);
    }

    public static void showCongratulationsDialog(Context context) {
        CusCongratulationsDialog dialog = new CusCongratulationsDialog(context);
        dialog.setListener(new CusCongratulationsDialog.Listener() {
            @Override
            public void onAction() {

            }
        });
        dialog.show();
    }

    public static void showCommodityIntroductionsDialog(Context context) {
        CusCommodityIntroductionsDialog dialog = new CusCommodityIntroductionsDialog(context);
        dialog.display();
    }

    /**
     * Same Activity precondition as startEditActivity; the camera type rides under the "mode" key.
     */
    public static void startCamera(Context context, int type, int requestCode) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("mode", type);
        startActivityForResult((Activity) context, intent, requestCode);
    }

    public static void attachEventBus(EventBus eventBus) {

    }

    /**
     * Each event is an Intent whose action string is all that subscribers can match on; eventBus
     * must be non-null.
     */
    public static void postCollectGameListUpdate(EventBus eventBus) {
        eventBus.post(new Intent("com.zendanix.playgame.action.update.collect.game.list"));
    }

    public static void postMyProfileSuccess(EventBus eventBus) {
        eventBus.post(new Intent("com.zendanix.playgame.action.update.my.profile.success"));
    }

    public static void postMyProfileNeed(EventBus eventBus) {
        eventBus.post(new Intent("com.zendanix.playgame.action.update.my.profile.need"));
    }

    /**
     * After a login has saved its token: the profile is reloaded with it and the other login
     * screens close, as the other login screens do at this step.
     */
    public static void notifyLoginSuccess(EventBus eventBus) {
        // The profile-need event is posted before the close event.
        postMyProfileNeed(eventBus);
        eventBus.post(new Intent("com.zendanix.playgame.action.login.success.close"));
    }

    public static void postFollowPersonSuccess(EventBus eventBus, CloudContact user) {
        Intent intent = new Intent("com.zendanix.playgame.action.update.follow.person.success");
        intent.putExtra("showContact", user);
        eventBus.post(intent);

        // Only the follow event also updates the shared ContactManager; the black and bother
        // events below just post.
        ContactManager.getInstance().updateFollowState(user);
    }

    public static void postBlackPersonSuccess(EventBus eventBus, CloudContact user) {
        Intent intent = new Intent("com.zendanix.playgame.action.update.black.person.success");
        intent.putExtra("showContact", user);
        eventBus.post(intent);
    }

    public static void postBotherSetPersonSuccess(EventBus eventBus, CloudContact user) {
        Intent intent = new Intent("com.zendanix.playgame.action.update.Bother.set.person.success");
        intent.putExtra("showContact", user);
        eventBus.post(intent);
    }

    public static void startSign24(Context context) {
        Intent intent = new Intent(context, Sign24Act.class);
        startActivity(context, intent);
    }


    /**
     * Nothing happens for a null context or topbar. Container 1 is cleared first, so repeat calls
     * replace the view instead of stacking it.
     */
    public static void addLogoToTopbar(Context context, Topbar topbar, EventBus eventBus, int tabType) {
        if (context == null || topbar == null)
            return;
        ViewGroup rightLayout;
        rightLayout = topbar.getContainer(1);
        rightLayout.removeAllViews();
        // Inflated with a null root, the view gets its LayoutParams from addView, which takes the
        // container's defaults. The cast below therefore holds only when container 1 is a
        // RelativeLayout.
        RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_logo_common_left, null);
        rightLayout.addView(itemLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
        // Setting the params again after the add is what applies the centering rule.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemLayout.setLayoutParams(layoutParams);

        LinearLayout ll_token, ll_name, ll_before;
        LXContactLogo logo;
        TextView tv_token, tv_name, tv_money, myId;

        ll_before = (LinearLayout) itemLayout.findViewById(R.id.ll_before);
        ll_name = (LinearLayout) itemLayout.findViewById(R.id.ll_after);
        ll_token = (LinearLayout) itemLayout.findViewById(R.id.ll_token);
        logo = (LXContactLogo) itemLayout.findViewById(R.id.logo);
        tv_token = (TextView) itemLayout.findViewById(R.id.tv_token);
        tv_name = (TextView) itemLayout.findViewById(R.id.tv_name);
        tv_money = (TextView) itemLayout.findViewById(R.id.tv_money);
        myId = (TextView) itemLayout.findViewById(R.id.tv_my_id);
        // The listener captures context, eventBus and tabType, so a tap acts on the values from
        // this call.
        logo.setmClickListener(new LXContactLogo.LogoClickListener() {
            @Override
            public void onClick() {
                attachEventBus(eventBus);
                // On tab 3 a tap opens the user's own profile, unless LoginApi.goLoginIfGuest
                // returns true. On any other tab the tap switches MainActivity to tab 3.
                if (tabType == 3) {
                    if (LoginApi.goLoginIfGuest(context)) {
                        return;
                    }
                    PageRouter.startPersonInformation(context, LXApplication.getInstance().getAccountId());
                } else {
                    PageRouter.startMainTab(context, 3);
                }
            }
        });
        // Guests see the default_tourist placeholder; signed-in users see their own logo, looked
        // up by contact id.
        if (!LXApplication.getInstance().isGuest()) {
            logo.showLogo(LXApplication.getInstance().getContact2().getId(), LXApplication.getInstance().getContact2().getLogo());
        } else {
            ImageLoader.getInstance().setImageOrPlaceholder(context, logo.getLogo(), R.mipmap.default_tourist);

        }
        ll_before.setVisibility(View.GONE);
        ll_name.setVisibility(View.VISIBLE);

        // The contact is read for guests too, so getContact2 and its gold info must be non-null
        // here.
        CloudContact contact = LXApplication.getInstance().getContact2();
        int token = contact.getGoldInfo().getTotal();

        String name = contact.getName();
        tv_name.setText(name);
        // The int total is shown as plain text, e.g. 120 becomes "120".
        tv_token.setText(token + "");
        myId.setText("ID:" + LXApplication.getInstance().getAccountId());
        // Tab 3 shows the ID line in place of the token row, and every other tab does the reverse;
        // tabType 0, for example, hides myId and shows ll_token.
        if (tabType == 3) {
            ll_token.setVisibility(View.GONE);
            myId.setVisibility(View.VISIBLE);
        } else {
            myId.setVisibility(View.GONE);
            ll_token.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a tab number to the radio-button id that MainActivity gets under "tab": 1 gives
     * message, 2 mission and 3 mine. Any other number, such as 0 or 7, falls back to R.id.rbGame.
     * The extra holds that view id, not the number.
     */
    public static void startMainTab(Context context, int tab) {
        int rbId = R.id.rbGame;
        switch (tab) {
            case 1:
                rbId = R.id.rbMessage;
                break;
            case 2:
                rbId = R.id.rbMission;
                break;
            case 3:
                rbId = R.id.rbMine;
                break;
            default:
                break;
        }

        // Calls context.startActivity directly rather than the two-argument helper the other
        // routes use.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("tab", rbId));
    }


    public static void addSignStatusToTopbar(Context context, Topbar topbar, SignStatus status) {
    }

    /**
     * Same pattern as addLogoToTopbar but on container 4, and the cast below carries the same
     * RelativeLayout requirement.
     */
    public static void addSign24ToTopbar(Context context, Topbar topbar, EventBus eventBus) {
        if (context == null || topbar == null)
            return;
        ViewGroup rightLayout;
        rightLayout = topbar.getContainer(4);
        rightLayout.removeAllViews();
        RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_topbar_sign_24_right, null);
        rightLayout.addView(itemLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemLayout.setLayoutParams(layoutParams);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is recorded before the page opens, once per tap.
                TCAgent.onEvent(context, "首页_点击签到按钮_点击次数");
                startSign24(context);
            }
        });
    }
}
