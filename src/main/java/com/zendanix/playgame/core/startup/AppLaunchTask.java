package com.zendanix.playgame.core.startup;

import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.misc.LoginManager;

/**
 * Start-up work run by StartActivity: the deferred SDK set-up (so the splash branch finds the ad SDK
 * ready), then opens the session (guest token or saved token, then the profile and the post-login syncs).
 */
public class AppLaunchTask {

    private static AppLaunchTask instance;

    public static AppLaunchTask getInstance() {
        if (instance == null) {
            instance = new AppLaunchTask();
        }
        return instance;
    }

    public void execute() {
        LXApplication.getInstance().lateInit();
        LoginManager.getInstance().startLogin();
    }
}
