/*
 * Holds numeric status and error codes and the two ad type names as static fields for the ad code
 * to compare against.
 */
package basic.common.statics;

import basic.common.config.AppConfig;

public class AdConstants {

    public static int statusSuccess = 200;
    public static int statusPending = 100;

    public static int statusMoved = 301;
    public static int statusTimeout = 600;
    // an ad was closed by the user
    public static int errorCodeA = 9001;
    public static int errorCode9002 = 9002;
    public static int errorCode9003 = 9003;
    public static int errorCode9004 = 9004;


    public static String rewardAdType= "RewardAd";
    public static String interstitialAdType= "InterstitialAd";

    /**
     * Chosen once, when the class loads, from AppConfig.domainType being 3. Being static final, it
     * does not follow later changes to domainType.
     */
    public static final String appId = (AppConfig.domainType==3)?"YOUR_AD_APP_ID":"";
}
