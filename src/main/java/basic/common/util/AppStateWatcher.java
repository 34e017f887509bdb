package basic.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells foreground from background by counting started activities: the first start makes the
 * app active, the last stop makes it inactive.
 */
public class AppStateWatcher implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onActive();

        void onInactive();
    }

    private Listener listener;
    private int startedCount;

    public void watch(Application application, Listener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        AppState.getInstance().setActivityCount(startedCount);
        if (startedCount == 1) {
            listener.onActive();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        AppState.getInstance().setActivityCount(startedCount);
        if (startedCount == 0) {
            listener.onInactive();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
