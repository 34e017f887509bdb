/*
 * Shows a splash ad within a bounded wait and then signals the caller that it may continue.
 * onCreate reads the code id, caller id and game extras, arms a two-second fallback message on
 * WeakHandler and requests the ad with a 2000 timeout passed to the SDK. Error, timeout, the
 * fallback message, the ad's skip or time-over, and returning to the screen after it was stopped
 * all lead to finishSplash. finishSplash posts the caller's EventBus event and finishes only once.
 * Each ad stage is also reported through AdManager.logEvent.
 */
package com.zendanix.playgame.ui.common.ttad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import basic.common.config.AdSdkManager;
import basic.common.statics.AdManager;
import basic.common.ttad.WeakHandler;
import basic.common.util.ClipboardUtil;
import basic.common.util.GameShareUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zendanix.playgame.R;

import org.greenrobot.eventbus.EventBus;

public class SplashAdActivity extends Activity implements WeakHandler.IHandler {

    private AdManager reporter;
    private TTAdNative adNative;
    private FrameLayout splashContainer;
    private final WeakHandler handler = new WeakHandler(this);
    /**
     * Set in onStop and checked in onResume, so coming back to this screen after it was stopped
     * ends the splash.
     */
    private boolean wasStopped;
    /**
     * Becomes true once the SDK answers with a load, an error or a timeout, and from then on it
     * suppresses the fallback message.
     */
    private boolean adFinished;
    /**
     * Guards finishSplash so the caller's event is posted and finish is called at most once,
     * however many of the ending paths fire.
     */
    private boolean splashFinished;
    /**
     * Static, so all instances share one timestamp; it is set on impression and subtracted on skip
     * or time-over.
     */
    private static long showTime;
    private String codeId;
    private int gameSrc, fromId;
    private String gameName;
    public static final String CODEID = "code_id";
    public static final String FROMID = "from_id";
    public static final String GMNAME = "game_name";
    public static final String GAMESRC = "game_src";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameShareUtils.setImmersive(this);
        setContentView(R.layout.activity_splash);
        reporter = AdManager.getInstance(this, "main");
        codeId = getIntent().getStringExtra(CODEID);
        Log.d("facebook", "SplashAdActivity codeId:" + codeId);
        Log.d("facebook", "SplashAdActivity codeId:" + codeId);
        fromId = getIntent().getIntExtra(FROMID, -1);
        gameSrc = getIntent().getIntExtra(GAMESRC, 0);
        gameName = getIntent().getStringExtra(GMNAME);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        adNative = AdSdkManager.get().createAdNative(this);
        // Message 1 after 2000 ms is the fallback: if the SDK has not answered by then, handleMsg
        // ends the splash.
        handler.sendEmptyMessageDelayed(1, 2000);
        Log.d("facebook", "SplashAdActivity loadSplashAd");
        requestSplashAd();
    }

    @Override
    protected void onResume() {
        if (wasStopped) {
            // Pending fallback messages are dropped first so none of them fire after this finish.
            handler.removeCallbacksAndMessages(null);
            finishSplash();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    private void requestSplashAd() {
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Every logEvent call here passes -1, the code id, 4 and 1 as its first arguments; only
        // the event name, duration and message differ.
        reporter.logEvent(-1, codeId, 4, 1, "ad_req", 0L, "");
        // The trailing 2000 is the SDK's own timeout and equals the fallback delay set in
        // onCreate.
        adNative.loadSplashAd(adslot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Log.d("SplashAdActivity", "facebook onError:" + message);
                adFinished = true;
                reporter.logEvent(-1, codeId, 4, 1, "ad_fill_failed", 0L, message);
                finishSplash();
            }

            @Override
            @MainThread
            public void onTimeout() {
                Log.d("SplashAdActivity", "facebook onTimeout");
                reporter.logEvent(-1, codeId, 4, 1, "ad_fill_failed", 0L, "timeout");
                adFinished = true;
                finishSplash();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("SplashAdActivity", "facebook onSplashAdLoad");
                reporter.logEvent(-1, codeId, 4, 1, "ad_fill", 0L, "");
                showSplashAd(ad);
            }
        }, 2000);
    }

    private void showSplashAd(TTSplashAd ad) {
        Log.d("SplashAdActivity", "facebook 开屏广告请求成功");
        // adFinished is set and the fallback removed before the null check, so a null ad also
        // disables the timer.
        adFinished = true;
        handler.removeCallbacksAndMessages(null);
        if (ad == null) {
            return;
        }
        View view = ad.getSplashView();
        // Clears earlier content so the container holds only this ad's view.
        splashContainer.removeAllViews();
        splashContainer.addView(view);
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("SplashAdActivity", "facebook onAdClicked");
                reporter.logEvent(-1, codeId, 4, 1, "ad_click", 0L, "");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("SplashAdActivity", "facebook onAdShow");
                showTime = ClipboardUtil.getCurrentTime();
                reporter.logEvent(-1, codeId, 4, 1, "ad_imp", 0L, "");
            }

            @Override
            public void onAdSkip() {
                Log.d("SplashAdActivity", "facebook onAdSkip");
                // The duration is the current time minus showTime from onAdShow; shown at 1000 and
                // skipped at 3500 gives 2500, in whatever unit getCurrentTime returns.
                reporter.logEvent(-1, codeId, 4, 1, "ad_video_skip", ClipboardUtil.getCurrentTime() - showTime, "");
                finishSplash();
            }

            @Override
            public void onAdTimeOver() {
                Log.d("SplashAdActivity", "facebook onAdTimeOver");
                reporter.logEvent(-1, codeId, 4, 1, "ad_video_finish", ClipboardUtil.getCurrentTime() - showTime, "");
                finishSplash();
            }
        });
    }

    private void finishSplash() {
        if (splashFinished) {
            return;
        }
        splashFinished = true;
        // fromId 1001 posts the before-game-start action with game_src, and 1002 posts the
        // before-end action; any other value, including the default -1, posts nothing but still
        // finishes.
        if (fromId == 1001) {
            Intent intent = new Intent("com.zendanix.playgame.ad.loadfinished.before.game.start");
            intent.putExtra("game_src", gameSrc);
            EventBus.getDefault().post(intent);
        }
        if (fromId == 1002) {
            Intent intent = new Intent("com.zendanix.playgame.ad.loadfinished.before.end");
            EventBus.getDefault().post(intent);
        }
        splashContainer.removeAllViews();
        finish();
    }

    @Override
    public void handleMsg(Message msg) {
        // Only message 1 is acted on, and only while the SDK has not answered.
        if (1 == msg.what && !adFinished) {
            finishSplash();
        }
    }
}
