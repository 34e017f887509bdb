package basic.common.config;

/**
 * Tells the server's "not logged in / login expired" codes apart (ResponseMessages: 5001 请先登录,
 * 8230-8232 登录失效); callers log the user out on them.
 */
public class ErrorCodeChecker {

    public static boolean isKnownErrorCode(int code) {
        return code == 5001 || code == 8230 || code == 8231 || code == 8232;
    }
}
