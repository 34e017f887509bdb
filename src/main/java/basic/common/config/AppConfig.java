package basic.common.config;

/**
 * Build settings of the basic library. Addresses come from com.zendanix.playgame.config.AppConfig.SERVER.
 */
public class AppConfig {

    /** 1 = development, 2 = test, 3 = release. */
    public static int domainType = 3;

    public static boolean debugEnabled = false;

    /** Weibo app key; the real value is not in the tree. */
    public static final String appKey = "YOUR_WEIBO_APP_KEY";

    /** WeChat open-platform app id (login, share); the real value is not in the tree. */
    public static final String wxAppId = "YOUR_WX_APP_ID";

    /** QQ connect app id (login, share); the real value is not in the tree. */
    public static final String qqAppId = "YOUR_QQ_APP_ID";

    public static final String baseUrl = com.zendanix.playgame.config.AppConfig.SERVER;
    public static final String baseUrlWithSlash = baseUrl + "/";
    /** Prefix for server-relative file paths such as "/upload/...". */
    public static final String domain = baseUrl;
}
