/*
 * Carries one audio detail model alongside the inherited state string.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.AudioDetailModel;

public class AudioDetailResponse extends BaseResponsePacket {
    AudioDetailModel audioDetailModel;

    public AudioDetailResponse(String state,AudioDetailModel model) {
        super(state);
        audioDetailModel = model;
    }

    /**
     * Leaves audioDetailModel null, so callers must null-check getAudioDetailModel on responses
     * built this way.
     */
    public AudioDetailResponse(String state) {
        super(state);
    }

    public AudioDetailModel getAudioDetailModel() {
        return audioDetailModel;
    }

    public void setAudioDetailModel(AudioDetailModel audioDetailModel) {
        this.audioDetailModel = audioDetailModel;
    }
}
