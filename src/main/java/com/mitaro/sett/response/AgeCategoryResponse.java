/*
 * Age-category music list response; both constructors just forward to MainPageAudioInfoResponse,
 * so newList starts empty and audios stays null.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;

public class AgeCategoryResponse extends MainPageAudioInfoResponse {

    public AgeCategoryResponse(String state,ArrayList<MusicModel> musiclist) {
        super(state,musiclist);

    }
    public AgeCategoryResponse(String state) {
        super(state);

    }

}
