package basic.common.util;

import java.util.Locale;

public class ImageFormatUtils {

    /**
     * GIFs (any case) and local files get no thumbnail pass: a GIF thumbnail would show a still
     * frame, and a local file loads at once.
     */
    public static boolean shouldSkipThumbnail(String url) {
        return url.toLowerCase(Locale.US).endsWith(".gif") || ImageUrlUtils.isLocalFile(url);
    }
}
