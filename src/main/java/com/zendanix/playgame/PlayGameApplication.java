package com.zendanix.playgame;

import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.ui.common.StartActivity;

/**
 * The app's Application: names the entry activity that a screen re-opens when it is created with no
 * activity running.
 */
public class PlayGameApplication extends LXApplication {

    @Override
    public Class getActivityClass() {
        return StartActivity.class;
    }
}
