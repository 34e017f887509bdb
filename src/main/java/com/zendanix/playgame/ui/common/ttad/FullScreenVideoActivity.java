/*
 * Loads one full-screen video ad from the ad SDK, shows it as soon as it arrives, then closes
 * itself. onCreate reads the isLandscape extra, creates the ad loader and calls
 * loadAdForOrientation, which picks the code id and orientation passed to loadFullScreenVideo. The
 * activity finishes on a load error or when the ad is closed.
 */
package com.zendanix.playgame.ui.common.ttad;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import basic.common.config.AdSdkManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zendanix.playgame.R;
import com.zendanix.playgame.config.AppConfig;

public class FullScreenVideoActivity extends Activity {

    private TTAdNative adNative;
    private TTFullScreenVideoAd fullScreenVideoAd;
    private boolean isLandscape = false;
    public static final String ISLANDSCAPE = "isLandscape";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        isLandscape = getIntent().getBooleanExtra(ISLANDSCAPE, false);
        // The loader gets the application context, while the show call further down is given this
        // activity.
        adNative = AdSdkManager.get().createAdNative(getApplicationContext());
        loadAdForOrientation();
    }

    private void loadAdForOrientation() {
        // Portrait uses AppConfig.adIdSplash with orientation 1; landscape uses a fixed code id
        // with orientation 2.
        if(!isLandscape) {
            loadFullScreenVideo(AppConfig.adIdSplash, 1);
        } else {
            loadFullScreenVideo("901121375", 2);
        }
    }

    private void loadFullScreenVideo(String codeId, int orientation) {
        // Deep links are allowed, and the accepted image size is 1080 by 1920 in either
        // orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                FullScreenVideoActivity.this.finish();
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullScreenVideoAd = ad;
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    // Closing the ad is the only interaction that ends the activity; show, bar
                    // click, completion and skip are ignored.
                    @Override
                    public void onAdClose() {
                        FullScreenVideoActivity.this.finish();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                fullScreenVideoAd.showFullScreenVideoAd(FullScreenVideoActivity.this);
            }
        });

    }
}
