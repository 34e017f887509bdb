package com.zendanix.playgame.config;

import java.util.Arrays;
import java.util.List;

/**
 * App settings. SERVER (system property "playgame.server") is the one place the server address
 * is set; every root URL is derived from it.
 */
public class AppConfig {

    public static final String SERVER = System.getProperty("playgame.server", "http://localhost:8080");

    /** Root of the HttpHelper APIs (AppApi, SocialApi). */
    public static final String apiRootUrl = SERVER + "/";
    /** Root of the H5 game SDK APIs (SdkApi). */
    public static final String sdkRootUrl = SERVER + "/";
    /** Root of the Retrofit third-party ("feidou") calls. */
    public static final String API_BASE_URL = SERVER + "/";

    // Third-party ("feidou") game and server ids and sign key; the real values are not in the tree.
    public static final String gameIdStart = "YOUR_FEIDOU_GAME_ID";
    public static final String gameIdEnd = "YOUR_FEIDOU_SERVER_ID";
    public static final String GAME_ID_START = gameIdStart;
    public static final String GAME_ID_END = gameIdEnd;
    public static final String APP_KEY = "YOUR_FEIDOU_APP_KEY";

    // Pangle code ids. RewardVideoActivity parses adIdNative/adIdPopup as numbers, so their
    // placeholders are numeric.
    public static final String adIdNative = "0";
    public static final String adIdPopup = "0";
    public static final String adIdSplash = "YOUR_FULLSCREEN_AD_ID";

    /** Task ids whose completion opens the registration-complete screen (registering and binding). */
    public static final List<Integer> typeGroupB = Arrays.asList(1, 2);

    /** How many pictures the picture picker lets the user choose. */
    public static int maxGameCount = 9;

    public static void setMaxGameCount(int count) {
        maxGameCount = count;
    }
}
