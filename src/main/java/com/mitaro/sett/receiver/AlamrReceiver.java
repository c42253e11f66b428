/*
 * Handles three broadcast actions: "app_close" exits the app and resets the timer and music state,
 * "num_start" passes the num_value extra to the shared MediaPlayerContainer, and "num_cancle"
 * cancels that container's timer.
 */
package com.mitaro.sett.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitaro.sett.manager.MediaPlayerContainer;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.LogUtil;

public class AlamrReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared by calling equals on it, so every intent sent here must carry an
        // action.
        String action = intent.getAction();
        if (action.equals("app_close")) {
            LogUtil.i("AlamrReceiver", "关闭应用");
            ItemFunctionUtil.exitApp();
            SettApplication.getInstance().resetTimerAndMusic();
        } else if (action.equals("num_start")) {
            LogUtil.i("AlamrReceiver", "定曲开始");
            // A missing num_value extra yields 0, which is still passed on to setTimerNumber.
            int number = intent.getIntExtra("num_value", 0);
            MediaPlayerContainer container = MediaPlayerContainer.getInstance(context);
            container.setTimerNumber(number);
        } else if (action.equals("num_cancle")) {
            MediaPlayerContainer container = MediaPlayerContainer.getInstance(context);
            container.cancelTimerNum();
        }
    }
}
