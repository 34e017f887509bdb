package basic.common.util;

import basic.common.statics.AdManager;
import basic.common.widget.application.LXApplication;

/**
 * Reward-video checks against the ads loaded by the main AdManager.
 */
public class VideoAdUtils {

    /**
     * True when a reward video of either orientation may be shown now (AdManager.isRewardAdUnavailable
     * answers true when none can).
     */
    public static boolean isRewardAvailable() {
        AdManager adManager = AdManager.getInstance(LXApplication.getInstance(), "main");
        return !adManager.isRewardAdUnavailable(1) || !adManager.isRewardAdUnavailable(2);
    }

    public static boolean canShowVideoAd() {
        return isRewardAvailable();
    }

    /**
     * Wall-clock time in milliseconds.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
