/*
 * Detail payload holding title, content and from strings plus a music list and a device list. The
 * six-argument constructor fills every field, while the state-only one leaves all five null, so
 * each getter can return null.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.DeviceModel;
import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;

public class SepcialDetailResponse extends BaseResponsePacket {
    private String title;
    private String content;
    private String from;
    /**
     * Package-private, unlike the three private String fields, so code in the same package can
     * read this list directly as well as through the getter.
     */
    ArrayList<MusicModel> audioList;
    ArrayList<DeviceModel> deviceList;

    /**
     * title, content and from are positional String arguments in that order, so mixing them up
     * still compiles; both lists are kept by reference.
     */
    public SepcialDetailResponse(String state, String title, String content,String from, ArrayList<MusicModel> audioList,ArrayList<DeviceModel> deviceList) {
        super(state);
        this.title = title;
        this.content = content;
        this.from = from;
        this.audioList = audioList;
        this.deviceList = deviceList;
    }

    public SepcialDetailResponse(String state) {
        super(state);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public ArrayList<MusicModel> getAudioList() {
        return audioList;
    }

    public void setAudioList(ArrayList<MusicModel> audioList) {
        this.audioList = audioList;
    }

    public ArrayList<DeviceModel> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(ArrayList<DeviceModel> deviceList) {
        this.deviceList = deviceList;
    }
}
