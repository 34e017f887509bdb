package basic.common.config;

import com.zendanix.playgame.config.AppConfig;

/**
 * H5 pages of the app, all under <server>/web/. Urls ending in "=" or "?" get the token or the
 * query appended by the caller.
 */
public class WebUrls {

    private static final String WEB = AppConfig.SERVER + "/web/";

    public static final String userProUrl = WEB + "user_protocol.html";
    public static final String copyrightUrl = WEB + "copyright.html";
    public static final String cashWithdrawalUrl = WEB + "cash_withdrawal.html";
    public static final String tutorialUrl = WEB + "withdraw_tutorial.html?token=";
    public static final String lotteryUrl = WEB + "lottery.html?token=";
    public static final String envelopeUrl = WEB + "envelope.html?token=";
    public static final String inviteLandingUrl = WEB + "invite.html?";
    public static final String appIconUrl = WEB + "app_icon.png";
}
