/*
 * Static date helpers. They format the current time, compare two date strings under one pattern
 * and test whether a timestamp is less than a day old.
 */
package service.wlkj.cn.hoswholeservice.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date strings and times for the token checks.
 */
public class DateUtils {

    /**
     * 86,400,000 ms; the L suffix keeps the product in long arithmetic.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Above 0 when date1 is later than date2, 0 when equal, below 0 when earlier. Dates that do not
     * parse count as equal.
     */
    public static int compare(String date1, String date2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // Both strings are parsed with the same pattern, so both must follow its format.
            return format.parse(date1).compareTo(format.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True when the time in milliseconds lies less than one day before now.
     */
    public static boolean isWithinOneDay(long millis) throws ParseException {
        long elapsed = System.currentTimeMillis() - millis;
        // Example: a time 2 hours ago gives an elapsed 7,200,000 ms, which is within the day. A
        // time in the future gives a negative elapsed and false.
        return elapsed >= 0 && elapsed < ONE_DAY;
    }
}
