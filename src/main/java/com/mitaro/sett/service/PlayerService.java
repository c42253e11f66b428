/*
 * Plays music in the background through the shared MediaPlayerContainer, taking commands from
 * start intents whose int extra "msg" picks play, pause, stop, resume, previous, next or seek.
 * Each handled command triggers a Handler tick that re-posts itself every second and broadcasts
 * position, duration, playing flag and load percent. Two receivers registered in onCreate pause
 * and resume playback around phone calls and forward loop-state or no-permission broadcasts.
 * onDestroy clears the ticks before it tears down the container and unregisters both receivers.
 */
package com.mitaro.sett.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.manager.MediaPlayerContainer;
import com.mitaro.sett.manager.SettApplication;

public class PlayerService extends Service {
    private MediaPlayerContainer mediaPlayerContainer;
    private LocalBind localBind = new LocalBind();
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_NOPERMISSON_UPDATE_TIME = 2;
    private PhoneStatReceiver phoneStatReceiver;
    private MediaReceiver mediaReceiver;
    /**
     * Bound to the looper of the thread that creates the service. An update tick re-posts itself
     * before doing its work, so the chain runs until something removes MSG_UPDATE_TIME: onDestroy,
     * a seek command or the no-permission path. The container field is read without a null check,
     * so onCreate must have set it first.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_UPDATE_TIME) {
                // 每次启动命令都会发一条，只保留一条每秒的刷新
                handler.removeMessages(MSG_UPDATE_TIME);
                handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                // When the container cannot play, listeners get the error action with zeroed
                // times, but the load percent still comes from the container.
                if(mediaPlayerContainer.isCanPlay()) {
                    Intent intent = new Intent();
                    intent.setAction("com.sett.action.MUSIC_CURRENT");
                    int currTime = mediaPlayerContainer.getCurrentTime();
                    int allTime = mediaPlayerContainer.getAlltime();
                    intent.putExtra("current", currTime);
                    intent.putExtra("duration", allTime);
                    intent.putExtra("isPlaying", mediaPlayerContainer.isPlaying());
                    intent.putExtra("load_percent", mediaPlayerContainer.getLoadPercent());
                    sendBroadcast(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setAction("com.sett.action.MUSIC_CURRENT_ERROR");
                    intent.putExtra("current", 0);
                    intent.putExtra("duration", 0);
                    intent.putExtra("load_percent", mediaPlayerContainer.getLoadPercent());
                    intent.putExtra("isPlaying", false);
                    sendBroadcast(intent);
                }
            }else if(msg.what == MSG_NOPERMISSON_UPDATE_TIME){
                // Not re-posted, so each no-permission message resets the container and broadcasts
                // once with every field zeroed.
                mediaPlayerContainer.noPermissionReset();
                Intent intent = new Intent();
                intent.setAction("com.nopermission.current.action");
                intent.putExtra("current", 0);
                intent.putExtra("duration", 0);
                intent.putExtra("load_percent", 0);
                intent.putExtra("isPlaying", false);
                sendBroadcast(intent);

            }
        }
    };

    /**
     * getService is package-private, so only classes in this package, such as
     * PlayServiceConnectionHelp, can reach the service through the binder.
     */
    public class LocalBind extends Binder {
        PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayerContainer = MediaPlayerContainer.getInstance(this);
        regiseterPhoneState();
        regiseterMediaCircle();

    }

    public void regiseterPhoneState() {
        phoneStatReceiver = new PhoneStatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStatReceiver, filter);
    }

    public void regiseterMediaCircle() {
        mediaReceiver = new MediaReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sett.circle.state");
        filter.addAction("com.sett.nopermisson");
        registerReceiver(mediaReceiver, filter);
    }

    public void unregisterPhoneState() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a null field skips the call.
        if (phoneStatReceiver != null) {
            unregisterReceiver(phoneStatReceiver);
        }
    }

    public void unregisterMediaCircle() {
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent does nothing, not even the tick. A missing msg extra defaults to 0, and a
        // value matching no constant only triggers the tick below.
        String audioName = "";
        if (intent != null) {
            int msg = intent.getIntExtra("msg", 0);
            if (AppConstant.PlayerMsg.PLAY_MSG == msg) {
                String path = intent.getStringExtra("path");
                // Play needs the application's current MusicModel for its name and secret. Without
                // one, the command returns before the tick, so no progress broadcast follows.
                if(getApplication() == null){
                    return;
                }
                if(((SettApplication)getApplication()).getCurrMusicModel() == null){
                    return;
                }
                audioName = ((SettApplication)getApplication()).getCurrMusicModel().getAudioName();
                int secret = ((SettApplication) getApplication()).getCurrMusicModel().getSecret();
                mediaPlayerContainer = MediaPlayerContainer.getInstance(this);
                mediaPlayerContainer.doPlay(getApplication(), path, audioName, secret);
            } else if (AppConstant.PlayerMsg.PAUSE_MSG == msg) {
                mediaPlayerContainer.pause();
            } else if (AppConstant.PlayerMsg.STOP_MSG == msg) {
                mediaPlayerContainer.stop();
            } else if (AppConstant.PlayerMsg.CONTINUE_MSG == msg) {
                mediaPlayerContainer.resume();
            } else if (AppConstant.PlayerMsg.PREVIOUS_MSG == msg) {
                mediaPlayerContainer.previous();
            } else if (AppConstant.PlayerMsg.NEXT_MSG == msg) {
                mediaPlayerContainer.next();
            }else if(AppConstant.PlayerMsg.TOUCH_TO_POSTION == msg){
                // Drops the pending tick before seeking. The tick sent below then restarts the
                // chain from the new position.
                handler.removeMessages(MSG_UPDATE_TIME);
                int position = intent.getIntExtra("touch_postion", 0);
                mediaPlayerContainer.touchToPosion(position);
            }

            // Every handled command posts an immediate tick. Any pending no-permission message is
            // then cancelled on a background thread.
            handler.sendEmptyMessage(MSG_UPDATE_TIME);
            removeMsg(MSG_NOPERMISSON_UPDATE_TIME);
            super.onStart(intent, startId);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return localBind;
    }

    /**
     * Removes messages of one type at once, then watches for a late one. The constructor clears
     * pending messages on the caller's thread. run polls every 50 ms while count is at or below
     * 1200/50 = 24, which gives 25 checks over about 1.25 s. It stops after removing the first
     * message that arrives.
     */
    public class RemoveMessageThread extends Thread{
        private int msgType;
        private boolean isRemoveDelay = false;
        int count = 0;
        int step = 50;
        public RemoveMessageThread(int msg){
            msgType = msg;
            if(handler.hasMessages(msgType)){
                handler.removeMessages(msgType);
            }
            count = 0;
        }

        @Override
        public void run()
        {
            super.run();
            while (!isRemoveDelay && count <= (1200/step)) {
                if (handler.hasMessages(msgType)) {
                    handler.removeMessages(msgType);
                    isRemoveDelay = true;
                    count = 0;
                }
                try {
                    // An interrupt is printed and ignored; the step is still counted.
                    sleep(step);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;

            }
            count = 0;
        }
    }

    public void removeMsg(int msgType) {
        RemoveMessageThread removeMessageThread = new RemoveMessageThread(msgType);
        removeMessageThread.start();
    }

    public class PhoneStatReceiver extends BroadcastReceiver {
        /**
         * Set only when this receiver paused playback, so the idle state resumes music only after
         * a call interrupted it, not after the user paused it.
         */
        boolean isRingPause = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
            //监听电话状态，电话一响，暂停播放音乐
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:  //挂断电话。
                    if (null != mediaPlayerContainer && isRingPause) {
                        isRingPause = false;
                        // Resuming also restarts the tick chain so listeners see progress again.
                        mediaPlayerContainer.start();
                        handler.sendEmptyMessage(MSG_UPDATE_TIME);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //接电话。
                    if (null != mediaPlayerContainer) {
                        if (mediaPlayerContainer.isPlaying()) {
                            mediaPlayerContainer.pause();
                            isRingPause = true;
                        }

                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //电话响。
                    if (null != mediaPlayerContainer) {
                        if (mediaPlayerContainer.isPlaying()) {
                            mediaPlayerContainer.pause();
                            isRingPause = true;
                        }

                    }
                    break;
            }

        }

    }

    @Override
    public void onDestroy() {
        // Messages are cleared first so no tick reaches the container after its onDestroy.
        handler.removeCallbacksAndMessages(null);
        mediaPlayerContainer.onDestroy();
        unregisterMediaCircle();
        unregisterPhoneState();
        super.onDestroy();
    }

    public class MediaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.sett.circle.state".equals(action)) {
                int circleState = intent.getIntExtra("circle_value", 0);
                mediaPlayerContainer.setCircleState(circleState);
            }else if("com.sett.nopermisson".equals(action)) {
                // Posts one no-permission broadcast and stops the update chain. removeMsg clears
                // the pending tick now and catches one re-posted within the watch window.
                handler.sendEmptyMessage(MSG_NOPERMISSON_UPDATE_TIME);
                removeMsg(MSG_UPDATE_TIME);
            }
        }
    }
}
