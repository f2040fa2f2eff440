/*
 * Converts between timestamps, date strings and display text. Input strings go through the private
 * parse. It treats all-digit text as seconds or milliseconds; otherwise it tries the caller's
 * format and then three fallback patterns. The list and detail formatters first ask
 * getRelativeTime for a relative text when the time is within the last day, and fall back to a
 * fixed pattern. Every SimpleDateFormat is created per call with Locale.CHINA, so no formatter is
 * shared between threads.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换。接口给的时间可能是秒或毫秒时间戳（纯数字，10 位及以下按秒），也可能是日期字符串
 */
public class DataConvertUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Order matters: parse accepts a matching prefix, so trying "yyyy-MM-dd" first would turn
     * "2020-01-02 10:30" into midnight.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Millisecond units used by getDaysBetween and getRelativeTime.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String timestampToString(long millis, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 时间戳字符串或日期字符串转成毫秒，无法识别时返回 0
     */
    public static long timestampToLong(String time) {
        Date date = parse(time, null);
        return date == null ? 0 : date.getTime();
    }

    public static String getNowTime(String format) {
        return timestampToString(System.currentTimeMillis(), format);
    }

    /**
     * 把时间（时间戳或日期字符串）按 format 输出，无法识别时原样返回
     */
    public static String formatTime(String time, String format) {
        Date date = parse(time, null);
        // When parse gives null the input comes back unchanged, so unparseable text passes through
        // and null stays null.
        return date == null ? time : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 两个 format 格式的时间比较，time1 晚于 time2 时为 true
     */
    public static boolean compareTime(String time1, String time2, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Any failure gives false, whether from null text, a bad pattern or unparsable input.
            // Equal times also give false.
            return sdf.parse(time1).after(sdf.parse(time2));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * format 格式的日期是星期几，如 "星期一"
     */
    public static String dayForWeek(String date, String format) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Unlike the other methods here, a parse failure is thrown to the caller as
        // ParseException.
        calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(date));
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getNowWeek() {
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 与今天相隔的天数："今天"、"昨天"，更早为 "n天前"，以后的日期为 "n天后"
     */
    public static String getDaysBetween(Date date) {
        // Both dates are first cut to local midnight, so 23:59 yesterday and 00:01 today are one
        // day apart. Example: today the 10th and date the 7th gives 3, "3天前"; date the 12th gives
        // -2, "2天后".
        long days = (startOfDay(new Date()) - startOfDay(date)) / DAY;
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days > 1) {
            return days + "天前";
        }
        return (-days) + "天后";
    }

    /**
     * 秒数转成 "mm:ss"，满一小时为 "HH:mm:ss"
     */
    public static String getAudioTime(long seconds) {
        // Example: 3725 seconds gives h 1, m 2, s 5, so "01:02:05"; 125 seconds gives "02:05".
        // Hours are not wrapped at 24.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * 一小时内显示 "刚刚" / "n分钟前"，一天内显示 "n小时前"，更早按 format 显示
     */
    public static String getRefrshTime(long millis, String format) {
        String relative = getRelativeTime(millis);
        // getRelativeTime returns null for future times or anything a day or more old, which
        // selects the absolute format.
        return relative != null ? relative : timestampToString(millis, format);
    }

    /**
     * time 为 inFormat 格式的时间，显示同上，更早按 outFormat；无法识别时原样返回
     */
    public static String getRefrshTime(String time, String inFormat, String outFormat) {
        Date date = parse(time, inFormat);
        // parse also accepts timestamp strings and the fallback patterns, so inFormat is only the
        // first attempt.
        return date == null ? time : getRefrshTime(date.getTime(), outFormat);
    }

    /**
     * 路况发布时间，显示同 getRefrshTime，更早为 "MM-dd HH:mm"
     */
    public static String getRefrshRoadTime(long millis) {
        return getRefrshTime(millis, "MM-dd HH:mm");
    }

    /**
     * 列表时间：一天内为相对时间，今年的为 "MM-dd"，更早为 "yyyy-MM-dd"；format 为日期字符串的格式
     */
    public static String standard_MixList(String time, String format) {
        Date date = parse(time, format);
        if (date == null) {
            return time;
        }
        String relative = getRelativeTime(date.getTime());
        if (relative != null) {
            return relative;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Both years come from Calendar in the default time zone, one for the item and one for
        // now.
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 详情时间：一天内为相对时间，更早为 "yyyy-MM-dd HH:mm"
     */
    public static String standard_MixListDetail(String time, String format) {
        Date date = parse(time, format);
        return date == null ? time : getRefrshTime(date.getTime(), "yyyy-MM-dd HH:mm");
    }

    private static String getRelativeTime(long millis) {
        // A negative diff means a future time and gives null. Example: 90 minutes ago is diff
        // 5,400,000 ms, which is at least HOUR, so 5,400,000 / 3,600,000 = 1 and the text is
        // "1小时前"; 59 seconds ago gives "刚刚".
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0 || diff >= DAY) {
            return null;
        }
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        return diff / HOUR + "小时前";
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clearing all four fields gives local midnight of that date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 纯数字按时间戳（10 位及以下为秒），否则先按 format、再按常见日期格式解析；都不行返回 null
     */
    private static Date parse(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String str = time.trim();
        // All-digit text is a timestamp: up to 10 digits is seconds, more is milliseconds.
        // Example: "1600000000" becomes 1600000000000 ms, while "1600000000000" is used as is. A
        // minus sign or a decimal point does not match and falls through to the date patterns.
        if (str.matches("\\d+")) {
            long value = Long.parseLong(str);
            return new Date(str.length() <= 10 ? value * 1000 : value);
        }
        if (format != null) {
            // A failed caller format is not fatal; the common patterns are tried next.
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(str);
            } catch (ParseException e) {
                // 再试常见格式
            }
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
            } catch (ParseException e) {
                // 下一个
            }
        }
        return null;
    }
}
