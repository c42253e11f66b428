/*
 * A song record that adds two fields to MusicModel, a row id kept as a string and a letter value;
 * StoreDB builds these from audio table rows and writes them back.
 */
package com.mitaro.sett.db;

import com.mitaro.sett.model.MusicModel;

public class AudioItem extends MusicModel {
    /**
     * Left null by both constructors; StoreDB fills it from the audio table's autoincrement id,
     * read as a string.
     */
    private String  audoId;

    private String letter;

    public AudioItem(String mainCategoryCode, String audioId,
                     String audioName, String rank, String popular, String pathAudio,
                     int secret, String controlFlag,String letter) {
        super(audioId, audioName, rank, popular, pathAudio, mainCategoryCode,
                secret, controlFlag);
        this.letter = letter;
    }

    public AudioItem() {
        super();
    }

    public String getAudoId() {
        return audoId;
    }

    public void setAudoId(String audoId) {
        this.audoId = audoId;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

}
