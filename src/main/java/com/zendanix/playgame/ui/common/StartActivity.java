/*
 * Runs the launch screen: on create it starts the startup tasks, decides whether a splash ad may
 * be shown, and in the end opens the main screen through LoginApi.enterMainActivity and finishes.
 * The ad spec from StaticsStore.getSplashAd has the form source:id. Source "1" is loaded through
 * TTAdNative with a handler deadline, and source "2" through SplashAD, whose callbacks this
 * activity implements. Every early exit (missing permissions, a frequency limit, a bad spec, an
 * SDK that is not initialized) goes through showFallbackAndJump instead. saveAdEvent writes ad
 * events to the "eventPreference" store, linked by one lifecycle id per request, while limit
 * counters live in "adPreference" under the type key.
 */
package com.zendanix.playgame.ui.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.config.AdSdkManager;
import basic.common.base.BaseActivity;
import basic.common.login.LoginApi;
import basic.common.statics.AdTypeConfig;
import basic.common.statics.Event;
import basic.common.statics.StaticsStore;
import basic.common.ttad.WeakHandler;
import basic.common.util.ClipboardUtil;
import basic.common.util.ToastUtil;
import basic.common.widget.application.LXApplication;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zendanix.playgame.R;
import com.zendanix.playgame.core.startup.AppLaunchCheck;
import com.zendanix.playgame.core.startup.AppLaunchTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as its own WeakHandler target, so handleMsg receives the TTAdNative deadline, and as the
 * SplashAD listener passed to requestSplashAd.
 */
public class StartActivity extends BaseActivity implements WeakHandler.IHandler, SplashADListener {
    private SplashAD splashAd;
    private ViewGroup splashContainer;
    private TextView skipView;
    private ImageView splashHolder;
    private RelativeLayout bottomLayout;
    /**
     * 穿山甲TTAdNative对象，用于调用广告请求接口
     */
    private TTAdNative ttAdNative;

    /**
     * 开屏广告是否已经加载
     */
    private boolean adResolved;
    /**
     * 是否能够跳转到主页面
     */
    public boolean canJump = false;

    /**
     * Regenerated by saveAdEvent on every "ad_req" event and copied into each later event, so all
     * events of one request share it; it is null until the first request.
     */
    private String adLifecycleId;

    /**
     * Position id of the current SplashAD request, kept so the SplashAD callbacks, which receive
     * no id, can tag their events with it.
     */
    private String gdtPosId;

    /**
     * Static, so it is shared by all instances; it is set when either SDK reports the ad shown,
     * and subtracted from the current time to give the duration of finish and skip events.
     */
    private static long adShowTime;

    /**
     * Converts MonitoringTime, given in hours, to the units compared in isAdLimited; for example,
     * 24 hours gives 86400.
     */
    private final long hourInSeconds = 3600;

    //开屏广告加载超时时间(毫秒)
    private int adTimeoutMillis = 2000;
    /**
     * Time of the last SplashAD request; onNoAD uses it to hold the jump until adTimeoutMillis has
     * passed since the request.
     */
    private long adRequestTime = 0;

    /**
     * Bound to the main looper and cleared in onDestroy, so a pending jump from onNoAD is dropped
     * once the activity is destroyed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delivers message 1 to handleMsg after adTimeoutMillis as the TTAdNative load deadline;
     * showTtSplashAd clears it once an ad arrives.
     */
    private final WeakHandler weakHandler = new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开屏页面全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        //获取开屏容器
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        //获取跳过按钮视图
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomRl);

        // Defers LXApplication.lateInit by 400 ms and runs it on the UI thread, so it does not run
        // inside onCreate itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                 runOnUiThread(new Runnable() {
                     @Override
                     public void run(){
                         LXApplication.getInstance().lateInit();
                     }
                 });
            }
        }, 400);

        // Only on Android P and later, the versions that apply hidden API restrictions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            disableHiddenApiWarning();
        }

        // Startup tasks run before any ad decision, so they start even on the paths that return
        // early below.
        AppLaunchTask.getInstance().execute();
        AppLaunchCheck.getInstance().check();

        // On Android M and later, any missing runtime permission skips the ad entirely and goes
        // straight to the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAllPermissions()) {
            showFallbackAndJump();
            return;
        }
        String typeKey = "-15";// 开屏广告type
        Log.d("facebook", "typeKey:" + typeKey);


        // May return null; isAdLimited then reports no limit, and the source branches skip saving
        // the counters.
        AdTypeConfig adTypeConfig = StaticsStore.loadAdTypeConfig(StartActivity.this, "adPreference", typeKey);

        /**
         * *限制开屏广告加载
         * *根据adTypeConfig和广告类型-15判断限制条件，false代表无限制
         * */
        if (isAdLimited(typeKey, adTypeConfig)) {
            showFallbackAndJump();
            return;
        }

        String splashAd = StaticsStore.getSplashAd(StartActivity.this);
        Log.d("facebook", "splashAd:" + splashAd);

        if (splashAd == null || splashAd.equals("")) {
            showFallbackAndJump();
            return;
        }

        // The spec is "source:id"; for example, "1:887" gives source "1" and id "887". Parts after
        // a second ':' are dropped. Because split drops trailing empty strings, "1:" yields one
        // part and falls back.
        String splitTemp[] = splashAd.split(":");
        if (splitTemp.length < 2) {
            showFallbackAndJump();
            return;
        }

        String source = splitTemp[0];
        splashAd = splitTemp[1];
        Log.d("facebook", "source:" + source);
        Log.d("facebook", "splashAd:" + splashAd);

        if (source.equals("1")) {
            if (splashAd != null && !splashAd.equals("")) {
                // Both the application and AdSdkManager must be initialized before
                // requestTtSplashAd calls createAdNative; otherwise the fallback is shown.
                if (!LXApplication.getInstance().isInitialized()) {
                    showFallbackAndJump();
                    return;
                }

                if (!AdSdkManager.isInitialized()) {
                    showFallbackAndJump();
                    return;
                }
                Log.d("facebook", "source_ChuanShanJia has splashAd");
                // The request is asynchronous, so the counters below are updated at request time,
                // whether or not an ad is later filled.
                requestTtSplashAd(splashAd);
                if (adTypeConfig != null) {
                    Log.d("facebook", "saveConfig oldShowedNumber:" + adTypeConfig.getShowedNumber());
                    Log.d("facebook", "saveConfig typeKey:" + typeKey);
                    // 配置保存
                    adTypeConfig.setShowedNumber(adTypeConfig.getShowedNumber() + 1);
                    adTypeConfig.setLastAdShowTime(ToastUtil.currentSeconds());
                    StaticsStore.save(StartActivity.this, "adPreference", typeKey, adTypeConfig);
                }
            } else {
                showFallbackAndJump();
                return;
            }
        } else if (source.equals("2")) {
            Log.d("facebook", "source_QQ has splashAd");
            requestSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", splashAd, this, 0);
            if (adTypeConfig != null) {
                // 配置保存
                adTypeConfig.setShowedNumber(adTypeConfig.getShowedNumber() + 1);
                adTypeConfig.setLastAdShowTime(ToastUtil.currentSeconds());
                StaticsStore.save(StartActivity.this, "adPreference", typeKey, adTypeConfig);
            }
        } else {
            // Any source other than "1" or "2" falls back; no return is needed because this is the
            // last statement.
            showFallbackAndJump();
        }
    }

    /**
     * Two independent reflective steps, each in its own try, so a failure in the first does not
     * stop the second. The first looks up the String constructor of PackageParser$Package and
     * marks it accessible. The second sets mHiddenApiWarningShown to true on the current
     * ActivityThread. Exceptions are only printed.
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> vmRuntimeClazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = vmRuntimeClazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = vmRuntimeClazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasAllPermissions() {
        List<String> permissionNeeded = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        return permissionNeeded.size() == 0; //means empty
    }

    /**
     * Returns false at the first PERMISSION_DENIED entry; an empty array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int granted : grantResults) {
            if (granted == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1024 with every result granted starts a SplashAD request, using
        // getSplashAppId() as the position id. Any other result shows the toast, opens this app's
        // system settings page and finishes.
        if (requestCode == 1024 && allGranted(grantResults)) {
            requestSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", getSplashAppId(), this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stores the request time and position id for the callbacks, then logs "ad_req", which starts
     * a new lifecycle id. It then constructs SplashAD with the container, the skip view and the
     * listener; fetchDelay is passed through unchanged.
     */
    private void requestSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        adRequestTime = System.currentTimeMillis();
        gdtPosId = posId;
        Map<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put("tag_s1", "value_s1");
        extraInfo.put("tag_s2", "value_s2");

        //请求广告上报
        saveAdEvent(-1, posId, 5, 2, "ad_req", 0, "");

        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        splashHolder.setVisibility(View.GONE);
        skipView.setVisibility(View.VISIBLE);
        adShowTime = ClipboardUtil.currentTimeMillis();
        //广告填充上报
        saveAdEvent(-1, gdtPosId, 5, 2, "ad_fill", 0, "");
        //广告曝光上报
        saveAdEvent(-1, gdtPosId, 5, 2, "ad_imp", 0, "");
    }

    @Override
    public void onADClicked() {
        //广告点击上报
        saveAdEvent(-1, gdtPosId, 5, 2, "ad_click", 0, "");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to the nearest second; for example, 2600 ms becomes 2.6 and shows 3.
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        //广告视频完成上报
        saveAdEvent(-1, gdtPosId, 5, 2, "ad_video_finish",
                ClipboardUtil.currentTimeMillis() - adShowTime, "");

        // Jumps now if the activity is resumed; otherwise the jump waits for onResume through
        // canJump.
        jumpWhenReady();
    }

    @Override
    public void onNoAD(AdError error) {
        // Waits out the rest of adTimeoutMillis so the splash stays at least that long: 500 ms
        // already spent gives a 1500 ms delay, and 2500 ms spent gives 0.
        long spentTime = System.currentTimeMillis() - adRequestTime;
        long delayTime = spentTime > adTimeoutMillis ? 0 : adTimeoutMillis - spentTime;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToMain();
            }
        }, delayTime);
    }

    /**
     * canJump is true while the activity is resumed, so the jump happens at once. When paused it
     * is false, and setting it to true leaves a pending jump that onResume carries out.
     */
    private void jumpWhenReady() {
        if (!this.canJump) {
            canJump = true;
        } else {
            jumpToMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Carries out a jump left pending by jumpWhenReady while paused; otherwise it only marks
        // the activity as resumed.
        if (this.canJump) {
            jumpWhenReady();
        }
        this.canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for Back and Home, so those key events are consumed here and do not leave
        // the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getCustomTitle() {
        return "启动页";
    }

    /**
     * Shared end of the ad paths; finish removes the splash screen from the back stack.
     */
    private void jumpToMain() {
        LoginApi.enterMainActivity(ctx);
        finish();
    }

    /**
     * Runs when deadline message 1 fires. adResolved ensures that only the first of deadline,
     * error, timeout or load decides the outcome, so a later callback does nothing.
     */
    @Override
    public void handleMsg(Message msg) {
        //加载超时且广告仍未返回时跳转主页
        if (msg.what == 1 && !adResolved) {
            adResolved = true;
            jumpToMain();
        }
    }

    /**
     * 请求穿山甲开屏广告
     * @param codeId 广告位id
     */
    private void requestTtSplashAd(String codeId) {
        // The skip view stays hidden for this source; only the SplashAD callback onADPresent makes
        // it visible.
        skipView.setVisibility(View.GONE);
        // Local deadline with the same value that is also passed to loadSplashAd as its timeout;
        // whichever fires first sets adResolved.
        weakHandler.sendEmptyMessageDelayed(1, adTimeoutMillis);
        ttAdNative = AdSdkManager.getAdManager().createAdNative(StartActivity.this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1620)
                .build();
        //请求广告上报
        saveAdEvent(-1, codeId, 5, 1, "ad_req", 0, "");
        // Each callback returns at once if adResolved is already set, so the handler deadline and
        // the SDK callbacks cannot both act.
        ttAdNative.loadSplashAd(adSlot,
            new TTAdNative.SplashAdListener() {
                @Override
                @MainThread
                public void onError(final int code, final String message) {
                    if (adResolved) {
                        return;
                    }
                    adResolved = true;

                    //填充广告失败上报
                    saveAdEvent(-1, codeId, 5, 1, "ad_fill_failed", 0, message);

                    jumpToMain();
                }

                @Override
                @MainThread
                public void onTimeout() {
                    if (adResolved) {
                        return;
                    }
                    //填充广告失败上报
                    saveAdEvent(-1, codeId, 5, 1, "ad_fill_failed", 0, "timeout");

                    adResolved = true;
                    jumpToMain();
                }

                @Override
                @MainThread
                public void onSplashAdLoad(TTSplashAd ad) {
                    if (adResolved) {
                        return;
                    }
                    //广告填充上报
                    saveAdEvent(-1, codeId, 5, 1, "ad_fill", 0, "");

                    // showTtSplashAd sets adResolved and removes the pending deadline message, so
                    // handleMsg cannot jump away while the ad is showing.
                    showTtSplashAd(ad, codeId);
                }
            }, adTimeoutMillis);
    }

    //显示穿山甲广告，并添加回调
    private void showTtSplashAd(TTSplashAd ad, String codeId) {
        adResolved = true;
        weakHandler.removeCallbacksAndMessages(null);
        if (ad == null) {
            return;
        }
        /**
         * 获取开屏广告view,添加到具体的容器中
         */
        View splashView = ad.getSplashView();
        // Clears the container first, so only this ad's view is shown in it.
        splashContainer.removeAllViews();
        splashContainer.addView(splashView);
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                //广告点击上报
                saveAdEvent(-1, codeId, 5, 1, "ad_click", 0,"");
            }

            @Override
            public void onAdShow(View view, int type) {
                // Start point of the duration reported later by onAdSkip and onAdTimeOver.
                adShowTime = ClipboardUtil.currentTimeMillis();

                //广告曝光上报
                saveAdEvent(-1, codeId, 5, 1, "ad_imp", 0,"");
            }

            @Override
            public void onAdSkip() {
                //广告视频中断上报
                saveAdEvent(-1, codeId, 5, 1, "ad_video_skip", ClipboardUtil.currentTimeMillis() - adShowTime,"");

                jumpToMain();
            }

            @Override
            public void onAdTimeOver() {
                //广告视频完成上报
                saveAdEvent(-1, codeId, 5, 1, "ad_video_finish",  ClipboardUtil.currentTimeMillis() - adShowTime,"");

                jumpToMain();
            }
        });
    }

    /**
     * Returns true when the splash must be skipped. AdIntervalTime and Frequency each apply only
     * when non-zero, which gives four cases; both zero, or a null config, means no limit.
     */
    private boolean isAdLimited(String typeKey, AdTypeConfig adTypeConfig) {
        if (adTypeConfig == null) {
            Log.d("facebook", "isAdLimitedForOneType adTypeConfig == null false");
            return false;
        }
        // Example for the interval-only case: AdIntervalTime 600, last show at 1000 and now 1300
        // gives 300, which is below 600, so the ad is limited; from 1600 on it is allowed.
        Log.d("facebook", "isAdLimitedForOneType getAdIntervalTime:" + adTypeConfig.getAdIntervalTime());
        Log.d("facebook", "isAdLimitedForOneType getFrequency:" + adTypeConfig.getFrequency());
        Log.d("facebook", "isAdLimitedForOneType getMonitoringTime:" + adTypeConfig.getMonitoringTime());
        // 广告播放时间间隔限制 AdIntervalTime, 广告播放频率限制 Frequency, 监控时间 监控频率周期(小时)
        if (adTypeConfig.getAdIntervalTime() != 0 && adTypeConfig.getFrequency() == 0) {
            // 有间隔时间限制

            // 当前时间与上次广告显示时间间隔 小于设置间隔时间则限制, 情况[A],否则不限制
            if ((ToastUtil.currentSeconds() - adTypeConfig.getLastAdShowTime()) >= adTypeConfig.getAdIntervalTime()) {
                Log.d("facebook", "isAdLimitedForOneType AdIntervalTime false");
                return false;
            } else {
                Log.d("facebook", "isAdLimitedForOneType nowIntervalTime:" + (ToastUtil.currentSeconds() - adTypeConfig.getLastAdShowTime()));
                Log.d("facebook", "isAdLimitedForOneType TypeConfig.getAdIntervalTime:" + adTypeConfig.getAdIntervalTime());
                Log.d("facebook", "isAdLimitedForOneType AdIntervalTime true");
                return true;
            }

        } else if (adTypeConfig.getAdIntervalTime() == 0 && adTypeConfig.getFrequency() != 0) {
            // 有播放次数限制

            // 与监控时刻相差时间差 大于监控周期, 则刷新监控开始时刻和广告显示次数
            if ((ToastUtil.currentSeconds() - adTypeConfig.getMonitoringBeginTime()) > (adTypeConfig.getMonitoringTime() * hourInSeconds)) {
                // The monitoring window has expired, so a new one starts now with ShowedNumber 0
                // and is saved at once. For example, MonitoringTime 24 gives 86400, so a window
                // that began at 0 resets at 90000.
                adTypeConfig.setMonitoringBeginTime(ToastUtil.currentSeconds());
                adTypeConfig.setShowedNumber(0);
                StaticsStore.save(StartActivity.this, "adPreference", typeKey, adTypeConfig);
            }

            // 监控时刻开始到当前, 广告显示次数 >= 设置次数, 则限制, 情况[B]
            if (adTypeConfig.getShowedNumber() >= adTypeConfig.getFrequency()) {
                // For example, Frequency 3 with 3 shows already counted in the window blocks the
                // ad; onCreate increments ShowedNumber on each request.
                Log.d("facebook", "isAdLimitedForOneType ShowedNumber:" + adTypeConfig.getShowedNumber());
                Log.d("facebook", "isAdLimitedForOneType Frequency:" + adTypeConfig.getFrequency());
                Log.d("facebook", "isAdLimitedForOneType Frequency true");
                return true;
            } else {
                Log.d("facebook", "isAdLimitedForOneType Frequency false");
                return false;
            }


        } else if (adTypeConfig.getAdIntervalTime() != 0 && adTypeConfig.getFrequency() != 0) {
            // 有播放次数限制 && 有间隔时间限制
            // 与监控时刻相差时间差 大于监控周期, 则刷新监控开始时刻和广告显示次数
            if ((ToastUtil.currentSeconds() - adTypeConfig.getMonitoringBeginTime()) > (adTypeConfig.getMonitoringTime() * hourInSeconds)) {
                // Same window reset as in the frequency-only case, done before ShowedNumber is
                // compared below.
                adTypeConfig.setMonitoringBeginTime(ToastUtil.currentSeconds());
                adTypeConfig.setShowedNumber(0);
                StaticsStore.save(StartActivity.this, "adPreference", typeKey, adTypeConfig);
            }

            // 间隔时间已满足 且 显示次数未达到设置次数, 则不限制
            // 否则满足情况[A]或情况[B]之一, 则限制
            if (((ToastUtil.currentSeconds() - adTypeConfig.getLastAdShowTime()) >= adTypeConfig.getAdIntervalTime())
                    && (adTypeConfig.getShowedNumber() < adTypeConfig.getFrequency())) {
                // For example, an elapsed interval with 5 shows against Frequency 5 is still
                // limited.
                Log.d("facebook", "isAdLimitedForOneType Frequency or AdIntervalTime false");
                return false;
            } else {
                Log.d("facebook", "isAdLimitedForOneType nowIntervalTime:" + (ToastUtil.currentSeconds() - adTypeConfig.getLastAdShowTime()));
                Log.d("facebook", "isAdLimitedForOneType TypeConfig.getAdIntervalTime:" + adTypeConfig.getAdIntervalTime());
                Log.d("facebook", "isAdLimitedForOneType ShowedNumber:" + adTypeConfig.getShowedNumber());
                Log.d("facebook", "isAdLimitedForOneType Frequency:" + adTypeConfig.getFrequency());
                Log.d("facebook", "isAdLimitedForOneType Frequency or AdIntervalTime true");
                return true;
            }

        } else {
            // 播放次数限制等于0, 表示不限制
            Log.d("facebook", "isAdLimitedForOneType Frequency 0 or AdIntervalTime 0 false");
            return false;
        }
    }

    /**
     * Fallback for every early exit: hides the placeholder and the skip view, shows bottomLayout,
     * then enters the main screen after 1000 ms.
     */
    private void showFallbackAndJump() {
        splashHolder.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);

        new Handler().postDelayed(() -> {
            LoginApi.enterMainActivity(ctx);
            finish();
        }, 1000);
    }

    /**
     * Writes one record to "eventPreference" keyed by a fresh random UUID, so events never
     * overwrite each other. The error text is kept only for "ad_fill_failed", and the duration
     * only for "ad_video_finish" and "ad_video_skip". gameId is stored as text, so -1 becomes
     * "-1".
     */
    public void saveAdEvent(int gameId, String ad, int adType, int adSource, String event, long duration, String error) {
        Event eventObj = new Event();
        eventObj.setAd(ad);
        eventObj.setAdType(adType);
        eventObj.setAdSource(adSource);
        eventObj.setEvent(event);
        String eventId = UUID.randomUUID().toString();
        eventObj.setEventId(eventId);
        eventObj.setEventTime(ClipboardUtil.currentTimeMillis());

        if (event.equals("ad_fill_failed")) {
            eventObj.setError(error);
        }
        if (event.equals("ad_video_finish") || event.equals("ad_video_skip")) {
            eventObj.setDuration(duration);
        }
        eventObj.setGameId("" + gameId);
        // 每次请求广告生成新的生命周期id, 后续事件沿用
        if (event.equals("ad_req")) {
            adLifecycleId = UUID.randomUUID().toString();
            eventObj.setAdLifecycleId(adLifecycleId);
        } else {
            eventObj.setAdLifecycleId(adLifecycleId);
        }
        StaticsStore.save(StartActivity.this, "eventPreference", eventId, eventObj);
    }

    /**
     * Position id used by the SplashAD request in onRequestPermissionsResult.
     */
    private String getSplashAppId() {
        return "YOUR_SPLASH_POS_ID";
    }
}
