/*
 * Holds a music list with the state; the field initializer supplies an empty list, and the
 * two-argument constructor then replaces it.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;

/**
 * 标签相关的 音频的响应数据
 */
public class TagAboutAudioResponse extends BaseResponsePacket {
    /**
     * Because of this initializer, the state-only constructor yields an empty list, never null.
     */
    ArrayList<MusicModel> dataList=new ArrayList<>();

    public TagAboutAudioResponse( String state) {
        super(state);
    }
    public TagAboutAudioResponse( String state,ArrayList<MusicModel> dataList) {
        super(state);
        // Replaces the initial empty list, so passing null here leaves dataList null.
        this.dataList=dataList;
    }

    public ArrayList<MusicModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<MusicModel> dataList) {
        this.dataList = dataList;
    }
}
