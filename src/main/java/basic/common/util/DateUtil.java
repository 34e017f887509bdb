package basic.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times are unix seconds, as the server sends them.
 */
public class DateUtil {

    public static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static boolean isSameYear(long seconds1, long seconds2) {
        return calendar(seconds1).get(Calendar.YEAR) == calendar(seconds2).get(Calendar.YEAR);
    }

    /**
     * Compares the month only; callers check the year with isSameYear.
     */
    public static boolean isSameMonth(long seconds1, long seconds2) {
        return calendar(seconds1).get(Calendar.MONTH) == calendar(seconds2).get(Calendar.MONTH);
    }

    private static Calendar calendar(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }
}
