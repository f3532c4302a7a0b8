/*
 * Converts between Unix timestamps in seconds, held as strings, and display text in the device's
 * default time zone, and also formats durations and relative times. Each timeStamp*Date method
 * appends three zeros to turn seconds into milliseconds and then formats with SimpleDateFormat;
 * getStandardDate reuses timeStamp2Date for older dates. In those formatters, null, empty input or
 * the literal text "null" gives an empty string.
 */
package com.lantavan.calldragon.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 将时间戳转化为时间
     * 默认形式为 yyyy-MM-dd HH:mm:ss
     *
     * @param format    y: 年
     * @param format    M: 月
     * @param format    d: 日
     * @param format    E: 星期
     * @param format    H: hour in day (0-23)
     * @param format    h: hour in am/pm (1-12)
     * @param format    m: minute in hour
     * @param format    s: second in minute
     */
    public static String timeStamp2Date(String timeStamp, String format) {
        // Appending "000" multiplies the seconds by 1000 as text, e.g. "1484486778" becomes
        // 1484486778000 ms. A non-numeric string still throws NumberFormatException from
        // Long.valueOf.
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(timeStamp + "000")));
    }

    /**
     * 将时间戳转化为时间
     * 形式为 2017-01-14 星期六
     */
    public static String timeStamp2Date(String timeStamp) {
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        String format = "yyyy-MM-dd E";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(timeStamp + "000")));
    }


    /**
     * 将时间戳转化为时间
     * 形式为 月日，换行后接时分
     */
    public static String timeStamp3Date(String timeStamp) {
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        String format = "MM月dd日\n  HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(timeStamp + "000")));
    }

    public static String timeStamp4Date(String timeStamp) {
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        String format = "MM月dd日 HH:mm ";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(timeStamp + "000")));
    }

    public static String timeStamp5Date(String timeStamp) {
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        String format = "yyyy年MM月dd日";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(timeStamp + "000")));
    }


    /**
     * 获取指定日期是星期几 参数可为空
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // directly. A null date uses the current day.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**
     * 将时间转化为时间戳 参数格式同timeStamp2Date(的格式)
     *
     * @param time   2017-01-15 21:26:18
     * @param format yyyy-MM-dd HH:mm:ss
     * @return 1484486778
     */
    public static String date2TimeStamp(String time, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // parse reads the text in the default time zone, and the milliseconds are cut to whole
            // seconds; any failure returns an empty string.
            return String.valueOf(sdf.parse(time).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return 获取当前时间戳
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }


    /**
     * Relative time for a seconds timestamp, checked in this order: the previous calendar day of
     * the same year gives 昨天; under one minute ago or under five minutes ahead gives 刚刚; then
     * minutes under 60, hours under 12, and 今天 under 24 hours; otherwise MM-dd this year or
     * yyyy-MM-dd.
     */
    public static String getStandardDate(String timestamp) {
        if (timestamp==null||timestamp.isEmpty()){
            return "";
        }
        try {
            // The same Calendar first supplies today's day and year and is then moved to the
            // timestamp, so these reads must happen before setTimeInMillis.
            Calendar today = Calendar.getInstance();
            long time = Long.parseLong(timestamp) * 1000;
            long diff = System.currentTimeMillis() - time;
            int todayDay = today.get(Calendar.DAY_OF_YEAR);
            int todayYear = today.get(Calendar.YEAR);

            today.setTimeInMillis(time);
            int timeDay = today.get(Calendar.DAY_OF_YEAR);
            int timeYear=today.get(Calendar.YEAR);
            // This check runs first, so 23:55 seen at 00:05 gives 昨天 rather than 10分钟前.
            if (todayDay - timeDay == 1 && timeYear == todayYear) {
               return "昨天";
            }
            // The cast truncates toward zero, e.g. 90 s ago gives 1 and 30 s in the future gives
            // 0.
            long min = (long) (diff / 60 / 1000.0f);
            if (min <= 0 && min > -5) {
               return "刚刚";
            }
            if (diff > 0) {
                if (min < 1) {
                    return "刚刚";
                }
                if (min < 60) {
                    // 一小时内
                    return min + "分钟前";
                }
                // E.g. a gap of 5 hours 40 minutes gives hour 5 and the text 5小时前.
                long hour = (long) (diff / 60 / 60 / 1000.0f);
                if (hour < 12) {
                    return hour + "小时前";
                }
                if (hour < 24) {
                    return "今天";
                }
            }
            if (timeYear == todayYear) {
                return timeStamp2Date(timestamp, "MM-dd");
            }
            return timeStamp2Date(timestamp, "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            return "";
        }
    }


    /*
    * 计算两个时间戳（秒）之间的时长
    * */
    public static String getMinute(String startTime, String endTime) {

        // Whole minutes between two second timestamps, split into days, hours and minutes. E.g. 0
        // and 90000 give 1500 minutes, which is 25 hours, printed as "1天1小时0分钟". Empty input gives
        // "", and so does unparseable input.
        String mTime = "";
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            try {
                long mStartTime = Long.parseLong(startTime);


                long mEndTime = Long.parseLong(endTime);

                long usedMinutes = (mEndTime - mStartTime) / 60;
                if (usedMinutes<60){
                    mTime=String.format("%d分钟",usedMinutes);
                }else {

                    long hours = usedMinutes/60;
                    if (hours<24){
                        mTime = String.format("%d小时%d分钟", hours, usedMinutes%60);
                    }else {
                        long days = hours/24;
                        mTime = String.format("%d天%d小时%d分钟", days, hours%24, usedMinutes%60);
                    }
                }



            } catch (NumberFormatException e) {
               return "";
            }
        }
        return mTime;
    }


    /**
     * 将时间秒数转化为  天时分秒
     */
    public static String getCountDownTimeString(Long timestamp) {
        try {
            // Splits a count of seconds into days and zero-padded hours, minutes and seconds, e.g.
            // 90061 gives "1天01时01分01秒".
            int days = (int) (timestamp / (60 * 60 * 24));
            long remainder = timestamp % (60 * 60 * 24);
            int hours = (int) (remainder / (60 * 60));
            remainder = remainder % (60 * 60);
            int minutes = (int) (remainder / 60);
            remainder = remainder % 60;
            int seconds = (int) (remainder);
            return String.format("%d天%02d时%02d分%02d秒", days, hours, minutes, seconds);
        } catch (NumberFormatException e) {
            return "";
        }
    }


    /**
     * Takes milliseconds and shows minutes:seconds, folding hours into the minute count, e.g.
     * 3725000 ms gives "62:05"; zero or negative input gives "00:00".
     */
    public static String formatTimeWithMinute(long timestamp) {

        if (timestamp <= 0) {
            return String.format(Locale.US, "%02d:%02d", 0, 0);
        }

        long totalSeconds = timestamp / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d", hours * 60 + minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }


    }

    public static String getMsgFormatTime(long time) {


        // Divides the milliseconds down to seconds, the unit getStandardDate expects.
        return getStandardDate(String.valueOf(time / 1000));
    }

}
