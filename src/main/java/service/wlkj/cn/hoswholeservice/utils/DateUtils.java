/*
 * Tells whether a date string, parsed with the given pattern, lies at or before now minus `years`
 * years. Empty input or any parse failure gives false.
 */
package service.wlkj.cn.hoswholeservice.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description：日期工具类
 */
public class DateUtils
{
    /**
     * 日期是否早于或等于当前时间减去 years 年
     */
    public static boolean isDateWithinYears(String dateStr, String formatStr, int years)
    {
        boolean result = false;
        if (!CommonUtils.isEmpty(dateStr))
        {
            try
            {
                Date date = new SimpleDateFormat(formatStr).parse(dateStr);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                Calendar calendarCurrent = Calendar.getInstance();
                calendarCurrent.add(Calendar.YEAR, -years);
                // The cutoff keeps the current time of day. So with years 18, a date-only string
                // for the same day 18 years ago parses to midnight and passes.
                if (calendarCurrent.compareTo(calendar) >= 0)
                {
                    result = true;
                }

            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return result;
    }
}
