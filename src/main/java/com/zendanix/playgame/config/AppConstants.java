package com.zendanix.playgame.config;

/**
 * Fixed ids of this build.
 */
public class AppConstants {

    /** Distribution channel of this build. */
    public static final int channelId = 1;

    /** Tencent IM app id; the real value is not in the tree. */
    public static final int sdkAppId = 0;
}
