// Stand-in for the Baidu Mobads SDK (com.baidu.mobads): not served by any registry, and it needs
// the remote ad service. Loads succeed with a plain placeholder ad.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Splash ad, loaded and shown on construction: the placeholder goes into the container; once on
 * screen it is presented and dismissed SHOW_MILLIS later. A click on it reports a click.
 */
public class SplashAd {

    static final long SHOW_MILLIS = 5000;

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId,
                    boolean canClick) {
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        };
        View view = AdPlaceholder.view(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdPlaceholder.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdPresent();
                    }
                });
                AdPlaceholder.MAIN.postDelayed(dismiss, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AdPlaceholder.MAIN.removeCallbacks(dismiss);
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
