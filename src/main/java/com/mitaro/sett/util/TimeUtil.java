/*
 * Converts a millisecond count into a zero-padded minutes:seconds string, e.g. 125000 ms gives 125
 * seconds and then "02:05". Leftover milliseconds are dropped by integer division.
 */
package com.mitaro.sett.util;

public class TimeUtil {

    /**
     * @param time 毫秒
     * @return 显示时间
     */
    public static String changeMillSencondToTime(int time) {
        int totalSeconds = time / 1000;
        int minute = totalSeconds / 60;
        int second = totalSeconds - (minute * 60);
        String newMinute = chageNuber(minute);
        String newSecond = chageNuber(second);
        return newMinute + ":" + newSecond;
    }

    public static String chageNuber(int number) {
        String result;
        if (number < 10) {
            result = "0" + number;
        } else {
            result = number + "";
        }
        return result;
    }

}
