package basic.common.util;

/**
 * Process-wide app state. The count of started activities is kept by AppStateWatcher.
 */
public class AppState {
    private static final AppState instance = new AppState();

    private int activityCount;
    private int state;

    private AppState() {
    }

    public static AppState getInstance() {
        return instance;
    }

    /**
     * Activities that are started and not yet stopped.
     */
    public int getActivityCount() {
        return activityCount;
    }

    void setActivityCount(int count) {
        this.activityCount = count;
    }

    public void setState(int state) {
        this.state = state;
    }
}
