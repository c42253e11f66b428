/*
 * Main-page payload made of a music item list, a list of MessageNew entries and an audios string.
 * Only the four-argument constructor sets audios; the other constructors leave it null and create
 * a fresh empty list for each list they are not given.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.MessageNew;
import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;

public class MainPageAudioInfoResponse extends BaseResponsePacket {
    private ArrayList<MessageNew> newList;
    //当前选中的年龄段的歌曲列表
    private ArrayList<MusicModel> itemList;

    /**
     * Private with no getter or setter, so it can only be set through the four-argument
     * constructor.
     */
    private String audios;


    /**
     * Stores all three values as given, including nulls, with no defaults applied.
     */
    public MainPageAudioInfoResponse(String state,String audios, ArrayList<MusicModel> itemList,ArrayList<MessageNew> newList) {
        super(state);
        this.audios = audios;
        this.itemList = itemList;
        this.newList = newList;

    }


    /**
     * itemList takes the argument as is and may be null, while newList always starts empty.
     */
    public MainPageAudioInfoResponse(String state, ArrayList<MusicModel> musiclist) {
        super(state);

        itemList = musiclist;
        newList = new ArrayList<>();
    }

    public MainPageAudioInfoResponse(String state) {
        super(state);
        itemList = new ArrayList<>();
        newList = new ArrayList<>();

    }

    /**
     * Calls the no-argument base constructor, so state stays null until setState is called.
     */
    public MainPageAudioInfoResponse() {

        itemList = new ArrayList<>();
        newList = new ArrayList<>();
    }

    public ArrayList<MusicModel> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<MusicModel> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<MessageNew> getNewList() {
        return newList;
    }

    public void setNewList(ArrayList<MessageNew> newList) {
        this.newList = newList;
    }
}
