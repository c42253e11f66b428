/*
 * Passes every broadcast on to the Context given to onReceive, which must implement
 * InitDataCallBack or the cast throws.
 */
package com.mitaro.sett.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InitDataRecevier extends BroadcastReceiver {

    public interface InitDataCallBack {
        public void callBackInit(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((InitDataCallBack) context).callBackInit(intent);
    }

}
