// Stand-in for the GDT ad SDK (com.qq.e, old API with appId constructors): not served by any
// registry, and it needs the remote ad service. Loads succeed with a plain placeholder ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdPlaceholder;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash ad, loaded and shown on construction: the placeholder goes into adContainer; once on
 * screen it is presented and counts down SHOW_MILLIS in one-second ticks, then is dismissed. A
 * click on the ad reports a click; a click on skipContainer dismisses it at once.
 */
public class SplashAD {

    static final long SHOW_MILLIS = 5000;

    private final SplashADListener listener;
    private final Map<String, String> ext = new HashMap<>();
    private long remaining = SHOW_MILLIS;
    private boolean dismissed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(remaining);
            remaining -= 1000;
            AdPlaceholder.MAIN.postDelayed(tick, 1000);
        }
    };

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        View view = AdPlaceholder.view(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdPlaceholder.postInOrder(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADPresent();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                }, tick);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AdPlaceholder.MAIN.removeCallbacks(tick);
            }
        });
        if (skipContainer != null) {
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        adContainer.removeAllViews();
        adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        AdPlaceholder.MAIN.removeCallbacks(tick);
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }

    /** Extra info of the shown ad; a placeholder has none. */
    public Map<String, String> getExt() {
        return ext;
    }
}
