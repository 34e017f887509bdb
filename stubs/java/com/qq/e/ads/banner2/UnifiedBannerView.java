// Stand-in for the GDT ad SDK (com.qq.e, old API with appId constructors): not served by any
// registry, and it needs the remote ad service. Loads succeed with a plain placeholder ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdPlaceholder;

/** Banner view; loadAD puts the placeholder in it and reports receive, then exposure. */
public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        View view = AdPlaceholder.view(getContext());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AdPlaceholder.postInOrder(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure();
            }
        });
    }
}
