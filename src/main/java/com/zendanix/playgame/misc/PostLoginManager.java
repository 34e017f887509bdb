package com.zendanix.playgame.misc;

/**
 * Work that follows a loaded profile (LoginManager). The UI feature switches are per user, so
 * they are loaded here.
 */
public class PostLoginManager {

    private static PostLoginManager instance;

    public static PostLoginManager getInstance() {
        if (instance == null) {
            instance = new PostLoginManager();
        }
        return instance;
    }

    public void start() {
        UiShowConfigManager.getInstance().loadUiShowConfigs();
    }
}
