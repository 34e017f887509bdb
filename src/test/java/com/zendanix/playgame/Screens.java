package com.zendanix.playgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.ui.common.MainActivity;
import com.zendanix.playgame.ui.common.StartActivity;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the app's screens as the launcher does and finds views on them. */
public final class Screens {
    private Screens() {}

    /** Starts the activity that the launcher's Intent resolves to (StartActivity). */
    public static StartActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, found.get(0).activityInfo.name);
        return (StartActivity) Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /** The Intent that the finished StartActivity started MainActivity with. */
    public static Intent nextMain(StartActivity start) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        return next;
    }

    /** Launches the app, waits for its guest login and returns the Intent that starts MainActivity. */
    public static Intent mainIntent() throws Exception {
        StartActivity start = launch();
        Idle.until(() -> !TextUtils.isEmpty(LXApplication.getInstance().getToken2())
                && LXApplication.getInstance().getContact2().getId() > 0, 5000);
        Idle.forMillis(1000);
        return nextMain(start);
    }

    /** Launches the app as a new guest and opens MainActivity. */
    public static MainActivity launchMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
        Idle.forMillis(100);
        return main;
    }

    /** The first shown TextView under view whose text is text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of type under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
