/*
 * Passes every broadcast on to the Context given to onReceive, which must implement
 * PlayerReceiverCallBack or the cast throws.
 */
package com.mitaro.sett.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlayerReceiver extends BroadcastReceiver {

    public interface PlayerReceiverCallBack {
        public void callBack(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((PlayerReceiverCallBack) context).callBack(intent);
    }

}
