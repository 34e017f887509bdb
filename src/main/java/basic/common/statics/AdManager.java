/*
 * Keeps one ad manager per position name. It fetches that position's ad list and per-type limit
 * rules from the server, loads interstitial and rewarded video ads from three SDKs into maps keyed
 * by ad id, and shows those ads or banners on request. loadAdList fills four typed Vectors, or a
 * fixed source-2 fallback when the request fails. requestAd then picks an entry and loadAdInternal
 * starts the SDK load, whose listeners record a loaded flag and expiry on the matching AdDetail;
 * showAd later picks a loaded, unexpired entry and shows the stored SDK object. All load results,
 * and QQ and Baidu show results, reach callers through static ResultCallback fields, so every
 * instance shares them and the latest caller wins. Impression, fill, click and finish events are
 * saved in preferences, and a Timer started by onStart asks AdRequestSender to send them every 7
 * seconds.
 */
package basic.common.statics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.config.AdSdkManager;
import basic.common.config.AppInfo;
import basic.common.base.AdListCallback;
import basic.common.base.BaseView;
import basic.common.model.AdListResult;
import basic.common.network.sync.AdRequestSender;
import basic.common.util.ClipboardUtil;
import basic.common.util.LogUtil;
import basic.common.util.NetworkUtil;
import basic.common.util.ToastUtil;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.api.ClientApi;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 广告管理：按位置名称各一个实例，加载、缓存并展示穿山甲、腾讯、百度广告
 */

public class AdManager implements BaseView {
    //广告列表位置
    private String adPosition;//game
    /**
     * Application context used for SDK creation, resources and preference storage. It stays null
     * when the constructor receives a context that is neither an Activity nor an Application.
     */
    private Context appContext;
    /**
     * The constructor fills this soft reference, and the activity may be collected while the
     * manager lives on. Every QQ and Baidu load and show path checks get() and skips its work when
     * it returns null.
     */
    private SoftReference<Activity> activityRef;

    /**
     * Shared TT loader, created lazily from appContext. preloadSplashAd instead builds a separate
     * loader from the activity.
     */
    private TTAdNative ttAdNative;
    /**
     * Holds -1 until loadAdList stores the game id. updateConfigAfterShow prefixes its preference
     * keys with it, so shows counted before the first list request are saved under "-1…" keys.
     */
    private int gameId = -1;

    /**
     * Each of these six maps holds loaded SDK ad objects keyed by ad id. Loading the same id again
     * replaces the earlier object, and showAd looks ads up here by the id of the AdDetail it
     * chose.
     */
    private Map<String, TTRewardVideoAd> rewardVideoAds = new HashMap<>();//穿山甲，激励视频列表（使用ID做key）
    private Map<String, RewardVideoAD> qqRewardVideoAds = new HashMap<>();//腾讯激励视频列表（使用ID做key）
    private Map<String, RewardVideoAd> baiduRewardVideoAds = new HashMap<>();//百度激励视频列表（使用ID做key）
    private Map<String, TTFullScreenVideoAd> fullScreenVideoAds = new HashMap<>();//穿山甲，插屏视频列表（使用ID做key）
    private Map<String, UnifiedInterstitialAD> qqInterstitialAds = new HashMap<>();//腾讯，插屏视频列表（使用ID做key）
    private Map<String, InterstitialAd> baiduInterstitialAds = new HashMap<>();//百度，插屏视频列表（使用ID做key）

    //广告配置,分别以TYPE和ID为key
    private Map<Integer, AdTypeConfig> adTypeConfigsByType = new HashMap<>();
    /**
     * Per-id limit configs. Only updateConfigAfterShow and logConfigAfterShow read this map, and
     * only clearCaches and saveAdConfig clear it.
     */
    private Map<String, AdTypeConfig> adConfigsById = new HashMap<>();

    /**
     * 1000 * 5400 = 5,400,000 ms. Load listeners add this to SystemClock.elapsedRealtime() to form
     * an AdDetail timeout, and the getToShow methods compare that timeout against the same clock.
     */
    private final long cacheExpireMillis = 1000 * 5400L;//缓存时间1.5小时
    private final long cacheExpireSeconds = 5400L;
    /**
     * Multiplier applied to getMonitoringTime() in isAdLimitedForType. For example, a monitoring
     * time of 2 gives a 7200-unit window.
     */
    private final long oneHourSeconds = 3600L;

    //广告来源穿山甲、腾讯、百度
    private int sourceTouTiao = 1;
    /**
     * Source codes compared with AdDetail.getSource(). findRewardAd, findInterstitialAd,
     * preloadSplashAd and showBanner use the literals 1, 2 and 3 with the same meaning.
     */
    private int sourceQQ = 2;
    private int sourceBaidu = 3;

    /**
     * saveAdList routes server items by type: 2 goes to rewardAdList, 1 to interstitialAdList, 4
     * to bannerAdList and 3 to splashAdList. Vector makes single get/add/clear calls synchronized,
     * but index loops over these lists are only protected where the enclosing method is
     * synchronized.
     */
    private Vector<AdDetail> rewardAdList = new Vector<>();
    private Vector<AdDetail> interstitialAdList = new Vector<>();
    private Vector<AdDetail> bannerAdList = new Vector<>();
    private Vector<AdDetail> splashAdList = new Vector<>();

    /**
     * startIntervalTimerTask sets this to true and stopIntervalTimerTask sets it to false. Nothing
     * shown reads it back.
     */
    private boolean intervalTaskEnabled = true;

    /**
     * These getters hand out the live Vectors, not copies, so a caller that adds or removes
     * entries changes what the finders and show methods see.
     */
    public Vector<AdDetail> getRewardAdList() {
        return rewardAdList;
    }

    public Vector<AdDetail> getInterstitialAdList() {
        return interstitialAdList;
    }

    public Vector<AdDetail> getBannerAdList() {
        return bannerAdList;
    }

    public Vector<AdDetail> getSplashAdList() {
        return splashAdList;
    }

    /**
     * Registry of managers keyed by position name, shared by the whole process. releaseInstance
     * stores null under a name, which makes the next getInstance build a fresh manager.
     */
    private static Map<String, AdManager> instances = new HashMap<>();

    /**
     * Stamp of the last accepted rewardVideo showAd call, in the units of ToastUtil.getTimeMillis.
     * It starts at 0, so the first call always passes the throttle.
     */
    private long lastShowAttemptTime = 0L;

    /**
     * Returns the manager for the name, creating it on first use. The context passed on later
     * calls is ignored, so the activity held is the one from the call that created the instance.
     */
    public static AdManager getInstance(@NonNull Context context, String name) {
        if (instances.get(name) == null) {
            synchronized (AdManager.class) {
                // Re-checked under the class lock so that two threads racing past the first check
                // create only one manager per name. The map itself is a plain HashMap, and the
                // first check reads it without the lock.
                if (instances.get(name) == null) {
                    Log.d("facebook", "AdManager getInstance instance == null myname:" + name);
                    instances.put(name, new AdManager(context, name));
                }
            }
        }
        return instances.get(name);
    }

    /**
     * Only stores the position name, the contexts and the TT loader. The ad lists stay empty until
     * loadAdList or setDefaultCache fills them.
     */
    private AdManager(@NonNull Context context, String name) {
        super();
        adPosition = name;
        // The application is kept instead of the activity so that the long-lived singleton does
        // not hold an activity strongly. Any other context type, such as a Service, leaves
        // appContext null.
        if (context instanceof Activity) {
            appContext = ((Activity) context).getApplication();
        } else if (context instanceof Application) {
            appContext = context;
        }
        if (activityRef != null)
            activityRef.clear();
        // When the context is not an Activity, the reference wraps null and every
        // activity-dependent branch below is skipped.
        activityRef = new SoftReference<>(context instanceof Activity ? (Activity) context : null);

        // Creates the TT loader from appContext. If appContext is null here, the value passed to
        // the SDK factory is null.
        if (ttAdNative == null) {
            ttAdNative = AdSdkManager.getInstance().createAdNative(appContext);
        }
    }

    //清空cache
    public void clearCaches() {
        // Drops all loaded SDK ad objects, both config maps and the four ad lists in memory. Limit
        // configs and events already written by PrefsStore are left in preferences.
        Log.d("facebook", "AdManager init myname:" + adPosition);
        rewardVideoAds.clear();
        qqRewardVideoAds.clear();
        baiduRewardVideoAds.clear();
        fullScreenVideoAds.clear();
        qqInterstitialAds.clear();
        baiduInterstitialAds.clear();
        adTypeConfigsByType.clear();
        adConfigsById.clear();
        clearAdLists();
    }

    /**
     * Empties the four typed lists. saveAdList and setDefaultCache call this before refilling
     * them, and releaseInstance calls it before dropping the manager.
     */
    public void clearAdLists() {
        Log.d("facebook", "initAdCache");
        getRewardAdList().clear();
        getInterstitialAdList().clear();
        getBannerAdList().clear();
        getSplashAdList().clear();
    }

    /**
     * Returns the activity held by the soft reference, or null when none was given or it has been
     * collected.
     */
    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null)
            return activityRef.get();
        return null;
    }

    //这里会根据广告类型使用不同广告平台的接口先进行加载
    public synchronized void requestAd(int gameid, String adType, boolean isPortrait, ResultCallback onAdLoaded) {
        // Handles only "rewardVideo" and "interstitial"; any other type returns without calling
        // the callback. For these two types it either reports statusPending or statusMoved, or
        // hands the chosen entry to loadAdInternal, whose SDK listeners report later through the
        // stored static callback.
        if (adType.equals("rewardVideo")) {
            // An empty list means no list has arrived yet. The method fetches one in the
            // background and reports statusPending right away, so the caller has to call requestAd
            // again once the list is in.
            if (getRewardAdList().size() == 0) {
                Log.d("facebook", "facebook rewardVideo cache size 0 reload");
                loadAdList(gameid, null);
                if (onAdLoaded != null)
                    onAdLoaded.onResult(AdConstants.statusPending, "AdLoadError");
                return;
            }
            //根据广告限制规则决定是否繼續
            if (isAdLimitedForType(2)) {
                if (onAdLoaded != null) {
                    onAdLoaded.onResult(AdConstants.statusMoved, "AdLimitedError");
                }
                return;
            }
            // Stored in a static field, so load results from any manager's reward listeners go to
            // the most recent requestAd caller.
            rewardLoadCallback = onAdLoaded;
            int orientation = isPortrait ? 1 : 2;
            // isPortrait maps to 1 and landscape to 2. If findRewardAd finds no match, no load
            // starts and the callback is not called at all.
            AdDetail adInfo = findRewardAd(orientation);
            if (adInfo != null) {
                loadAdInternal(gameid, adType, adInfo.getSource(), adInfo.getAd(), orientation);
            }
        } else if (adType.equals("interstitial")) {
            // Same flow as the reward branch: fetch the list and report statusPending when it is
            // empty, then apply the type-1 limit.
            if (getInterstitialAdList().size() == 0) {
                //广告缓冲为空时重新下载列表
                loadAdList(gameid, null);
                if (onAdLoaded != null)
                    onAdLoaded.onResult(AdConstants.statusPending, "AdLoadError");
                return;
            }
            //根据广告限制规则决定是否繼續
            if (isAdLimitedForType(1)) {
                if (onAdLoaded != null) {
                    onAdLoaded.onResult(AdConstants.statusMoved, "AdLimitedError");
                }
                return;
            }
            // Like rewardLoadCallback, this is static, so the most recent caller receives every
            // interstitial load result.
            interstitialLoadCallback = onAdLoaded;
            int orientation = isPortrait ? 1 : 2;
            AdDetail adInfo = findInterstitialAd(orientation);
            if (adInfo != null) {
                loadAdInternal(gameid, adType, adInfo.getSource(), adInfo.getAd(), orientation);
            }
        }
    }

    //主位置在初始化完成后预加载闪屏广告，然后启动定时任务
    public void onStart() {
        // Only the "main" position preloads a splash ad, and only after the application reports
        // that initialization is done. Every position starts the event-sync timer.
        if (adPosition.equals("main")) {
            if (LXApplication.getInstance().isInitialized()) {
                preloadSplashAd();
            }
        }
        // Restarting the timer cancels any existing one, so calling onStart repeatedly does not
        // stack timers.
        startIntervalTimerTask();
    }

    //提前加载闪屏广告，点开时能尽快显示
    public void preloadSplashAd() {
        // Only source 1 entries with a non-empty id and a live activity are preloaded. The
        // listener only logs, so the loaded splash ad is not stored on this manager.
        Log.d("facebook", "preloadSplashAd");
        AdDetail bannerADInfo = getToShowSplashAd();
        // getToShowSplashAd can return null when type 4 is limited or the list is empty, which the
        // null check covers. activityRef.get() is read again inside, and the two reads can differ
        // if the activity is collected in between.
        if (bannerADInfo != null && bannerADInfo.getSource() == 1 && bannerADInfo.getAd() != null && !bannerADInfo.getAd().equals("") && activityRef.get() != null) {
            try {
                // Uses a loader built from the activity for this call, separate from the shared
                // ttAdNative field.
                TTAdNative ttAdNative = AdSdkManager.getInstance().createAdNative(activityRef.get());
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(bannerADInfo.getAd()) //广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
                //加载开屏广告
                ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("facebook", "loadSplashAd onError");
                    }

                    @Override
                    public void onTimeout() {
                        Log.d("facebook", "loadSplashAd onTimeout");
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        Log.d("facebook", "loadSplashAd onSplashAdLoad");
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized AdDetail getToShowSplashAd() {
        // Returns the first entry of bannerAdList, the list saveAdList fills with type-4 items,
        // unless type 4 is limited. Because isAdLimitedForAd returns false for every id, this
        // returns index 0 whenever the list is non-empty and the type is not limited.
        Log.d("facebook google", "getToShowSplashId myname:" + adPosition);
        AdDetail adDetail;
        Log.d("facebook google", "getToShowSplashId getSplashADList size:" + getBannerAdList().size());
        if (isAdLimitedForType(4))
            return null;
        // The loop only runs when the list has entries. Both exits after it return null, so empty
        // and fully limited lists look the same to callers.
        if (getBannerAdList().size() > 0) {
            for (int j = 0; j < getBannerAdList().size(); j++) {
                adDetail = getBannerAdList().get(j);
                if (!isAdLimitedForAd(adDetail.getAd())) {
                    return adDetail;
                }
            }
            return null;
        }
        return null;
    }

    public synchronized AdDetail getToShowBannerAd() {
        // Returns the first entry of splashAdList, which saveAdList fills with type-3 items,
        // unless type 3 is limited. showBanner uses the result. The log line reads the size of
        // that same list.
        Log.d("facebook google", "getToShowBannerId myname:" + adPosition);
        AdDetail adDetail;
        Log.d("facebook google", "getToShowBannerId getBannerADList size:" + getSplashAdList().size());
        if (isAdLimitedForType(3))
            return null;
        if (getSplashAdList().size() > 0) {
            for (int j = 0; j < getSplashAdList().size(); j++) {
                adDetail = getSplashAdList().get(j);
                if (!isAdLimitedForAd(adDetail.getAd())) {
                    return adDetail;
                }
            }
            return null;
        }
        return null;
    }

    //按广告类型和来源加载广告并缓存
    public void loadAdInternal(final int gameid, final String type, final int source, final String adId, int orientation) {
        // Starts an SDK load for one ad id and returns at once. The matching listener later
        // updates the AdDetail status and expiry and calls the static load callback. Any exception
        // thrown while building or starting the load is caught and printed, and no callback runs
        // for that exception.
        Log.d("facebook google", "innerLoadAd myname:" + adPosition + " type:" + type);
        // Types other than "rewardVideo" and "interstitial", and sources other than 1–3, do
        // nothing.
        if (type.equals("rewardVideo")) {
            if (source == sourceTouTiao) {
                try {
                    Log.d("facebook google", "loadAd facebook rewardVideo adId:" + adId);
                    // The loader may be missing if the constructor ran with a null appContext, so
                    // it is created again here before use.
                    if (ttAdNative == null) {
                        ttAdNative = AdSdkManager.getInstance().createAdNative(appContext);
                    }
                    // The local code (1 for portrait, 2 for landscape) is swapped before it
                    // reaches setOrientation. For example, a portrait request passes 2 to the
                    // slot.
                    if (orientation == 2) {
                        orientation = 1;
                    } else {
                        orientation = 2;
                    }

                    // Reward name, amount, user id and extra are fixed values sent with every TT
                    // reward request.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setRewardName("金币") //奖励的名称
                            .setRewardAmount(3) //奖励的数量
                            .setUserID("user123")//用户id
                            .setMediaExtra("media_extra") //附加参数
                            .setOrientation(orientation) //期望视频的播放方向
                            .build();
                    // On fill, the ad object is stored under its id and the entry gets
                    // statusSuccess with an expiry 90 minutes ahead. On error, the entry is reset
                    // to statusPending with timeout 0, so the getToShow methods skip it.
                    ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            updateRewardAdStatus(adId, 0, AdConstants.statusPending);
                            if (rewardLoadCallback != null)
                                rewardLoadCallback.onResult(AdConstants.statusPending, message);
                            logEvent(gameid, adId, 2, 1,
                                    "ad_fill_failed", 0L, message);
                        }

                        //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有更好的体验
                        @Override
                        public void onRewardVideoCached() {

                        }

                        //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验
                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                            // The object must be stored before the status becomes statusSuccess,
                            // because showAd looks it up by this id once getToShowRewardAd returns
                            // the entry.
                            rewardVideoAds.put(adId, ttRewardVideoAd);
                            updateRewardAdStatus(adId,
                                    (SystemClock.elapsedRealtime() + cacheExpireMillis), AdConstants.statusSuccess);
                            if (rewardLoadCallback != null)
                                rewardLoadCallback.onResult(AdConstants.statusSuccess, "AdLoaded");
                            logEvent(gameid, adId, 2, 1,
                                    "ad_fill", 0L, "");
                        }
                    });
                    // Logged right after the asynchronous load is started. Since ad_req creates
                    // the entry's lifecycle id, the fill or error events that arrive later reuse
                    // that id.
                    logEvent(gameid, adId, 2, 1,
                            "ad_req", 0L, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (source == sourceQQ) {
                try {
                    // Without a live activity, no new ad object is built, and the loadAD call
                    // below reuses an earlier object for this id. If there is none, the lookup
                    // returns null and the exception is caught.
                    if (activityRef.get() != null) {
                        RewardVideoAD qqRewardVideoAD = new RewardVideoAD(activityRef.get(),
                                "YOUR_GDT_APP_ID", adId,
                                new RewardVideoADListener() {
                                    @Override
                                    public void onADLoad() {
                                        Log.d("QQ", "facebook rewardVideo onADLoad");
                                    }

                                    @Override
                                    public void onVideoCached() {
                                        // Success is reported on video cache rather than onADLoad.
                                        // The expiry comes from the SDK's own getExpireTimestamp,
                                        // which showAd compares against elapsedRealtime.
                                        RewardVideoAD qqRewardVideoAD = qqRewardVideoAds.get(adId);
                                        if (qqRewardVideoAD != null) {
                                            Log.d("QQ", "facebook rewardVideo onVideoCached adId:" + adId);
                                            Log.d("facebook google", "innerLoadAd QQ onADLoad getExpireTimestamp:" + qqRewardVideoAD.getExpireTimestamp());
                                            Log.d("facebook google", "innerLoadAd QQ onADLoad getExpireTime:" + (qqRewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime()));
                                            updateRewardAdStatus(adId,
                                                    qqRewardVideoAD.getExpireTimestamp(), AdConstants.statusSuccess);
                                        }
                                        // The callback fires even if the object was missing from
                                        // the map. In that case the AdDetail keeps its previous
                                        // status.
                                        if (rewardLoadCallback != null)
                                            rewardLoadCallback.onResult(AdConstants.statusSuccess, "AdLoaded");
                                        logEvent(gameid, adId, 2, 2,
                                                "ad_fill", 0L, "");
                                    }

                                    @Override
                                    public void onADShow() {
                                        Log.d("QQ", "facebook rewardVideo onADShow");
                                        // The show result goes to the static rewardShowCallback,
                                        // which showAd sets before calling showAD.
                                        if (rewardShowCallback != null)
                                            rewardShowCallback.onResult(AdConstants.statusTimeout, "show");
                                        // Start time used to compute the ad_video_finish duration
                                        // in onVideoComplete.
                                        lastRewardShowTime = ClipboardUtil.getTimeMillis();
                                        logEvent(gameid, adId, 2, 2,
                                                "ad_imp", 0L, "");
                                    }

                                    @Override
                                    public void onADExpose() {
                                        Log.d("QQ", "facebook rewardVideo onADExpose");
                                    }

                                    @Override
                                    public void onReward() {

                                    }

                                    @Override
                                    public void onADClick() {
                                        Log.d("QQ", "facebook rewardVideo onADClick");
                                        logEvent(gameid, adId, 2, 2,
                                                "ad_click", 0L, "");
                                    }

                                    @Override
                                    public void onVideoComplete() {//结束播放时统计length
                                        Log.d("QQ", "facebook rewardVideo onVideoComplete");
                                        logEvent(gameid, adId, 2, 2,
                                                "ad_video_finish", (ClipboardUtil.getTimeMillis() - lastRewardShowTime), "");
                                    }

                                    @Override
                                    public void onADClose() {
                                        Log.d("QQ", "facebook rewardVideo onAdClose");
                                        Log.d("QQ", "facebook rewardVideo onAdClose adId:" + lastRewardAdId);
                                        // Uses the static lastRewardAdId, set by the latest
                                        // showAd, rather than the id this listener was built for.
                                        // Status 0 and timeout 0 take the entry out of the ready
                                        // set, and the show then counts against the type-2 limit.
                                        updateRewardAdStatus(lastRewardAdId, 0, 0);
                                        updateConfigAfterShow(2, lastRewardAdId);
                                        if (rewardShowCallback != null)
                                            rewardShowCallback.onResult(AdConstants.errorCodeA, "FullRewardedVideoClosed");
                                    }


                                    @Override
                                    public void onError(AdError adError) {
                                        // On failure, the entry is reset to statusPending with no
                                        // expiry, so it stays unshowable until another requestAd
                                        // loads it.
                                        Log.d("QQ", "facebook rewardVideo QQ getErrorCode:" + adError.getErrorCode());
                                        Log.d("QQ", "facebook rewardVideo QQ getErrorMsg:" + adError.getErrorMsg());
                                        updateRewardAdStatus(adId, 0, AdConstants.statusPending);
                                        if (rewardLoadCallback != null)
                                            rewardLoadCallback.onResult(AdConstants.statusPending, adError.getErrorMsg());
                                        logEvent(gameid, adId, 2, 2,
                                                "ad_fill_failed", 0L, "");
                                    }
                                });
                        qqRewardVideoAds.put(adId, qqRewardVideoAD);
                    }
                    // Runs whether or not a new object was just created. When the activity is
                    // gone, this reloads the stored object for the same id.
                    qqRewardVideoAds.get(adId).loadAD();
                    logEvent(gameid, adId, 2, 2,
                            "ad_req", 0L, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (source == sourceBaidu) {
                try {
                    // The Baidu reward path follows the QQ pattern: build and store an ad object
                    // only with a live activity, then load whatever the map holds for the id.
                    if (activityRef.get() != null) {
                        RewardVideoAd rewardVideoAd = new RewardVideoAd(activityRef.get(), adId,
                                new RewardVideoAd.RewardVideoAdListener() {

                                    public void onVideoDownloadSuccess() {
                                        // Baidu gives no expiry, so the local 90-minute
                                        // cacheExpireMillis is used, as in the TT path.
                                        updateRewardAdStatus(adId,
                                                (SystemClock.elapsedRealtime() + cacheExpireMillis), AdConstants.statusSuccess);
                                        if (rewardLoadCallback != null)
                                            rewardLoadCallback.onResult(AdConstants.statusSuccess, "AdLoaded");
                                    }

                                    public void onVideoDownloadFailed() {
                                        Log.d("facebook", "source_Baidu onVideoDownloadFailed");
                                    }

                                    // 视频类广告特有事件
                                    public void playCompletion() {
                                    }

                                    // 所有广告公共事件
                                    public void onAdShow() {//广告展示
                                        if (rewardShowCallback != null)
                                            rewardShowCallback.onResult(AdConstants.statusTimeout, "show");
                                    }

                                    public void onAdClick() {//广告点击
                                    }

                                    public void onAdClose(float playScale) {
                                        Log.d("source_Baidu", "facebook source_BaidurewardVideo onAdClose adid:" + lastRewardAdId);
                                        // The close handler resets the last shown reward id and
                                        // counts the show against type 2, the same steps as the QQ
                                        // close handler.
                                        updateRewardAdStatus(lastRewardAdId, 0, 0);
                                        updateConfigAfterShow(2, lastRewardAdId);
                                        if (rewardShowCallback != null)
                                            rewardShowCallback.onResult(AdConstants.errorCodeA, "FullRewardedVideoClosed");
                                    }

                                    @Override
                                    public void onAdFailed(String reason) {
                                        Log.d("facebook", "source_Baidu getErrorMsg:" + reason);
                                        updateRewardAdStatus(adId, 0, AdConstants.statusPending);
                                        if (rewardLoadCallback != null)
                                            rewardLoadCallback.onResult(AdConstants.statusPending, reason);
                                    }
                                });
                        baiduRewardVideoAds.put(adId, rewardVideoAd);
                    }
                    // If no object was ever stored for this id, get returns null and the exception
                    // is caught below.
                    baiduRewardVideoAds.get(adId).load();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type.equals("interstitial")) {
            // Interstitials from source 1 load as full-screen video ads, and the fill listener
            // stores the object in fullScreenVideoAds.
            if (source == sourceTouTiao) {
                Log.d("facebook google", "loadAd facebook interstitial source_ChuanShanJia adId:" + adId);
                try {
                    if (ttAdNative == null) {
                        ttAdNative = AdSdkManager.getInstance().createAdNative(appContext);
                    }
                    // Same orientation swap as the reward path: local 1 becomes 2 and local 2
                    // becomes 1.
                    if (orientation == 2) {
                        orientation = 1;
                    } else {
                        orientation = 2;
                    }
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adId)
                            .setSupportDeepLink(true)
                            .setOrientation(orientation)
                            .setImageAcceptedSize(1080, 1920)
                            .build();
                    ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Log.d("facebook google", "facebook_interstitialAd:" + adId + "code:" + code + "ErrorMessage:" + message);
                            updateInterstitialAdStatus(adId, 0, AdConstants.statusPending);
                            if (interstitialLoadCallback != null)
                                interstitialLoadCallback.onResult(AdConstants.statusPending, "FailedToLoad");
                            logEvent(gameid, adId, 1, 1,
                                    "ad_fill_failed", 0L, message);
                        }

                        @Override
                        public void onFullScreenVideoCached() {

                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                            // Stored before the status turns statusSuccess, so
                            // getToShowInterstitialAd never returns an entry whose object is
                            // missing.
                            fullScreenVideoAds.put(adId, ttFullScreenVideoAd);
                            updateInterstitialAdStatus(adId,
                                    (SystemClock.elapsedRealtime() + cacheExpireMillis), AdConstants.statusSuccess);
                            if (interstitialLoadCallback != null)
                                interstitialLoadCallback.onResult(AdConstants.statusSuccess, "AdLoaded");
                            logEvent(gameid, adId, 1, 1,
                                    "ad_fill", 0L, "");
                         }
                    });
                    logEvent(gameid, adId, 1, 1,
                            "ad_req", 0L, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (source == sourceQQ) {
                try {
                    // QQ interstitial creation, loading and the ad_req event all happen only while
                    // the activity is alive. Otherwise nothing is loaded and no callback is
                    // called.
                    if (activityRef.get() != null) {
                        Log.d("facebook google", "loadAd facebook interstitial source_QQ adId:" + adId);
                        UnifiedInterstitialAD qqInterAd = new UnifiedInterstitialAD(activityRef.get(),
                                "YOUR_GDT_APP_ID", adId,
                                new UnifiedInterstitialADListener() {

                                    @Override
                                    public void onADReceive() {
                                        // QQ interstitials use the local 90-minute expiry rather
                                        // than an SDK timestamp.
                                        updateInterstitialAdStatus(adId, (SystemClock.elapsedRealtime() + cacheExpireMillis), AdConstants.statusSuccess);
                                        if (interstitialLoadCallback != null)
                                            interstitialLoadCallback.onResult(AdConstants.statusSuccess, "AdLoaded");
                                        logEvent(gameid, adId, 1, 2,
                                                "ad_fill", 0L, "");
                                    }

                                    @Override
                                    public void onNoAD(AdError adError) {
                                        // A no-fill resets the entry to pending with timeout 0 and
                                        // passes a fixed "FailedToLoad" message to the load
                                        // callback. The SDK error text goes only into the event.
                                        updateInterstitialAdStatus(adId, 0, AdConstants.statusPending);
                                        if (interstitialLoadCallback != null)
                                            interstitialLoadCallback.onResult(AdConstants.statusPending, "FailedToLoad");
                                        logEvent(gameid, adId, 1, 2,
                                                "ad_fill_failed", 0L, adError.getErrorMsg());
                                    }

                                    @Override
                                    public void onADOpened() {
                                        Log.d("facebook", "QQ onADOpened");
                                        // Impressions go to the static interstitialShowCallback
                                        // set by showAd, with the same statusTimeout/"show" pair
                                        // the other listeners use.
                                        if (interstitialShowCallback != null)
                                            interstitialShowCallback.onResult(AdConstants.statusTimeout, "show");
                                        lastInterstitialShowTime = ClipboardUtil.getTimeMillis();
                                        logEvent(gameid, adId, 1, 2,
                                                "ad_imp", 0L, "");
                                    }

                                    @Override
                                    public void onADExposure() {
                                        Log.d("facebook", "QQ onADExposure");
                                    }

                                    @Override
                                    public void onADClicked() {
                                        logEvent(gameid, adId, 1, 2,
                                                "ad_click", 0L, "");
                                    }

                                    @Override
                                    public void onADLeftApplication() {

                                    }

                                    @Override
                                    public void onADClosed() {
                                        Log.d("facebook google", "loadAd facebook interstitial source_QQ adId:" + lastInterstitialAdId);
                                        // Acts on the static lastInterstitialAdId, not the
                                        // captured adId. The finish event uses the captured adId,
                                        // with its duration measured from
                                        // lastInterstitialShowTime.
                                        updateInterstitialAdStatus(lastInterstitialAdId, 0, 0);
                                        updateConfigAfterShow(1, lastInterstitialAdId);
                                        if (interstitialShowCallback != null)
                                            interstitialShowCallback.onResult(AdConstants.errorCodeA, "VideoClosed");
                                        logEvent(gameid, adId, 1, 2,
                                                "ad_video_finish", (ClipboardUtil.getTimeMillis() - lastInterstitialShowTime), "");
                                    }

                                });
                        // Storing then immediately loading means a later load for the same id
                        // replaces this object in the map.
                        qqInterstitialAds.put(adId, qqInterAd);
                        qqInterstitialAds.get(adId).loadAD();
                        logEvent(gameid, adId, 1, 2,
                                "ad_req", 0L, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (source == sourceBaidu) {
                try {
                    // Baidu interstitials, like the QQ ones, are created only with a live
                    // activity. These listeners log no events.
                    if (activityRef.get() != null) {
                        Log.d("facebook google", "loadAd facebook interstitial source_Baidu adId:" + adId);
                        InterstitialAd interstitialAd;
                        interstitialAd = new InterstitialAd(activityRef.get(), adId);
                        // The listener is attached before loadAd is called, so the ready and
                        // failed callbacks cannot be missed.
                        interstitialAd.setListener(new InterstitialAdListener() {

                            @Override
                            public void onAdClick(InterstitialAd arg0) {
                                Log.i("InterstitialAd", "onAdClick");
                            }

                            @Override
                            public void onAdDismissed() {// 广告消失时
                                Log.i("InterstitialAd", "onAdDismissed");
                                Log.d("facebook google", "loadAd facebook interstitial source_Baidu onAdDismissed adid:" + lastInterstitialAdId);
                                // Dismissal resets the last shown interstitial id and counts the
                                // show against type 1.
                                updateInterstitialAdStatus(lastInterstitialAdId, 0, 0);
                                updateConfigAfterShow(1, lastInterstitialAdId);
                                if (interstitialShowCallback != null)
                                    interstitialShowCallback.onResult(AdConstants.errorCodeA, "VideoClosed");
                            }

                            @Override
                            public void onAdFailed(String arg0) {// 广告请求失败时
                                Log.i("InterstitialAd", "onAdFailed");
                                Log.d("facebook google", "loadAd facebook interstitial source_Baidu onAdFailed:" + arg0);
                                // A request failure resets the entry to pending and reports
                                // "FailedToLoad" to the load callback.
                                updateInterstitialAdStatus(adId, 0, AdConstants.statusPending);
                                if (interstitialLoadCallback != null)
                                    interstitialLoadCallback.onResult(AdConstants.statusPending, "FailedToLoad");
                            }

                            @Override
                            public void onAdPresent() {// 广告成功展示时
                                Log.i("InterstitialAd", "onAdPresent");
                                if (interstitialShowCallback != null)
                                    interstitialShowCallback.onResult(AdConstants.statusTimeout, "show");

                            }

                            @Override
                            public void onAdReady() {// 广告准好备时回调
                                Log.i("InterstitialAd", "onAdReady");
                                Log.d("facebook google", "loadAd facebook interstitial source_Baidu onAdReady");
                                // A ready ad gets the 90-minute local expiry and statusSuccess.
                                updateInterstitialAdStatus(adId, (SystemClock.elapsedRealtime() + cacheExpireMillis), AdConstants.statusSuccess);
                                if (interstitialLoadCallback != null)
                                    interstitialLoadCallback.onResult(AdConstants.statusSuccess, "AdLoaded");

                            }

                        });
                        baiduInterstitialAds.put(adId, interstitialAd);
                        baiduInterstitialAds.get(adId).loadAd();
                        Log.d("facebook google", "loadAd interstitial source_Baidu baiduInterAd.loadAd()");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //取出一个可用的广告并显示
    public void showAd(final Context context, final int gameid, final String adType, final boolean isPortrait, final ResultCallback onAdImpression) {
        // Shows a previously loaded ad. Each failure path resets the chosen entry to pending and
        // reports statusPending. The caller's context is cast to Activity for the TT show calls.
        int orientation = isPortrait ? 1 : 2;
        LogUtil.log("facebook", "showAsync type：" + adType);
        if (adType.equals("rewardVideo")) {
            long curTime = ToastUtil.getTimeMillis();
            // Throttle for reward shows only: a call within 3 time units of the last accepted one
            // returns silently, with no callback. The stamp is refreshed only when a call passes.
            if (curTime - lastShowAttemptTime < 3) {//避免短时间内多次点击，导致短时间内多个广告被填充
                return;
            }
            lastShowAttemptTime = ToastUtil.getTimeMillis();
            // Only entries already marked statusSuccess, matching the orientation and not yet
            // expired qualify. Expired entries found on the way are reset.
            final AdDetail adDetail = getToShowRewardAd(orientation);
            if (adDetail == null) {
                Log.d("facebook google", "getToShowRewardAd adDetail == null");
                if (onAdImpression != null)
                    onAdImpression.onResult(AdConstants.statusPending, "show fail");
                return;
            } else {
                // Stored in a static field so that the QQ and Baidu close listeners, which were
                // built at load time, know which entry to reset.
                lastRewardAdId = adDetail.getAd();
                Log.d("facebook google", "showAsync show adid:" + adDetail.getAd());
                // Entries whose source is not 1, 2 or 3 fall through with no callback.
                if (adDetail.getSource() == sourceTouTiao) {
                    try {
                        Log.d("facebook google", "showAsync facebook_rewardedVideoAd go show");
                        TTRewardVideoAd rewardVideoAd = rewardVideoAds.get(adDetail.getAd());
                        if (rewardVideoAd != null) {
                            // The interaction listener is set just before showing, so it captures
                            // this call's callback and adDetail. The TT path reports to
                            // onAdImpression directly rather than through the static field.
                            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    Log.d("TTAd", "facebook onRewardVideoAdLoad onAdShow");
                                    if (onAdImpression != null)
                                        onAdImpression.onResult(AdConstants.statusTimeout, "show");
                                    lastRewardShowTime = ClipboardUtil.getTimeMillis();
                                    logEvent(gameid, lastRewardAdId, 2, 1,
                                            "ad_imp", 0L, "");

                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    logEvent(gameid, lastRewardAdId, 2, 1,
                                            "ad_click", 0L, "");
                                }

                                @Override
                                public void onAdClose() {
                                    Log.d("TTAd", "facebook rewardVideo onAdClose");
                                    // Resets the entry and counts a type-2 show, which also
                                    // persists the type config.
                                    updateRewardAdStatus(adDetail.getAd(), 0, 0);
                                    updateConfigAfterShow(2, adDetail.getAd());
                                    if (onAdImpression != null)
                                        onAdImpression.onResult(AdConstants.errorCodeA, "FullRewardedVideoClosed");
                                }

                                @Override
                                public void onVideoComplete() {
                                    logEvent(gameid, lastRewardAdId, 2, 1,
                                            "ad_video_finish", (ClipboardUtil.getTimeMillis() - lastRewardShowTime), "");
                                }

                                @Override
                                public void onVideoError() {
                                    Log.d("facebook google", "rewardVideo onVideoError");
                                    logEvent(gameid, lastRewardAdId, 2, 1,
                                            "ad_fill_failed", 0L, "");
                                }

                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                                }
                            });
                            //在获取到广告后展示
                            rewardVideoAd.showRewardVideoAd((Activity) context);
                        } else {
                            // The entry claimed success but no object is stored under its id, so
                            // it is reset to pending to avoid picking it again.
                            updateRewardAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                            if (onAdImpression != null)
                                onAdImpression.onResult(AdConstants.statusPending, "show fail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (adDetail.getSource() == sourceQQ) {
                    try {
                        // Must be set before showAD, because the QQ listener reports impressions
                        // and closes through this static field.
                        rewardShowCallback = onAdImpression;
                        RewardVideoAD rewardVideoAD = qqRewardVideoAds.get(adDetail.getAd());
                        if (rewardVideoAD == null) {
                            updateRewardAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                            if (onAdImpression != null)
                                onAdImpression.onResult(AdConstants.statusPending, "show fail");
                        } else if (rewardVideoAD.hasShown()) {
                            // A QQ reward object can be shown once. After that, the entry is reset
                            // so requestAd loads a fresh one.
                            updateRewardAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                            if (onAdImpression != null)
                                onAdImpression.onResult(AdConstants.statusPending, "show fail");
                        } else if ((SystemClock.elapsedRealtime()) < rewardVideoAD.getExpireTimestamp() - 1000) {
                            // Shown only if more than 1000 ms remain before the SDK's expiry
                            // timestamp. Otherwise the entry is reset as expired.
                            rewardVideoAD.showAD();
                        } else {
                            updateRewardAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                            if (onAdImpression != null)
                                onAdImpression.onResult(AdConstants.statusPending, "show fail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (adDetail.getSource() == sourceBaidu) {
                    //RewardVideoAd
                    try {
                        // The Baidu listener also reads the static rewardShowCallback, so it is
                        // set before any check.
                        rewardShowCallback = onAdImpression;
                        RewardVideoAd baiduRewardAd = baiduRewardVideoAds.get(adDetail.getAd());
                        if (baiduRewardAd == null) {
                            updateRewardAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                            if (onAdImpression != null)
                                onAdImpression.onResult(AdConstants.statusPending, "show fail");
                        } else {
                            // The readiness check comes from the Baidu SDK. A stored object that
                            // is not ready is treated like a missing one.
                            if (baiduRewardAd.isReady()) {
                                baiduRewardAd.show();
                            } else {
                                updateRewardAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                                if (onAdImpression != null)
                                    onAdImpression.onResult(AdConstants.statusPending, "show fail");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (adType.equals("interstitial")) {
            // Interstitials have no throttle. Selection and expiry handling are the same as for
            // rewards.
            final AdDetail adDetail = getToShowInterstitialAd(orientation);
            if (adDetail == null) {
                Log.d("facebook google", "getToShowInterstitialAd adDetail == null");
                if (onAdImpression != null)
                    onAdImpression.onResult(AdConstants.statusPending, "show fail");
                return;
            } else {
                // Stored statically for the QQ and Baidu dismissal listeners, which reset this id
                // on close.
                lastInterstitialAdId = adDetail.getAd();
                Log.d("facebook google", "showAsync show adid:" + adDetail.getAd());
                if (adDetail.getSource() == sourceTouTiao) {
                    try {
                        // If there is no stored TT full-screen object, the entry is reset and
                        // "FailedToLoad" is reported.
                        TTFullScreenVideoAd fullScreenVideoAd = fullScreenVideoAds.get(adDetail.getAd());
                        if (fullScreenVideoAd != null) {
                            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    Log.d("facebook", "chuanshanjia onAdShow");
                                    if (onAdImpression != null)
                                        onAdImpression.onResult(AdConstants.statusTimeout, "show");
                                    lastInterstitialShowTime = ClipboardUtil.getTimeMillis();
                                    logEvent(gameid, lastInterstitialAdId, 1, 1,
                                            "ad_imp", 0L, "");
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    logEvent(gameid, lastInterstitialAdId, 1, 1,
                                            "ad_click", 0L, "");
                                }

                                @Override
                                public void onAdClose() {
                                    updateInterstitialAdStatus(adDetail.getAd(), 0, 0);
                                    updateConfigAfterShow(1, adDetail.getAd());
                                    if (onAdImpression != null)
                                        onAdImpression.onResult(AdConstants.errorCodeA, "VideoClosed");
                                }

                                @Override
                                public void onVideoComplete() {
                                    logEvent(gameid, lastInterstitialAdId, 1, 1,
                                            "ad_video_finish", (ClipboardUtil.getTimeMillis() - lastInterstitialShowTime), "");
                                }

                                @Override
                                public void onSkippedVideo() {
                                    logEvent(gameid, lastInterstitialAdId, 1, 1,
                                            "ad_video_skip", 0L, "");
                                }
                            });
                            //在获取到广告后展示
                            fullScreenVideoAd.showFullScreenVideoAd((Activity) context);
                        } else {
                            updateInterstitialAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                            if (onAdImpression != null)
                                onAdImpression.onResult(AdConstants.statusPending, "FailedToLoad");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (adDetail.getSource() == sourceQQ) {
                    try {
                        // Set before show(), because the QQ listener's onADOpened and onADClosed
                        // read this static callback.
                        interstitialShowCallback = onAdImpression;
                        UnifiedInterstitialAD qqInterstitialAd = qqInterstitialAds.get(adDetail.getAd());
                        if (qqInterstitialAd != null) {
                            qqInterstitialAd.show();
                        } else {
                            updateInterstitialAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                            if (onAdImpression != null)
                                onAdImpression.onResult(AdConstants.statusPending, "FailedToLoad");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (adDetail.getSource() == sourceBaidu) {
                    // The lookup sits outside the try, and a null result is handled by the
                    // readiness check below.
                    InterstitialAd baiduInterstitialAd = baiduInterstitialAds.get(adDetail.getAd());
                    try {
                        interstitialShowCallback = onAdImpression;
                        // Missing or unready ads are reset and reported. When the check itself
                        // throws, the method returns without calling the callback.
                        if (baiduInterstitialAd == null || !baiduInterstitialAd.isAdReady()) {
                            updateInterstitialAdStatus(adDetail.getAd(), 0, AdConstants.statusPending);
                            if (onAdImpression != null)
                                onAdImpression.onResult(AdConstants.statusPending, "FailedToLoad");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // Shows through the manager's own activity, not the context argument. If
                        // that activity has been collected, nothing is shown and no callback is
                        // made.
                        if (activityRef.get() != null)
                            baiduInterstitialAd.showAd(activityRef.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 按列表顺序返回第一个腾讯广告，或方向匹配的穿山甲广告
     */
    public synchronized AdDetail findRewardAd(int orientation) {
        // The scan is in list order, and any source-2 entry matches regardless of orientation.
        // Source-1 entries need an equal orientation or 0. Source-3 entries are never returned, so
        // a list holding only Baidu rewards yields null. Example: with [src1 orient 2, src2], a
        // portrait request (1) returns the src2 entry.
        if (getRewardAdList().size() == 0)
            return null;
        AdDetail adInfo;
        for (int i = 0; i < getRewardAdList().size(); i++) {
            adInfo = getRewardAdList().get(i);
            if (adInfo.getSource() == 2) {
                return adInfo;
            }
            if (adInfo.getSource() == 1
                    && (adInfo.getOrientation() == orientation || adInfo.getOrientation() == 0)) {
                return adInfo;
            }
        }
        return null;
    }

    //受限制或没有方向匹配且未受限的激励广告时返回true
    public boolean isRewardAdUnavailable(int orientation) {
        // Unlike findRewardAd, the source is ignored here. Any entry with a matching orientation
        // or orientation 0 makes the result false, and the load state is not checked.
        boolean result = true;
        if (isAdLimitedForType(2))
            return true;
        AdDetail adInfo;
        for (int i = 0; i < getRewardAdList().size(); i++) {
            adInfo = getRewardAdList().get(i);
            // Since isAdLimitedForAd returns false for every id, the first orientation match ends
            // the loop.
            if (adInfo.getOrientation() == orientation || adInfo.getOrientation() == 0) {
                if (!isAdLimitedForAd(adInfo.getAd())) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 按列表顺序返回第一个腾讯广告，或方向匹配的穿山甲广告
     */
    public synchronized AdDetail findInterstitialAd(int orientation) {
        // Uses the same selection rules as findRewardAd, applied to the interstitial list.
        if (getInterstitialAdList().size() == 0)
            return null;
        AdDetail adInfo;
        for (int i = 0; i < getInterstitialAdList().size(); i++) {
            adInfo = getInterstitialAdList().get(i);
            if (adInfo.getSource() == 2) {
                return adInfo;
            }
            if (adInfo.getSource() == 1
                    && (adInfo.getOrientation() == orientation || adInfo.getOrientation() == 0)) {
                return adInfo;
            }
        }
        return null;
    }

    public synchronized void updateRewardAdStatus(String readyAdId, long timeout, int isSuccessful) {
        Log.d("facebook", "updateRewardADStatus begin rewardADList.size():" + getRewardAdList().size());
        // Null and empty ids are ignored, which covers the static last-shown ids before any show
        // has happened.
        if (readyAdId == null || readyAdId.equals(""))
            return;
        for (int i = 0; i < getRewardAdList().size(); i++) {

            // Only the first entry with this id is updated, so a duplicate id later in the list
            // keeps its old status. The request time is stamped with ToastUtil's clock, while the
            // timeout uses elapsedRealtime.
            if (getRewardAdList().get(i).getAd().equals(readyAdId)) {
                getRewardAdList().get(i).setLoaded(isSuccessful);
                getRewardAdList().get(i).setRequestTime(ToastUtil.getTimeMillis());
                getRewardAdList().get(i).setTimeout(timeout);
                Log.d("facebook", "RewardADCashe changed index: " + i + " status to Loaded:" + getRewardAdList().get(i).getLoaded());
                break;
            }
        }
        Log.d("facebook", "updateRewardADStatus end");
    }

    public synchronized void updateInterstitialAdStatus(String readyAdId, long timeout, int isSuccessful) {
        Log.d("facebook", "updateInterstitialADStatus begin interstitialADList.size():" + getInterstitialAdList().size());
        if (readyAdId == null || readyAdId.equals(""))
            return;
        for (int i = 0; i < getInterstitialAdList().size(); i++) {

            Log.d("facebook", "Interstitial Source:" + getInterstitialAdList().get(i).getSource() + " Type:" + getInterstitialAdList().get(i).getType());
            Log.d("facebook", "Interstitial index:" + i + " getLoaded:" + getInterstitialAdList().get(i).getLoaded());
            if (getInterstitialAdList().get(i).getAd().equals(readyAdId)) {
                getInterstitialAdList().get(i).setLoaded(isSuccessful);
                getInterstitialAdList().get(i).setRequestTime(ToastUtil.getTimeMillis());
                getInterstitialAdList().get(i).setTimeout(timeout);
                Log.d("facebook", "Interstitial changed index:" + i + " getLoaded:" + getInterstitialAdList().get(i).getLoaded());
                break;
            }
        }
        Log.d("facebook", "updateInterstitialADStatus end");
    }

    // 查找已加载、方向匹配且未过期的广告，过期的重置状态
    public synchronized AdDetail getToShowRewardAd(int orientation) {
        Log.d("facebook", "getToShowRewardAd begin");
        // An empty list returns null before any logging of entries.
        if (getRewardAdList().size() == 0) {
            return null;
        } else {
            for (int i = 0; i < getRewardAdList().size(); i++) {

                Log.d("facebook", "find index:" + i + " getSource:" + getRewardAdList().get(i).getSource());
                Log.d("facebook", "find index:" + i + " getType:" + getRewardAdList().get(i).getType());
                Log.d("facebook", "find index:" + i + " getLoaded:" + getRewardAdList().get(i).getLoaded());
                Log.d("facebook", "find index:" + i + " getOrientation:" + getRewardAdList().get(i).getOrientation());
                if (getRewardAdList().get(i).getLoaded() == AdConstants.statusSuccess) {
                    if (getRewardAdList().get(i).getOrientation() == orientation || getRewardAdList().get(i).getOrientation() == 0) {
                        AdDetail adDetail = getRewardAdList().get(i);
                        // An entry counts as expired 1000 ms before its timeout. For example, a TT
                        // ad loaded at elapsedRealtime 10,000 gets timeout 5,410,000 and is
                        // dropped from 5,409,000 on. A timeout of 0 is always expired.
                        if ((SystemClock.elapsedRealtime()) >= adDetail.getTimeout() - 1000) {
                            // The expired entry is downgraded in place, so requestAd has to load
                            // it again, and the scan moves on to the next entry.
                            getRewardAdList().get(i).setLoaded(AdConstants.statusPending);
                            getRewardAdList().get(i).setTimeout(0);
                        } else {
                            Log.d("facebook", "finded index:" + i + " getSource:" + adDetail.getSource());
                            Log.d("facebook", "finded index:" + i + " getType:" + adDetail.getType());
                            Log.d("facebook", "finded index:" + i + " getLoaded:" + adDetail.getLoaded());
                            Log.d("facebook", "finded index:" + i + " getOrientation:" + adDetail.getOrientation());
                            Log.d("facebook", "getToShowRewardAd end");
                            // If the ad were limited, the scan would continue. Because
                            // isAdLimitedForAd returns false for every id, the first ready match
                            // is returned.
                            if (!isAdLimitedForAd(adDetail.getAd())) {
                                return adDetail;
                            }
                        }
                    }
                }
            }
        }
        Log.d("facebook", "getToShowRewardAd end");
        return null;
    }

    // 查找已加载、方向匹配且未过期的广告，过期的重置状态
    public synchronized AdDetail getToShowInterstitialAd(int orientation) {
        Log.d("facebook", "getToShowInterstitialAd begin");
        // Uses the same logic as getToShowRewardAd: find the first loaded entry with a matching
        // orientation, reset it if it expires within 1000 ms, otherwise return it.
        if (getInterstitialAdList().size() == 0) {
            return null;
        } else {
            for (int i = 0; i < getInterstitialAdList().size(); i++) {
                Log.d("facebook", "find index:" + i + " getSource:" + getInterstitialAdList().get(i).getSource());
                Log.d("facebook", "find index:" + i + " getType:" + getInterstitialAdList().get(i).getType());
                Log.d("facebook", "find index:" + i + " getLoaded:" + getInterstitialAdList().get(i).getLoaded());
                if (getInterstitialAdList().get(i).getLoaded() == AdConstants.statusSuccess) {
                    if (getInterstitialAdList().get(i).getOrientation() == orientation || getInterstitialAdList().get(i).getOrientation() == 0) {
                        AdDetail adInfo = getInterstitialAdList().get(i);
                        Log.d("facebook", "finded index:" + i + " getSource:" + adInfo.getSource());
                        Log.d("facebook", "finded index:" + i + " getType:" + adInfo.getType());
                        Log.d("facebook", "finded index:" + i + " getLoaded:" + adInfo.getLoaded());
                        Log.d("facebook", "getToShowInterstitialAd end");

                        // Here the "finded" logs run before the expiry test, so they also appear
                        // for entries that are then reset.
                        if ((SystemClock.elapsedRealtime()) >= adInfo.getTimeout() - 1000) {
                            getInterstitialAdList().get(i).setLoaded(AdConstants.statusPending);
                            getInterstitialAdList().get(i).setTimeout(0);
                        } else {
                            if (!isAdLimitedForAd(adInfo.getAd()))
                                return adInfo;
                        }
                    }

                }
            }
        }
        Log.d("facebook", "getToShowInterstitialAd end");
        return null;
    }

    /**
     * These are static, so they are shared by all managers. A show on one position and a close
     * arriving on another listener both act on the same remembered id.
     */
    private static String lastRewardAdId = "";
    private static String lastInterstitialAdId = "";

    //用于实现激励视频广告显示方法中callback的接收
    private static ResultCallback rewardShowCallback = null;
    /**
     * Static callbacks are set by showAd and requestAd and read by the SDK listeners. A later call
     * from any instance replaces the callback that an earlier pending ad will report to.
     */
    private static ResultCallback interstitialShowCallback = null;
    //用于实现广告加载过程中callback的接收
    private static ResultCallback rewardLoadCallback = null;
    private static ResultCallback interstitialLoadCallback = null;

    private static int pendingType = -1;


    /**
     * Static start times for duration events, shared across instances like the last-shown ids.
     */
    private static long lastRewardShowTime;
    private static long lastInterstitialShowTime;

    /**
     * 加载广告位数据
     */
    public void loadAdList(final int gameid, final ResultCallback onAdLoaded) {
        // With no network the method returns silently. The lists stay as they are, and neither the
        // fallback nor the callback runs.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        // Stored so that updateConfigAfterShow can prefix its preference keys with the game id.
        gameId = gameid;
        Map<String, String> params = new HashMap<>();
        params.put("gameid", String.valueOf(gameid));
        params.put("chid", AppInfo.getChannelId());
        params.put("userid", "" + LXApplication.getInstance().getAccountId());
        Log.d("facebook", "getAdList gameid:" + gameid);
        Log.d("facebook", "getAdList userid:" + LXApplication.getInstance().getAccountId());
        Log.d("facebook", "getAdList getAppChannelFeiDou:" + AppInfo.getChannelId());
        Log.d("facebook", "getAdList myname:" + adPosition);
        // The request runs on the io scheduler and results arrive on the main thread. composite is
        // empty here, so the subscription is not kept for disposal.
        composite((io.reactivex.disposables.Disposable) RetrofitHelper.createAdRequest(ClientApi.class)
                .getAds(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new AdListCallback<AdListResult>(this) {
                    @Override
                    public void onSuccess(final AdListResult result) {
                        // Configs are saved before the list, so the limits apply by the time the
                        // lists become usable.
                        saveAdConfig(String.valueOf(gameid), result);
                        saveAdList(result, onAdLoaded);
                        if (result != null) {
                            Log.d("facebook getAdList", "getCode:" + result.getCode());
                            Log.d("facebook getAdList", "getMsg:" + result.getMsg());
                            if (result.getDataList() != null) {
                                Log.d("facebook getAdList", "getData:" + result.getDataList().size());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any request error replaces the lists with the fixed source-2 set from
                        // setDefaultCache, which the caller's callback then sees as success on
                        // "main".
                        setDefaultCache(onAdLoaded);
                        Log.d("facebook getAdList", "onError:" + Log.getStackTraceString(e));
                    }
                }));

    }

    /**
     * Builds adTypeConfigsByType from the server configs. key is the game id as a string, and each
     * type is stored in preferences under key + type, for example "12" + 1 gives "121".
     */
    private void saveAdConfig(String key, AdListResult result) {
        Log.d("facebook", "saveAdConifg");
        // Non-200 responses and empty config lists leave the existing in-memory configs untouched.
        if (result != null && 200 == result.getCode()) {
            List<AdDataConfig> configList = result.getConfigList();
            if (configList != null && configList.size() > 0) {
                // Both maps are cleared only when a non-empty list arrives, so types missing from
                // the new list lose their limits.
                adTypeConfigsByType.clear();
                adConfigsById.clear();
                for (int i = 0; i < configList.size(); i++) {
                    AdDataConfig config = configList.get(i);
                    // Entries with type 0, no config, or both frequency and interval at 0 are
                    // skipped. A type without a config has no limit in isAdLimitedForType.
                    if (config != null && config.getAdTypeConfig() != null &&
                            (config.getAdTypeConfig().getFrequency() != 0 || config.getAdTypeConfig().getAdIntervalTime() != 0) &&
                            config.getType() != 0) {
                        // The stored copy carries the running show count, last show time and
                        // window start from earlier sessions.
                        AdTypeConfig oldTypeConfig = PrefsStore.loadConfig(appContext, "adPreference", key + config.getType());
                        if (null == oldTypeConfig) {//没有存过就存上
                            Log.d("facebook", "save newTypeConfig");
                            adTypeConfigsByType.put(config.getType(), config.getAdTypeConfig());
                            PrefsStore.saveConfig(appContext, "adPreference", key + config.getType(), config.getAdTypeConfig());
                        } else {//老的存过了，就把老的取出来
                            Log.d("facebook", "display oldAdTypeConfig");
                            displayOneConfig(oldTypeConfig);
                            //只有发生改变的时候才拿new
                            if (!isSameConfig(oldTypeConfig, config.getAdTypeConfig())) {
                                // A config whose interval, monitoring time or frequency changed
                                // replaces the stored one, and its counters are whatever the
                                // server sent.
                                Log.d("facebook", "update newTypeConfig");
                                adTypeConfigsByType.put(config.getType(), config.getAdTypeConfig());
                                PrefsStore.saveConfig(appContext, "adPreference", key + config.getType(), config.getAdTypeConfig());
                            } else {//设置未发生改变就用供运行的old
                                Log.d("facebook", "use oldTypeConfig");
                                // When the rules are unchanged, the stored object is kept, so the
                                // show counts and window survive a restart.
                                adTypeConfigsByType.put(config.getType(), oldTypeConfig);
                            }

                        }

                    }

                }
            }

        }
    }

    /**
     * Decides whether a type may be loaded or shown now, using its interval and frequency rules. A
     * type with no config is never limited. The monitoring window reset below changes the stored
     * object in memory but is not written to preferences.
     */
    private boolean isAdLimitedForType(int adType) {
        Log.d("facebook", "isAdLimitedForOneType type:" + adType);
        AdTypeConfig adTypeConfig = adTypeConfigsByType.get(adType);
        if (adTypeConfig == null) {
            Log.d("facebook", "isAdLimitedForOneType adTypeConfig == null false");
            return false;
        }
        // Interval only: the type is allowed once the time since the last show reaches the
        // interval. For example, interval 30, last show at 100 and now 120 gives 20 < 30, so it is
        // limited.
        if (adTypeConfig.getAdIntervalTime() != 0 && adTypeConfig.getFrequency() == 0) {
            // The difference uses ToastUtil's clock, the same clock updateConfigAfterShow uses for
            // lastAdShowTime.
            if ((ToastUtil.getTimeMillis() - adTypeConfig.getLastAdShowTime()) >= adTypeConfig.getAdIntervalTime()) {
                Log.d("facebook", "isAdLimitedForOneType AdIntervalTime false");
                return false;
            } else {
                Log.d("facebook", "isAdLimitedForOneType nowIntervalTime:" + (ToastUtil.getTimeMillis() - adTypeConfig.getLastAdShowTime()));
                Log.d("facebook", "isAdLimitedForOneType TypeConfig.getAdIntervalTime:" + adTypeConfig.getAdIntervalTime());
                Log.d("facebook", "isAdLimitedForOneType AdIntervalTime true");
                return true;
            }


        } else if (adTypeConfig.getAdIntervalTime() == 0 && adTypeConfig.getFrequency() != 0) {
            // Once the monitoring window has passed (monitoringTime × 3600 since it began), a new
            // window starts now with the count reset. For example, monitoringTime 2 gives a window
            // of 7200.
            if ((ToastUtil.getTimeMillis() - adTypeConfig.getMonitoringBeginTime()) > adTypeConfig.getMonitoringTime() * oneHourSeconds) {
                // Updates the same object that adTypeConfig refers to, so the count check below
                // already sees 0.
                adTypeConfigsByType.get(adType).setMonitoringBeginTime(ToastUtil.getTimeMillis());
                adTypeConfigsByType.get(adType).setShowedNumber(0);
            }
            // Frequency only: limited once the count within the window reaches the frequency. For
            // example, frequency 3 with 3 shows is limited until the window resets.
            if (adTypeConfig.getShowedNumber() >= adTypeConfig.getFrequency()) {
                Log.d("facebook", "isAdLimitedForOneType ShowedNumber:" + adTypeConfig.getShowedNumber());
                Log.d("facebook", "isAdLimitedForOneType Frequency:" + adTypeConfig.getFrequency());
                Log.d("facebook", "isAdLimitedForOneType Frequency true");
                return true;
            } else {
                Log.d("facebook", "isAdLimitedForOneType Frequency false");
                return false;
            }
        } else if (adTypeConfig.getAdIntervalTime() != 0 && adTypeConfig.getFrequency() != 0) {
            // With both rules set, the window is reset first, as in the frequency-only case.
            if ((ToastUtil.getTimeMillis() - adTypeConfig.getMonitoringBeginTime()) > adTypeConfig.getMonitoringTime() * oneHourSeconds) {
                adTypeConfigsByType.get(adType).setMonitoringBeginTime(ToastUtil.getTimeMillis());
                adTypeConfigsByType.get(adType).setShowedNumber(0);
            }
            // Both conditions must hold to allow a show. For example, interval 60, frequency 5, 80
            // since the last show and 2 shown gives 80 ≥ 60 and 2 < 5, so the type is not limited.
            if (((ToastUtil.getTimeMillis() - adTypeConfig.getLastAdShowTime()) >= adTypeConfig.getAdIntervalTime()) &&
                    (adTypeConfig.getShowedNumber() < adTypeConfig.getFrequency())) {
                /*间隔已到且展示次数未满时才允许再展示*/
                Log.d("facebook", "isAdLimitedForOneType Frequency or AdIntervalTime false");
                return false;
            } else {
                Log.d("facebook", "isAdLimitedForOneType nowIntervalTime:" + (ToastUtil.getTimeMillis() - adTypeConfig.getLastAdShowTime()));
                Log.d("facebook", "isAdLimitedForOneType TypeConfig.getAdIntervalTime:" + adTypeConfig.getAdIntervalTime());
                Log.d("facebook", "isAdLimitedForOneType ShowedNumber:" + adTypeConfig.getShowedNumber());
                Log.d("facebook", "isAdLimitedForOneType Frequency:" + adTypeConfig.getFrequency());
                Log.d("facebook", "isAdLimitedForOneType Frequency or AdIntervalTime true");
                return true;
            }
        } else {
            // Reachable only when both values are 0. saveAdConfig never stores such configs, so
            // this case only covers configs built elsewhere.
            Log.d("facebook", "isAdLimitedForOneType Frequency 0 or AdIntervalTime 0 false");
            return false;
        }
    }

    private boolean isAdLimitedForAd(String adId) {
        Log.d("facebook", "check isAdLimitedForOneAd adId:" + adId);
        // Returns false for every id, so per-ad limits never exclude an entry in the finders.
        return false;
    }

    /**
     * 广告显示后，更新该类型和该广告id的展示次数与展示时间
     */
    public void updateConfigAfterShow(int adType, String adId) {

        // Called from the close listeners and from showBanner. It increments the show count and
        // stamps the last show time, both in memory and in preferences.
        Log.d("facebook", "updateConfigAfterShow");
        Log.d("facebook", "updateConfigAfterShow gameid:" + gameId);
        //Config更新之后 内存和preference同时更新
        if (adConfigsById.get(adId) != null) {
            // The per-id key is gameId + adId, for example game 12 and id "abc" give "12abc".
            Log.d("facebook", "updateConfigAfterShow AdConfigMap");
            adConfigsById.get(adId).setShowedNumber(adConfigsById.get(adId).getShowedNumber() + 1);
            adConfigsById.get(adId).setLastAdShowTime(ToastUtil.getTimeMillis());
            // Writes under a key built from gameId, which is -1 if loadAdList has not run yet.
            PrefsStore.saveConfig(appContext, "adPreference", gameId + adId, adConfigsById.get(adId));
        }

        // Types without a config in memory are neither counted nor saved.
        if (adTypeConfigsByType.get(adType) != null) {
            Log.d("facebook", "updateConfigAfterShow AdTypeConfigMap");
            adTypeConfigsByType.get(adType).setShowedNumber(adTypeConfigsByType.get(adType).getShowedNumber() + 1);
            adTypeConfigsByType.get(adType).setLastAdShowTime(ToastUtil.getTimeMillis());
            // gameId + "" + adType builds the same key that saveAdConfig used for this game and
            // type, so the next list fetch finds these counters as the old config.
            PrefsStore.saveConfig(appContext, "adPreference", gameId + "" + adType, adTypeConfigsByType.get(adType));
        }

        logConfigAfterShow(adType, adId);
    }

    /**
     * Logging only. It dumps the type config and the per-id config after a show without changing
     * them.
     */
    public void logConfigAfterShow(int adType, String adId) {
        if (adTypeConfigsByType.get(adType) != null) {
            Log.d("facebook", "display type:" + adType + " ShowedNumber:" + adTypeConfigsByType.get(adType).getShowedNumber());
            Log.d("facebook", "updateConfigAfterShow Frequency:" + adTypeConfigsByType.get(adType).getFrequency());
            Log.d("facebook", "updateConfigAfterShow MonitoringBeginTime:" + adTypeConfigsByType.get(adType).getMonitoringBeginTime());
            Log.d("facebook", "updateConfigAfterShow MonitoringTime:" + adTypeConfigsByType.get(adType).getMonitoringTime());
            Log.d("facebook", "updateConfigAfterShow AdIntervalTime:" + adTypeConfigsByType.get(adType).getAdIntervalTime());
            Log.d("facebook", "updateConfigAfterShow LastAdShowTime:" + adTypeConfigsByType.get(adType).getLastAdShowTime());
        }
        if (adConfigsById.get(adId) != null) {
            Log.d("facebook", "display adId:" + adId + " ShowedNumber:" + adConfigsById.get(adId).getShowedNumber());
            Log.d("facebook", "updateConfigAfterShow Frequency:" + adConfigsById.get(adId).getFrequency());
            Log.d("facebook", "updateConfigAfterShow MonitoringBeginTime:" + adConfigsById.get(adId).getMonitoringBeginTime());
            Log.d("facebook", "updateConfigAfterShow MonitoringTime:" + adConfigsById.get(adId).getMonitoringTime());
            Log.d("facebook", "updateConfigAfterShow AdIntervalTime:" + adConfigsById.get(adId).getAdIntervalTime());
            Log.d("facebook", "updateConfigAfterShow LastAdShowTime:" + adConfigsById.get(adId).getLastAdShowTime());
        }
    }

    //打印一个config
    public void displayOneConfig(AdTypeConfig adTypeConfig) {
        // A null config is skipped silently.
        if (adTypeConfig != null) {
            Log.d("facebook", "displayOneConfig ShowedNumber:" + adTypeConfig.getShowedNumber());
            Log.d("facebook", "displayOneConfig Frequency:" + adTypeConfig.getFrequency());
            Log.d("facebook", "displayOneConfig MonitoringBeginTime:" + adTypeConfig.getMonitoringBeginTime());
            Log.d("facebook", "displayOneConfig MonitoringTime:" + adTypeConfig.getMonitoringTime());
            Log.d("facebook", "displayOneConfig AdIntervalTime:" + adTypeConfig.getAdIntervalTime());
            Log.d("facebook", "displayOneConfig LastAdShowTime:" + adTypeConfig.getLastAdShowTime());
        }

    }

    //检测两个config是否相同
    private boolean isSameConfig(AdTypeConfig adTypeConfig1, AdTypeConfig adTypeConfig2) {
        Log.d("facebook", "compareConfig");
        if (adTypeConfig1 != null && adTypeConfig2 != null) {//两个都不是空
            // Only the three rule fields are compared, while the counters and timestamps are
            // ignored. This lets saveAdConfig keep a stored config with live counters whenever the
            // server rules match. A null on either side counts as different.
            if (adTypeConfig1.getAdIntervalTime() == adTypeConfig2.getAdIntervalTime() &&
                    adTypeConfig1.getMonitoringTime() == adTypeConfig2.getMonitoringTime() &&
                    adTypeConfig1.getFrequency() == adTypeConfig2.getFrequency()) {
                Log.d("facebook", "compareConfig true");
                return true;
            }
            return false;
        }
        return false;

    }

    /**
     * Replaces the four lists with the server's items. It runs only for code 200 with a non-empty
     * list; otherwise the existing lists stay and the callback is not called.
     */
    private void saveAdList(AdListResult adListResult, ResultCallback onAdLoaded) {
        if (adListResult != null && 200 == adListResult.getCode()) {
            List<AdDetail> items = adListResult.getDataList();
            if (items != null && items.size() > 0) {
                Log.d("facebook", "compareList false");
                boolean isSplashSaved = false;
                // Lists are cleared only after the response is known to be usable, so a failed
                // response never leaves them empty.
                clearAdLists();
                AdDetail adItem;
                for (int i = 0; i < items.size(); i++) {
                    adItem = items.get(i);
                    Log.d("facebook", "saveAdList getType" + adItem.getType());
                    // Items are routed by type. Items with types outside 1–5 are dropped.
                    if (adItem.getType() == 1) {

                        getInterstitialAdList().add(adItem);
                        Log.d("facebook", "saveAdList InterstitialType adItem");
                    } else if (adItem.getType() == 2) {

                        getRewardAdList().add(adItem);
                        Log.d("facebook", "saveAdList RewardType adItem");
                    } else if (adItem.getType() == 3) {

                        getSplashAdList().add(adItem);
                        Log.d("facebook", "saveAdList BannerType adItem");
                    } else if (adItem.getType() == 4) {

                        getBannerAdList().add(adItem);
                        Log.d("facebook", "saveAdList SplashType adItem");
                    } else if (adItem.getType() == 5 && !isSplashSaved) {
                        // Only the first type-5 item is saved, in the form "source:id". For
                        // example, source 2 and id "x" give "2:x".
                        String splashAdSetting = adItem.getSource() + ":" + adItem.getAd();
                        PrefsStore.saveAppSplashAd(appContext, splashAdSetting);
                        isSplashSaved = true;
                    }
                }
                // Only the "main" position reports list arrival. For other positions the callback
                // is not called even on success.
                if (adPosition.equals("main")) {
                    if (onAdLoaded != null)
                        onAdLoaded.onResult(AdConstants.statusSuccess, "success");
                }
            }
        }
    }


    /**
     * 设置默认广告ID
     */
    private void setDefaultCache(ResultCallback onAdLoaded) {
        // Fallback used when the list request fails. It builds one fixed source-2 entry per list,
        // so showAd and requestAd have something to work with.
        Log.d("facebook", "setDefaltCache");

        // Clears the lists first so that the fallback replaces any list that came from the server
        // earlier.
        clearAdLists();
        AdDetail adItem;
        // The reward entry uses orientation 0, so findRewardAd and the getToShow methods accept it
        // for both portrait and landscape.
        adItem = new AdDetail();
        adItem.setAd("YOUR_REWARD_AD_ID");
        adItem.setSource(2);
        adItem.setType(2);
        adItem.setOrientation(0);
        getRewardAdList().add(adItem);
        // The interstitial entry is added only for the "game" position. Its orientation of 2
        // matches only landscape requests.
        if (adPosition.equals("game"))
        {
            adItem = new AdDetail();
            adItem.setAd("YOUR_INTERSTITIAL_AD_ID");
            adItem.setSource(2);
            adItem.setType(1);
            adItem.setOrientation(2);
            getInterstitialAdList().add(adItem);
        }
        // The type-4 entry goes into bannerAdList, which getToShowSplashAd reads. Its "source:id"
        // is also saved as the app splash setting, just as a type-5 server item would be.
        adItem = new AdDetail();
        adItem.setAd("YOUR_SPLASH_AD_ID");
        adItem.setSource(2);
        adItem.setType(4);
        getBannerAdList().add(adItem);
        String splashAdSetting = adItem.getSource() + ":" + adItem.getAd();
        PrefsStore.saveAppSplashAd(appContext, splashAdSetting);

        // The type-3 entry goes into splashAdList, which getToShowBannerAd reads.
        adItem = new AdDetail();
        adItem.setAd("YOUR_BANNER_AD_ID");
        adItem.setSource(2);
        adItem.setType(3);
        getSplashAdList().add(adItem);
        // The same "main"-only success report as saveAdList.
        if (adPosition.equals("main")) {
            if (onAdLoaded != null)
                onAdLoaded.onResult(AdConstants.statusSuccess, "success");
        }

    }

    //清空广告列表并移除当前实例
    public void releaseInstance() {
        // Clears only the lists, not the maps of loaded ad objects. Storing null under the name
        // makes getInstance create a new manager for it later, while this object stays live while
        // referenced.
        clearAdLists();
        instances.put(adPosition, null);
    }

    /**
     * 显示横幅条
     *
     * @param windowView 源视图
     */
    public void showBanner(Context context, RelativeLayout windowView, int type) {
        // Shows a banner in the given container. If no entry is available or type 3 is limited,
        // nothing happens.
        final AdDetail adDetail = getToShowBannerAd();
        if (adDetail != null) {
            // The show is counted against type 3 when an entry is picked, before any SDK load or
            // fill result.
            updateConfigAfterShow(3, adDetail.getAd());
            // Source 1 loads a native ad into a custom layout, source 3 adds a Baidu AdView, and
            // source 2 adds a QQ banner. Only sources 1 and 2 log an ad_req.
            if (adDetail.getSource() == 1) {
                logEvent(-1, adDetail.getAd(), 3, 1, "ad_req", 0L, "");
                loadNativeBanner(context, windowView, adDetail.getAd(), type);
            } else if (adDetail.getSource() == 3) {
                showBaiduBanner(context, windowView, adDetail.getAd(), type);
            } else if (adDetail.getSource() == 2) {
                // The container height is set to 65 dp only for the source-2 banner.
                ViewGroup.LayoutParams params = windowView.getLayoutParams();
                params.height = ToastUtil.dpToPx(65.0F);
                windowView.setLayoutParams(params);
                logEvent(-1, adDetail.getAd(), 3, 2, "ad_req", 0L, "");
                showQQBanner(context, windowView, adDetail.getAd(), type);
            }
        }

    }

    //加载原生广告，不用控制加载以及展示时间
    public void loadNativeBanner(final Context context, final RelativeLayout windowView, final String adId, final int style) {
        // Null or empty ids return before any request.
        if (adId == null || adId.equals(""))
            return;
        // Requests one native ad at a 640×100 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();

        if (ttAdNative == null) {
            ttAdNative = AdSdkManager.getInstance().createAdNative(appContext);
        }
        // The listener runs after the SDK load finishes. An empty or null result leaves the
        // container as it was.
        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("facebook", "chuanshanjia banner loadTD onError message:" + s);
                logEvent(-1, adId, 3, 1, "ad_fill_failed", 0L, s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                //当下发广告素材失败时，返回空
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    // An empty or null result leaves the container unchanged and logs no fill
                    // event.
                    return;
                }

                //自定义布局中的字view
                View localView = LayoutInflater.from(context).inflate(R.layout.native_ad, windowView, false);
                if (localView == null  ) {
                    return;
                }
                // Old content is removed before the new view is added, so repeated showBanner
                // calls keep a single ad in the container.
                windowView.removeAllViews();
                windowView.addView(localView);
                logEvent(-1, adId, 3, 1, "ad_fill", 0L, "");
                //填充数据
                bindNativeAdView(context, localView, list.get(0), style, adId);

            }
        });
    }

    private void bindNativeAdView(Context context, View localView, TTNativeAd ad, int style, String adId) {
        // The layout must contain tv_native_ad_title, rootview, img_native_dislike and
        // iv_native_image. findViewById returns null for a missing id.
        TextView textView = localView.findViewById(R.id.tv_native_ad_title);
        final RelativeLayout rootView = localView.findViewById(R.id.rootview);
        // Style 2 gives white title text; any other style gives black.
        if (style == 2) {
            textView.setTextColor(appContext.getResources().getColor(R.color.white));
        } else {
            textView.setTextColor(appContext.getResources().getColor(R.color.black));
        }

        // getIcon() is dereferenced here for logging, so an ad without an icon throws at this
        // point.
        Log.d("facebook", "getImageUrl:" + ad.getIcon().getImageUrl());
        textView.setText(ad.getTitle());

        ImageView img_native_dislike = localView.findViewById(R.id.img_native_dislike);
        bindDislike(context, ad, img_native_dislike, rootView);


        // The first image is shown only if it exists and the SDK marks it valid. Otherwise the
        // image view keeps its layout size.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView imageView = localView.findViewById(R.id.iv_native_image);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);
                // Uses the shorter screen side as the width, so the size is the same in portrait
                // and landscape.
                int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
                // The height keeps a 640:360 ratio. For example, a 1080-wide side gives 1080 × 360
                // / 640 = 607 after integer division.
                int screenHeight = screenWidth * 360 / 640;
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                imageView.setLayoutParams(layoutParams);

                // The image loads asynchronously, using the same context that inflated the layout.
                Glide.with(context).load(image.getImageUrl()).into(imageView);
            }
        }

        //可以被点击的view
        List<View> clickViews = new ArrayList<>();
        // The whole inflated view is clickable. There are no creative views.
        clickViews.add(localView);

        //触发创意广告的view（点击下载或拨打电话）
        ArrayList<View> creativeViews = new ArrayList<>();
        // Clicks and impressions reported by the SDK are logged as type-3 source-1 events under
        // the banner's lifecycle id.
        ad.registerViewForInteraction((ViewGroup) localView, clickViews, creativeViews, img_native_dislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d("facebook", "chuanshanjia banner onAdClicked");
                logEvent(-1, adId, 3, 1, "ad_click", 0L, "");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d("facebook", "chuanshanjia banner onAdCreativeClick");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d("facebook", "chuanshanjia banner onAdShow");
                logEvent(-1, adId, 3, 1, "ad_imp", 0L, "");
            }
        });
    }

    private void bindDislike(final Context context, TTNativeAd ad, View view, final RelativeLayout layout) {
        // The context is cast to Activity. Picking any dislike reason empties the container, which
        // removes the banner.
        final TTAdDislike dislikeDialog = ad.getDislikeDialog((Activity) context);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Removes every child of the container passed in as layout. bindNativeAdView
                    // passes the rootview from the inflated layout.
                    layout.removeAllViews();
                }

                @Override
                public void onCancel() {

                }
            });

        }

        // The button opens the dialog only if the SDK provided one. Otherwise clicks do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

    private void showBaiduBanner(Context context, RelativeLayout windowView, final String adId, int style) {
        Log.d("facebook", "GetRewardBannerWindow source_Baidu bannerid:" + adId);
        // The Baidu banner's listener only logs and records no events. The view is added right
        // away, and the SDK fills it.
        AdView adView = new AdView(context, adId);
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
            }

            public void onAdShow(JSONObject arg0) {
                Log.d("facebook", "GetRewardBannerWindow source_Baidu onAdShow");
            }

            public void onAdReady(AdView arg0) {
                Log.d("facebook", "GetRewardBannerWindow source_Baidu onAdReady");
            }

            public void onAdFailed(String arg0) {
                Log.d("facebook", "onAdFailed reason:" + arg0);
            }

            public void onAdClose(JSONObject arg0) {
            }

            public void onAdClick(JSONObject arg0) {
            }
        });
        // Replaces whatever the container held and makes it visible before the ad has loaded.
        windowView.removeAllViews();
        windowView.addView(adView);
        windowView.setVisibility(View.VISIBLE);
    }

    private void showQQBanner(Context context, RelativeLayout windowView, final String adId, int style) {
        Log.d("facebook", "QQ showQQBanner");
        // The context is cast to Activity for the QQ banner. Fill, failure, exposure and click
        // events are logged under type 3, source 2.
        UnifiedBannerView qqAdView = new UnifiedBannerView((Activity) context, "YOUR_GDT_APP_ID",
                adId, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError arg0) {
                Log.d("facebook", "QQ BannerNoAD，eCode=" + arg0.getErrorCode());
                Log.d("facebook", "QQ BannerNoAD，ErrorMsg=" + arg0.getErrorMsg());
                logEvent(-1, adId, 3, 2, "ad_fill_failed", 0L, arg0.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                Log.d("facebook", "QQbanner onADReceive");
                logEvent(-1, adId, 3, 2, "ad_fill", 0L, "");
            }

            @Override
            public void onADExposure() {
                Log.d("facebook", "QQbanner onADExposure");
                logEvent(-1, adId, 3, 2, "ad_imp", 0L, "");
            }

            @Override
            public void onADClosed() {
                Log.d("facebook", "QQbanner onADClosed");
            }

            @Override
            public void onADClicked() {
                Log.d("facebook", "QQbanner onADClicked");
                logEvent(-1, adId, 3, 2, "ad_click", 0L, "");
            }

            @Override
            public void onADLeftApplication() {
                Log.d("facebook", "QQbanner onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Log.d("facebook", "QQbanner onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Log.d("facebook", "QQbanner onADCloseOverlay");
            }
        });
        windowView.removeAllViews();
        windowView.addView(qqAdView);
        windowView.setVisibility(View.VISIBLE);
        // loadAD is called after the view is attached to the container.
        qqAdView.loadAD();
    }

    /**
     * Timer state owned by this instance and replaced by startIntervalTimerTask. Tasks run on the
     * Timer's own background thread, not the main thread.
     */
    Timer timer = null;
    TimerTask timerTask = null;

    /**
     * Each tick asks AdRequestSender to send the events that logEvent saved.
     */
    private void loopRequest() {
        Log.d("facebook", "SyncService loopRequest");
        syncRequest();
    }

    public void startIntervalTimerTask() {
        Log.d("facebook", "SyncService startIntervalTimerTask");
        intervalTaskEnabled = true;

        // Any previous timer and task are cancelled first, so at most one schedule runs for this
        // manager.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        // The task is scheduled with a 6000 ms delay and then repeats every 7000 ms until
        // stopIntervalTimerTask cancels it.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                loopRequest();
            }
        };

        //6秒后开始，每7秒触发一次
        timer.schedule(timerTask, 6000, 7000);
    }

    /**
     * Cancels and drops the timer and task. startIntervalTimerTask can create new ones afterwards.
     */
    public void stopIntervalTimerTask() {
        Log.d("facebook", "SyncService stopIntervalTimerTask");
        intervalTaskEnabled = false;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Builds an event with a fresh UUID and a timestamp, then saves it in "eventPreference" under
     * that UUID for AdRequestSender to send. Errors are kept only for ad_fill_failed, and
     * durations only for finish and skip events.
     */
    public void logEvent(int gameid, String adid, int adType, int source, String eventName, long duration, String eMessage) {
        Event event = new Event();
        event.setAd(adid);
        event.setAdType(adType);
        event.setAdSource(source);
        event.setEvent(eventName);
        // The event UUID is also its storage key, so every call writes a separate record.
        String uuid = UUID.randomUUID().toString();
        event.setEventId(uuid);
        event.setEventTime(ClipboardUtil.getTimeMillis());
        // Other events ignore eMessage, even when the caller passes a message.
        if (eventName.equals("ad_fill_failed")) {
            event.setError(eMessage);
        }
        if (eventName.equals("ad_video_finish") || eventName.equals("ad_video_skip"))
            event.setDuration(duration);
        event.setGameId("" + gameid);
        // An ad_req starts a new lifecycle id and stores it on the ad's entry. Later events for
        // that id read it back, so request, fill, impression and click share one id until the next
        // request. Types other than 1–4 get no lifecycle id.
        if (adType == 2) {
            if (eventName.equals("ad_req"))//广告生命线的开端
            {
                String lifecycleId = UUID.randomUUID().toString();
                updateAdLifecycleId(adid, lifecycleId);
                event.setAdLifecycleId(lifecycleId);
            } else event.setAdLifecycleId(getAdLifecycleId(adid));
        } else if (adType == 1) {
            if (eventName.equals("ad_req"))//广告生命线的开端
            {
                String lifecycleId = UUID.randomUUID().toString();
                updateInterstitialLifecycleId(adid, lifecycleId);
                event.setAdLifecycleId(lifecycleId);
            } else event.setAdLifecycleId(getInterstitialLifecycleId(adid));
        } else if (adType == 3) {
            if (eventName.equals("ad_req"))//广告生命线的开端
            {
                String lifecycleId = UUID.randomUUID().toString();
                updateBannerLifecycleId(adid, lifecycleId);
                event.setAdLifecycleId(lifecycleId);
            } else event.setAdLifecycleId(getBannerLifecycleId(adid));
        } else if (adType == 4) {
            if (eventName.equals("ad_req"))//广告生命线的开端
            {
                String lifecycleId = UUID.randomUUID().toString();
                updateSplashLifecycleId(adid, lifecycleId);
                event.setAdLifecycleId(lifecycleId);
            } else event.setAdLifecycleId(getSplashLifecycleId(adid));
        }
        // Saved through appContext, which needs a non-null application context from construction.
        PrefsStore.saveEvent(appContext, "eventPreference", uuid, event);
    }

    public void syncRequest() {
        // Called from the timer thread through loopRequest.
        AdRequestSender.getInstance(appContext).sendRequest();
    }

    //更新一个拉取的过程中广告生命周期id
    public void updateAdLifecycleId(String topAdId, String adLifecycleId) {
        // Stores the id on the first reward entry with this ad id. Null or empty ids and ids not
        // in the list change nothing.
        if (topAdId == null || topAdId.equals(""))
            return;
        for (int i = 0; i < getRewardAdList().size(); i++) {
            if (getRewardAdList().get(i).getAd().equals(topAdId)) {
                getRewardAdList().get(i).setAdLifecycleId(adLifecycleId);
                Log.d("facebook", "updateAdLifecycleId adId:" + topAdId + "adLifecycleId:" + adLifecycleId);
                break;
            }
        }
        Log.d("facebook", "updateAdLifecycleId end");
    }

    //根据广告id获取广告生命周期
    public String getAdLifecycleId(String topAdId) {
        // Returns "" when the id is empty or not in the reward list, for example after
        // clearAdLists ran between the request and the fill.
        Log.d("facebook", "getAdLifecycleId");
        String lifecycleId = "";
        if (topAdId == null || topAdId.equals(""))
            return lifecycleId;
        for (int i = 0; i < getRewardAdList().size(); i++) {
            if (getRewardAdList().get(i).getAd().equals(topAdId)) {
                lifecycleId = getRewardAdList().get(i).getAdLifecycleId();
                Log.d("facebook", "getRewardAdLifecycleId adId:" + topAdId);
                break;
            }
        }
        return lifecycleId;
    }

    //更新一个拉取的过程中广告生命周期id
    public synchronized void updateInterstitialLifecycleId(String topAdId, String adLifecycleId) {
        // Same as updateAdLifecycleId, for the interstitial list. Unlike the reward version, this
        // one is synchronized.
        Log.d("facebook", "updateInterstitialAdLifecycleId begin interstitialADList.size():" + getInterstitialAdList().size());
        if (topAdId == null || topAdId.equals(""))
            return;
        for (int i = 0; i < getInterstitialAdList().size(); i++) {

            if (getInterstitialAdList().get(i).getAd().equals(topAdId)) {
                getInterstitialAdList().get(i).setAdLifecycleId(adLifecycleId);
                Log.d("facebook", "updateInterstitialAdLifecycleId changed ");
                break;
            }
        }
        Log.d("facebook", "updateInterstitialAdLifecycleId end");
    }

    /**
     * Returns the first match, or "" for an unknown or empty id.
     */
    public synchronized String getInterstitialLifecycleId(String topAdId) {
        Log.d("facebook", "updateInterstitialAdLifecycleId begin interstitialADList.size():" + getInterstitialAdList().size());
        String lifecycleId = "";
        if (topAdId == null || topAdId.equals(""))
            return lifecycleId;
        for (int i = 0; i < getInterstitialAdList().size(); i++) {

            if (getInterstitialAdList().get(i).getAd().equals(topAdId)) {
                lifecycleId = getInterstitialAdList().get(i).getAdLifecycleId();
                Log.d("facebook", "getInterstitialAdLifecycleId");
                return lifecycleId;
            }
        }
        Log.d("facebook", "updateInterstitialAdLifecycleId end");
        return lifecycleId;
    }

    //更新一个拉取的过程中广告生命周期id
    public synchronized void updateBannerLifecycleId(String topAdId, String adLifecycleId) {
        Log.d("facebook", "updateBannerAdLifecycleId begin BannerADList.size():" + getSplashAdList().size());
        // Type-3 (banner) lifecycle ids live on splashAdList, the list that holds type-3 items.
        // There is no empty-id guard, so a null topAdId matches nothing and no entry changes.
        for (int i = 0; i < getSplashAdList().size(); i++) {
            if (getSplashAdList().get(i).getAd().equals(topAdId)) {
                Log.d("facebook", "updateBannerAdLifecycleId");
                getSplashAdList().get(i).setAdLifecycleId(adLifecycleId);
                break;
            }
        }
        Log.d("facebook", "updateBannerAdLifecycleId end");
    }

    /**
     * Reads type-3 lifecycle ids from splashAdList and returns "" for an unknown or empty id.
     */
    public synchronized String getBannerLifecycleId(String topAdId) {
        Log.d("facebook", "updateBannerAdLifecycleId begin BannerADList.size():" + getSplashAdList().size());
        String lifecycleId = "";
        if (topAdId == null || topAdId.equals(""))
            return lifecycleId;
        for (int i = 0; i < getSplashAdList().size(); i++) {
            if (getSplashAdList().get(i).getAd().equals(topAdId)) {
                lifecycleId = getSplashAdList().get(i).getAdLifecycleId();
                Log.d("facebook", "getBannerAdLifecycleId adId:" + topAdId);
                break;
            }
        }
        return lifecycleId;
    }

    //更新一个拉取的过程中广告生命周期id
    public synchronized void updateSplashLifecycleId(String topAdId, String adLifecycleId) {
        // Type-4 lifecycle ids live on bannerAdList, which saveAdList fills with type-4 items.
        Log.d("facebook", "updateSplashAdLifecycleId begin BannerADList.size():" + getBannerAdList().size());
        for (int i = 0; i < getBannerAdList().size(); i++) {
            if (getBannerAdList().get(i).getAd().equals(topAdId)) {
                Log.d("facebook", "updateBannerAdLifecycleId");
                getBannerAdList().get(i).setAdLifecycleId(adLifecycleId);
                break;
            }
        }
        Log.d("facebook", "updateSplashAdLifecycleId end");
    }

    /**
     * Reads type-4 lifecycle ids from bannerAdList and returns "" when there is no match.
     */
    public synchronized String getSplashLifecycleId(String topAdId) {
        Log.d("facebook", "updateBannerAdLifecycleId begin BannerADList.size():" + getBannerAdList().size());
        String lifecycleId = "";
        if (topAdId == null || topAdId.equals(""))
            return lifecycleId;
        for (int i = 0; i < getBannerAdList().size(); i++) {
            if (getBannerAdList().get(i).getAd().equals(topAdId)) {
                lifecycleId = getBannerAdList().get(i).getAdLifecycleId();
                Log.d("facebook", "getBannerAdLifecycleId adId:" + topAdId);
                break;
            }
        }
        return lifecycleId;
    }

    /**
     * This BaseView method is a no-op here, so the disposable passed in by loadAdList is not
     * retained.
     */
    @Override
    public void composite(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showLoading() {
    }

}
