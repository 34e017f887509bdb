package basic.common.util;

import basic.common.log.Logger;

/**
 * The app's logger under the LogUtil name; d() is the short form of debug().
 */
public class LogUtil extends Logger {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
}
