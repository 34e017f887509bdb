package basic.common.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pages that are alive: each registers in onCreate and unregisters in onDestroy.
 */
public class EventManager {

    private static EventManager instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
