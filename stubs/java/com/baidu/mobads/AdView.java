// Stand-in for the Baidu Mobads SDK (com.baidu.mobads): not served by any registry, and it needs
// the remote ad service. Loads succeed with a plain placeholder ad.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

/** Banner view showing the placeholder; once on screen it reports ready, then shown. */
public class AdView extends FrameLayout {

    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        View view = AdPlaceholder.view(context);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(new JSONObject());
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdPlaceholder.postInOrder(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdReady(AdView.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(new JSONObject());
                }
            }
        });
    }
}
