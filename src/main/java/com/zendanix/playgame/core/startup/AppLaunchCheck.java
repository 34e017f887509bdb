package com.zendanix.playgame.core.startup;

import basic.common.update.UpdateManager;
import basic.common.widget.application.LXApplication;

/**
 * Start-up check run by StartActivity: the background update check.
 */
public class AppLaunchCheck {

    private static AppLaunchCheck instance;

    public static AppLaunchCheck getInstance() {
        if (instance == null) {
            instance = new AppLaunchCheck();
        }
        return instance;
    }

    public void check() {
        UpdateManager.getInstance(LXApplication.getInstance()).checkUpdate(true);
    }
}
