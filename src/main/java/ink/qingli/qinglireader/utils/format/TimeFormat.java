/*
 * Turns Unix timestamps into display strings with SimpleDateFormat in the default time zone. Most
 * methods take seconds and multiply by 1000; the two timeMillis methods take milliseconds
 * directly. timeFormat first chooses a relative label from the elapsed seconds, then from the
 * difference between local calendar day numbers.
 */
package ink.qingli.qinglireader.utils.format;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormat {

    public static String timeStaticFormat(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // time is in seconds, and the millisecond product is passed as a Long, which
        // format(Object) accepts.
        return format.format(time * 1000);
    }

    public static String timeStaticFormatWithoutSec(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(time * 1000);
    }

    public static String timeFormat(long time) {
        long currentTime = System.currentTimeMillis() / 1000;

        long duration = currentTime - time;

        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String timeHourMin = hourFormat.format(time * 1000);
        // The day key is the count of calendar days since the epoch in the default time zone.
        TimeZone zone = TimeZone.getDefault();
        // Adding the zone offset before dividing by a day's milliseconds puts day boundaries at
        // local midnight. For example, local 23:00 and 01:00 the next morning differ by one day
        // even though they are two hours apart.
        long today = (currentTime * 1000 + zone.getOffset(currentTime * 1000)) / (24 * 60 * 60 * 1000L);
        long detail_time = (time * 1000 + zone.getOffset(time * 1000)) / (24 * 60 * 60 * 1000L);
        long time_delta = today - detail_time;
        // Checks run in order: under 60 s gives 刚刚, and under an hour gives whole minutes (150 s
        // gives 2分钟前). After that come the same local day, the previous day, and within 365 days
        // (month and day); anything older gets a two-digit year. A future time has a negative
        // duration and lands on 刚刚.
        if (duration < 60) {
            return "刚刚";
        } else if (duration < 60 * 60) {
            return duration / 60 + "分钟前";
        } else if (time_delta < 1) {
            return "今天" + timeHourMin;
        } else if (time_delta < 2) {
            return "昨天" + timeHourMin;
        } else if (time_delta < 365) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
            return simpleDateFormat.format(time * 1000);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy年MM月dd日", Locale.CHINA);
            return simpleDateFormat.format(time * 1000);
        }
    }

    public static String timeMonthFormat(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return simpleDateFormat.format(time * 1000);
    }

    public static boolean isAfterSevenDays(long time){
        // True once at least 7 × 86400 = 604800 seconds have passed.
        return (System.currentTimeMillis() / 1000) - time >= 7 * 24 * 60 * 60;
    }

    public static String timeMillisTimeOnlyFormat(long time) {
        // Minutes are printed as the literal 00, so 14:37 shows as 14:00.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:00", Locale.CHINA);
        return simpleDateFormat.format(time);
    }

    public static String timeMillisDateOnlyFormat(long time) {
        // The pattern's two trailing spaces are kept in the result.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  ", Locale.CHINA);
        return simpleDateFormat.format(time);
    }

}
