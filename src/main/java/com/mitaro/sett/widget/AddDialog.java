/*
 * Lists the user's collection groups so the given audio can be added to one. onCreate starts
 * loading the groups and binds an initially empty list. When the response arrives, a placeholder
 * entry for creating a new group is put at index 0. Tapping row 0 opens AddCollectDialog and
 * closes this dialog; any other row sends that group's id with the audio id in an add request.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.UserTagAdpter;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.CollectModel;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.UserModel;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.CollectAddAudioRequest;
import com.mitaro.sett.request.UserCollectRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.UserCollectResponse;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.StringUtil;

import java.util.ArrayList;

/**
 * 添加到收藏分组
 */
public class AddDialog extends Dialog implements AdapterView.OnItemClickListener{
    private ListView listView;
    private UserTagAdpter adapter;
    private ArrayList<CollectModel> data;
    private MusicModel musicModel;
    private AddCollectDialog addCollectDialog;
    private Activity activity;

    public AddDialog(Activity context, int theme, MusicModel model) {
        super(context, theme);
        activity = context;
        musicModel = model;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_add);
        getUserTag();
        listView = (ListView)findViewById(R.id.listView_add);
        listView.setOnItemClickListener(this);
        // The adapter starts on an empty list; getUserTag later replaces it through setList once
        // the groups load.
        data = new ArrayList<CollectModel>();
        adapter = new UserTagAdpter(activity,data);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the placeholder with an empty id, so it opens the create dialog instead of
        // being sent as a group.
        if(position == 0){
            addCollectDialog = new AddCollectDialog(activity,R.style.dialog);
            addCollectDialog.show();
            this.dismiss();
        }else{
            CollectModel model = (CollectModel)adapter.getItem(position);
            String collectId = model.getCollectId();
            addModeToTag(collectId);
        }
    }

    public void getUserTag(){
        UserModel model = ((SettApplication)activity.getApplication()).getUserModel();
        String userId = model.getUserId();
        // Without a user id no request is made and the list stays empty, so not even the new-group
        // row appears.
        if(StringUtil.isNull(userId)){
            return;
        }

        UserCollectRequest request = new UserCollectRequest(userId);
        DialogTask dialogTask = new DialogTask(activity, DialogTask.DialogMode.NORMAL) {
            @Override
            public void doStuffWithErrorResultHasData(BaseResponsePacket result) {

            }

            @Override
            public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
                UserCollectResponse response = (UserCollectResponse)result;
                data = response.getDataList();
                // Inserted after the response is read so it always sits at position 0, which
                // onItemClick relies on; its title comes from the pop_add_newtitle string.
                data.add(0,new CollectModel("",AddDialog.this.activity.getResources().getString(R.string.pop_add_newtitle),""));
                adapter.setList(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {

            }
        };
        dialogTask.execute(request);
    }

    public void addModeToTag(String tagId){
        // With no audio model there is nothing to add, so the tap is ignored and the dialog stays
        // open.
        if(ObjectHelp.isObjectNull(musicModel)){
            return;
        }
        String audioId = musicModel.getAudioId();
        CollectAddAudioRequest request = new CollectAddAudioRequest(tagId,audioId);
        // Every callback dismisses this dialog; the two correct-result paths show a toast first.
        DialogTask dialogTask = new DialogTask(activity, DialogTask.DialogMode.HIDDEN) {
            @Override
            public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
                AddDialog.this.dismiss();
            }

            @Override
            public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
                Toast.makeText(AddDialog.this.getContext(),"添加音频成功",1000).show();
                AddDialog.this.dismiss();
            }

            @Override
            public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
                Toast.makeText(AddDialog.this.getContext(),"添加音频失败",1000).show();
                AddDialog.this.dismiss();
            }
        };
        dialogTask.execute(request);
    }
}
