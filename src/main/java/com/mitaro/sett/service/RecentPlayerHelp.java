/*
 * Records the track at the application's current list index in the recent-play database. The first
 * time an audio id is seen it inserts a row; otherwise it updates the first stored row. Either way
 * the row is stamped with the current time in milliseconds as a string.
 */
package com.mitaro.sett.service;

import android.content.Context;

import com.mitaro.sett.db.RecentDB;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.RecentModel;

import java.util.ArrayList;

public class RecentPlayerHelp {

    public static void insertPlayerRecord(Context contextService){
        // The argument must be the SettApplication itself; any other Context fails this cast with
        // ClassCastException.
        SettApplication application = (SettApplication) contextService;
        int index = application.getListIndex();
        ArrayList<MusicModel>  list = application.getListMusic();
        String time = System.currentTimeMillis()+"";
        // An index at or past the end of the list records nothing.
        if(index<list.size()) {
            MusicModel musicModel = list.get(index);
            String audioId = musicModel.getAudioId();
            ArrayList<RecentModel> dbList = RecentDB.getInstance(contextService).queryByAudioId(audioId);
            if(dbList == null || dbList.isEmpty()){
                RecentDB.getInstance(contextService).insertAudio(musicModel,time);
            }else{
                RecentDB.getInstance(contextService).updateAudio(dbList.get(0),musicModel,time,audioId);
            }
        }
    }
}
