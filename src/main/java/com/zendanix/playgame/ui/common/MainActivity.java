/*
 * Runs the app's main screen: four tab fragments switched by a RadioGroup, plus a hub for Intent
 * events posted on the EventBus. initView binds the tab views, sets up lazy fragment creation,
 * asks for permissions and may show a notification-settings dialog and a one-time promo dialog.
 * Most events start RetrofitHelper requests that run on the io scheduler and deliver on the main
 * thread; their results update the cached gold figures and often post new Intents back onto the
 * same bus, so this class both consumes and produces actions. The reward-video flow stores a
 * server box id in boxId and the source type in adType, and later reportAdEnd uses both to claim
 * the reward and route the follow-up event.
 */
package com.zendanix.playgame.ui.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.common.base.BaseCallback;
import basic.common.base.BaseView;
import basic.common.controller.IPermissionEnum;
import basic.common.model.BaseBean;
import basic.common.model.CloudContact;
import basic.common.preference.SharedPrefUtil;
import basic.common.statics.AdConstants;
import basic.common.statics.AdManager;
import basic.common.statics.ResultCallback;
import basic.common.update.LXVersion;
import basic.common.update.UpdateDownLoadProgressAct;
import basic.common.update.UpdateManager;
import basic.common.util.AppState;
import basic.common.util.GameShareUtils;
import basic.common.util.LogUtil;
import basic.common.util.ResponseMessages;
import basic.common.util.ToastUtil;
import basic.common.util.VideoAdUtils;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.CusGYGDialog;
import basic.common.widget.view.CusRedPointView;
import basic.common.widget.view.CusSignIn24Dialog;
import basic.common.widget.view.CustomPopup;
import basic.common.widget.view.GoldRewardDialog;
import basic.common.widget.view.LXDialog;

import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.zendanix.playgame.R;
import com.zendanix.playgame.config.AppConfig;
import com.zendanix.playgame.misc.LoginManager;
import com.zendanix.playgame.misc.UiShowConfigManager;
import com.zendanix.playgame.mission.MissionManager;
import com.zendanix.playgame.model.api.GameApi;
import com.zendanix.playgame.model.api.MissionApi;
import com.zendanix.playgame.model.manager.UserModel;
import com.zendanix.playgame.model.mission.TreasureBoxResult;
import com.zendanix.playgame.model.user.UIShowConfig;
import com.zendanix.playgame.ui.common.ttad.RewardVideoActivity;
import com.zendanix.playgame.ui.game.GameFragment;
import com.zendanix.playgame.ui.message.MessageAndRecommendFragment;
import com.zendanix.playgame.ui.mine.MineHomeFrag;
import com.zendanix.playgame.ui.mission.MissionFragment;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbsBaseFragmentActivity implements BaseView, CancelAdapt {

    /**
     * Tag passed to LogUtil for every log line written from this screen.
     */
    private static final String logTag = MainActivity.class.getSimpleName();
    /**
     * Kept so showSignInDialog can see whether a sign-in dialog is already on screen and skip
     * building a second one.
     */
    private CusSignIn24Dialog signInDialog;
    /**
     * Values from the latest matching event. adType is read later by reportAdEnd to decide which
     * follow-up event to post, so it must be set before the reward video starts.
     */
    private String rewardId, adType, rewardData, reward;
    private RadioGroup tabGroup;
    /**
     * One slot per entry of tabFragmentClasses, filled lazily the first time a tab is selected; a
     * null slot means that tab's fragment has not been created yet.
     */
    private Fragment[] fragments;

    /**
     * Indexed by the position of the checked child inside tabGroup, so the i-th child of the
     * RadioGroup maps to the i-th class here; the class name is also the fragment tag.
     */
    private final Class[] tabFragmentClasses = {GameFragment.class,
            MessageAndRecommendFragment.class, MissionFragment.class, MineHomeFrag.class};
    /**
     * Index into fragments of the visible tab; -1 means no tab has been shown yet, so the first
     * switch has nothing to hide.
     */
    private int currentTab = -1;
    /**
     * Time of the previous back press, used for the two-second double-press exit.
     */
    private long lastBackPressTime;
    private RadioButton gameTab;
    private CusRedPointView chatRedPoint;
    private RadioButton messageTab;
    private FrameLayout messageNumLayout;
    /**
     * Set only when a game reward arrives with isTourist true while the application reports a
     * guest session.
     */
    private boolean rewardPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Base status bar setup runs only on Lollipop (API 21) and above; older versions keep the
     * default status bar.
     */
    @Override
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.initStatusBar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the state is already 1 when the base class runs its own
        // creation steps.
        AppState.getInstance().setState(1);
        super.onCreate(savedInstanceState);
        // After a restore, the fragment manager re-attaches the old tab fragments under their
        // class-name tags while the fragments array starts empty. Removing them stops a second
        // copy of a tab from being stacked into fragment_content when the tab is created again.
        if (savedInstanceState != null) {
            for (Class fragmentClass : tabFragmentClasses) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View rootView) {
        // initContentViews runs after these bindings and must run before updateChatVisibility,
        // because it binds tabGroup and shows the first tab.
        gameTab = findViewById(R.id.rbGame);
        chatRedPoint = (CusRedPointView) findViewById(R.id.red_chat);
        messageNumLayout = (FrameLayout) findViewById(R.id.fl_message_num);
        messageTab = (RadioButton) findViewById(R.id.rbMessage);
        initContentViews();

        // The result arrives in dealPermissionsRequest, which is also where ad loading and the
        // login restart are started.
        IPermissionEnum.PERMISSION[] permissions = new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE,
                IPermissionEnum.PERMISSION.READ_PHONE_STATE,
                IPermissionEnum.PERMISSION.LOCATION};
        requestPermission(permissions);
        // Resets the share flag to 0 each time the main screen builds its views.
        UserModel.setShareFlag(0);
        checkNotificationEnabled();
        showPromoDialog();
        updateChatVisibility();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits after stopping the main ad timer; otherwise the
        // press time is stored and a toast is shown. Example: presses at 0 ms and 1500 ms exit;
        // presses at 0 ms and 2500 ms show the toast again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            AdManager.getInstance(this, "main").stopIntervalTimerTask();
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show("再按一次退出");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // The tab extra is a view id, compared against child ids in the checked-change
            // listener; 0 or a missing extra leaves the current tab alone.
            int tab = intent.getIntExtra("tab", 0);
            if (tab > 0) {
                // Posted to tabGroup so the check runs from the view's message queue; checking
                // fires the listener that swaps fragments.
                tabGroup.post(() -> tabGroup.check(tab));
            }
        }
    }

    @Override
    public void registerComponent() {
        // Without registration the onEventMainThread subscriber below receives no events.
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (intent == null)
            return;
        String action = intent.getAction();
        if ("com.zendanix.playgame.action.update.click.sign.24.success".equals(action)) {
            showSignInDialog();
        }
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {
        }
        // Posted by reportGameEnd and reportAdEnd after they change the cached gold, so the
        // LoginManager can refresh gold and today's time.
        if ("com.zendanix.playgame.action.need.updata.gold".equals(action)) {
            LoginManager.getInstance().syncGoldInfo();
            LoginManager.getInstance().syncTodayTime();
        }
        if ("com.zendanix.playgame.action.update.im.unread.num".equals(action)) {
            // The unread count is narrowed from long to int for the red point.
            chatRedPoint.setCurrentCount((int) LXApplication.getInstance().getUnreadCount());
        }
        if ("com.zendanix.playgame.action.update.click.logo".equals(action)) {
        }
        if ("com.zendanix.playgame.action.update.log.out".equals(action)) {
            LoginManager.getInstance().startLogin();
        }
        if ("com.zendanix.playgame.action.update.my.profile.need".equals(action)) {
            LoginManager.getInstance().startLogin();
        }
        if ("com.zendanix.playgame.action.update.collect.game.list".equals(action)) {
            LoginManager.getInstance().loadRecommendGames();
        }
        if ("com.zendanix.playgame.action.messge.gold.num".equals(action)) {
            // Mission list is refreshed first; a completion screen follows only when UserModel
            // reports no dialog is already showing.
            MissionManager.getInstance().fetchMissions();
            String gold = intent.getStringExtra("goldNum");
            Integer taskId = intent.getIntExtra("taskId", 0);
            LogUtil.log(logTag, "mission complete" + gold);
            if (!UserModel.getIsShowDialog()) {
                TCAgent.onEvent(MainActivity.this, "任务_完成任务后的奖励弹窗_展示次数");
                TCAgent.onEvent(MainActivity.this, "（" + GameShareUtils.getMissionTitle(taskId) + "）_任务完成_完成次数");
                // Tasks listed in AppConfig.typeGroupB open RegisterCompleteActivity at once; any
                // other task opens MissionCompleteActivity from a zero-delay post, which checks
                // the dialog flag a second time when it runs. overridePendingTransition(0, 0)
                // removes the open animation.
                if (AppConfig.typeGroupB.contains(taskId)) {
                    startActivity(new Intent(MainActivity.this, RegisterCompleteActivity.class));
                    MainActivity.this.overridePendingTransition(0, 0);
                } else {
                    new Handler().postDelayed(() -> {
                        if (!UserModel.getIsShowDialog()) {
                            Log.d("dialoglog", "MissionCompleteActivity");
                            // The goldNum extra is parsed into an int and passed on as game_reward
                            // together with the task id.
                            startActivity(new Intent(MainActivity.this, MissionCompleteActivity.class).putExtra("game_reward", Integer.parseInt(gold)).putExtra("task_id", taskId));
                            MainActivity.this.overridePendingTransition(0, 0);
                        }
                    }, 0);
                }
            }
        }
        if ("com.zendanix.playgame.action.game.finished.get.reward".equals(action)) {
            rewardId = intent.getStringExtra("");
            rewardData = intent.getStringExtra("rewardData");
            reward = intent.getStringExtra("reward");
            int totalReward = intent.getIntExtra("totalreward", 0);
            boolean isTourist = intent.getBooleanExtra("isTourist", true);
            boolean isShowWindow = intent.getBooleanExtra("isShowWindow", false);
            // All three cases send the same reportGameEnd request; only a tourist event in a guest
            // session also sets rewardPending.
            if (!isTourist) {
                reportGameEnd(rewardId, rewardData, reward, totalReward, isShowWindow);
            } else if (!LXApplication.getInstance().isGuest()) {
                reportGameEnd(rewardId, rewardData, reward, totalReward, isShowWindow);
            } else {
                rewardPending = true;
                reportGameEnd(rewardId, rewardData, reward, totalReward, isShowWindow);
            }
        }
        if ("com.zendanix.playgame.action.game.quguagua.finished.get.reward".equals(action)) {
            rewardId = intent.getStringExtra("id");
            reportGameFinished(rewardId);
        }
        if ("com.lianxi.action.check.update.lxhelp".equals(action)) {
            // When the extra is missing, isBackUpdate defaults to true before it is passed to
            // UpdateManager.checkUpdate.
            boolean isBackUpdate = intent.getBooleanExtra("isBackUpdate",
                    true);
            UpdateManager.getInstance(this).checkUpdate(isBackUpdate);
        } else if ("com.lianxi.action.upgrade.client".equals(action)) {
            LXVersion version = (LXVersion) intent
                    .getSerializableExtra("LXVersion");
            // An upgrade event without a LXVersion extra is ignored.
            if (null != version) {
                UpdateManager.getInstance(this).upgrade(version);
            }
        }

        if ("com.zendanix.playgame.action.update.login.process.end".equals(action)) {
            final int isReg = intent.getIntExtra("isReg", 0);
            final int oauthType = intent.getIntExtra("oauthType", 1);
            // The analytics calls run 1500 ms later and read the contact from LXApplication at
            // that moment. isReg 1 also reports a registration; a login is reported in every case.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 1.获取用户角色
                    CloudContact user = LXApplication.getInstance().getContact2();
                    // 2.向服务器上传角色信息
                    if (isReg == 1) {
                        TCAgent.onRegister(user.getId() + "", toAccountType(oauthType), user.getName());
                    }

                    TCAgent.onLogin(user.getId() + "", toAccountType(oauthType), user.getName());
                }
            }, 1500);
        }

        if ("com.zendanix.playgame.action.watch.video.get.more.gold".equals(action)) {
            boolean islandscape = intent.getBooleanExtra("islandscape", false);
            // The type is kept in adType so reportAdEnd can route the reward once the video ends.
            adType = intent.getStringExtra("type");
            startRewardVideo(adType, islandscape);
            // Records the time this extra-reward video was requested through
            // VideoAdUtils.getCurrentTime.
            UserModel.setLastExtraRewardTime(VideoAdUtils.getCurrentTime());
        }

        if ("com.zendanix.playgame.action.video.finished.to.server".equals(action)) {
            Log.d("facebook", "main ACTION_VIDEO_FINISHED_TO_SERVER");
            boolean islandscape = intent.getBooleanExtra("isLandscape", false);
            // Claims the reward using the boxId saved by the earlier startRewardVideo call.
            reportAdEnd(islandscape);
        }

        if ("com.zendanix.playgame.action.video.finished.to.show.main".equals(action)) {
            int reward = intent.getIntExtra("reward", 0);
            boolean islandscape = intent.getBooleanExtra("islandscape", false);
            // Final step of the generic video flow: reportAdEnd posts this action for any adType
            // other than 25 or 27.
            new GoldRewardDialog(this, reward, islandscape, false).show();
        }
        if ("com.zendanix.playgame.action.update.click.sign.24.box".equals(action)) {
            Log.d("dialoglog", "mainactivity ACTION_UPDATE_CLICK_SIGN_24_BOX");
            // Final step of the sign-in flow: reportAdEnd posts this action when adType is 27.
            startActivity(new Intent(MainActivity.this, GetRewardActivity.class).putExtra("game_reward", intent.getIntExtra("reward", 0)).putExtra("title", "宝箱奖励"));
            MainActivity.this.overridePendingTransition(0, 0);
        }
        if ("com.zendanix.playgame.down.load.progress".equals(action)) {
            int downProgress = intent.getIntExtra("downProgress", 0);
            // Skips launching a second progress screen while one is already showing, so repeated
            // progress events do not stack screens.
            if (LXApplication.getInstance().isDownloadProgressShowing()) {
                return;
            }
            Intent intent1 = new Intent();
            intent1.setClass(LXApplication.getInstance(), UpdateDownLoadProgressAct.class);
            intent1.putExtra("downProgress", downProgress);
            // FLAG_ACTIVITY_NEW_TASK is set on the Intent, whose target class is resolved against
            // the application context.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        }
        if ("com.zendanix.hifun.action.update.ui.show.success".equals(action)) {
            // A refreshed UI show config can switch the chat tab on or off.
            updateChatVisibility();
        }
    }

    private TDAccount.AccountType toAccountType(int oauthType) {
        // Maps oauth codes to TalkingData account types: 1 registered, 4 WEIXIN, 9 QQ. Any other
        // code, for example 2, falls through to ANONYMOUS.
        if (oauthType == 1) {
            return TDAccount.AccountType.REGISTERED;
        } else if (oauthType == 4) {
            return TDAccount.AccountType.WEIXIN;
        } else if (oauthType == 9) {
            return TDAccount.AccountType.QQ;
        }
        return TDAccount.AccountType.ANONYMOUS;
    }

    /**
     * The chat tab, its red point and its count are shown only when a "chat" config exists and its
     * is_show is not 2; the red point then shows the unread count (none at 0). A missing entry hides all three. The null checks allow this to run before
     * the views are bound.
     */
    private void updateChatVisibility() {
        boolean isShowList = UiShowConfigManager.getInstance().getUiShowConfigs().containsKey("chat");
        if (isShowList) {
            // Only the value 2 hides the chat entry; any other is_show value, including 0, shows
            // it.
            boolean isShowContact = ((UIShowConfig) UiShowConfigManager.getInstance().getUiShowConfigs().get("chat")).getIs_show() != 2;
            if (isShowContact) {
                if (messageTab != null)
                    messageTab.setVisibility(View.VISIBLE);
                if (chatRedPoint != null)
                    chatRedPoint.setCurrentCount((int) LXApplication.getInstance().getUnreadCount());
                if (messageNumLayout != null)
                    messageNumLayout.setVisibility(View.VISIBLE);
            } else {
                if (messageTab != null)
                    messageTab.setVisibility(View.GONE);
                if (chatRedPoint != null)
                    chatRedPoint.setVisibility(View.GONE);
                if (messageNumLayout != null)
                    messageNumLayout.setVisibility(View.GONE);
            }
        } else {
            if (messageTab != null)
                messageTab.setVisibility(View.GONE);
            if (chatRedPoint != null)
                chatRedPoint.setVisibility(View.GONE);
            if (messageNumLayout != null)
                messageNumLayout.setVisibility(View.GONE);
        }
    }

    private void showPromoDialog() {
        // Shown once: the new-user flag is cleared right after show, so later visits skip the
        // dialog.
        if (LXApplication.getInstance().isNewUser()) {
            CusGYGDialog messageDialog = new CusGYGDialog(activity);
            messageDialog.setListener(new CusGYGDialog.OnStartGameListener() {
                @Override
                public void onStartGame() {
                    startActivity(new Intent(activity, GameWebViewH5Activity.class));
                    TCAgent.onEvent(activity, "首页弹窗_幸运趣刮刮_点击次数");
                }
            });
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
            LXApplication.getInstance().setNewUser(false);
        }
    }

    private void showSignInDialog() {
        // Returns early while a sign-in dialog is on screen, so repeated events do not stack
        // dialogs.
        if (null != signInDialog && signInDialog.isShowing())
            return;
        signInDialog = new CusSignIn24Dialog(activity);
        signInDialog.setListener(
                new CusSignIn24Dialog.OnSignInListener() {
                    @Override
                    public void onSignIn() {
                        // Type 27 makes reportAdEnd post the sign-in box event once the video
                        // ends, and that event opens GetRewardActivity with the reward.
                        adType = "27";
                        startRewardVideo(adType, false);
                        signInDialog.dismiss();
                    }
                }
        );
        signInDialog.show();
        TCAgent.onEvent(activity, "首页_打开签到页面_打开次数");
    }

    @Override
    protected void onDestroy() {
        // Only subscriptions passed to composite are disposed here; that happens before the base
        // class finishes destroying the activity.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permission, boolean[] resultStateMap) {
        // Whatever the grant results, the ad cache is cleared and the ad list reloaded with -1;
        // ads start only when the load reports AdConstants.statusSuccess. The method always
        // returns true.
        super.dealPermissionsRequest(requestCode, permission, resultStateMap);
        AdManager adManager = AdManager.getInstance(this, "main");
        adManager.clearCaches();
        adManager.loadAdList(-1, new ResultCallback() {
            @Override
            public void onResult(int code, String obToString) {
                Log.d("facebook", "web load CustomAdListener code:" + code);
                if (code == AdConstants.statusSuccess) {
                    adManager.onStart();
                }
            }
        });
        LoginManager.getInstance().restartAfterDelay();
        return true;
    }

    private void checkNotificationEnabled() {
        // Throttles the check to once per ten hours: 10 * 60 * 60 * 1000 = 36,000,000 ms. Example:
        // a check stored nine hours ago is skipped; one from eleven hours ago runs.
        long checkNotificationTime = SharedPrefUtil.getInstance(activity, 1L).getLong("CHECK_NOTIFICATION_TIME", 0L);
        long curNow = System.currentTimeMillis();
        long tenHours = 10 * 60 * 60 * 1000;
        if (curNow - checkNotificationTime > tenHours) {
            boolean isNotificationEnable = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (!isNotificationEnable) {
                showNotificationSettingsDialog();
            }
            // The timestamp is stored whether or not the dialog was shown, so a user who keeps
            // notifications off is asked at most once per window.
            SharedPrefUtil.getInstance(activity, 1L).put(activity, "CHECK_NOTIFICATION_TIME", System.currentTimeMillis());
        }
    }

    private void showNotificationSettingsDialog() {
        LXDialog dialog = new LXDialog.DialogBuilder(activity)
                .setMessage("检测到您没有打开通知权限，是否去打开？")
                .setPositiveButton("确定", new LXDialog.DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, View view) {
                        // First opens the per-app notification settings screen with the package
                        // and uid extras; if starting it throws, it falls back to the general app
                        // details screen for this package.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);

                        }

                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor a touch outside closes this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void reportGameEnd(String rewardId, String rewardData, String reward, int totalReward, boolean isShowWindow) {
        // The request carries the game id, its reward data and the current token.
        Map<String, String> map = new HashMap<>();
        map.put("id", rewardId);
        map.put("rewardData", rewardData);
        map.put("token", LXApplication.getInstance().getToken2());
        RetrofitHelper.create(GameApi.class)
                .endGame(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // On code 200 the reward string is added to both total and today gold of
                        // the cached contact, which is saved, and the gold-refresh event is
                        // posted.
                        if (bean.getCode() == 200) {
                            CloudContact user = LXApplication.getInstance().getContact2();
                            user.getGoldInfo().setTotal(user.getGoldInfo().getTotal() + Integer.parseInt(reward));
                            user.getGoldInfo().setToday(user.getGoldInfo().getToday() + Integer.parseInt(reward));
                            LXApplication.getInstance().updateContact(user);
                            EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.need.updata.gold"));
                            // The reward screen opens only for a non-zero reward, when
                            // isShowWindow is set and no other dialog is flagged. It shows
                            // totalReward when positive, else reward: reward 30 with totalReward 0
                            // shows 30, with totalReward 50 it shows 50 while only 30 was added.
                            if (Integer.parseInt(reward) != 0 && isShowWindow && !UserModel.getIsShowDialog()) {
                                startActivity(new Intent(MainActivity.this, GetRewardActivity.class).putExtra("game_reward", totalReward > 0 ? totalReward : Integer.parseInt(reward)));
                                MainActivity.this.overridePendingTransition(0, 0);
                            }
                            LogUtil.log(logTag, "game end success");
                        } else if (bean.getCode() == 8279) {
                            View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.cus_get_tokens_reached_limit, null, false);
                            CustomPopup customPopup = new CustomPopup.Builder(MainActivity.this)
                                    .setContentView(contentView)
                                    .setFocusable(true)
                                    .setOutsideTouchable(false)
                                    .build();
                            TextView tvGetIt = (TextView) contentView.findViewById(R.id.tv_get_it);
                            tvGetIt.setOnClickListener(v -> customPopup.onDismiss());
                            if (isFinishing())
                                return;
                            customPopup.showAtLocation(contentView.getRootView(), Gravity.CENTER, 0, 0);
                            LogUtil.log(logTag, bean.getCode() + "");
                        } else if (bean.getCode() == 7008) {
                            // Code 7008 looks up a message in ResponseMessages and shows a toast
                            // only when that message is non-empty.
                            String msg = ResponseMessages.getInstance().getMessage(bean.getCode());
                            LogUtil.log(logTag, msg);
                            if (!msg.equals("") && !TextUtils.isEmpty(msg)) {
                                ToastUtil.show(msg);
                            }
                        } else {
                            // Any other code is only logged; the cached gold stays unchanged.
                            LogUtil.log(logTag, "game end failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.log(logTag, "game end failure");
                    }
                });
    }

    /**
     * Sends the finished-game id with the token; success and failure are only logged, so no gold
     * is updated here.
     */
    private void reportGameFinished(String rewardId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", rewardId);
        map.put("token", LXApplication.getInstance().getToken2());
        RetrofitHelper.create(GameApi.class)
                .finishLuckyGame(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        LogUtil.log(logTag, "game end onSuccess");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.log(logTag, "game end failure");
                    }
                });
    }

    /**
     * Same switching rules as the listener set in initContentViews: an already visible tab returns
     * at once, the previous tab is hidden, and a missing fragment is created and added under its
     * class-name tag so the restore cleanup in onCreate can find it. An id that matches no child
     * does nothing.
     */
    public void showFragment(int rbId) {
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            if (tabGroup.getChildAt(i).getId() == rbId) {
                if (currentTab == i) {
                    return;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (currentTab > -1) {
                    transaction.hide(fragments[currentTab]);
                }
                currentTab = i;
                if (fragments[i] == null) {
                    try {
                        fragments[i] = (Fragment) tabFragmentClasses[i].newInstance();
                        transaction.add(R.id.fragment_content, fragments[i],
                                tabFragmentClasses[i].getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    transaction.show(fragments[i]);
                }
                // commitAllowingStateLoss lets the switch commit even after the activity state has
                // been saved.
                transaction.commitAllowingStateLoss();
                break;
            }
        }
    }

    private void initContentViews() {
        tabGroup = (RadioGroup) findViewById(R.id.tabsRg);
        // The array must exist before check() below, because check fires this listener at once and
        // the listener indexes into it.
        fragments = new Fragment[tabFragmentClasses.length];
        // The checked child's index i picks the fragment class, so reordering the RadioGroup
        // children changes which fragment a tab shows.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < tabGroup.getChildCount(); i++) {
                if (tabGroup.getChildAt(i).getId() == checkedId) {
                    if (currentTab == i) {
                        return;
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (currentTab > -1) {
                        transaction.hide(fragments[currentTab]);
                    }
                    currentTab = i;
                    if (fragments[i] == null) {
                        try {
                            fragments[i] = (Fragment) tabFragmentClasses[i].newInstance();
                            transaction.add(R.id.fragment_content, fragments[i],
                                    tabFragmentClasses[i].getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        transaction.show(fragments[i]);
                    }
                    transaction.commitAllowingStateLoss();
                    break;
                }
            }
        });
        // Picks the first tab from the launching Intent's tab extra, a view id, and falls back to
        // rbGame; check runs the listener, which shows that tab.
        tabGroup.check(getIntent().getIntExtra("tab", R.id.rbGame));
    }

    private void startRewardVideo(String fromPage, boolean islandscape) {
        // Added through composite so onDestroy can dispose the request.
        composite(
                RetrofitHelper.create(MissionApi.class)
                        .startAd(fromPage, LXApplication.getInstance().getToken2())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseCallback<BaseBean>(this) {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                if (bean.getCode() == 200) {
                                    try {
                                        // On code 200 the message is parsed as a double and cut to
                                        // an int box id, for example 12.0 gives 12. A parse
                                        // failure is caught and then no video starts, but success
                                        // is still logged.
                                        boxId = (int) Double.parseDouble(bean.getMsg().toString());
                                        // The orientation code is 1 for landscape and 2 for
                                        // portrait; the video activity opens only when AdManager
                                        // reports a reward ad for that code, with from_type 102
                                        // and the source page.
                                        if (!AdManager.getInstance(MainActivity.this, "main").isRewardAdUnavailable(islandscape ? 1 : 2)) {
                                            startActivity(new Intent(MainActivity.this, RewardVideoActivity.class).putExtra("isLandscape", islandscape).putExtra("from_type", 102).putExtra("from_page", fromPage));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.log(logTag, "ad start success");
                                } else if (bean.getCode() == 8059) {
                                    ToastUtil.show("广告播放较频繁，请稍后再试");
                                    LogUtil.log(logTag, "ad start failure");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtil.log(logTag, "ad start failure");
                            }
                        })
        );
    }

    /**
     * Written by startRewardVideo and sent by reportAdEnd; it is null until a start request
     * succeeds and keeps the last value afterwards.
     */
    private Integer boxId;

    private void reportAdEnd(boolean islandscape) {
        composite(RetrofitHelper.create(MissionApi.class)
                .finishAdTreasureBox(boxId, LXApplication.getInstance().getToken2())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean<TreasureBoxResult>>(this) {
                    @Override
                    public void onSuccess(BaseBean<TreasureBoxResult> bean) {
                        if (bean.getCode() == 200) {
                            Log.d("facebook", "main adEnd SUCCESS");
                            Log.d("facebook", "main adEnd adType:" + adType);
                            if (bean.getMsg() != null) {
                                // The reward gold comes as a string and is parsed into an int; a
                                // reward of 0 changes nothing and posts no event.
                                int reward = Integer.parseInt(bean.getMsg().getRewardGold());
                                if (reward > 0) {
                                    CloudContact user = LXApplication.getInstance().getContact2();
                                    user.getGoldInfo().setTotal(user.getGoldInfo().getTotal() + reward);
                                    user.getGoldInfo().setToday(user.getGoldInfo().getToday() + reward);
                                    LXApplication.getInstance().updateContact(user);
                                    EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.need.updata.gold"));
                                    // Routes by adType: 25 posts the show-game event for another
                                    // subscriber, 27 posts the sign-in box event and any other
                                    // value posts the show-main event. The sign-in and show-main
                                    // events are both handled by this class.
                                    if (adType != null && adType.equals("25")) {
                                        Intent intent = new Intent("com.zendanix.playgame.action.video.finished.to.show.game");
                                        intent.putExtra("reward", reward);
                                        intent.putExtra("islandscape", islandscape);
                                        EventBus.getDefault().post(intent);
                                    } else if (adType != null && adType.equals("27")) {
                                        Intent intent = new Intent("com.zendanix.playgame.action.update.click.sign.24.box");
                                        intent.putExtra("reward", reward);
                                        intent.putExtra("islandscape", islandscape);
                                        EventBus.getDefault().post(intent);
                                    } else {
                                        Intent intent = new Intent("com.zendanix.playgame.action.video.finished.to.show.main");
                                        intent.putExtra("reward", reward);
                                        intent.putExtra("islandscape", islandscape);
                                        EventBus.getDefault().post(intent);
                                    }
                                }
                            }
                            LogUtil.log(logTag, "ad end success");
                        } else {
                            LogUtil.log(logTag, "ad end failure");
                            Log.d("facebook", "main adEnd failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.log(logTag, "ad end failure");
                        Log.d("facebook", "main adEnd failure");
                    }
                }));
    }

    /**
     * Collects the disposables from startRewardVideo and reportAdEnd so onDestroy can dispose them
     * in one call.
     */
    private final io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void composite(io.reactivex.disposables.Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void dismissLoading() {

    }
}
