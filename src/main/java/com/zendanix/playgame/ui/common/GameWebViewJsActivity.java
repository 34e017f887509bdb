/*
 * Runs an HTML game inside a WebView and answers the page's requests: public methods that take a
 * callbackId reply by loading `javascript:sdk_nativeCallback(id, json)` into the same view.
 * onCreate either fetches the game record by id or uses the one passed in; initGame then sets up
 * the screen and starts the page load and two server requests. pendingLoadCount tracks those
 * three, and the 150-second exit message is cancelled only when it reaches zero. A single Handler
 * runs the one-second play timer, pauses it after five seconds without a touch and reveals the
 * game. Rewards accrue every ten seconds of counted play from server rules and are posted on
 * EventBus when the screen finishes. The same class also places banner ads from three sources,
 * runs a payment dialog with order polling, a collect/share menu and a console panel shown only
 * for test games.
 */
package com.zendanix.playgame.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.config.AdSdkManager;
import basic.common.config.AppConfig;
import basic.common.config.AppInfo;
import basic.common.base.BaseCallback;
import basic.common.base.BaseDataActivity;
import basic.common.http.HttpCallback;
import basic.common.jsbridge.GameJsBridge;
import basic.common.log.Logger;
import basic.common.login.LoginApi;
import basic.common.model.BaseBean;
import basic.common.model.CloudContact;
import basic.common.pay.OrderStatusCallback;
import basic.common.pay.WXPayManager;
import basic.common.statics.AdConstants;
import basic.common.statics.AdDetail;
import basic.common.statics.AdManager;
import basic.common.statics.ResultCallback;
import basic.common.update.UpdateManager;
import basic.common.util.LogUtil;
import basic.common.util.ToastUtil;
import basic.common.util.NetworkUtil;
import basic.common.util.net.RetrofitHelper;
import basic.common.util.GameShareUtils;
import basic.common.util.ImageLoader;
import basic.common.widget.application.LXApplication;
import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CustomCircleProgressBar;
import basic.common.widget.view.GameTokensBannerDialog;
import basic.common.widget.view.GameTokensLandscapeDialog;
import basic.common.widget.view.RewardDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.JsonObject;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.robinhood.ticker.TickerView;
import com.suke.widget.SwitchButton;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.api.SdkApi;
import com.zendanix.playgame.config.ServerConfig;
import com.zendanix.playgame.model.api.GameApi;
import com.zendanix.playgame.model.game.GameStart;
import com.zendanix.playgame.model.game.OrderStatus;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.game.RewardLoaction;
import com.zendanix.playgame.model.game.RewardRule;
import com.zendanix.playgame.model.game.WxPay;
import com.zendanix.playgame.model.manager.UserModel;
import com.zendanix.playgame.model.sys.GameAd;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/******************************************************
 *
 * 游戏页面
 *
 ******************************************************/

public class GameWebViewJsActivity extends BaseDataActivity implements CancelAdapt {
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String logTag = getClass().getName();

    /**
     * Intent extra with the numeric game id; a nonzero id with no GAMEBEAN extra makes onCreate
     * fetch the game from the server before building anything.
     */
    public static final String GAME_ID = "game_id";
    /**
     * Intent extra holding a serialized RecommendGame; when present it is used directly and no
     * game-info request is made.
     */
    public static final String GAMEBEAN = "gamebean";
    public static final String GAMEURL = "gameurl";
    /**
     * Static, so its value is shared by every instance of this screen; initGame and the banner
     * branch of showAsync both reset it to false.
     */
    private static boolean isBannerShown = false;
    @BindView(R.id.web_v)
    WebView mWebView;
    @BindView(R.id.progressBar)
    CustomCircleProgressBar progressBar;

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_icon)
    CircularImage ivIcon;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    /**
     * Starts as the intent extra and is replaced by gameBean.getId() in initGame; every server, ad
     * and SDK request below sends it.
     */
    private int gameId;
    /**
     * Game description that drives setup: url_type picks the URL, screen picks the orientation and
     * is_test enables the console panel.
     */
    RecommendGame gameBean;
    private CloudContact cloudContact;

    /**
     * 是否为横屏
     */
    public static final String IS_LANDSCAPE = "is_landscape";
    /**
     * True when gameBean.getScreen() is 1; it chooses the orientation, the dialog layouts, which
     * saved reward-button position is used and the 55dp offsets applied to banners.
     */
    private boolean isLandscape = false;

    /**
     * 游戏来源
     */
    public static final String GAME_SRC = "gamesrc";

    /**
     * 页面开始请求时间
     */
    private long loadStartTime;


    /**
     * Count of unfinished startup work. initGame adds one for the page, and loadGameStart and
     * loadRewardRules add one each, so it is 3 right after initGame; page finish, then the two
     * replies, bring it to 0 and tryStartGame cancels the exit timeout.
     */
    private int pendingLoadCount = 0;
    /**
     * The link_url when url_type is 2, otherwise the play_url; its host also decides which links
     * stay inside the WebView.
     */
    private String gameUrl;
    /**
     * Play record from loadGameStart; null until that request succeeds, so every reader checks for
     * null before using the collect state, today's played time or its id.
     */
    GameStart gameStart;
    /**
     * Read from the GAME_SRC extra (0 when absent) and sent unchanged to the start-game request.
     */
    private int gameSource;

    /**
     * Seconds of counted play in this session, advanced only by playTimer; onResume rounds it down
     * to a multiple of 40.
     */
    private int playTime = 0;//游戏时间
    /**
     * Sum of every reward granted this session; once it is above zero, onResume and onPause start
     * and stop the timer, and it is what the reward dialogs and the exit result report.
     */
    private int totalReward = 0;//游戏累计奖励

    /**
     * Rewards granted since the last "+N" animation; showTimerReward displays it and sets it back
     * to 0.
     */
    private int pendingReward = 0;//待展示的累计奖励

    private double rewardTotal;

    /**
     * Sum of the rewards carried by video-finished events; it is added to totalReward only in the
     * "totalreward" extra of the exit result.
     */
    private int extraReward;

    @BindView(R.id.rl_reward_num)
    RelativeLayout rlRewardNum;
    @BindView(R.id.tv_timer_reward)
    TextView tvTimerReward;//定时奖励
    @BindView(R.id.iv_timer_reward)
    ImageView ivTimerReward;
    @BindView(R.id.tv_reward_num)
    TextView tvRewardNum;

    /**
     * Number shown on the badge over the reward button; each animation adds one and opening the
     * reward dialog sets it back to 0.
     */
    private int rewardNum = 0;//奖励次数（文字）

    /**
     * Number of reward animations shown, never reset; at 99 playTimer stops rescheduling itself
     * and the reward button is hidden the next time the dialog opens.
     */
    private int rewardRounds = 0;//奖励次数（进度条）

    private
    TickerView[] tvRewards = new TickerView[4];

    @BindView(R.id.ll_game_menu)
    LinearLayout llMenu;

    @BindView(R.id.ll_game_close)
    LinearLayout llClose;

    @BindView(R.id.progress_reward)
    CustomCircleProgressBar progressReward;

    @BindView(R.id.rl_reward)
    RelativeLayout rlReward;
    /**
     * Empty until loadRewardRules succeeds, so grantReward adds nothing while the rules are still
     * loading or after that request fails.
     */
    private List<RewardRule> rewardRules = new ArrayList<>();
    private int lastRewardSec = -1;

    /**
     * Set false when the idle timeout fires and stops the timer; the next down or move touch sees
     * false, restarts the timer and sets it back to true.
     */
    private boolean isIdle = true;

    private Map<String, String> identityMap = new IdentityHashMap<>();

    /**
     * Maps the playTime second of each grant, as a string, to the amount granted; Gson replaces an
     * existing key, so two grants in the same second keep only the later amount here while the
     * totals add both.
     */
    private JsonObject rewardLog = new JsonObject();

    private int unusedCounter = 0;

    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_vConsole)
    Button btnConsole;

    @BindView(R.id.rl_log)
    RelativeLayout rlLog;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.insert_ad_root)
    FrameLayout insertAdRoot;

    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;

    /**
     * Set by the login-after-reward event and consumed by the next login-process-end event, which
     * finishes the game reporting a non-tourist result.
     */
    private boolean pendingLoginReward = false;
    /**
     * Set when a guest starts a purchase; the next login-process-end event reloads the page and
     * the play record so the game runs with the logged-in account.
     */
    private boolean pendingReload = false;

    private Map<Integer, GameAd> gameAds = new HashMap<>();

    /**
     * Banner geometry supplied by the page through getBannerAdAsync; all three banner paths
     * position the container from it, and a zero width or height falls back to 640 by 100 in
     * bindNativeAd.
     */
    private int bannerX;
    private int bannerY;
    private int bannerWidth;
    private int bannerHeight;

    /**
     * Callback id of the latest purchase, used only to answer a payment cancel with code 204.
     */
    private String purchaseCallbackId;
    /**
     * Callback id of the latest showAsync call; notifyAdClosed answers this id, so a later show
     * replaces the one an earlier ad will close into.
     */
    private String adCallbackId;

    /**
     * Allows one share per visit: shareAsync clears it and onResume sets it again after the share
     * screen returns.
     */
    private boolean shareAvailable = true;

    private int maxRetry = 5;

    /**
     * Alert messages from the page, appended by onJsAlert and kept for the whole session until the
     * clear button empties it.
     */
    private StringBuffer consoleLog = new StringBuffer();

    /**
     * True for url_type 2; such pages reveal themselves from onProgressChanged at 100%, while
     * other pages report the last 20% of progress and call startGameAsync.
     */
    private boolean isUrlLink = false;


    /**
     * Registered in initGame only, so it stays null when the screen finishes before initGame runs;
     * onDestroy checks for that.
     */
    protected EventBus eventBus;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing GAME_ID or GAME_SRC extra reads as 0.
        gameId = getIntent().getIntExtra(GAME_ID, 0);
        gameBean = (RecommendGame) getIntent().getSerializableExtra(GAMEBEAN);
        gameSource = getIntent().getIntExtra(GAME_SRC, 0);
        // No content view is set until initGame runs, so the ButterKnife views are still null
        // while loadRecommendGame is waiting for the server.
        if (gameId != 0 && gameBean == null) {
            loadRecommendGame();
        } else {
            initGame();
        }
    }

    /**
     * Builds the whole game screen and must run once per screen, either from onCreate or from the
     * game-info reply; it returns early and finishes when there is nothing to load.
     */
    void initGame() {
       // finish() only schedules the close, so the return is what stops setup from reading a null
       // gameBean.
       if (gameBean == null) {
            finish();
            return;
        }

        // url_type 2 loads link_url and marks the page as a plain link; any other value loads
        // play_url as an SDK game.
        isUrlLink = gameBean.getUrl_type() == 2;
        gameUrl = isUrlLink ? gameBean.getLink_url() : gameBean.getPlay_url();

        if(TextUtils.isEmpty(gameUrl)){
            finish();
            return;
        }

        gameId = gameBean.getId();
        // Orientation is requested before setContentView; the SENSOR variants let the device turn
        // between the two landscape or the two portrait directions but not switch between them.
        isLandscape = gameBean.getScreen() == 1;
        GameShareUtils.setLayoutFullscreen(this);
        GameShareUtils.setImmersive(this);
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        isBannerShown = false;
        setContentView(R.layout.common_activity_x5webview);
        // Binding must follow setContentView, otherwise every @BindView field would stay null.
        ButterKnife.bind(this);

        // Needed for onEventMainThread to receive login, payment, ad and video events; onDestroy
        // unregisters it.
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        //清空广告缓存并重新加载广告列表
        AdManager manager = AdManager.getInstance(GameWebViewJsActivity.this, "game");
        // The "game" AdManager instance starts with an emptied cache and loads this game's ad
        // list; onDestroy releases the same instance.
        manager.clearCaches();
        manager.loadAdList(gameId,null);
        ImageLoader.getInstance().loadImage(this, ivBg, gameBean.getIndex_reco_img(),
                R.drawable.bg_game_logo_white, R.drawable.bg_game_logo_white
        );
        ImageLoader.getInstance().loadImage(this, ivIcon, gameBean.getSmall_img(),
                R.drawable.bg_game_logo_white, R.drawable.bg_game_logo_white
        );

        // Kept in a field because the drag listener clamps the reward button against
        // displayMetrics.widthPixels.
        displayMetrics = ToastUtil.getDisplayMetrics(this);
        // These sizes are sent to the page by initializeAsync and size the test console panel
        // below.
        if (isLandscape) {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } else {
            int temp = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = temp;
        }


        // Script, popup windows, DOM storage and the app cache are enabled; LOAD_NO_CACHE makes
        // every resource load go to the network instead of the HTTP cache.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // WebView.setWebContentsDebuggingEnabled exists only from API 19 on, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
              WebView.setWebContentsDebuggingEnabled(true); //设置WebView调试模式
        }

        // Registers the bridge object under the name MessengerSender, which the page's script uses
        // to reach the native side.
        mWebView.addJavascriptInterface(jsBridge(), "MessengerSender"); // 给JS对象命名，在javascript代码中，这个名字就是javascript代码里的桥接对象名。
        mWebView.setWebViewClient(new GameWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Turns each page alert into a console line, timestamp and message, then cancels the
            // alert and returns true so no dialog appears.
            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String message, JsResult arg3) {
                SimpleDateFormat formatter = new SimpleDateFormat("");
                Date date = new Date(System.currentTimeMillis());
                String consoleStr = formatter.format(date) +"  "+ message+"\n";
                consoleLog.append(consoleStr);
                arg3.cancel();
                return true;
            }

            // For SDK games the page load fills only 0–80% of the bar and setLoadingProgress
            // supplies the rest: 50 becomes 50*80/100 = 40 and 99 becomes 79 with integer
            // division; link pages show the raw value.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress>0){
                    LogUtil.log(logTag,"progress"+newProgress);
                    if(!isUrlLink){
                        int progress = newProgress*80/100;
                        progressBar.setProgress(progress);
                        tvProgress.setText(progress+"%");
                        LogUtil.log(logTag,"progress"+progress);
                    }else{
                        progressBar.setProgress(newProgress);
                        tvProgress.setText(newProgress+"%");
                        // A link page has nothing to call startGameAsync, so reaching 100% reveals
                        // it after two seconds; hasMessages keeps repeated 100 callbacks from
                        // queueing more than one reveal.
                        if (newProgress == 100 && !handler.hasMessages(GAME_LOAD_FINISH)) {
                            handler.sendEmptyMessageDelayed(GAME_LOAD_FINISH, 2000);//页面加载完成，开始计时
                            LogUtil.log(logTag,"sendEmptyMessageDelayed");
                        }
                        LogUtil.log(logTag,"progress_link"+newProgress);
                    }
                }
            }
        });
        if (!NetworkUtil.isConnected()) {
            ToastUtil.showToast(R.string.no_net);
            finish();
        }
        // 150000 ms is 150 seconds; if GAME_CANCEL_EXIT has not removed this message by then, the
        // handler finishes the screen.
        handler.sendEmptyMessageDelayed(GAME_ERROR_EXIT, 150000);//设置页面加载超时
        mWebView.loadUrl(gameUrl);
        loadStartTime = System.currentTimeMillis();
        LogUtil.log(logTag,"loadgamebegin"+gameUrl);
        // The page load is one of the three items tryStartGame waits for; onPageFinished takes it
        // off again.
        pendingLoadCount++;
        loadGameStart();
        loadRewardRules();

        cloudContact = LXApplication.getInstance().getContact2();

        tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Test games get a larger log panel, 80% of screenHeight by 85% of screenWidth; a
        // 1920-pixel height gives 1536.
        if (gameBean.getIs_test() == 1) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlLog.getLayoutParams();
            p.height = (int) (screenHeight * 0.8);
            p.width = (int) (screenWidth * 0.85);
            rlLog.setLayoutParams(p);
        }

        if (gameBean.getIs_test() == 1) {
            btnConsole.setVisibility(View.VISIBLE);
        }

        // The reward button handles its own taps and drags through dragListener instead of click
        // listeners.
        rlReward.setOnTouchListener(dragListener);

        // A saved position becomes left/top margins; addRule with 0 removes ALIGN_PARENT_RIGHT so
        // the left margin decides the x position.
        if (isLandscape) {
            RewardLoaction location = UserModel.getLandscapeRewardLocation();
            if (location != null) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rlReward.getLayoutParams();
                param.setMargins(location.getLeft(), location.getTop(), 0, 0);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                rlReward.setLayoutParams(param);
            }
        } else {
            RewardLoaction location = UserModel.getPortraitRewardLocation();
            if (location != null) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rlReward.getLayoutParams();
                param.setMargins(location.getLeft(), location.getTop(), 0, 0);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                rlReward.setLayoutParams(param);
            }
        }
    }

    @OnClick({R.id.ll_game_close, R.id.ll_game_menu, R.id.btn_clear, R.id.btn_vConsole})
    public void onViewClicked(View view) {
        // Close and menu come from the game toolbar; the console buttons only matter for test
        // games where they are made visible.
        switch (view.getId()) {
            case R.id.ll_game_close:
                exitGame();
                break;
            case R.id.ll_game_menu:
                showMenuDialog();
                break;

            case R.id.btn_vConsole:
                refreshLog(consoleLog);
                break;
            // The buffer is emptied first; refreshLog also toggles the panel's visibility, so
            // clearing hides an open panel or opens a closed one.
            case R.id.btn_clear:
                consoleLog.delete(0, consoleLog.length());
                refreshLog(consoleLog);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        GameShareUtils.setImmersive(this);
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        // The play timer restarts here only after some reward exists, and playTime drops to the
        // last 40-second mark: 87 becomes 80, restarting the progress ring.
        if (totalReward > 0) {
            startPlayTimer();
            playTime = playTime - playTime % 40;
        }
        // Reopens sharing when the user comes back from the share screen started by shareAsync.
        shareAvailable = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.getSettings().setLightTouchEnabled(false);
        }
        // Uses the same totalReward > 0 condition as onResume, so pause and resume stop and start
        // the timer in pairs.
        if (handler != null && totalReward > 0) {
            stopPlayTimer();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed first so the page cannot call back into the activity while it
        // is being torn down.
        if (mWebView != null) {
            mWebView.destroy();
        }
        // A null token removes every pending message and runnable on this handler, including the
        // exit timeout, idle checks and playTimer.
        handler.removeCallbacksAndMessages(null);
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
        // The shared "game" AdManager is released after super.onDestroy, ending its use for this
        // screen.
        AdManager.getInstance(GameWebViewJsActivity.this, "game").releaseInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's own history; only with no history left does it end
        // the game with its reward result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 页面加载超时退出
    private static final int GAME_ERROR_EXIT = 100;
    // 取消加载超时退出
    private static final int GAME_CANCEL_EXIT = 101;
    // 显示游戏并开始计时
    private static final int GAME_LOAD_FINISH = 102;
    // 无操作超时，暂停计时
    private static final int GAME_IDLE_TIME = 103;
    // 有操作，重新开始空闲计时
    private static final int GAME_IDLE_RESET = 104;

    /**
     * 游戏空闲状态检测
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages form the idle cycle: LOAD_FINISH shows the game and starts counting, every
            // touch sends IDLE_RESET which re-arms a five-second IDLE_TIME, and IDLE_TIME stops
            // the timer, so five seconds without a touch stops counted play.
            switch (msg.what) {
                // Hides the loading cover, shows the reward button and the page, then starts both
                // the idle check and the play timer.
                case GAME_LOAD_FINISH:
                    rlBg.setVisibility(View.GONE);
                    rlReward.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);

                    handler.sendEmptyMessageDelayed(GAME_IDLE_TIME, 5000);
                    startPlayTimer();
                    break;
                // Reached 150 seconds after initGame unless startup finished; it simply closes the
                // screen without posting a reward result.
                case GAME_ERROR_EXIT:
                    handler.removeMessages(GAME_ERROR_EXIT);
                    finish();
                    break;
                // Sent by tryStartGame once pendingLoadCount is 0; removing the queued exit is all
                // it does.
                case GAME_CANCEL_EXIT:
                    if (handler.hasMessages(GAME_ERROR_EXIT)) {
                        handler.removeMessages(GAME_ERROR_EXIT);
                    }
                    break;
                // Only stops the timer and marks the state; dispatchTouchEvent restarts it on the
                // next down or move touch.
                case GAME_IDLE_TIME:
                    handler.removeMessages(GAME_IDLE_TIME);
                    stopPlayTimer();
                    isIdle = false;
                    LogUtil.log(logTag, "");
                    break;
                // Removing the pending timeout before posting a new one keeps at most one
                // IDLE_TIME queued, so the five seconds always count from the latest touch.
                case GAME_IDLE_RESET:
                    if (handler.hasMessages(GAME_IDLE_TIME)) {
                        handler.removeMessages(GAME_IDLE_TIME);
                    }
                    LogUtil.log(logTag, "");
                    handler.sendEmptyMessageDelayed(GAME_IDLE_TIME, 5000);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 游戏全局触屏检测
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every touch anywhere in the window passes here before the views get it, which is what
        // keeps play time counting while the user plays; down and move also restart a timer that
        // idling stopped.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.log(logTag, "");
                handler.sendEmptyMessage(GAME_IDLE_RESET);
                if (!isIdle) {
                    startPlayTimer();
                }
                isIdle = true;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.log(logTag, "");
                handler.sendEmptyMessage(GAME_IDLE_RESET);
                if (!isIdle) {
                    startPlayTimer();
                }
                isIdle = true;
                break;
            // Release only re-arms the idle timeout; it never restarts the timer.
            case MotionEvent.ACTION_UP:
                handler.sendEmptyMessage(GAME_IDLE_RESET);
                break;
            default:
                break;
        }
        // The event is always passed on, so the page and the reward button still receive every
        // touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the purchase sheet: the price comes from the page, the deductible gold from
     * GameShareUtils.computeStep with the user's total gold, and the switch decides whether that
     * gold is sent with the order.
     */
    private void showPayDialog(double price, String goodsId, String developerPayload) {
        View view = isLandscape ? LayoutInflater.from(this).inflate(R.layout.cus_deduction_reward_pay_landscape, null, false)
                : LayoutInflater.from(this).inflate(R.layout.cus_deduction_reward_pay_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog)
                .setView(view)
                .setCancelable(false)//点击空白不取消弹框
                .create();
        // Reads the application's contact on each call, so the dialog uses the gold total known
        // when it opens.
        int gold = LXApplication.getInstance().getContact2().getGoldInfo().getTotal();
        ((TextView) view.findViewById(R.id.tv_money)).setText(price + "");

        int consumeGold = GameShareUtils.computeStep(price, gold);
        ((TextView) view.findViewById(R.id.tv_gold_num)).setText(consumeGold + "");
        TextView tv_money_num = ((TextView) view.findViewById(R.id.tv_money_num));
        double totalRed = 0;
        // Fewer than 100 gold shows no deduction; at 100 the value would be 0.01, which truncates
        // to 0.0 anyway.
        if(consumeGold < 100){
            tv_money_num.setText("0.0");
        }else{
            // 10000 gold counts as 1.0 of money; the string is cut after one decimal, not rounded:
            // 2580 gold gives 0.258 and shows "0.2".
            double sd = consumeGold/10000.0;
            String redText = "0.0";
            try {
                if(Double.toString(sd).length()>3){
                    redText = Double.toString(sd).substring(0,Double.toString(sd).indexOf(".") + 2);//截断到一位小数
                }else{
                    // A short string such as "1.0" from 10000 gold is padded to "1.00000" before
                    // the same cut, giving "1.0"; a parse failure leaves redText at "0.0" and
                    // totalRed at 0.
                    String padded = Double.toString(sd)+"0000";
                    redText = padded.substring(0,padded.indexOf(".")+2);//截断到一位小数
                }
                totalRed = Double.parseDouble(redText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_money_num.setText(redText);
        }
        // DecimalFormat rounds to one decimal: a price of 6.0 with a 0.2 deduction shows 5.8 to
        // pay.
        String comRed = new DecimalFormat("0.0").format(price-totalRed);
        final TextView tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
        tv_pay_money.setText(""+comRed);
        SwitchButton switchButton =  ((SwitchButton) view.findViewById(R.id.switch_button));
        // The switch only changes the displayed amount; the gold actually sent is read again from
        // the switch when the pay button is tapped.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(!isChecked){
                    tv_pay_money.setText(""+price);
                }else{
                    tv_pay_money.setText(""+comRed);
                }
            }
        });
        ((ImageView) view.findViewById(R.id.iv_close)).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Sends consumeGold as the goldCoin parameter only while the switch is on, otherwise "0",
        // then closes the sheet; the payment result arrives later as an EventBus event.
        view.findViewById(R.id.iv_wx).setOnClickListener(v -> {//微信支付
            createWxOrder(goodsId, switchButton.isChecked()?consumeGold+"":0+"", developerPayload);
            dialog.dismiss();
        });
        // The second payment button only shows a toast; it creates no order.
        view.findViewById(R.id.iv_al).setOnClickListener(v -> {
            ToastUtil.showToast("");
        });

        // The title feature must be requested before show; the window is made unfocusable around
        // show and keepImmersive is applied in between, the same sequence every dialog in this
        // class uses.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        GameShareUtils.setNotFocusable(dialogWindow);
        dialog.show();
        GameShareUtils.keepImmersive(dialogWindow);
        GameShareUtils.clearNotFocusable(dialogWindow);
    }

    /**
     * Set by purchaseAsync and called by queryOrderStatus to turn the order state into the page's
     * purchase answer.
     */
    private OrderStatusCallback orderStatusCallback;
    /**
     * Order id from the last successful createWxOrder reply; queryOrderStatus asks the server
     * about this id.
     */
    private String orderId;

    /**
     * Creates a server order for a goods id with the chosen gold deduction; on a 200 reply it
     * starts WXPayManager.pay with the returned fields and keeps the order id for the status
     * query.
     */
    private void createWxOrder(String productID, String gold, String developerPayload) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId + "");
        params.put("goodsId", productID);
        params.put("goldCoin", gold);
        params.put("type", 1 + "");//1微信
        params.put("token", LXApplication.getInstance().getToken2());
        params.put("developerPayload", developerPayload);
        params.put("feidou_uid", UserModel.getFeidouUid());
        BaseCallback callback = new BaseCallback<BaseBean<WxPay>>(this) {
            @Override
            public void onSuccess(BaseBean<WxPay> wxPayBaseBean) {
                // A non-200 reply or a network error is only logged; the page gets no answer until
                // a payment event arrives.
                if (wxPayBaseBean.getCode() == 200) {
                    WXPayManager wxPayManager = new WXPayManager(GameWebViewJsActivity.this);
                    wxPayManager.pay(wxPayBaseBean.getMsg().getAppid(), wxPayBaseBean.getMsg().getMch_id(),
                            wxPayBaseBean.getMsg().getPrepay_id(), wxPayBaseBean.getMsg().getNonce_str(),
                            wxPayBaseBean.getMsg().getSign());
                    orderId = wxPayBaseBean.getMsg().getOid();
                    LogUtil.log(logTag, "game goods success");
                } else {
                    LogUtil.log(logTag, "game goods failure");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.log(logTag, "game goods failure");
            }
        };
        composite(((Disposable) (RetrofitHelper.create(GameApi.class).payForGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback))));
    }

    /**
     * Asks the server for orderId's state: 2 posts a gold-update event and reports success, 1
     * reports pending, 3 reports failure; any other state, a missing body or an error sends
     * nothing to the page.
     */
    private void queryOrderStatus() {
        BaseCallback callback = new BaseCallback<BaseBean<OrderStatus>>(this) {
            @Override
            public void onSuccess(BaseBean<OrderStatus> orderStatusBaseBean) {
                if (orderStatusBaseBean.getCode() == 200) {
                    if (orderStatusBaseBean.getMsg() != null) {
                        if (orderStatusBaseBean.getMsg().getStatus() == 2) {
                            //发送购买成功消息
                            LogUtil.log(logTag, "");
                            if (AppConfig.debugEnabled) {
                                ToastUtil.showToast("");
                            }
                            // Other screens listening on EventBus for this action can refresh the
                            // user's gold after a purchase.
                            eventBus.post(new Intent("com.zendanix.playgame.action.need.updata.gold"));
                            orderStatusCallback.onPaySuccess(orderStatusBaseBean.getMsg());
                        } else if (orderStatusBaseBean.getMsg().getStatus() == 1) {
                            LogUtil.log(logTag, "");
                            orderStatusCallback.onPayPending(orderStatusBaseBean.getMsg());
                        } else if (orderStatusBaseBean.getMsg().getStatus() == 3) {
                            LogUtil.log(logTag, "");
                            orderStatusCallback.onPayFailed(orderStatusBaseBean.getMsg());
                        }
                    }
                    LogUtil.log(logTag, "get order status success");
                } else {
                    LogUtil.log(logTag, "get order status failure");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.log(logTag, "get order status failure");
            }
        };
        composite(((Disposable) (RetrofitHelper.create(GameApi.class).queryOrderState(orderId, LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback))));
    }

    //显示游戏弹菜单
    private void showMenuDialog() {
        // Both branches build the same menu of icon, name, play count, collect, share and cancel;
        // landscape docks a 247dp panel to the right at full height, portrait a full-width sheet
        // at the bottom.
        if (isLandscape) {//横屏
            View view = LayoutInflater.from(this).inflate(R.layout.cus_game_menu_dialog_landscape, null, false);
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog)
                    .setView(view)
                    .setCancelable(true)
                    .create();

            CircularImage iv_icon = (CircularImage) view.findViewById(R.id.ci_icon);
            ImageLoader.getInstance().loadImage(this, iv_icon, gameBean.getSmall_img(),
                    R.drawable.bg_game_logo_white, R.drawable.bg_game_logo_white);

            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText(gameBean.getName());

            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_num.setText(gameBean.getPlayed_num() + "");

            ImageView iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
            // The collect icon follows gameStart; while the play record is missing it always
            // starts as not collected.
            if (gameStart != null && gameStart.getIsCollect() == 1) {
                setCollectIcon(iv_collect, true);
            } else {
                setCollectIcon(iv_collect, false);
            }

            RelativeLayout collect = (RelativeLayout) view.findViewById(R.id.rl_collect);
            // The tap toggles from the icon's tag, so repeated taps alternate add and cancel
            // requests.
            collect.setOnClickListener(v -> {
                toggleCollect(iv_collect);
            });
            RelativeLayout share = (RelativeLayout) view.findViewById(R.id.rl_share);
            share.setOnClickListener(v -> {
                GameShareUtils.showShareDialog(this, isLandscape, gameBean);
                dialog.dismiss();
            });
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });

            LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.RIGHT);

            GameShareUtils.setNotFocusable(dialogWindow);
            dialog.show();
            GameShareUtils.keepImmersive(dialogWindow);
            GameShareUtils.clearNotFocusable(dialogWindow);

            // The root's FrameLayout params are read after show, when the dialog has placed the
            // custom view in its frame.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_root.getLayoutParams();

            int w = ToastUtil.dp2px(247.0F);
            int h = getWindowManager().getDefaultDisplay().getHeight();
            params.width = w;
            params.height = h;
            ll_root.setLayoutParams(params);

            // WRAP_CONTENT width lets the 247dp root set the panel width while MATCH_PARENT keeps
            // it full height.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);

        } else {//竖屏
            // Portrait menu; unlike the landscape one it needs no root resizing, only a full-width
            // window.
            View view = LayoutInflater.from(this).inflate(R.layout.cus_game_menu_dialog, null, false);
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog)
                    .setView(view)
                    .setCancelable(true)
                    .create();

            CircularImage iv_icon = (CircularImage) view.findViewById(R.id.ci_icon);
            ImageLoader.getInstance().loadImage(this, iv_icon, gameBean.getSmall_img(),
                    R.drawable.bg_game_logo_white, R.drawable.bg_game_logo_white);

            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText(gameBean.getName());

            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_num.setText(gameBean.getPlayed_num() + "");

            ImageView iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
            if (gameStart != null && gameStart.getIsCollect() == 1) {
                setCollectIcon(iv_collect, true);
            } else {
                setCollectIcon(iv_collect, false);
            }

            RelativeLayout collect = (RelativeLayout) view.findViewById(R.id.rl_collect);
            collect.setOnClickListener(v -> {
                toggleCollect(iv_collect);
            });
            RelativeLayout share = (RelativeLayout) view.findViewById(R.id.rl_share);
            share.setOnClickListener(v -> {
                GameShareUtils.showShareDialog(this, isLandscape, gameBean);
                dialog.dismiss();
            });
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window dialogWindow = dialog.getWindow();
            // Gravity BOTTOM with MATCH_PARENT width makes the menu a sheet along the bottom edge.
            dialogWindow.setGravity(Gravity.BOTTOM);
            GameShareUtils.setNotFocusable(dialogWindow);
            dialog.show();
            GameShareUtils.keepImmersive(dialogWindow);
            GameShareUtils.clearNotFocusable(dialogWindow);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Flips the icon and gameStart at once, then sends the add or cancel request; a non-200 reply
     * or an error flips both back, and a 200 reply tells the collected-games list to refresh.
     */
    private void toggleCollect(ImageView iv_collect) {

        // The tag written by setCollectIcon is the state: "0" means not collected, so this branch
        // adds the game.
        if (iv_collect.getTag().equals("0")) {
            setCollectIcon(iv_collect, true);
            if (gameStart != null) {
                gameStart.setIsCollect(1);
            }
            BaseCallback callback = new BaseCallback<BaseBean>(this) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (baseBean.getCode() == 200) {
                        LogUtil.log(logTag, "add collect success");
                        PageRouter.postCollectGameListUpdate(eventBus);
                    } else {
                        setCollectIcon(iv_collect, false);
                        if (gameStart != null) {
                            gameStart.setIsCollect(0);
                        }
                        LogUtil.log(logTag, "add collect failure");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    setCollectIcon(iv_collect, false);
                    if (gameStart != null) {
                        gameStart.setIsCollect(0);
                    }
                    LogUtil.log(logTag, "add collect failure");
                }
            };
            // The callback holds the dialog's icon, so a late reply still updates that view even
            // after the menu is closed.
            Disposable disposable = RetrofitHelper.create(GameApi.class).addCollect(gameId, LXApplication.getInstance().getToken2())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(callback);
            composite((disposable));
        } else {
            setCollectIcon(iv_collect, false);
            if (gameStart != null) {
                gameStart.setIsCollect(0);
            }
            BaseCallback callback = new BaseCallback<BaseBean>(this) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (baseBean.getCode() == 200) {
                        LogUtil.log(logTag, "cancel collect success");
                        PageRouter.postCollectGameListUpdate(eventBus);
                    } else {
                        setCollectIcon(iv_collect, true);
                        if (gameStart != null) {
                            gameStart.setIsCollect(1);
                        }
                        LogUtil.log(logTag, "cancel collect failure");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    setCollectIcon(iv_collect, true);
                    if (gameStart != null) {
                        gameStart.setIsCollect(1);
                    }
                    LogUtil.log(logTag, "cancel collect failure");
                }
            };
            Disposable disposable = RetrofitHelper.create(GameApi.class).cancelCollect(gameId, LXApplication.getInstance().getToken2())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(callback);
            composite(disposable);
        }
    }

    /**
     * The tag is kept equal to the shown icon because toggleCollect reads it to decide which
     * request to send.
     */
    private void setCollectIcon(ImageView collect, boolean isCollect) {
        if (isCollect) {
            collect.setImageDrawable(getResources().getDrawable(R.mipmap.game_menu_collected));
            collect.setTag("1");
        } else {
            collect.setImageDrawable(getResources().getDrawable(R.mipmap.game_menu_collect));
            collect.setTag("0");
        }
    }

    /**
     * 显示奖励弹框
     */
    private void showRewardDialog() {
        // Portrait shows the banner dialog with the game id, landscape the landscape dialog; both
        // show the running totalReward, and any exception while showing is printed instead of
        // crashing the game.
        try {
            if (!isLandscape) {//竖屏
                new GameTokensBannerDialog(GameWebViewJsActivity.this, totalReward, gameId).show();
            } else {//横屏
                new GameTokensLandscapeDialog(this, totalReward).show();
            }
            // Opening the dialog acknowledges the badge, so the count goes back to 0 and the badge
            // hides.
            rewardNum = 0;
            if (rlRewardNum.getVisibility() == View.VISIBLE) {
                rlRewardNum.setVisibility(View.GONE);
            }
            // After 99 rounds the timer no longer runs, so the button is hidden once the user has
            // seen the final total.
            if (rewardRounds > 98) {
                rlReward.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据游戏id获取游戏信息
     */
    private void loadRecommendGame() {
        // On a 200 reply with a body the game is stored and initGame builds the screen; a non-200
        // reply or an error closes the screen.
        BaseCallback callback = new BaseCallback<BaseBean<RecommendGame>>(this) {
            @Override
            public void onSuccess(BaseBean<RecommendGame> entityBaseBean) {
                if (entityBaseBean.getCode() == 200) {
                    if (entityBaseBean.getMsg() != null) {
                        gameBean = entityBaseBean.getMsg();
                        initGame();
                        LogUtil.log(logTag, "get recommendGame success");
                    }
                } else {
                    GameWebViewJsActivity.this.finish();
                    LogUtil.log(logTag, "get recommendGame failure");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                GameWebViewJsActivity.this.finish();
                LogUtil.log(logTag, "get recommendGame failure");
            }
        };
        Disposable disposable = RetrofitHelper.create(GameApi.class).getGameInfo(gameId, LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
        composite(disposable);
    }

    /**
     * Only the timeout depends on this; revealing the game is done separately by startGameAsync or
     * by a link page reaching 100%.
     */
    private void tryStartGame() {
        //所有加载都完成后取消超时退出
        if (pendingLoadCount == 0) {
            handler.sendEmptyMessage(GAME_CANCEL_EXIT);
        }
    }

    /**
     * 获取游戏的初始数据
     */
    private void loadGameStart() {
        // Counted before the request so a reply arriving fast cannot bring the count to 0 early.
        pendingLoadCount++;
        BaseCallback callback = new BaseCallback<BaseBean<GameStart>>(this) {
            @Override
            public void onSuccess(BaseBean<GameStart> entityBaseBean) {
                if (entityBaseBean.getCode() == 200) {
                    if (entityBaseBean.getMsg() != null) {
                        // Both the count and gameStart change on the main thread, so this order
                        // does not matter to readers.
                        pendingLoadCount--;
                        tryStartGame();
                        gameStart = entityBaseBean.getMsg();
                    }
                    LogUtil.log(logTag, "get game start success");
                } else {
                    pendingLoadCount--;
                    tryStartGame();
                    LogUtil.log(logTag, "get game start failure");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                pendingLoadCount--;
                tryStartGame();
                LogUtil.log(logTag, "get game start failure");
            }
        };
        Disposable disposable = startPlay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
        composite(disposable);
    }

    /** The page's bridge; the scratch card screen answers through its own. */
    Object jsBridge() {
        // Package-private, so a subclass in this package can return another bridge; initGame
        // registers whatever this returns under MessengerSender.
        return new GameJsBridge(mWebView, this);
    }

    /** Opens the play record (game/gameStart); the scratch card screen opens its own. */
    Observable<BaseBean<GameStart>> startPlay() {
        // loadGameStart subscribes to whatever this returns, on the io scheduler with results on
        // the main thread; the request carries the game id, user token and game source.
        return RetrofitHelper.create(GameApi.class).startGame(gameId, LXApplication.getInstance().getToken2(), gameSource);
    }

    /**
     * 获取奖励规则
     */
    private void loadRewardRules() {
        // Same counting as loadGameStart: an error or non-200 reply still decrements, so a failing
        // request cannot keep the timeout alive.
        pendingLoadCount++;
        BaseCallback callback = new BaseCallback<BaseBean<List<RewardRule>>>(this) {
            @Override
            public void onSuccess(BaseBean<List<RewardRule>> entityBaseBean) {
                if (entityBaseBean.getCode() == 200) {
                    if (entityBaseBean.getMsg() != null) {
                        pendingLoadCount--;
                        tryStartGame();
                        rewardRules = entityBaseBean.getMsg();
                    }
                    LogUtil.log(logTag, "get game reward success");
                } else {
                    pendingLoadCount--;
                    tryStartGame();
                    LogUtil.log(logTag, "get game reward failure");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                pendingLoadCount--;
                tryStartGame();
                LogUtil.log(logTag, "get game reward failure");
            }
        };
        Disposable disposable = RetrofitHelper.create(GameApi.class).getRewardRules(LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
        composite(disposable);
    }

    /**
     * One tick per second on the handler. At 99 rounds it stops reposting, ending the chain.
     */
    Runnable playTimer = new Runnable() {

        @Override
        public void run() {
            // The ring shows the position inside the current 40-second round: 0 to 39.
            if (rewardRounds < 99) {
                playTime++;
                progressReward.setProgress(playTime % 40);
                LogUtil.log(logTag, "playtime" + playTime + "      progressReward" + playTime % 40);
                // Every tenth second grants a reward for the day's cumulative play: 300 seconds
                // already played today plus 20 this session calls grantReward(320).
                if (playTime > 0 && playTime % 10 == 0) {
                    grantReward(gameStart != null ? (gameStart.getTodaySinglePlayedGameTime() + playTime) : playTime);
                }
                // Reposting from inside run keeps the chain going; stopPlayTimer and onDestroy
                // break it by removing the callback.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 开始计时
     */
    private void startPlayTimer() {
        // Starting counts as activity, so the idle timeout is re-armed here too.
        handler.sendEmptyMessage(GAME_IDLE_RESET);
        // Removing any queued tick first ensures only one timer chain runs, however many times
        // start is called.
        handler.removeCallbacks(playTimer);
        handler.postDelayed(playTimer, 1000);

        LogUtil.log(logTag, totalReward + "    " + playTime + "        resume");
    }

    /**
     * The idle timeout is removed too, so a stopped timer is not followed by an idle flip; the
     * next touch re-arms it.
     */
    private void stopPlayTimer() {
        if (handler.hasMessages(GAME_IDLE_TIME)) {
            handler.removeMessages(GAME_IDLE_TIME);
        }
        handler.removeCallbacks(playTimer);

        LogUtil.log(logTag, totalReward + "    " + playTime + "        pause");
    }


    /**
     * Runs at each 40-second mark: bumps both counters, shows "+N" for the rewards since the last
     * mark, and after two seconds swaps back to the icon and shows the badge.
     */
    private void showTimerReward() {

        rewardNum++;//任务数量加一
        rewardRounds++;
        //显示时间奖励动画
        ivTimerReward.setVisibility(View.GONE);
        //加和展示
        tvTimerReward.setText("+" + pendingReward);
        pendingReward = 0;//清0
        tvTimerReward.setVisibility(View.VISIBLE);
        // A one-shot Timer thread waits two seconds; the view changes are posted with
        // runOnUiThread because views may only change on the main thread, and cancel ends the
        // Timer's thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTimerReward.setVisibility(View.GONE);
                        ivTimerReward.setVisibility(View.VISIBLE);
                        tvRewardNum.setText(rewardNum + "");
                        if (rewardNum != 0) {
                            rlRewardNum.setVisibility(View.VISIBLE);
                        }
                        timer.cancel();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Tests every rule against the given second, so overlapping rules each add their own amount;
     * because it is called every ten seconds, the animation check passes on every fourth call.
     */
    private double grantReward(int second) {
        for (int i = 0; i < rewardRules.size(); i++) {
            RewardRule rule = rewardRules.get(i);
            // A rule covers the second when it lies in [sec_start, sec_end], or when sec_end is -1
            // and the second is at least sec_start, making the last rule open-ended.
            if ((second >= rule.getSec_start() && second <= rule.getSec_end()) || (second >= rule.getSec_start() && rule.getSec_end() == -1)) {
                int reward_goldcoin_rand_start = rule.getReward_goldcoin_rand_start();
                int reward_goldcoin_rand_end = rule.getReward_goldcoin_rand_end();
                // With start 5 and end 10: nextInt(10) gives 0–9, modulo 6 gives 0–5, and adding 5
                // gives 5–10.
                int rewardtime = new Random().nextInt(reward_goldcoin_rand_end)
                        % (reward_goldcoin_rand_end - reward_goldcoin_rand_start + 1) + reward_goldcoin_rand_start;
                totalReward += rewardtime;
                pendingReward += rewardtime;
                // The key is the session's playTime, not the cumulative second passed in.
                rewardLog.addProperty(playTime + "", rewardtime + "");
                if (playTime > 0 && playTime % 40 == 0) {
                    //播放奖励动画
                    showTimerReward();
                }
            }
        }
        return rewardTotal;
    }

    /**
     * Clears the UserModel dialog flag before posting a tourist result and closing; the close
     * button, back key, closeAndroidAct and an ad event all end here.
     */
    private void exitGame() {
        UserModel.setIsShowDialog(Boolean.FALSE);
        finishWithReward(true, true);

    }

    /**
     * Publishes the session's result on EventBus: the per-grant log, totalReward as text,
     * totalReward plus extraReward as a number, and the two flags; 30 granted plus 20 from videos
     * sends "30" and 50.
     */
    void postRewardResult(boolean isTourist, boolean isShowWindow) {
        // A session with no grants still sends a log, one entry of the current playTime with "0".
        if (rewardLog.size() == 0) {
            rewardLog.addProperty(playTime + "", "0");
        }
        String rewardData = rewardLog.toString();
        Intent intent = new Intent("com.zendanix.playgame.action.game.finished.get.reward");
        intent.putExtra("", gameStart == null ? "" : gameStart.getId() + "");
        intent.putExtra("rewardData", rewardData);
        intent.putExtra("reward", totalReward + "");
        intent.putExtra("isTourist", isTourist);
        intent.putExtra("totalreward", totalReward + extraReward);
        intent.putExtra("isShowWindow", isShowWindow);
        eventBus.post(intent);
    }

    /**
     * The result is posted before finish so subscribers receive it while this screen still exists.
     */
    private void finishWithReward(boolean isTourist, boolean isShowWindow) {
        postRewardResult(isTourist, isShowWindow);
        finish();
    }

    /**
     * 奖励悬浮按钮的拖拽与点击
     */
    private View.OnTouchListener dragListener = new View.OnTouchListener() {

        // Raw screen position of the previous event, updated after every move so each move uses
        // only its own delta.
        int downX, downY;

        // Time of the press, used to tell a tap from a long press on release.
        long downTime;

        // Set from each move event's own delta, so it reflects only the last move before release;
        // a slow drag whose steps stay under 10 pixels keeps it false.
        boolean moved;

        int parentHeight;

        int viewLeft, viewTop, viewRight, viewBottom;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The bottom bound is the loading background's height while the right bound is the
            // display width.
            parentHeight = rlBg.getHeight();
            switch (event.getAction()) {
                // The view's current left and top are stored on press, so a release with no move
                // saves the unchanged position.
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    downTime = System.currentTimeMillis();
                    viewLeft = v.getLeft();
                    viewTop = v.getTop();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Delta since the previous event: moving from x 200 to 215 gives 15, which
                    // counts as moved.
                    int medX = (int) event.getRawX() - downX;
                    int medY = (int) event.getRawY() - downY;
                    int value = 10;//实际上手指移动有一定阈值
                    moved = (Math.abs(medX) >= value || Math.abs(medY) >= value);
                    viewLeft = v.getLeft() + medX;
                    viewTop = v.getTop() + medY;
                    viewRight = v.getRight() + medX;
                    viewBottom = v.getBottom() + medY;
                    //对位置做一些防越界操作
                    if (viewLeft < 0) {
                        viewLeft = 0;
                        viewRight = viewLeft + v.getWidth();
                    }
                    if (viewRight > displayMetrics.widthPixels) {
                        viewRight = displayMetrics.widthPixels;
                        viewLeft = viewRight - v.getWidth();
                    }
                    if (viewTop < 0) {//上边界
                        viewTop = 0;
                        viewBottom = viewTop + v.getHeight();
                    }
                    if (viewBottom > parentHeight) {//下边界
                        viewBottom = parentHeight;
                        viewTop = viewBottom - v.getHeight();
                    }
                    // layout moves the view directly for smooth dragging; the layout params change
                    // only on release.
                    v.layout(viewLeft, viewTop, viewRight, viewBottom);
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // When the last move was under the threshold, the position becomes left/top
                    // margins and is saved per orientation, which initGame restores next time.
                    if (!moved) {//保存当前位置
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlReward.getLayoutParams();
                        params.setMargins(viewLeft, viewTop, 0, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        rlReward.setLayoutParams(params);
                        if (isLandscape) {
                            UserModel.setLandscapeRewardLocation(new RewardLoaction(viewLeft, viewTop));
                        } else {
                            UserModel.setPortraitRewardLocation(new RewardLoaction(viewLeft, viewTop));
                        }
                    }
                    // A release under 300 ms without movement counts as a tap: it opens the reward
                    // dialog and records an analytics event.
                    if (!moved && (System.currentTimeMillis() - downTime) < 300) {
                        //短按时显示奖励弹框
                        showRewardDialog();
                        TCAgent.onEvent(GameWebViewJsActivity.this, "");
                    }
                    break;
            }
            // Returning true consumes every event, so the button only ever reacts through this
            // listener.
            return true;
        }
    };

    /**
     * Toggles the panel; both branches load the whole buffer and scroll to its end: 50 lines of 40
     * pixels in an 800-pixel view scroll to 2000 − 800 = 1200.
     */
    private void refreshLog(StringBuffer paramStringBuffer) {
        if (rlLog.getVisibility() == View.VISIBLE) {
            rlLog.setVisibility(View.GONE);
            tvLog.setText(paramStringBuffer);
            int h = tvLog.getLineCount() * tvLog.getLineHeight();
            if (h > tvLog.getHeight()) {
                tvLog.scrollTo(0, h - tvLog.getHeight());
            }
        } else {
            rlLog.setVisibility(View.VISIBLE);
            tvLog.setText(paramStringBuffer);
            int h = tvLog.getLineCount() * tvLog.getLineHeight();
            if (h > tvLog.getHeight()) {
                tvLog.scrollTo(0, h - tvLog.getHeight());
            }
        }
    }


    /**
     * Keeps navigation inside the game's own host and counts the first page finish toward startup.
     */
    private class GameWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the game's own host loads here, beside the bridge and the token; other links go to the system.
            Uri uri = url == null ? null : Uri.parse(url);
            // Hosts are compared without regard to letter case; a URI with no host, such as mailto
            // or tel, and any other host go to an ACTION_VIEW intent, and a null URL is dropped.
            if (uri != null && uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(gameUrl).getHost())) {
                view.loadUrl(url);
            } else if (uri != null) {
                try {
                    // With no app for the intent the exception is printed and the link is ignored.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Always true, because matching links were already loaded by hand and all others leave
            // the WebView.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.log(logTag, "loadgamefinish" + url);
            // Finish callbacks can repeat for redirects and later navigation; the guard keeps the
            // count from going below zero.
            if (pendingLoadCount != 0) {
                pendingLoadCount--;
                tryStartGame();
            }
        }
    }

    /**
     * Handles app-wide events by action string; several checks can match in one call, and the
     * order matters only for login, where the reward flag is set before the process-end check
     * reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // The first half of a login that should end the game with a reward; it only records the
        // request.
        if ("com.lianxi.action.login.after.reward".equals(action)) {
            pendingLoginReward = true;
        }
        // At the end of a login process a pending reward finishes the screen, and a purchase that
        // sent a guest to login reloads the page and play record instead.
        if ("com.zendanix.playgame.action.update.login.process.end".equals(action)) {
            if (pendingLoginReward) {
                pendingLoginReward = false;
                finishWithReward(false, true);
            }
            // Reloading also runs loadGameStart, which adds one to pendingLoadCount for its own
            // reply.
            if (pendingReload) {
                pendingReload = false;
                mWebView.loadUrl(gameUrl);
                loadGameStart();
                LogUtil.log(logTag, "loadgameagain" + gameUrl);
            }
        }
        // This ad event ends the game exactly like the close button.
        if ("com.zendanix.playgame.ad.loadfinished.before.end".equals(action)) {
            exitGame();
        }

        // A payment result triggers the order status query; clearing the flag makes a later cancel
        // event for the same purchase answer nothing.
        if ("com.zendanix.playgame.action.get.wxpay.result.to.server".equals(action)) {
            queryOrderStatus();
            purchasePending = false;
        }
        // Cancel answers the purchase callback with code 204 only while a purchase is still
        // pending.
        if ("com.zendanix.playgame.action.wxpay.cancel.to.sdk".equals(action) && purchasePending) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("code", 204);
            jsonObject.addProperty("msg", "");
            mWebView.loadUrl("javascript:sdk_nativeCallback('" + purchaseCallbackId + "','" + jsonObject + "')");
            purchasePending = false;
        }

        // Each finished video adds its reward to extraReward and shows a RewardDialog with the
        // event's orientation flag.
        if ("com.zendanix.playgame.action.video.finished.to.show.game".equals(action)) {
            Log.d("facebook", "webview extraRewardWindow.show()");
            int reward = intent.getIntExtra("reward", 0);
            extraReward = extraReward + reward;
            RewardDialog rewardDialog = new RewardDialog(GameWebViewJsActivity.this, reward, intent.getBooleanExtra("islandscape", false), true);
            rewardDialog.show();
        }
    }

    /**
     * Screen size in pixels from initGame, reported to the page in initializeAsync.
     */
    private int screenWidth;
    private int screenHeight;

    private DisplayMetrics displayMetrics;

    /**
     * Filled by initializeAsync and passed to every later SdkApi call, so those calls need the
     * page to initialize first; it is null before that.
     */
    private String accessToken;

    /**
     * 供 JS 调用的接口
     * @param callbackId
     */
    public void initializeAsync(String callbackId) {
        // Fetches an access token, then always answers code 200 with the user, game, screen size,
        // server domain, token and app version; only a request failure answers with the failure
        // code.
        LogUtil.log(logTag,"initializeAsync");
        SdkApi.requestAccessToken(gameId, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                if (response != null) {
                    try {
                        // optString returns an empty string when "msg" is missing, and a null
                        // response leaves any earlier token in place.
                        accessToken = response.optString("msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("code", 200);
                JsonObject msg = new JsonObject();
                msg.addProperty("", LXApplication.getInstance().getAccountId());
                msg.addProperty("name", LXApplication.getInstance().getUserName());
                msg.addProperty("photo", LXApplication.getInstance().getUserLogo());

                msg.addProperty("gameId", gameId);
                msg.addProperty("accessToken", accessToken);

                msg.addProperty("isTest", gameBean.getIs_test() == 1);
                msg.addProperty("width", screenWidth);
                msg.addProperty("height", screenHeight);
                msg.addProperty("domain", ServerConfig.sdkUrl);
                msg.addProperty("token", LXApplication.getInstance().getToken2());

                msg.addProperty("versioncode", AppInfo.getVersionCode());//app的版本号
                msg.addProperty("apptype", 2);
                result.add("msg", msg);
                // JSONObject.quote turns the JSON text into a double-quoted script literal with
                // quotes escaped, so values such as user names with quotes stay intact; several
                // other replies embed the JSON text in single quotes instead.
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }

            @Override
            public void onFailure(Object tag, String api, String params, int code) {
                // The failure reply carries the code and the api string from the callback.
                super.onFailure(tag, api, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", api);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }

            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    /**
     * Maps the game's own 0–100 loading progress onto the last 20% of the bar: 50 gives 80 +
     * 20*50/100 = 90, and 100 gives 100.
     */
    public void setLoadingProgress(String callbackId, int progress) {
        int finaleProgress = 80+20*progress/100;
        progressBar.setProgress(finaleProgress);
        tvProgress.setText(finaleProgress+"%");
        LogUtil.log(logTag, "setProgress"+finaleProgress);
        JsonObject result = new JsonObject();
        // The reply is an empty JSON object with no code field.
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result +"')");
    }

    public void startGameAsync(String callbackId) {
        // Reveals the game two seconds later; repeated calls queue repeated reveals, but
        // startPlayTimer removes the previous tick so only one timer runs.
        handler.sendEmptyMessageDelayed(GAME_LOAD_FINISH, 2000);//页面加载完成，开始计时
        LogUtil.log(logTag, "startGameAsync");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "");

        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result  + "')");
    }

    /**
     * Opens the share screen at most once per visit; while sharing is unavailable the call gets no
     * answer at all.
     */
    public void shareAsync(String callbackId, String shareGameTitle) {
        LogUtil.log(logTag, "shareAsync");
        if(shareAvailable){
            if(!TextUtils.isEmpty(shareGameTitle)){
                // A non-empty title replaces the game's name for this share and for everything
                // that later reads gameBean, such as the menu.
                gameBean.setName(shareGameTitle);
            }

            //跳转到选择分享页面
            PageRouter.startSelectFriendToShareGame(this, gameBean, 83);
            // Cleared before answering so a second call during the share flow is ignored until
            // onResume.
            shareAvailable = false;
            JsonObject result = new JsonObject();
            result.addProperty("code", 200);
            result.addProperty("msg", "");
            mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result  + "')");
        }

    }

    /**
     * These getters answer at once from the application's stored user data, without any network
     * request.
     */
    public void getID(String callbackId) {
        LogUtil.log(logTag, "getID");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        JsonObject msg = new JsonObject();
        msg.addProperty("", LXApplication.getInstance().getAccountId());
        result.add("msg", msg);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result +"')");
    }

    public void getName(String callbackId) {
        LogUtil.log(logTag, "getName");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);

        JsonObject msg = new JsonObject();
        msg.addProperty("name", LXApplication.getInstance().getUserName());
        result.add("msg", msg);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
    }

    public void getPhoto(String callbackId) {
        LogUtil.log(logTag, "getPhoto");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        JsonObject msg = new JsonObject();
        msg.addProperty("photo", LXApplication.getInstance().getUserLogo());
        result.add("msg", msg);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
    }

    public void getInfoAsync(String callbackId) {
        LogUtil.log(logTag, "getInfoAsync");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        JsonObject msg = new JsonObject();
        msg.addProperty("", LXApplication.getInstance().getAccountId());
        msg.addProperty("name", LXApplication.getInstance().getUserName());
        msg.addProperty("photo", LXApplication.getInstance().getUserLogo());
        result.add("msg", msg);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
    }

    /**
     * Answers success at once; ad loading itself happens in loadAsync and showAsync.
     */
    public void getInterstitialAdAsync(String callbackId) {
        LogUtil.log(logTag, "getInterstitialAdAsync");

        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result +"')");
    }

    /**
     * Same immediate success as the interstitial getter; nothing is requested here.
     */
    public void getRewardedVideoAsync(String callbackId) {
        LogUtil.log(logTag, "getRewardedVideoAsync");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result +"')");
    }

    /**
     * Only stores the banner rectangle the page wants; the banner is placed from it later in
     * showAsync.
     */
    public void getBannerAdAsync(String callbackId,int x,int y,int width,int height) {
        LogUtil.log(logTag, "getBannerAdAsync");
        bannerX = x;
        bannerY = y;
        bannerWidth = width;
        bannerHeight = height;
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result +"')");
    }

    /**
     * Removes whatever banner is in the container and hides it, for any of the three sources.
     */
    public void hideBannerAsync(String callbackId, String msg) {
        LogUtil.log(logTag, "hideBannerAsync");
        mBannerContainer.removeAllViews();
        mBannerContainer.setVisibility(View.GONE);
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result +"')");
    }

    /**
     * No native leaderboard object exists; the page only gets an immediate success.
     */
    public void getLeaderboardAsync(String callbackId){
        Logger.info("JavaAndJSBridge", "getLeaderboardAsync start 获取小游戏的排行榜实例");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result +"')");
    }

    /**
     * Like the other SdkApi calls below, a success forwards the server's JSON unchanged, while a
     * failure builds a {code, msg} object from the callback.
     */
    public void getEntryCountAsync(String callbackId) {
        Logger.info("JavaAndJSBridge", "getEntryCountAsync start  获取排行榜的总数量");
        SdkApi.requestRankCount(accessToken, gameId, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    /**
     * Sends the score to the server; extaData is accepted but not sent.
     */
    public void setScoreAsync(String callbackId, int score, String extaData) {
        Logger.info("JavaAndJSBridge", "setScoreAsync start  设置当前玩家排行榜分数");
        SdkApi.setRankListScore(accessToken, gameId, score, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    public void getPlayerEntryAsync(String callbackId, boolean rankASC) {
        Logger.info("JavaAndJSBridge", "getPlayerEntryAsync start  获取当前玩家的排名信息");
        // An ascending request sends 0 as the order flag, a descending one 1.
        SdkApi.requestUserRank(accessToken, gameId, rankASC ? 0 : 1, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    public void getEntriesAsync(String callbackId, int timeDimension, int amount, boolean rankASC) {
        Logger.info("JavaAndJSBridge", "getEntriesAsync start  检索一组排行榜上榜分数，并按排行榜上的得分名次排序。");
        // timeDimension and amount go to the server as given; order uses the same 0/1 flag as
        // getPlayerEntryAsync.
        SdkApi.requestRankList(accessToken, gameId, timeDimension, amount, rankASC ? 0 : 1, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    public void setDataAsync(String callbackId, String data, String cloudId) {
        Logger.info("JavaAndJSBridge", "setDataAsync start  设置要保存到指定云存储的当前玩家 的数据。");
        // Stores the data under cloudId on the server for the current token.
        SdkApi.setCacheData(accessToken, gameId, data, cloudId, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    public void getDataAsync(String callbackId, String cloudId) {
        Logger.info("JavaAndJSBridge", "getDataAsync start  从指定的云存储中检索当前玩家的数据");
        // Reads back what setDataAsync stored under cloudId.
        SdkApi.getCacheData(accessToken, gameId, cloudId, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    /**
     * Remembers the latest ad code id per type, 0 interstitial, 1 rewardVideo and 2 banner, so
     * showAsync can work out the type from the code id alone; loading a type again replaces its
     * code.
     */
    private Map<Integer, String> adCallbacks = new HashMap<>();

    /**
     * 首次加载广告
     * @param callbackId 当前回调ID
     * @param adType ad type:interstitial rewardVideo banner
     */
    public void loadAsync(String callbackId,String adCodeId, String adType, String placementId) {
        // Video types are requested through AdManager and answered from its callback; a banner
        // only checks whether one is available; an unknown adType gets no answer.
        LogUtil.log(logTag, "facebook loadAsync" + adCodeId + "   "+ adType+"   "+placementId);
        if(adType.equals("rewardVideo")){
            adCallbacks.put(1,adCodeId);
            ResultCallback customAdListener = new ResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.d("facebook", "web load CustomAdListener code:" + code);
                    // statusSuccess answers 200, statusPending 201 and statusMoved 301, each with
                    // the reason text; any other code sends nothing.
                    if (code == AdConstants.statusSuccess) {
                        JsonObject result200 = new JsonObject();
                        result200.addProperty("code", 200);
                        result200.addProperty("msg", "true");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result200 +"')");
                    } else if (code == AdConstants.statusPending) {
                        JsonObject result201 = new JsonObject();
                        result201.addProperty("code", 201);
                        result201.addProperty("msg", "false+   reason:"+msg);
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result201 +"')");
                    }else if (code == AdConstants.statusMoved) {
                        JsonObject result201 = new JsonObject();
                        result201.addProperty("code", 301);
                        result201.addProperty("msg", "false+   reason:"+msg);
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result201 +"')");
                    }
                }
            };
            LogUtil.log(logTag, "facebook loadAsync rewardVideo");
            AdManager.getInstance(GameWebViewJsActivity.this, "game")
                    .requestAd(gameId,"rewardVideo",isLandscape,customAdListener);


        }else if(adType.equals("interstitial")){
            // Interstitial loading mirrors the video branch, with the same mapping from AdManager
            // codes to answers.
            adCallbacks.put(0,adCodeId);
            ResultCallback customAdListener = new ResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.d("facebook", "web load CustomAdListener code:" + code);
                    if (code == AdConstants.statusSuccess) {
                        JsonObject result200 = new JsonObject();
                        result200.addProperty("code", 200);
                        result200.addProperty("msg", "true");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result200 +"')");
                    } else if (code == AdConstants.statusPending) {
                        JsonObject result201 = new JsonObject();
                        result201.addProperty("code", 201);
                        result201.addProperty("msg", "false+   reason:"+msg);
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result201 +"')");
                    }else if (code == AdConstants.statusMoved) {
                        JsonObject result201 = new JsonObject();
                        result201.addProperty("code", 301);
                        result201.addProperty("msg", "false+   reason:"+msg);
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result201 +"')");
                    }
                }
            };
            LogUtil.log(logTag, "facebook loadAsync rewardVideo");
            AdManager.getInstance(GameWebViewJsActivity.this, "game")
                    .requestAd(gameId,"interstitial",isLandscape,customAdListener);
        }else if(adType.equals("banner")){
            // Banners are not preloaded here: the page only learns whether a banner entry exists
            // and whether the device is online.
            adCallbacks.put(2,adCodeId);
            AdDetail adDetail = AdManager.getInstance(GameWebViewJsActivity.this,"game")
                    .getToShowBannerAd();
            // Sources 1, 2 and 3 all answer 200 when connected and 201 when offline; any other
            // source value sends no answer.
            if(adDetail != null){
                if (adDetail.getSource() == 1) {
                    if (NetworkUtil.isConnected()) {
                        JsonObject result200 = new JsonObject();
                        result200.addProperty("code", 200);
                        result200.addProperty("msg", "true");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result200  + "')");
                    }else {
                        JsonObject result201 = new JsonObject();
                        result201.addProperty("code", 201);
                        result201.addProperty("msg", "false");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result201 +"')");
                    }

                }else if (adDetail.getSource() == 3) {
                    if (NetworkUtil.isConnected()) {
                        JsonObject result200 = new JsonObject();
                        result200.addProperty("code", 200);
                        result200.addProperty("msg", "true");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result200  + "')");
                    }else {
                        JsonObject result201 = new JsonObject();
                        result201.addProperty("code", 201);
                        result201.addProperty("msg", "false");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result201 +"')");
                    }
                }else if (adDetail.getSource() == 2) {
                    if (NetworkUtil.isConnected()) {
                        JsonObject result200 = new JsonObject();
                        result200.addProperty("code", 200);
                        result200.addProperty("msg", "true");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result200  + "')");
                    }else {
                        JsonObject result201 = new JsonObject();
                        result201.addProperty("code", 201);
                        result201.addProperty("msg", "false");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result201 +"')");
                    }

                }

            }else{
                // With no banner entry available the page is told 301.
                JsonObject result301 = new JsonObject();
                result301.addProperty("code", 301);
                result301.addProperty("msg", "false");
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result301 +"')");
            }
        }


    }

    /**
     * Loads one native banner for the code id and builds it by hand from the ad's title and first
     * image; an empty or null code id does nothing.
     */
    public void loadTD(Context context, FrameLayout expressContainer,String codeId) {

        if(codeId ==null || codeId.equals("")){
            return;
        }
        // Requests a single banner-type native ad with 640 by 100 as the accepted image size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)
                .setNativeAdType(AdSlot.TYPE_BANNER)//(int nativeAdType)广告类型（标准模板广告类型 {@see #TYPE_BANNER}
                // {@see #TYPE_INTERACTION_AD}）不同的广告类型返回的view大小也不同。
                .setAdCount(1)
                .build();
        // Load failures only log a fill-failed event; the container stays as it was.
        AdSdkManager.getAdManager().createAdNative(this).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("facebook","loadTD onError message:"+message);
                AdManager.getInstance(GameWebViewJsActivity.this,"game")
                        .logEvent(gameId,codeId,3,1,"ad_fill_failed",0,"");
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // An empty list or a missing first ad leaves the container untouched.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                View adView = LayoutInflater.from(context).inflate(R.layout.native_ad,expressContainer,false);

                if (adView == null) {
                    return;
                }

                // Any previous banner is replaced, so only one native banner shows at a time.
                expressContainer.removeAllViews();
                expressContainer.addView(adView);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerContainer.getLayoutParams();
                // A bannerY above 500 aligns the container to the bottom; otherwise it sits from
                // the top at bannerY. Landscape adds 55dp to x, portrait to y: portrait x 20, y
                // 100 gives margins of 20 and 55dp + 100.
                if (bannerY > 500) {
                    params.setMargins(isLandscape ? ToastUtil.dp2px(55.0F) + bannerX : bannerX, 0, 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }else {
                    params.setMargins(isLandscape ? ToastUtil.dp2px(55.0F) + bannerX : bannerX, isLandscape ? bannerY : ToastUtil.dp2px(55.0F) + bannerY, 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                mBannerContainer.setLayoutParams(params);
                expressContainer.setVisibility(View.VISIBLE);
                AdManager.getInstance(GameWebViewJsActivity.this,"game")
                        .logEvent(gameId,codeId,3,1,"ad_fill",0,"");
                bindNativeAd(context,adView,ads.get(0),codeId);
            }
        });
    }


    /**
     * Fills the inflated view with the ad's title and first valid image, wires the dislike button,
     * and registers the view so the ad reports clicks and shows.
     */
    private void bindNativeAd(Context context, View mNativeAdView,final TTNativeAd ad,String codeId) {
        TextView tvTitle = mNativeAdView.findViewById(R.id.tv_native_ad_title);
        tvTitle.setText(ad.getTitle());

        ImageView imgDislike = mNativeAdView.findViewById(R.id.img_native_dislike);

        RelativeLayout relativeLayout1=mNativeAdView.findViewById(R.id.rootview);
        bindDislike(context,ad,imgDislike,relativeLayout1);

        // Without a valid first image only the title is shown.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView mImagePoster =  mNativeAdView.findViewById(R.id.iv_native_image);
                ViewGroup.LayoutParams params = mImagePoster.getLayoutParams();
                // The page's banner size from getBannerAdAsync wins; zero means the page never
                // gave one, so 640 by 100 is used.
                params.width = bannerWidth == 0 ? 640 : bannerWidth;
                params.height = bannerHeight == 0 ? 100 : bannerHeight;
                mImagePoster.setLayoutParams(params);
                Log.d("facebook","getImageUrl:"+image.getImageUrl());
                Log.d("facebook","sdkBannerHeight:"+bannerHeight);

                Glide.with(context).load(image.getImageUrl()).into(mImagePoster);
            }
        }


        //可以被点击的view, 也可以把convertView放进去意味item可被点击
        List<View> clickViews = new ArrayList<>();
        // The whole ad view is clickable and no view is registered as a creative button.
        clickViews.add(mNativeAdView);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();

        //调用TTNativeAd.registerViewForInteraction后，用户点击行为会以回调的方式暴露给使用者
        ad.registerViewForInteraction((ViewGroup) mNativeAdView, clickViews, creativeViews, imgDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdManager.getInstance(GameWebViewJsActivity.this,"game")
                        .logEvent(gameId,codeId,3,1,"ad_click",0,"");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdManager.getInstance(GameWebViewJsActivity.this,"game")
                        .logEvent(gameId,codeId,3,1,"",0,"");
            }
        });
    }


    /**
     * 使用重新设置dislike的交互，模拟dislike弹出
     * @param context
     * @param ad
     */
    private void bindDislike(Context context,final TTNativeAd ad,View dislikeView, final RelativeLayout paramLayout) {
        // The context must be an Activity for the cast; every caller here passes this activity.
        Activity activity = (Activity) context;
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(activity);
        if (ttAdDislike != null) {
            // Choosing a dislike reason empties the ad's root layout, removing the ad's content
            // while the container stays.
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    paramLayout.removeAllViews();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Without a dislike dialog from the ad, tapping the button does nothing.
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null)
                    ttAdDislike.showDislikeDialog();
            }
        });
    }


    /**
     * Fills the container with a banner view for the code id, sized from the shorter screen side.
     */
    private void showBaiduBanner(Context context,String codeId){
        com.baidu.mobads.AdView adView = new com.baidu.mobads.AdView(context,codeId);
        mBannerContainer.removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerContainer.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Height is 3/20 of the width: a 1080-pixel shorter side gives a 1080 by 162 banner.
        int min = Math.min(dm.widthPixels, dm.heightPixels);
        int max = min * 3 / 20;
        params.width = min;
        params.height = max;
        // Positioned with the same bannerY > 500 rule and 55dp offsets as loadTD.
        if (bannerY > 500) {
            params.setMargins(isLandscape ? ToastUtil.dp2px(55.0F) + bannerX : bannerX, 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else {
            params.setMargins(isLandscape ? ToastUtil.dp2px(55.0F) + bannerX : bannerX, isLandscape ? bannerY : ToastUtil.dp2px(55.0F) + bannerY, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        mBannerContainer.setLayoutParams(params);
        mBannerContainer.addView(adView);
        mBannerContainer.setVisibility(View.VISIBLE);
    }



    /**
     * Builds a banner view whose listener logs fill, fill failure, exposure and click events for
     * the code id, then places it and starts loading.
     */
    private void showQQBanner(Context context,String adcodeId){
        Log.i("facebook", "QQ showQQBanner");
        UnifiedBannerView bv = new UnifiedBannerView((Activity) context, "", adcodeId,
                new UnifiedBannerADListener() {
                    /**
                     * 拉取失败
                     * 错误码
                     *
                     */
                    @Override
                    public void onNoAD(AdError adError) {
                        Log.i("facebook", adError.getErrorCode()+"");
                        Log.i("facebook", "QQ BannerNoAD，ErrorMsg=" + adError.getErrorMsg());
                        AdManager.getInstance(GameWebViewJsActivity.this,"game")
                                .logEvent(gameId,adcodeId,3,2,"ad_fill_failed",0,adError.getErrorMsg());
                    }
                    /**
                     * 拉取成功
                     */
                    @Override
                    public void onADReceive() {
                        Log.i("facebook", "");
                        AdManager.getInstance(GameWebViewJsActivity.this,"game")
                                .logEvent(gameId,adcodeId,3,2,"ad_fill",0,"");
                    }
                    @Override
                    public void onADExposure() {
                        AdManager.getInstance(GameWebViewJsActivity.this,"game")
                                .logEvent(gameId,adcodeId,3,2,"",0,"");
                    }
                    @Override
                    public void onADClosed() { }
                    /**
                     * 点击回调
                     */
                    @Override
                    public void onADClicked() {
                        AdManager.getInstance(GameWebViewJsActivity.this,"game")
                                .logEvent(gameId,adcodeId,3,2,"ad_click",0,"");
                    }
                    /**
                     * 点击离开应用（打开了另外一个app）
                     */
                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADCloseOverlay() {

                    }

                    @Override
                    public void onADOpenOverlay() {

                    }
                }
        );
        // Placement follows the same bannerX and bannerY rule as the other two banner paths.
        mBannerContainer.removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerContainer.getLayoutParams();
        if (bannerY > 500) {
            params.setMargins(isLandscape ? ToastUtil.dp2px(55.0F) + bannerX : bannerX, 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else {
            params.setMargins(isLandscape ? ToastUtil.dp2px(55.0F) + bannerX : bannerX, isLandscape ? bannerY : ToastUtil.dp2px(55.0F) + bannerY, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        mBannerContainer.setLayoutParams(params);
        mBannerContainer.addView(bv);
        mBannerContainer.setVisibility(View.VISIBLE);
        // Loading starts only after the view is in the visible container.
        bv.loadAD();
    }


    /**
     * Finds the ad type from the code id remembered by loadAsync; videos are shown through
     * AdManager and answered when they close, while a banner is picked and placed with no answer
     * to the page.
     */
    public void showAsync(String callbackId, String adCodeId) {
       LogUtil.log(logTag, "facebook showAdAsync"+adCodeId);
       adCallbackId = callbackId;
       int adType = -1;
       // If the same code id was stored under two types, the last match in HashMap order wins; a
       // code id never loaded leaves adType at -1 and nothing happens.
       for(Integer key :adCallbacks.keySet()){
           if(adCallbacks.get(key).equals(adCodeId)){
               adType = key;
           }
       }
       if(adType == 0){
            LogUtil.log(logTag, "facebook showAsync TtadFullScreenVideo");
           ResultCallback customAdListener = new ResultCallback() {
               @Override
               public void onResult(int code, String msg) {
                   Log.d("facebook", "web show CustomAdListener code:" + code);
                   // errorCodeA closes with code 200 and statusPending with 201; other codes send
                   // nothing.
                   if (code == AdConstants.errorCodeA) {
                       notifyAdClosed(0,0);
                   } else if (code == AdConstants.statusPending) {
                       notifyAdClosed(0,1);
                   }
               }
           };
           AdManager.getInstance(GameWebViewJsActivity.this, "game")
                   .showAd(GameWebViewJsActivity.this,gameId,"interstitial",isLandscape,customAdListener);

        } else if(adType == 1){
           ResultCallback customAdListener = new ResultCallback() {
               @Override
               public void onResult(int code, String msg) {
                   Log.d("facebook", "web show CustomAdListener code:" + code);
                   if (code == AdConstants.errorCodeA) {
                       notifyAdClosed(1,0);
                   } else if (code == AdConstants.statusPending) {
                       notifyAdClosed(1,1);
                   }
               }
           };
           AdManager.getInstance(GameWebViewJsActivity.this, "game")
                   .showAd(GameWebViewJsActivity.this,gameId,"rewardVideo",isLandscape,customAdListener);
           LogUtil.log(logTag, "facebook showAsync rewardVideo");
        }else if(adType == 2){
           // Each banner show takes the next banner entry from AdManager and reports it shown
           // before the banner even loads.
           isBannerShown = false;
           Log.d("facebook", "");
           AdManager adManager = AdManager.getInstance(GameWebViewJsActivity.this, "game");
           AdDetail adDetail = adManager.getToShowBannerAd();
           if(adDetail != null) {
               Log.d("facebook", "showbanner getSource:"+adDetail.getSource());
               Log.d("facebook", "showbanner getAd:"+adDetail.getAd());
               adManager.updateConfigAfterShow(3,adDetail.getAd());
               // Source 1 goes to loadTD, 3 to showBaiduBanner and 2 to showQQBanner; only sources
               // 1 and 2 log a request event first.
               if(adDetail.getSource() == 1){
                   adManager.logEvent(gameId,adDetail.getAd(),3,
                           1,"ad_req",0,"");
                   loadTD(GameWebViewJsActivity.this,mBannerContainer,adDetail.getAd());
               }else if(adDetail.getSource() == 3){
                   showBaiduBanner(GameWebViewJsActivity.this,adDetail.getAd());
               }else if(adDetail.getSource() == 2){
                   adManager.logEvent(gameId,adDetail.getAd(),3,
                           2,"ad_req",0,"");
                   showQQBanner(GameWebViewJsActivity.this,adDetail.getAd());
               }
           }else{
               Log.d("facebook", "showbanner banner is null:");

           }

       }


    }

    /**
     * Answers the last showAsync callback, then calls the page's adClose with the type name:
     * notifyAdClosed(1, 1) sends code 201 and then adClose('rewardVideo').
     */
    private void notifyAdClosed(int adType,int closeState){
       LogUtil.log(logTag,"adClose");
        //interstitial rewardVideo
        String adTypeStr = "";
        if(adType == 0){
            adTypeStr ="interstitial";
        }else if(adType == 1){
            adTypeStr ="rewardVideo";
        }
        JsonObject result200 = new JsonObject();
        if(closeState == 1){
            result200.addProperty("code", 201);
        }else {
            result200.addProperty("code", 200);
        }

        result200.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + adCallbackId + "','" + result200 + "')");
        mWebView.loadUrl("javascript:adClose('"+adTypeStr+"')");
    }

    /**
     * Payments are always reported ready; no payment setup happens here.
     */
    public void paymentReady(String callbackId) {
        LogUtil.log(logTag, "paymentReady");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "','" + result +"')");
    }

    /**
     * The server's goods list is passed to the page unchanged.
     */
    public void getCatalogAsync(String callbackId) {
        LogUtil.log(logTag, "getCatalogAsync");
        SdkApi.requestGoodsInfo(accessToken, gameId, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }
    /**
     * True from purchaseAsync until either a payment result or a cancel event arrives.
     */
    private boolean purchasePending = false;
    public void purchaseAsync(String callbackId, String productId, String priceCurrencyCode, String developerPayload) {
        LogUtil.log(logTag, "purchaseAsync");
        // Guests are sent to login with no answer to the page; the reload after login makes the
        // game start over with the account.
        if(LXApplication.getInstance().isGuest()){
            LoginApi.goLogin(GameWebViewJsActivity.this);
            pendingReload = true;
            return;
        }
        purchasePending = true;
        purchaseCallbackId = callbackId;
        // priceCurrencyCode is parsed as the decimal price; a non-numeric value makes
        // Double.parseDouble throw.
        showPayDialog(Double.parseDouble(priceCurrencyCode), productId, developerPayload);
        // The three outcomes from queryOrderStatus answer 200 for success, 201 for failure and 202
        // for pending, each with the same product, trade number, payload, time and signed-request
        // fields.
        orderStatusCallback = new OrderStatusCallback() {
            @Override
            public void onPaySuccess(OrderStatus orderStatus) {
                JsonObject result = new JsonObject();
                result.addProperty("code", 200);
                JsonObject msg = new JsonObject();
                msg.addProperty("productID", productId);
                msg.addProperty("purchaseToken", orderStatus.getIn_trade_no());
                msg.addProperty("developerPayload", orderStatus.getDeveloperPayload());
                msg.addProperty("purchaseTime", orderStatus.getA_time());
                msg.addProperty("signedRequest", orderStatus.getSignedRequest());
                result.add("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }

            @Override
            public void onPayFailed(OrderStatus orderStatus) {
                JsonObject result = new JsonObject();
                result.addProperty("code", 201);
                JsonObject msg = new JsonObject();
                msg.addProperty("productID", productId);
                msg.addProperty("purchaseToken", orderStatus.getIn_trade_no());
                msg.addProperty("developerPayload", orderStatus.getDeveloperPayload());
                msg.addProperty("purchaseTime", orderStatus.getA_time());
                msg.addProperty("signedRequest", orderStatus.getSignedRequest());
                result.add("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }

            @Override
            public void onPayPending(OrderStatus orderStatus) {
                JsonObject result = new JsonObject();
                result.addProperty("code", 202);
                JsonObject msg = new JsonObject();
                msg.addProperty("productID", productId);
                msg.addProperty("purchaseToken", orderStatus.getIn_trade_no());
                msg.addProperty("developerPayload", orderStatus.getDeveloperPayload());
                msg.addProperty("purchaseTime", orderStatus.getA_time());
                msg.addProperty("signedRequest", orderStatus.getSignedRequest());
                result.add("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
        };
    }
    /**
     * Passes the server's list of purchases not yet consumed to the page unchanged.
     */
    public void getPurchasesAsync(String callbackId) {
        SdkApi.requestUnwasteGoods(accessToken, gameId, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }
            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    /**
     * Marks the purchase token as consumed on the server and forwards the reply.
     */
    public void consumePurchaseAsync(String callbackId, String purchaseToken) {
        LogUtil.log(logTag, "consumePurchaseAsync");
        SdkApi.wasteGoods(accessToken, gameId, purchaseToken, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject response) {
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(response)) + ")");
            }

            @Override
            public void onFailure(Object tag, String msg, String params, int code) {
                super.onFailure(tag, msg, params, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("msg", msg);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + callbackId + "'," + JSONObject.quote(String.valueOf(result)) + ")");
            }

            @Override
            public void onStatus(Object tag, String status) {
            }
        });
    }

    /**
     * Starts an update download of the given path labelled with the game's name and summary;
     * callbackId is not answered.
     */
    public void apkDownLoad(String callbackId, String path) {
       LogUtil.log(logTag,"apkDownLoad");
        if(gameBean == null){
            return;
        }
        UpdateManager.getInstance(GameWebViewJsActivity.this).download(path, gameBean.getName(), gameBean.getSummary());
        Logger.print("");
    }

    /**
     * Lets the page close the game the same way the close button does.
     */
    public void closeAndroidAct() {
        exitGame();
    }

    /**
     * Hooks from BaseDataActivity: no title and no fragment for this screen.
     */
    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }
}
