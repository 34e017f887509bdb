// Stand-in for the Baidu Mobads SDK (com.baidu.mobads): not served by any registry, and it needs
// the remote ad service. Loads succeed with a plain placeholder ad.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** The placeholder ad view and the main-looper handler that delivers callbacks. */
public final class AdPlaceholder {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {
    }

    public static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    /** Posts the steps one after another on the main looper. */
    public static void postInOrder(Runnable... steps) {
        for (Runnable step : steps) {
            MAIN.post(step);
        }
    }
}
