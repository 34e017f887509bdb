package basic.common.util;

import android.webkit.URLUtil;

public class UrlUtils {

    /**
     * Only http and https urls can be opened in the web page.
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
