/*
 * Acts as the process-wide application singleton that sets up app services and holds the signed-in
 * account. onCreate stores the instance and, in the main process only, loads the cached account,
 * sets image defaults, registers lifecycle callbacks and a screen-off receiver, and sets up the IM
 * SDK, push config, analytics and a WebSocket tied to foreground state. lateInit does the ad, X5
 * web kernel and crash-report setup once, whenever a caller invokes it. The account is held in
 * accountInfo and written through to a serialized file, accountinfo_1, by every setter, which then
 * posts a profile event. Activity callbacks, onTrimMemory and the screen-off receiver keep the
 * static inBackground flag.
 */
package basic.common.widget.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import basic.common.TIM.MessageNotifier;
import basic.common.TIM.event.ConversationEvent;
import basic.common.TIM.event.FriendshipEvent;
import basic.common.TIM.event.GroupEvent;
import basic.common.TIM.event.MessageEvent;
import basic.common.config.AdSdkManager;
import basic.common.config.AppConfig;
import basic.common.config.AppInfo;
import basic.common.log.Logger;
import basic.common.model.AccountInfo;
import basic.common.model.CloudContact;
import basic.common.model.GoldInfo;
import basic.common.model.WSServer;
import basic.common.storage.PrefsHelper;
import basic.common.util.AppStateWatcher;
import basic.common.util.AppUtils;
import basic.common.util.FileUrlResolver;
import basic.common.util.FileUtil2;
import basic.common.util.ImageLoader;
import basic.common.util.StringUtils;

import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.config.AppConstants;
import com.zendanix.playgame.service.WebSocketHander;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LXApplication extends Application implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Set first thing in onCreate, so getInstance returns null before the application object is
     * created.
     */
    private static LXApplication instance;
    private final String tag = LXApplication.class.getSimpleName();
    /**
     * Filled in onCreate only in the main process. Elsewhere getAccountInfo reads the file on each
     * call without storing the result here.
     */
    protected AccountInfo accountInfo;
    private boolean autoLoginEnabled = true;
    private boolean contactLoaded = false;
    private boolean tokenValid = false;
    private WSServer wsServer;
    private boolean wsEnabled = false;
    private long unreadCount = 0;

    private boolean flagK = false;

    //初始化标识
    private boolean initialized = false;

    //推送注册结果回调
    private PushCallback pushCallback = new PushAdapter() {
        // A code of 0 is logged as success; any other code is logged together with the second
        // argument.
        @Override
        public void onRegister(int code, String registerId) {
            if (code == 0) {
                Logger.log("注册成功", "registerId:" + registerId);
            } else {
                Logger.log("注册失败", "code=" + code + ",msg=" + registerId);
            }
        }
    };

    public boolean isInitialized() {
        return initialized;
    }

    public static LXApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The timing covers the whole of onCreate and is logged in every process, including those
        // that skip setup.
        long startTimestamp = System.currentTimeMillis();
        instance = this;

        // Secondary processes skip all setup below, so in them only the instance field is set.
        if (isMainProcess()) {
            if (AppConfig.domainType == 1) {
                LeakCanary.install(this);//内存泄露检测
            }
            // The account is loaded before initAppServices, so the onInit hook and the later SDK
            // setup can already read it.
            accountInfo = loadAccountInfo();
            initAppServices();
            this.registerActivityLifecycleCallbacks(this);
            // Registered at runtime because screen-off broadcasts are only delivered to receivers
            // registered in code. It stays registered for the life of the process.
            registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            initIMSdk();
            initXGPush();
            initTCAgent();
            initWebSocket();
        }

        Logger.debug(tag, "elapsed time:" + (System.currentTimeMillis() - startTimestamp));
    }

    /**
     * Finds this process among the running processes by pid and compares its name with the package
     * name, which only the default process carries. If the pid is not listed, it returns false.
     */
    public boolean isMainProcess() {
        ActivityManager activityManager = ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (procInfo.pid == myPid) {
                return getApplicationInfo().packageName.equals(procInfo.processName);
            }
        }
        return false;
    }

    public void lateInit() {
        // The initialized flag makes repeated calls do nothing. onCreate does not call this
        // method, so these services start only when some caller invokes it.
        if (!initialized) {
            initialized = true;
            Log.d("initTask", "initTask");
            AdSdkManager.init(getApplicationContext());
            initX5();
            initCrashReport();
        }
    }

    private void initWebSocket() {
        // The socket starts on becoming active only when a server is set and a user or guest token
        // exists, and it is closed whenever the app becomes inactive.
        new AppStateWatcher().watch(this, new AppStateWatcher.Listener() {
            @Override
            public void onActive() {
                if (getWsServer() != null && !StringUtils.isEmpty(getToken2()))
                    WebSocketHander.getInstance().start();
                else
                    Logger.info("WebSocketHander", "WebSocket  参数不全");
            }

            @Override
            public void onInactive() {
                WebSocketHander.getInstance().close();
            }
        });
    }


    private void initTCAgent() {
        TCAgent.LOG_ON = true;
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", AppInfo.getChannelName());
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initXGPush() {
        XGPushConfig.enableDebug(this, false);

        // 注册第三方推送
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        // 开启华为推送调试
        XGPushConfig.setHuaweiDebug(true);
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        //魅族推送的配置
        XGPushConfig.setMzPushAppId(this, "YOUR_MEIZU_PUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(this, "YOUR_MEIZU_PUSH_APP_KEY");
    }

    private long lastTimestamp = 0;

    private ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();

    class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LXApplication.inBackground = true;
            Logger.info(tag,"ScreenOffReceiver:" + intent.toString() +" - " + intent.getAction());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {//dex文件过大时采用dex分包
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in the secondary dex files can
        // load before any setup code touches them.
        MultiDex.install(base);
    }

    /**
     * 初始化imsdk
     */
    private void initIMSdk() {
        // 设置 sdk 配置信息
        TIMSdkConfig config = new TIMSdkConfig(AppConstants.sdkAppId)
                .setAccoutType("" + AppConstants.channelId)
                .enableCrashReport(false)
                .enableLogPrint(true)
                .setLogLevel(TIMLogLevel.DEBUG)
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/zendanix/");
        // 初始化imsdk
        boolean init = TIMManager.getInstance().init(LXApplication.instance, config);
        // The init result is only logged; the listeners and offline push are set up whether init
        // succeeded or not.
        Log.d(tag, "initIMsdk" + init);
        // tim sdk 监听
        initIMListeners();

        // 离线推送
        initOfflinePush();
    }

    /**
     * Builds one user config with status, connection and group-tip listeners, and enables storage
     * and read receipts through the message extension. The event singletons then each wrap the
     * config in turn, and the config returned by the last of them is installed on the manager.
     */
    private void initIMListeners() {
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Log.i(tag, "onForceOffline");
                    }

                    @Override
                    public void onUserSigExpired() {
                        Log.i(tag, "onUserSigExpired");
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i(tag, "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i(tag, "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i(tag, "onWifiNeedAuth");
                    }
                })
                .setGroupEventListener(new TIMGroupEventListener() {
                                           @Override
                                           public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                                               Log.i(tag, "onGroupTipsEvent, type: " + elem.getTipsType());
                                           }
                                       }
                )
                ;
        TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(userConfig);

        //enable message storage，启用消息持久化
        ext.enableStorage(true);

        //enable read receipts，启用已读
        ext.enableReadReceipt(true);

        // The config returned here is not kept; the friendship step below starts again from the
        // same extension.
        ConversationEvent.getInstance().init(ext);
        userConfig = FriendshipEvent.getInstance().init(ext);
        userConfig = MessageEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                MessageNotifier.notifyNewMessage();
                return false;
            }
        });
    }

    private void initOfflinePush() {
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        // The C2C and group reminder sounds use the same resource URI, built from the package
        // name.
        settings.setC2cMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/2131558401"));
        settings.setGroupMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/2131558401"));
        TIMManager.getInstance().setOfflinePushSettings(settings);
        // The notification listener is attached only when the IM SDK's own check reports the main
        // process.
        if (MsfSdkUtils.isMainProcess(this)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Only groups set to ReceiveAndNotify produce a system notification; other
                    // offline messages are ignored here.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                        notification.doNotify(getApplicationContext(), R.mipmap.ic_launcher);
                    }
                }
            });
        }
    }

    /**
     * 初始化腾讯X5内核
     */
    public void initX5() {
        // Allows the X5 kernel download over mobile data. The callback only logs whether X5
        // loaded, and the system WebView is used otherwise.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //初始化完成后回调，true表示x5内核加载成功， false表示x5内核加载失败，此时会使用系统内核，不影响使用
                Log.d(tag, " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }

        });
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
        // The Intent is posted on the EventBus, not broadcast, so only EventBus subscribers for
        // Intent events see the unread update.
        Intent i = new Intent("com.zendanix.playgame.action.update.im.unread.num");
        EventBus.getDefault().post(i);
    }

    private void initAppServices() {
        ImageLoader.ImageOptions options = new ImageLoader.ImageOptions();
        // Image load placeholders and errors default to the app search logos unless a load passes
        // its own options.
        options.setPlaceholder(R.drawable.app_default_search_logo).setError(R.drawable.app_default_search_logo_false);
        ImageLoader.getInstance().setDefaultOptions(options);
        FileUrlResolver.getInstance().init(this);
        // The subclass hook runs last, after image and file URL defaults are in place.
        onInit();
    }

    /**
     * Empty by default; subclasses add their main-process setup here.
     */
    protected void onInit() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.info(tag, "onTerminate---");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info(tag, "onLowMemory---");
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Class getActivityClass() {
        return null;
    }

    public AccountInfo loadAccountInfo() {
        String filePath = getFilesDir().getPath() + "/";
        // When the read yields null, a new empty AccountInfo is returned instead, so callers
        // always get an object.
        AccountInfo contact = (AccountInfo) FileUtil2.readObject(filePath + "accountinfo_1");
        if (contact == null) {
            contact = new AccountInfo();
        }
        return contact;
    }

    public void saveAccountInfo(AccountInfo contact) {
        String filePath = getFilesDir().getPath() + "/";
        // clearAccountInfo passes null here to replace the stored object on disk.
        FileUtil2.writeObject(filePath, "accountinfo_1", contact);
    }

    public AccountInfo getAccountInfo() {
        // Falls back to the file when the field is null, without caching what it read.
        return accountInfo == null ? loadAccountInfo() : accountInfo;
    }

    /**
     * 方法说明: 缓存用户信息
     **/
    public void setAccountInfo(AccountInfo accountInfo, String flag) {
        // Memory is updated before the file is written, and the profile event is posted last, so
        // subscribers see both already updated. The logs before and after the write show what the
        // file held at each point.
        this.accountInfo = accountInfo;
        logAccountInfo(flag + "--setAccountInfo--1");
        saveAccountInfo(accountInfo);
        logAccountInfo(flag + "--setAccountInfo--2");
        PageRouter.postMyProfileSuccess(EventBus.getDefault());
    }

    /***
     * 方法说明: 清除用户信息
     **/
    public void clearAccountInfo() {
        logAccountInfo("clearAccountInfo--1");
        // The file is cleared first; memory then gets an empty account rather than null.
        saveAccountInfo(null);
        logAccountInfo("clearAccountInfo--2");
        accountInfo = new AccountInfo();
    }

    /**
     * 缓存值打印
     */
    private void logAccountInfo(String action) {
        String filePath = getFilesDir().getPath() + "/";
        Object object = FileUtil2.readObject(filePath + "accountinfo_1");
        if (object != null) {
            AccountInfo contact = (AccountInfo) object;
            // A non-empty token is logged only as three asterisks, while the account id from the
            // contact is logged in full.
            Logger.debug(tag, action + "---printApiCodeFile--->apiCode:" + (StringUtils.isNotEmpty(contact.getToken()) ? "***" : "") + ";\taid:" + contact.getContact().getId());
        } else {
            Logger.debug(tag, action + "---printApiCodeFile--->obj is null...");
        }
    }


    /**
     * A null value is logged and ignored; otherwise the contact is changed in place and written
     * through setAccountInfo.
     */
    public void updateGoldInfo(GoldInfo goldInfo) {
        if (goldInfo == null) {
            Logger.debug("account", "goldInfo  is invalid!!!");
            return;
        }
        accountInfo.getContact().setGoldInfo(goldInfo);
        setAccountInfo(accountInfo, "updateGoldInfo");
    }

    public void updateContact(CloudContact cloudContact) {
        if (cloudContact == null) {
            Logger.debug("account", "cloudContact contact is invalid!!!");
            return;
        }
        accountInfo.setContact(cloudContact);
        setAccountInfo(accountInfo, "updateCloudContact");
    }

    /**
     * Empty tokens are rejected, so this method cannot clear a stored token; clearAccountInfo does
     * that.
     */
    public void setToken(String token) {
        if (StringUtils.isEmpty(token)) {
            Logger.debug("account", "token is invalid!!!");
            return;
        }
        accountInfo.setToken(token);
        setAccountInfo(accountInfo, "updateToken");
    }

    public void setGuestToken(String token) {
        // The guest token goes to a private preferences file named GUEST_TOKEN, and PrefsHelper's
        // GUEST_TOKEN key is set to an empty string.
        LXApplication.getInstance().getSharedPreferences("GUEST_TOKEN", 0).edit().putString("token", token).commit();
        PrefsHelper.getInstance(getInstance(), 1L).putString(getInstance(), "GUEST_TOKEN", "");
    }

    public String getGuestToken() {
        // While PrefsHelper holds a non-empty value under GUEST_TOKEN it is returned; otherwise
        // the token comes from the GUEST_TOKEN preferences file.
        if (StringUtils.isNotEmpty(PrefsHelper.getInstance(getInstance(), 1L).getString("GUEST_TOKEN", ""))) {
            return PrefsHelper.getInstance(getInstance(), 1L).getString("GUEST_TOKEN", "");
        } else {
            return LXApplication.getInstance().getSharedPreferences("GUEST_TOKEN", 0).getString("token", "");
        }

    }

    /***
     * 方法说明: 是否未绑定手机号、QQ及微信
     **/
    public boolean isGuest() {
        // A user counts as a guest when there is no contact, or when cellphone, QQ id and WeChat
        // id are all empty.
        if (getAccountInfo().getContact() == null) {
            return true;
        }
        return !StringUtils.isNotEmpty(getAccountInfo().getContact().getCellphone()) && !StringUtils.isNotEmpty(getAccountInfo().getContact().getQq_uid()) && !StringUtils.isNotEmpty(getAccountInfo().getContact().getWechat_uid());
    }

    /***
     * 方法说明: 应用是否准备好了
     **/
    public boolean isReadyForUse() {
        // True only for a guest with auto login enabled. A user with a bound cellphone gets false
        // even when auto login is on.
        return isGuest() && isAutoLoginEnabled();
    }


    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public void setAutoLoginEnabled(boolean autoLoginEnabled) {
        this.autoLoginEnabled = autoLoginEnabled;
    }

    public boolean isContactLoaded() {
        return contactLoaded;
    }

    public void setContactLoaded(boolean contactLoaded) {
        this.contactLoaded = contactLoaded;
    }

    public boolean isTokenValid() {
        return tokenValid;
    }

    public void setTokenValid(boolean tokenValid) {
        this.tokenValid = tokenValid;
    }

    public WSServer getWsServer() {
        return wsServer;
    }

    public void setWsServer(WSServer wsServer) {
        this.wsServer = wsServer;
    }

    public boolean isWsEnabled() {
        return wsEnabled;
    }

    public void setWsEnabled(boolean wsEnabled) {
        this.wsEnabled = wsEnabled;
    }

    public boolean hasLoggedIn() {
        // An account id of 0 or below counts as not logged in.
        return getAccountId() > 0;
    }

    public boolean isCurrentUser(long userid) {
        return getAccountId() == userid;
    }

    public long getAccountId() {
        return getAccountInfo().getContact().getId();
    }

    public String getToken2() {
        // The signed-in token is preferred; when it is empty the guest token is used, which is
        // also what initWebSocket checks.
        if (StringUtils.isNotEmpty(getAccountInfo().getToken())) {
            return getAccountInfo().getToken();
        } else {
            return getGuestToken();
        }
    }

    public String getUserName() {
        return getAccountInfo().getContact().getName();
    }

    public String getUserLogo() {
        return getAccountInfo().getContact().getLogo();
    }

    public CloudContact getContact2() {
        return getAccountInfo().getContact();
    }

    private boolean mergeGuest, downloadProgressShowing, newUser, updateIgnored, chatHistoryChanged, unreadChanged, thirdPartyLoggedIn;

    public void setMergeGuest(boolean mergeGuest) {
        this.mergeGuest = mergeGuest;
    }

    public boolean isDownloadProgressShowing() {
        return downloadProgressShowing;
    }

    public void setDownloadProgressShowing(boolean downloadProgressShowing) {
        this.downloadProgressShowing = downloadProgressShowing;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isUpdateIgnored() {
        return updateIgnored;
    }

    public void setUpdateIgnored(boolean updateIgnored) {
        this.updateIgnored = updateIgnored;
    }

    public void setChatHistoryChanged(boolean chatHistoryChanged) {
        this.chatHistoryChanged = chatHistoryChanged;
    }

    public void updateUnread(boolean unreadChanged) {
        this.unreadChanged = unreadChanged;
    }

    public void setThirdPartyLoggedIn(boolean thirdPartyLoggedIn) {
        this.thirdPartyLoggedIn = thirdPartyLoggedIn;
    }

    public boolean isFlagK() {
        return flagK;
    }

    public void setFlagK(boolean flagK) {
        this.flagK = flagK;
    }

    /**
     * lastTimestamp has no reader or writer in this class apart from this getter and setter.
     */
    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }


    /**
     * 应用程序切换到后台标识
     */
    public static boolean inBackground;

    /**
     * 最后一次告知程序生命周期的事件
     */
    private static String lastLifecycleEvent = "";


    /**
     * Values for lastLifecycleEvent; onTrimMemory compares it with stopEvent, and
     * onActivityResumed sets resumeEvent.
     */
    private final String destroyEvent = "destroy";
    private final String stopEvent = "stop";
    private final String pauseEvent = "pause";
    private final String resumeEvent = "resume";
    private final String startEvent = "start";
    private final String createEvent = "create";

    @Override
    public void onActivityResumed(Activity activity) {
        // Recording resume means a later onTrimMemory does not mark the app as in the background
        // until another activity stops.
        lastLifecycleEvent = resumeEvent;
        if (inBackground) {
            inBackground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }


    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * Creating any activity marks the app as in the foreground.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.info(tag, "onActivityCreated " + activity.getLocalClassName());
        inBackground = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // lastLifecycleEvent stays stopEvent until the next activity resumes, so onTrimMemory in
        // that interval marks the app as in background.
        lastLifecycleEvent = stopEvent;
    }


    @Override
    public void onActivityDestroyed(Activity activity) {

        // A destroyed activity clears the background flag before the empty onAppDestroyed hook
        // runs.
        inBackground = false;

        onAppDestroyed();

    }

    @Override
    public void onTrimMemory(int level) {
        // Example: the last activity stops, so lastLifecycleEvent is stop; the system then trims
        // memory and inBackground becomes true. If an activity had resumed in between, the event
        // would be resume and the flag would stay unchanged.
        if (lastLifecycleEvent.equals(stopEvent)) {
			/*
            事实上，onTrimMemory事件可以通过判断不同的状态来鉴别出最终app是否切换到了后台
			*/
            inBackground = true;
        }

        super.onTrimMemory(level);
        Logger.info(tag, "onTrimMemory " + level);
    }


    private void onAppDestroyed() {

    }


    private void initCrashReport() {
        // Called only from lateInit. The crash report carries the version name and package name,
        // and its debug mode follows AppConfig.debugEnabled.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        //设置应用版本
        strategy.setAppVersion(AppUtils.getVersionName(getApplicationContext()));
        //设置应用包名
        strategy.setAppPackageName(AppUtils.getPackageName(getApplicationContext()));

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppConfig.debugEnabled, strategy);
    }


}
