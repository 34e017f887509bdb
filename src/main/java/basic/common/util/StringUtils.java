/*
 * Small string and text helpers: blankness checks that also treat the word null as empty, phone
 * number cleanup, a URL shape check, trailing-comma removal, baseline math, and gzip decompression
 * into a caller's stream.
 */
package basic.common.util;

import android.graphics.Paint;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class StringUtils {

    public static int getTextBaseline(Paint.FontMetrics mFontMetrics) {
        // Gives the offset from a text block's vertical centre to its baseline. With ascent -20
        // and descent 5, 25/2 - 5 = 7.5, truncated to 7.
        return (int) ((mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent);
    }

    public static boolean isUrl(String link) {
        if (null == link) {
            return false;
        }
        return link.matches("[a-zA-Z]+://[^\\s]+");
    }

    /**
     * 去除末尾的“，”
     */
    public static String trimTrailingComma(String path) {
        if (isEmpty(path)) {
            return "";
        }
        if (path.indexOf(",") != -1) {
            int startIndex = path.length() - 1;
            int endIndex = path.length();
            String lastLetter = path.substring(startIndex, endIndex);
            // Only one trailing comma is removed: "a,b,," becomes "a,b,".
            if (lastLetter.equals(",")) {
                path = path.substring(0, startIndex);
            }
        }
        return path;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        if (str != null) {
            str = str.trim();
            // After trimming, the word null in any case counts as empty, as do null and
            // whitespace-only input.
            if (str.equalsIgnoreCase("null")) {
                str = null;
            }
        }
        return TextUtils.isEmpty(str);
    }

    /**
     * 标准化手机号，必须去除+86/-/_/ /
     */
    public static String normalizePhone(String pho) {
        if (!isNotEmpty(pho)) {
            return "";
        }
        // 去除空格/-/_
        String result = pho.trim().replaceAll("-", "").replaceAll("_", "").replaceAll(" ", "");
        // 去除+86
        if (result.startsWith("+86")) {
            // For example, "+86 138-0000-0000" loses its separators and then +86, giving
            // 13800000000; any result starting with 86 also loses those two digits.
            result = result.substring(3);
        } else if (result.startsWith("86")) {
            result = result.substring(2);
        } else if (result.startsWith("+086")) {
            result = result.substring(4);
        }
        return result;
    }

    /**
     * 解压
     *
     * @param input  被解压的数据
     * @param output 解压后的数据流(里面含解压后数据)
     * @throws Exception 异常
     */
    public static void decompressGzip(byte[] input, OutputStream output) throws Exception {
        // A memory "file" from which we will read the compressed payload
        ByteArrayInputStream bais = new ByteArrayInputStream(input);
        GZIPInputStream gzipInputStream = new GZIPInputStream(bais);

        byte[] buff = new byte[256];
        int n;
        while ((n = gzipInputStream.read(buff)) >= 0) {
            output.write(buff, 0, n);
        }
        // The output stream is left open; the caller owns it.
        bais.close();
        gzipInputStream.close();
    }

}
