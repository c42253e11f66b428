/*
 * Formats Date values as day strings, second-precision strings, Chinese-style dates, weekday or
 * "yesterday" labels and clock times, and parses date strings back into Date. It also renders
 * second counts as minute:second timers. The pattern-based formatters share one static
 * SimpleDateFormat and set its pattern just before each use, so every call leaves the pattern
 * changed for the next caller. The label methods instead read Calendar fields in the default time
 * zone and combine them with weekDisplay, chageNumber and chageMinutesNumber.
 */
package com.mitaro.sett.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeFormatUtil {
    /**
     * Shared by format, formatToSeconds, formatToSecondsByCurrent and format2CN; each of them
     * re-applies its own pattern first because the previous caller may have left a different one.
     */
    private static SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Values 1 to 7 match Calendar.DAY_OF_WEEK, which counts Sunday as 1, so weekDisplay can take
     * that field directly.
     */
    private static final int WEEK_SUNDAY = 1;
    private static final int WEEK_MONDAY = 2;
    private static final int WEEK_TUESDAY = 3;
    private static final int WEEK_WEDNESDAY= 4;
    private static final int WEEK_THIRSDAY = 5;
    private static final int WEEK_FRIDAY = 6;
    private static final int WEEK_SATURDAY = 7;
    private static final int WEEK_LENGTH = 7;
    private static final int TIME_STEP = 60;
    private static final int STEP_ZERO = 0;
    private static final int STEP_ONE = 1;

    /** @return 获取当前时间 */
    public static Date getCurrentData() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * 日期格式化
     */
    public static String format(Date date) {
        // The pattern must be reset here because formatToSeconds or format2CN may have changed the
        // shared formatter.
        formater.applyPattern("yyyy-MM-dd");
        return formater.format(date);
    }

    /**
     * 显示秒
     */
    public static String formatToSeconds(Date date) {
        formater.applyPattern("yyyy-MM-dd HH:mm:ss");
        return formater.format(date);
    }

    /**
     * 显示当前秒
     */
    public static String formatToSecondsByCurrent() {
        Date date = getCurrentData();
        formater.applyPattern("yyyy-MM-dd HH:mm:ss");
        return formater.format(date);
    }

    /**
     * 中国格式化
     */
    public static String format2CN(Date date) {
        String s = null;
        // Any throwable while formatting is swallowed, so the caller gets null instead of an
        // exception.
        try {
            formater.applyPattern("yyyy年MM月dd日");
            s = formater.format(date);
        } catch (Throwable throwable) {}
        return s;
    }

    /** @return 星期转换 */
    public static String weekDisplay(int sign) {
        String week = null;
        // The sign is expected as a Calendar.DAY_OF_WEEK value; anything outside 1 to 7 falls to
        // default and returns null.
        switch (sign) {
            case WEEK_SUNDAY:
                week = "星期天";
                break;
            case WEEK_MONDAY:
                week = "星期一";
                break;
            case WEEK_TUESDAY:
                week = "星期二";
                break;
            case WEEK_WEDNESDAY:
                week = "星期三";
                break;
            case WEEK_THIRSDAY:
                week = "星期四";
                break;
            case WEEK_FRIDAY:
                week = "星期五";
                break;
            case WEEK_SATURDAY:
                week = "星期六";
                break;
            default:
                break;
        }
        return week;
    }

    /** 格式化为 年 月日 */
    public static String showOutYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March comes back as 2 and is shifted to 3.
        int month = calendar.get(Calendar.MONTH) + STEP_ONE;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int cyear = chageNumber(year);
        int cmonth = chageNumber(month);
        int cday = chageNumber(day);
        // Month and day are not zero-padded, so month 3 and day 5 give "3月5" after the year and a
        // space.
        return cyear + " " + cmonth + "月" + cday;
    }

    /** 格式化为 月日 */
    public static String showOutweek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + STEP_ONE;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int cmonth = chageNumber(month);
        int cday = chageNumber(day);
        return cmonth + "月" + cday;
    }

    /**
     * 格式化为 星期 时:分
     */
    public static String showIntWeekOutYerstary(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int chour = chageNumber(hour);
        String cminute = chageMinutesNumber(minute);
        // The week name comes from DAY_OF_WEEK through weekDisplay; the hour stays unpadded while
        // minutes get two digits, e.g. 9 and 5 give "9:05".
        String week = weekDisplay(weekDay);
        return week + " " + chour + ":" + cminute;
    }

    /**
     * 格式化为 昨天 时:分
     */
    public static String showIntYerstary(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int chour = chageNumber(hour);
        String cminute = chageMinutesNumber(minute);
        // The label is fixed text and the date is never compared with today, so the caller must
        // decide that this formatter applies.
        return "昨天" + "  " + chour + ":" + cminute;
    }

    /**
     * 格式化为 时:分
     */
    public static String showIntDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int chour = chageNumber(hour);
        String cminute = chageMinutesNumber(minute);
        return chour + ":" + cminute;
    }

    /**
     * 转换一位小时数
     */
    public static int chageNumber(int number) {
        // Both branches keep the value: a number under 10 is printed and parsed back to the same
        // int, so hours stay unpadded, e.g. 7 stays 7.
        number = number < 10 ? Integer.parseInt(number + "") : number;
        return number;
    }

    /** 分钟两位处理 */
    public static String chageMinutesNumber(int minutes) {
        // Pads only below 10, e.g. 5 becomes "05" and 42 stays "42".
        return minutes >= 10 ? minutes + "" : "0" + minutes;
    }

    /** @return 字符串转date */
    public static Date newDate(String time) {
        // Strings shorter than ten characters, the length of a yyyy-MM-dd date, are rejected up
        // front with null.
        if(time == null || time.length() < "0000-00-00".length()){
            return null;
        }else{
            // Expects a date and a time; a ten-character date alone passes the length check but
            // fails parsing, which prints the trace and returns null. A fresh formatter is used,
            // so the shared one is untouched.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = dateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        }
    }

    /**
     * @return 字符串转date ,格式：yyyy-MM-dd
     */
    public static Date forDate(String time) {
        if(time == null || time.length() < "0000-00-00".length()){
            return null;
        }else{
            // parse(String) stops once the pattern is matched, so trailing text such as a time is
            // ignored; a failure prints the stack trace and returns null.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = dateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        }
    }

    /** @return 转化秒为字符串显示 */
    public static String changeSecondToTimer(int second) {
        String result;
        // Zero and negative counts both show as "00:00".
        if(second <= 0){
            result = "00:00";
        }else{
            // Minutes are neither padded nor capped, e.g. 125 seconds give 2 minutes and 5 left,
            // shown as "2:05", and 3600 gives "60:00".
            int minute = second / TIME_STEP;
            int secondLeft = second - minute * TIME_STEP;
            String secondResult = null;

            // 假如秒小于10 ，前面补个零
            if(secondLeft < 10 && secondLeft > 0){
                secondResult = "0" + secondLeft;
            }else if (secondLeft == 0){
                secondResult = "00";
            }else if (secondLeft >= 10){
                secondResult = secondLeft + "";
            }
            result = minute + ":" + secondResult;
        }

        return result;
    }
}
