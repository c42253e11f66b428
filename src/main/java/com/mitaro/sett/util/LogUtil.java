/*
 * Writes info and error logs through android Log only while the public IS_SHOW switch is true.
 */
package com.mitaro.sett.util;

import android.util.Log;

public class LogUtil {
    public static boolean IS_SHOW=true;
    public static void i(String tag,String msg) {
        if(IS_SHOW) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag,String msg) {
        if(IS_SHOW){
            Log.e(tag, msg);
        }
    }
}
