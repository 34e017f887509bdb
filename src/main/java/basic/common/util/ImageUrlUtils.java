package basic.common.util;

import android.os.Environment;
import android.text.TextUtils;

import basic.common.config.AppConfig;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtils {

    public static final String uploadUrl = AppConfig.baseUrlWithSlash + "file/upload";

    /**
     * Global switch: when false, resizeUrl only resolves and never rewrites the size marker.
     */
    public static boolean resizeEnabled = true;

    public static String resolveUrl(String url, String gifError) {
        return resolveUrl(url);
    }

    /**
     * Checks run in order, so an http prefix wins before any file lookup; for example,
     * "upload/a.png" becomes domain + "/upload/a.png".
     */
    public static String resolveUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return url;
        } else if (url.startsWith("http")) {
            return url;
        } else if (url.startsWith("/upload")) {
            return AppConfig.domain + url;
        } else if (url.startsWith("upload")) {
            return AppConfig.domain + "/" + url;
        } else if (isLocalFile(url)) {
            return url.startsWith("file://") ? url : "file://" + url;
        } else if(!isLocalFile(url) && !url.startsWith("http")) {
            // Every "opt/" is removed, then a leading slash is ensured, so "opt/img/a.png" becomes
            // domain + "/img/a.png".
            url = url.replace("opt/","");
            url = url.startsWith("/") ? url : "/" + url;
            return AppConfig.domain + url;
        }
        return url;
    }

    public static boolean isLocalFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        } else {
            return (new File(filePath)).exists() || filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) || filePath.startsWith("file://");
        }
    }

    public static String resizeUrl(String url, int size) {
        return resizeUrl(url, size, "");
    }

    public static String resizeUrl(String url, int size, String defaultUrl) {
        String resultUrl = "";
        try {
            if (isDefaultImage(url)) {
                if (StringUtils.isNotEmpty(defaultUrl)) {
                    resultUrl = defaultUrl;
                } else {
                    resultUrl = url;
                }
            } else {
                resultUrl = resolveUrl(url);
            }
            // Only the first underscore, single digit, dot sequence is rewritten by size: up to
            // 120 gives _2, 121 to 240 gives _3, 241 to 360 gives _4 and above 360 gives _1. For
            // example, a_1.jpg at size 200 becomes a_3.jpg.
            Pattern p = Pattern.compile("_\\d\\.");
            Matcher m = p.matcher(resultUrl);
            if (resizeEnabled && m.find()) {
                if (size > 120 && size <= 240) {
                    resultUrl = resultUrl.replaceFirst("_\\d\\.", "_3.");
                } else if (size > 240 && size <= 360) {
                    resultUrl = resultUrl.replaceFirst("_\\d\\.", "_4.");
                } else if (size > 360) {
                    resultUrl = resultUrl.replaceFirst("_\\d\\.", "_1.");
                } else {
                    resultUrl = resultUrl.replaceFirst("_\\d\\.", "_2.");
                }
            }
        } catch (Exception e) {
        }
        return resultUrl;
    }

    /**
     * 判断图片是否为默认图片
     */
    public static boolean isDefaultImage(String url){
        return StringUtils.isEmpty(url) ||
                url.contains("default1.png") ||
                url.contains("default2.png") ||
                url.contains("default.jpg") ||
                url.contains("default3.png") ||
                url.contains("DefaultLogo.png");
    }

    public static String smallUrl(String url) {
        return resizeUrl(url, 240);
    }

    public static String largeUrl(String url) {
        return resizeUrl(url, 360);
    }

}
