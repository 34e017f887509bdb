// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry, and it
// needs native code and the remote ad service. Loads succeed with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** The placeholder ad view and the main-looper handler that delivers callbacks. */
final class AdPlaceholder {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Interaction type reported with clicks and shows: open a landing page. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private AdPlaceholder() {
    }

    static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    /** Posts the steps one after another on the main looper. */
    static void postInOrder(Runnable... steps) {
        for (Runnable step : steps) {
            MAIN.post(step);
        }
    }
}
